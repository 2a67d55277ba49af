/*
 * Tests the lookup dialogs, the QueryFunction1 subclasses, as a form opens them. show posts the
 * modal showQuery to the event thread and polls until the dialog is visible. The test then works
 * the dialog through edt, whose tasks the modal dialog's own event loop keeps running, and
 * awaitClosed waits until showQuery has returned. The database is built once with a few rows in
 * every table a lookup reads. Several tests loop over all eighteen lookups in LOOKUPS, each made
 * by reflection, to check searching, picking, OK with no row, reopening, failed searches and
 * statements being closed.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ass.DBSingleton;
import util.QueryFunction1;

/** The lookups as a form opens them: showQuery blocks (modal) while the test works the dialog on the event thread. */
class LookupTest {
  /**
   * Owner passed to every lookup's constructor; it is never shown.
   */
  static JFrame owner = new JFrame();
  /**
   * Set on the event thread once showQuery returns and read by the test thread, hence atomic.
   */
  AtomicBoolean closed = new AtomicBoolean();

  @BeforeAll
  static void db() throws Exception {
    FormDb.fresh();
    PreparedStatement p = DBSingleton.getDBConnect().prepareStatement("insert into typef (typeno, typena) values (?,?)");
    for (String[] r : new String[][] {{"01", "教友"}, {"02", "慕道友"}, {"11", "其他"}}) {
      p.setString(1, r[0]);
      p.setString(2, r[1]);
      p.executeUpdate();
    }
    p = DBSingleton.getDBConnect().prepareStatement("insert into membf (membno, familyno, membna) values (?,?,?)");
    for (String[] r : new String[][] {{"M01", "F9", "王大明"}, {"M02", "F9", "王小明"}, {"M03", "F1", "李四"}}) {
      for (int i = 0; i < 3; i++) p.setString(i + 1, r[i]);
      p.executeUpdate();
    }
    // areaf and userf are made here; the other tables come from the schema fresh ran.
    FormDb.sql("create table areaf (areano varchar(100), areana varchar(100))", "insert into areaf values ('A1','北區')",
        "create table userf (userno varchar(100), userna varchar(100), passwd varchar(100))", "insert into userf values ('U1','甲','')",
        "insert into sexf values ('1','男')", "insert into churchf values ('C1','聖家堂')", "insert into fatherf values ('P1','甲神父')",
        "insert into famextf values ('E1','長子')", "insert into jobf values ('J1','教師')", "insert into posf values ('S1','會長')",
        "insert into orgf values ('O1','聖詠團')", "insert into orgmbf (orgno, membno) values ('O1','M01')",
        "insert into baptf (baptno, membno) values ('B1','M01')", "insert into conff (confno, membno) values ('K1','M01')",
        "insert into marryf (marryno, membnom, membnof) values ('W1','M01','M02')", "insert into dief (dieno, membno) values ('D1','M03')");
  }

  /** The lookups, each with the table its search reads. */
  static final String[][] LOOKUPS = {{"Areano", "areaf"}, {"Baptno", "baptf"}, {"Churchno", "churchf"}, {"Confno", "conff"},
      {"Dieno", "dief"}, {"Famextno", "famextf"}, {"Familyno", "membf"}, {"Fatherno", "fatherf"}, {"Jobno", "jobf"}, {"Marryno", "marryf"},
      {"Membna", "membf"}, {"Membno", "membf"}, {"Orgmbno", "orgmbf"}, {"Orgno", "orgf"}, {"Posno", "posf"}, {"Sexno", "sexf"},
      {"Typeno", "typef"}, {"Userno", "userf"}};

  static QueryFunction1 lookup(String name) throws Exception {
    // The class name is QueryFunction followed by the lookup's name, e.g. QueryFunctionTypeno,
    // built through its Component constructor.
    return (QueryFunction1) Class.forName("QueryFunction" + name).getConstructor(Component.class).newInstance(owner);
  }

  void show(QueryFunction1 q) throws Exception {
    closed.set(false);
    SwingUtilities.invokeLater(() -> {
      q.showQuery();
      // Runs only after the modal showQuery returns, so it marks the dialog closed.
      closed.set(true);
    });
    // Gives up after 250 polls of 20 ms, five seconds.
    for (int i = 0; !q.isShowing(); i++) {
      assertTrue(i < 250, "dialog not shown");
      Thread.sleep(20);
    }
  }

  void awaitClosed() throws Exception {
    for (int i = 0; !closed.get(); i++) {
      assertTrue(i < 250, "dialog still open");
      Thread.sleep(20);
    }
  }

  /** The window's close button. */
  void closeBox(QueryFunction1 q) throws Exception {
    // The same event the window's close box sends, followed by a wait for showQuery to return.
    edt(() -> q.dispatchEvent(new WindowEvent(q, WindowEvent.WINDOW_CLOSING)));
    awaitClosed();
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  static void press(JTextField f, int key) {
    // A key press sent straight to the field, as the keyboard would deliver it.
    f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
  }

  @Test
  void typenoSearchOkDoubleClickCancel() throws Exception {
    QueryFunctionTypeno q = new QueryFunctionTypeno(owner);
    show(q);
    edt(() -> {
      q.txtss1.setText("0");
      q.butss1.doClick();
    });
    // Code 0 matches 01 and 02 but not 11, so 02 is row 1.
    assertEquals(2, q.m_mode1.getRowCount());
    assertEquals("02", q.m_mode1.getValueAt(1, 0));
    edt(() -> {
      q.m_table.setRowSelectionInterval(1, 1);
      q.OK.doClick();
    });
    awaitClosed();
    assertTrue(q.getResult());
    assertEquals(List.of("02"), q.getResultValue());

    show(q);
    edt(() -> {
      q.txtss2.setText("其");
      q.butss2.doClick();
    });
    assertEquals(1, q.m_mode1.getRowCount());
    edt(() -> {
      q.m_table.setRowSelectionInterval(0, 0);
      // A click count of 2 is a double click, which picks the selected row, 11 for 其他.
      q.m_table.dispatchEvent(new MouseEvent(q.m_table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
    });
    awaitClosed();
    assertTrue(q.getResult());
    assertEquals(List.of("11"), q.getResultValue());

    show(q);
    // butss4 closes without a pick: the result is false and the value empty.
    edt(() -> q.butss4.doClick());
    awaitClosed();
    assertFalse(q.getResult());
    assertTrue(q.getResultValue().isEmpty());
  }

  /** QueryFunction1 hands the dialog's text fields' keys to the lookup: Enter reloads, Esc closes. */
  @Test
  void enterReloadsEscCloses() throws Exception {
    QueryFunctionTypeno q = new QueryFunctionTypeno(owner);
    show(q);
    edt(() -> {
      q.txtss1.setText("1");
      press(q.txtss1, KeyEvent.VK_ENTER);
    });
    // Enter with 1 lists only 11, so this search does not match 01.
    assertEquals(1, q.m_mode1.getRowCount());
    assertEquals("11", q.m_mode1.getValueAt(0, 0));
    // Esc in the other text field closes the dialog too.
    edt(() -> press(q.txtss2, KeyEvent.VK_ESCAPE));
    awaitClosed();
    assertFalse(q.isDisplayable());
    assertFalse(q.getResult());
  }

  /** Its first column is familyno, but the pick is the row's membno. */
  @Test
  void membnoReturnsMembno() throws Exception {
    QueryFunctionMembno q = new QueryFunctionMembno(owner);
    show(q);
    edt(() -> {
      q.txtss2.setText("王");
      q.butss1.doClick();
    });
    // 王 matches 王大明 and 王小明, both in family F9; row 1 is M02.
    assertEquals(2, q.m_mode1.getRowCount());
    assertEquals("F9", q.m_mode1.getValueAt(1, 0));
    edt(() -> {
      q.m_table.setRowSelectionInterval(1, 1);
      q.OK.doClick();
    });
    awaitClosed();
    assertEquals(List.of("M02"), q.getResultValue());
  }

  /** OK with rows listed but none selected, or after a row was selected and a search then listed none, leaves each lookup open. */
  @Test
  void okWithoutRowKeepsLookupOpen() throws Exception {
    for (String[] l : LOOKUPS) {
      QueryFunction1 q = lookup(l[0]);
      JTable t = FormDb.find(q, JTable.class, x -> true);
      show(q);
      edt(() -> {
        FormDb.button(q, "代碼").doClick();
        FormDb.button(q, "OK").doClick();
      });
      assertTrue(t.getRowCount() > 0 && q.isShowing(), l[0]);
      edt(() -> {
        t.setRowSelectionInterval(0, 0);
        // The first text field gets zz so the next search lists no rows, although row 0 was
        // selected before it.
        FormDb.find(q, JTextField.class, x -> true).setText("zz");
        FormDb.button(q, "代碼").doClick();
        FormDb.button(q, "OK").doClick();
      });
      // The earlier selection must not count as a pick once the table is empty.
      assertTrue(t.getRowCount() == 0 && q.isShowing(), l[0]);
      closeBox(q);
    }
  }

  /** Shown again after a pick, a lookup starts with nothing picked: OK before a search leaves it open, closing it reports no pick. */
  @Test
  void shownAgainAfterPickStartsUnpicked() throws Exception {
    for (String[] l : LOOKUPS) {
      QueryFunction1 q = lookup(l[0]);
      show(q);
      edt(() -> {
        FormDb.button(q, "代碼").doClick();
        FormDb.find(q, JTable.class, t -> true).setRowSelectionInterval(0, 0);
        FormDb.button(q, "OK").doClick();
      });
      awaitClosed();
      assertTrue(q.getResult(), l[0]);
      show(q);
      // OK pressed at once on the reopened dialog, before any search.
      edt(() -> FormDb.button(q, "OK").doClick());
      assertTrue(q.isShowing(), l[0]);
      closeBox(q);
      // Closing with the close box reports no pick, although the earlier showing ended with one.
      assertFalse(q.getResult(), l[0]);
      assertTrue(q.getResultValue().isEmpty(), l[0]);
    }
  }

  /** A search that fails (its table gone) is told in a message, and the program goes on. */
  @Test
  void failedSearchIsToldAndProgramGoesOn() throws Exception {
    for (String[] l : LOOKUPS) {
      if (l[1].equals("membf")) continue; // these print a failed search and list nothing
      QueryFunction1 q = lookup(l[0]);
      show(q);
      AtomicBoolean told = new AtomicBoolean();
      // Set up before the search, so the first window that is not a lookup, the error message, is
      // answered with its first button.
      FormDb.whenShown(w -> !(w instanceof QueryFunction1), w -> {
        told.set(true);
        FormDb.find(w, JButton.class, b -> true).doClick();
      });
      // The rename makes the search fail; the finally names the table back even when the click
      // throws.
      FormDb.sql("alter table " + l[1] + " rename to gone");
      try {
        edt(() -> FormDb.button(q, "代碼").doClick());
      } finally {
        FormDb.sql("alter table gone rename to " + l[1]);
      }
      assertTrue(told.get() && q.isShowing(), l[0]);
      closeBox(q);
    }
  }

  /** Each search closes its statement and result set once the rows are read. */
  @Test
  void searchClosesItsStatement() throws Exception {
    for (String[] l : LOOKUPS) {
      QueryFunction1 q = lookup(l[0]);
      edt(() -> FormDb.button(q, "代碼").doClick());
      // The private stmt and rs fields are read by reflection; the search runs without the dialog
      // shown.
      Field st = q.getClass().getDeclaredField("stmt"), rs = q.getClass().getDeclaredField("rs");
      st.setAccessible(true);
      rs.setAccessible(true);
      assertTrue(((Statement) st.get(q)).isClosed() && ((ResultSet) rs.get(q)).isClosed(), l[0]);
      q.dispose();
    }
  }

  /** A member with no address, family number or phone is listed while the boxes are empty. */
  @Test
  void memberWithoutAddressOrPhoneListed() throws Exception {
    // M04 has null phone, mobile, address and family number.
    FormDb.sql("insert into membf (membno, membna, htel, mobil, caddr, familyno) values ('M04','趙六',null,null,null,null)");
    for (String n : new String[] {"Familyno", "Membna", "Membno"}) {
      QueryFunction1 q = lookup(n);
      JTable t = FormDb.find(q, JTable.class, x -> true);
      edt(() -> FormDb.button(q, "代碼").doClick());
      boolean listed = false;
      for (int i = 0; i < t.getRowCount(); i++)
        for (int j = 0; j < t.getColumnCount(); j++) listed |= "M04".equals(t.getValueAt(i, j));
      assertTrue(listed, n);
      q.dispose();
    }
  }
}
