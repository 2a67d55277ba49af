/*
 * Tests the 死亡作業 form in one flow: adding a record, refusing an empty or repeated key, and filling
 * the member and church names from their codes. It then browses to the first and next records and
 * looks a record up with 查詢. shown joins the key, the looked-up names, the weekday and the funeral
 * box value into one comparable string. A separate test checks the message for a save the database
 * refuses.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

import util.FormClass3;

/** 死亡作業: a death added with its member's and church's names, browsed and looked up. */
class Ekk1005Test {
  /**
   * The result reads as key, member name, church name, weekday of the date, and T or F for 舉行殯葬.
   */
  String shown(Ekk1005 f) {
    return String.join(",", FormDb.field(f, "死亡編號:").t.getText(), FormDb.field(f, "教友編號:").t1.getText(),
        FormDb.field(f, "所屬教堂:").t1.getText(), FormDb.field(f, "死亡日期:").t1.getText(),
        FormDb.field(f, "舉行殯葬:").getText());
  }

  @Test
  void addBrowseQuery() throws Exception {
    FormDb.fresh();
    FormDb.sql("insert into membf (membno, membna) values ('M1','甲')",
        "insert into membf (membno, membna) values ('M2','乙')", "insert into churchf values ('CH1','聖家堂')",
        "insert into dief (dieno, membno) values ('D2','M2')");
    Ekk1005 f = new Ekk1005();
    FormClass3 memb = FormDb.field(f, "教友編號:"), church = FormDb.field(f, "所屬教堂:");
    FormDb.button(f, "新增").doClick();
    FormDb.button(f, "存檔").doClick();
    // Saving right after 新增 with no key is refused with a message that names the empty key.
    assertTrue(FormDb.msg(f).endsWith("死亡編號.不得空白."), FormDb.msg(f));
    FormDb.field(f, "死亡編號:").t.setText("D1");
    memb.t.setText("M1");
    FormDb.enter(memb.t);
    assertEquals("甲", memb.t1.getText());
    church.t.setText("CH1");
    FormDb.enter(church.t);
    assertEquals("聖家堂", church.t1.getText());
    FormDb.field(f, "死亡日期:").t.setText("20240301");
    FormDb.find(f, JCheckBox.class, c -> c.getText().equals("舉行殯葬:")).doClick();
    FormDb.button(f, "存檔").doClick();
    assertTrue(FormDb.msg(f).endsWith("新增存檔成功"), FormDb.msg(f));
    // Saving the same form again tries to add D1 a second time, and the form reports the key as
    // repeated.
    FormDb.button(f, "存檔").doClick();
    assertTrue(FormDb.msg(f).endsWith("死亡編號重複"), FormDb.msg(f));
    assertEquals("D1,M1,CH1,20240301,T", FormDb.rows("select dieno, membno, churchno, diedate, yesnosang from dief where dieno = 'D1'"));
    // 最未D fills the key with D2, the greatest key stored.
    FormDb.button(f, "最未D").doClick();
    assertEquals("D2", FormDb.field(f, "死亡編號:").t.getText());
    FormDb.button(f, "首筆").doClick();
    // The date 20240301 shows 星期五, because 1 March 2024 was a Friday.
    assertEquals("D1,甲,聖家堂,星期五,T", shown(f));
    FormDb.button(f, "下筆").doClick();
    assertEquals("D2,乙,,,F", shown(f));
    // The pick is arranged before 查詢 is clicked, and the lookup then loads D1 back into the form.
    FormDb.pick("D1");
    FormDb.button(f, "查詢").doClick();
    assertEquals("D1,甲,聖家堂,星期五,T", shown(f));
    f.dispose();
  }

  @Test
  void refusedSavesSaySo() throws Exception {
    FormDb.fresh();
    Ekk1005 f = new Ekk1005();
    FormDb.refusedSaves(f, "dief", "dieno", "dieplace", FormDb.field(f, "死亡編號:"), FormDb.field(f, "死亡地點:"));
    f.dispose();
  }
}
