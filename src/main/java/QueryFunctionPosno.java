/*
 * A modal lookup dialog over the posf table. The code and name typed at the top become LIKE
 * filters of a query, and its rows fill a two-column table listed by code or by name. Picking a
 * row with OK or a double click appends its code to selActno, hides the dialog, shows the parent
 * component again and sets result; callers read these through getResult and getResultValue once
 * showQuery returns. A single click on a column header sorts the loaded rows in memory by that
 * column. The inner table model runs the query and holds the rows, and the comparator orders them.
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

/**
 * QueryFunction1 registers this dialog as key listener on every text field of its content pane
 * when it is shown, so the key handlers below get the keys typed in the code and name fields.
 */
public class QueryFunctionPosno extends QueryFunction1 implements ActionListener, MouseListener {
	
	Ffield posnoField, posnaField, spareField2, spareField3, spareField4, spareField5, spareField6, spareField7, spareField8, spareField9, spareField10, spareField11, spareField12;
	/**
	 * Handed to moveSqlToVector with each result set to turn it into table rows; posno is both its
	 * condition field and its order field.
	 */
	FRecordSet recordSet;
	BuildCodeSql sqlBuilder = new BuildMySql();

	// Search area
	JPanel extraPanel = new JPanel();
	JTextField unusedField;

	JLabel codeLabel, nameLabel, spareLabel3, spareLabel4, spareLabel5;
	JTextField codeField, nameField, spareField3b, spareField4b, spareField5b;

	JButton codeButton, abbrButton, clearButton, cancelButton, OK;

	Component parentComponent;
	JTable m_table;
	DefaultTableModel2 m_mode1;
	/**
	 * Set to 1 by every query and returned by getsel.
	 */
	int selMode = 1;

	/**
	 * Emptied at each opening; a pick appends the value in column 0 of the selected row.
	 */
	Vector<String> selActno = new Vector();
	/**
	 * True only after a pick; reset at each opening and on cancel.
	 */
	boolean result = false, more;

	/**
	 * Set by the model's sortorder on each query and closed there once the rows are read.
	 */
	Connection con;
	ResultSet rs;
	Statement stmt;

	/** constructor, initial screen **/
	public QueryFunctionPosno(Component tf) {
		String strCount = "";
		int i = 0;
		this.parentComponent = tf;

		selActno = new Vector<String>();

		recordSet = new FRecordSet("posf");
		recordSet.add(posnoField = new Ffield(codeField,"posno",true,2));
		recordSet.add(new Ffield(codeField,"posna",false,2));
	
		recordSet.addCond(posnoField);
		recordSet.addOrderBy(posnoField);

		// set basic component
		codeLabel = new JLabel("代碼");
		nameLabel = new JLabel("姓名");

		codeField = new JTextField("", 5);
		nameField = new JTextField("", 5);

		// This local AWT panel shadows the JPanel field, which is then nested inside it as its
		// last child.
		Panel extraPanel = new Panel();
		
		extraPanel.add(codeLabel);
		extraPanel.add(codeField);
		extraPanel.add(nameLabel);
		extraPanel.add(nameField);

		extraPanel.add(this.extraPanel);

		getContentPane().add("North", extraPanel);

		// sheet
		m_mode1 = new DefaultTableModel2();
		m_table = new JTable(m_mode1);
		m_table.setRowSelectionAllowed(true);
		m_table.addMouseListener(this);

		JScrollPane scroll = new JScrollPane(m_table);
		getContentPane().add(scroll, "Center");

		// button
		codeButton = new JButton("代碼");
		abbrButton = new JButton("簡稱");
		clearButton = new JButton("清除");
		cancelButton = new JButton("取消");
		OK = new JButton("OK");

		Panel btnPanel = new Panel();
		btnPanel.add(abbrButton);
		btnPanel.add(codeButton);
		btnPanel.add(clearButton);
		btnPanel.add(cancelButton);
		btnPanel.add(OK);

   	cancelButton.addActionListener(this);
		getContentPane().add("South", btnPanel);
		
		// 事件
		OK.addActionListener(this);
		codeButton.addActionListener(this);
		abbrButton.addActionListener(this);
		clearButton.addActionListener(this);

		JTableHeader hdr = m_table.getTableHeader();
		hdr.setUpdateTableInRealTime(true);
		hdr.addMouseListener(new ColumnListener());
		hdr.setReorderingAllowed(true);

		// Closing the window leaves result as it stands, which is false unless a row was already
		// picked.
		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					QueryFunctionPosno.this.dispose();
					parentComponent.setVisible(true);
				}
			}
		);	// windows listener
	}	// Constructor

	/**
	 * Clears the rows, selection and filters, then opens modally; since the dialog is modal,
	 * setVisible blocks until it is hidden. Nothing is listed until a list button or Enter is
	 * used.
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
	 * As showQuery, but lists rows by code before opening; with both filters empty the parameters
	 * are "%" and "%%", matching every row whose posno and posna are not null.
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

	/* redefine */
	public void doEnter() {
		m_mode1.loading(1);
	}

	// key handling
	public void keyTyped(KeyEvent e) { }
	public void keyReleased(KeyEvent e) { }

	/**
	 * Enter lists by name and Escape disposes the dialog, leaving result false. The key code is
	 * also printed to the console.
	 */
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		System.out.println(">>" + keyCode);

		switch (keyCode) {
		case KeyEvent.VK_ENTER:
			m_mode1.loading(2);
			break;
		case KeyEvent.VK_ESCAPE:
			dispose();
			parentComponent.setVisible(true);
		}
	}

	/* event handling */
	public void actionPerformed(ActionEvent event) {
		// Sources are compared by identity. Clear only empties the filters and does not query
		// again, and OK does nothing while no row is selected.
		Object object = event.getSource();

		if (object == codeButton)
			m_mode1.loading(1);
		if (object == abbrButton)
			m_mode1.loading(2);		
		if (object == clearButton) {
			codeField.setText("");
			nameField.setText("");
		}
		if (object == cancelButton) {
			setVisible(false);
			result = false;
			parentComponent.setVisible(true);

		}
		if (object == OK && m_table.getSelectedRow() >= 0) {
			selActno.add(m_mode1.getvSel());
			
			setVisible(false);
			parentComponent.setVisible(true);
			result = true;
		}
	} // actionPerformed

	public void mousePressed(MouseEvent event) { }
	public void mouseReleased(MouseEvent event) { }
	public void mouseEntered(MouseEvent event) { }
	public void mouseExited(MouseEvent event) { }

	public void mouseClicked(MouseEvent event) {
		String str = "";
		Object object = event.getSource();
		
		if (event.getSource() == m_table) {
			// The first press of a double click has already selected the row, so this picks the
			// row just as OK does.
			if (event.getClickCount() == 2 && m_table.getSelectedRow() >= 0) {
				selActno.add(m_mode1.getvSel());
				setVisible(false);
				parentComponent.setVisible(true);
				result = true;
			}
		}
	} // mouseClicked

	public int getsel() {
		return selMode;
	}

	public Vector getResultValue() {
		return selActno;
	}

	public boolean getResult() {
		return result;
	}
	
	// column listener
	class ColumnListener extends MouseAdapter {
		/** When the header of a column is clicked. Sort the Vector contents. */
		public void mouseClicked(MouseEvent e) {
			// A double click arrives after a single click (count 1), which has already sorted, so
			// this branch only redraws.
			if (e.getClickCount() == 2) {
				TableColumnModel colModel = m_table.getColumnModel();
				int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				// Header columns can be reordered, so the view position is mapped to the model
				// column that the rows are sorted by.
				int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
				if (modelIndex < 0)
					return;

				m_table.getTableHeader().repaint();
				m_table.tableChanged(new TableModelEvent(m_mode1));
				m_table.repaint();
			} else {
				// sorting value
				TableColumnModel colModel = m_table.getColumnModel();
				int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
				if (modelIndex < 0)
					return;
				// Clicking the same column again flips the order. Another column keeps the current
				// direction; for example, after descending on column 0, a click on column 1 sorts
				// column 1 descending.
				if (m_mode1.m_sortCol == modelIndex)
					m_mode1.m_sortAsc = !m_mode1.m_sortAsc;
				else
					m_mode1.m_sortCol = modelIndex;
		
				for (int i = 0; i < m_mode1.getColumnCount(); i++) {
					TableColumn column = colModel.getColumn(i);
					int index = column.getModelIndex();
					JLabel header = (JLabel) column.getHeaderRenderer();
				}

				m_table.getTableHeader().repaint();
				m_mode1.sortData();
				m_table.tableChanged(new TableModelEvent(m_mode1));
				m_table.repaint();
			}
		} // mouseClicked
	} // class ColumnListener


/***********************************************************************************************
 *--- DefaultTableModel -----------------------------------------------------------------------*
 ************************************************************************************************/
	class DefaultTableModel2 extends AbstractTableModel {
		/**
		 * Each entry of rowData is one row, with the code at index 0 and the name at index 1,
		 * matching columnNames.
		 */
		Vector rowField;
		Vector<Vector> rowData;
		private String[] columnNames = { "代碼", "名稱" };

		public int m_sortCol = 0;
		public boolean m_sortAsc = true;
		
		public DefaultTableModel2() {
			rowField = new Vector();
			rowData = new Vector<Vector>();
		} // DefaultTableModel 
		
		public Class getColumnClass(int c) {
			return getValueAt(0, c).getClass();
		}
		
		public int getColumnCount() {
			return columnNames.length;
		} // getColumnCount()
		
		public String getColumnName(int col) {
			return columnNames[col];
		} // getColumnName()	
		
		public int getRowCount() {
			return rowData.size();
		} // getRowCount()
		
		public Object getValueAt(int row, int col) {
			return rowData.get(row).get(col);
		} // getValueAt()

		/**
		 * Type 1 orders by posno and type 2 by posna; any other type leaves the query unordered.
		 */
		public void loading(int orderType) {
			sortorder(orderType);
			fireTableDataChanged();
		} // loading()

		/** getter **/
		public String getvSel() {
			// The view row is used directly as an index into rowData; this holds because no row
			// sorter is set and sortData reorders rowData itself.
			return rowData.get(m_table.getSelectedRow()).get(0).toString();
		}

		/** cells are read-only **/
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		/**
		 *	order by type
		 **/
		public void sortorder(int type) {
			// The code filter is a prefix match and the name filter a substring match, both passed
			// as parameters. For example, code " A1 " and name "王" become "A1%" and "%王%".
			selMode = 1;
			String sql = new String("");

			try {
				sql = "select posno, posna from posf ";
				
				sql += (" where posno like ? ");
				sql += " and posna like ?";

				if (type == 1)
					sql += " order by posno"; 
				else if (type == 2)
					sql += " order by posna";

				con = DBSingleton.getDBConnect();
				PreparedStatement pstmt = con.prepareStatement(sql);
				pstmt.setString(1, codeField.getText().trim() + "%");
				pstmt.setString(2, "%" + nameField.getText().trim() + "%");
				stmt = pstmt;
				rs = pstmt.executeQuery();
			} catch(Exception ex) {
				// Any failure while connecting or querying prints the SQL and is shown to the
				// user; the rows listed stay as they were.
				System.out.println("|j" + sql + "|" + ex.getMessage());
				JOptionPane.showMessageDialog(QueryFunctionPosno.this, ex.getMessage());
				// Returning here, before rowData is cleared, leaves the rows already listed in
				// place.
				return;
			}
			System.out.println("=>" + sql);
			// The old rows are dropped only after the query has succeeded.
			rowData.clear();
			sqlBuilder.moveSqlToVector(rs, recordSet, rowData);
			try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
			m_table.updateUI();
		} // sortorder()

		/** sortData by column **/
		public void sortData() {
			// Collections.sort is stable, so rows with equal values keep their earlier relative
			// order.
			Collections.sort(rowData, new StockComparator(m_sortCol, m_sortAsc));
		}
	}

	/**
	 * Compares table rows by the value in one model column.
	 */
	class StockComparator implements Comparator<Vector> {
	  protected int m_sortCol;
	  protected boolean m_sortAsc;
	  
	  public StockComparator(int sortCol, boolean sortAsc) {
		 m_sortCol = sortCol;
		 m_sortAsc = sortAsc;
	  } // StockComparator()
	  
	  /**
	   * This is where sorting value.
	   */
	  public int compare(Vector row1, Vector row2) {
		if (!(row1 instanceof Vector) || !(row2 instanceof Vector))
			return 0;


		int result = 0;
		// The type of row1's value decides the branch. Strings compare by UTF-16 code units; other
		// values are parsed as doubles from their string form, so 2.5 sorts before 10, which text
		// order would reverse.
		if (row1.get(m_sortCol) instanceof String) {
			/** string **/
			result = ((String)row1.get(m_sortCol)).compareTo((String)row2.get(m_sortCol));
		} else {
			/** number **/
			double comp1 = Double.valueOf(String.valueOf(row1.get(m_sortCol)));
			double comp2 = Double.valueOf(String.valueOf(row2.get(m_sortCol)));
			result = comp1 < comp2 ? -1 : (comp1 > comp2 ? 1 : 0);
		}
		// Descending order negates the ascending result.
		if (!m_sortAsc)
			result = -result;
		return result;
	  }

	  public boolean equals(Object obj) {
		if (obj instanceof StockComparator) {
		  StockComparator compObj = (StockComparator) obj;
		  // Two comparators are equal when they sort the same column in the same direction.
		  return compObj.m_sortCol==m_sortCol && compObj.m_sortAsc == m_sortAsc;
		}
		return false;
	  } // StockComparator.equals()
	} // class StockComparator.java

} // class QueryFunctionPosno.java
