/*
 * Presents a modal lookup dialog for organization and member records. The filter fields feed a
 * prepared query that joins orgmbf with orgf and membf, and its rows are copied into an in-memory
 * table model shown in a JTable. The caller opens the dialog with showQuery or showQuery2, which
 * block while it is modal, then reads getResult and getResultValue; a confirmed pick yields the
 * orgno and membno of the selected row. The code and name buttons reload rows ordered by orgno or
 * membno, while header clicks re-sort the loaded rows in memory through StockComparator.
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

///////////////////////////////////////////////////////////////////////////////
//程式單元  : Query
//程式功能  : Dialog
///////////////////////////////////////////////////////////////////////////////
public class QueryFunctionOrgmbno extends QueryFunction1 implements ActionListener,MouseListener
    {
      //欄位宣告
      Ffield                orgnoField;
      Ffield                field1;
      Ffield                field2;
      Ffield                field3;
      Ffield                field4;
      Ffield                field5;
      Ffield                field6;
      Ffield                field7;
      Ffield                field8;
      Ffield                field9;
      Ffield                field10;
      Ffield                field11;
      Ffield                field12;
      /**
       * Describes five columns in the same order as the select built in sortorder; moveSqlToVector
       * receives it together with the ResultSet when copying rows.
       */
      FRecordSet            frs1;  //mysql
      BuildCodeSql          code= new BuildMySql();
      
      JTextField            jaa;
      JLabel                lblss1,lblss2,lblss3,lblss4,lblss5; //form
      
      JTextField            txtss1,txtss2,txtss3,txtss4,txtss5; //form
      JButton               butss1,butss2,butss3,butss4,OK;
      Component             tf;
      JTable                m_table;
      DefaultTableModel2    m_mode1;
      int                   selint;
      /**
       * Filled on confirmation with two entries: index 0 is the selected orgno and index 1 its
       * membno; cleared each time the dialog is reopened.
       */
      Vector <String>                 selActno;
      /**
       * Set true by OK or a double-click on a row; showQuery, showQuery2 and cancel reset it to
       * false.
       */
      boolean               result = false;
      boolean more;
      Connection  con;
   
    
      
      
      
      /**
       * Shared between the query and the close step of sortorder, so the statement and its results
       * can be closed after the rows are copied.
       */
      ResultSet rs;
      Statement stmt;
      
      
      

      
      
     /**
      * xf is the window behind this dialog; it is made visible again whenever the dialog is
      * closed, cancelled or confirmed.
      */
     public QueryFunctionOrgmbno(Component xf)
        {
          selint=1;
          String ss=new String("");
          tf=xf;
          int p=0;
          selActno = new Vector<String>();
          
          frs1=new FRecordSet("orgmbf");
          frs1.add(orgnoField = new Ffield(txtss1,"orgno",true,2));
          frs1.add(new Ffield(txtss1,"orgna",false,2));
          frs1.add(new Ffield(txtss1,"membno",true,2));
          frs1.add(new Ffield(txtss1,"membna",false,2));
          frs1.add(new Ffield(txtss1,"caddr",false,2));
          

          frs1.addCond(orgnoField);
          frs1.addOrderBy(orgnoField);
          
          
          
          
    lblss1 = new JLabel("代碼"); lblss2 = new JLabel("姓名");lblss3 = new JLabel("顯示");
    txtss1 = new JTextField("",5);  txtss2 = new JTextField("",5);  txtss3 = new JTextField("",5);
    Panel ps1 = new Panel();
           ps1.add(lblss1); ps1.add(txtss1);  
           ps1.add(lblss2); ps1.add(txtss2);
           ps1.add(lblss3); ps1.add(txtss3);  
 
    getContentPane().add("North", ps1);
    m_mode1=new DefaultTableModel2();
    m_table = new JTable(m_mode1);
    m_table.setRowSelectionAllowed(true);
    m_table.addMouseListener( this );    
    JScrollPane p1 = new JScrollPane(m_table); 
    getContentPane().add(p1, "Center");
    
    butss1= new JButton("代碼");butss2= new JButton("簡稱");butss3= new JButton("清除");
    butss4= new JButton("取消");OK= new JButton("OK");
    
    Panel ps2 = new Panel();

           ps2.add(butss2);  ps2.add(butss1);ps2.add(butss3);ps2.add(butss4);ps2.add(OK); 
           
           
          
           
           
           
           butss4.addActionListener(this);
    getContentPane().add("South", ps2);
           OK.addActionListener(this);
           butss1.addActionListener(this); butss2.addActionListener(this); butss3.addActionListener(this); 
           
           
           
           
    // Header clicks go to ColumnListener, which sorts the loaded rows rather than re-querying.
    JTableHeader th = m_table.getTableHeader();
    th.setUpdateTableInRealTime(true);
    th.addMouseListener(new ColumnListener());
    th.setReorderingAllowed(true);    
  
     // Closing the window disposes it and restores the parent without touching result, so a close
     // after showQuery reports no selection.
     addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();tf.setVisible(true);
            }
       });
    }
      
     /**
      * Resets the previous pick and empties the model without querying, so the table starts blank
      * until a load is triggered. Because the dialog is made modal before setVisible, this call
      * returns only after the dialog is hidden, when getResult and getResultValue hold the
      * outcome.
      */
     public void showQuery()
        {
          result=false;
          m_mode1.rowField.clear();m_mode1.rowData.clear();selActno.clear();
          m_table.clearSelection();
          txtss1.setText("");txtss2.setText("");
          setBounds(10,10,500,450);
          
          setModal(true);
          setVisible(true);
          
          repaint();
        }
        /**
         * Like showQuery, but loads rows with both filters just cleared, binding orgno like '%'
         * and membno like '%%' ordered by orgno, so in effect all rows are listed except those
         * with a null orgno or membno.
         */
        public void showQuery2()
        {
          result=false;
          m_mode1.rowField.clear();m_mode1.rowData.clear();selActno.clear();
          txtss1.setText("");txtss2.setText("");
          m_mode1.loading(1);
          setBounds(10,10,500,450);
          
          setModal(true);
          setVisible(true);
          
          repaint();
        }
        public void doEnter() {  m_mode1.loading(1); }
     public void keyTyped(KeyEvent e) {    }
     public void keyReleased(KeyEvent e) {
      }

     /**
      * Enter reloads the list ordered by membno; Escape disposes the dialog and shows the parent
      * again, leaving result unchanged.
      */
     public void keyPressed(KeyEvent e) {
           int keyCode = e.getKeyCode();
           System.out.println(">>"+keyCode);
           switch(keyCode){
                case KeyEvent.VK_ENTER:
                    m_mode1.loading(2);break;
           
                case KeyEvent.VK_ESCAPE:
                    dispose();tf.setVisible(true);break;
           }
     }

 public void actionPerformed(ActionEvent ae)
    {
      Object ob=ae.getSource();
      
     if (ob==butss1) m_mode1.loading(1);
     if (ob==butss2) m_mode1.loading(2);
     // Clear only empties the two filter fields; the table keeps its rows until the next load.
     if (ob==butss3) {txtss1.setText("");txtss2.setText("");}
    
    if (ob==butss4) {setVisible(false);tf.setVisible(true);result=false;}
     // Confirming needs a selected row, otherwise OK does nothing. orgno is added before membno,
     // which fixes the order callers read from getResultValue.
     if (ob==OK && m_table.getSelectedRow()>=0) { selActno.add(m_mode1.getvSel());selActno.add(m_mode1.getvSel2());
	
	setVisible(false);tf.setVisible(true);result=true;
	}
    }
  
 public void mousePressed( MouseEvent e ){}
 public void mouseReleased( MouseEvent e ){}
 public void mouseEntered( MouseEvent e ){}
 public void mouseExited( MouseEvent e ){}
 public void mouseClicked( MouseEvent e )
  {
    String pname = "";
    Object o = e.getSource();
    // A double-click on a selected row confirms it the same way as OK.
    if ( e.getSource() == m_table && e.getClickCount() == 2 &&m_table.getSelectedRow() >= 0 )
	{ selActno.add(m_mode1.getvSel());selActno.add(m_mode1.getvSel2());
	
	  setVisible(false);tf.setVisible(true);result=true;
	}
  }
    /**
     * selint is set to 1 in the constructor and in each load.
     */
    public int getsel()          {return selint;                       }
    public Vector getResultValue(){ return selActno;               }      
    public boolean getResult(){ return result;                       }      
 

    
class  DefaultTableModel2 extends AbstractTableModel{
   Vector rowField;Vector<Vector> rowData;
      private String [] columnNames =  {"代碼","名稱","代碼","名稱","地址"};
     	public int m_sortCol = 0;
     	public boolean m_sortAsc = true;

	public DefaultTableModel2(){ 
	  	rowField = new Vector();rowData = new Vector(); }    
     
        /**
         * Reports the runtime class of the first row's value in the given column, so the JTable
         * picks its renderer from the loaded data.
         */
        public Class getColumnClass(int columnIndex) {
		return getValueAt(0,columnIndex).getClass();
	}
         public int getColumnCount( ) {return columnNames.length; }
         public String getColumnName(int columnIndex) {  return columnNames[columnIndex]; }
        public int       getRowCount(){return rowData.size();}
	public Object      getValueAt(int rowIndex, int columnIndex){
	                return rowData.get(rowIndex).get(columnIndex); }
        
        /**
         * Runs the query with the requested order (1 for orgno, 2 for membno) and tells the table
         * that all data changed.
         */
        public void loading(int orderBy){
	        sortorder(orderBy);
		fireTableDataChanged();
	}

        /**
         * The view row index is used directly on rowData; view and model order agree because
         * sortData reorders rowData itself and no row sorter is installed. Column 0 is orgno;
         * getvSel2 reads column 2, membno.
         */
        public String getvSel(){
               return rowData.get(m_table.getSelectedRow()).get(0).toString();
        }
      
        public String getvSel2(){
               return rowData.get(m_table.getSelectedRow()).get(2).toString();
        }
        
        
        public boolean isCellEditable(int rowIndex, int columnIndex) {return false;}
	// loads the rows matching the filter fields, ordered by orgno (1) or membno (2)
	public void  sortorder(int field){
		selint=1;
		String ss= new String("");

                 
                 
		try{
                        ss="select mo.orgno, o.orgna, mo.membno, m.membna,m.caddr from orgmbf mo"; 
                        ss+=" left join orgf o on o.orgno = mo.orgno";
                        ss+= " left join membf m on m.membno = mo.membno";
                        // The orgno filter matches as a prefix and the membno filter as a
                        // substring: typing A1 and 05 binds 'A1%' and '%05%'. Left joins keep
                        // orgmbf rows whose org or member record is missing, with null names.
                        ss+= " where mo.orgno like ? ";
                        ss+= " and mo.membno like ?";
			// Any value other than 1 or 2 adds no order by, leaving the database's row order.
			if (field==1) ss+=" order by mo.orgno";
			else if (field==2) ss+=" order by mo.membno";
 
                        con=DBSingleton.getDBConnect();
                
                PreparedStatement ps = con.prepareStatement(ss);
                ps.setString(1, txtss1.getText().trim()+"%");
                ps.setString(2, "%"+txtss2.getText().trim()+"%");
                stmt = ps;
                rs = ps.executeQuery(); 
                
                }
		catch(Exception e){System.out.println("|j"+ss+"|"+e.getMessage());JOptionPane.showMessageDialog(QueryFunctionOrgmbno.this, e.getMessage());return;}
		System.out.println("=>"+ss);
	      
		// rowData is cleared only after the query succeeded; on an error the method has already
		// shown the message and returned, so the previous rows stay visible.
		rowData.clear();
		// Copies each result row into rowData as a Vector shaped by frs1, replacing the earlier
		// contents.
		code.moveSqlToVector(rs , frs1, rowData);
		try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
              
                // Forces the table to rebuild its view after the rows were replaced.
                m_table.updateUI();
                
       }
       
	/**
	 * Sorts the loaded rows in place by the header-selected column and direction; the next load
	 * replaces this with the SQL order.
	 */
	public void  sortData()
	{
		Collections.sort(rowData,new StockComparator(m_sortCol,m_sortAsc));
	}
    }
 /**
  * Orders rows by one column: as text when the first row's value is a String, otherwise
  * numerically by parsing both values' string forms as doubles.
  */
 class StockComparator implements Comparator<Vector>
	{
		protected int m_sortCol;
		protected boolean m_sortAsc;
		public StockComparator(int sortCol, boolean sortAsc)
		{
			m_sortCol = sortCol;
			m_sortAsc = sortAsc;
		}

		public int compare(Vector s1, Vector s2)
		{
			// A null row fails the instanceof test and compares equal to anything.
			if(!(s1 instanceof Vector) || !(s2 instanceof Vector))
				return 0;
			int result = 0;
			  // Text comparison is lexical, so '10' sorts before '9'; non-string values such as
			  // numbers compare by magnitude, so 9 comes before 10.
			  if(s1.get(m_sortCol) instanceof String)
				result = ((String)s1.get(m_sortCol)).compareTo((String)s2.get(m_sortCol));
			else
			{
				double d1 = (Double.valueOf(String.valueOf(s1.get(m_sortCol)))).doubleValue();
				double d2 = (Double.valueOf(String.valueOf(s2.get(m_sortCol)))).doubleValue();
				if(d1 < d2)
					result = -1;
				else if(d1 > d2)
					result = 1;
				else
					result = 0;
			}
			// Descending order is produced by negating the ascending result.
			if(!m_sortAsc)
				result = -result;
			return result;
		}

		/**
		 * Two comparators are equal when they sort the same column in the same direction.
		 */
		public boolean equals(Object obj)
		{
			if(obj instanceof StockComparator)
			{
				StockComparator compObj = (StockComparator)obj;
				return compObj.m_sortCol==m_sortCol&&compObj.m_sortAsc==m_sortAsc;
			}
			else
			{
				return false;
			}
		}
	}

 
    // sorts the table by the clicked header column, toggling direction on repeat clicks
    class ColumnListener extends MouseAdapter{
        public void mouseClicked(MouseEvent e){
		TableColumnModel colModel = m_table.getColumnModel();
		int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
		int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
		if(modelIndex < 0)
			return;
		// Clicking the current sort column flips the direction; clicking another column switches
		// to it but keeps the current direction.
		if(m_mode1.m_sortCol == modelIndex)
			m_mode1.m_sortAsc = !m_mode1.m_sortAsc;
		else
			m_mode1.m_sortCol = modelIndex;
		for(int i = 0; i < m_mode1.getColumnCount(); i++)
		{
			TableColumn column = colModel.getColumn(i);
			modelIndex = column.getModelIndex();
			JLabel hdr = (JLabel)column.getHeaderRenderer();
		}
		m_table.getTableHeader().repaint();
		// Rows are sorted before the change event so the table redraws in the new order.
		m_mode1.sortData();
		m_table.tableChanged(new TableModelEvent(m_mode1));
		m_table.repaint();
	}

}
    

    
    
    
    
}
