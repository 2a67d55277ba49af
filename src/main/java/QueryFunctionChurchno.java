/*
 * A modal lookup window lists rows of the churchf table, filtered by a code prefix and a name
 * substring, and returns the code the user picks. A caller opens it with showQuery or showQuery2,
 * which reset the selection state and show the window modally. The buttons call the model's
 * loading method, which runs a prepared query over the DBSingleton connection and copies the rows
 * into rowData through BuildMySql and the frs1 field list. OK or a double-click on a row appends
 * that row's code to selActno, sets result and hides the window while re-showing tf; the caller
 * then reads getResult and getResultValue. Header clicks re-sort the loaded rows in memory with
 * StockComparator.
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

public class QueryFunctionChurchno extends QueryFunction1 implements ActionListener,MouseListener{
/**
 * Describes the two selected columns, churchno then churchna, in the same order as the select
 * list; moveSqlToVector uses it to turn each result row into a row of rowData.
 */
FRecordSet frs1;
 Ffield  field1; 
Ffield  field2  ;
Ffield  field3  ;
Ffield  field4  ;
Ffield  field5  ;
Ffield  field6  ;
Ffield  field7  ;
Ffield  field8  ;
Ffield  field9  ;
Ffield  field10 ;
Ffield  field11 ;
Ffield  field12 ;
/**
 * Registered both as the condition field and as the order-by field of frs1.
 */
Ffield  churchnoField ;

      

  BuildCodeSql code = new BuildMySql();  
  JPanel aakk = new JPanel();
  JTextField jaa;
  JLabel  lblss1 ,lblss2,lblss3,lblss4,lblss5;
  JTextField txtss1 ,txtss2,txtss3,txtss4,txtss5;
  JButton butss1,butss2,butss3,butss4,OK;
//  私用變數
  Component tf;
  JTable m_table;
  DefaultTableModel2 m_mode1 ;
  /**
   * sortorder resets this to 1 on every load, so getsel returns 1 after any query.
   */
  int selint =1;
  /**
   * Collects the chosen codes; the show methods clear it, and each OK or double-click with a
   * selected row adds one code.
   */
  Vector<String> selActno;
  /**
   * Set true only by OK with a selected row or by a double-click on a row; cancel and the show
   * methods reset it to false.
   */
  boolean result=false;
  boolean more;

        /**
         * sortorder stores its connection, statement and result set in these fields; the statement
         * and result set are closed after each successful load.
         */
        Connection con;
        ResultSet rs;
        Statement stmt;

/**
 * tf is the component that is made visible again whenever this window closes, cancels or confirms
 * a choice.
 */
public  QueryFunctionChurchno(Component tf1){
  super();

  String cmd="";
  int ii=0;
        

  tf=tf1;
  selActno=new Vector();

     //查詢條件
  frs1 = new FRecordSet("churchf");
  frs1.add(churchnoField  =new  Ffield(txtss1,"churchno",true,2));
  frs1.add(new  Ffield(txtss1,"churchna",false,2));
 
  frs1.addCond(churchnoField); 
  
 // 排序方式對應
 frs1.addOrderBy(churchnoField); 


  lblss1 = new JLabel("代碼");
  lblss2 = new JLabel("姓名");

  txtss1 = new JTextField("",5);
  txtss2 = new JTextField("",5);
  Panel  panel2= new Panel();
  panel2.add(lblss1);  panel2.add(txtss1); 
  panel2.add(lblss2);  panel2.add(txtss2);
  panel2.add(aakk);
  getContentPane().add("North", panel2);
// 資料
  m_mode1 = new DefaultTableModel2();
  m_table = new JTable(m_mode1);
  m_table.setRowSelectionAllowed(true);
  m_table.addMouseListener(this);
  

  JScrollPane scrollPane = new JScrollPane(m_table);
  getContentPane().add(scrollPane, BorderLayout.CENTER);

// 按鈕 
  butss1=new JButton("代碼");
  butss2=new JButton("簡稱");
  butss3=new JButton("清除");
  butss4=new JButton("取消");

  OK=new JButton("OK");
  Panel  panel3= new Panel();
  panel3.add(butss2);panel3.add(butss1);panel3.add(butss3);panel3.add(butss4);panel3.add(OK);
  
  butss4.addActionListener(this);
  getContentPane().add("South", panel3);

  OK.addActionListener(this);
  butss1.addActionListener(this);
  butss2.addActionListener(this);
  butss3.addActionListener(this);

  // make ourselves a listener of the table header
  // (the listener was added to header in table constructor)
  JTableHeader header = m_table.getTableHeader();
  header.setUpdateTableInRealTime(true);
  header.addMouseListener(new ColumnListener());
  header.setReorderingAllowed(true);

                // Closing the window leaves result unchanged, so after showQuery or showQuery2 it
                // still reads false.
                addWindowListener
                (
                        new WindowAdapter() 
                        {
                        public void windowClosing(WindowEvent e)
                        {
                                     dispose();
                                     tf.setVisible(true);
                        }
                        }
                );
         
  }

 /**
  * Clears the rows without querying, so the table stays empty until a sort button is pressed;
  * because the window is made modal before setVisible, the caller waits here until the window is
  * hidden.
  */
 public void showQuery(){
  result=false;
  m_mode1.rowField.clear();m_mode1.rowData.clear();
  m_table.clearSelection();
  
  selActno.clear();
  txtss1.setText("");
  txtss2.setText("");

        setBounds(10,10,500,450);
        setModal(true);
        setVisible(true);
  repaint();

 }

/**
 * Same reset as showQuery, but loads straight away ordered by code; with both boxes empty the
 * patterns are "%" and "%%", which match every row with a non-null code and name.
 */
public void showQuery2(){
  result=false;

  m_mode1.rowField.clear();m_mode1.rowData.clear();
  selActno.clear();

  txtss1.setText("");
  txtss2.setText("");
        m_mode1.loading(1);
        setBounds(10,10,500,450);
        setModal(true);
        setVisible(true);
  repaint();
 }

 public void doEnter(){
        m_mode1.loading(1);
 }

public void keyTyped(KeyEvent  e){
}
public void keyReleased(KeyEvent  e){
}
/**
 * Enter reloads ordered by name; Escape disposes the window and re-shows tf.
 */
public void keyPressed(KeyEvent  e){
 int     keyCode = e.getKeyCode();
 System.out.println(">>"+keyCode);
     switch(keyCode)
     {
     case java.awt.event.KeyEvent.VK_ENTER :      m_mode1.loading(2);                   break;
     case java.awt.event.KeyEvent.VK_ESCAPE:      dispose(); tf.setVisible(true);      break; 
     default         :                            break;
     } 
}

//action--------------------------------------------------
public void actionPerformed(ActionEvent  e){
        Object source = e.getSource();
        // The "代碼" button orders by churchno and the "簡稱" button by churchna; the clear button
        // only empties the filters without reloading.
        if(source==butss1)      {  m_mode1.loading(1);    }
        if(source==butss2)      {  m_mode1.loading(2);    }
        if(source==butss3)      {  txtss1.setText("");txtss2.setText("");      }
        if(source==butss4)      {setVisible(false);tf.setVisible(true);result=false; }
        // OK does nothing unless a row is selected, so result never becomes true with an empty
        // choice.
        if(source==OK && m_table.getSelectedRow() >= 0)
        {
        selActno.add(m_mode1.getvSel());
        setVisible(false);
        tf.setVisible(true);
        result=true;
        }
        
}
public void mousePressed(MouseEvent e) {  }
//------------------------------------------------
public void mouseReleased(MouseEvent e) {   }
//------------------------------------------------
public void mouseEntered(MouseEvent e) {   }
//------------------------------------------------
public void mouseExited(MouseEvent e) {   }
//雙擊
public void mouseClicked(MouseEvent e) {
String tmp="";
  Object source  = e.getSource();
    // The double-click also needs a selected row, because getvSel reads the selected row index.
    if((e.getSource() == m_table) &&  (e.getClickCount() == 2) && 
    (m_table.getSelectedRow() >= 0))
    {
    selActno.add(m_mode1.getvSel());
    setVisible(false);
    tf.setVisible(true);
    result=true;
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
  * A single header click on the sorted column flips the direction; a click on another column
  * switches to it and keeps the current direction, e.g. ascending on code, click code gives
  * descending, then click name gives descending by name. A double-click only repaints, and the
  * first click of it has already sorted.
  */
 class ColumnListener extends MouseAdapter
  {
    
    public void mouseClicked(MouseEvent e) {

          if (e.getClickCount() == 2) {

                TableColumnModel columnModel = m_table.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            // Maps the clicked view column to its model index, so the sort stays correct after the
            // user drags columns into a new order.
            int column = columnModel.getColumn(viewColumn).getModelIndex();
            if (column < 0)
              return;
            m_table.getTableHeader().repaint();
            m_table.tableChanged(new TableModelEvent(m_mode1));

            m_table.repaint();

            return;
            
          }

      TableColumnModel columnModel = m_table.getColumnModel();
      int viewColumn = columnModel.getColumnIndexAtX(e.getX());
      int column = columnModel.getColumn(viewColumn).getModelIndex();
      if (column < 0)
        return;
    
      if (m_mode1.m_sortCol==column)
        m_mode1.m_sortAsc = !m_mode1.m_sortAsc;
      else
        m_mode1.m_sortCol = column;

      for (int i=0; i < m_mode1.getColumnCount(); i++)
      {
        TableColumn colum = columnModel.getColumn(i);
        int index = colum.getModelIndex();
        JLabel hdr = (JLabel)colum.getHeaderRenderer();
      }
      m_table.getTableHeader().repaint();

      m_mode1.sortData();
      

      m_table.tableChanged(new TableModelEvent(m_mode1));
      m_table.repaint();
    }
  }
  
  
  
  /**
   * Orders two rows by one column: String values by compareTo, any other value by parsing its text
   * as a double; the result is negated for descending, e.g. "A" against "B" gives -1 ascending and
   * 1 descending.
   */
  class StockComparator implements Comparator<Vector>//java.util.Comparator
  {
    protected int     m_sortCol;
    protected boolean     m_sortAsc;
    
    public StockComparator(int sortCol, boolean sortAsc) 
    {
      m_sortCol = sortCol;
      m_sortAsc = sortAsc;
    }
    
    public int compare(Vector s1, Vector s2)
    {
      if(!(s1 instanceof Vector) || !(s2 instanceof Vector))
        return 0;
      int result = 0;
      
      // Picks string or numeric comparison from the first row's value in the column.
      if((s1.get(m_sortCol)instanceof String))
            result= ((String)s1.get(m_sortCol)).compareTo((String)s2.get(m_sortCol));
      else
      {
            double d1 = Double.valueOf(String.valueOf(s1.get(m_sortCol))).doubleValue();
	    double d2 = Double.valueOf(String.valueOf(s2.get(m_sortCol))).doubleValue();
	    if (d1 < d2)
	      result= -1;
      	    else if (d1 > d2)
      	    result= 1;
            else if(d1 == d2)
            result= 0;

      }
      
      if (!m_sortAsc)
        result = -result;
      return result;
    }
    
     /**
      * Two comparators are equal when both the column and the direction match.
      */
     public boolean equals(Object obj)
     {
        if (obj instanceof StockComparator)
        {
            StockComparator compObj = (StockComparator)obj;
           return      (compObj.m_sortCol==m_sortCol) && (compObj.m_sortAsc==m_sortAsc);
        }
        return false;
      }
  }

/**
 * Each row of rowData is a Vector holding the code at index 0 and the name at index 1, matching
 * the two column names.
 */
class DefaultTableModel2 extends AbstractTableModel {
        Vector rowField ;
        Vector<Vector>  rowData ;
      	private String[] columnNames = {"代碼", "名稱"};

    /**
     * The header listener writes these sort settings and sortData reads them.
     */
    public int m_sortCol = 0;
    public boolean m_sortAsc = true;
        public DefaultTableModel2 ()
        {
                 rowField = new  Vector();
                 rowData  = new  Vector();
        }
	/**
	 * Takes the column class from the value in the first row.
	 */
	public Class getColumnClass(int c) {
		return getValueAt(0, c).getClass();
	}

	public int getColumnCount() {
		return columnNames.length;
	}
	public String getColumnName(int c) {
		return columnNames[c];
	}

	public int getRowCount() {
		return rowData.size();
	}
 
	public Object getValueAt(int r, int c) {
                return rowData.get(r).get(c);
	}

        /**
         * Reloads from the database in the given order, then notifies the table that all its data
         * changed.
         */
        public void  loading(int kk)
        {
            sortorder(kk);
            fireTableDataChanged();
               
        }

        /**
         * Uses the table's selected row directly as an index into rowData, which holds because
         * sorting rearranges rowData itself rather than the view.
         */
        public String  getvSel()
        {
                return  rowData.get(m_table.getSelectedRow()).get(0).toString();
        }

 	public boolean isCellEditable(int row, int col) {return false ;}

        /**
         * kk 1 orders by churchno, kk 2 by churchna, and any other value adds no order clause.
         */
        public void sortorder(int kk)
        {
           selint=1;
           String sql1="";
           sql1=new String("");

            try{
                            sql1  =   "select churchno,churchna "
                            + " from churchf";
                       
                           
                            sql1 = sql1+" where churchno like ? ";
                            sql1 = sql1+" and churchna like ?";
                            
                           if( kk==1 ) {sql1  = sql1+"  order by churchno";}
                           else { if( kk==2 ) {sql1  = sql1+"  order by churchna";} }
                            
                       
                              con= DBSingleton.getDBConnect();

                              PreparedStatement ps = con.prepareStatement(sql1);
                              // The code box becomes a prefix pattern and the name box a substring
                              // pattern, e.g. "A1" gives "A1%" and "north" gives "%north%"; both
                              // values are bound as parameters rather than joined into the SQL.
                              ps.setString(1, txtss1.getText().trim()+"%");
                              ps.setString(2, "%"+txtss2 .getText().trim()+"%");
                              stmt = ps;
                              rs =ps.executeQuery();

            }catch(Exception ee){ System.out.println("|j"+sql1+"|"+ee.getMessage()); JOptionPane.showMessageDialog(QueryFunctionChurchno.this, ee.getMessage()); return; }
            System.out.println("=>"+sql1);

            
            // Reached only after the query succeeds, so a failed query shows a message and leaves
            // the previous rows in place.
            rowData.clear();

code.moveSqlToVector(rs, frs1, rowData);
            // Closing errors are printed and ignored, so the rows already copied still appear.
            try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
            m_table.updateUI();
            
        }
    //換序
    public void sortData()
    {

      // Sorts rowData in place; Collections.sort is stable, so rows with equal keys keep their
      // previous relative order.
      Collections.sort(rowData, new StockComparator(m_sortCol, m_sortAsc));
    }
}  
       
}
