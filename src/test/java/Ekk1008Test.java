/*
 * Tests the 教堂資料維護 form. It adds C1 beside C2, which is already stored, and checks that a second
 * save of the same key is refused. It then browses with 首筆 and 下筆 and loads a picked key with 查詢.
 * A separate test checks the message for a save the database refuses.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import util.FormClass3;

/** 教堂資料維護: a church added, browsed and looked up. */
class Ekk1008Test {
  @Test
  void addBrowseQuery() throws Exception {
    FormDb.fresh();
    // C2 is stored beforehand, so 下筆 has a second row to move to after C1.
    FormDb.sql("insert into churchf values ('C2','玫瑰堂')");
    Ekk1008 f = new Ekk1008();
    FormClass3 no = FormDb.field(f, "教堂代碼:"), na = FormDb.field(f, "教堂名稱:");
    FormDb.button(f, "新增").doClick();
    no.t.setText("C1");
    na.t.setText("聖家堂");
    FormDb.button(f, "存檔").doClick();
    assertTrue(FormDb.msg(f).endsWith("新增存檔成功"), FormDb.msg(f));
    // Saving again without a new record tries to add C1 again, and the form reports the code as
    // repeated.
    FormDb.button(f, "存檔").doClick();
    assertTrue(FormDb.msg(f).endsWith("教堂代碼重複"), FormDb.msg(f));
    // The expected string joins columns with commas and rows with semicolons, in key order.
    assertEquals("C1,聖家堂;C2,玫瑰堂", FormDb.rows("select * from churchf order by churchno"));
    FormDb.button(f, "首筆").doClick();
    assertEquals("C1 聖家堂", no.t.getText() + " " + na.t.getText());
    FormDb.button(f, "下筆").doClick();
    assertEquals("C2 玫瑰堂", no.t.getText() + " " + na.t.getText());
    // The pick is set up before 查詢 so the lookup can use it.
    FormDb.pick("C1");
    FormDb.button(f, "查詢").doClick();
    assertEquals("C1 聖家堂", no.t.getText() + " " + na.t.getText());
    f.dispose();
  }

  @Test
  void refusedSavesSaySo() throws Exception {
    FormDb.fresh();
    Ekk1008 f = new Ekk1008();
    FormDb.refusedSaves(f, "churchf", "churchno", "churchna", FormDb.field(f, "教堂代碼:"), FormDb.field(f, "教堂名稱:"));
    f.dispose();
  }
}
