/*
 * Provides a modal lookup dialog over the userf table: the caller opens it with showQuery or
 * showQuery2, the user types a code prefix and a name fragment, and the code and name buttons
 * rerun a parameterized query ordered by userno or userna. The results are copied by
 * BuildMySql.moveSqlToVector into the row vectors of the inner table model, which the JTable shows
 * and the header listener re-sorts in memory through StockComparator. Choosing a row with OK or a
 * double click appends its first column to selActno, sets result to true, hides the dialog and
 * shows the parent again. Because the dialog is modal, the caller reads getResult and
 * getResultValue after the show method returns.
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

public class QueryFunctionUserno extends util.QueryFunction1 implements     
                         ActionListener,MouseListener 
{

    Ffield usernoField;
    Ffield usernaField;
    Ffield passwdField;
    Ffield extraField3;
    Ffield extraField4;
    Ffield extraField5;
    Ffield extraField6;
    Ffield extraField7;
    Ffield extraField8;
    Ffield extraField9;
    Ffield extraField10;
    Ffield extraField11;
    Ffield extraField12;
    /**
     * Describes the userf columns userno, userna and passwd, with userno as the condition and
     * order field; sortorder hands it to moveSqlToVector with each result set.
     */
    FRecordSet        recordSet;
    BuildCodeSql    code = new BuildMySql();   
    JPanel emptyPanel= new JPanel();
    JTextField unusedTextField;
    
    JLabel lblCode,lblName,lblShow,lblss4,lblss5;
    JTextField txtCode,txtName,txtShow,txtss4,txtss5;
    JButton btnCode,btnName,btnClear,btnCancel,OK ;  
    Component parentComponent;

    JTable m_table ; 
    DefaultTableModel2 m_mode1 ;        
    /**
     * Set to 1 by every sortorder call and returned by getsel; nothing here assigns another value.
     */
    int selint = 1;
    /**
     * Collects the userno of the chosen row; both show methods clear it, so after one OK or double
     * click it holds a single value.
     */
    Vector<String> selActno;
    /**
     * True only after a row was chosen; Cancel and both show methods set it false, and closing the
     * window leaves it as it was.
     */
    boolean result=false;
    
    boolean	more  ;
    /**
     * Shared with sortorder: each query replaces them, and stmt and rs are closed once their rows
     * are copied.
     */
    Connection  con ;
    ResultSet rs;
    Statement stmt; 

    public QueryFunctionUserno(Component myComponent) {
        super();
        String uname = new String("");
        int rCnt=0;
        parentComponent = myComponent;
        selActno = new Vector<String>();
        recordSet = new FRecordSet("userf");
        // 4 parameter
        recordSet.add(usernoField    = new Ffield(txtCode, "userno", true, 2));
        recordSet.add(               new Ffield(txtCode, "userna", false, 2));
        recordSet.add(               new Ffield(txtCode, "passwd", false, 2));        
        recordSet.addCond(usernoField);
        recordSet.addOrderBy(usernoField);
        // 1.畫面欄位
        //1.1 條件欄位

        lblCode = new JLabel("代碼");
        lblName = new JLabel("姓名");
        lblShow = new JLabel("顯示");
        txtCode = new JTextField("", 5);
        txtName = new JTextField("", 5);
        txtShow = new JTextField("", 5);
 
        // 加入到Panel上
        Panel p1 = new Panel();
        p1.add(lblCode);
        p1.add(txtCode);
        p1.add(lblName);
        p1.add(txtName);
        p1.add(lblShow);
        p1.add(txtShow);

        p1.add(emptyPanel);
        // 加入到BorderLayout.North
        getContentPane().add(BorderLayout.NORTH, p1);
        
//1.2 明細欄位
        m_mode1= new DefaultTableModel2();
        m_table = new JTable(m_mode1);
        m_table.setRowSelectionAllowed(true);
        m_table.addMouseListener(this);
        JScrollPane scrollpane = new JScrollPane(m_table);
        // 加入到BorderLayout.Center
        getContentPane().add(scrollpane, BorderLayout.CENTER);
//1.3按鈕區塊
        btnCode = new JButton("代碼");
        btnName = new JButton("簡稱");
        btnClear = new JButton("清除");
        btnCancel = new JButton("取消");
        OK = new JButton("OK");
        Panel p2 = new Panel();
        p2.add(btnName);
        p2.add(btnCode);
        p2.add(btnClear);
        p2.add(btnCancel);
        p2.add(OK);
        btnCancel.addActionListener(this);
        getContentPane().add(BorderLayout.SOUTH, p2);
//2. 加入監聽事件
        OK.addActionListener(this);
        btnCode.addActionListener(this);
        btnName.addActionListener(this);
        btnClear.addActionListener(this); 
//2.1 加入 Table 排序
    //for  Table    head
    JTableHeader header = m_table.getTableHeader();
    header.setUpdateTableInRealTime(true);
    // Header clicks sort the rows already loaded rather than querying the database again; see
    // ColumnListener.
    header.addMouseListener(new ColumnListener());
    header.setReorderingAllowed(true);	                       

        // Closing the window disposes the dialog and brings the parent back without touching
        // result, so the false set by the show method remains.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
            dispose(); 
            parentComponent.setVisible(true);
            }
            });  
    }//建構end  
// 清空條件與資料後顯示，不執行查詢
public void showQuery() {
        // Resets rows, selection and filters so a reopened dialog starts empty; the list stays
        // blank until a search button is pressed.
        result = false;
        m_mode1.rowField.clear();
        m_mode1.rowData.clear();       
        m_table.clearSelection();
        selActno.clear();
        txtCode.setText("");
        txtName.setText("");
        setBounds(10,10, 500, 450);
        // 設定MODAL
        this.setModal(true);                       

        // As a modal dialog, setVisible(true) blocks until Cancel, OK, a double click or closing
        // hides it, so the caller can read getResult right after this returns.
        this.setVisible(true);
        this.repaint();
}
// 清空條件後依代碼查詢並顯示
public void showQuery2() {
        result = false;
        m_mode1.rowField.clear();
        m_mode1.rowData.clear();       
        selActno.clear();
        txtCode.setText("");
        txtName.setText("");   
        // With both filters empty the query runs with userno like '%' and userna like '%%', so
        // every row whose userno and userna are not NULL is listed, ordered by code.
        m_mode1.loading(1);
        setBounds(10,10, 500, 450);
        // 設定MODAL
        this.setModal(true);                       

        this.setVisible(true);
        this.repaint();
}

/**
 * Same reload as the code button: the current filters, ordered by userno.
 */
public void doEnter() {  
	m_mode1.loading(1);
}   

//begin 間接產生的事件內容

// -- KeyListener events. --
public void keyTyped(KeyEvent e) {}

public void keyReleased(KeyEvent e) {}

/**
 * Enter reruns the query ordered by name; Escape disposes the dialog and shows the parent again.
 */
public void keyPressed(KeyEvent e) {
    int key = e.getKeyCode();
    System.out.println(">>"+key);
        switch (key)
        { case KeyEvent.VK_ENTER:
          m_mode1.loading(2);
          break;         
          case KeyEvent.VK_ESCAPE:  
          this.dispose();
          parentComponent.setVisible(true);        
          break;      
        }

    
}  

public void actionPerformed(ActionEvent e) {
    Object  source = e.getSource();
    if (source == btnCode) {
            m_mode1.loading(1);
    }

    if (source == btnName) {
            m_mode1.loading(2);
    }

    if (source == btnClear) {
        txtCode.setText("");
        txtName.setText("");
    }

    // Cancel only hides the dialog, so its components and loaded rows survive until the next show
    // call clears them.
    if (source == btnCancel) {
            setVisible(false);
            parentComponent.setVisible(true);
            result =false; 
    }
    
    // OK does nothing until a row is selected, because getvSel indexes rowData by the selected row
    // and -1 would fail.
    if (source == OK && m_table.getSelectedRow() >= 0) {
            selActno.add(m_mode1.getvSel());
            setVisible(false);
            parentComponent.setVisible(true);
            result = true; 
    }
         
  
}


@Override
  public void mousePressed(MouseEvent e) {  }  
@Override
  public void mouseReleased(MouseEvent e) {  }        
@Override
  public void mouseEntered(MouseEvent e) {   }        
@Override
  public void mouseExited(MouseEvent e) {  }

// 在表格上雙擊選取一列
@Override
  public void mouseClicked(MouseEvent e) {            
   String t1 = "";
    Object source = e.getSource();
    
    // A double click on the table acts like OK, again only when a row is selected.
    if(e.getSource() == m_table && e.getClickCount() == 2)
    {
                    if(m_table.getSelectedRow() >= 0){
selActno.add(m_mode1.getvSel());
        setVisible(false);
        parentComponent.setVisible(true);
        result = true; 
                    }
    }
  }  	
//end 間接產生的事件內容 
  public int getsel(){
      return selint;
  }  
    public Vector getResultValue()
    { return selActno;  }
   public boolean getResult() 
    {	return result;	}

	/**
	 * Keeps the query rows as vectors of column values in rowData, all cells read-only, with the
	 * header sort column and direction in m_sortCol and m_sortAsc.
	 */
	class DefaultTableModel2 extends AbstractTableModel { 
        Vector rowField;
        Vector<Vector> rowData; //資料的內容
        private String []  columnNames ={"代碼","名稱","密碼" };    

        public DefaultTableModel2() {
            super(); 
            rowField = new Vector();
            rowData = new Vector<Vector>();
        } //建構end

        /**
         * Sorting starts on column 0 ascending; ColumnListener flips the direction when the same
         * column is clicked again.
         */
        public int m_sortCol=0;
        public boolean m_sortAsc=true;

   
	
	public Class getColumnClass( int col ) {
		return getValueAt(0, col).getClass(); 
	}	
        
    
     // getColumnCount and getRowCount are required by AbstractTableModel.有幾個欄位
    public int getColumnCount() { 
    return columnNames.length;
    } 
  
      public String getColumnName(int i) {
        return columnNames[i];
    } 


     // getColumnCount and getRowCount are required by AbstractTableModel.    
    public int getRowCount() {   
        return rowData.size(); 
     } //end

    public Object getValueAt(int row, int col) {		
	return rowData.get( row ).get(col);
    } 
    
    /**
     * Reloads rows from the database in the given order, then tells the table that all data
     * changed; 1 orders by code, 2 by name.
     */
    public void loading (int sortByint)
    {
        sortorder( sortByint);
        fireTableDataChanged();
    } 
    
    public String getvSel()
    {			        
        // Uses the selected view row directly as an index into rowData, which matches because the
        // table has no row sorter; column 0 holds the userno.
        return (rowData.get(m_table.getSelectedRow())).get(0).toString();
    } 
    public boolean isCellEditable(int row, int col) {
	return false;
    } 
    
    //依據參數決定排序方法    
    public void sortorder(int IntsortBy){
    selint=1;
    String SqlStr;
    SqlStr="";
    try{
        SqlStr="select userno, userna, passwd from userf ";        
        // The code field matches as a prefix and the name field anywhere: code " A1 " and name
        // "li" give parameters "A1%" and "%li%".
        SqlStr+=" where userno like ? ";
        SqlStr+=" and userna like ?" ; 
        // Any order value other than 1 or 2 leaves the query without an order by clause.
        if(IntsortBy==1){ SqlStr+= " order by userno"; }  
        else if(IntsortBy==2){ SqlStr+=" order by userna";   }                                        

        con = DBSingleton.getDBConnect();
        PreparedStatement pstmt=con.prepareStatement(SqlStr);
        pstmt.setString(1, txtCode.getText().trim()+"%");
        pstmt.setString(2, "%"+txtName.getText().trim()+"%");
	stmt=pstmt;
        rs=pstmt.executeQuery(); 
    }

    catch (Exception ex){
                // On failure the message is printed and shown, and the method returns before
                // rowData is cleared, so the rows loaded before stay visible.
                System.out.println("|j"+SqlStr+"|"+ex.getMessage());
                JOptionPane.showMessageDialog(QueryFunctionUserno.this, ex.getMessage());
                return;
    }
    System.out.println("=>" +SqlStr);   
    // Old rows are cleared only after the query succeeded; moveSqlToVector then fills rowData from
    // the result set.
    rowData.clear();
   code.moveSqlToVector(rs,recordSet,rowData);
   // Close failures are only printed, since the rows are already copied by this point.
   try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
   
   m_table.updateUI();

    }//end 


 public void sortData() {
    // Sorts rowData in place by the current header column and direction; the database order from
    // sortorder is lost until the next load.
    Collections.sort(rowData, new StockComparator(m_sortCol, m_sortAsc));            
 }
} // end internal class DefaultTableModel2

    /**
     * Orders two row vectors by one column, comparing strings by character and other values as
     * numbers parsed from their text.
     */
    class StockComparator implements Comparator<Vector>
    {
        protected int m_sortCol;
        protected boolean m_sortAsc;

        public StockComparator(int sortCol, boolean sortAsc) {
            m_sortCol = sortCol;
            m_sortAsc = sortAsc;
        }
        // compare the Object  value 
        public int compare(Vector o1, Vector o2) {
        if(!(o1 instanceof Vector) || !(o2 instanceof Vector)){
            return 0;
        }    
        Vector v1= o1;
        Vector v2= o2;
            double val01=0 , val02=0;
            int result = 0;
            if(v1.get(m_sortCol)instanceof String){
            	// String columns compare by character, so "10" sorts before "9"; only non-String
            	// values get the numeric comparison below.
            	result = ((String)v1.get(m_sortCol)).compareTo((String)v2.get(m_sortCol));              
            }
            else{
            	// Example: Integer values 9 and 10 become 9.0 and 10.0 and give -1, placing 9
            	// first.
            	val01 = (Double.valueOf(String.valueOf(v1.get(m_sortCol)))).doubleValue();
                val02 = (Double.valueOf(String.valueOf(v2.get(m_sortCol)))).doubleValue();
                if(val01 < val02){ result= -1; }  
                else if(val01 > val02){ result=1;  }
                else{result=0;   }                                                         
            }

            // Descending order negates the result, so 9 against 10 then returns 1.
            if (!m_sortAsc) { result = -result; }           
            return result;
        }

        // --- Begin Comparator Interface ---
        public boolean equals(Object obj)
        {
            // Two comparators are equal when they sort the same column in the same direction.
            if (obj instanceof StockComparator)
            {
                StockComparator compObj = (StockComparator)obj;
                return (compObj.m_sortCol==m_sortCol) &&
           (compObj.m_sortAsc==m_sortAsc);
            }
            return false;
        }
        // --- End Comparator Interface ---
    }
   
    //排序功能
    class ColumnListener extends MouseAdapter {
        /**
         * A single header click picks the sort column, or flips the direction when it already is
         * the sort column, then sorts and refreshes; a double click only refreshes. The first
         * click of a double click arrives with count 1, so the rows are already sorted by then.
         */
        public void mouseClicked(MouseEvent e) {
            if(e.getClickCount() == 2){
                TableColumnModel colModel = m_table.getColumnModel();
                // getColumnIndexAtX maps the click position to a view column and getModelIndex
                // maps that to the model column, which stays right after columns are dragged into
                // a new order.
                int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				final int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
				if (modelIndex < 0) return;
                m_table.getTableHeader().repaint();
                m_table.tableChanged(new TableModelEvent(m_mode1));
                m_table.repaint(); 
            }//end if
            else{    
				TableColumnModel colModel = m_table.getColumnModel();
				final int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				final int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

				
				if (modelIndex < 0) return;
                
				// Starting from column 0 ascending, clicking column 0 gives descending; clicking
				// column 1 next sorts column 1 descending, because a new column keeps the current
				// direction.
				if (m_mode1.m_sortCol == modelIndex) {
                    m_mode1.m_sortAsc = !m_mode1.m_sortAsc;
				}
				else{ m_mode1.m_sortCol	= modelIndex;}

				for (int i=0; i < m_mode1.getColumnCount(); i++) {
					final TableColumn column = colModel.getColumn(i);
					final int iType = column.getModelIndex();

					   JLabel header= (JLabel)column.getHeaderRenderer();
					}

				m_table.getTableHeader().repaint();                
                // sortData runs before tableChanged so the table repaints the reordered rows.
                m_mode1.sortData();
                m_table.tableChanged(new TableModelEvent(m_mode1));
				m_table.repaint(); 

           }//end 
        }//end mouseclick
    }//end class ColumnListener

	
}
