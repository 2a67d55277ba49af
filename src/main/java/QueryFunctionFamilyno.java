/*
 * Runs a modal member lookup: four text fields filter a query of members joined with their church,
 * the rows fill a read-only table, and the user picks one row to hand back its family number. The
 * inner table model runs the SQL on the connection from DBSingleton.getDBConnect and copies the
 * rows into its own vector. ColumnListener re-sorts that vector in memory on header clicks, using
 * StockComparator for the per-column comparison. Callers open the window with showQuery or
 * showQuery2, then read getResult and getResultValue. OK or a double-click stores the chosen
 * family number, hides the window and re-shows the component given to the constructor.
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

public class QueryFunctionFamilyno extends QueryFunction1
	implements ActionListener,MouseListener {
	
	/**
	 * frs1 lists the seven membf columns in the same order as the SELECT, and it is passed with
	 * each result set to moveSqlToVector.
	 */
	Ffield membnoField,ffield1,ffield2,ffield3,ffield4,ffield5,ffield6,ffield7,ffield8;
	Ffield ffield9,ffield10,ffield11,ffield12;
	FRecordSet frs1;
	BuildCodeSql code=new BuildMySql();
	JPanel aakk=new JPanel();
	JTextField jaa;
	JLabel lblss1,lblss2,lblss3,lblss4,lblss5;
	JTextField txtss1,txtss2,txtss3,txtss4,txtss5;
	JButton butss1,butss2,butss3,butss4,OK;
	Component tf;
	JTable m_table;		//the table displaying the data
	DefaultTableModel2 m_mode1;
	/**
	 * Set to 1 by every sortorder call and returned by getsel; nothing else assigns it.
	 */
	int selint=1;
	/**
	 * Holds the family numbers picked by OK or a double-click; showQuery and showQuery2 clear it,
	 * so it only holds picks from the current opening.
	 */
	Vector<String> selActno=new Vector<>();
	/**
	 * True only after a row was picked; it is reset to false on opening and on cancel.
	 */
	boolean result=false;
	//for the need of connect
	boolean more;
	Connection con;   	
	ResultSet rs;   	
	Statement stmt ;

	/**
	 * tf is the component shown again whenever this window closes or is cancelled; the filter
	 * fields go North, the table Center and the buttons South.
	 */
	public QueryFunctionFamilyno( Component tf) {
			super();
		  String s=new String("");
	     this.tf=tf;
	     this.selActno=new Vector<String>();
	  		
			frs1=new FRecordSet("membf");	
			
			int i=0;

		    //以下關聯設定
			frs1.add(membnoField=new Ffield(txtss1,"membno",true,2));	
			frs1.add(new Ffield(txtss1,"membna",false,2));
			frs1.add(new Ffield(txtss1,"churchna",false,2));
			frs1.add(new Ffield(txtss1,"birthdate",false,2));
			frs1.add(new Ffield(txtss1,"htel",false,2));
			frs1.add(new Ffield(txtss1,"familyno",false,2));
			frs1.add(new Ffield(txtss1,"caddr",false,2));
			
			// membno serves as both the condition field and the sort field of the record set.
			frs1.addCond(membnoField);
			frs1.addOrderBy(membnoField);
			
     		lblss1=new JLabel("代碼");
     		lblss2=new JLabel("姓名");
     		lblss3=new JLabel("電話");
     		lblss4=new JLabel("地址");
    		txtss1=new JTextField("",5);
    		txtss2=new JTextField("",5);
    		txtss3=new JTextField("",5);
    		txtss4=new JTextField("",5);
			
			
			Panel jp=new Panel();
			
			jp.add(lblss1);jp.add(txtss1);//member code
			jp.add(lblss2);jp.add(txtss2);//name
			jp.add(lblss3);jp.add(txtss3);//tel
			jp.add(lblss4);jp.add(txtss4);//address
			jp.add(aakk);
			getContentPane().add("North",jp);
    //以下integrate Table,model
    		m_mode1 = new DefaultTableModel2();
    		m_table = new JTable(m_mode1);
    		m_table.setRowSelectionAllowed(true);//讓程式可以選擇行
    		// Table clicks go to mouseClicked, where a double-click picks the selected row.
    		m_table.addMouseListener(this);
    		JScrollPane pane=new JScrollPane(m_table);
    		getContentPane().add(pane,"Center");
    		
      	butss1=new JButton("代碼");
    		butss2=new JButton("簡稱");
    		butss3=new JButton("清除");
    		butss4=new JButton("取消");
    		OK=new JButton("OK");
    		Panel bp=new Panel();
    		// butss2 is laid out before butss1; butss1 loads ordered by family number descending,
    		// butss2 ordered by name.
    		bp.add(butss2);bp.add(butss1);bp.add(butss3);bp.add(butss4);bp.add(OK);
    		butss4.addActionListener(this);
    		getContentPane().add("South",bp);

		OK.addActionListener(this);

			butss1.addActionListener(this);
			butss2.addActionListener(this);
			butss3.addActionListener(this);	
			
		
			 JTableHeader header = m_table.getTableHeader();
		   header.setUpdateTableInRealTime(true);
		   // Header clicks re-sort the loaded rows in memory through ColumnListener rather than
		   // querying again.
		   header.addMouseListener(new ColumnListener());
		   header.setReorderingAllowed(true);		
				
			// Closing the window disposes it and shows tf again, the same as ESC in keyPressed.
			addWindowListener(new WindowAdapter() {
			  public void windowClosing(WindowEvent e) {
			      dispose();
			      tf.setVisible(true);
			  }
			});
	}
	
  /**
   * Empties the rows and selection and clears the code and name fields; the phone and address
   * fields keep their text. The table stays empty until a load button is pressed.
   */
  public void showQuery(){
    result=false;
    //組秀出之前,都要將data矣除,否則還是以前資料
    m_mode1.rowField.clear();
    ((DefaultTableModel2)m_table.getModel()).rowData.clear();
    m_table.clearSelection();
    
    selActno.clear();
		txtss1.setText("");
		txtss2.setText("");
    
		setBounds(10, 10,500, 450);
		setModal(true);
		setVisible(true);
		
		repaint();
	}
	/**
	 * Same reset as showQuery, but it loads ordered by family number descending before showing, so
	 * the window opens already filled.
	 */
	public void showQuery2(){
	    result=false;
	    //組秀出之前,都要將data矣除,否則還是以前資料
	    m_mode1.rowField.clear();
	    ((DefaultTableModel2)m_table.getModel()).rowData.clear();
	    
	    selActno.clear();
			txtss1.setText("");
			txtss2.setText("");
		m_mode1.loading(1);
       
       
			setBounds(10, 10,500, 450);
			setModal(true);
			setVisible(true);
			
			repaint();
	}
	/**
	 * Reloads with family-number-descending order.
	 */
	public void doEnter(){//指可按ENTER來QUERY
		m_mode1.loading(1);	
	}
	

    public void keyTyped(KeyEvent e) {
    }

    /** Handle the key-released event. */
    public void keyReleased(KeyEvent e) {
    }

    /** Handle the key-pressed event. */
    public void keyPressed(KeyEvent e) {
      // Enter reloads ordered by name, and Escape closes the window as the close button does.
      int n=e.getKeyCode(); 
      System.out.println(">>"+n);
			switch (n) {
		      case KeyEvent.VK_ENTER://enter鍵
		      	m_mode1.loading(2);
				break;
		     	case KeyEvent.VK_ESCAPE://ESC鍵
		      	dispose();
		      	tf.setVisible(true);
		      	break;
       default:
           break;
        }
        
    }
  public void actionPerformed(ActionEvent ev) {
    	Object o=ev.getSource();
	  	if (o==butss1) {
	  		m_mode1.loading(1);
	  	}
	  	if (o==butss2) {
	  		m_mode1.loading(2);
	  	}
	  	
		if (o==butss3) {
			txtss1.setText("");txtss2.setText("");
		} 
		 	
			if (o==butss4) { 
				setVisible(false);
				tf.setVisible(true);
				result=false;
			}
			if (o==OK) { 
				// With no selected row, OK returns without closing, and result stays false.
				if (m_table.getSelectedRow()<0) return;
				selActno.add(m_mode1.getvSel());
	    	setVisible(false);
	    	tf.setVisible(true);
	    	result=true;
			}  
		  
				
	}
  
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
	public void mouseClicked(MouseEvent e) {
	    	String abc = "";
	    	Object object=e.getSource();
	     // Only a double-click on the table with a row selected counts as a pick; a single click
	     // only selects.
	     if ((e.getSource()==m_table)&&
	     	(e.getClickCount()==2)&&(m_table.getSelectedRow()>=0)) {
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
	 public boolean getResult() {return result;}
	 class ColumnListener extends MouseAdapter {
	      public void mouseClicked(MouseEvent e) {
	          // Swing delivers a click with count 1 before the count-2 click, and that first click
	          // has already re-sorted, so this branch only repaints.
	          if (e.getClickCount()==2) {//遇到header,click兩下
	    				TableColumnModel colModel = m_table.getColumnModel();
	      		  int columnModelIndex =colModel.getColumnIndexAtX(e.getX());
	            int moidx=colModel.getColumn(columnModelIndex).getModelIndex();
	            if (moidx<0)return;
	            
	   					m_table.getTableHeader().repaint();
	            m_table.tableChanged(new TableModelEvent(m_table.getModel()));
				m_table.repaint();	
	          }
	          else {
	            TableColumnModel colModel = m_table.getColumnModel();
	      			//這個columnModelIndex事實上是viewIndex
	            int columnModelIndex =colModel.getColumnIndexAtX(e.getX());
	            int moidx=colModel.getColumn(columnModelIndex).getModelIndex();
	            if (moidx<0)return;//意味無此序列
	            // Clicking the current sort column flips its direction, while another column keeps
	            // the direction. Example: column 1 ascending, click column 1 gives descending,
	            // then clicking column 4 gives column 4 descending.
	            if ((m_mode1).m_sortCol==moidx)//同一個
	               (m_mode1).m_sortAsc = !(m_mode1).m_sortAsc;
	            else
	               (m_mode1).m_sortCol = moidx;
	       			for (int i=0;i<m_table.getModel().getColumnCount();i++) {
	              TableColumn column=colModel.getColumn(i);
	              int index=column.getModelIndex();
	                JLabel header = (JLabel)column.getHeaderRenderer();
	    	        }
	            m_table.getTableHeader().repaint();
	   					(m_mode1).sortData();
	            // An event covering the whole model makes the table redraw every row in its new
	            // order.
	            m_table.tableChanged(new TableModelEvent(m_mode1));
				m_table.repaint();
	          }
	    }
	  }
	  class StockComparator implements Comparator<Vector> {
	    protected int     m_sortCol;
	    protected boolean m_sortAsc;
	    public StockComparator(int sortCol, boolean sortAsc) {
	      m_sortCol = sortCol;
	      m_sortAsc = sortAsc;
	    }	    
	    /**
	     * The type of the first argument's cell picks the comparison. Strings compare
	     * lexicographically, so "10" sorts before "9". Anything else is parsed as a double from
	     * its string form: Integer 10 against 9 gives 10.0 > 9.0, which returns 1. A non-numeric
	     * non-String value makes Double.valueOf throw NumberFormatException.
	     */
	    public int compare(Vector sOne, Vector sTwo) {
	      if (sOne instanceof Vector && sTwo instanceof Vector) {
	        int result=0;
	  
	        	if (sOne.get(m_sortCol) instanceof String)
	        		result = ((String)sOne.get(m_sortCol)).compareTo((String)sTwo.get(m_sortCol));
	          else {
	            double d1 = Double.valueOf(String.valueOf(sOne.get(m_sortCol))).doubleValue();
	            double d2 = Double.valueOf(String.valueOf(sTwo.get(m_sortCol))).doubleValue();
	            result = (d1<d2 ? -1 : (d1>d2 ? 1 : 0));
	          }
	          // Descending order is the ascending result with its sign flipped.
	          if (!m_sortAsc)
	            result = -result;
	          return result;
	      }
	      return 0;
	    }
	    /**
	     * Two comparators are equal when they share both the sort column and the direction.
	     */
	    public boolean equals(Object obj) {
	      if (obj instanceof StockComparator) {
	        StockComparator compObj = (StockComparator)obj;
	        return (compObj.m_sortCol==m_sortCol) && (compObj.m_sortAsc==m_sortAsc);
	      }
	      return false;
	    }
	  }
	/**
	 * rowData holds one Vector per member in columnNames order. Sorting reorders rowData itself,
	 * so a table row index is also the rowData index.
	 */
	class DefaultTableModel2 extends AbstractTableModel { 
		Vector rowField;
		Vector<Vector> rowData;
		private String[] columnNames={"代碼","姓名","教堂","生日","電話","家編號","地址"};
			
	    public int m_sortCol=0;
	    public boolean m_sortAsc = true;
	    public DefaultTableModel2() {
	    	rowField=new Vector();
	    	rowData = new Vector<Vector>();
	    }	    	    
	    /**
	     * Reads row 0, so it needs at least one loaded row.
	     */
	    public Class getColumnClass(int c) {
	      return getValueAt(0, c).getClass();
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
			/**
			 * kkth 1 orders by family number descending and 2 by name; fireTableDataChanged makes
			 * the table read the new rows.
			 */
			public void loading(int kkth) {
			    sortorder(kkth);
    		  fireTableDataChanged();
    		  
		  }
		public String getvSel() {
		    // Column 5 is familyno, the value handed back to the caller; both callers check that a
		    // row is selected first.
		    return rowData.get(m_table.getSelectedRow()).get(5).toString();
		}
		  public boolean isCellEditable(int row, int col) { return false; }
		  //組queryforLitingBox by user
  	public void sortorder(int kkth) {
  		selint=1;
    	  	String s=new String("");
			try {
				// Builds and runs the filtered query, then replaces rowData with its rows.
				s="select b.membno, b.membna,c.churchna, b.birthdate, b.htel,b.familyno,b.caddr  from membf b";	
				s=s+" left join churchf c on c.churchno = b.churchno";	
			
			// Code is a prefix match, while name, phone and address are substring matches. For
			// example, code "A1" binds "A1%", which matches A10 and A123 but not BA1.
			s=s+" where b.membno like ? ";	
			s=s+" and b.membna like ?";	
			
			// ifnull turns a null phone or address into '', so an empty filter "%%" still matches
			// members lacking them, whereas NULL LIKE would drop those rows.
			s=s+" and ifnull(b.htel,'') like ?";	
			s=s+" and ifnull(b.caddr,'') like ?";	
			
           	// Any kkth other than 1 or 2 adds no ORDER BY.
           	if (kkth==1){
         	  	s=s+" order by b.familyno desc";
           	}	
           	if (kkth==2)
           		s=s+" order by b.membna";
           	
  			con = DBSingleton.getDBConnect();//連接資料庫
		    PreparedStatement pstmt = con.prepareStatement(s);
		    // The typed filter text is bound as parameters, not concatenated into the SQL.
		    pstmt.setString(1, txtss1.getText().trim()+"%");
		    pstmt.setString(2, "%"+txtss2.getText().trim()+"%");
		    pstmt.setString(3, "%"+txtss3.getText().trim()+"%");
		    pstmt.setString(4, "%"+txtss4.getText().trim()+"%");
		    stmt = pstmt;
		    rs=pstmt.executeQuery();
			} catch (Exception e) {
		    	// On an exception the message and SQL are printed, and the method still continues
		    	// to the copy step with whatever rs holds.
		    	System.out.println("|j"+s+"|"+ e.getMessage());
			}
    	System.out.println("=>"+s);
     	// Clearing first keeps rows from the previous search from remaining in the table.
     	rowData.clear();
      code.moveSqlToVector(rs,frs1,rowData);
      try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
      m_table.updateUI();
  	}
		  
        //This is the method to call to cause sorting
        public void sortData() {
            // Uses the current header sort state; a later load returns rows in SQL order without
            // re-applying it.
            Collections.sort(rowData, new StockComparator(m_sortCol, m_sortAsc));
        }

	}
}
