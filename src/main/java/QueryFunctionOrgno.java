/*
 * Offers a lookup window for organisation codes from the orgf table: the user types a code prefix
 * and a name fragment, and a button or Enter runs a parameterised query that refills the table
 * model. A header click then re-sorts the loaded rows in memory. Picking a row with OK or a double
 * click appends its code to selActno, sets result to true, hides the window and shows the calling
 * component again. Callers open it through showQuery or showQuery2, which reset result, the
 * selection list and both inputs, and afterwards read getResult and getResultValue.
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

public class QueryFunctionOrgno extends QueryFunction1
	implements ActionListener, MouseListener {

  Ffield orgnoField;
  Ffield field1;    Ffield field2;
  Ffield field3;    Ffield field4;
  Ffield field5;    Ffield field6;
  Ffield field7;    Ffield field8;
  Ffield field9;    Ffield field10;
  Ffield field11;   Ffield field12;
  /**
   * Describes the orgf columns to the row copier; orgnoField is both its condition field and its
   * ordering field.
   */
  FRecordSet frs1;
  /**
   * Copies each query result row into rowData as a Vector, guided by frs1.
   */
  BuildCodeSql code = new BuildMySql();


  JPanel searchPanel = new JPanel();
  JTextField spareField;
  JLabel codeLabel;
  JLabel nameLabel;
  JLabel label3;
  JLabel label4;
  JLabel label5;
  JTextField codeField;
  JTextField nameField;
  JTextField extraInput3;
  JTextField extraInput4;
  JTextField extraInput5;
  JButton codeButton;
  JButton nameButton;
  JButton clearButton;
  JButton cancelButton;
  JButton OK;
  /**
   * Component made visible again whenever this window is closed, cancelled or returns a pick.
   */
  Component tf;
  JTable m_table;
  DefaultTableModel2 m_mode1;
  /**
   * Set to 1 by the constructor and by every query; exposed through getsel.
   */
  int selint;
  /**
   * Codes chosen in the current session; cleared on each show, so after one OK it holds a single
   * code.
   */
  Vector<String> selActno;
  /**
   * True only after a row was confirmed; reset to false on each show and on cancel.
   */
  boolean result=false;
  boolean more;

  Connection con;
  ResultSet rs;
  Statement stmt;


 /**
  * Builds the input row, the table with its mouse and header listeners, and the button row; every
  * button reports to actionPerformed.
  */
 public QueryFunctionOrgno(Component cf) {
  super();
  selint = 1;
  String fsql=new String("");
  int i = 0;
  this.tf=cf;
  selActno=new Vector<String>();
  frs1 = new FRecordSet("orgf");
  frs1.add(orgnoField = new Ffield(codeField, "orgno", true, 2));
  frs1.add(new Ffield(codeField, "orgna", false, 2));

  frs1.addCond(orgnoField);
  frs1.addOrderBy(orgnoField);  

  codeLabel = new JLabel("代碼");
  nameLabel  = new JLabel("姓名");

  codeField = new JTextField("",5);
  nameField = new JTextField("",5);


  Panel panel1 = new Panel();
  panel1.add( codeLabel );
  panel1.add( codeField );
  panel1.add( nameLabel );
  panel1.add( nameField );
  panel1.add( searchPanel );
  getContentPane().add("North", panel1);

  m_mode1 = new DefaultTableModel2();
  m_table = new JTable( m_mode1 );
  m_table.setRowSelectionAllowed(true);
  m_table.addMouseListener(this);

  JScrollPane sp = new JScrollPane( m_table );
  getContentPane().add(sp, "Center");

  codeButton = new JButton("代碼");
  nameButton = new JButton("簡稱");
  clearButton = new JButton("清除");
  cancelButton = new JButton("取消");
  OK = new JButton("OK");
  Panel p = new Panel();
  p.add(nameButton);
  p.add(codeButton);
  p.add(clearButton);
  p.add(cancelButton);
  p.add(OK);
  cancelButton.addActionListener(this);
  getContentPane().add(p, "South");

  OK.addActionListener(this);
  codeButton.addActionListener(this);
  nameButton.addActionListener(this);
  clearButton.addActionListener(this);


  JTableHeader th = m_table.getTableHeader();
  th.setUpdateTableInRealTime(true);
  th.addMouseListener(new ColumnListener());
    th.setReorderingAllowed(true);
  // Closing the window disposes it rather than hiding it and does not touch result, so the caller
  // sees false unless a row was confirmed.
  addWindowListener(new WindowAdapter() {
   public void windowClosing(WindowEvent e) {
        dispose();
    tf.setVisible(true);
   
   }
  });


 }


  /**
   * Opens with an empty table; rows appear only after a button or Enter triggers a query.
   */
  public void  showQuery(){
	result=false;
	m_mode1.rowField.clear();
	m_mode1.rowData.clear();
	m_table.clearSelection();
	selActno.clear();
	codeField.setText("");
	nameField.setText("");
  this.setBounds(10,10,500,450);
	this.setModal(true);
	this.setVisible(true);
	this.repaint();
	}
	
	/**
	 * Unlike showQuery, loads rows before showing: with both inputs blank the patterns become "%"
	 * and "%%", which match any code and name, ordered by code.
	 */
	public void  showQuery2(){
	result=false;
	m_mode1.rowField.clear();
	m_mode1.rowData.clear();
	selActno.clear();
	codeField.setText("");
	nameField.setText("");
	m_mode1.loading(1);  
  this.setBounds(10,10,500,450);
	this.setModal(true);
	this.setVisible(true);
	this.repaint();
	}	

  public void doEnter() {
	m_mode1.loading(1);
	  
	}

	public void keyTyped(KeyEvent e) {  }
	public void keyReleased(KeyEvent e) {  }
  /**
   * Escape closes the window and reveals the caller; Enter reruns the query ordered by name,
   * matching the name button rather than the code button.
   */
  public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		System.out.println(">>"+key);
		switch (key) {
			case KeyEvent.VK_ESCAPE: dispose(); tf.setVisible(true); break;
			case KeyEvent.VK_ENTER: m_mode1.loading(2); break;
		}
	}

 public void actionPerformed (ActionEvent e)
 {  Object obj = e.getSource();
    if (obj == codeButton){
	   m_mode1.loading(1);
	  }
    if (obj == nameButton){
	   m_mode1.loading(2);
	  }
	if (obj == clearButton){
	  codeField.setText("");
	  nameField.setText("");
	  }
	if (obj == cancelButton){
	  this.setVisible(false);
	  result=false;
    tf.setVisible(true);
	  }
	// OK does nothing while no row is selected; otherwise the selected code is recorded before
	// result is set true.
	if (obj == OK && m_table.getSelectedRow()>=0){
	 selActno.add(m_mode1.getvSel());
	 this.setVisible(false);
	 tf.setVisible(true);
	 result=true;
	}	

 }
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
 	public void mouseEntered(MouseEvent e) {          }
 	public void mouseExited(MouseEvent e) {          }
 
 	public void mouseClicked(MouseEvent e) {
	 			String tmp="";
	 			Object obj = e.getSource();
        // A double click on a table row with a selection acts exactly like OK.
        if (e.getSource() == m_table)
        	if (e.getClickCount() == 2) {
        	if (m_table.getSelectedRow()>=0)
        	{				
				selActno.add(m_mode1.getvSel());
	      this.setVisible(false);
	 		tf.setVisible(true);
	 		result=true;      
        }
        }
   }


 /**
  * Holds the query rows as a list of Vectors, column 0 the code and column 1 the name; sorting
  * reorders rowData itself, so a selected view row index is also its model index, which getvSel
  * relies on.
  */
 class DefaultTableModel2 extends AbstractTableModel {
   Vector rowField;
   Vector<Vector> rowData;
   private String[] columnNames = {"代碼","名稱"};
    public int m_sortCol = 0;
	  public boolean m_sortAsc = true;

   public DefaultTableModel2() {
     rowField = new Vector<Object>();
     rowData = new Vector<Vector>();
   }

  public Class getColumnClass(int columnIndex) {
   return getValueAt(0, columnIndex).getClass();
  }
  public int getColumnCount() {
   return columnNames.length;
 }

  public String getColumnName(int column) {
   return columnNames[column];
  }

 public int getRowCount() {
  return rowData.size();
 }

 public Object getValueAt(int row, int column) {
  return rowData.get(row).get(column);
 }

 /**
  * Runs the query, then tells the table that all data changed so the row count and cells are
  * reread.
  */
 public void loading(int divType  ) {
   sortorder( divType );
  fireTableDataChanged();
 }
 
 public String getvSel() {
  return rowData.get(m_table.getSelectedRow()).get(0).toString();
 }	

 public boolean isCellEditable(int row, int column) {
  return false;
 }

 // Queries orgf filtered by code prefix and name substring; divType 1 orders by code, 2 by name
 public void sortorder(int divType ) { 
  selint=1;
  String fsql;;
  fsql=new String("");
  // On any failure the message is printed and shown, and the method returns before rowData is
  // cleared, so the table keeps its previous rows.
  try{
    fsql = "select orgno, orgna from orgf " ;
	  fsql = fsql + " where orgno like ? ";
	  fsql = fsql + " and orgna like ?";
	  // Any divType other than 1 or 2 leaves the row order unspecified.
	  if  (divType==1) fsql = fsql + " order by orgno" ;
		else if (divType==2) fsql = fsql + " order by orgna" ;
	  con= DBSingleton.getDBConnect();
	  PreparedStatement ps = con.prepareStatement(fsql);
	  // Both inputs are trimmed and bound as parameters: a code of "A1 " becomes the prefix
	  // pattern "A1%", and a name "bank" becomes "%bank%".
	  ps.setString(1, codeField.getText().trim() + "%");
	  ps.setString(2, "%" + nameField.getText().trim() + "%");
	  stmt=ps;
    rs= ps.executeQuery();
   }catch(Exception Ex){System.out.println("|j"+fsql+"|"+Ex.getMessage());;JOptionPane.showMessageDialog(QueryFunctionOrgno.this, Ex.getMessage());return;}
   System.out.println("=>"+fsql);
   // rowData is emptied only after a successful query, then refilled from the result set.
   rowData.clear();
   code.moveSqlToVector(rs, frs1, rowData);
   // The statement and result set are closed after the rows are copied; a close error is only
   // printed.
   try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
   
   m_table.updateUI();
	  
	}


 /**
  * Sorts the loaded rows in place by the current header column and direction; no query is run.
  */
 public void sortData() { //sort
  Collections.sort(rowData,new StockComparator(m_sortCol, m_sortAsc));
 }

}

  /**
   * Returns selint, which both the constructor and sortorder set to 1.
   */
  public int getsel() {return selint;}
	public Vector getResultValue() {  return this.selActno;   }
	public boolean getResult() {  return this.result;  }

  // A single click on a header sorts by that column, clicking it again reverses the order
  class ColumnListener extends MouseAdapter
 {
  /**
   * A double click only refreshes the header and table without changing the sort; Swing reports
   * its first click with a count of 1, so that first click has already sorted.
   */
  public void mouseClicked(MouseEvent e) {
  if (e.getClickCount() == 2) {
   TableColumnModel columnModel = m_table.getColumnModel();
   int viewColumn = columnModel.getColumnIndexAtX(e.getX());
   int column = columnModel.getColumn(viewColumn).getModelIndex();
   if (column < 0)
    return;
  m_table.getTableHeader().repaint();
  m_table.tableChanged(new TableModelEvent(m_mode1));
  m_table.repaint();
  }
  else {
   TableColumnModel columnModel = m_table.getColumnModel();
   int viewColumn = columnModel.getColumnIndexAtX(e.getX());
   int column = columnModel.getColumn(viewColumn).getModelIndex();
   if (column < 0)
    return;
   // Clicking the current sort column flips the direction; clicking another column switches to it
   // but keeps the direction, so after a descending sort on code, a click on name sorts name
   // descending.
   if (m_mode1.m_sortCol == column)
   m_mode1.m_sortAsc = !m_mode1.m_sortAsc;
   else
   m_mode1.m_sortCol = column;
   for (int i = 0; i < m_mode1.getColumnCount(); i++) {
    TableColumn tc = columnModel.getColumn(i);
    tc.getModelIndex();
    JLabel hdr = (JLabel)tc.getHeaderRenderer();
  }
  m_table.getTableHeader().repaint();
  // The sort runs after the state change, and tableChanged makes the table redraw every row in its
  // new order.
  m_mode1.sortData();
  m_table.tableChanged(new TableModelEvent(m_mode1));
  m_table.repaint();
  }
  }
 }  
  
 class StockComparator implements Comparator<Vector>
 {
  protected int 			m_sortCol;
  protected boolean 	m_sortAsc;

  public StockComparator(int sortCol, boolean sortAsc) {
  m_sortCol = sortCol;
  m_sortAsc = sortAsc;
  }

  /**
   * String values compare lexically, so "10" sorts before "9"; any other value is turned into text
   * and parsed as a double, so 10 and 9 compare numerically with 9 first. Descending order negates
   * the result.
   */
  public int compare(Vector s1, Vector s2) {
    if ((s1 instanceof Vector) && (s2 instanceof Vector)) {
      int result = 0;
      double d1, d2;
      
      if (s1.get(m_sortCol) instanceof String) {
         result = ((String)s1.get(m_sortCol)).compareTo((String)s2.get(m_sortCol));
      }
      else {
         d1 = Double.valueOf(String.valueOf(s1.get(m_sortCol))).doubleValue();
         d2 = Double.valueOf(String.valueOf(s2.get(m_sortCol))).doubleValue();
         if (d1 < d2)	result = -1;
         else if (d1 > d2) result = 1;
         else result = 0;
      }
      if (!m_sortAsc) result = -result;
      return result;
    }
    // Reached only when an argument is not a Vector, such as null, which then counts as equal.
    return 0;
  }

  /**
   * Two comparators are equal when they sort the same column in the same direction.
   */
  public boolean equals(Object obj) {
      if (obj instanceof StockComparator) {
      StockComparator compObj = (StockComparator)obj;
      return (compObj.m_sortCol==m_sortCol) && (compObj.m_sortAsc==m_sortAsc);
 }
 return false;
  }
 }


}
