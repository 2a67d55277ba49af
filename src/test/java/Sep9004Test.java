/*
 * Tests the Sep9004 form, which turns the rows of a query into insert statements for a named
 * table, against a fresh database reached through the odbc.addwork2 property. database() fills
 * sexf once before all tests, and each test builds its own form on the event thread, sets the
 * table name and query fields and clicks the search button. Dialogs the form opens are answered
 * from a background thread that polls for a showing JDialog, so answer or choose must be called
 * before the click that opens the dialog.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import ass.DBSingleton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Sep9004 over the ODBC stand-in (stubs/sun/jdbc/odbc), with addwork2 mapped to a fresh database.
class Sep9004Test {

	static final String DIR = "target/sep9004";
	static Connection con;

	@BeforeAll
	static void database() throws Exception {
		new File(DIR).mkdirs();
		// The hsqldb file URL built from FormDb.fresh() is set as odbc.addwork2 only after the
		// rows are in, and the stub driver maps jdbc:odbc:addwork2 to it.
		String url = "jdbc:hsqldb:file:" + FormDb.fresh();
		con = DBSingleton.getDBConnect();
		PreparedStatement ps = con.prepareStatement("insert into sexf(sexno, sexna) values(?, ?)");
		// The apostrophe in O'Neil checks quoting: the generated statement must carry it doubled,
		// as 'O''Neil', and still insert back as O'Neil.
		String[][] rows = { { "1", "男" }, { "2", "O'Neil" } };
		for (String[] r : rows) {
			ps.setString(1, r[0]);
			ps.setString(2, r[1]);
			ps.executeUpdate();
		}
		System.setProperty("odbc.addwork2", url);
	}

	/**
	 * Depth-first search that returns the first component of type k, the root itself included, or
	 * null when none is found.
	 */
	static <T> T find(Component c, Class<T> k) {
		if (k.isInstance(c))
			return k.cast(c);
		if (c instanceof Container)
			for (Component e : ((Container) c).getComponents()) {
				T t = find(e, k);
				if (t != null)
					return t;
			}
		return null;
	}

	// answers the next dialog that shows, on the event thread
	static void answer(Consumer<JDialog> act) {
		new Thread(() -> {
			// Polls up to 200 times at 50 ms, about ten seconds; it hands over the first showing
			// JDialog, and if none shows the thread just ends and the test fails on its later
			// assertions.
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						SwingUtilities.invokeLater(() -> act.accept((JDialog) w));
						return;
					}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	static void choose(File f) {
		answer(d -> {
			JFileChooser fc = find(d, JFileChooser.class);
			// Selecting the file and approving closes the chooser dialog, so the form goes on to
			// read or write f.
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
	}

	static Sep9004 form() throws Exception {
		Sep9004[] f = new Sep9004[1];
		SwingUtilities.invokeAndWait(() -> f[0] = new Sep9004());
		return f[0];
	}

	@Test
	void searchSaveClearOpen() throws Exception {
		Sep9004 f = form();
		File out = new File(DIR, "sexf.sql").getAbsoluteFile();
		SwingUtilities.invokeAndWait(() -> {
			f.txtss13.setText("sexf");
			f.txtss1.setText("select sexno, sexna from sexf order by sexno");
			f.cmdbutton.doClick();
		});
		String sql = f.text.getText();
		assertEquals("insert into sexf( SEXNO,SEXNA)   values('1','男');\n"
				+ "insert into sexf( SEXNO,SEXNA)   values('2','O''Neil');\n", sql);
		// the statements stay in view beside the size toolbar; the rows are in the second tab
		BorderLayout bl = (BorderLayout) f.getContentPane().getLayout();
		assertSame(f.jtp, bl.getLayoutComponent(BorderLayout.CENTER));
		assertTrue(bl.getLayoutComponent(BorderLayout.EAST) instanceof JToolBar);
		assertEquals(0, f.jtp.getSelectedIndex());
		JTable t = find(f.jtp, JTable.class);
		assertEquals("SEXNA", t.getColumnName(1));
		assertEquals("O'Neil", t.getValueAt(1, 1));

		choose(out);
		// The modal chooser blocks inside doClick while Swing keeps dispatching events, so the
		// invokeLater from answer can run and invokeAndWait returns only once the file is written.
		SwingUtilities.invokeAndWait(() -> f.getJMenuBar().getMenu(0).getItem(1).doClick()); // 儲存檔案
		assertEquals(sql, new String(Files.readAllBytes(out.toPath())));
		// the saved statements put the rows back as they were
		Statement st = con.createStatement();
		st.executeUpdate("delete from sexf");
		// Splitting on ";\n" gives each statement without its semicolon, and split drops the empty
		// trailing piece.
		for (String s : sql.split(";\n"))
			st.executeUpdate(s);
		ResultSet rs = st.executeQuery("select sexna from sexf where sexno = '2'");
		assertTrue(rs.next());
		assertEquals("O'Neil", rs.getString(1));

		SwingUtilities.invokeAndWait(() -> f.cmdclear.doClick());
		assertEquals("", f.text.getText());

		choose(out);
		SwingUtilities.invokeAndWait(() -> f.getJMenuBar().getMenu(0).getItem(0).doClick()); // 開啟檔案
		assertEquals(sql, f.text.getText());
	}

	@Test
	void dateAndDecimalColumns() throws Exception {
		Statement st = con.createStatement();
		st.execute("create table feef(feeno varchar(10), feedate date, amount decimal(10,2), cnt smallint)");
		st.execute("insert into feef values('1', DATE '2024-03-01', 12.50, 3)");
		st.execute("insert into feef(feeno) values('2')");
		Sep9004 f = form();
		SwingUtilities.invokeAndWait(() -> {
			f.txtss13.setText("feef");
			f.txtss1.setText("select * from feef order by feeno");
			f.cmdbutton.doClick();
		});
		String sql = f.text.getText();
		// Row 2 set only feeno, so its other three columns come out as unquoted NULL; the date,
		// decimal and smallint values are quoted strings that the database converts back on
		// insert.
		assertEquals("insert into feef( FEENO,FEEDATE,AMOUNT,CNT)   values('1','2024-03-01','12.50','3');\n"
				+ "insert into feef( FEENO,FEEDATE,AMOUNT,CNT)   values('2',NULL,NULL,NULL);\n", sql);
		st.execute("delete from feef");
		for (String s : sql.split(";\n"))
			st.executeUpdate(s);
		ResultSet rs = st.executeQuery("select feedate, amount, cnt from feef where feeno = '1'");
		assertTrue(rs.next());
		assertEquals("2024-03-01 12.50 3", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
	}

	@Test
	void blankSearchRefused() throws Exception {
		Sep9004 f = form();
		Object[] msg = new Object[1];
		answer(d -> {
			msg[0] = find(d, JOptionPane.class).getMessage();
			// The first button found in the message dialog is pressed to close it.
			find(d, JButton.class).doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			f.txtss13.setText("sexf");
			// A query of only spaces counts as blank, so the warning shows and no statements are
			// produced.
			f.txtss1.setText("  ");
			f.cmdbutton.doClick();
		});
		assertEquals("搜尋文字不可空白", msg[0]);
		assertEquals("", f.text.getText());
	}
}
