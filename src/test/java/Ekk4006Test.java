/*
 * Exercises the Ekk4006 member form: reading members by a typed number that matches as a prefix in
 * these tests, loading a member's sheet through the print items with the print dialog cancelled,
 * preview, HTML, hidden and sorted columns, and errors. find() types the number and reads; print()
 * registers FormDb::cancelPrint before clicking a print item and then reads the private
 * memberRecord field by reflection to see which member was loaded. Each test builds its own form
 * on the database seeded once by db().
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Ekk4006Test {
  @BeforeAll
  static void db() throws Exception {
    ReportDb.fresh("ekk4006-");
  }

  private static Ekk4006 find(String membno) throws Exception {
    Ekk4006 f = new Ekk4006();
    f.m_ftxtss1.setText(membno);
    ReportDb.click(f, "讀取資料...");
    return f;
  }

  /** The print dialog is cancelled; the sheet stays loaded. */
  private static String print(Ekk4006 f, String item) throws Exception {
    ReportDb.answer(FormDb::cancelPrint);
    ReportDb.click(f, item);
    // The loaded record's membna tells which member the print action fetched even though printing
    // was cancelled.
    return record(f).membna;
  }

  private static Ekk4006.MemberRecord record(Ekk4006 f) throws Exception {
    // memberRecord is private, so renaming that field breaks these tests only at run time.
    Field r = Ekk4006.class.getDeclaredField("memberRecord");
    r.setAccessible(true);
    return (Ekk4006.MemberRecord) r.get(f);
  }

  @Test
  void retrieveListsTheMembers() throws Exception {
    Ekk4006 f = find("A");
    assertEquals(2, f.m_table.getRowCount());
    assertEquals("保祿", f.m_table.getValueAt(0, 9));
    assertEquals("王小華", f.m_table.getValueAt(1, 5));
  }

  @Test
  void printThenPreviewShowsTheFirstRowsSheet() throws Exception {
    Ekk4006 f = find("A01");
    // Printing loads A01's sheet first; the preview after it draws one page from that sheet.
    assertEquals("王大明", print(f, "列印...直印"));
    ReportDb.click(f, "預覽列印: 直印");
    assertEquals(1, ReportDb.pages(f.m_title.getText()));
  }

  @Test
  void selectedPrintLoadsTheSelectedMember() throws Exception {
    Ekk4006 f = find("A");
    // Row 1 is A02, so 選擇列印 must load the selected row rather than the first.
    f.m_table.setRowSelectionInterval(1, 1);
    assertEquals("王小華", print(f, "選擇列印"));
  }

  @Test
  void saveHtmlWritesTheTable() throws Exception {
    Ekk4006 f = find("A");
    File out = new File("target/ekk4006.html");
    ReportDb.answer(d -> {
      f.myFileChooser.setSelectedFile(out.getAbsoluteFile());
      f.myFileChooser.approveSelection();
    });
    ReportDb.click(f, "存檔HTML");
    String html = Files.readString(out.toPath(), Charset.defaultCharset());
    assertTrue(html.contains("<td>編號:A</td><td>姓名:</td><td>電話:</td><td>地址:</td>"), html);
    assertTrue(html.contains("<td>編號</td><td>姓名</td><td>性</td><td>生日</td><td>受洗日</td>"), html);
    assertTrue(html.contains("<td>A01</td><td>王大明</td><td>男</td><td>19600102</td><td>19600301</td>"), html);
    assertTrue(html.contains("<td>A02</td><td>王小華</td>"), html);
  }

  @Test
  void printWithAColumnHiddenLoadsTheMember() throws Exception {
    Ekk4006 f = find("A01");
    // Hides 序 before printing; the lookup must still find the member number in its own column.
    ReportDb.click(f, 1, "序");
    assertEquals("王大明", print(f, "列印...直印"));
  }

  @Test
  void sortsByAnEmptyTitle() throws Exception {
    // C01 has only a number and name, so its title is empty and it sorts into row 0.
    ReportDb.sql("INSERT INTO membf (membno,membna) VALUES ('C01','趙六')");
    Ekk4006 f = find("");
    ReportDb.sort(f.m_table, 3); // 稱呼: none for C01
    assertEquals("C01", f.m_table.getValueAt(0, 4));
  }

  @Test
  void listsSortsAndPrintsMembersWithEmptyColumns() throws Exception {
    // N01 has sexno 2 and NULL elsewhere; N02 fills the columns but leaves marryname empty.
    ReportDb.sql("INSERT INTO membf (membno,membna,sexno,famextno,familyno,dieyn,birthdate,htel,caddr,marryname) VALUES"
        + " ('N01','孫七','2','1',NULL,NULL,NULL,NULL,NULL,NULL),('N02','周八','1','1','F9','F','19800101','0411','台中市','')");
    Ekk4006 f = find("N0");
    assertEquals(2, f.m_table.getRowCount());
    for (int k = 1; k <= 13; k++) ReportDb.sort(f.m_table, k);
    // Either member may sort first, so N01's row index is looked up before selecting it.
    int n = "N01".equals(f.m_table.getValueAt(0, 4)) ? 0 : 1;
    f.m_table.setRowSelectionInterval(n, n);
    assertEquals("孫七", print(f, "選擇列印"));
    // sexno 2 shows as 女; the concatenation can only be empty if NULL birthdate and marryname load
    // as empty strings rather than null.
    assertEquals("女", record(f).sexna);
    assertEquals("", record(f).birthdate + record(f).marryname);
  }

  @Test
  void printOfNoMemberSaysSo() throws Exception {
    Ekk4006 f = new Ekk4006(); // nothing read: 列印 looks up the first row, which is not there
    Object[] msg = {null};
    // Records the option pane's message or, lacking a pane, the dialog title, then cancels the
    // print.
    ReportDb.answer(d -> {
      JOptionPane p = FormDb.find(d, JOptionPane.class, x -> true);
      msg[0] = p == null ? d.getTitle() : p.getMessage();
      FormDb.cancelPrint(d);
    });
    ReportDb.click(f, "列印...直印");
    assertEquals("ResultSet contained no records", msg[0]);
  }

  @Test
  void failedReadShowsTheError() throws Exception {
    assertTrue(String.valueOf(ReportDb.failedRead(new Ekk4006(), "membf")).startsWith("Error retrieving data"));
  }

  @Test
  void exitClosesOnlyThisWindow() throws Exception {
    Ekk4006 f = new Ekk4006();
    ReportDb.click(f, "Exit");
    assertFalse(f.isDisplayable());
  }
}
