/*
 * A lookup dialog for the sexf table: it finds rows by code prefix and name substring, lists code
 * and name pairs, and hands the chosen code back to the caller. The constructor builds the search
 * fields, the result table and the buttons. The code and name buttons, and keyPressed, call
 * DefaultTableModel2.loading, which runs a parameterized query on the connection from DBSingleton
 * and fills rowData through BuildMySql.moveSqlToVector. OK or a double-click on a row adds that
 * row's code to selActno, hides the dialog, shows tf again and sets result, which callers read
 * through getResult and getResultValue. Clicks on the table header re-sort the loaded rows in
 * memory.
 */
import ass.DBSingleton;

import java.awt.BorderLayout;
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

public class QueryFunctionSexno extends QueryFunction1 implements ActionListener, MouseListener {
	Ffield sexnoField;
	Ffield sexnaField;
	Ffield field2;
	Ffield field3;
	Ffield field4;
	Ffield field5;
	Ffield field6;
	Ffield field7;
	Ffield field8;
    Ffield field9;
    Ffield field10;
    Ffield field11;
	Ffield field12;
	
	FRecordSet recordSet;

	BuildCodeSql code = new BuildMySql();

	JPanel spacerPanel = new JPanel();
	JTextField extraField;
	JLabel codeLabel;
	JLabel nameLabel;
	JLabel label3;
	JLabel label4;
	JLabel label5;
	JTextField codeField;
	JTextField nameField;
	JTextField textField3;
	JTextField textField4;
	JTextField textField5;
	JButton codeButton;
	JButton nameButton;
	JButton clearButton;
	JButton cancelButton;
	JButton OK;
	Component tf;
	JTable m_table;
	DefaultTableModel2 m_mode1;
	int selint = 1;
	/**
	 * Holds the picked code or codes; showQuery and showQuery2 clear it before each showing.
	 */
	Vector<String> selActno = new Vector();
	boolean result = false;
	boolean more;
	Connection con;
	ResultSet rs;
	Statement stmt;

	public QueryFunctionSexno(Component tf) {
		this.tf = tf;
		selActno = new Vector();
		String cod = new String("");
		int k=0;
		

		// Describes the two sexf columns, with sexno as condition and ordering column;
		// moveSqlToVector uses it to copy each result row into rowData.
		recordSet = new FRecordSet("sexf");
		recordSet.add( sexnoField= new Ffield(codeField,"sexno",true, 2));
		recordSet.add(new Ffield(codeField,"sexna",false, 2));
		recordSet.addCond(sexnoField);
		recordSet.addOrderBy(sexnoField );;
		
		// panel 1
		codeLabel = new JLabel("代碼");
		nameLabel = new JLabel("姓名");
		codeField = new JTextField("",5);
		nameField = new JTextField("",5);

		Panel panel1 = new Panel();
		panel1.add(codeLabel);
		panel1.add(codeField);
		panel1.add(nameLabel);
		panel1.add(nameField);
		panel1.add(spacerPanel);
	
		getContentPane().add("North",panel1);

		// center
		m_mode1 = new DefaultTableModel2();
		m_table = new JTable(m_mode1);
		m_table.setRowSelectionAllowed(true);
		m_table.addMouseListener(this);
		JScrollPane jsp = new JScrollPane(m_table);
		getContentPane().add(jsp, BorderLayout.CENTER);

		// panel 2
		codeButton = new JButton("代碼");
		nameButton = new JButton("簡稱");
		clearButton = new JButton("清除");
		cancelButton = new JButton("取消");
		OK = new JButton("OK");

		Panel panel2 = new Panel();
		panel2.add(nameButton);
		panel2.add(codeButton);
		

		panel2.add(clearButton);
		panel2.add(cancelButton);
		panel2.add(OK);
		cancelButton.addActionListener(this);
		
		getContentPane().add("South",panel2);
		OK.addActionListener(this);
		codeButton.addActionListener(this);
		nameButton.addActionListener(this);
		clearButton.addActionListener(this);

		// sort
		JTableHeader header = m_table.getTableHeader();
		header.setUpdateTableInRealTime(true);
		header.addMouseListener(new ColumnListener());
		header.setReorderingAllowed(true);
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent wevent) {
				dispose();
				tf.setVisible(true);

			}
		});
	}

	/**
	 * Opens with an empty list and blank fields, so nothing is loaded until a search runs.
	 * Modality is set before setVisible, so control returns to the caller only after OK, Cancel, a
	 * double-click or closing hides the dialog.
	 */
	public void showQuery() {
		result = false;
		m_mode1.rowField.clear();
		m_mode1.rowData.clear();
		m_table.clearSelection();
		selActno.clear();
		codeField.setText("");
		nameField.setText("");
	
		setBounds(10, 10, 500, 450);
		setModal(true);
		setVisible(true);
		repaint();
		
	}
	/**
	 * Like showQuery but loads at once, ordered by code. The fields are blank, so the patterns
	 * become "%" and "%%", which match every row whose code and name are not null.
	 */
	public void showQuery2() {
		result = false;
		m_mode1.rowField.clear();
		m_mode1.rowData.clear();
		selActno.clear();
		codeField.setText("");
		nameField.setText("");
		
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
		;

	}

	public void keyReleased(KeyEvent e) {
		;

	}

	/**
	 * Enter reloads ordered by name (type 2); Escape disposes the dialog and shows tf again.
	 */
	public void keyPressed(KeyEvent e) {

		int keyCode = e.getKeyCode();
		System.out.println(">>"+keyCode);
		switch (keyCode) {
		case 	KeyEvent.VK_ENTER	:
			m_mode1.loading(2);
			
			break;
		case 	KeyEvent.VK_ESCAPE :
			dispose();
			tf.setVisible(true);  
			break;
		default:
			break;  
		}
		
	
	}
	

	/**
	 * Clear only empties the fields; the listed rows stay until the next search. Cancel leaves
	 * result false, so callers ignore selActno.
	 */
	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		if (object == codeButton) {
			m_mode1.loading(1);
		}

		if (object == nameButton) {
			m_mode1.loading(2);
		}

		if (object == clearButton) {
			codeField.setText("");
			nameField.setText("");
			
		}
		if (object == cancelButton) {
			setVisible(false);
			tf.setVisible(true);
			result = false;
		}
		// With no row selected, OK does nothing and the dialog stays open.
		if (object == OK && m_table.getSelectedRow() >= 0) {
			selActno.add(m_mode1.getvSel());
			
			setVisible(false);
			tf.setVisible(true);
			result = true;
		}

	}

	public void mousePressed(MouseEvent e) {
		;

	}

	public void mouseReleased(MouseEvent e) {
		;

	}

	@Override
	public void mouseEntered(MouseEvent e) {
		;

	}

	@Override
	public void mouseExited(MouseEvent e) {
		;

	}

	@Override
	public void mouseClicked(MouseEvent e) {
		String actno = "";
		Object src = e.getSource();
		// A double-click on a selected row has the same effect as OK.
		if (e.getSource() == m_table && e.getClickCount() == 2
				&& m_table.getSelectedRow() >= 0) {
			selActno.add(m_mode1.getvSel());
						setVisible(false);
			tf.setVisible(true);
			result = true;
		}

	}

	public int getsel() {
		return selint;
	}

	public Vector getResultValue() {
		return selActno;
	};

	public boolean getResult() {
		return result;
	};

	/**
	 * A single click on a header sorts by that column. Clicking the current sort column flips the
	 * direction; clicking another column selects it and keeps the direction. Example: column 0
	 * ascending, click column 0 gives descending, then click column 1 gives column 1 descending. A
	 * double-click only redraws the table without sorting.
	 */
	class ColumnListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {

				TableColumnModel colModel = m_table.getColumnModel();
				int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				int modelIndex = colModel.getColumn(columnModelIndex)
						.getModelIndex();
				if (modelIndex < 0)
					return;
				m_table.getTableHeader().repaint();
				m_table.tableChanged(new TableModelEvent(m_mode1));
				m_table.repaint();

			} else {

				TableColumnModel colModel = m_table.getColumnModel();
				int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				int modelIndex = colModel.getColumn(columnModelIndex)
						.getModelIndex();
				if (modelIndex < 0)
					return;
				if (m_mode1.m_sortCol == modelIndex)
					m_mode1.m_sortAsc = !m_mode1.m_sortAsc;
				else
					m_mode1.m_sortCol = modelIndex;

				for (int i = 0; i < m_mode1.getColumnCount(); i++) {
					TableColumn column = colModel.getColumn(i);
					column.getModelIndex();
					JLabel hl = (JLabel) column.getHeaderRenderer();
				}
				m_table.getTableHeader().repaint();
				m_mode1.sortData();
				m_table.tableChanged(new TableModelEvent(m_mode1));
				m_table.repaint();
			}
		}
	}

	class StockComparator implements Comparator {
		protected int m_sortCol;
		protected boolean m_sortAsc;

		public StockComparator(int sortCol, boolean sortAsc) {
			m_sortCol = sortCol;
			m_sortAsc = sortAsc;
		}

		/**
		 * Arguments that are not both Vectors count as equal. The first row's value picks the
		 * mode: Strings compare lexicographically, so "10" comes before "9". Any other value is
		 * compared through its string form parsed as a double. A descending sort negates the
		 * result.
		 */
		public int compare(Object o1, Object o2) {
			if (!(o1 instanceof Vector) || !(o2 instanceof Vector))
				return 0;
			Vector stock1 = (Vector) o1;
			Vector stock2 = (Vector) o2;
			int result = 0;
			if (stock1.get(m_sortCol) instanceof String) {
				result = ((String) stock1.get(m_sortCol))
						.compareTo((String) stock2.get(m_sortCol));
			} else {
				double d1 = Double.valueOf(String.valueOf(stock1
						.get(m_sortCol))).doubleValue();
				double d2 = Double.valueOf(String.valueOf(stock2
						.get(m_sortCol))).doubleValue();
				if (d1 < d2)
					result = -1;
				else if (d1 > d2)
					result = 1;
				else
					result = 0;
			}
			if (!m_sortAsc)
				result = -result;
			return result;
		}

		/**
		 * Two comparators are equal when they sort the same column in the same direction.
		 */
		public boolean equals(Object obj) {
			if (obj instanceof StockComparator) {
				StockComparator compObj = (StockComparator) obj;
				return (compObj.m_sortCol == m_sortCol)
						&& (compObj.m_sortAsc == m_sortAsc);
			}
			return false;
		}
	}

	/**
	 * Read-only model with one Vector per row: index 0 is the code, index 1 the name.
	 */
	class DefaultTableModel2 extends AbstractTableModel {
		Vector rowField;
		java.util.Vector<java.util.Vector> rowData;
		private String columnNames[] = { "代碼", "名稱" };

		/**
		 * Start as column 0 ascending and change only through header clicks; a reload from the
		 * database brings back the SQL order but keeps these values.
		 */
		public int m_sortCol = 0;
		public boolean m_sortAsc = true;

		public DefaultTableModel2() {
			rowField = new Vector();
			rowData = new java.util.Vector();

		}

		/**
		 * Reads the class from row 0, so the result depends on rowData holding at least one row.
		 */
		public Class getColumnClass(int columnIndex) {
			return getValueAt(0, columnIndex).getClass();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public int getRowCount() {
			return rowData.size();
		}

		public Object getValueAt(int row, int col) {
			return rowData.get(row).get(col);
		}

		public void loading(int type) {
			sortorder(type);
			fireTableDataChanged();
		}

		/**
		 * Uses the selected view row as a rowData index; sortData reorders rowData itself, so the
		 * two stay aligned. Reading model column 0 returns the code even when the header columns
		 * have been dragged.
		 */
		public String getvSel() {
			return rowData.get(m_table.getSelectedRow())
					.get(0).toString();
			
		}

		public boolean isCellEditable(int row, int col) {
			
			return false;
		}

		/**
		 * Type 1 orders by code and type 2 by name; any other value adds no ORDER BY. Input is
		 * trimmed and wrapped, so a code of "A " gives the prefix pattern "A%" and a name of "x"
		 * gives the substring pattern "%x%".
		 */
		public void sortorder(int type) {

			selint = 1;
			String sql = new String("");
			try {
				sql = "select sexno, sexna from sexf ";
				sql += " where sexno like ? ";
				sql += " and sexna like ?";
				 
				if (type == 1) {
					sql += " order by sexno";
				} else if (type == 2) {
					sql += " order by sexna";
				}

				// The shared connection is left open here; only the statement and result set are
				// closed below.
				con = DBSingleton.getDBConnect();
				PreparedStatement pstmt = con.prepareStatement(sql);
				pstmt.setString(1, codeField.getText().trim() + "%");
				pstmt.setString(2, "%" + nameField.getText().trim() + "%");
				stmt = pstmt;
				rs = pstmt.executeQuery();

			} catch (Exception e) {
				System.out.println("|j" + sql + "|" + e.getMessage());
				// Any exception while building or running the query is shown to the user, and the
				// rows listed stay as they were.
				JOptionPane.showMessageDialog(QueryFunctionSexno.this, e.getMessage());
				return;
			}
			System.out.println("=>"+sql);

			// rowData is cleared only after the query has run, so a failed query never empties the
			// table.
			rowData.clear();
			code.moveSqlToVector(rs,recordSet,rowData);
			// Both are closed only after moveSqlToVector has read every row; a failure while
			// closing is only printed.
			try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
			m_table.updateUI();
			
		}

		public void sortData() {

			// Sorts rowData in place with the current column and direction, so getvSel still
			// matches the row shown.
			Collections.sort(rowData, new StockComparator(m_sortCol, m_sortAsc));
		}

	}

}
