/*
 * Tests the family-tree form Ekk4014. read types a name and presses the read button given, and
 * names renders the tree below a node as member names, each node's children in parentheses. The
 * tests check where the tree starts for a name, for its eldest ancestor and for no name at all,
 * then check expanding and collapsing. They also check the indented outline written to HTML,
 * including eight generations ending in a thousand children, and the page count of both previews.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** 家庭組織圖資料查詢: the tree of descendants, its outline printed and saved. */
@Timeout(60)
class Ekk4014Test {
  static Ekk4014 f;

  @BeforeAll
  static void db() throws Exception {
    Report2Db.open("ekk4014");
    Report2Db.edt(() -> f = new Ekk4014());
  }

  void read(String item, String name) throws Exception {
    Report2Db.edt(() -> f.m_ftxtss1.setText(name));
    Report2Db.click(f, item);
  }

  /** The tree under n by member name, e.g. 王父(王子 王女). */
  static String names(TreeNode n) {
    String s = "";
    for (int i = 0; i < n.getChildCount(); i++) {
      TreeNode c = n.getChildAt(i);
      // A node's text starts with ":", so splitting on ":" gives an empty first part and the name
      // at index 1; ":王父:01:..." yields 王父.
      s += (i > 0 ? " " : "") + c.toString().split(":")[1] + (c.getChildCount() > 0 ? "(" + names(c) + ")" : "");
    }
    return s;
  }

  @Test
  void readBuildsDescendantsOfName() throws Exception {
    read("讀取資料...", "王父");
    assertEquals("王父(王子 王女)", names(f.mtop));
    // The node's text holds the name, type number, birth date, father name and mother name.
    assertEquals(":王父:01:19600101:王祖:李祖母", f.mtop.getChildAt(0).toString());
  }

  @Test
  void readFromEldestAncestor() throws Exception {
    // Reading from 王子 climbs to the eldest ancestor 王祖 and lists every descendant from there.
    read("讀取資料(父)...", "王子");
    assertEquals("王祖(王父(王子 王女) 王叔)", names(f.mtop));
  }

  @Test
  void expandAllAndCollapseAll() throws Exception {
    read("讀取資料(父)...", "王女");
    Report2Db.click(f, "全部展開");
    // Root, 王祖, 王父, 王子, 王女 and 王叔 make six visible rows; collapsing leaves only the root.
    assertEquals(6, f.tree.getRowCount());
    Report2Db.click(f, "全部合起");
    assertEquals(1, f.tree.getRowCount());
    Report2Db.edt(() -> f.tree.expandRow(0));
    assertEquals(2, f.tree.getRowCount()); // the root and 王祖, his children collapsed
  }

  @Test
  void saveHtmlWritesDateAndOutline() throws Exception {
    read("讀取資料(父)...", "王父");
    String html = Report2Db.saveHtml(f, f.myFileChooser);
    assertTrue(html.contains("印表日期:" + new util.Cdate().today10()), html);
    String[] lines = {"<pre>    1 :王祖:", "<pre>        2 :王父:", "<pre>            3 :王子:", "<pre>            3 :王女:",
        "<pre>        2 :王叔:"};
    int at = 0;
    for (String l : lines) {
      // Each search starts where the last match was found, so the lines must appear in this order;
      // the indent grows by four spaces per level, with the level number after it.
      at = html.indexOf(l, at);
      assertTrue(at > 0, l + " in " + html);
    }
  }

  @Test
  void readWithoutANameHangsTheEldestUnderTheRoot() throws Exception {
    read("讀取資料...", "");
    // With no name every eldest member hangs under the root: 王祖's line first, 李祖母's next, 陳舅 last.
    assertTrue(names(f.mtop).startsWith("王祖(王父(王子 王女) 王叔) 李祖母("), names(f.mtop));
    assertTrue(names(f.mtop).endsWith(" 陳舅"), names(f.mtop));
  }

  @Test
  void outlineOfADeepAndWideTree() throws Exception {
    String[][] rows = new String[1008][];
    // D0 to D7 each name the previous member as father, making eight generations.
    for (int i = 0; i < 8; i++) rows[i] = new String[] {"D" + i, "甲" + i, "2000010" + i, i > 0 ? "甲" + (i - 1) : ""};
    // E8 to E1007 all have 甲7 as father: a thousand children on level nine.
    for (int i = 8; i < 1008; i++) rows[i] = new String[] {"E" + i, "乙" + i, "20100101", "甲7"};
    Report2Db.insert("membf (membno, membna, birthdate, fathername, sexno, typeno) values (?,?,?,?,'1','01')", rows);
    try {
      read("讀取資料...", "甲0"); // eight generations, the last with 1000 children
      String html = Report2Db.saveHtml(f, f.myFileChooser);
      // Splitting on "<pre>" gives one more part than there are lines, so 1008 lines means one
      // line per member.
      assertEquals(1008, html.split("<pre>").length - 1);
      assertTrue(html.contains("<pre>" + " ".repeat(32) + "8 :甲7:"));
      // Level 9 is indented 36 spaces, four per level, after 甲7's 32 on level 8.
      assertTrue(html.contains("<pre>" + " ".repeat(36) + "9 :乙1007:"));
    } finally {
      // Removes both generated sets of members so the fixed family is all the other tests see.
      FormDb.sql("delete from membf where membno like 'D%' or membno like 'E%'");
    }
  }

  @Test
  void aFailedReadShowsTheError() throws Exception {
    assertTrue(String.valueOf(ReportDb.failedRead(f, "typef")).startsWith("Error retrieving data:"));
  }

  @Test
  void previewShowsOutlinePages() throws Exception {
    read("讀取資料...", "王祖");
    assertEquals(1, Report2Db.previewPages(f, "預覽列印: 直印"));
    assertEquals(1, Report2Db.previewPages(f, "預覽列印: 橫印"));
  }
}
