/*
 * Tests the SQL script runner Ekk9002. It opens a script through the file chooser, runs it and
 * checks the second text area for each statement's count, the query's rows and the error. It then
 * saves the first area's text to a file and closes with cancel.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ass.DBSingleton;

class Ekk9002Test {

  /** Presses b on the event thread and picks file f in the chooser it opens. */
  static void choose(JButton b, JFileChooser fc, File f) throws Exception {
    // invokeLater, since the click opens a modal chooser and a blocking call would not return
    // until the chooser closed.
    SwingUtilities.invokeLater(b::doClick);
    while (!fc.isShowing()) Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
    // The empty task returns once the event thread has finished the work queued by the approval,
    // such as reading or writing the file.
    SwingUtilities.invokeAndWait(() -> {});
  }

  @Test
  void runsFileShowsCountRowsAndErrorsThenSaves() throws Exception {
    FormDb.empty();
    DBSingleton.getDBConnect().createStatement().execute("create table t (a varchar(10))");
    new File("target/ekk9002").mkdirs();
    File in = new File("target/ekk9002/in.sql");
    Files.writeString(in.toPath(), "insert into t values ('x');\ninsert into t values ('y');\n"
        + "select a from t order by a;\nselect nosuch from t;\n");

    Ekk9002 f = new Ekk9002();
    choose(f.btOpen, f.myFileChooser, in);
    assertTrue(f.txtaa1.getText().contains("select a from t"));
    f.btRun.doClick();
    String out = f.txtaa2.getText();
    assertTrue(out.contains("共1筆"), out);
    // Each insert reports 共1筆; the query prints its column name, its rows in order and 共2筆.
    assertTrue(out.contains("A\nx\ny\n共2筆"), out);
    // The bad column's name appears in the error text.
    assertTrue(out.contains("NOSUCH"), out);

    File saved = new File("target/ekk9002/out.sql");
    f.txtaa1.setText("select 1 from t");
    choose(f.btSave, f.myFileChooser, saved);
    assertEquals("select 1 from t", Files.readString(saved.toPath()));
    f.btCancel.doClick();
    // Cancel disposes the window.
    assertFalse(f.isDisplayable());
  }
}
