/*
 * Reads a group's members into Ekk4005 and sends a text body to their mobiles through a SmsGateway
 * thread started with port 80 and the outbox path, which the assertions show appending one
 * numbered line per message. All tests share that outbox and the database seeded in setUp, so each
 * compares only the lines added after its own count in before. read() builds and fills the form in
 * two invokeAndWait steps on the event thread, and pressOK clicks the 確定 button found by its text.
 * The helpers walk component trees, answer a file chooser from another thread and read the outbox.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ass.DBSingleton;
import util.PrintPreview;

/** Ekk4005 群體資料簡訊: 讀取資料, then 確定 sends through TwSms2 to the stand-in gateway. */
class Ekk4005Test {
  static {
    // read once, when InetAddress initializes: before any name lookup in this JVM
    System.setProperty("jdk.net.hosts.file", "stubs/hosts");
  }

  static final String DIR = "target/ekk4005";
  static final Path OUTBOX = Paths.get(DIR, "outbox.txt");

  @BeforeAll
  static void setUp() throws Exception {
    // Empties the output directory so the outbox from earlier runs does not count toward the line
    // numbers the assertions expect.
    deleteTree(new File(DIR));
    new File(DIR).mkdirs();
    Thread gw = new Thread(new SmsGateway(80, OUTBOX.toString()));
    // A daemon thread does not keep the JVM alive once the tests end.
    gw.setDaemon(true);
    gw.start();
    FormDb.fresh();
    Connection c = DBSingleton.getDBConnect();
    c.createStatement().executeUpdate("insert into orgf (orgno, orgna) values ('G1', '青年會')");
    // M2 has an empty mobile and M1, M3 carry dashes and parentheses; the send test expects only
    // 0912345678 and 0933222111, so M2 is skipped and punctuation removed.
    String[][] m = {{"M1", "F1", "王大明", "0912-345-678"}, {"M2", "F2", "李小華", ""},
        {"M3", "F3", "陳美麗", "(0933)222111"}};
    for (String[] r : m) {
      PreparedStatement p = c.prepareStatement("insert into membf (membno, familyno, membna, mobil) values (?, ?, ?, ?)");
      for (int i = 0; i < 4; i++) p.setString(i + 1, r[i]);
      p.executeUpdate();
      c.createStatement().executeUpdate("insert into orgmbf (orgno, membno) values ('G1', '" + r[0] + "')");
    }
  }

  /** A frame with group G1 read through its own 讀取資料, and 帳號, 密碼 and body typed. */
  static Ekk4005 readGroup(String body) throws Exception {
    Ekk4005 f = read("G1", body);
    // All three members join G1, including M2 without a mobile.
    assertEquals(3, f.m_table.getRowCount());
    return f;
  }

  static Ekk4005 read(String group, String body) throws Exception {
    // One-element array so the lambda on the event thread can hand back the form it builds.
    Ekk4005[] f = new Ekk4005[1];
    SwingUtilities.invokeAndWait(() -> {
      f[0] = new Ekk4005();
      f[0].m_ftxtss1.t.setText(group);
      // The row-count checks right after read() rely on the table being filled when this block
      // returns, before the second block types the send fields.
      f[0].getJMenuBar().getMenu(0).getItem(0).doClick(); // 讀取資料...
    });
    SwingUtilities.invokeAndWait(() -> {
      f[0].jtp.setSelectedIndex(1); // 內文
      f[0].tfUser.setText("parish");
      f[0].pfPwd.setText("secret");
      f[0].m_htext5.setText(body);
    });
    return f[0];
  }

  static void pressOK(Ekk4005 f) throws Exception {
    // The button text has a leading space, and find compares with equals, so the string must match
    // exactly.
    SwingUtilities.invokeAndWait(() -> find(f, " 確定").doClick());
  }

  @Test
  void sendsBodyToEachMobile() throws Exception {
    String body = "主日彌撒改在早上九點，請準時。";
    Ekk4005 f = readGroup(body);
    // Each sent line is numbered one past the outbox's previous line count, so with 5 lines
    // before, the two sends are numbered 6 and 7.
    int before = lines().size();
    pressOK(f);
    List<String> sent = lines().subList(before, lines().size());
    assertEquals(List.of((before + 1) + "\t0912345678\t" + body, (before + 2) + "\t0933222111\t" + body), sent);
    // The first line is the body length, then one line per mobile with its return code, which here
    // equals that message's outbox line number.
    assertEquals(body.length() + "\n0912345678:回傳碼:" + (before + 1) + "\n0933222111:回傳碼:" + (before + 2),
        f.txtmsg1.getText());
  }

  @Test
  void sendsToTheMobileWithAColumnHidden() throws Exception {
    Ekk4005 f = readGroup("彌撒");
    // Hides the 團體 column before sending; both mobiles must still be taken from their own column.
    ReportDb.click(f, 1, "團體");
    int before = lines().size();
    pressOK(f);
    assertEquals(List.of((before + 1) + "\t0912345678\t彌撒", (before + 2) + "\t0933222111\t彌撒"),
        lines().subList(before, lines().size()));
  }

  @Test
  void sortsByEmptyJoinedFields() throws Exception {
    Ekk4005 f = readGroup("");
    for (int k : new int[] {3, 6, 8}) ReportDb.sort(f.m_table, k); // 稱呼, 性, 受洗日: none here
    // M1 must stay in row 0 after sorting by columns that are empty for every row.
    assertEquals("M1", f.m_table.getValueAt(0, 4));
  }

  @Test
  void listsSortsAndSendsWithEmptyColumns() throws Exception {
    // G2 has no orgf row, and M4 has no mobile and NULL elsewhere, so only M5's 0955111222 is
    // sent.
    ReportDb.sql("insert into membf (membno, familyno, membna, birthdate, mobil, htel, czip, caddr) values"
        + " ('M4','F4','趙六',NULL,NULL,NULL,NULL,NULL),('M5','F5','錢七','19800101','0955111222','04','400','台中市')",
        "insert into orgmbf (orgno, membno) values ('G2','M4'),('G2','M5')"); // G2: no orgf row
    Ekk4005 f = read("G2", "彌撒");
    assertEquals(2, f.m_table.getRowCount());
    for (int k = 1; k <= 11; k++) ReportDb.sort(f.m_table, k);
    int before = lines().size();
    pressOK(f);
    assertEquals(List.of((before + 1) + "\t0955111222\t彌撒"), lines().subList(before, lines().size()));
  }

  @Test
  void listsAMemberWithTwoConfirmationsOnce() throws Exception {
    // Two conff rows for M6 must still yield one table row, not one per confirmation.
    ReportDb.sql("insert into membf (membno, familyno, membna, mobil) values ('M6','F6','孫八','0966111222')",
        "insert into orgmbf (orgno, membno) values ('G3','M6')",
        "insert into conff (confno, membno) values ('C1','M6'),('C2','M6')");
    assertEquals(1, read("G3", "").m_table.getRowCount());
  }

  @Test
  void failedReadShowsTheError() throws Exception {
    assertTrue(String.valueOf(ReportDb.failedRead(new Ekk4005(), "orgmbf")).startsWith("Error retrieving data"));
  }

  @Test
  void exitClosesOnlyThisWindow() throws Exception {
    Ekk4005 f = readGroup("");
    ReportDb.click(f, "Exit");
    assertFalse(f.isDisplayable());
  }

  @Test
  void bodyOver70IsRefused() throws Exception {
    // 71 characters, one over the 70 limit: nothing reaches the outbox and each mobile reports 長度
    // > 70 after the length line.
    String body = "堂".repeat(71);
    Ekk4005 f = readGroup(body);
    int before = lines().size();
    pressOK(f);
    assertEquals(before, lines().size());
    assertEquals("71\n0912345678:長度 > 70\n0933222111:長度 > 70", f.txtmsg1.getText());
  }

  @Test
  void htmlHeaderLabelsEachField() throws Exception {
    Ekk4005 f = readGroup("");
    File out = new File(DIR, "list.html");
    SwingUtilities.invokeAndWait(() -> {
      // Set after the read, so the header shows these values while the rows still come from the G1
      // read, as the F3 row check shows.
      f.m_ftxtss2.t.setText("F");
      f.m_ftxtss3.t.setText("王");
      f.m_ftxtss4.t.setText("02");
      f.m_ftxtss5.t.setText("100");
    });
    // The click below waits inside invokeAndWait until the dialog closes, so the answer has to
    // come from a separate thread.
    new Thread(() -> answerChooser(out)).start();
    SwingUtilities.invokeAndWait(() -> f.getJMenuBar().getMenu(0).getItem(2).doClick()); // 存檔HTML
    String html = new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset());
    assertTrue(html.contains("<td>團體:G1</td><td>家號:F</td><td>姓名:王</td><td>電話:02</td><td>郵區:100</td>"), html);
    assertTrue(html.contains("<td>3</td><td>青年會</td><td>F3</td>"), html);
  }

  @Test
  void previewDrawsRowsWithEmptyColumns() throws Exception {
    Ekk4005 f = readGroup("");
    SwingUtilities.invokeAndWait(() -> f.getJMenuBar().getMenu(0).getItem(4).doClick()); // 預覽列印: 直印
    int pages = 0;
    // Counts icon-bearing labels in the showing PrintPreview's scroll view as drawn pages; the
    // cast assumes every child of the view is a JLabel.
    for (Window w : Window.getWindows())
      if (w instanceof PrintPreview && w.isShowing())
        for (Component k : ((Container) ((JScrollPane) find((PrintPreview) w, JScrollPane.class)).getViewport().getView()).getComponents())
          if (((JLabel) k).getIcon() != null) pages++;
    assertEquals(1, pages); // 3 rows, 稱呼/性/受洗日 empty where the left joins found no row
    assertNotNull(f.yyyymmddHM); // 印表日期 in the header
  }

  static void answerChooser(File file) {
    // Polls up to 200 times at 50 ms, about ten seconds, for a showing dialog that holds a
    // JFileChooser, then posts the selection and approval to the event thread; a timeout or
    // interrupt returns without answering.
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing()) {
          JFileChooser fc = (JFileChooser) find((JDialog) w, JFileChooser.class);
          if (fc != null) {
            SwingUtilities.invokeLater(() -> {
              fc.setSelectedFile(file);
              fc.approveSelection();
            });
            return;
          }
        }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  static JButton find(Container c, String text) {
    for (Component k : c.getComponents()) {
      if (k instanceof JButton && text.equals(((JButton) k).getText())) return (JButton) k;
      // Depth-first: when a child container holds a match, it is searched again to return that
      // match.
      if (k instanceof Container && find((Container) k, text) != null) return find((Container) k, text);
    }
    return null;
  }

  static Component find(Container c, Class type) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k)) return k;
      if (k instanceof Container && find((Container) k, type) != null) return find((Container) k, type);
    }
    return null;
  }

  static List<String> lines() throws Exception {
    // Empty before the gateway first writes, so before is 0 for the first send.
    return Files.exists(OUTBOX) ? Files.readAllLines(OUTBOX, StandardCharsets.UTF_8) : List.of();
  }

  static void deleteTree(File f) {
    // listFiles gives null for a plain file or missing path, ending the recursion; children are
    // deleted before their directory.
    File[] k = f.listFiles();
    if (k != null) for (File x : k) deleteTree(x);
    f.delete();
  }
}
