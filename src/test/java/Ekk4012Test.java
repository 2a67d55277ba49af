/*
 * Tests the member-visit listing form Ekk4012 against a database opened once for the class. read
 * fills the address and the two member-number bounds, presses the read button and returns the
 * member numbers listed. The tests then check the filtering, the saved HTML header and rows,
 * sorting with empty and null cells, the error from a failed read and the page counts of both
 * previews. Every test shares the one form f, so a test that asserts on rows first calls read to
 * set its own filter.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** 訪問教友資料列印: members to visit (列印 checked, living) by address and member number range. */
@Timeout(60)
class Ekk4012Test {
  /**
   * Shared by every test; its filter text, sort order and table rows stay behind from the previous
   * test.
   */
  static Ekk4012 f;

  @BeforeAll
  static void db() throws Exception {
    Report2Db.open("ekk4012");
    Report2Db.edt(() -> f = new Ekk4012());
  }

  String read(String addr, String from, String to) throws Exception {
    Report2Db.edt(() -> {
      f.m_ftxtss1.setText(addr);
      f.m_ftxtss2.setText(from);
      f.m_ftxtss3.setText(to);
    });
    Report2Db.click(f, "讀取資料...");
    String s = "";
    // Column 1 holds the member number; an empty table gives "".
    for (int i = 0; i < f.m_table.getRowCount(); i++) s += f.m_table.getValueAt(i, 1) + " ";
    return s.trim();
  }

  @Test
  void readByAddressAndRange() throws Exception {
    assertEquals("M01 M03 M05 M07", read("", "M01", "M07"));
    // 台北 within M02 to M08 leaves M03 and M05, so the row at index 1 below is M05.
    assertEquals("M03 M05", read("台北", "M02", "M08"));
    assertEquals("王子", f.m_table.getValueAt(1, 3));
    assertEquals("台北市民生路2號", f.m_table.getValueAt(1, 7));
  }

  @Test
  void saveHtmlWritesHeadersAndRows() throws Exception {
    read("台中", "M01", "M08");
    String html = Report2Db.saveHtml(f, f.myFileChooser);
    // Each bound is printed after its field's own label text, so the test reads the labels from
    // the form instead of writing them out.
    assertTrue(html.contains("印表日期:") && html.contains("<td>地址:台中</td><td>" + f.m_ftxtss2.getLabel().getText() + "M01</td><td>"
        + f.m_ftxtss3.getLabel().getText() + "M08</td><td>稱呼:</td>"), html);
    assertTrue(html.contains("<td>序</td><td>代碼</td><td>郵號</td><td>姓名</td>"), html);
    // The first data row is numbered 1 and has an empty zip cell between the member number and the
    // name.
    assertTrue(html.contains("<td>1</td><td>M07</td><td></td><td>王叔</td><td>04-7777</td>"), html);
    assertFalse(html.contains("陳舅"), html);
  }

  @Test
  void sortsByAnEmptyTitle() throws Exception {
    // Only M01 gets a title, so sorting column 9 puts the three empty titles first and M01 last
    // (row 3).
    FormDb.sql("insert into famextf (famextno, famextna) values ('1', '戶長')",
        "update membf set famextno = '1' where membno = 'M01'");
    read("", "M01", "M07");
    ReportDb.sort(f.m_table, 9); // 稱謂: none but for M01
    assertEquals("M03", f.m_table.getValueAt(0, 1));
    assertEquals("M01", f.m_table.getValueAt(3, 1));
  }

  @Test
  void sortsAndPrintsNullFields() throws Exception {
    // M09 has null name, zip, phones, email and family number, so each sort and the preview must
    // handle null cells; finally removes it so the fixed rows are all other tests see.
    Report2Db.insert("membf (membno, caddr, prtyn, membna, czip, htel, ptel, email, familyno) values (?,?,?,?,?,?,?,?,?)",
        new String[][] {{"M09", "嘉義市", "T", null, null, null, null, null, null}});
    try {
      assertEquals("M01 M03 M05 M07 M08 M09", read("", "M01", "M09"));
      // Sorts the columns in turn: zip, name, home phone, office phone, email and family number.
      for (int c : new int[] {2, 3, 4, 5, 6, 8}) ReportDb.sort(f.m_table, c); // 郵號, 姓名, 家電話, 公電話, email, 家號
      assertEquals(1, Report2Db.previewPages(f, "預覽列印: 直印"));
    } finally {
      FormDb.sql("delete from membf where membno = 'M09'");
    }
  }

  @Test
  void aFailedReadShowsTheError() throws Exception {
    // String.valueOf turns a null result into "null", so the assertion fails with a message
    // instead of throwing.
    assertTrue(String.valueOf(ReportDb.failedRead(f, "famextf")).startsWith("Error retrieving data:"));
  }

  @Test
  void previewShowsPages() throws Exception {
    read("", "M01", "M08");
    // The rows fit on one page both in portrait and in landscape.
    assertEquals(1, Report2Db.previewPages(f, "預覽列印: 直印"));
    assertEquals(1, Report2Db.previewPages(f, "預覽列印: 橫印"));
  }
}
