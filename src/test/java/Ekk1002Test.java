/*
 * Tests the 領洗 form against a database made fresh once for the class: picking a date from the
 * month calendar opened by the date caption, filling the key from the 最未B button, and the messages
 * for saves the database refuses.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import util.FormClass3;
import util.HelpDateLoc;

/** 領洗作業: its date caption's month calendar and its 最未B button. */
class Ekk1002Test {
  @BeforeAll
  static void db() throws Exception {
    FormDb.fresh();
  }

  @Test
  void dateCaptionPicksFromTheMonthCalendar() throws Exception {
    Ekk1002 f = new Ekk1002();
    FormClass3 d = FormDb.field(f, "領洗日期:");
    d.t.setText("20240301");
    // The handler is registered before the caption click that opens HelpDateLoc. Starting from
    // 20240301, ">" moves the calendar one month forward to April, and "15" picks the day.
    FormDb.whenShown(w -> w instanceof HelpDateLoc, w -> {
      FormDb.button(w, ">").doClick();
      FormDb.button(w, "15").doClick();
    });
    FormDb.click(d.getLabel());
    assertEquals("20240415", d.t.getText());
    // 15 April 2024 was a Monday, so the field beside the date shows 星期一.
    assertEquals("星期一", d.t1.getText());
    f.dispose();
  }

  @Test
  void lastNumberGoesToTheKey() throws Exception {
    // B007 is inserted before B003, so getting B007 shows that the button takes the greatest key,
    // not the most recently inserted row.
    FormDb.sql("insert into baptf (baptno) values ('B007')", "insert into baptf (baptno) values ('B003')");
    Ekk1002 f = new Ekk1002();
    FormDb.button(f, "最未B").doClick();
    assertEquals("B007", FormDb.field(f, "領洗編號:").t.getText());
    f.dispose();
  }

  @Test
  void refusedSavesSaySo() throws Exception {
    Ekk1002 f = new Ekk1002();
    FormDb.refusedSaves(f, "baptf", "baptno", "baptname", FormDb.field(f, "領洗編號:"), FormDb.field(f, "領洗聖名:"));
    f.dispose();
  }
}
