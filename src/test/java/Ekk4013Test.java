/*
 * Tests the family-relation query form Ekk4013. read filters by family number, name and phone, and
 * names lists column 5, the member name, of each row shown. press selects one member's row and
 * presses a relation button in the same event-thread task, and the relatives listed replace the
 * table. Each press therefore starts from the rows the previous press left. Other tests cover the
 * saved HTML, previews with columns hidden, sorting with null cells, a failed read, the widest
 * printed line and closing one window.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** 家庭關係資料查詢: the relation buttons list the relatives of the member selected. */
@Timeout(60)
class Ekk4013Test {
  /**
   * Shared by every test; each test reads again before it selects rows.
   */
  static Ekk4013 f;

  @BeforeAll
  static void db() throws Exception {
    Report2Db.open("ekk4013");
    Report2Db.edt(() -> f = new Ekk4013());
  }

  String read(String family, String name, String phone) throws Exception {
    Report2Db.edt(() -> {
      f.m_ftxtss1.setText(family);
      f.m_ftxtss2.setText(name);
      f.m_ftxtss3.setText(phone);
    });
    Report2Db.click(f, "讀取資料...");
    return names();
  }

  String names() {
    String s = "";
    for (int i = 0; i < f.m_table.getRowCount(); i++) s += f.m_table.getValueAt(i, 5) + " ";
    return s.trim();
  }

  /** Selects the row of who, presses the button, returns the names listed. */
  String press(JButton b, String who) throws Exception {
    Report2Db.edt(() -> {
      // Each match resets the selection, so a name listed twice ends with its last row selected; a
      // name not listed leaves the selection as it was.
      for (int i = 0; i < f.m_table.getRowCount(); i++)
        if (who.equals(f.m_table.getValueAt(i, 5))) f.m_table.setRowSelectionInterval(i, i);
      // Clicked in the same task as the selection, so the button sees the row just chosen.
      b.doClick();
    });
    return names();
  }

  @Test
  void readByFamilyAndPhone() throws Exception {
    assertEquals("王父 王子", read("F1", "", "0912"));
    // Row 1 is 王子: member number M05, F in column 3 and mother 陳母 in column 11.
    assertEquals("M05", f.m_table.getValueAt(1, 4));
    assertEquals("F", f.m_table.getValueAt(1, 3));
    assertEquals("陳母", f.m_table.getValueAt(1, 11));
  }

  @Test
  void relationButtonsListRelatives() throws Exception {
    assertEquals("王子", read("", "王子", ""));
    assertEquals("王父", press(f.m_butfath, "王子"));
    // The chain walks the tree: 王子's father is 王父, and 王父's spouse is 陳母.
    assertEquals("陳母", press(f.m_butmarry, "王父"));
    assertEquals("王子 王女", press(f.m_butson, "陳母"));
    assertEquals("王子 王女", press(f.m_butbroth, "王女"));
    assertEquals("陳母", press(f.m_butmonth, "王女"));
    // The whole family of 陳母 spans grandparents, parents and children, six names.
    assertEquals("王祖 李祖母 王父 陳母 王子 王女", press(f.m_butfamily, "陳母"));
    // The father's brothers include the father himself, so 王父 is listed with 王叔.
    assertEquals("王父 王叔", press(f.m_butfathbroth, "王子"));
    assertEquals("王子 王女", press(f.m_butson, "王父"));
    assertEquals("陳母 陳舅", press(f.m_butmonthbroth, "王子"));
    assertEquals("陳舅", press(f.m_butself, "陳舅"));
  }

  @Test
  void parentsBrothersOfAParentNotFoundListNone() throws Exception {
    assertEquals("王父 陳母 王子 王女", read("", "", "02-2222"));
    // The press leaves the table empty, so the phone is read again to bring back a row for 陳母
    // before the next press.
    assertEquals("", press(f.m_butfathbroth, "陳母")); // 陳外公 is no member
    read("", "", "02-2222");
    assertEquals("", press(f.m_butmonthbroth, "陳母")); // nor is 林外婆
  }

  @Test
  void saveHtmlWritesHeadersAndRows() throws Exception {
    read("F2", "", "");
    String html = Report2Db.saveHtml(f, f.myFileChooser);
    assertTrue(html.contains("印表日期:") && html.contains("<td>家號:F2</td><td>姓名:</td><td>電話:</td><td>地址:</td>"), html);
    assertTrue(html.contains("<td>家號</td><td>稱呼</td><td>存</td><td>編號</td><td>姓名</td>"), html);
    // Row 1 is family F2 with an empty title, F in the 存 column, then M07 and 王叔.
    assertTrue(html.contains("<td>1</td><td>F2</td><td></td><td>F</td><td>M07</td><td>王叔</td>"), html);
  }

  @Test
  void previewShowsPages() throws Exception {
    read("", "", "");
    assertEquals(1, Report2Db.previewPages(f, "預覽列印: 直印"));
    assertEquals(1, Report2Db.previewPages(f, "預覽列印: 橫印"));
  }

  @Test
  void previewWithColumnsHiddenShowsPages() throws Exception {
    Ekk4013[] g = new Ekk4013[1];
    // A second form, so the columns hidden on it leave the shared f as it was.
    Report2Db.edt(() -> g[0] = new Ekk4013());
    Report2Db.click(g[0], "讀取資料...");
    // The header cells 序, 家號, 稱呼 and 存 are clicked before the preview is taken.
    for (String c : new String[] {"序", "家號", "稱呼", "存"}) ReportDb.click(g[0], 1, c);
    assertEquals(1, Report2Db.previewPages(g[0], "預覽列印: 直印"));
    g[0].dispose();
  }

  @Test
  void sortsAndPrintsNullFields() throws Exception {
    // Two members of a new family F9 with null phone, mobile, 存 flag, birth date or spouse;
    // finally deletes the whole family.
    Report2Db.insert("membf (membno, familyno, membna, caddr, fathername, monthname, htel, mobil, dieyn, birthdate, marryname)"
        + " values (?,?,?,?,?,?,?,?,?,?,?)", new String[][] {{"N01", "F9", "趙六", "嘉義市", "", "", "05-1", null, null, null, null},
        {"N02", "F9", "趙七", "嘉義市", "", "", null, "0933", "F", "19800101", "趙六"}});
    try {
      assertEquals("趙六 趙七", read("F9", "", ""));
      // Sorts 存, birth date, spouse, phone and mobile, the columns holding those nulls.
      for (int c : new int[] {3, 8, 9, 18, 19}) ReportDb.sort(f.m_table, c); // 存, 生日, 配偶, 電話, 手機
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
    // Report2Db gets a constructor rather than the form, so it can build forms of its own.
    assertTrue(Report2Db.longestLineWithSequenceLast(Ekk4013::new) > 200);
  }

  @Test
  void exitClosesOnlyThisWindow() throws Exception {
    Ekk4013[] g = new Ekk4013[1];
    // Its own window, so closing it leaves the shared f open for the other tests.
    Report2Db.edt(() -> g[0] = new Ekk4013());
    Report2Db.click(g[0], "Exit");
    assertFalse(g[0].isDisplayable());
  }
}
