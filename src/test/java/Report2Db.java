import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.JFileChooser;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import ass.DBSingleton;

/** Reports part 2: a fresh database with one family, and the forms worked through their menus. */
class Report2Db {
  static final String[] COLS = {"membno", "familyno", "membna", "sexno", "typeno", "birthdate", "fathername",
      "monthname", "marryname", "htel", "mobil", "caddr", "prtyn"};
  /** 王祖 and 李祖母 have 王父 and 王叔; 王父 married 陳母 (her brother 陳舅); their children 王子 and 王女. */
  static final String[][] FAMILY = {
      {"M01", "F1", "王祖", "1", "01", "19300101", "", "", "李祖母", "02-1111", "", "台北市中山路1號", "T"},
      {"M02", "F1", "李祖母", "2", "01", "19320101", "", "", "王祖", "02-1111", "", "台北市中山路1號", "F"},
      {"M03", "F1", "王父", "1", "01", "19600101", "王祖", "李祖母", "陳母", "02-2222", "0912000003", "台北市民生路2號", "T"},
      {"M04", "F1", "陳母", "2", "01", "19610101", "陳外公", "林外婆", "王父", "02-2222", "", "台北市民生路2號", "F"},
      {"M05", "F1", "王子", "1", "01", "19900101", "王父", "陳母", "", "02-2222", "0912000005", "台北市民生路2號", "T"},
      {"M06", "F1", "王女", "2", "01", "19920101", "王父", "陳母", "", "02-2222", "", "台北市民生路2號", "F"},
      {"M07", "F2", "王叔", "1", "01", "19620101", "王祖", "李祖母", "", "04-7777", "", "台中市三民路7號", "T"},
      {"M08", "F3", "陳舅", "1", "01", "19630101", "陳外公", "林外婆", "", "07-8888", "", "高雄市五福路8號", "T"}};

  /** A new database under target/, its tables made by 建立SQL檔案 (Ekk9005: 讀取, 執行), then the family. */
  static void open(String name) throws Exception {
    FormDb.fresh();
    insert("sexf (sexno, sexna) values (?,?)", new String[][] {{"1", "男"}, {"2", "女"}});
    insert("typef (typeno, typena) values (?,?)", new String[][] {{"01", "教友"}});
    insert("membf (" + String.join(",", COLS) + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?)", FAMILY);
  }

  static void insert(String into, String[][] rows) throws Exception {
    PreparedStatement p = DBSingleton.getDBConnect().prepareStatement("insert into " + into);
    for (String[] r : rows) {
      for (int i = 0; i < r.length; i++) p.setString(i + 1, r[i]);
      p.executeUpdate();
    }
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  static void waitFor(BooleanSupplier c) throws Exception {
    for (int i = 0; !c.getAsBoolean(); i++) {
      if (i > 500) throw new AssertionError("timed out");
      Thread.sleep(20);
    }
  }

  static JMenuItem item(JFrame f, String text) {
    for (Component c : f.getJMenuBar().getMenu(0).getMenuComponents())
      if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
    throw new AssertionError("no menu item " + text);
  }

  /** Clicks the menu item, then lets what it queued on the event thread run. */
  static void click(JFrame f, String text) throws Exception {
    edt(() -> item(f, text).doClick());
    edt(() -> {});
  }

  /** 存檔HTML: answers the form's save dialog with a file under target/ and returns what was written. */
  static String saveHtml(JFrame f, JFileChooser fc) throws Exception {
    File out = new File("target/" + f.getClass().getName() + System.nanoTime() + ".html");
    SwingUtilities.invokeLater(() -> item(f, "存檔HTML").doClick());
    waitFor(fc::isShowing);
    edt(() -> {
      fc.setSelectedFile(out);
      fc.approveSelection();
    });
    edt(() -> {});
    return new String(Files.readAllBytes(out.toPath()));
  }

  /** A preview menu item: waits for the PrintPreview frame and returns how many page images it shows. */
  static int previewPages(JFrame f, String text) throws Exception {
    Frame[] shown = preview(f, text);
    int[] n = new int[1];
    edt(() -> {
      n[0] = pages(shown[0]);
      shown[0].dispose();
    });
    return n[0];
  }

  /** Clicks the preview menu item and waits for the PrintPreview frame it shows. */
  static Frame[] preview(JFrame f, String text) throws Exception {
    click(f, text);
    Frame[] shown = new Frame[1];
    waitFor(() -> {
      for (Frame fr : Frame.getFrames())
        if (fr.isShowing() && fr.getTitle().endsWith(" preview")) shown[0] = fr;
      return shown[0] != null;
    });
    return shown;
  }

  /** A report made on the event thread, read, with its 序 column moved last: the longest line of its 直印 preview. */
  static int longestLineWithSequenceLast(Supplier<JFrame> make) throws Exception {
    JFrame[] g = new JFrame[1];
    edt(() -> g[0] = make.get());
    click(g[0], "讀取資料...");
    JTable t = FormDb.find(g[0], JTable.class, x -> true);
    edt(() -> t.moveColumn(0, t.getColumnCount() - 1));
    int n = longestLine(g[0], "預覽列印: 直印");
    g[0].dispose();
    return n;
  }

  /** The longest run of dark pixels along a line of the first page that the preview menu item shows. */
  static int longestLine(JFrame f, String text) throws Exception {
    Frame[] shown = preview(f, text);
    BufferedImage[] img = new BufferedImage[1];
    edt(() -> {
      img[0] = (BufferedImage) ((ImageIcon) firstPage(shown[0]).getIcon()).getImage();
      shown[0].dispose();
    });
    int best = 0;
    for (int y = 0; y < img[0].getHeight(); y++)
      for (int x = 0, run = 0; x < img[0].getWidth(); x++) {
        run = (img[0].getRGB(x, y) & 0xff) < 128 ? run + 1 : 0;
        best = Math.max(best, run);
      }
    return best;
  }

  static JLabel firstPage(Container c) {
    for (Component k : c.getComponents()) {
      JLabel l = k instanceof JLabel && ((JLabel) k).getIcon() != null ? (JLabel) k : k instanceof Container ? firstPage((Container) k) : null;
      if (l != null) return l;
    }
    return null;
  }

  static int pages(Container c) {
    int n = 0;
    for (Component k : c.getComponents())
      n += k instanceof JLabel && ((JLabel) k).getIcon() != null ? 1 : k instanceof Container ? pages((Container) k) : 0;
    return n;
  }
}
