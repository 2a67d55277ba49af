/*
 * Tests Ekk4008, which lists members of the group typed into orgnoForm: the read, HTML with a zip
 * filter, landscape preview, sorting over empty joined fields and NULL columns, a read failure and
 * closing. group() builds a form and reads G1, and the other tests build their own on the database
 * seeded by db().
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Ekk4008Test {
  @BeforeAll
  static void db() throws Exception {
    ReportDb.fresh("ekk4008-");
  }

  private static Ekk4008 group() throws Exception {
    Ekk4008 f = new Ekk4008();
    f.orgnoForm.setText("G1");
    ReportDb.click(f, "讀取資料...");
    return f;
  }

  @Test
  void retrieveListsTheGroupMembers() throws Exception {
    Ekk4008 f = group();
    assertEquals(2, f.m_table.getRowCount());
    assertEquals("聖詠團", f.m_table.getValueAt(0, 1));
    assertEquals("團長", f.m_table.getValueAt(0, 3));
    assertEquals("李四", f.m_table.getValueAt(1, 5));
  }

  @Test
  void saveHtmlWritesEachFilterUnderItsOwnLabel() throws Exception {
    Ekk4008 f = new Ekk4008();
    f.orgnoForm.setText("G1");
    // Zip 100 drops 李四 from G1, and each filter prints under its own label.
    f.zipForm.setText("100");
    ReportDb.click(f, "讀取資料...");
    File out = new File("target/ekk4008.html");
    ReportDb.answer(d -> {
      f.myFileChooser.setSelectedFile(out.getAbsoluteFile());
      f.myFileChooser.approveSelection();
    });
    ReportDb.click(f, "存檔HTML");
    String html = Files.readString(out.toPath(), Charset.defaultCharset());
    assertTrue(html.contains("<td>團體:G1</td><td>家號:</td><td>姓名:</td><td>電話:</td><td>郵區:100</td>"), html);
    assertTrue(html.contains("<td>1</td><td>聖詠團</td><td>F1</td><td>團長</td><td>A01</td><td>王大明</td>"), html);
    assertTrue(!html.contains("李四"), html);
  }

  @Test
  void previewDrawsThePages() throws Exception {
    Ekk4008 f = group();
    ReportDb.click(f, "預覽列印: 橫印");
    assertEquals(1, ReportDb.pages(f.m_title.getText()));
  }

  @Test
  void sortsByEmptyJoinedFields() throws Exception {
    // C01 is in G2 with no position and no sex, so sorting columns 3 and 6 compares only empty
    // cells and C01 stays in row 0.
    ReportDb.sql("INSERT INTO membf (membno,membna,familyno) VALUES ('C01','趙六','F9')",
        "INSERT INTO orgmbf (orgno,membno) VALUES ('G2','C01')");
    Ekk4008 f = new Ekk4008();
    f.orgnoForm.setText("G2");
    ReportDb.click(f, "讀取資料...");
    ReportDb.sort(f.m_table, 3); // 稱呼: none in G2
    ReportDb.sort(f.m_table, 6); // 性: none for C01
    assertEquals("C01", f.m_table.getValueAt(0, 4));
  }

  @Test
  void sortsAndPrintsNullFields() throws Exception {
    // D01 has empty htel and czip and NULL birthdate and caddr; G9 also holds A01 and has no orgf
    // row, so each sorted column mixes null and filled cells.
    ReportDb.sql("INSERT INTO membf (membno,membna,familyno,htel,czip,birthdate,caddr) VALUES ('D01','錢七','F8','','',NULL,NULL)",
        "INSERT INTO orgmbf (orgno,membno) VALUES ('G9','D01'),('G9','A01')"); // no orgf row for G9
    Ekk4008 f = new Ekk4008();
    f.orgnoForm.setText("G9");
    ReportDb.click(f, "讀取資料...");
    for (int c : new int[] {1, 7, 13}) ReportDb.sort(f.m_table, c); // 團體, 生日, 地址
    ReportDb.click(f, "預覽列印: 橫印");
    assertEquals(1, ReportDb.pages(f.m_title.getText()));
  }

  @Test
  void aFailedReadShowsTheError() throws Exception {
    // Starts from a form that already read G1, and expects the colon after the error prefix.
    assertTrue(String.valueOf(ReportDb.failedRead(group(), "orgf")).startsWith("Error retrieving data:"));
  }

  @Test
  void exitClosesOnlyThisWindow() throws Exception {
    Ekk4008 f = new Ekk4008();
    ReportDb.click(f, "Exit");
    assertFalse(f.isDisplayable());
  }
}
