/*
 * Lets a user search church members and pick one. Five text boxes filter a joined member query,
 * and the results fill a table that can be sorted. showQuery or showQuery2 resets the shared state
 * and shows the window modal. After that, the buttons, the Enter key and a double-click drive the
 * inner table model, whose sortorder method runs the SQL and refills rowData through frs1. Header
 * clicks re-sort rowData in memory, and after the window is hidden the caller reads getResult and
 * getResultValue.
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

public class QueryFunctionMembno extends QueryFunction1 implements
	ActionListener,MouseListener
{
 Ffield membnoField,ffield1,ffield2,ffield3,ffield4,ffield5,ffield6,ffield7,ffield8,ffield9,ffield10,ffield11,ffield12;
 /**
  * Twelve fields in the order the table columns use: index 0 is familyno, 1 is membno and 7 is
  * caddr. It is passed to moveSqlToVector with each result set.
  */
 FRecordSet frs1;
 BuildCodeSql code=new BuildMySql();
 JPanel aakk = new JPanel();
 JTextField jaa;
//Dialog
 JLabel lblss1,lblss2,lblss3,lblss4,lblss5;
 JTextField txtss1,txtss2,txtss3,txtss4,txtss5;
 JButton butss1,butss2,butss3,butss4,butss5,butss6,OK;
 Component tf;

 JTable m_table;
 DefaultTableModel2 m_mode1;
 /**
  * Set to 1 by each query and returned by getsel; no code in this class sets another value.
  */
 int selint=1;
 /**
  * Member numbers from OK or a double-click. It is cleared by showQuery and showQuery2, so the
  * caller sees only picks made since the latest showing.
  */
 Vector<String> selActno=new Vector();
 /**
  * True only after a row was accepted; each show and the cancel button set it back to false.
  */
 boolean result=false;
 boolean more;
 /**
  * Connection, result set and statement of the latest query, held as fields and reused by every
  * sortorder call.
  */
 Connection con;
 ResultSet rs;
 Statement stmt;

/**
 * aa is the component shown again whenever this window is left: close box, Escape, cancel, OK or a
 * double-click.
 */
public QueryFunctionMembno(Component aa)
{
 tf=aa;
 frs1=new FRecordSet("membf");
 frs1.add(new Ffield(txtss1,"familyno",false,2));
 frs1.add(membnoField=new Ffield(txtss1,"membno",true,2));
 frs1.add(new Ffield(txtss1,"membna",false,2));
 frs1.add(new Ffield(txtss1,"churchna",false,2));
 frs1.add(new Ffield(txtss1,"birthdate",false,2));
 frs1.add(new Ffield(txtss1,"htel",false,2));
 frs1.add(new Ffield(txtss1,"mobil",false,2));
 frs1.add(new Ffield(txtss1,"caddr",false,2));
 frs1.add(new Ffield(txtss1,"baptno",false,2));
 frs1.add(new Ffield(txtss1,"baptname",false,2));
 frs1.add(new Ffield(txtss1,"confno",false,2));
 frs1.add(new Ffield(txtss1,"confname",false,2));
 // membno is both the condition field and the order field of the record set.
 frs1.addCond(membnoField);
 frs1.addOrderBy(membnoField);

//Dialog
 lblss1=new JLabel("\u4ee3\u78bc");
 lblss2=new JLabel("\u59d3\u540d");
 lblss3=new JLabel("\u96fb\u8a71");
 lblss5=new JLabel("\u5bb6\u865f");
 lblss4=new JLabel("\u5730\u5740");
 txtss1=new JTextField("",5);
 txtss2=new JTextField("",5);
 txtss3=new JTextField("",5);
 txtss4=new JTextField("",5);
 txtss5=new JTextField("",5);
 Panel pp1=new Panel();
 pp1.add(lblss1);pp1.add(txtss1);pp1.add(lblss2);pp1.add(txtss2);pp1.add(lblss3);pp1.add(txtss3);pp1.add(lblss4);pp1.add(txtss4);pp1.add(lblss5);pp1.add(txtss5);pp1.add(aakk);
 // Filter boxes go north, the table in the centre and the buttons south.
 getContentPane().add("North",pp1);

//table
 m_mode1 = new DefaultTableModel2();
 m_table = new JTable(m_mode1);
 m_table.setRowSelectionAllowed(true);
 m_table.addMouseListener(this);
 JScrollPane m_panel1 = new JScrollPane(m_table);
 getContentPane().add(m_panel1, BorderLayout.CENTER);
 
//Button
 butss1=new JButton("\u4ee3\u78bc");
 butss2=new JButton("\u7c21\u7a31");
 butss3=new JButton("\u6e05\u9664");
 butss4=new JButton("\u53d6\u6d88");
 butss5=new JButton("\u5bb6\u865fT");
 butss6=new JButton("\u5730\u5740T");
 OK=new JButton("OK");
 Panel pp2 = new Panel();
 pp2.add(butss2);pp2.add(butss1);pp2.add(butss3);pp2.add(butss5);pp2.add(butss6);pp2.add(butss4);pp2.add(OK);
 butss4.addActionListener(this);
 getContentPane().add("South",pp2);

OK.addActionListener(this);
butss1.addActionListener(this);
butss2.addActionListener(this);
butss3.addActionListener(this);
butss4.addActionListener(this);
butss5.addActionListener(this);
butss6.addActionListener(this);

JTableHeader header = m_table.getTableHeader();
    header.setUpdateTableInRealTime(true);
    // Header clicks go to ColumnListener, which reorders rowData in memory without querying again.
    header.addMouseListener(new ColumnListener());
    header.setReorderingAllowed(true);

addWindowListener(new WindowAdapter()
{
public void windowClosing(WindowEvent e)
	{	
		dispose();
		tf.setVisible(true);
	}
});
}

/**
 * Clears result, rows, selection, picks and filter boxes before showing, so nothing from an
 * earlier search carries over. The table stays empty until a search runs.
 */
public void showQuery()
{
 result=false;
 m_mode1.rowField.clear();
 m_mode1.rowData.clear();
 m_table.clearSelection();
 selActno.clear();
 txtss1.setText("");txtss2.setText("");txtss3.setText("");txtss4.setText("");txtss5.setText("");
 setBounds(10,10,600,450);
 setModal(true);
 setVisible(true);
 repaint();
}

/**
 * Same reset as showQuery, but it runs a member-number search with empty boxes first, so the table
 * opens already filled.
 */
public void showQuery2()
{
 result=false;
 m_mode1.rowField.clear();
 m_mode1.rowData.clear();
 selActno.clear();
 txtss1.setText("");txtss2.setText("");txtss3.setText("");txtss4.setText("");txtss5.setText("");
 m_mode1.loading(1);
 setBounds(10,10,600,450);
 setModal(true);
 setVisible(true);
 repaint();
}

/**
 * Reruns the search with the current boxes, ordered by member number.
 */
public void doEnter()
{
	m_mode1.loading(1);
}

public void keyTyped(KeyEvent e){}
public void keyReleased(KeyEvent e){}
/**
 * Enter searches ordered by name. Escape disposes the window and shows the caller's component,
 * leaving result as it was.
 */
public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		System.out.println(">>" +keyCode);
		// for ENTER and ESC for parent Dialog
      switch ( keyCode ) {
          case KeyEvent.VK_ENTER:
          m_mode1.loading(2);
          break;
          case KeyEvent.VK_ESCAPE: 
		  this.dispose();
		  tf.setVisible(true);break;
          default: break;
		}
}

/**
 * butss1 and butss2 run the same search and differ only in ordering: loading(1) sorts by member
 * number, loading(2) by name. The family, address and OK branches need a selected row; with none
 * the click does nothing.
 */
public void actionPerformed(ActionEvent ae)
{
	Object o1 = ae.getSource();
	if (o1==butss1) 
	 m_mode1.loading(1);
	else if (o1==butss2) 
	 m_mode1.loading(2);
	else if (o1==butss3) {
	 txtss1.setText("");txtss2.setText("");txtss3.setText("");txtss4.setText("");txtss5.setText("");
	}
	else if (o1==butss4 ){
	 setVisible(false);
	 tf.setVisible(true);
	 result=false;
	}
	else if (o1==butss5 && m_table.getSelectedRow()>=0) {
	 	txtss1.setText("");txtss2.setText("");txtss3.setText("");
		txtss4.setText("");txtss5.setText(m_mode1.getvSel0());		//the family no
	 	m_mode1.loading(2);
	}
	else if (o1==butss6 && m_table.getSelectedRow() >=0) {
		txtss1.setText("");txtss2.setText("");txtss3.setText("");
		txtss4.setText(m_mode1.getvSel7());txtss5.setText("");
	 	m_mode1.loading(2);
	}
	else if (o1==OK && m_table.getSelectedRow()>=0) {
		selActno.add(m_mode1.getvSel());
	 	setVisible(false);
	 	tf.setVisible(true);
	 	result=true;
	}
}		
public void mousePressed(MouseEvent e){}
public void mouseReleased(MouseEvent e){}
public void mouseEntered(MouseEvent e){}
public void mouseExited(MouseEvent e){}
public void mouseClicked(MouseEvent e)
{
	String ss=new String("");
      Object o1 = e.getSource();
	// Both tests must hold, so a double-click on the table body with a row selected is handled
	// like OK.
	if ((e.getSource() == m_table) & (e.getClickCount()==2)) {
	if (m_table.getSelectedRow()>=0) {
		selActno.add(m_mode1.getvSel());
	 	setVisible(false);
	 	tf.setVisible(true);
	
	 	result=true;}
	}
}

public int getsel(){
 return selint;
}
public Vector getResultValue(){
	return selActno;
}
public boolean getResult(){
    return result;
}

/**
 * A double-click on the header only redraws the table; a single click sets or flips the sort and
 * reorders rowData.
 */
class ColumnListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() == 2) {
        TableColumnModel columnModel = m_table.getColumnModel();
        // The click's x position gives a view column, which is mapped to its model index so that
        // reordered columns still sort the right data.
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        int column = columnModel.getColumn(viewColumn).getModelIndex();
        if (column < 0)
		return;
		m_table.getTableHeader().repaint();
		m_table.tableChanged(new TableModelEvent(m_mode1));
        	m_table.repaint();
      }
      else {
        // single click sorts by the clicked column, clicking the same column again flips the order
        TableColumnModel columnModel = m_table.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        int column = columnModel.getColumn(viewColumn).getModelIndex();

        if (column < 0)
          return;
        // The direction carries over when the column changes. After a descending sort on column 1,
        // clicking column 2 sorts it descending too; clicking column 2 again makes it ascending.
        if (m_mode1.m_sortCol == column)
          m_mode1.m_sortAsc = !m_mode1.m_sortAsc;
        else
          m_mode1.m_sortCol = column;
        for (int i = 0; i < m_mode1.getColumnCount(); i++) {
          TableColumn column1 = columnModel.getColumn(i);
          JLabel label = (JLabel)column1.getHeaderRenderer();
        }
        m_table.getTableHeader().repaint();
        // rowData is sorted before tableChanged so that the table redraws from the new order.
        m_mode1.sortData(); //sort header
        m_table.tableChanged(new TableModelEvent(m_mode1));
        m_table.repaint();
      }
    }
  }

/**
 * Read-only model over rowData, a vector of row vectors whose positions follow the frs1 field list
 * and the twelve header titles.
 */
class DefaultTableModel2 extends AbstractTableModel{
  
  Vector rowField;Vector<Vector> rowData;
  private String[] columnNames ={"\u5bb6\u865f",
        "\u4ee3\u78bc",
        "\u59d3\u540d",
         "\u6559\u5802",
	"\u751f\u65e5",
	"\u96fb\u8a71",
	"\u624b\u6a5f",
	"\u5730\u5740",
        "\u9818\u6d17",
        "\u8056\u540d",
        "\u5805\u632f",
	"\u8056\u540d"
	};
    /**
     * Model index and direction used for header sorting. A new query keeps these values, but its
     * rows arrive in the order of the query's own ORDER BY.
     */
    public int m_sortCol = 0;
    public boolean m_sortAsc = true;
	public DefaultTableModel2(){
		 rowField = new Vector();rowData = new Vector();
	}
  /**
   * Takes each column's type from the row 0 cell.
   */
  public Class getColumnClass(int column) {
	return getValueAt(0, column).getClass();
  }
	 
	public int getColumnCount()  {
	return columnNames.length;
	}
  public String getColumnName(int column) {
    return columnNames[column];
  }
   
	 public int getRowCount()  {
	 return  rowData.size();
	 }
  public Object getValueAt(int row, int column) {
    return rowData.elementAt(row).elementAt(column);
  }
	/**
	 * Reloads from the database and then signals that all rows changed. u2 of 1 orders by member
	 * number, 2 by name, and any other value adds no ORDER BY.
	 */
	public void loading(int u2){
	 sortorder(u2);
	 fireTableDataChanged();
	}
	/**
	 * The selected view row indexes rowData directly; header sorts reorder rowData itself, so the
	 * two stay aligned.
	 */
	public String getvSel(){
	 return rowData.elementAt(m_table.getSelectedRow()).elementAt(1).toString();
	}
	public String getvSel0(){
	 return rowData.elementAt(m_table.getSelectedRow()).elementAt(0).toString();
	}
	public String getvSel7(){
	 return rowData.elementAt(m_table.getSelectedRow()).elementAt(7).toString();
	}
	public boolean isCellEditable(int row, int col) {
		return false;
	  }
	
   /**
    * Builds the joined member query, binds the five boxes, then replaces rowData with the results
    * and closes the statement and result set. Left joins keep members who have no church, baptism
    * or confirmation row, and ifnull turns those missing numbers and names into ''.
    */
   public void sortorder(int uu){
	selint=1;
	 String sSql = new String("");
	try 
    	{
	 sSql = "select b.membno, b.membna,c.churchna, b.birthdate"; //select all
	 sSql +=" ,b.htel,b.mobil,b.familyno,b.caddr, ifnull(bp.baptno,'') baptno, ifnull(bp.baptname,'') baptname";
	 sSql +=" ,ifnull(cp.confno,'') confno, ifnull(cp.confname,'') confname  from membf b";
	 sSql +=" left join churchf c on c.churchno = b.churchno";
	 sSql +=" left join baptf bp on bp.membno = b.membno";
	 sSql +=" left join conff cp on cp.membno = b.membno";
     // Each filter is wrapped in % on both sides, so an empty box matches any non-NULL value. A
     // NULL phone, address or family number is read as '' (for the phone pair on htel alone, as
     // mobil is tried when htel fails), so it hides no member while the box is empty. A % or _
     // typed by the user acts as a wildcard.
     sSql +=" where b.membno like ? ";
     sSql +=" and b.membna like ?";
     // The phone box feeds both the third and fourth parameters, so 0912 matches a member whose
     // home or mobile number contains it.
     sSql +=" and ( ifnull(b.htel,'') like ?";
     sSql +="      or b.mobil like ?)";
     sSql +=" and ifnull(b.caddr,'') like ?";
     sSql +=" and ifnull(b.familyno,'') like ?";
     
	 if (uu==1)
		sSql=sSql+" order by b.membno";
	 else if (uu==2)
		sSql=sSql+" order by b.membna";

    con=DBSingleton.getDBConnect();
	PreparedStatement pstmt=con.prepareStatement( sSql );
	// Trimmed text is wrapped in %. For example, " 12 " becomes %12%, which matches member numbers
	// 12, 112 and 1203.
	pstmt.setString(1,"%"+txtss1.getText().trim()+"%");
	pstmt.setString(2,"%"+txtss2.getText().trim()+"%");
	pstmt.setString(3,"%"+txtss3.getText().trim()+"%");
	pstmt.setString(4,"%"+txtss3.getText().trim()+"%");
	pstmt.setString(5,"%"+txtss4.getText().trim()+"%");
	pstmt.setString(6,"%"+txtss5.getText().trim()+"%");
	stmt=pstmt;
	rs=pstmt.executeQuery();
	}
	
	catch (Exception e)
	{ System.out.println("|j"+sSql+"|"+e.getMessage());
	}
   System.out.println("=>"+sSql);
	  // Cleared before refilling so that rows from the previous search do not remain.
	  rowData.clear();
	   code.moveSqlToVector(rs,frs1,rowData);
	   try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
	 m_table.updateUI();
  }

	/**
	 * Sorts rowData in place using the header column and direction.
	 */
	public void sortData() {
        Collections.sort(rowData, new StockComparator(m_sortCol, m_sortAsc));
	}
  } //DefaultTableModel2

  class StockComparator implements Comparator<Vector>
  {
    protected int     m_sortCol;
    protected boolean m_sortAsc;

    public StockComparator(int sortCol, boolean sortAsc) {
      m_sortCol = sortCol;
      m_sortAsc = sortAsc;
    }
public int compare(Vector s1, Vector s2) {
      if(!(s1 instanceof Vector) || !(s2 instanceof Vector))
        return 0;
	
      int result = 0;
	  	  
      // String cells compare by character order, so "10" sorts before "9". Other cells are turned
      // into text and parsed as doubles, so 10 and 9 compare as 10.0 > 9.0 and give 1, while equal
      // values leave 0.
      if (s1.elementAt(m_sortCol) instanceof String) //for String
 	{
      result = ((String)s1.elementAt(m_sortCol)).compareTo((String)s2.elementAt(m_sortCol));
	}
	else { 
	Double d1 = Double.valueOf(String.valueOf(s1.elementAt(m_sortCol))); // for number sequence
   	Double d2 = Double.valueOf(String.valueOf(s2.elementAt(m_sortCol)));
	 if (d1 < d2) 		result = -1;
	  else if (d1 > d2)	result = 1;	  
	}
      
      // A descending sort negates the result, so -1 becomes 1.
      if (!m_sortAsc)
  	 result = -result;
      return result;

    }

    /**
     * Two comparators are equal when both their column and their direction match.
     */
    public boolean equals(Object obj) {
      if (obj instanceof StockComparator) {
        StockComparator compObj = (StockComparator)obj;
        return (compObj.m_sortCol==m_sortCol) &&
          (compObj.m_sortAsc==m_sortAsc);
      }
      return false;
    }
  } 

} //QueryFunctionMembno
