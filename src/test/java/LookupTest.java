import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ass.DBSingleton;
import util.QueryFunction1;

/** The lookups as a form opens them: showQuery blocks (modal) while the test works the dialog on the event thread. */
class LookupTest {
  static JFrame owner = new JFrame();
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
  }

  void show(QueryFunction1 q) throws Exception {
    closed.set(false);
    SwingUtilities.invokeLater(() -> {
      q.showQuery();
      closed.set(true);
    });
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

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  static void press(JTextField f, int key) {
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
      q.m_table.dispatchEvent(new MouseEvent(q.m_table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
    });
    awaitClosed();
    assertTrue(q.getResult());
    assertEquals(List.of("11"), q.getResultValue());

    show(q);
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
    assertEquals(1, q.m_mode1.getRowCount());
    assertEquals("11", q.m_mode1.getValueAt(0, 0));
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
    assertEquals(2, q.m_mode1.getRowCount());
    assertEquals("F9", q.m_mode1.getValueAt(1, 0));
    edt(() -> {
      q.m_table.setRowSelectionInterval(1, 1);
      q.OK.doClick();
    });
    awaitClosed();
    assertEquals(List.of("M02"), q.getResultValue());
  }
}
