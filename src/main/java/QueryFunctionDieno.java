/*
 * Shows a modal dialog for picking a record from the dief table. The user types filters for member
 * number, name and home phone, then presses a button or Enter. sortorder then runs a parameterised
 * query that joins dief with membf and churchf, copies the rows into DefaultTableModel2 through
 * BuildCodeSql.moveSqlToVector, and refreshes the JTable. Header clicks re-sort the loaded rows in
 * memory with StockComparator. Pressing OK on a selected row, or double-clicking a row, adds that
 * row's first column to selActno, sets result to true and hides the dialog, so callers read
 * getResult and getResultValue once showQuery returns.
 */
import ass.DBSingleton;

import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import util.BuildCodeSql;
import util.BuildMySql;
import util.FRecordSet;
import util.Ffield;
import util.QueryFunction1;

public class QueryFunctionDieno extends QueryFunction1 implements ActionListener,MouseListener
{
	/**
	 * Key field of dieRecords, registered as both its condition field and its order-by field.
	 */
	Ffield dieNoField;
	/**
	 * Maps each result column to a field when moveSqlToVector copies rows into rowData.
	 */
	FRecordSet dieRecords;

	Ffield ffield1;
	Ffield ffield2;
	Ffield ffield3;
	Ffield ffield4;
	Ffield ffield5;
	Ffield ffield6;
	Ffield ffield7;
	Ffield ffield8;
	Ffield ffield9;
	Ffield ffield10;
	Ffield ffield11;
	Ffield ffield12;

	/**
	 * Converter that fills rowData from a ResultSet according to dieRecords.
	 */
	BuildCodeSql code = new BuildMySql();
	JPanel extraPanel = new JPanel();

	JTextField unusedField;
	JLabel lblCode;
	JLabel lblName;
	JLabel lblPhone;
	JLabel lblSpare4;
	JLabel lblSpare5;
	JTextField txtCode;
	JTextField txtName;
	JTextField txtPhone;
	JTextField txtSpare4;
	JTextField txtSpare5;

	JButton btnCode;
	JButton btnName;
	JButton btnClear;
	JButton btnCancel;
	JButton OK;

	Component parentWindow;
	JTable m_table;
	DefaultTableModel2 m_mode1;
	/**
	 * Returned by getsel; sortorder resets it to 1 on every load.
	 */
	int selint = 1;

	/**
	 * Holds the dieno of each picked row; showQuery and showQuery2 clear it before the dialog
	 * opens.
	 */
	Vector<String> selActno;
	/**
	 * True only after a row was picked; Cancel and each showQuery call set it back to false.
	 */
	boolean result = false;
	boolean more;

	/**
	 * These are kept as fields so that sortorder can copy rows from rs after its try block and
	 * then close stmt, which is the same object as the prepared statement.
	 */
	Connection con;
	ResultSet rs;
	Statement stmt;

	/**
	 * Constructor
	 */
	public QueryFunctionDieno(Component parentWindow)
	{
		this.parentWindow = parentWindow;

		selActno = new Vector<String>();
		dieRecords = new FRecordSet("dief");

		// Seven fields, one for each column in the select list of sortorder, in the same order.
		dieRecords.add(dieNoField = new Ffield(txtCode,"dieno",true,2));
		dieRecords.add(new Ffield(txtCode,"membno",false,2));
		dieRecords.add(new Ffield(txtCode,"membna",false,2));
		dieRecords.add(new Ffield(txtCode,"churchna",false,2));
		dieRecords.add(new Ffield(txtCode,"diedate",false,2));
		dieRecords.add(new Ffield(txtCode,"dieplace",false,2));
		dieRecords.add(new Ffield(txtCode,"htel",false,2));

		dieRecords.addCond(dieNoField);
		dieRecords.addOrderBy(dieNoField);

		lblCode = new JLabel("代碼");
		lblName = new JLabel("姓名");
		lblPhone = new JLabel("電話");

		txtCode = new JTextField("", 5);
		txtName = new JTextField("", 5);
		txtPhone = new JTextField("", 5);

		Panel p = new Panel();
		p.add(lblCode);
		p.add(txtCode);
		p.add(lblName);
		p.add(txtName);
		p.add(lblPhone);
		p.add(txtPhone);
		p.add(extraPanel);
		// Filter inputs sit above the table, and the buttons sit below it.
		getContentPane().add("North", p);

		m_mode1 = new DefaultTableModel2();
		m_table = new JTable(m_mode1);
		m_table.setRowSelectionAllowed(true);
		m_table.addMouseListener(this);
		JScrollPane ps = new JScrollPane(m_table);
		getContentPane().add(ps, "Center");

		btnCode = new JButton("代碼");
		btnName = new JButton("簡稱");
		btnClear = new JButton("清除");
		btnCancel = new JButton("取消");
		OK = new JButton("OK");

		Panel p1 = new Panel();
		p1.add(btnName);
		p1.add(btnCode);
		p1.add(btnClear);
		p1.add(btnCancel);
		p1.add(OK);
		btnCancel.addActionListener(this);
		getContentPane().add("South", p1);

		OK.addActionListener(this);
		btnCode.addActionListener(this);
		btnName.addActionListener(this);
		btnClear.addActionListener(this);

		JTableHeader header = m_table.getTableHeader();
		header.setUpdateTableInRealTime(true);
		// Header clicks go to ColumnListener, which re-sorts the loaded rows without querying
		// again.
		header.addMouseListener(new ColumnListener());
		header.setReorderingAllowed(true);

		// Closing the window disposes the dialog and shows the parent again, the same as Escape
		// does.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
				QueryFunctionDieno.this.parentWindow.setVisible(true);
			}
		});
	}

	/**
	 * Resets the table, selection, picked values and filters from any earlier use, then opens the
	 * dialog with an empty table; rows appear only after a button or Enter triggers a query.
	 */
	public void showQuery()
	{
		result = false;
		m_mode1.rowField.clear();
		m_mode1.rowData.clear();
		m_table.clearSelection();
		selActno.clear();
		txtCode.setText("");
		txtName.setText("");

		setBounds(10, 10, 500, 450);
		setModal(true);
		setVisible(true);
		repaint();
	}

	/**
	 * Like showQuery, but loads rows ordered by member number before the dialog opens. The phone
	 * box is not cleared, so its old text still filters this load.
	 */
	public void showQuery2()
	{
		result = false;
		m_mode1.rowField.clear();
		m_mode1.rowData.clear();
		selActno.clear();
		txtCode.setText("");
		txtName.setText("");
		m_mode1.loading(1);

		setBounds(10, 10, 500, 450);
		setModal(true);
		setVisible(true);
		repaint();
	}

	public void doEnter() {
		m_mode1.loading(1);
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Enter reloads ordered by member name; Escape closes the dialog and returns to the parent.
	 */
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
System.out.println(">>" + key);
		switch ( key ) {
			case KeyEvent.VK_ENTER:
				m_mode1.loading(2);
				break;
			case KeyEvent.VK_ESCAPE:
				dispose();
				parentWindow.setVisible(true);
				break;
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		Object a = ae.getSource();

		if (a == btnCode) {
			m_mode1.loading(1);
		}
		if (a == btnName) {
			m_mode1.loading(2);
		}
		if (a == btnClear) {
			txtCode.setText("");
			txtName.setText("");
		}
		if (a == btnCancel) {
			setVisible(false);
			parentWindow.setVisible(true);
			result = false;
		}
		// OK does nothing while no row is selected.
		if (a == OK && m_table.getSelectedRow() >= 0) {
			selActno.add(m_mode1.getvSel());
			setVisible(false);
			parentWindow.setVisible(true);
			result = true;
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e)
	{
		String str = "";
		Object a = e.getSource();
		// Only a double click on a table row that is selected picks it; other clicks are ignored.
		if ((e.getSource() == m_table) && (e.getClickCount() == 2) &&
				(m_table.getSelectedRow() >= 0)) {
			selActno.add(m_mode1.getvSel());
			setVisible(false);
			parentWindow.setVisible(true);
			result = true;
		}
	}

	public int getsel() {
		return selint;
	}

	/**
	 * Returns the field itself, so the caller sees later changes made by this dialog.
	 */
	public Vector getResultValue()
	{
		return selActno;
	}

	public boolean getResult() {
		return result;
	}

	// A single click on a header sorts by that column; clicking the same column again reverses the order.
	class ColumnListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			// A double click only redraws the header and table from the model as it stands; the
			// sort order is not changed.
			if(e.getClickCount()==2)
			{
				TableColumnModel colModel = m_table.getColumnModel();
				int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
				if (modelIndex < 0)
					return;
				m_table.getTableHeader().repaint();
				m_table.tableChanged(new TableModelEvent(m_mode1));
				m_table.repaint();
			}
			else
			{
				TableColumnModel colModel = m_table.getColumnModel();
				int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
				if (modelIndex < 0)
					return;
				// Clicking the current sort column flips the direction. Clicking another column
				// switches the column and keeps the direction. For example, if column 2 is sorted
				// ascending, clicking 2 gives descending, and then clicking 4 sorts column 4
				// descending.
				if (m_mode1.m_sortCol==modelIndex)
					m_mode1.m_sortAsc = !m_mode1.m_sortAsc;
				else
					m_mode1.m_sortCol = modelIndex;

				for (int columnIndex = 0; columnIndex < m_mode1.getColumnCount(); columnIndex++)
				{
					TableColumn column = colModel.getColumn(columnIndex);
					int col = column.getModelIndex();
					JLabel hdr = (JLabel)(column.getHeaderRenderer());
				}
				// The rows are sorted first and listeners are told afterwards, so the table
				// repaints in the new order.
				m_table.getTableHeader().repaint();
				m_mode1.sortData();
				m_table.tableChanged(new TableModelEvent(m_mode1));
				m_table.repaint();
			}
		}
	}

	class DefaultTableModel2 extends AbstractTableModel
	{
		Vector rowField;
		/**
		 * One Vector per result row, with its values in columnNames order.
		 */
		Vector<Vector> rowData;
		private String[] columnNames = new String[]
		{
			"編號","代碼", "姓名", "教堂", "日期", "地點", "電話"
		};
		/**
		 * ColumnListener sets these fields before it calls sortData.
		 */
		public int m_sortCol = 0;
		public boolean m_sortAsc = true;

		public DefaultTableModel2()
		{
			rowField = new Vector();
			rowData = new Vector<Vector>();
		}

		public Class getColumnClass(int column)
		{
			return getValueAt(0,column).getClass();
		}
		public int getColumnCount()
		{
			return columnNames.length;
		}

		public String getColumnName(int column)
		{
			return columnNames[column];
		}

		public int getRowCount()
		{
			return rowData.size();
		}

		public Object getValueAt(int row, int col)
		{
			return rowData.get(row).get(col);
		}

		/**
		 * Runs the query with the given order, then tells the table that all its data changed.
		 */
		public void loading(int lt)
		{
			sortorder(lt);
			fireTableDataChanged();
		}

		/**
		 * Reads column 0 (dieno) of the selected row. The view row matches the rowData index
		 * because no row sorter is installed and sorting reorders rowData itself.
		 */
		public String getvSel(){
			return rowData.get(m_table.getSelectedRow()).get(0).toString();
		}

		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		// 1 orders by member number, 2 by member name
		public void sortorder(int o) {
			// Every load resets this value, whatever order is requested.
			selint = 1;

			String sql = new String("");
			try {
				sql = "select b.dieno, b.membno, m.membna,c.churchna, b.diedate, b.dieplace, m.htel  from dief b";
				sql += " left join membf m on m.membno = b.membno" ;
				sql += " left join churchf c on c.churchno = b.churchno" ;
				// Wrapping each column in ifnull turns a missing joined row into an empty string,
				// so with all filter boxes empty every dief row still matches the patterns.
				sql += " where ifnull(m.membno,'') like ? " ;
				sql += " and ifnull(m.membna,'') like ?" ;
				sql += " and ifnull(m.htel,'') like ?" ;

				// Any other value of o leaves the query without an order by clause.
				if ( o == 1 )
				   sql += " order by m.membno" ;
				else if ( o == 2 )
				   sql += " order by m.membna" ;
				con = DBSingleton.getDBConnect();
				PreparedStatement pstmt = con.prepareStatement(sql);
				// The code filter is a prefix match, while the name and phone filters match
				// anywhere. Typing 12 for code and abc for name gives the parameters 12%, %abc%
				// and, with an empty phone box, %%.
				pstmt.setString(1, txtCode.getText().trim() + "%");
				pstmt.setString(2, "%" + txtName.getText().trim() + "%");
				pstmt.setString(3, "%" + txtPhone.getText().trim() + "%");
				stmt = pstmt;
				rs = pstmt.executeQuery();
			}
			catch (Exception ee) {
				System.out.println("|j" + sql + "|" + ee.getMessage());
				// A failure to query is shown to the user, and the rows listed stay as they were.
				JOptionPane.showMessageDialog(QueryFunctionDieno.this, ee.getMessage());
				return;
			}
			System.out.println("=>" + sql);
			// The old rows are discarded only after a query succeeds.
			rowData.clear();
			code.moveSqlToVector(rs,dieRecords,rowData);
			// The statement and result set are closed once the rows have been copied; a failure to
			// close is printed and does not stop the table update.
			try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
			m_table.updateUI();
		}

		public void sortData()
		{
			// Uses the column and direction that ColumnListener stored in m_sortCol and m_sortAsc.
			Collections.sort(rowData, new StockComparator(m_sortCol,m_sortAsc));
		}
	}

	class StockComparator implements Comparator<Vector>
	{
		protected int m_sortCol;
		protected boolean m_sortAsc;

		public StockComparator(int sortCol, boolean sortAsc)
		{
			m_sortCol = sortCol;
			m_sortAsc = sortAsc;
		}

		/**
		 * The value type is read from s1 only. A String is compared lexically. Any other value is
		 * converted to text and parsed as a double, so Integer 9 sorts before 10, while the
		 * Strings "10" and "9" would sort the other way.
		 */
		public int compare(Vector s1, Vector s2) {
			if (!(s1 instanceof Vector) || !(s2 instanceof Vector))
				return 0;
			int result = 0;
			if (s1.get(m_sortCol) instanceof String)
			{
				String str1 = (String)s1.get(m_sortCol);
				String str2 = (String)s2.get(m_sortCol);
				result = str1.compareTo(str2);
			}
			else
			{
				double d1 = Double.valueOf(String.valueOf(s1.get(m_sortCol))).doubleValue();
				double d2 = Double.valueOf(String.valueOf(s2.get(m_sortCol))).doubleValue();
				result = (d1 < d2 ? -1 : (d1 > d2 ? 1 : 0));
			}
			// Descending order is obtained by negating the ascending result.
			if (!m_sortAsc)
				result = -result;
			return result;
		}

		/**
		 * Two comparators are equal when both their column and their direction match.
		 */
		public boolean equals(Object obj) {
			if (obj instanceof StockComparator) {
				StockComparator compObj = (StockComparator) obj;
				return (compObj.m_sortCol == m_sortCol) &&
						   (compObj.m_sortAsc == m_sortAsc);
			}
			return false;
		}
	}
}
