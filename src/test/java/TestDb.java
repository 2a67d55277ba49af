import ass.DBSingleton;

import java.lang.reflect.Field;
import java.sql.DriverManager;

import javax.swing.JTextField;

/** A fresh database under target/, made as Ekk9003 makes it, with DBSingleton pointed at it. */
class TestDb {
  static String fresh(String name) throws Exception {
    String path = "target/db/" + name + System.nanoTime() + "/ekk";
    DriverManager.getConnection("jdbc:hsqldb:file:" + path, "sa", "").close();
    DBSingleton.setHost("");
    DBSingleton.setFdir(path);
    DBSingleton.setUser("sa");
    DBSingleton.setPswd("");
    return path;
  }

  /** The tables of c:/java/ekk3.sql, made as the user makes them: Ekk9005, 讀取 then 執行. */
  static void schema() {
    Ekk9005 f = new Ekk9005();
    f.btOK1.doClick();
    f.btOK2.doClick();
    f.dispose();
  }

  /** The form's private status field txtss1. */
  static String status(Object form) throws Exception {
    Field f = form.getClass().getDeclaredField("txtss1");
    f.setAccessible(true);
    return ((JTextField) f.get(form)).getText();
  }
}
