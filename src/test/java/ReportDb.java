import ass.DBSingleton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.sql.Statement;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/** A fresh database with the schema run through Ekk9005 and a few members; menu, dialog and preview steps. */
class ReportDb {
  static void fresh(String name) throws Exception {
    FormDb.fresh();
    sql("INSERT INTO sexf VALUES ('1','男'),('2','女')",
        "INSERT INTO famextf VALUES ('1','戶長'),('2','配偶')",
        "INSERT INTO orgf VALUES ('G1','聖詠團'),('G2','青年會')",
        "INSERT INTO posf VALUES ('P1','團長')",
        "INSERT INTO membf (membno,typeno,membna,sexno,birthdate,htel,czip,caddr,familyno,famextno,prtyn)"
            + " VALUES ('A01','0','王大明','1','19600102','0211','100','台北市一路','F1','1','T'),"
            + " ('A02','0','王小華','2','19620304','0212','200','台中市二路','F1','2','T'),"
            + " ('B01','0','李四','1','19700506','0311','300','高雄市三路','F2','1','F')",
        "INSERT INTO orgmbf (orgno,membno,posno) VALUES ('G1','A01','P1'),('G2','A02',''),('G1','B01','')",
        "INSERT INTO baptf (baptno,membno,baptname,baptdate) VALUES ('BP1','A01','保祿','19600301')");
  }

  static void sql(String... rows) throws Exception {
    try (Statement st = DBSingleton.getDBConnect().createStatement()) {
      for (String r : rows) st.executeUpdate(r);
    }
  }

  /** Presses the form's 檔案 menu item on the event thread, then lets the work it queued run. */
  static void click(JFrame f, String text) throws Exception {
    click(f, 0, text);
  }

  /** The same in menu m; in menu 1, 顯示, a column's item hides or shows it. */
  static void click(JFrame f, int m, String text) throws Exception {
    for (Component c : f.getJMenuBar().getMenu(m).getMenuComponents())
      if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
        SwingUtilities.invokeAndWait(((JMenuItem) c)::doClick);
        SwingUtilities.invokeAndWait(() -> {});
        return;
      }
    throw new AssertionError("no menu item " + text);
  }

  /** 讀取資料... with table t renamed away: the message of the error dialog that shows (answered), or null. */
  static Object failedRead(JFrame f, String t) throws Exception {
    sql("ALTER TABLE " + t + " RENAME TO x" + t);
    Object[] msg = {null};
    answer(d -> {
      msg[0] = FormDb.find(d, JOptionPane.class, p -> true).getMessage();
      d.dispose();
    });
    try {
      click(f, "讀取資料...");
      for (int i = 0; i < 100 && msg[0] == null; i++) Thread.sleep(50);
    } finally {
      sql("ALTER TABLE x" + t + " RENAME TO " + t);
    }
    return msg[0];
  }

  /** Clicks the header of view column k, which sorts the rows by it. */
  static void sort(JTable t, int k) throws Exception {
    JTableHeader h = t.getTableHeader();
    int x = h.getHeaderRect(k).x + 1;
    SwingUtilities.invokeAndWait(() -> h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, x, 1, 1, false)));
  }

  /** The next modal dialog that shows is handed to act on the event thread. */
  static void answer(Consumer<JDialog> act) {
    new Thread(() -> {
      for (int i = 0; i < 200; i++) {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing()) {
            SwingUtilities.invokeLater(() -> act.accept((JDialog) w));
            return;
          }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    }).start();
  }

  static void press(Container c, String text) {
    for (Component k : c.getComponents())
      if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) ((AbstractButton) k).doClick();
      else if (k instanceof Container) press((Container) k, text);
  }

  /** The page images of the preview window of that title, once it shows; then it is closed. */
  static int pages(String title) throws Exception {
    for (int i = 0; i < 200; i++, Thread.sleep(50))
      for (Frame w : Frame.getFrames())
        if (w.isShowing() && w.getTitle().equals(title + " preview")) {
          w.dispose();
          return images(w);
        }
    throw new AssertionError("no preview " + title);
  }

  private static int images(Container c) {
    int n = 0;
    for (Component k : c.getComponents())
      n += k instanceof JLabel && ((JLabel) k).getIcon() != null ? 1 : k instanceof Container ? images((Container) k) : 0;
    return n;
  }
}
