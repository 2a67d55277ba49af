/*
 * Tests Ekk4011, which lists group members with their parents' mobiles, on a shared form built
 * after db() adds groups G1 and G2, one position and four member links. read() sets the group,
 * name and phone filters on the event thread and then clicks 讀取資料..., so each test replaces the
 * previous rows. Tests that hide columns, close the window or count printed lines use forms of
 * their own, and the NULL test removes its G9 rows in finally because test order is not fixed.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** 群體教友家庭資料查詢: group members with their parents' mobile phones. */
@Timeout(60)
class Ekk4011Test {
  static Ekk4011 f;

  @BeforeAll
  static void db() throws Exception {
    Report2Db.open("ekk4011");
    Report2Db.insert("orgf (orgno, orgna) values (?,?)", new String[][] {{"G1", "聖詠團"}, {"G2", "青年會"}});
    Report2Db.insert("posf (posno, posna) values (?,?)", new String[][] {{"P1", "團長"}});
    Report2Db.insert("orgmbf (orgno, membno, posno) values (?,?,?)",
        new String[][] {{"G1", "M03", "P1"}, {"G1", "M05", ""}, {"G2", "M05", ""}, {"G2", "M07", ""}});
    Report2Db.edt(() -> f = new Ekk4011());
  }

  void read(String org, String name, String phone) throws Exception {
    Report2Db.edt(() -> {
      f.orgField.setText(org);
      f.nameField.setText(name);
      f.phoneField.setText(phone);
    });
    Report2Db.click(f, "讀取資料...");
  }

  @Test
  void readByGroupNameAndPhone() throws Exception {
    // G1 with name 王子 leaves M05 alone, shown with its father's name and a mobile in column 10.
    read("G1", "王子", "");
    assertEquals(1, f.m_table.getRowCount());
    assertEquals("聖詠團", f.m_table.getValueAt(0, 1));
    assertEquals("M05", f.m_table.getValueAt(0, 3));
    assertEquals("王父", f.m_table.getValueAt(0, 8));
    assertEquals("0912000003", f.m_table.getValueAt(0, 10));
    // The second read, with only a phone filter, replaces the rows rather than adding to them,
    // leaving one row under 青年會.
    read("", "", "04-7777");
    assertEquals(1, f.m_table.getRowCount());
    assertEquals("青年會", f.m_table.getValueAt(0, 1));
    assertEquals("王叔", f.m_table.getValueAt(0, 4));
  }

  @Test
  void deleteSelectedThenAll() throws Exception {
    read("G1", "", "");
    assertEquals(2, f.m_table.getRowCount());
    // Removing row 0, M03, leaves only M05.
    Report2Db.edt(() -> f.m_table.setRowSelectionInterval(0, 0));
    Report2Db.click(f, "刪除選擇");
    assertEquals(1, f.m_table.getRowCount());
    assertEquals("M05", f.m_table.getValueAt(0, 3));
    Report2Db.click(f, "刪除全部...");
    assertEquals(0, f.m_table.getRowCount());
  }

  @Test
  void saveHtmlWritesHeadersAndRows() throws Exception {
    read("G1", "", "");
    String html = Report2Db.saveHtml(f, f.myFileChooser);
    // The header row pairs 團體 with G1 and leaves the name and phone filters blank.
    assertTrue(html.contains("印表日期:") && html.contains("<td>團體:G1</td><td>家號:</td><td>姓名:</td><td>電話:</td>"), html);
    assertTrue(html.contains("<td>序</td><td>團體</td><td>稱呼</td>"), html);
    assertTrue(html.contains("<td>1</td><td>聖詠團</td><td>團長</td><td>M03</td><td>王父</td>"), html);
  }

  @Test
  void previewShowsPages() throws Exception {
    read("", "", "");
    assertEquals(1, Report2Db.previewPages(f, "預覽列印: 直印"));
    assertEquals(1, Report2Db.previewPages(f, "預覽列印: 橫印"));
  }

  @Test
  void previewWithColumnsHiddenShowsPages() throws Exception {
    Ekk4011[] g = new Ekk4011[1];
    Report2Db.edt(() -> g[0] = new Ekk4011());
    Report2Db.click(g[0], "讀取資料...");
    // Five columns, including 生日, are hidden on a form read with no filters.
    for (String c : new String[] {"序", "團體", "稱呼", "性", "生日"}) ReportDb.click(g[0], 1, c);
    assertEquals(1, Report2Db.previewPages(g[0], "預覽列印: 直印"));
    g[0].dispose();
  }

  @Test
  void sortsAndPrintsNullFields() throws Exception {
    // N01 leaves birthdate and both parent names NULL; G9 also holds M07 and has no orgf row, so
    // 團體 is empty as well.
    Report2Db.insert("membf (membno, familyno, membna, htel, caddr, birthdate, fathername, monthname) values (?,?,?,?,?,?,?,?)",
        new String[][] {{"N01", "F9", "趙六", "05-1", "嘉義市", null, null, null}});
    Report2Db.insert("orgmbf (orgno, membno, posno) values (?,?,?)", new String[][] {{"G9", "N01", ""}, {"G9", "M07", ""}});
    try {
      read("G9", "", ""); // no orgf row for G9
      assertEquals(2, f.m_table.getRowCount());
      for (int c : new int[] {1, 6, 8, 9}) ReportDb.sort(f.m_table, c); // 團體, 生日, 父親, 母親
      assertEquals(1, Report2Db.previewPages(f, "預覽列印: 直印"));
    } finally {
      // Drops the G9 links and N01 so other tests read only the seeded rows.
      FormDb.sql("delete from orgmbf where orgno = 'G9'", "delete from membf where membno = 'N01'");
    }
  }

  @Test
  void aFailedReadShowsTheError() throws Exception {
    // The failure is tied to orgf, the group-name table the read joins.
    assertTrue(String.valueOf(ReportDb.failedRead(f, "orgf")).startsWith("Error retrieving data:"));
  }

  @Test
  void familyLineSpansTheRowWithTheSequenceColumnLast() throws Exception {
    assertTrue(Report2Db.longestLineWithSequenceLast(Ekk4011::new) > 200);
  }

  @Test
  void exitClosesOnlyThisWindow() throws Exception {
    Ekk4011[] g = new Ekk4011[1];
    Report2Db.edt(() -> g[0] = new Ekk4011());
    Report2Db.click(g[0], "Exit");
    assertFalse(g[0].isDisplayable());
  }
}
