/*
 * Offers a pick list of area codes and names from table areaf in a window opened by showQuery or
 * showQuery2 and read afterwards through getResult and getResultValue. The two text fields filter
 * the rows, and the code and name buttons reload them sorted by that column through sortorder,
 * which refills the shared rowData vector that the table displays. Choosing a row and pressing OK
 * stores that row's code, hides the window, shows the component passed to the constructor again
 * and sets the result flag; closing the window instead leaves the flag false.
 */
import ass.DBSingleton;

import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import util.BuildMySql;
import util.FRecordSet;
import util.Ffield;
import util.QueryFunction1;

public class QueryFunctionAreano extends QueryFunction1 implements
		ActionListener {
	Ffield areanoField;
	Ffield areanaField;
	Ffield field2, field3, field4, field5, field6;
	Ffield field7, field8, field9, field10, field11, field12;
	FRecordSet frs1;
	BuildMySql code = new BuildMySql();

	JTextField jaa;
	JLabel lblss1, lblss2;
	JTextField txtss1, txtss2;
	JButton butss1, butss2;
	JButton OK;

	Component tf;
	JTable jt;
	int selint;
	Vector head = new Vector();// title
	Vector selActno;
	Vector rowField = new Vector();
	Vector rowData = new Vector();
	boolean result = false;
	boolean more;
	Connection con;
	ResultSet rs;
	Statement stmt;

	public QueryFunctionAreano(Component tf) {

		selint = 1;
		String searchV = new String("");
		head.clear();
		head.addElement("代碼");
		head.addElement("名稱");
		int sbit = 0;
		this.tf = tf;
		rowField = new Vector();
		rowData = new Vector();
		selActno = new Vector();
		// frs1 describes the two columns of areaf and is handed, together with each result set, to
		// code.moveSqlToVector to fill rowData.
		frs1 = new FRecordSet("areaf");
		frs1.add(areanoField = new Ffield(txtss1, "areano", true, 2));
		frs1.add(areanaField = new Ffield(txtss1, "areana", false, 2));
		frs1.addCond(areanoField);
		frs1.addOrderBy(areanoField);
		/** ********預設Panel********** */
		// --------------
		lblss1 = new JLabel("代碼");
		lblss2 = new JLabel("名稱");
		txtss1 = new JTextField("", 5);
		txtss2 = new JTextField("", 10);
		Panel pnA = new Panel();
		pnA.add(lblss1);
		pnA.add(txtss1);
		pnA.add(lblss2);
		pnA.add(txtss2);
		// --------------
		// table
		getContentPane().add("North", pnA);
		// The table is built over the same rowData and head vectors, so clearing or refilling
		// rowData changes what it shows once it is redrawn.
		jt = new JTable(rowData, head);
		jt.setRowSelectionAllowed(true);
		JScrollPane jsp = new JScrollPane(jt);
		getContentPane().add(jsp, "Center");
		// button
		butss1 = new JButton("代碼");
		butss2 = new JButton("簡稱");
		OK = new JButton("OK");
		Panel ps1 = new Panel();
		ps1.add(butss1);
		ps1.add(butss2);
		ps1.add(OK);
		// --------------
		getContentPane().add("South", ps1);
		// ----------
		OK.addActionListener(this);
		butss1.addActionListener(this);
		butss2.addActionListener(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
				// Closing disposes this window and brings back the component passed in, without
				// recording a selection.
				QueryFunctionAreano.this.tf.setVisible(true);
			}// windowClosing
		});

	}// QueryFunctionAreano

	/********************** showQuery ***********************************/
	public void showQuery() {
		// Each opening resets the result flag, the stored codes and the rows, so the table starts
		// empty until a sort button is pressed.
		result = false;
		rowField.clear();
		rowData.clear();
		jt.clearSelection();
		selActno.clear();
		setBounds(100, 100, 500, 300);
		setModal(true);
		setVisible(true);
		repaint();
		return;
	}// showQuery

	/******* showQuery2 ********/
	public void showQuery2() {
		result = false;
		rowField.clear();
		rowData.clear();
		selActno.clear();
		setBounds(100, 100, 500, 300);
		// Unlike showQuery, rows are loaded sorted by code before the window appears, filtered by
		// whatever the two fields still hold.
		sortorder(1);
		setModal(true);
		setVisible(true);
		repaint();

		return;
	}// showQuery2

	/********************** actionPerformed ***********************************/
	public void actionPerformed(ActionEvent evt) {

		Object b = evt.getSource();
		if (b == butss1)
			sortorder(1);
		if (b == butss2)
			sortorder(2);

		// With no row selected getSelectedRow returns -1 and OK does nothing; column 0 of each row
		// holds the code, and every accepted OK adds one more code to selActno.
		if (b == OK && jt.getSelectedRow() >= 0) {
			selActno.add(((Vector) rowData.get(jt.getSelectedRow()))
					.get(0));
			setVisible(false);
			tf.setVisible(true);
			result = true;
		}

	}// actionPerformed

	/********************** sortorder ***********************************/
	public void sortorder(int kk) {

		selint = 1;
		String gt = new String("");
		try {
			gt = "select areano,areana  from areaf ";
			// ----------------------------
			gt += " where areano like ? ";
			gt += " and areana like ?";
			// ----------------------------
			if (kk == 1)
				gt += " order by areano";
			else if (kk == 2)
				gt += " order by areana";
			// ---------
			con = DBSingleton.getDBConnect();
			// Any kk other than 1 or 2 leaves the query without an order by clause.
			PreparedStatement pstmt = con.prepareStatement(gt);
			// The code filter is a prefix match and the name filter a substring match: code "A1"
			// and an empty name bind "A1%" and "%%", listing every code that starts with A1.
			pstmt.setString(1, txtss1.getText().trim() + "%");
			pstmt.setString(2, "%" + txtss2.getText().trim() + "%");
			stmt = pstmt;
			rs = pstmt.executeQuery();

		} catch (Exception e) {
			System.out.println("|j" + gt + "|" + e.getMessage());
			// A failure while building or running the query is shown to the user, and the rows
			// listed stay as they were.
			JOptionPane.showMessageDialog(QueryFunctionAreano.this, e.getMessage());
			return;
		}
		System.out.println("=>" + gt);
		rowData.clear();
		jt.clearSelection();
		code.moveSqlToVector(rs, frs1, rowData);
		// The statement and result set are closed only after rowData has been filled from them; a
		// failure while closing is just printed.
		try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
		// updateUI redraws the table so that the refilled rows appear.
		jt.updateUI();
		// ---------
	}// sortorder

	public int getsel() {
		// The constructor and sortorder both set this to 1, so after any query it reads 1.
		return selint;
	}

	public Vector getResultValue() {
		return selActno;
	}

	public boolean getResult() {
		return result;
	}
}
