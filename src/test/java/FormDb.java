import static org.junit.jupiter.api.Assertions.assertTrue;

import ass.DBSingleton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import util.FormClass3;
import util.QueryFunction1;

/** A fresh database with the schema run through Ekk9005, and what a user does on a form. */
class FormDb {
  /** A new empty database under target/, DBSingleton pointed at it. */
  static String empty() throws Exception {
    String path = "target/db" + System.nanoTime() + "/db";
    DriverManager.getConnection("jdbc:hsqldb:file:" + path, "SA", "").close();
    DBSingleton.setFdir(path);
    DBSingleton.setUser("SA");
    DBSingleton.setPswd("");
    return path;
  }

  /** Its tables made as the user makes them: 建立SQL檔案 (Ekk9005), 讀取 then 執行. */
  static String fresh() throws Exception {
    String path = empty();
    Ekk9005 f = new Ekk9005();
    f.btOK1.doClick();
    f.btOK2.doClick();
    f.dispose();
    return path;
  }

  /** The form's private status field txtss1. */
  static String status(Object form) throws Exception {
    java.lang.reflect.Field f = form.getClass().getDeclaredField("txtss1");
    f.setAccessible(true);
    return ((javax.swing.JTextField) f.get(form)).getText();
  }

  static void sql(String... s) throws Exception {
    for (String q : s) DBSingleton.getReConnect().createStatement().execute(q);
  }

  /** The rows of q, columns joined by ",", rows by ";". */
  static String rows(String q) throws Exception {
    ResultSet rs = DBSingleton.getReConnect().createStatement().executeQuery(q);
    String s = "";
    while (rs.next()) {
      if (!s.isEmpty()) s += ";";
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) s += (i > 1 ? "," : "") + rs.getString(i);
    }
    return s;
  }

  static <T extends Component> T find(Component c, Class<T> type, Predicate<T> p) {
    if (type.isInstance(c) && p.test(type.cast(c))) return type.cast(c);
    if (c instanceof Container)
      for (Component k : ((Container) c).getComponents()) {
        T t = find(k, type, p);
        if (t != null) return t;
      }
    return null;
  }

  /** The captioned field, as the user reads its caption. */
  static FormClass3 field(Window w, String caption) {
    return find(w, FormClass3.class, f -> f.getLabel().getText().equals(caption));
  }

  static AbstractButton button(Component c, String text) {
    return find(c, AbstractButton.class, b -> text.equals(b.getText()));
  }

  /** Cancels the print dialog (with no print service it is a message, answered with OK). */
  static void cancelPrint(Window d) {
    AbstractButton b = button(d, "Cancel");
    (b != null ? b : button(d, "OK")).doClick();
  }

  /** The yellow message area. */
  static String msg(Window w) {
    return find(w, JTextArea.class, t -> true).getText().trim();
  }

  static void key(Component c, int code) {
    c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
  }

  /** Enter in the field: what its Enter binding does (postActionEvent), on the event thread. */
  static void enter(JTextField c) throws Exception {
    SwingUtilities.invokeAndWait(c::postActionEvent);
  }

  static void click(Component c) {
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
  }

  /** Once a dialog that p takes has shown for a tick (JOptionPane resets its value when shown), answer it. */
  static void whenShown(Predicate<Window> p, Consumer<Window> answer) {
    Timer t = new Timer(100, null);
    Window[] seen = {null};
    t.addActionListener(e -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof Dialog && p.test(w)) {
          if (w == seen[0]) {
            t.stop();
            answer.accept(w);
          }
          seen[0] = w;
          return;
        }
    });
    t.start();
  }

  /** With table refusing '壞' in col, a new record keyed Z and a change of the record keyed Y, each with '壞'
   *  typed in field: the message area tells that each save failed (the record keyed Y goes again). */
  static void refusedSaves(Window f, String table, String keyCol, String col, FormClass3 key, FormClass3 field)
      throws Exception {
    sql("insert into " + table + " (" + keyCol + ") values ('Y')", "alter table " + table + " add check (" + col + " <> '壞')");
    button(f, "新增").doClick();
    key.t.setText("Z");
    field.t.setText("壞");
    button(f, "存檔").doClick();
    assertTrue(msg(f).contains("新增存檔失敗"), msg(f));
    key.t.setText("Y");
    enter(key.t);
    button(f, "修改").doClick();
    field.t.setText("壞");
    button(f, "存檔").doClick();
    assertTrue(msg(f).contains("修改存檔失敗"), msg(f));
    sql("delete from " + table + " where " + keyCol + " = 'Y'");
  }

  /** Answers a confirmation with its first button (Yes). */
  static void yes() {
    whenShown(w -> true, w -> find(w, JButton.class, b -> true).doClick());
  }

  /** Answers a lookup: 代碼 lists the rows by code, the row holding those values is picked with OK. */
  static void pick(String... cells) {
    whenShown(w -> w instanceof QueryFunction1, w -> {
      button(w, "代碼").doClick();
      JTable t = find(w, JTable.class, x -> true);
      for (int i = 0; i < t.getRowCount(); i++) {
        String row = "";
        for (int j = 0; j < t.getColumnCount(); j++) row += "|" + t.getValueAt(i, j) + "|";
        boolean all = true;
        for (String c : cells) all &= row.contains("|" + c + "|");
        if (all) t.setRowSelectionInterval(i, i);
      }
      button(w, "OK").doClick();
    });
  }
}
