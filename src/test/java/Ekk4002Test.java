/*
 * Drives the Ekk4002 form through its menu items and checks the member table it fills for a family
 * number: reading, deleting a selected row, writing HTML, previewing, closing, sorting rows with
 * null columns and reporting a read failure. Each test builds its own form, and family() types F1
 * into the first filter before clicking 讀取資料...; the results rest on the database set once by
 * db().
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Ekk4002Test {
  @BeforeAll
  static void db() throws Exception {
    // Runs once before all tests; the assertions expect family F1 to hold two members, A01 王大明 and
    // A02, after this call.
    ReportDb.fresh("ekk4002-");
  }

  private static Ekk4002 family() throws Exception {
    Ekk4002 f = new Ekk4002();
    f.m_ftxtss1.setText("F1");
    ReportDb.click(f, "讀取資料...");
    return f;
  }

  @Test
  void retrieveListsTheFamily() throws Exception {
    Ekk4002 f = family();
    // Row 0 is the household head; column 5 holds the name, column 3 the title and column 8 a
    // date.
    assertEquals(2, f.m_table.getRowCount());
    assertEquals("王大明", f.m_table.getValueAt(0, 5));
    assertEquals("配偶", f.m_table.getValueAt(1, 3));
    assertEquals("19600301", f.m_table.getValueAt(0, 8));
  }

  @Test
  void deleteSelectedDropsOnlyThatRow() throws Exception {
    Ekk4002 f = family();
    f.m_table.setRowSelectionInterval(0, 0);
    ReportDb.click(f, "刪除選擇");
    assertEquals(1, f.m_table.getRowCount());
    // The surviving row shows A02 in column 4, proving only the selected row 0 was removed.
    assertEquals("A02", f.m_table.getValueAt(0, 4));
  }

  @Test
  void saveHtmlWritesTheTable() throws Exception {
    Ekk4002 f = family();
    File out = new File("target/ekk4002.html");
    // Registered before the click so it can handle the dialog 存檔HTML opens, pointing the chooser
    // at target/ekk4002.html and approving.
    ReportDb.answer(d -> {
      f.myFileChooser.setSelectedFile(out.getAbsoluteFile());
      f.myFileChooser.approveSelection();
    });
    ReportDb.click(f, "存檔HTML");
    String html = Files.readString(out.toPath(), Charset.defaultCharset());
    // Only 家號 was filled, so the other filter labels end with no value.
    assertTrue(html.contains("<td>家號:F1</td><td>姓名:</td><td>電話:</td><td>地址:</td>"), html);
    assertTrue(html.contains("<td>家號</td><td>稱呼</td><td>編號</td><td>姓名</td>"), html);
    assertTrue(html.contains("<td>F1</td><td>戶長</td><td>A01</td><td>王大明</td>"), html);
    assertTrue(html.contains("<td>A02</td><td>王小華</td>"), html);
  }

  @Test
  void previewDrawsThePages() throws Exception {
    Ekk4002 f = family();
    ReportDb.click(f, "預覽列印: 直印");
    assertEquals(1, ReportDb.pages(f.m_title.getText()));
  }

  @Test
  void exitClosesOnlyThisWindow() throws Exception {
    Ekk4002 f = new Ekk4002();
    ReportDb.click(f, "Exit");
    assertFalse(f.isDisplayable());
  }

  @Test
  void listsSortsAndPrintsMembersWithEmptyColumns() throws Exception {
    // N01 leaves every optional column NULL while N02 fills them, so each sort compares null
    // against present values.
    ReportDb.sql("INSERT INTO membf (membno,membna,familyno,dieyn,birthdate,htel,mobil,caddr) VALUES"
        + " ('N01','孫七','F9',NULL,NULL,NULL,NULL,NULL),('N02','周八','F9','F','19800101','0411','0911','台中市')");
    Ekk4002 f = new Ekk4002();
    f.m_ftxtss1.setText("F9");
    ReportDb.click(f, "讀取資料...");
    assertEquals(2, f.m_table.getRowCount());
    // Sorts by columns 1 to 14 in turn; the test needs these sorts and the preview after them to
    // finish and draw one page.
    for (int k = 1; k <= 14; k++) ReportDb.sort(f.m_table, k);
    ReportDb.click(f, "預覽列印: 直印");
    assertEquals(1, ReportDb.pages(f.m_title.getText()));
  }

  @Test
  void failedReadShowsTheError() throws Exception {
    assertTrue(String.valueOf(ReportDb.failedRead(new Ekk4002(), "membf")).startsWith("Error retrieving data"));
  }
}
