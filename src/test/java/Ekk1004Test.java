/*
 * Tests the 婚配作業 form. Browsing from the first record to the next shows the priest name looked up
 * from fatherf for each marriage's code. A save the database refuses is reported, and each test
 * starts from a fresh database.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** 婚配作業: browsing shows each record's priest name. */
class Ekk1004Test {
  @Test
  void browsingShowsEachPriest() throws Exception {
    FormDb.fresh();
    // Each marriage points to a different priest, so a name that did not change while moving to
    // the next record would fail the second check.
    FormDb.sql("insert into fatherf values ('F1','甲神父')", "insert into fatherf values ('F2','乙神父')",
        "insert into marryf (marryno, marryfather) values ('W1','F1')",
        "insert into marryf (marryno, marryfather) values ('W2','F2')");
    Ekk1004 f = new Ekk1004();
    FormDb.button(f, "首筆").doClick();
    // After 首筆 the form shows W1, so the name expected here is the one for F1.
    assertEquals("甲神父", FormDb.field(f, "婚配神父:").t1.getText());
    FormDb.button(f, "下筆").doClick();
    assertEquals("乙神父", FormDb.field(f, "婚配神父:").t1.getText());
    f.dispose();
  }

  @Test
  void refusedSavesSaySo() throws Exception {
    FormDb.fresh();
    Ekk1004 f = new Ekk1004();
    FormDb.refusedSaves(f, "marryf", "marryno", "membnom", FormDb.field(f, "婚配編號:"), FormDb.field(f, "男方編號:"));
    f.dispose();
  }
}
