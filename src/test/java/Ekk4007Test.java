/*
 * Checks that each click of Ekk4007's read appends per-sex member counts and the household total
 * to textaa1, and that a read failure is reported.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Ekk4007Test {
  @BeforeAll
  static void db() throws Exception {
    ReportDb.fresh("ekk4007-");
  }

  @Test
  void retrieveAppendsMembersPerSexAndHouseholds() throws Exception {
    ReportDb.sql("UPDATE membf SET dieyn = 'T' WHERE membno = 'A02'");
    Ekk4007 f = new Ekk4007();
    ReportDb.click(f, "讀取資料...");
    assertEquals("性別1>>2\n總戶數>>2\n", f.textaa1.getText());
    // A second read appends the same two lines instead of replacing the text.
    ReportDb.click(f, "讀取資料...");
    assertEquals("性別1>>2\n總戶數>>2\n性別1>>2\n總戶數>>2\n", f.textaa1.getText());
  }

  @Test
  void failedReadShowsTheError() throws Exception {
    assertTrue(String.valueOf(ReportDb.failedRead(new Ekk4007(), "membf")).startsWith("Error retrieving data"));
  }
}
