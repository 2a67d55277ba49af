/*
 * Checks the Ekk4004 group member list: reading group G1 through groupField, HTML with a second
 * filter, landscape preview, closing, sorting null columns for a group with no orgf row, and a
 * read error. group() builds a form, types G1 and reads, and each test starts from its own form.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Ekk4004Test {
  @BeforeAll
  static void db() throws Exception {
    // Runs once; the tests expect group G1 to hold 王大明 and 李四 after it.
    ReportDb.fresh("ekk4004-");
  }

  private static Ekk4004 group() throws Exception {
    Ekk4004 f = new Ekk4004();
    f.groupField.setText("G1");
    ReportDb.click(f, "讀取資料...");
    return f;
  }

  @Test
  void retrieveListsTheGroupMembers() throws Exception {
    Ekk4004 f = group();
    assertEquals(2, f.m_table.getRowCount());
    // Column 1 is the group name, 3 the position and 5 the member name.
    assertEquals("聖詠團", f.m_table.getValueAt(0, 1));
    assertEquals("團長", f.m_table.getValueAt(0, 3));
    assertEquals("李四", f.m_table.getValueAt(1, 5));
  }

  @Test
  void saveHtmlWritesEachFilterUnderItsOwnLabel() throws Exception {
    Ekk4004 f = new Ekk4004();
    f.groupField.setText("G1");
    // Zip 100 narrows G1 so the HTML keeps 王大明's row and drops 李四, and the header pairs 團體 and 郵區
    // each with its own value.
    f.zipField.setText("100");
    ReportDb.click(f, "讀取資料...");
    File out = new File("target/ekk4004.html");
    ReportDb.answer(d -> {
      f.myFileChooser.setSelectedFile(out.getAbsoluteFile());
      f.myFileChooser.approveSelection();
    });
    ReportDb.click(f, "存檔HTML");
    String html = Files.readString(out.toPath(), Charset.defaultCharset());
    assertTrue(html.contains("<td>團體:G1</td><td>家號:</td><td>姓名:</td><td>電話:</td><td>郵區:100</td>"), html);
    assertTrue(html.contains("<td>1</td><td>聖詠團</td><td>F1</td><td>團長</td><td>A01</td><td>王大明</td>"), html);
    assertTrue(!html.contains("李四"), html);
  }

  @Test
  void previewDrawsThePages() throws Exception {
    Ekk4004 f = group();
    ReportDb.click(f, "預覽列印: 橫印");
    assertEquals(1, ReportDb.pages(f.m_title.getText()));
  }

  @Test
  void exitClosesOnlyThisWindow() throws Exception {
    Ekk4004 f = new Ekk4004();
    ReportDb.click(f, "Exit");
    assertFalse(f.isDisplayable());
  }

  @Test
  void listsSortsAndPrintsMembersWithEmptyColumns() throws Exception {
    // G9 gets orgmbf links but no orgf row, so its group-name cells stay empty, and N01 leaves
    // every member column NULL.
    ReportDb.sql("INSERT INTO membf (membno,membna,familyno,birthdate,htel,czip,caddr) VALUES"
        + " ('N01','孫七','F9',NULL,NULL,NULL,NULL),('N02','周八','F9','19800101','0411','400','台中市')",
        "INSERT INTO orgmbf (orgno,membno) VALUES ('G9','N01'),('G9','N02')"); // G9: no orgf row
    Ekk4004 f = new Ekk4004();
    f.groupField.setText("G9");
    ReportDb.click(f, "讀取資料...");
    assertEquals(2, f.m_table.getRowCount());
    // Sorts columns 1 to 11 in turn over these null cells before a one-page landscape preview.
    for (int k = 1; k <= 11; k++) ReportDb.sort(f.m_table, k);
    ReportDb.click(f, "預覽列印: 橫印");
    assertEquals(1, ReportDb.pages(f.m_title.getText()));
  }

  @Test
  void failedReadShowsTheError() throws Exception {
    // The failure is tied to orgmbf, the link table the read joins.
    assertTrue(String.valueOf(ReportDb.failedRead(new Ekk4004(), "orgmbf")).startsWith("Error retrieving data"));
  }
}
