import java.io.File;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import ass.DBSingleton;

/** A new database under target/, set up as a first run does: created empty, then 建立SQL檔案 (Ekk9005) 讀取, 執行. */
class FreshDb {
  static Statement open(String name) throws Exception {
    delete(new File("target/" + name));
    String path = "target/" + name + "/db";
    DriverManager.getConnection("jdbc:hsqldb:file:" + path, "SA", "").close();
    DBSingleton.setFdir(path);
    DBSingleton.setUser("SA");
    DBSingleton.setPswd("");
    SwingUtilities.invokeAndWait(() -> {
      Ekk9005 f = new Ekk9005();
      f.btOK1.doClick();
      f.btOK2.doClick();
      f.dispose();
    });
    return DBSingleton.getDBConnect().createStatement();
  }

  static void delete(File f) {
    File[] in = f.listFiles();
    if (in != null) for (File k : in) delete(k);
    f.delete();
  }
}
