/*
 * Shows a lookup dialog over the typef table: the user filters by a code prefix and a name
 * substring, loads matching rows from the database into a two-column read-only JTable, and picks
 * one row whose code is returned. The buttons, the Enter key and showQuery2 all go through the
 * model's loading method, which runs a prepared query ordered by code or by name and refills
 * rowData. Clicking a column header instead re-sorts the rows already loaded, in memory, with
 * StockComparator. OK or a double-click on a row appends the chosen code to selActno, sets result,
 * hides the dialog and shows the owner component again, so callers read getResult and
 * getResultValue after it closes.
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

public class QueryFunctionTypeno extends QueryFunction1 implements ActionListener, MouseListener
{

    Ffield typenoField;
    Ffield field1,field2,field3,field4,
           field5,field6,field7,field8,
           field9,field10,field11,field12;

      FRecordSet   recordSet;
      /**
       * Used only to copy a query's result set into rowData through moveSqlToVector.
       */
      BuildCodeSql code = new BuildMySql();

 JPanel aakk = new JPanel();
 JTextField jaa;

 JLabel lblss1,lblss2,lblss3,lblss4,lblss5;
 JTextField txtss1,txtss2,txtss3,txtss4,txtss5;

 JButton butss1,butss2,butss3,butss4,OK;

 /**
  * Component made visible again whenever the dialog is cancelled, closed or confirmed.
  */
 Component tf;

 JTable m_table;
 DefaultTableModel2 m_mode1;

         /**
          * Set back to 1 by every query in sortorder and returned by getsel.
          */
         int selint = 1;
 /**
  * Collects the code of each confirmed row; showQuery and showQuery2 clear it, and a confirmation
  * also hides the dialog, so it normally holds at most one code per showing.
  */
 Vector<String> selActno;
 /**
  * True only after OK or a row double-click chose a row; cancelling or reopening sets it back to
  * false.
  */
 boolean result = false;
 boolean more;

 /**
  * The connection, result set and statement are shared between the query in sortorder and the
  * close that follows it.
  */
 Connection con;
 ResultSet rs;
 Statement stmt;

 public QueryFunctionTypeno(Component tf)
    {
      String SubAll = new String("");
      int row = 0;


      this.tf = tf;


	  selActno = new Vector<String>();

        // Describes typef's two columns, with typeno as both the condition and the ordering field,
        // and is passed to moveSqlToVector when rows are copied.
        recordSet = new FRecordSet("typef"); 
        recordSet.add(typenoField = new Ffield(txtss1,"typeno", true, 2 ));
        recordSet.add(new Ffield(txtss1,"typena", false, 2 ));
        recordSet.addCond(typenoField);
        recordSet.addOrderBy(typenoField);

      lblss1 = new JLabel("代碼");
      lblss2 = new JLabel("姓名");

      txtss1 = new JTextField("",5);
      txtss2 = new JTextField("",5);

       Panel p33_2 =new Panel();
       p33_2.add(lblss1);
       p33_2.add(txtss1);
       p33_2.add(lblss2);
       p33_2.add(txtss2);
       p33_2.add(aakk);
       getContentPane().add("North",p33_2);

       m_mode1 = new DefaultTableModel2();
       m_table = new JTable( m_mode1);
       m_table.setRowSelectionAllowed (true);
       m_table.addMouseListener( this );
       JScrollPane scrollpane = new JScrollPane( m_table );
       getContentPane().add( scrollpane, "Center" );


       butss1  =new JButton("代碼");
       butss2  =new JButton("簡稱");
       butss3  =new JButton("清除");
       butss4  =new JButton("取消");
       OK  =new JButton("OK");
       Panel p45 =new Panel();
       p45.add(butss2);
       p45.add(butss1);
       p45.add(butss3);
       p45.add(butss4);
       p45.add(OK);

       butss4.addActionListener(this);
       getContentPane().add("South",p45);
       OK.addActionListener(this);
       butss1.addActionListener(this);
       butss2.addActionListener(this);
       butss3.addActionListener(this);

      // ColumnListener maps the clicked header to a model index, so the sort still targets the
      // right column after the user drags columns into a new order.
      JTableHeader th = m_table.getTableHeader();
      th.setUpdateTableInRealTime(true);
      th.addMouseListener(new ColumnListener());
      th.setReorderingAllowed(true);

   super.addWindowListener( new WindowAdapter()
   {
			// Closing the window disposes the dialog and brings the owner component back, the same
			// as Escape.
			public void windowClosing( WindowEvent event )
   			{
      				dispose(); // 隱藏 Frame
	      			tf.setVisible(true);
			}
   } );

    }

  public void showQuery()
   {
        // Opens the dialog with an empty table and cleared filters; rows appear only after a
        // button or Enter triggers a load.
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

  public void showQuery2()
   {
        // Unlike showQuery, this loads rows before showing; with both filters empty the query
        // matches typeno like "%" and typena like "%%", which is every row with non-null values,
        // ordered by code.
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
  public void doEnter()
   {
       m_mode1.loading(1);
   }
   public void keyTyped(KeyEvent e)
   {
   }
    public void keyReleased(KeyEvent e)
   {
   }
   public void keyPressed(KeyEvent e)
   {
       int keyCode = e.getKeyCode();
       System.out.println(">>"+keyCode); 
       switch(keyCode) 
       { 
         // Enter reloads ordered by name, and Escape
         // closes the dialog and shows the owner again.
         case KeyEvent.VK_ENTER:
           m_mode1.loading(2);
         break;
         case KeyEvent.VK_ESCAPE:
           dispose(); // 隱藏 Frame
           tf.setVisible(true);
          break;
         default:
       }
   }
   public void actionPerformed( ActionEvent event )
   {

   	Object o = event.getSource();

    // butss1 reloads ordered by code and butss2 ordered by name, both using the current filter
    // text.
    if( o == butss1 )
    {
        m_mode1.loading(1);
    }
    if( o == butss2 )
    {
        m_mode1.loading(2);
    }
    if( o == butss3 )
    {
      txtss1.setText("");
      txtss2.setText("");
    }
   // Cancel only hides the dialog and leaves selActno untouched, but result is false, so callers
   // should check getResult before reading the value.
   if( o == butss4 )
   {
	  setVisible(false);

   	  tf.setVisible( true );
	  result = false;
   }
   if( o == OK )
   {
        // Nothing to return until a row is selected
        if( m_table.getSelectedRow() < 0 )
            return;
        // getvSel reads the code column of the selected row.
        selActno.add( m_mode1.getvSel());
	 	setVisible(false);
	    tf.setVisible(true);
	    result = true;
   }

   }
    public void mousePressed(MouseEvent mouseevent) {
    }
    public void mouseReleased(MouseEvent mouseevent) {
    }
    public void mouseEntered(MouseEvent mouseevent) {
    }
    public void mouseExited(MouseEvent mouseevent) {
    }
   /**
    * A double-click on a table row acts like OK: the row's code is recorded, result becomes true
    * and the owner is shown again. Single clicks only select.
    */
   public void mouseClicked(MouseEvent mouseevent) {
    String cmdStr = "";
    mouseevent.getSource();
      if ( mouseevent.getSource() == m_table )
         {
           if(mouseevent.getClickCount() == 2)
           {
             if(m_table.getSelectedRow() >= 0)
             {
                selActno.add( m_mode1.getvSel());
			    setVisible(false);
	    		tf.setVisible( true );
	    		result = true;    
             }
           }
          }
    }
    public int getsel()
    {
      return selint;
    }
    public Vector getResultValue()
    {
      return selActno;
    }
    public boolean getResult()
    {
      return result;
    }

    /**
     * Implements a column header mouse listener. A single click on a column
     * sorts the table data by that column; a double click only refreshes the table.
     */
    class ColumnListener extends MouseAdapter {
        /**
         * Swing sends a double-click as a click with count 1 and then one with count 2, so the
         * first click already sorts and the second only refreshes the display.
         */
        public void mouseClicked(MouseEvent e) {
            // Double-click: refresh without sorting
              if (e. getClickCount () == 2) {
                TableColumnModel columnModel = m_table.getColumnModel();
                int vColIndex = columnModel.getColumnIndexAtX(e.getX());
                int mColIndex = columnModel.getColumn(vColIndex).getModelIndex();

                if (mColIndex < 0) {
                    return;
                }

                m_table.getTableHeader().repaint();
                m_table.tableChanged(new TableModelEvent(m_mode1));
                m_table.repaint();
                return;
            }

            TableColumnModel tcm = m_table.getColumnModel();
            int tcmIndex = tcm.getColumnIndexAtX(e.getX());
            int mCol = tcm.getColumn(tcmIndex).getModelIndex();
            if (mCol < 0) {
                return;
            }

            // Determine sort order
            if(m_mode1.m_sortCol == mCol) {
                m_mode1.m_sortAsc = !m_mode1.m_sortAsc;
            }
            else {
                m_mode1.m_sortCol = mCol;
            }

            for (int i = 0; i < m_mode1.getColumnCount(); i++) {
                TableColumn column = tcm.getColumn(i);

                int iCol = column.getModelIndex();
                JLabel hdr= (JLabel) column.getHeaderRenderer();
            }
            m_table.getTableHeader () . repaint();

            // Sort the table data
            m_mode1.sortData();
            m_table.tableChanged(new TableModelEvent(m_mode1));
            m_table.repaint();
        }
    }
     /**
      * Orders two rows by the cell at m_sortCol, with the direction fixed when the comparator is
      * built.
      */
     class StockComparator implements Comparator<Vector> {
        protected int m_sortCol;
        protected boolean m_sortAsc;
        public StockComparator(int sCol, boolean sAsc){
            m_sortCol = sCol;
            m_sortAsc = sAsc;
        }
        public int compare(Vector v1, Vector v2){

            if ((v1 instanceof Vector) && (v2 instanceof Vector)){
                int result = 0;
                        // Only v1's cell decides the branch. Strings compare character by
                        // character, so "10" sorts before "9".
                        if(v1.get(m_sortCol) instanceof String ){
                 		   result = ((String)v1.get(m_sortCol)).compareTo((String)v2.get(m_sortCol));
                        }
				        else {
                                               // Non-string values are compared numerically
                                               double d1 = Double.valueOf(String.valueOf(v1.get(m_sortCol))).doubleValue();
                                               // Example: Integer cells 10 and 9 become 10.0 and
                                               // 9.0, giving 1; a descending sort turns that into
                                               // -1.
                                               double d2 = Double.valueOf(String.valueOf(v2.get(m_sortCol))).doubleValue();
                                               if(d1 < d2)
                                                   result = -1;
                                               else if(d1 > d2)
                                                   result =1;
                                               else
                                                   result =0;
                        }
                if (!m_sortAsc)
                    result = -result;
                return result;
            }
            else
                return 0;
        }
        /**
         * Two comparators are equal when they sort the same column in the same direction.
         */
        public boolean equals(Object obj){
            if (obj instanceof StockComparator){
                StockComparator compObj = (StockComparator)obj;
                return (compObj.m_sortCol == m_sortCol) &&
                    (compObj.m_sortAsc == m_sortAsc);
            }
            return false;
        }
    }
   class DefaultTableModel2 extends AbstractTableModel
   {
        Vector rowField;
        /**
         * One Vector per row, with the cell for column i at index i; sorting reorders this list
         * itself.
         */
        Vector<Vector>  rowData;

          /**
           * Headers for the two selected columns, typeno then typena, in query order.
           */
          private String [] columnNames = {"代碼"  , "名稱"};

                    /**
                     * Written by ColumnListener and read by sortData; they do not affect the SQL
                     * ordering.
                     */
                    public int m_sortCol = 0;
                    public boolean m_sortAsc = true;
           public DefaultTableModel2()
           {
               rowField = new Vector(); rowData = new Vector<Vector>();
           }
           /**
            * The class is taken from the first row's value, so it follows whatever type was loaded
            * into that column.
            */
           public Class getColumnClass(int column)
           {
               return getValueAt(0, column).getClass();
           }
           public int getColumnCount()
           {
               return columnNames.length;
           }
           public String getColumnName(int column)
           {
               return columnNames[column];
           }
                 public int getRowCount()
           {
               return rowData.size();
           }

           public Object getValueAt(int rowIndex, int columnIndex)
           {
               return rowData.get(rowIndex).get(columnIndex);
           }
           /**
            * Reruns the database query with the given ordering, then tells the table every row may
            * have changed.
            */
           public void loading(int sp)
           {
            sortorder(sp);
            fireTableDataChanged();
           }

           /**
            * The table has no row sorter and header sorting reorders rowData itself, so the
            * selected view row is also the index into rowData.
            */
           public String getvSel()
           {
               return  rowData.get( m_table.getSelectedRow())
			                     .get(0).toString();
           }

            public boolean isCellEditable(int row, int column)
           {
               return false;
           }

           /**
            * mod 1 orders by typeno and 2 by typena; any other value adds no ORDER BY.
            */
           public void sortorder(int mod)
           {
                 selint = 1;

             String SubAll = new String("");
             try
             {
                  SubAll = "select typeno, typena from typef " ;
                  SubAll = SubAll + " where typeno like ? ";
                  SubAll = SubAll + " and typena like ?";
                    if(mod==1)
                       SubAll = SubAll + " order by typeno";
                    else if (mod==2)
                       SubAll = SubAll + " order by typena";

		          con = DBSingleton.getDBConnect();
		          PreparedStatement pstmt = con.prepareStatement (SubAll);
		          // Code is a prefix match and name a substring match: entering " A1 " for code
		          // and "box" for name binds "A1%" and "%box%".
		          pstmt.setString (1, txtss1.getText().trim()+"%");
		          pstmt.setString (2, "%"+ txtss2.getText().trim()+"%");
		          // The prepared statement is kept in stmt so it can be closed after the rows are
		          // copied.
		          stmt = pstmt;
		          rs = pstmt.executeQuery ();
     		 }
      		 catch(Exception ex){
			    System.out.println("|j"+ SubAll +"|"+ex.getMessage());
			    // Any failure while connecting, preparing or running the query is shown to the
			    // user, and the rows listed stay as they were.
			    JOptionPane.showMessageDialog(QueryFunctionTypeno.this, ex.getMessage());
			    return;
      		 }
       System.out.println("=>"+SubAll);
               // Cleared here, after the query succeeded, so a failed query leaves the old rows in
               // place.
               rowData.clear();
                code.moveSqlToVector(rs,recordSet,rowData);
                // Failures while closing are only printed, so the freshly loaded rows are still
                // shown.
                try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
                // Refreshes the table so the new rows are drawn.
                m_table.updateUI();
           }
            /**
          * Sorts the rows by the current sort column and direction
          * (the StockComparator class defines the sort order).
          */
         public void sortData() {
             // Sorts in place with a new comparator built from the current m_sortCol and
             // m_sortAsc, which ColumnListener sets before calling this.
             Collections.sort(rowData, new StockComparator(m_sortCol,m_sortAsc));
         }
   }
}
