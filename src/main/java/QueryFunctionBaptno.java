/*
 * Shows a modal search dialog over baptism records, joined with the member, church and priest
 * tables and filtered by what is typed in the code, name and phone fields. The buttons, keyPressed
 * and doEnter call the inner model's loading, which builds and runs a parameterized query, fills
 * rowData through code.moveSqlToVector and refreshes the JTable. Clicking a header re-sorts the
 * already loaded rows in memory through StockComparator. OK or a double-click on a row appends
 * that row's first column to selActno, sets result to true, hides the dialog and shows the caller
 * component tf again; callers then read getResult and getResultValue.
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

//查詢領洗資料//
public class QueryFunctionBaptno extends QueryFunction1 implements ActionListener,MouseListener{

	/**
	 * baptnoField keeps the baptno descriptor so it can also be registered as the record set's
	 * condition and order field.
	 */
	Ffield baptnoField,ffield1,ffield2,ffield3,ffield4,ffield5,
			ffield6,ffield7,ffield8,ffield9,ffield10,ffield11,ffield12;
	/**
	 * Lists the seven columns that moveSqlToVector copies into each row, in the same order as the
	 * select list in sortorder and the model's columnNames.
	 */
	FRecordSet frs1;
	BuildCodeSql code = new BuildMySql();
	JPanel aakk = new JPanel();
	JTextField jaa;
	
	JLabel lblss1,lblss2,lblss3,lblss4,lblss5;
	JTextField txtss1,txtss2,txtss3,txtss4,txtss5;
	JButton butss1,butss2,butss3,butss4,OK;
	
	Component tf;
	JTable m_table ;
	DefaultTableModel2 m_mode1;
	/**
	 * Reset to 1 by every query and returned unchanged by getsel.
	 */
	int selint = 1;
	/**
	 * showQuery and showQuery2 empty this, so within one showing each OK or double-click adds one
	 * more value.
	 */
	Vector<String> selActno = new Vector<String>(); //選取資料的編號
	/**
	 * result becomes true only when a row was picked, and false on cancel or a new showing.
	 */
	boolean result = false,more;
	/**
	 * These hold the last query's connection and cursor from sortorder's try block until the rows
	 * are read and the statement closed.
	 */
	Connection con;
	ResultSet rs;
	Statement stmt;
	
	
	public QueryFunctionBaptno(Component t) {
		tf = t;
		frs1 = new FRecordSet("baptf");
		frs1.add(baptnoField = new Ffield(txtss1,"baptno",true,2));		
		frs1.add(new Ffield(txtss1,"membno",false,2));
		frs1.add(new Ffield(txtss1,"membna",false,2));
		frs1.add(new Ffield(txtss1,"churchna",false,2));
		frs1.add(new Ffield(txtss1,"baptdate",false,2));
		frs1.add(new Ffield(txtss1,"fatherna",false,2));
		frs1.add(new Ffield(txtss1,"htel",false,2));
		frs1.addCond(baptnoField);	
		frs1.addOrderBy(baptnoField);
				
		lblss1 = new JLabel("代碼");
		lblss2 = new JLabel("姓名");
		lblss3 = new JLabel("電話");
				
		txtss1 = new JTextField("",5);
		txtss2 = new JTextField("",5);
		txtss3 = new JTextField("",5);
						
		Panel p1 = new Panel();
		
		p1.add(lblss1);
		p1.add(txtss1);
		p1.add(lblss2);
		p1.add(txtss2);
		p1.add(lblss3);
		p1.add(txtss3);				
		p1.add(aakk);				
		
		// The three fields feed the LIKE parameters in sortorder: the code is matched as a prefix,
		// while name and phone are matched anywhere in the value.
		getContentPane().add("North",p1);
		
		
		// The model must exist before the JTable and before any loading call, since the table
		// reads all rows and columns from it.
		m_mode1 = new DefaultTableModel2();			
		m_table = new JTable(m_mode1);
	    m_table.setRowSelectionAllowed(true);
	    m_table.addMouseListener(this);
	    
	    JScrollPane ps = new JScrollPane(m_table);
	    
		getContentPane().add(ps,"Center"); 
		
		butss1 = new JButton("代碼");
		butss2 = new JButton("簡稱");
		butss3 = new JButton("清除");
		butss4 = new JButton("取消");
		OK = new JButton("OK");
		
		Panel p2 = new Panel();
		p2.add(butss2);
		p2.add(butss1);
		p2.add(butss3);
		p2.add(butss4);
		p2.add(OK);			
				
	    butss4.addActionListener(this);
		getContentPane().add("South",p2);
		
		OK.addActionListener(this);
		butss1.addActionListener(this);
		butss2.addActionListener(this);		
		butss3.addActionListener(this);				
			
		JTableHeader header = m_table.getTableHeader();
	    header.setUpdateTableInRealTime(true);
	    // A single header click sorts by that column, and a double click only redraws the table.
	    header.addMouseListener(new ColumnListener());
	
	 
	    header.setReorderingAllowed(true);
		
			
		// Closing the window disposes it and shows tf again, leaving result as it was.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();							
				tf.setVisible(true);
			}
		});			
   				
	}
	
	
	/**
	 * Because the dialog is made modal before setVisible, this call returns only after the dialog
	 * is hidden, so callers can read getResult right away; the table opens empty.
	 */
	public void showQuery() {
		result = false;
		m_mode1.rowField.clear();
		m_mode1.rowData.clear();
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
	 * Same reset as showQuery, but the table is filled ordered by member code before the dialog
	 * appears; the phone field keeps its earlier text.
	 */
	public void showQuery2() { //開啟時先載入資料
		result = false;
		m_mode1.rowField.clear();
		m_mode1.rowData.clear();
		selActno.clear();
		txtss1.setText("");
		txtss2.setText("");
		m_mode1.loading(1);	
		setBounds(10,10,500,450);
		setModal(true);		
		setVisible(true);
		repaint();
	}
	
    public void doEnter() {
    	m_mode1.loading(1);
    } 
	
	public void keyTyped(KeyEvent e){}
	public void keyReleased(KeyEvent e){}
	
	/**
	 * Enter reloads ordered by member name, and Escape closes the dialog and shows tf.
	 */
	public void keyPressed(KeyEvent e){    	
    	int keyCode = e.getKeyCode();
    	System.out.println(">>"+keyCode);
    	switch (keyCode) {			
    		case KeyEvent.VK_ENTER: m_mode1.loading(2); break;   //Enter
    		case KeyEvent.VK_ESCAPE: dispose();tf.setVisible(true); break; //esc                                                                    
    	}        	
	}  
	
	/**
	 * butss1 reloads ordered by member code and butss2 by name; the clear button empties only the
	 * code and name fields, not the phone field.
	 */
	public void actionPerformed(ActionEvent e){
		   Object obj = e.getSource();
		   
		   if(obj==butss1) m_mode1.loading(1);
		   if(obj==butss2) m_mode1.loading(2);
		   if(obj==butss3) {
				txtss1.setText("");
				txtss2.setText("");
		   } 
		   if(obj==butss4) {
			   setVisible(false);
			   tf.setVisible(true);
			   result = false;
		   }
		   // OK does nothing while no row is selected.
		   if(obj==OK && m_table.getSelectedRow()>=0) {			   			   
			   selActno.add(m_mode1.getvSel());
			   setVisible(false);
			   tf.setVisible(true);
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
	public void mouseClicked(MouseEvent e) {
		String tStx="";	
			
		Object obj = e.getSource();
		
	   
		// Only double clicks on the table body with a row selected pick a result; single clicks
		// just select.
		if(e.getSource()==m_table) {
			if( e.getClickCount()==2 && m_table.getSelectedRow()>=0) {
				selActno.add(m_mode1.getvSel());
				setVisible(false);
				tf.setVisible(true);
				result = true;
			}
		}	
	
	}
	
	public int getsel() {
		return selint;
	}
	/**
	 * Returns the dialog's own vector, which the next showQuery empties.
	 */
	public Vector getResultValue() {
		return selActno;
	}
	
	public boolean getResult() {
		return result;
	}
	
	/**
	 * Each entry of rowData is one row Vector whose positions match columnNames.
	 */
	class DefaultTableModel2 extends AbstractTableModel {		
		
		Vector rowField;
		Vector<Vector> rowData;
	    
		private String[] columnNames = {"編號","代碼","姓名","教堂","日期","神父","電話"};
				
		
		public DefaultTableModel2() {
			rowField = new Vector();
			rowData = new Vector();   
		} 
	    
	    /**
	     * Takes the class from the first row's value, so it needs at least one loaded row with a
	     * non-null value in that column.
	     */
	    public Class getColumnClass(int column) {    		    	
	    	return getValueAt(0, column).getClass();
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
	     * sqllevel 1 orders by member code, 2 by member name, and any other value leaves the order
	     * to the database.
	     */
	    public void loading(int sqllevel) {
	    	sortorder(sqllevel);
	    	fireTableDataChanged();	
	    }
	
	    /**
	     * Column 0 holds baptno; sorting rearranges rowData itself and no row sorter is set, so
	     * the selected view row is also the model row.
	     */
	    public String getvSel() {
	    	return rowData.get(m_table.getSelectedRow()).get(0).toString();
	    }
	    	    	    
	    public boolean isCellEditable(int row, int column) {	        
	        return  false;	        
	    }
	
	    
	   public void sortorder(int sqllevel) {        
	  	    selint = 1;
	    	
	    	String sqlStx = new String("");    	
	       	 try {		
	       		 sqlStx = "select b.baptno, b.membno, m.membna,c.churchna, b.baptdate, f.fatherna, m.htel  from baptf b";
	       		 sqlStx += " left join membf m on m.membno = b.membno";
	       		 sqlStx += " left join churchf c on c.churchno = b.churchno";
	       		 sqlStx += " left join fatherf f on f.fatherno = b.baptfather";
	       		 // ifnull turns a missing joined member into an empty string, so with all fields
	       		 // blank the patterns are "%", "%", "%" and every baptism matches, even one with
	       		 // no member; typing A1 as the code gives the pattern A1%.
	       		 sqlStx += " where ifnull(m.membno,'') like ? ";
	       		 sqlStx += " and ifnull(m.membna,'') like ?";
	       		 sqlStx += " and ifnull(m.htel,'') like ?";
	       		 		       		 
	       		if(sqllevel == 1) sqlStx += " order by m.membno";
	       		else if(sqllevel == 2) sqlStx += " order by m.membna";
	       		    					
       			con = DBSingleton.getDBConnect();
       			PreparedStatement pstmt = con.prepareStatement(sqlStx);
       			pstmt.setString(1, txtss1.getText().trim()+"%");
       			pstmt.setString(2, "%"+txtss2.getText().trim()+"%");
       			pstmt.setString(3, "%"+txtss3.getText().trim()+"%");
       			stmt = pstmt;
       			rs = pstmt.executeQuery();	          
	   		} catch(Exception ex) { 	System.out.println("|j"+sqlStx+"|"+ex.getMessage()); JOptionPane.showMessageDialog(QueryFunctionBaptno.this, ex.getMessage()); return; }
	   		System.out.println("=>"+sqlStx);  	
	   		
	   		
	   		 // Cleared right before the refill so rows from earlier queries do not pile up.
	   		 rowData.clear();
	   		code.moveSqlToVector(rs, frs1, rowData);				
	   		// Close failures are only printed; the new rows are already copied by then.
	   		try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
	    	m_table.updateUI();
	       } 
	    
	  	/**
	  	 * Sorts rowData in place by the column and direction kept in m_sortCol and m_sortAsc.
	  	 */
	  	public void sortData() {
			Collections.sort(rowData,new StockComparator(m_sortCol,m_sortAsc));
		}
	  	
		/**
		 * Shared with ColumnListener, starting at column 0 in ascending order.
		 */
		public int m_sortCol=0;
		public boolean m_sortAsc=true;	
		
	}	
	
	class StockComparator implements Comparator<Vector> { 
	    
		protected int m_sortCol; 
	    
		protected boolean m_sortAsc; 
	    
		   
	    public StockComparator(int sortCol, boolean sortAsc) { 
	      m_sortCol = sortCol; 
	      m_sortAsc = sortAsc; 
	    } 
	    
		public int compare(Vector s1, Vector s2) {
			if( !(s1 instanceof Vector) || !(s2 instanceof Vector) )
	        return 0;	 
	        int result = 0;
	 
	        // String values compare lexically; other values are turned to text and parsed as
	        // double, so Integer 12 against 7 gives 12.0 > 7.0 and result 1, while text that is
	        // not a number throws NumberFormatException.
	        if(s1.get(m_sortCol) instanceof String ){
	        result = ((String)s1.get(m_sortCol)).compareTo((String)s2.get(m_sortCol));
	        }else{
	         double d1 = Double.valueOf(String.valueOf(s1.get(m_sortCol))).doubleValue();
	         double d2 = Double.valueOf(String.valueOf(s2.get(m_sortCol))).doubleValue();
	 
	        if(d1 < d2)
	        result = -1;
	        else if(d1 > d2)
	        result = 1;
	        else
	        result = 0;
	        }
	        // Descending order just flips the sign, so equal values stay 0.
	        if(!m_sortAsc)
	        result = -result;
	        return result;	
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
	
	  
	 class ColumnListener extends MouseAdapter {  
	     
		 public void mouseClicked(MouseEvent e) { 
		      
			 // A double click only redraws the header and table; rows keep their current order.
			 if(e.getClickCount() == 2) {
				TableColumnModel colModel = m_table.getColumnModel();
			    int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			    int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex(); 
			    if(modelIndex < 0) return; 
			   
			    	
			    m_table.getTableHeader().repaint(); 
			    m_table.tableChanged(new TableModelEvent(m_mode1)); 
			    m_table.repaint();
			    
			    
			 } else {  	
			 
			    TableColumnModel colModel = m_table.getColumnModel();  
			    int columnModelIndex = colModel.getColumnIndexAtX(e.getX());  
			    int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();  
			  
			    if(modelIndex < 0)  
			    return;  
			    // Clicking the sorted column again flips the direction; a new column keeps the
			    // current direction, so with column 2 ascending, clicking 2 gives descending and
			    // then clicking 4 sorts column 4 descending.
			    if(m_mode1.m_sortCol == modelIndex)  
			      m_mode1.m_sortAsc = !m_mode1.m_sortAsc;  
			     else  
			      m_mode1.m_sortCol = modelIndex;
			  
			    for(int i = 0; i < m_mode1.getColumnCount(); i++) {  
			      TableColumn column = colModel.getColumn(i);  
			      int index = column.getModelIndex();  
			      JLabel header = (JLabel)column.getHeaderRenderer();  
			    }  
			  
			    
			    
			    m_table.getTableHeader().repaint(); 
			    // Rows are sorted first and tableChanged comes after, so the table redraws from
			    // the new order.
			    m_mode1.sortData(); 
			    m_table.tableChanged(new TableModelEvent(m_mode1)); 
			    m_table.repaint();  
			 } 
		 } 
		 
	 } 
	
}
