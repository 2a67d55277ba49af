/*
 * A Swing window that runs a SQL query typed by the user against an ODBC data source, shows the
 * rows as a table in a second tab and writes one INSERT statement per row into a text pane. The
 * search button calls getTable, which runs the query and hands the result to displayResultSet; for
 * each row, that method starts an INSERT header in msql, and getNextRow finishes the statement
 * with the row's values and appends it to the pane. The fields msql and mcomma carry that
 * statement between the two methods. The pane's text can be saved to a file or extended from one.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The single window handles its own menu, button and checkbox events. A database connection opened
 * in the constructor serves every search.
 */
class Sep9004 extends JFrame implements ActionListener, ItemListener {

	private Connection con;
	private Statement statement;
	private ResultSet resultSet;
	private ResultSetMetaData rsMetaData;
	private JTable table;

	/**
	 * The INSERT statement being built. displayResultSet resets it for each row with the column
	 * list, and getNextRow appends the values and the closing ");".
	 */
	String msql;
	/**
	 * The separator written before the next column or value. It is empty before the first item and
	 * "," after it, so no list starts with a comma.
	 */
	String mcomma;

	JTextField txtss1;
	JTextField txtss41;
	JTextField txtss13;
	JTextPane text, text2, text41;
	GridLayout cardLayout1;

	JPanel textPanel2, p1, p2, p4, p5, p8, p41, p411;
	JButton cmdbutton, cmdbutton2, cmdclear, cmdbutton41, cmdclear41;
	JCheckBox ChkSet1;
	JButton ButSelec, ButSele1, ButSele2, ButSele3, ButSele4, ButSele51, ButSele52, ButSele6, ButSele7, ButSele8,
			ButSele9;
	JTextArea txtaa1;
	JScrollPane scroll2, scroll3, scroll41;

	FileDialog openDialog, saveDialog;

	Font fn1, fn;

	final JFileChooser myFileChooser = new JFileChooser();
	JButton but[], kkbut;

	JFrame jf1;
	Applet app = new Applet();
	Graphics gt;

	String kp = null;
	JTabbedPane jtp; // 分隔多個Tab
	JLabel lblss1;
	JTable jt;

	Boolean msetchk = new Boolean(true);

	private Container container;
	private GridBagLayout gbLayout;
	private GridBagConstraints gbConstraints;

	GridBagConstraints c;
	int gridx;
	int gridy;
	int gridwidth;
	int gridheight;
	int anchor;
	int fill;
	int ipadx;
	int ipady;
	double weightx;
	double weighty;
	Insets inset;

	/**
	 * Font size for INSERT text that getNextRow appends. The toolbar combo changes it, which
	 * affects only rows appended afterwards.
	 */
	int msize = 14;

	private StringTokenizer tokenizer;
	private String currentToken;

	public String mtit = "SQL檔案查詢備份" + this.getClass().getName();

	public static void main(String args[]) {
		new Sep9004();
	}

	Sep9004() {

		setTitle(mtit);

		// The connection is opened once, before any component is built. If the driver or data
		// source is not found, the process exits with status 1 and no window appears.
		try {
			// 與ODBC資料連接
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			con = DriverManager.getConnection("jdbc:odbc:addwork2");

		} catch (ClassNotFoundException cnfex) {
			System.err.println("Failed to load JDBC/ODBC driver.");
			cnfex.printStackTrace();
			System.exit(1);
		} catch (SQLException sqlex) {
			System.err.println("Unable to connect");
			sqlex.printStackTrace();
			System.exit(1);
		}

		setFont(new Font("Courier", Font.PLAIN, msize));

		// Panel p5,p4,p1 設定
		p5 = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		p5.setLayout(layout);

		p4 = new JPanel();
		p4.setLayout(new BorderLayout());

		p1 = new JPanel();

		// txtss13 takes the target table name used in each generated INSERT. txtss1 takes the SQL
		// query, which getTable runs as typed.
		txtss13 = new JTextField(10);
		p1.add(txtss13);

		txtss1 = new JTextField(15);
		p1.add(txtss1);

		cmdclear = new JButton("清除");
		p1.add(cmdclear);
		cmdbutton = new JButton("搜尋");
		p1.add(cmdbutton);

		cmdbutton2 = new JButton("章節");
		p1.add(cmdbutton2);

		text = new JTextPane();
		scroll3 = new JScrollPane(text);

		p4.add(scroll3, BorderLayout.CENTER);

		cmdbutton.addActionListener(this);
		cmdbutton2.addActionListener(this);
		cmdclear.addActionListener(this);

		p4.add(p1, BorderLayout.NORTH);

		// Tab 0 holds the query fields and the INSERT text pane. displayResultSet adds or replaces
		// tab 1 with the result table.
		jtp = new JTabbedPane(JTabbedPane.TOP);
		jtp.add(p4, "取得SQL");
		getContentPane().add(jtp, BorderLayout.CENTER);

		JMenu jmb = buildFileMenu();
		JMenu jmbb = buildHelpMenu();
		JMenuBar jm = new JMenuBar();

		// --------- toolbar-------------
		JToolBar toolBar = buildToolBar();
		getContentPane().add(toolBar, BorderLayout.EAST);

		jm.add(jmb);
		jm.add(jmbb);

		setJMenuBar(jm);

		setSize(640, 480);

		jmb.addActionListener(this);
		jmbb.addActionListener(this);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		setVisible(true);

	}

	// 選單區
	protected JMenu buildFileMenu() {
		JMenu jmb = new JMenu("檔案(F)");
		jmb.setMnemonic('F');
		JMenuItem jmb1, jmb2, jmb3, jmb4;

		jmb1 = new JMenuItem("開啟檔案");
		jmb2 = new JMenuItem("儲存檔案");
		jmb3 = new JMenuItem("列印");
		jmb4 = new JMenuItem("離開");
		jmb.add(jmb1);
		jmb.add(jmb2);
		jmb.add(jmb3);
		jmb.add(jmb4);

		jmb1.addActionListener(this);
		jmb2.addActionListener(this);
		jmb3.addActionListener(this);
		jmb4.addActionListener(this);

		return jmb;

	}

	protected JMenu buildHelpMenu() {
		JMenu jmbb = new JMenu("說明(H)");
		jmbb.setMnemonic('H');

		return jmbb;

	}

	// 工具列

	public JToolBar buildToolBar() {

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(true);
		
		// The sizes offered for generated text. "14" is preselected to match the initial value of
		// msize.
		String source[] = { "8", "10", "12", "14", "16", "18", "20", "24", "26", "30", "36", "48", "72" };
		final JComboBox combo = new JComboBox(source);
		combo.setActionCommand("Size");
		combo.setSelectedItem("14");

		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				msize = Integer.parseInt(combo.getSelectedItem().toString());

			}
		});

		toolBar.add(combo);
		return toolBar;

	}

	public void actionPerformed(ActionEvent evt) {
		// Menu items are told apart by their label text and buttons by the source component. The
		// print item and the chapter button fall through with no action.
		if (evt.getActionCommand() == "離開") {
			System.exit(0);
		} else if (evt.getActionCommand() == "開啟檔案") {
			open();

		} else if (evt.getActionCommand() == "儲存檔案") {
			save();

		} else if (evt.getActionCommand() == "列印") {

		} else if (evt.getSource() == cmdbutton) {

			// A blank query is refused with a dialog before the database is touched.
			if (txtss1.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this, "搜尋文字不可空白");
			} else {

				getTable();

				repaint();
			}

		} else if (evt.getSource() == cmdclear) {

			text.setText("");
		}

	}

	/**
	 * The checkbox state is mirrored into msetchk: true while selected and false otherwise.
	 */
	public void itemStateChanged(ItemEvent evt) {

		// Checkbox的事件

		if (evt.getStateChange() == ItemEvent.SELECTED) {
			if (evt.getSource() == ChkSet1) {
				msetchk = new Boolean(true);
			}

		} else {
			if (evt.getSource() == ChkSet1) {
				msetchk = new Boolean(false);
			}
		}
	}

	public void open() {

		int returnVal, i = 0;
		String newl = null;

		returnVal = myFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {

			try {
				File f = myFileChooser.getSelectedFile();
				BufferedReader fin;
				fin = new BufferedReader(new FileReader(f.getAbsolutePath()));

				// readLine strips line terminators, so each line gets "\n" back. Loaded text goes
				// after the pane's existing content rather than replacing it.
				while ((newl = fin.readLine()) != null) {

					append(newl + "\n", null);

				}

				fin.close();

			} catch (IOException ioe) {
				System.out.println("Can not open." + ioe);
			}
		}

	}

	/**
	 * Inserts at the current document length, so text always goes to the end. A null attribute set
	 * gives unstyled text, and a BadLocationException is swallowed.
	 */
	protected void append(String str, AttributeSet attrs) {
		Document doc = text.getDocument();

		try {
			doc.insertString(doc.getLength(), str, attrs);
		} catch (BadLocationException e) {
		}

	}

	// 儲存檔案
	public void save() {
		int returnVal;
		returnVal = myFileChooser.showSaveDialog(this);

		try {
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File f;
				f = myFileChooser.getSelectedFile();

				PrintWriter fo;
				fo = new PrintWriter(new BufferedWriter(new FileWriter(f.getAbsolutePath())));

				// Writes the pane's whole plain text, replacing any existing file content. Styling
				// is not saved.
				fo.write(text.getText());

				fo.close();
			}
		} catch (IOException ioe) {
			System.out.println("Can not access file." + ioe);
		}
	}

	// 列印

	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		// Only page 0 exists, and it is the frame painted onto the printer graphics.
		if (pageIndex > 0)
			return Printable.NO_SUCH_PAGE;
		Graphics2D g2d = (Graphics2D) g;
		this.paint(g2d);
		return Printable.PAGE_EXISTS;

	}



	private void getTable() {
		try {

			// Each search creates a new Statement, and the result set replaces the one held in the
			// field.
			String mmSql = txtss1.getText();

			statement = con.createStatement();

			resultSet = statement.executeQuery(mmSql);

			displayResultSet(resultSet);

		} // end try

		catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
	} // end method getTable

	private void displayResultSet(ResultSet rs) throws SQLException {

		// This next() both checks for rows and moves to the first one, so the do-while below
		// starts on a valid row. With no rows, a dialog shows and the title changes, but the
		// previous result tab stays.
		if (!rs.next()) {
			JOptionPane.showMessageDialog(this, "ResultSet contained no records");
			setTitle("No records to display");
			return;
		}

		// next() call in above if statement advances cursor to the first
		// record -- if there is one -- in ResultSet

		Vector columnHeads = new Vector();
		Vector rows = new Vector();

		try {
			// get meta data for ResultSet
			ResultSetMetaData rsMetaData = rs.getMetaData();
			// JDBC column indexes start at 1, so the loop runs from 1 through getColumnCount().
			for (int i = 1; i <= rsMetaData.getColumnCount(); ++i)
				columnHeads.addElement(rsMetaData.getColumnName(i));

			// obtain data from ResultSet
			do {
				// For table emp with columns ID and NAME, this builds "insert into emp( ID,NAME)
				// ". For the row 7, O'Neil, getNextRow then completes it as "insert into emp(
				// ID,NAME)   values(7,'O''Neil');".
				msql = "insert into "+txtss13.getText()+"( ";
				mcomma = "";
				for (int i = 1; i <= rsMetaData.getColumnCount(); ++i) {
					msql = msql + (	mcomma + rsMetaData.getColumnName(i));
					mcomma = ",";
				}
				msql = msql + ")  ";
				
				// Must run after the header above is built, because getNextRow appends to msql and
				// outputs the finished statement.
				rows.addElement(getNextRow(rs, rsMetaData));
			} while (rs.next());

			// create table with database data

			table = new JTable(rows, columnHeads);
			JScrollPane scroll = new JScrollPane(table);

			// the table takes the second tab, the last search's table if any; the INSERT text stays in view
			Container contentPane = getContentPane();
			// Removes the previous search's table, so there are at most two tabs.
			if (jtp.getTabCount() > 1) jtp.remove(1);
			jtp.add(scroll, "查詢結果");
			contentPane.validate();

		} // end try

		catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}

	} // end method displayResultSet

	private Vector getNextRow(ResultSet rs, ResultSetMetaData rsmd) throws SQLException {
		Vector currentRow = new Vector();

		String mela = "";
		// Every generated line is black, bold and at the size selected when the row is read.
		SimpleAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setForeground(attr, Color.black);
		StyleConstants.setBold(attr, true);
		StyleConstants.setFontSize(attr, msize);

		msql = msql + " values(";
		mcomma = "";
		for (int i = 1; i <= rsmd.getColumnCount(); ++i) {
			switch (rsmd.getColumnType(i)) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				mela = rs.getString(i);

				// wasNull refers to the getter just called. Both NULL and the empty string become
				// "' '", a one-space literal, not SQL NULL.
				if (rs.wasNull())

					msql = msql + (mcomma + "' '");

				else if (!mela.equals(""))
					// single quotes inside the value are doubled for the SQL literal
					msql = msql + (mcomma + "'" + mela.replace("'", "''") + "'");

				else

					msql = msql + (mcomma + "' '");

				break;
			case Types.INTEGER:
				// INTEGER values are read as long, and a database NULL is written as the unquoted
				// keyword NULL.
				long my = rs.getLong(i);

				if (rs.wasNull())
					msql = msql + (mcomma + "NULL");

				else
					msql = msql + (mcomma + my);

				break;
			case Types.REAL:
				float ff = rs.getFloat(i);

				if (rs.wasNull())
					msql = msql + (mcomma + "NULL");

				else
					msql = msql + (mcomma + ff);

				break;
			case Types.DOUBLE:
				double d = rs.getDouble(i);

				if (rs.wasNull())

					msql = msql + (mcomma + "NULL");

				else

					msql = msql + (mcomma + d);

				break;

			default:
				// other types (DATE, DECIMAL, ...) as their text in quotes, which the database converts back
				System.out.println("Type was: " + rsmd.getColumnTypeName(i));
				mela = rs.getString(i);
				msql = msql + (mcomma + (rs.wasNull() ? "NULL" : "'" + mela.replace("'", "''") + "'"));
			}
			// Table cells always come from getString, whatever SQL form the value took above.
			currentRow.addElement(rs.getString(i));
			mcomma = ",";
		}

		msql = msql+");";

		
		    // Each finished statement goes into the pane on its own line.
		    append(msql, attr);
		    append("\n", attr);
		 

		return currentRow;

	} // end method getNextRow


	/**
	 * Only shows and repaints the window. No data is copied.
	 */
	public void copy() {

		setVisible(true);
		repaint();

	} // copy

} // end of class
