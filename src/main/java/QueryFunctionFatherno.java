/*
 * Provides a modal lookup window for picking a code from the fatherf table. The user types a code
 * prefix and a name fragment, and the code button, the name button or Enter call the table model's
 * loading, which runs a parameterised LIKE query ordered by code or by name and refills a
 * two-column table. Clicking a column header re-sorts the loaded rows in memory through
 * StockComparator. OK or a double-click on a row appends that row's code to selActno, sets result
 * to true, hides this window and shows the parent again; callers then read getResult and
 * getResultValue.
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

public class QueryFunctionFatherno extends QueryFunction1 implements ActionListener, MouseListener {

  Ffield fatherNoField;
  Ffield field1;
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
  /**
   * Describes the fatherf columns and the condition and order fields; it is passed to
   * moveSqlToVector along with each query's result set.
   */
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
  JTextField field3Text;
  JTextField field4Text;
  JTextField field5Text;
  JButton codeButton;
  JButton nameButton;
  JButton clearButton;
  JButton cancelButton;
  JButton OK;
  Component parentWindow;
  JTable m_table;
  DefaultTableModel2 tableModel;
  /**
   * Only ever holds 1 in the shown code: it starts at 1 and sortorder sets it to 1 again, and
   * getsel returns it.
   */
  int selint = 1;
  /**
   * Collects the codes chosen by OK or a double-click; showQuery and showQuery2 clear it, so it
   * holds this session's picks.
   */
  Vector<String> selActno;
  /**
   * True only after a row was picked; Cancel and each show call reset it to false.
   */
  boolean result = false;
  boolean more;
  Connection con;
  /**
   * rs and stmt are shared with sortorder, which stores the current query's statement and result
   * set here and closes both once rows are copied.
   */
  ResultSet rs;
  Statement stmt;

  /**
   * Lays out the search fields at the top, the result table in the centre and the buttons at the
   * bottom, then wires this object as listener for the buttons and table clicks. Closing the
   * window disposes it and shows the parent again.
   */
  public QueryFunctionFatherno(Component parent) {
    String title = new String("");
    int i = 0;
    parentWindow = parent;
    selActno = new Vector();
    recordSet = new FRecordSet("fatherf");
    recordSet.add(this.fatherNoField = new Ffield(codeField, "fatherno", true, 2));
    recordSet.add(new Ffield(codeField, "fatherna", false, 2));
    recordSet.addCond(this.fatherNoField);
    recordSet.addOrderBy(this.fatherNoField);
    this.codeLabel = new JLabel("代碼");
    this.nameLabel = new JLabel("姓名");

    this.codeField = new JTextField("", 5);
    this.nameField = new JTextField("", 5);
    
    Panel panel1 = new Panel();
    panel1.add(this.codeLabel);
    panel1.add(this.codeField);
    panel1.add(this.nameLabel);
    panel1.add(this.nameField);
    panel1.add(this.spacerPanel);

    getContentPane().add("North", panel1);

    this.tableModel = new DefaultTableModel2();
    this.m_table = new JTable(this.tableModel);
    this.m_table.setRowSelectionAllowed(true);
    this.m_table.addMouseListener(this);
    JScrollPane pane = new JScrollPane(this.m_table);
    getContentPane().add(pane, "Center");

    this.codeButton = new JButton("代碼");
    this.nameButton = new JButton("簡稱");
    this.clearButton = new JButton("清除");
    this.cancelButton = new JButton("取消");
    this.OK = new JButton("OK");

    Panel panel2 = new Panel();
    panel2.add(this.nameButton);
    panel2.add(this.codeButton);
    panel2.add(this.clearButton);
    panel2.add(this.cancelButton);
    panel2.add(this.OK);
    this.cancelButton.addActionListener(this);
    getContentPane().add("South", panel2);

    this.OK.addActionListener(this);
    this.codeButton.addActionListener(this);
    this.nameButton.addActionListener(this);
    this.clearButton.addActionListener(this);

    JTableHeader header = this.m_table.getTableHeader();
    header.setUpdateTableInRealTime(true);
    // Header clicks go to ColumnListener, which sorts the rows already loaded instead of querying
    // again.
    header.addMouseListener(new ColumnListener());
    header.setReorderingAllowed(true);
    addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        dispose();
        parentWindow.setVisible(true);
      }
    });
  }

  /**
   * Resets the outcome, the picks, the rows and both filters, then shows an empty table. setModal
   * is called before setVisible so the window opens as modal.
   */
  public void showQuery() {
    this.result = false;
    this.tableModel.rowField.clear();
    this.tableModel.rowData.clear();
    this.m_table.clearSelection();
    this.selActno.clear();
    this.codeField.setText("");
    this.nameField.setText("");
    setBounds(10, 10, 500, 450);
    setModal(true);
    setVisible(true);
    repaint();
  }

  /**
   * Same reset as showQuery, but loading(1) then runs a code-ordered search with blank filters, so
   * the table opens listing all matching records.
   */
  public void showQuery2() {
    this.result = false;
    this.tableModel.rowField.clear();
    this.tableModel.rowData.clear();
    this.selActno.clear();
    this.codeField.setText("");
    this.nameField.setText("");
    this.tableModel.loading(1);
    setBounds(10, 10, 500, 450);
    setModal(true);
    setVisible(true);
    repaint();
  }

  public void doEnter() {
    this.tableModel.loading(1);
  }

  public void keyTyped(KeyEvent event) {
  }

  public void keyReleased(KeyEvent event) {
  }

  /**
   * Escape closes the dialog. Enter searches ordered by name.
   */
  public void keyPressed(KeyEvent event) {
    // The pressed key code is printed to the console before it is dispatched.
    int code = event.getKeyCode();
    System.out.println(">>" + code);
    switch (code) {
      case KeyEvent.VK_ESCAPE:
        dispose();
        this.parentWindow.setVisible(true);
        break;
      case KeyEvent.VK_ENTER:
        this.tableModel.loading(2);
        break;
    }
  }

  /**
   * Each button is checked in turn. Cancel only hides the window, whereas the window close handler
   * disposes it. OK does nothing unless a row is selected.
   */
  public void actionPerformed(ActionEvent e) {
    Object object = e.getSource();
    if (object == this.codeButton) {
      this.tableModel.loading(1);
    }
    if (object == this.nameButton) {
      this.tableModel.loading(2);
    }
    if (object == this.clearButton) {
      this.codeField.setText("");
      this.nameField.setText("");
    }
    if (object == this.cancelButton) {
      setVisible(false);
      this.result = false;
      this.parentWindow.setVisible(true);
    }
    if (object == this.OK && this.m_table.getSelectedRow() >= 0) {
      this.selActno.add(this.tableModel.getvSel());
      setVisible(false);
      this.parentWindow.setVisible(true);
      this.result = true;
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

  public void mouseClicked(MouseEvent event) {
    String str = "";
    Object object = event.getSource();
    // Only a double-click on a selected table row counts as a pick; it is handled exactly like OK.
    if ((event.getSource() == this.m_table) && (event.getClickCount() == 2) && (this.m_table.getSelectedRow() >= 0)) {
      this.selActno.add(this.tableModel.getvSel());
      setVisible(false);
      this.parentWindow.setVisible(true);
      this.result = true;
    }
  }

  public int getsel() {
    return this.selint;
  }

  public Vector getResultValue() {
    return this.selActno;
  }

  public boolean getResult() {
    return this.result;
  }

  class ColumnListener extends MouseAdapter {

    ColumnListener() {
    }

    /**
     * Swing reports a double-click as a click with count 1 followed by one with count 2. The first
     * click takes the sort branch and the second only refreshes the view. Clicking the sorted
     * column again flips the direction; clicking another column keeps the current direction.
     */
    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() == 2) {
        TableColumnModel colModel = QueryFunctionFatherno.this.m_table.getColumnModel();
        int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
        int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
        if (modelIndex < 0) {
          return;
        }
        QueryFunctionFatherno.this.m_table.getTableHeader().repaint();
        QueryFunctionFatherno.this.m_table.tableChanged(new TableModelEvent(QueryFunctionFatherno.this.tableModel));
        QueryFunctionFatherno.this.m_table.repaint();
      } else {
        TableColumnModel colModel = QueryFunctionFatherno.this.m_table.getColumnModel();
        int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
        int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
        if (modelIndex < 0) {
          return;
        }
        if (QueryFunctionFatherno.this.tableModel.m_sortCol == modelIndex) {
          QueryFunctionFatherno.this.tableModel.m_sortAsc = !QueryFunctionFatherno.this.tableModel.m_sortAsc;
        } else {
          QueryFunctionFatherno.this.tableModel.m_sortCol = modelIndex;
        }
        for (int i = 0; i < QueryFunctionFatherno.this.tableModel.getColumnCount(); i++) {
          TableColumn column = colModel.getColumn(i);
          int index = column.getModelIndex();
          JLabel hdr = (JLabel) column.getHeaderRenderer();
        }
        QueryFunctionFatherno.this.m_table.getTableHeader().repaint();
        // The rows are sorted before tableChanged so the table redraws in the new order.
        QueryFunctionFatherno.this.tableModel.sortData();
        QueryFunctionFatherno.this.m_table.tableChanged(new TableModelEvent(QueryFunctionFatherno.this.tableModel));
        QueryFunctionFatherno.this.m_table.repaint();
      }
    }
  }

  /**
   * Keeps rows as vectors of column values in rowData. Because sorting reorders rowData itself and
   * no view sorter is used, a selected view row indexes rowData directly.
   */
  class DefaultTableModel2 extends AbstractTableModel {

    Vector rowField;
    Vector<Vector> rowData;
    private String[] columnNames = {
        "代碼", "名稱"
    };
    public int m_sortCol = 0;
    public boolean m_sortAsc = true;

    public DefaultTableModel2() {
      this.rowField = new Vector();
      this.rowData = new Vector();
    }

    public Class getColumnClass(int c) {
      // The column class is taken from the value in the first row.
      return getValueAt(0, c).getClass();
    }

    public int getColumnCount() {
      return this.columnNames.length;
    }

    public String getColumnName(int column) {
      return this.columnNames[column];
    }

    public int getRowCount() {
      return this.rowData.size();
    }

    public Object getValueAt(int row, int column) {
      return this.rowData.get(row).get(column);
    }

    /**
     * Runs a fresh query for sortType, where 1 orders by code and 2 by name, then tells the table
     * that all of its data changed.
     */
    public void loading(int sortType) {
      sortorder(sortType);
      fireTableDataChanged();
    }

    public String getvSel() {
      // Returns column 0, the code, of the selected row as a string.
      return this.rowData.get(QueryFunctionFatherno.this.m_table.getSelectedRow()).get(0).toString();
    }

    public boolean isCellEditable(int row, int column) {
      return false;
    }

    // Queries fatherf filtered by the code prefix and name fragment; sortType 1 orders by code, 2 by name
    public void sortorder(int sortType) {
      QueryFunctionFatherno.this.selint = 1;
      String str = new String("");
      try {
        str = "select fatherno, fatherna from fatherf ";
        str = str + " where fatherno like ? ";
        str = str + " and fatherna like ?";
        if (sortType == 1) {
          str = str + " order by fatherno";
        } else if (sortType == 2) {
          str = str + " order by fatherna";
        }
        QueryFunctionFatherno.this.con = DBSingleton.getDBConnect();
        PreparedStatement ps = QueryFunctionFatherno.this.con.prepareStatement(str);
        // The code is matched as a prefix and the name as a substring. For example, code "A1"
        // becomes "A1%" and name "wang" becomes "%wang%". Blank fields give "%" and "%%", which
        // match any non-null value.
        ps.setString(1, QueryFunctionFatherno.this.codeField.getText().trim() + "%");
        ps.setString(2, "%" + QueryFunctionFatherno.this.nameField.getText().trim() + "%");
        QueryFunctionFatherno.this.stmt = ps;
        QueryFunctionFatherno.this.rs = ps.executeQuery();
      } catch (Exception e) {
        System.out.println("|j" + str + "|" + e.getMessage());
        JOptionPane.showMessageDialog(QueryFunctionFatherno.this, e.getMessage());
        return;
      }
      System.out.println("=>" + str);
      // rowData is cleared before it is handed to moveSqlToVector so that rows from the previous
      // search do not remain.
      this.rowData.clear();
      QueryFunctionFatherno.this.code.moveSqlToVector(QueryFunctionFatherno.this.rs, QueryFunctionFatherno.this.recordSet, this.rowData);
      try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
      QueryFunctionFatherno.this.m_table.updateUI();
    }

    public void sortData() {
      Collections.sort(this.rowData, new StockComparator(this.m_sortCol, this.m_sortAsc));
    }
  }

  class StockComparator implements Comparator<Vector> {

    protected int m_sortCol;
    protected boolean m_sortAsc;

    public StockComparator(int sortCol, boolean sortAsc) {
      this.m_sortCol = sortCol;
      this.m_sortAsc = sortAsc;
    }

    /**
     * String columns compare lexically. Other values are parsed from their string form as doubles,
     * so 3 versus 10 gives -1, whereas the strings "3" and "10" would give a positive result.
     * Descending order negates the result, so "A01" against "A02" turns from negative to positive.
     */
    public int compare(Vector v1, Vector v2) {
      if ((!(v1 instanceof Vector)) || (!(v2 instanceof Vector))) {
        return 0;
      }

      int result = 0;
      if (v1.get(this.m_sortCol) instanceof String) {
        String s1 = (String) v1.get(this.m_sortCol);
        String s2 = (String) v2.get(this.m_sortCol);
        result = s1.compareTo(s2);
      } else {
        double d1 = Double.valueOf(String.valueOf(v1.get(this.m_sortCol))).doubleValue();
        double d2 = Double.valueOf(String.valueOf(v2.get(this.m_sortCol))).doubleValue();
        if (d1 < d2) {
          result = -1;
        } else if (d1 > d2) {
          result = 1;
        }
      }
      if (!this.m_sortAsc) {
        result = -result;
      }
      return result;
    }

    /**
     * Two comparators are equal when both the sort column and the direction match.
     */
    public boolean equals(Object obj) {
      if ((obj instanceof StockComparator)) {
        StockComparator compObj = (StockComparator) obj;
        return (compObj.m_sortCol == this.m_sortCol) && (compObj.m_sortAsc == this.m_sortAsc);
      }
      return false;
    }
  }
}
