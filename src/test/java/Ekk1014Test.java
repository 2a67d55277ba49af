/*
 * Tests the 群體組職作業 form, whose records are keyed by the pair of group and member. The database is
 * filled once with groups, members and a position, and the tests share it. add fills in both keys
 * and saves with F10. The tests cover refusing a repeated pair, browsing in group then member
 * order with buttons and page keys, and querying a picked pair. A check constraint added by the
 * last test makes an add and a change both fail.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** 群體組職作業: a record keyed by group and member. */
class Ekk1014Test {
  @BeforeAll
  static void db() throws Exception {
    FormDb.fresh();
    FormDb.sql("insert into orgf values ('A1','聖詠團')", "insert into orgf values ('A2','青年會')",
        "insert into orgf values ('G1','善會')", "insert into membf (membno, membna) values ('M1','甲')",
        "insert into membf (membno, membna) values ('M2','乙')", "insert into posf values ('P1','團長')");
  }

  /**
   * Starts a new record, fills only the two key fields, and saves with F10, leaving the position
   * and remark empty.
   */
  void add(Ekk1014 f, String org, String memb) {
    FormDb.button(f, "新增").doClick();
    FormDb.field(f, "團體編號:").t.setText(org);
    FormDb.field(f, "教友編號:").t.setText(memb);
    FormDb.key(f.getContentPane(), KeyEvent.VK_F10);
  }

  @Test
  void addsEachPairOnce() throws Exception {
    Ekk1014 f = new Ekk1014();
    add(f, "G1", "M1");
    assertTrue(FormDb.msg(f).endsWith("新增存檔成功"), FormDb.msg(f));
    // The same G1 and M1 pair is refused, while G1 with M2 is accepted next, which shows that the
    // key is the pair, not the group alone.
    add(f, "G1", "M1");
    assertTrue(FormDb.msg(f).endsWith("團體成員編號重複"), FormDb.msg(f));
    add(f, "G1", "M2");
    assertTrue(FormDb.msg(f).endsWith("新增存檔成功"), FormDb.msg(f));
    assertEquals("G1,M1;G1,M2", FormDb.rows("select orgno, membno from orgmbf where orgno = 'G1' order by membno"));
    f.dispose();
  }

  String shown(Ekk1014 f) {
    return String.join(",", FormDb.field(f, "團體編號:").t.getText(), FormDb.field(f, "團體編號:").t1.getText(),
        FormDb.field(f, "教友編號:").t.getText(), FormDb.field(f, "教友編號:").t1.getText(),
        FormDb.field(f, "團體職稱:").t1.getText());
  }

  @Test
  void browsesAndQueriesInGroupThenMemberOrder() throws Exception {
    // The rows are inserted out of order. Browsing must still give A1/M1, A1/M2, then A2/M1.
    FormDb.sql("insert into orgmbf (orgno, membno, posno) values ('A2','M1','')",
        "insert into orgmbf (orgno, membno, posno) values ('A1','M2','')",
        "insert into orgmbf (orgno, membno, posno) values ('A1','M1','P1')");
    Ekk1014 f = new Ekk1014();
    FormDb.button(f, "首筆").doClick();
    // A1 with M1 has position P1, so the position name 團長 is shown. Rows whose posno is '' show no
    // position name.
    assertEquals("A1,聖詠團,M1,甲,團長", shown(f));
    FormDb.button(f, "下筆").doClick();
    assertEquals("A1,聖詠團,M2,乙,", shown(f));
    // From A1/M2, Page Down steps one record forward to A2/M1, and Page Up steps back to A1/M2.
    FormDb.key(f.getContentPane(), KeyEvent.VK_PAGE_DOWN);
    assertEquals("A2,青年會,M1,甲,", shown(f));
    FormDb.key(f.getContentPane(), KeyEvent.VK_PAGE_UP);
    assertEquals("A1,聖詠團,M2,乙,", shown(f));
    // The pick gives both parts of the key, group then member, before F7 runs the query.
    FormDb.pick("A2", "M1");
    FormDb.key(f.getContentPane(), KeyEvent.VK_F7);
    assertEquals("A2,青年會,M1,甲,", shown(f));
    f.dispose();
  }

  @Test
  void refusedSavesSaySo() throws Exception {
    // G8/M1 exists so there is a row to change. The check forbids the remark 壞, so the add of G9
    // and the change of G8 both fail in the database.
    FormDb.sql("insert into orgmbf (orgno, membno) values ('G8','M1')", "alter table orgmbf add check (remark <> '壞')");
    Ekk1014 f = new Ekk1014();
    FormDb.button(f, "新增").doClick();
    FormDb.field(f, "團體編號:").t.setText("G9");
    FormDb.field(f, "教友編號:").t.setText("M1");
    FormDb.field(f, "備註說明:").t.setText("壞");
    FormDb.key(f.getContentPane(), KeyEvent.VK_F10);
    assertTrue(FormDb.msg(f).contains("新增存檔失敗"), FormDb.msg(f));
    // The key field is set to G8 before 修改, so the change applies to the G8 row that exists.
    FormDb.field(f, "團體編號:").t.setText("G8");
    FormDb.button(f, "修改").doClick();
    FormDb.field(f, "備註說明:").t.setText("壞");
    FormDb.key(f.getContentPane(), KeyEvent.VK_F10);
    assertTrue(FormDb.msg(f).contains("修改存檔失敗"), FormDb.msg(f));
    f.dispose();
  }
}
