/*
 * Tests the code table forms through one of them, 稱呼代碼維護. The tests use the toolbar buttons, the
 * function keys F5, F7, F8, F10 and Esc, and the message area. All tests share one database made
 * fresh once, and each uses its own keys (01, Q, C, P and R codes), so their rows do not collide.
 * refusedSavesSaySo runs the same save check on all seven code forms, which name their table and
 * columns in the same pattern.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import util.BaseForm161;
import util.FormClass3;

/** A code table form (稱呼代碼維護) through its toolbar, menu keys and message area. */
class Ekk1010Test {
  @BeforeAll
  static void db() throws Exception {
    FormDb.fresh();
  }

  @Test
  void addRefuseChangeDelete() throws Exception {
    Ekk1010 f = new Ekk1010();
    FormClass3 no = FormDb.field(f, "稱呼代碼:"), na = FormDb.field(f, "稱呼說明:");
    FormDb.button(f, "新增").doClick();
    no.t.setText("01");
    na.t.setText("父親");
    // F10 pressed in a field saves the record, just as the toolbar does.
    FormDb.key(na.t, KeyEvent.VK_F10);
    assertTrue(FormDb.msg(f).endsWith("新增存檔成功"), FormDb.msg(f));
    FormDb.button(f, "新增").doClick();
    no.t.setText("01");
    na.t.setText("x");
    FormDb.key(na.t, KeyEvent.VK_F10);
    // The repeated key 01 is refused, and the next check shows that the stored description is
    // still 父親, not x.
    assertTrue(FormDb.msg(f).endsWith("類別代碼重複"), FormDb.msg(f));
    assertEquals("01,父親", FormDb.rows("select * from famextf where famextno = '01'"));
    // the refused save's check ran last: browse, change and delete still work
    FormDb.button(f, "首筆").doClick();
    assertEquals("父親", na.t.getText());
    // F5 starts a change of the loaded record. The key then becomes read-only, so only the
    // description can be changed.
    FormDb.key(na.t, KeyEvent.VK_F5);
    assertFalse(no.t.isEditable());
    na.t.setText("爸爸");
    FormDb.button(f, "存檔").doClick();
    assertEquals("01,爸爸", FormDb.rows("select * from famextf where famextno = '01'"));
    // The yes answer is arranged before 刪除 is clicked, so the confirmation the delete asks for is
    // answered, and the row is gone afterwards.
    FormDb.yes();
    FormDb.button(f, "刪除").doClick();
    assertEquals("", FormDb.rows("select * from famextf where famextno = '01'"));
    f.dispose();
  }

  @Test
  void queryLoadsThePick() throws Exception {
    FormDb.sql("insert into famextf values ('Q1','長子')", "insert into famextf values ('Q2','次子')");
    Ekk1010 f = new Ekk1010();
    FormDb.pick("Q2");
    // F7 runs the query, which loads the row that was picked beforehand.
    FormDb.key(FormDb.field(f, "稱呼代碼:").t, KeyEvent.VK_F7);
    assertEquals("Q2", FormDb.field(f, "稱呼代碼:").t.getText());
    assertEquals("次子", FormDb.field(f, "稱呼說明:").t.getText());
    f.dispose();
  }

  @Test
  void copyPasteCancelEsc() throws Exception {
    FormDb.sql("insert into famextf values ('C1','長女')");
    Ekk1010 f = new Ekk1010();
    FormClass3 no = FormDb.field(f, "稱呼代碼:"), na = FormDb.field(f, "稱呼說明:");
    no.t.setText("C1");
    FormDb.enter(no.t);
    assertEquals("長女", na.t.getText());
    // 複製 keeps the loaded values. 新增 clears the fields, 貼上 restores them, and 取消 then undoes the
    // edit to 次女, back to the pasted 長女.
    FormDb.button(f, "複製").doClick();
    FormDb.button(f, "新增").doClick();
    assertEquals("", na.t.getText());
    FormDb.button(f, "貼上").doClick();
    assertEquals("C1", no.t.getText());
    assertEquals("長女", na.t.getText());
    na.t.setText("次女");
    FormDb.button(f, "取消").doClick();
    assertEquals("長女", na.t.getText());
    FormDb.key(na.t, KeyEvent.VK_ESCAPE);
    // Esc closes the form, so the form is no longer displayable.
    assertFalse(f.isDisplayable());
  }

  @Test
  void printsTheRowsInKeyOrder() throws Exception {
    // P2 is inserted before P1, so the printed rows in P1 then P2 order show that the table is
    // sorted by key, not by insertion order.
    FormDb.sql("insert into famextf values ('P2','乙')", "insert into famextf values ('P1','甲')");
    Ekk1010 f = new Ekk1010();
    String[] printed = {""};
    FormDb.whenShown(w -> FormDb.find(w, JTable.class, t -> true) != null, w -> {
      JTable t = FormDb.find(w, JTable.class, x -> true);
      // Unlike the wide member table, this narrow table keeps resizing its columns to the window's
      // width.
      assertTrue(t.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF);
      // The table rows are turned into the same comma and semicolon string that FormDb.rows
      // returns. The table holds every row of famextf, including rows added by other tests, so the
      // comparison is with the whole table.
      for (int i = 0; i < t.getRowCount(); i++) printed[0] += (i > 0 ? ";" : "") + t.getValueAt(i, 0) + "," + t.getValueAt(i, 1);
      FormDb.whenShown(d -> FormDb.find(d, JTable.class, t2 -> true) == null, d -> {
        FormDb.cancelPrint(d);
      });
      FormDb.button(w, "列印").doClick();
    });
    FormDb.key(f.getContentPane(), KeyEvent.VK_F8);
    assertEquals(FormDb.rows("select * from famextf order by famextno"), printed[0]);
    assertTrue(printed[0].contains("P1,甲;P2,乙"));
    f.dispose();
  }

  /** Each code table form (分類, 性別, 神父, 稱呼, 職業, 職稱, 團體) says when the database refuses a save. */
  @Test
  void refusedSavesSaySo() throws Exception {
    // Each entry x names table x+"f" with columns x+"no" and x+"na". The form at the same index is
    // searched for the fields whose captions end in 代碼: and 說明:.
    String[] x = {"type", "sex", "father", "famext", "job", "pos", "org"};
    BaseForm161[] fs = {new Ekk1006(), new Ekk1007(), new Ekk1009(), new Ekk1010(), new Ekk1011(), new Ekk1012(), new Ekk1013()};
    for (int i = 0; i < x.length; i++) {
      FormDb.refusedSaves(fs[i], x[i] + "f", x[i] + "no", x[i] + "na",
          FormDb.find(fs[i], FormClass3.class, c -> c.getLabel().getText().endsWith("代碼:")),
          FormDb.find(fs[i], FormClass3.class, c -> c.getLabel().getText().endsWith("說明:")));
      fs[i].dispose();
    }
  }

  /** A delete that the database refuses (the code still in use) says so. */
  @Test
  void refusedDeleteSaysSo() throws Exception {
    // famuse refers to R1, so the database refuses to delete R1 while that row exists.
    FormDb.sql("insert into famextf values ('R1','長孫')",
        "create table famuse (famextno varchar(100) references famextf (famextno))", "insert into famuse values ('R1')");
    Ekk1010 f = new Ekk1010();
    FormDb.field(f, "稱呼代碼:").t.setText("R1");
    FormDb.enter(FormDb.field(f, "稱呼代碼:").t);
    FormDb.yes();
    FormDb.button(f, "刪除").doClick();
    assertTrue(FormDb.msg(f).contains("刪除存檔失敗"), FormDb.msg(f));
    f.dispose();
  }
}
