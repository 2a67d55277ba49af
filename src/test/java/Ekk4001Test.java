/*
 * Tests the 4001 report form against a report database filled once for the class. range sets the
 * member range from A01 to B01. The tests cover reading the data, filling the range from the
 * member lookup that opens on a caption click, the page count of the preview, and sorting and
 * printing rows with empty columns. They also check the message shown when reading fails. Rows
 * that some tests add stay in the database, so each test keeps its range to its own keys.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Ekk4001Test {
  @BeforeAll
  static void db() throws Exception {
    ReportDb.fresh("ekk4001-");
    // A02 gets a death record, and the read within A01 to B01 is expected to give only A01.
    ReportDb.sql("INSERT INTO dief (dieno,membno) VALUES ('D1','A02')");
  }

  private static Ekk4001 range() {
    Ekk4001 f = new Ekk4001();
    f.m_ftxtss2.setText("A01");
    f.m_ftxtss3.setText("B01");
    return f;
  }

  @Test
  void retrieveListsPrintableLivingMembersInRange() throws Exception {
    // The expected row shows the key in column 1 and the address in column 7.
    Ekk4001 f = range();
    ReportDb.click(f, "讀取資料...");
    assertEquals(1, f.m_table.getRowCount());
    assertEquals("A01", f.m_table.getValueAt(0, 1));
    assertEquals("台北市一路", f.m_table.getValueAt(0, 7));
  }

  @Test
  void captionOpensMemberLookup() throws Exception {
    Ekk4001 f = new Ekk4001();
    // The answer is arranged before the caption click. In the member lookup it clicks butss1,
    // selects row 2 and confirms, which is expected to put B01 in the end field.
    ReportDb.answer(d -> {
      QueryFunctionMembno q = (QueryFunctionMembno) d;
      q.butss1.doClick();
      q.m_table.setRowSelectionInterval(2, 2);
      q.OK.doClick();
    });
    JLabel caption = f.m_ftxtss3.getLabel();
    // The click is sent on the event thread and waited for, so the field is filled before the
    // assertion.
    SwingUtilities.invokeAndWait(() -> caption.dispatchEvent(
        new MouseEvent(caption, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    assertEquals("B01", f.m_ftxtss3.getText());
  }

  @Test
  void previewStartsAtTheGivenLabel() throws Exception {
    Ekk4001 f = range();
    // With starting label 17, the portrait preview is expected to take 2 pages.
    f.m_ftxtss1.setText("17");
    ReportDb.click(f, "讀取資料...");
    ReportDb.click(f, "預覽列印: 直印");
    assertEquals(2, ReportDb.pages(f.m_title.getText()));
  }

  @Test
  void sortsByAnEmptyTitle() throws Exception {
    ReportDb.sql("INSERT INTO membf (membno,membna,prtyn) VALUES ('C01','趙六','T')");
    Ekk4001 f = range();
    f.m_ftxtss3.setText("C01");
    ReportDb.click(f, "讀取資料...");
    // Column 9 is 稱呼, which C01 lacks, and C01 is expected to sort to the top.
    ReportDb.sort(f.m_table, 9); // 稱呼: none for C01
    assertEquals("C01", f.m_table.getValueAt(0, 1));
  }

  @Test
  void sortsAndPrintsMembersWithEmptyColumns() throws Exception {
    // C02 has NULL in every column shown, while C03 is filled, so each sort compares a NULL with a
    // value.
    ReportDb.sql("INSERT INTO membf (membno,membna,czip,caddr,htel,ptel,email,familyno,prtyn)"
        + " VALUES ('C02',NULL,NULL,NULL,NULL,NULL,NULL,NULL,'T'),('C03','錢七','400','台南市四路','06','06','q@x','F3','T')");
    Ekk4001 f = new Ekk4001();
    f.m_ftxtss2.setText("C02");
    f.m_ftxtss3.setText("C03");
    ReportDb.click(f, "讀取資料...");
    // Sorting by each of columns 2 to 8 in turn must not fail on the NULLs before the preview,
    // which must fit on one page.
    for (int k = 2; k <= 8; k++) ReportDb.sort(f.m_table, k);
    ReportDb.click(f, "預覽列印: 直印");
    assertEquals(1, ReportDb.pages(f.m_title.getText()));
  }

  @Test
  void failedReadShowsTheError() throws Exception {
    // Reading is made to fail on membf, and the message must start with "Error retrieving data".
    assertTrue(String.valueOf(ReportDb.failedRead(range(), "membf")).startsWith("Error retrieving data"));
  }
}
