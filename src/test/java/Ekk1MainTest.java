/*
 * Tests the main window from login to exit. start answers the login dialog as it appears, runs the
 * program's main, and returns the main window that is showing. db creates a database with the
 * schema, which the program has not yet opened. The tests turn System.exit into a thrown Exit, so
 * a failed login and the window close can be checked inside the test JVM. Each menu item is
 * clicked and the top-level windows it opens are recorded. Method-name order puts the main login
 * first, while DBSingleton is not yet connected.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import ass.DBSingleton;
import ass.PasswordDialog;
import ass.PasswordDialog2;

/** The main window: the login, every menu item, About and closing the window. */
// by name: the main login needs DBSingleton not yet connected; the second login comes after it
@TestMethodOrder(MethodOrderer.MethodName.class)
class Ekk1MainTest {

  /** System.exit, caught with its status. */
  static class Exit extends SecurityException {
    /**
     * This is the status passed to System.exit, kept for the assertions.
     */
    final int status;

    Exit(int status) {
      this.status = status;
    }
  }


  /** Starts the program as its main does, answering the login with its own 確定. */
  static Ekk1Main start(String host, String fdir, String pwd) {
    // The handler is registered before main opens the dialog. It fills host, path, user SA and the
    // password, then presses the dialog's default button.
    FormDb.whenShown(w -> w instanceof PasswordDialog, w -> {
      PasswordDialog d = (PasswordDialog) w;
      d.tfHost.setText(host);
      d.tfFdir.setText(fdir);
      d.tfUser.setText("SA");
      d.pfPwd.setText(pwd);
      d.getRootPane().getDefaultButton().doClick();
    });
    Ekk1Main.main(new String[0]);
    // After main returns, the first showing Ekk1Main among all windows is taken as the program's
    // window.
    for (Window w : Window.getWindows())
      if (w instanceof Ekk1Main && w.isShowing()) return (Ekk1Main) w;
    throw new AssertionError("no main window");
  }

  /** A new database with the tables of c:/java/ekk3.sql, not yet opened by the program. */
  static String db() throws Exception {
    String path = FormDb.empty();
    // The schema file is split on semicolons. Each piece that is not blank runs as one statement,
    // and the connection is closed before the path is returned.
    try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + path, "SA", "")) {
      for (String s : Files.readString(Path.of("c:/java/ekk3.sql")).split(";"))
        if (!s.isBlank()) c.createStatement().execute(s);
    }
    return path;
  }

  @Test
  void loginOpensEveryMenuItemAndClosingEnds() throws Exception {
    // checkPermission allows every other action. Only checkExit throws, so System.exit turns into
    // an Exit that carries its status.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {}

      public void checkExit(int status) {
        throw new Exit(status);
      }
    });
    try {
      loginMenusAndClose();
    } finally {
      // The manager is removed even if the flow fails, so exits in later tests are not
      // intercepted.
      System.setSecurityManager(null);
    }
  }

  /** The login without a path field takes the database account, and no other. */
  @Test
  void secondLoginTakesTheDatabaseAccount() throws Exception {
    // In an empty database, the account is SA with an empty password. So the password "nosuch"
    // must fail and "" must succeed.
    FormDb.empty();
    PasswordDialog2 d = new PasswordDialog2(null);
    for (String pwd : new String[] {"nosuch", ""}) {
      // One handler is registered per attempt, before show2 opens the same dialog again.
      FormDb.whenShown(w -> w == d, w -> {
        d.tfUser.setText("SA");
        d.pfPwd.setText(pwd);
        d.getRootPane().getDefaultButton().doClick();
      });
      d.show2();
      assertEquals(pwd.isEmpty(), d.succeeded());
    }
    d.dispose();
  }

  void loginMenusAndClose() throws Exception {
    String path = db();
    PrintStream out = System.out;
    ByteArrayOutputStream said = new ByteArrayOutputStream();
    // Standard output is captured so the login's cancel message can be checked.
    System.setOut(new PrintStream(said, true));
    // A wrong password ends the program with status 1. Standard output is restored before the
    // assertions, so a failure can still print normally.
    Exit wrong = assertThrows(Exit.class, () -> start("", path, "nosuch"));
    System.setOut(out);
    assertEquals(1, wrong.status);
    assertTrue(said.toString().contains("User cancelled login"));
    Ekk1Main f = start("", path, "");
    JMenuBar mb = f.getJMenuBar();
    List<String> opened = new ArrayList<>();
    // Every menu but the last is walked here. The last menu holds About, which is checked
    // separately below.
    for (int m = 0; m < mb.getMenuCount() - 1; m++)
      for (Object o : mb.getMenu(m).getMenuComponents()) {
        JMenuItem item = (JMenuItem) o;
        // This item ends the program, and Ekk1000Test checks it in its own JVM.
        if (item.getText().equals("結束作業")) continue;  // Ekk1000Test
        List<Window> before = Arrays.asList(Window.getWindows());
        item.doClick();
        for (Window w : Window.getWindows())
          if (!before.contains(w) && w.isShowing() && w.getOwner() == null) {
            opened.add(w.getClass().getName());
            w.dispose();
          }
      }
    // The expected list follows the menu order, one form per item.
    assertEquals(Arrays.asList("Ekk9005", "Ekk9002", "Ekk9004", "Ekk1001", "Ekk1006", "Ekk1007",
        "Ekk1008", "Ekk1009", "Ekk1010", "Ekk1011", "Ekk1012", "Ekk1013", "Ekk1002", "Ekk1003",
        "Ekk1004", "Ekk1005", "Ekk1014", "Ekk4001", "Ekk4012", "Ekk4002", "Ekk4010", "Ekk4006",
        "Ekk4007", "Ekk4004", "Ekk4008", "Ekk4011", "Ekk4005", "Ekk4013", "Ekk4014"), opened);

    String[] about = {null};
    // The first window shown next is the About dialog. Setting the pane's value to OK closes it,
    // and its message is kept for the check.
    FormDb.whenShown(w -> true, w -> {
      JOptionPane p = FormDb.find(w, JOptionPane.class, x -> true);
      about[0] = String.valueOf(p.getMessage());
      p.setValue(JOptionPane.OK_OPTION);
    });
    mb.getMenu(mb.getMenuCount() - 1).getItem(0).doClick();
    assertEquals("This is an example\nof using menus", about[0]);

    // Closing the main window must end the program with status 0 after closing the shared
    // connection.
    Exit e = assertThrows(Exit.class, () -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
    assertEquals(0, e.status);
    assertTrue(DBSingleton.getDBConnect().isClosed());
  }
}
