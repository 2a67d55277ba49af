/*
 * Shares one Ekk4010 form, built on the event thread in db(), across most tests; read() sets all
 * four filters on the event thread before clicking 讀取資料..., so no filter text carries over between
 * tests. Tests cover filtering, deleting selected and all rows, HTML, preview in both
 * orientations, hidden columns, NULL sorting, a read failure and the printed family line. Tests
 * that hide columns or close the window build their own form, and the NULL test removes its F9
 * rows in finally because test order is not fixed and the eight-row count elsewhere would break.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** 教友家庭資料查詢(2): two printed lines a member, a rule between families. */
@Timeout(60)
class Ekk4010Test {
  static Ekk4010 f;

  @BeforeAll
  static void db() throws Exception {
    Report2Db.open("ekk4010");
    Report2Db.edt(() -> f = new Ekk4010());
  }

  void read(String family, String name, String phone, String addr) throws Exception {
    Report2Db.edt(() -> {
      f.m_ftxtss1.setText(family);
      f.m_ftxtss2.setText(name);
      f.m_ftxtss3.setText(phone);
      f.m_ftxtss4.setText(addr);
    });
    Report2Db.click(f, "讀取資料...");
  }

  @Test
  void readFiltersFamilyAndPhoneOrMobile() throws Exception {
    // The phone filter 0912 finds row 1 through its mobile in column 18, not its home phone.
    read("F1", "王", "0912", "民生");
    assertEquals(2, f.m_table.getRowCount());
    assertEquals("M03", f.m_table.getValueAt(0, 3));
    assertEquals("王父", f.m_table.getValueAt(0, 4));
    assertEquals("王祖", f.m_table.getValueAt(0, 9));
    assertEquals("0912000005", f.m_table.getValueAt(1, 18));
    assertEquals("男", f.m_table.getValueAt(1, 6));
  }

  @Test
  void deleteSelectedThenAll() throws Exception {
    read("", "", "", "");
    assertEquals(8, f.m_table.getRowCount());
    Report2Db.edt(() -> {
      // Rows 1, 2 and 5 go together, so original rows 3, 4 and 6 close up into rows 1, 2 and 3.
      f.m_table.setRowSelectionInterval(1, 2);
      f.m_table.addRowSelectionInterval(5, 5);
    });
    Report2Db.click(f, "刪除選擇");
    assertEquals(5, f.m_table.getRowCount());
    assertEquals("M04", f.m_table.getValueAt(1, 3));
    assertEquals("M05", f.m_table.getValueAt(2, 3));
    assertEquals("M07", f.m_table.getValueAt(3, 3));
    Report2Db.click(f, "刪除全部...");
    assertEquals(0, f.m_table.getRowCount());
  }

  @Test
  void saveHtmlWritesFiltersHeadersAndRows() throws Exception {
    read("F1", "", "", "");
    String html = Report2Db.saveHtml(f, f.myFileChooser);
    assertTrue(html.contains("印表日期:") && html.contains("<td>家號:F1</td><td>姓名:</td><td>電話:</td><td>地址:</td>"), html);
    assertTrue(html.contains("<td>家號</td><td>稱呼</td><td>編號</td><td>姓名</td>"), html);
    // M06 prints with an empty title cell, and 王叔 lies outside family F1.
    assertTrue(html.contains("<td>6</td><td>F1</td><td></td><td>M06</td><td>王女</td>"), html);
    assertFalse(html.contains("王叔"), html);
  }

  @Test
  void previewShowsPages() throws Exception {
    read("", "", "", "");
    assertEquals(1, Report2Db.previewPages(f, "預覽列印: 直印"));
    assertEquals(1, Report2Db.previewPages(f, "預覽列印: 橫印"));
  }

  @Test
  void previewWithColumnsHiddenShowsPages() throws Exception {
    Ekk4010[] g = new Ekk4010[1];
    Report2Db.edt(() -> g[0] = new Ekk4010());
    Report2Db.click(g[0], "讀取資料...");
    // Hides 序, 家號, 稱呼 and 性 on a form read with no filters; the preview must still draw one page.
    for (String c : new String[] {"序", "家號", "稱呼", "性"}) ReportDb.click(g[0], 1, c);
    assertEquals(1, Report2Db.previewPages(g[0], "預覽列印: 直印"));
    g[0].dispose();
  }

  @Test
  void sortsAndPrintsNullFields() throws Exception {
    // N01 leaves mobile, birthdate and the three name fields NULL while N02 fills them, so each of
    // the six sorted columns meets null cells.
    Report2Db.insert("membf (membno, familyno, membna, caddr, htel, mobil, birthdate, marryname, fathername, monthname)"
        + " values (?,?,?,?,?,?,?,?,?,?)", new String[][] {{"N01", "F9", "趙六", "嘉義市", "05-1", null, null, null, null, null},
        {"N02", "F9", "趙七", "嘉義市", null, "0933", "19800101", "趙六", "趙父", "趙母"}});
    try {
      read("F9", "", "", "");
      assertEquals(2, f.m_table.getRowCount());
      for (int c : new int[] {7, 8, 9, 10, 17, 18}) ReportDb.sort(f.m_table, c); // 生日, 配偶, 父親, 母親, 電話, 手機
      assertEquals(1, Report2Db.previewPages(f, "預覽列印: 直印"));
    } finally {
      FormDb.sql("delete from membf where familyno = 'F9'");
    }
  }

  @Test
  void aFailedReadShowsTheError() throws Exception {
    assertTrue(String.valueOf(ReportDb.failedRead(f, "typef")).startsWith("Error retrieving data:"));
  }

  @Test
  void familyLineSpansTheRowWithTheSequenceColumnLast() throws Exception {
    // Builds its own forms from the constructor reference and checks the longest printed line
    // exceeds 200 when the sequence column is moved last.
    assertTrue(Report2Db.longestLineWithSequenceLast(Ekk4010::new) > 200);
  }

  @Test
  void exitClosesOnlyThisWindow() throws Exception {
    Ekk4010[] g = new Ekk4010[1];
    Report2Db.edt(() -> g[0] = new Ekk4010());
    Report2Db.click(g[0], "Exit");
    assertFalse(g[0].isDisplayable());
  }
}
