/*
 * Tests the form Ekk9004 that turns query rows into insert statements for a named table. A search
 * writes one statement per row into the text area and shows the rows in a table in a second tab.
 * Running the statements again must restore the rows. The test then saves the text through the
 * file chooser, opens the file again, clears the text and searches once more. A second test covers
 * dates, decimals and nulls.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ass.DBSingleton;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class Ekk9004Test {
  @Test
  void searchSaveOpenClear() throws Exception {
    FormDb.fresh();
    Connection con = DBSingleton.getReConnect();
    Statement st = con.createStatement();
    // The doubled quote checks that a quote in a value is escaped in the statement written.
    st.executeUpdate("insert into typef(typeno,typena) values('1','O''Neil')");
    st.executeUpdate("insert into typef(typeno,typena) values('2','Ann')");
    Ekk9004 f = new Ekk9004();
    f.txtss13.setText("typef");
    f.txtss1.setText("select typeno,typena from typef order by typeno");
    f.cmdbutton.doClick();
    String out = f.text.getText();
    // Column names come out upper-case, as the database reports them.
    assertEquals("insert into typef( TYPENO,TYPENA)   values('1','O''Neil');\n"
        + "insert into typef( TYPENO,TYPENA)   values('2','Ann');\n", out);
    // the statements put the rows back
    st.executeUpdate("delete from typef");
    // Deleting the rows and running each line restores them, so the escaped quote turns back into
    // O'Neil.
    for (String s : out.split("\n")) st.executeUpdate(s);
    ResultSet rs = st.executeQuery("select typena from typef where typeno='1'");
    assertTrue(rs.next());
    assertEquals("O'Neil", rs.getString(1));
    // the statements stay in view beside the size toolbar; the rows are in the second tab
    BorderLayout bl = (BorderLayout) f.getContentPane().getLayout();
    assertSame(f.jtp, bl.getLayoutComponent(BorderLayout.CENTER));
    assertTrue(bl.getLayoutComponent(BorderLayout.EAST) instanceof JToolBar);
    // The statements tab stays selected after the search, although the rows sit in the table tab.
    assertEquals(0, f.jtp.getSelectedIndex());
    JTable t = FormDb.find(f.jtp, JTable.class, x -> true);
    assertEquals("TYPENA", t.getColumnName(1));
    assertEquals("O'Neil", t.getValueAt(0, 1));
    assertEquals(2, t.getRowCount());

    File file = new File("target/ekk9004-" + System.nanoTime() + ".sql");
    choose(f, f.getJMenuBar().getMenu(0).getItem(1), file); // 儲存檔案
    assertEquals(out, Files.readString(file.toPath(), Charset.defaultCharset()));
    choose(f, f.getJMenuBar().getMenu(0).getItem(0), file); // 開啟檔案
    // Opening the file adds its text after what is already shown, so the text appears twice.
    assertEquals(out + out, f.text.getText());
    f.cmdclear.doClick();
    assertEquals("", f.text.getText());
    f.cmdbutton.doClick(); // a new search's rows take the old table's tab
    // Still two tabs: the new search's table replaces the old one instead of adding a third tab.
    assertEquals(2, f.jtp.getTabCount());
    f.dispose();
  }

  @Test
  void dateAndDecimalColumns() throws Exception {
    FormDb.fresh();
    FormDb.sql("create table feef(feeno varchar(10), feedate date, amount decimal(10,2), cnt bigint)",
        "insert into feef values('1', DATE '2024-03-01', 12.50, 3)", "insert into feef(feeno) values('2')");
    Ekk9004 f = new Ekk9004();
    f.txtss13.setText("feef");
    f.txtss1.setText("select * from feef order by feeno");
    f.cmdbutton.doClick();
    String out = f.text.getText();
    assertEquals("insert into feef( FEENO,FEEDATE,AMOUNT,CNT)   values('1','2024-03-01','12.50','3');\n"
        + "insert into feef( FEENO,FEEDATE,AMOUNT,CNT)   values('2',NULL,NULL,NULL);\n", out);
    FormDb.sql("delete from feef");
    FormDb.sql(out.split("\n"));
    // Running the statements back gives the same rows, nulls included.
    assertEquals("1,2024-03-01,12.50,3;2,null,null,null", FormDb.rows("select * from feef order by feeno"));
    f.dispose();
  }

  /** Presses the menu item and answers its file chooser with the file. */
  static void choose(Ekk9004 f, JMenuItem item, File file) throws Exception {
    SwingUtilities.invokeLater(item::doClick);
    // Waits at most 200 × 50 ms, ten seconds, for the chooser to show.
    for (int i = 0; i < 200 && !f.myFileChooser.isShowing(); i++) Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> {
      f.myFileChooser.setSelectedFile(file);
      f.myFileChooser.approveSelection();
    });
    SwingUtilities.invokeAndWait(() -> {});
  }
}
