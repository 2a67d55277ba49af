/*
 * A Swing window that loads member records from the database into a table and prints them as
 * address labels, sixteen to an A4 sheet in two columns of eight. The read menu item calls
 * retrieveData, which runs on the event thread and has StockTableData refill its row vector from
 * QUERY01, using the two member-code fields as bounds; the table then refreshes from that model.
 * Rows can be deleted, sorted by clicking a header, and columns hidden from the display menu, and
 * the model keeps its column count in step through its column-model listener. Printing and both
 * previews go through print(), which reads rows from the model and draws zip, address, name and
 * optionally the member code on each label, after skipping the number of leading labels set by the
 * start-position field.
 */
import ass.DBSingleton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import util.Cdate;
import util.Chain1Way;
import util.EditKeyReturn;
import util.FormClass3;
import util.PrintPreview;

/**
 * The frame is its own Printable, so the same print() serves both the PrinterJob in printData and
 * the PrintPreview windows.
 */
public class Ekk4001 extends JFrame implements Printable {
    /**
     * The input fields labelled 開始位置, 教友碼起, 教友碼迄 and 稱呼. The first is a 1-based start label that
     * defaults to "1", and the last defaults to "00".
     */
    FormClass3  m_ftxtss1, m_ftxtss2, m_ftxtss3, m_ftxtss4;
    /**
     * When this checkbox field's text is "T", print() adds the member code as a fourth line on
     * each label.
     */
    FormClass3  m_fchkss1;
    JCheckBox m_chkbox1 = new JCheckBox();

    Chain1Way chainFile2, chainFile3;

	/**
	 * Zero-based count of blank labels skipped at the top of the first page. print() sets it from
	 * the start-position field, so "3" gives 2.
	 */
	int m_ucnt;

    protected JTable m_table;
    protected StockTableData m_data;
    protected JLabel m_title;

   /**
    * A4 size in points (1/72 inch). print() places labels from these constants, not from the page
    * format.
    */
   static final int A4_WIDTH  = 595; // 210mm
   static final int A4_HEIGHT = 842; // 297mm

  static final int LETTER_WIDTH  = 612;
  static final int LETTER_HEIGHT = 792;

	protected Cdate mc;
	protected String yyyymmddHM;
	
  /**
   * Shared by printData and both previews. createMenuBar makes it a full A4 sheet with no margins.
   */
  protected Paper m_paper;
  /**
   * Page limit that print() checks. printData resets it to 1, and page 0 then works out the real
   * count, so later page indexes pass the check.
   */
  protected int m_maxNumPage = 1;
  
  /**
   * Model index of the column picked in the query menu, set by ColumnKeeper2.
   */
  protected int m_k=0;

  private boolean m_result = false;

  private FormClass3[]  formFields = new FormClass3[21];

 private EditKeyReturn  keyEditor1;
 private EditKeyReturn keyEditor2;

	/**
	 * Window title, which is also returned as the model's title. The runtime class name is
	 * appended to it.
	 */
	public final String mtit="教友資料A4(2x8)標簽列印"+ this.getClass().getName();  
  /**
   * Title, preferred width and alignment for each of the ten model columns. Index k here matches
   * column k in getValueAt and StockComparator. It is set up before the constructor body runs, and
   * StockTableData relies on that when it reads the length.
   */
  public final ColumnData m_columns[] = {
    new ColumnData( "序", 5, SwingConstants.LEFT ),
    new ColumnData( "代碼", 15, SwingConstants.LEFT ),   
    new ColumnData( "郵號", 15, SwingConstants.LEFT ),
    new ColumnData( "姓名", 30, SwingConstants.LEFT ),
    new ColumnData( "家電話", 30, SwingConstants.LEFT ),
    new ColumnData( "公電話", 30, SwingConstants.LEFT ),   
		new ColumnData( "email", 30, SwingConstants.LEFT ),   
    new ColumnData( "地址", 220, SwingConstants.LEFT ),      
    new ColumnData( "家號", 20, SwingConstants.LEFT ),   
    new ColumnData( "稱謂", 20, SwingConstants.LEFT )
  };


	/**
	 * Builds the input panel, the table with hand-made columns and the menus, in that order, then
	 * shows the window.
	 */
	public Ekk4001() {
    	
  super();

  setTitle(mtit);

  // A zero-width border hides the box normally drawn around the focused cell.
  UIManager.put("Table.focusCellHighlightBorder",
  new LineBorder(Color.black, 0));

  m_data = new StockTableData();

  m_title = new JLabel( m_data.getTitle(), new ImageIcon("money.gif"), SwingConstants.CENTER ) ;
  m_title.setFont(new Font(  "Helvetica", Font.PLAIN, 24 ));

  JPanel p1 = new JPanel();

	m_ftxtss1= new  FormClass3("開始位置:", 2, 0,  2);  m_ftxtss1.setText("1");
	m_ftxtss2= new  FormClass3("教友碼起:", 6,  0, 10);
	m_ftxtss3= new  FormClass3("教友碼迄:", 6,  0, 10);
	m_ftxtss4= new  FormClass3("稱呼:",  2,  0,   2);  m_ftxtss4.setText("00"); 
	m_fchkss1= new  FormClass3( new JCheckBox()) ;
	
  // Each member-code field is wrapped, with its label, in a Chain1Way together with a
  // QueryFunctionMembno bound to this frame. The second call also passes "i".
  chainFile2= new  Chain1Way( m_ftxtss2.t, m_ftxtss2.getLabel(), new QueryFunctionMembno(this)) ;
	
  chainFile3= new  Chain1Way("i", m_ftxtss3.t, m_ftxtss3.getLabel(), new QueryFunctionMembno(this)) ;
  
	p1.add( m_ftxtss1);
	p1.add( m_ftxtss2);
	p1.add( m_ftxtss3);
	p1.add( m_fchkss1);

  getContentPane().add( p1, BorderLayout.NORTH );

  m_table = new JTable();
  // Columns are built by hand below so each one takes its width and alignment from m_columns. With
  // auto-creation on, setModel would replace them with defaults.
  m_table.setAutoCreateColumnsFromModel( false );
  m_table.setModel( m_data );

  for ( int k = 0; k < m_data.getColumnCount(); k++ ) {
    DefaultTableCellRenderer renderer = new ColoredTableCellRenderer();
    renderer.setHorizontalAlignment( m_columns[k].m_alignment );
   // View column k is bound to model index k, so hiding or moving a view column never changes what
   // getValueAt returns for it.
   TableColumn column = new TableColumn(k, m_columns[k].m_width, renderer, null );
    // Each column gets its own header renderer instance, a JLabel, which ColumnListener and
    // ColumnKeeper cast in order to set or clear the sort icon.
    column.setHeaderRenderer( createDefaultRenderer() );
    m_table.addColumn( column );
   }

  JTableHeader header = m_table.getTableHeader();
  header.setUpdateTableInRealTime(true);
  header.addMouseListener(new ColumnListener() );
  header.setReorderingAllowed(true);

  // The model listens to its own table's columns, so hiding a column lowers m_columnsCount and
  // showing one raises it.
  m_table.getColumnModel().addColumnModelListener(m_data);

  // The menu bar is built after the columns exist, because the display and query menus fetch each
  // TableColumn by index.
  setJMenuBar( createMenuBar() );

  JScrollPane ps = new JScrollPane();
  ps.getViewport().setBackground( m_table.getBackground() );
  ps.getViewport().add( m_table );
  getContentPane().add( ps, BorderLayout.CENTER );

  setDefaultCloseOperation(DISPOSE_ON_CLOSE);

  setSize(600, 450);
  setVisible(true);

   }
  
  /**
   * The header renderer copies the header's colours, font and cell border on every call and
   * centres its text.
   */
  protected TableCellRenderer createDefaultRenderer() {
      DefaultTableCellRenderer label =
        new DefaultTableCellRenderer() 
    {
      public Component getTableCellRendererComponent(JTable table, 
        Object value, boolean isSelected, boolean hasFocus, 
        int row, int column) 
      {
        if (table != null ) {
          JTableHeader header = table.getTableHeader();
          if (header != null ) {
            setForeground(header.getForeground() );
            setBackground(header.getBackground() );
            setFont(header.getFont());
          }
        }
        setText(value == null ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));  
        return this;
      }
    };
    label.setHorizontalAlignment( SwingConstants.CENTER );
    return label;
  }

  protected JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();
    
    JMenu mFile = new JMenu("檔案");
    mFile.setMnemonic('f');

    JMenuItem mItem = new JMenuItem("讀取資料...");
    mItem.setMnemonic('r');
    mItem.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        retrieveData();
      }
    } );
   mFile.add( mItem );
   mFile.addSeparator();

   mItem = new JMenuItem("刪除選擇");
   mItem.setMnemonic('o');
   mItem.addActionListener(new ActionListener() {
     public void actionPerformed( ActionEvent e ) {

     javax.swing.table.TableModel tmp=   m_table.getModel();
     
      // Walks from the last row up, so deleting row i never shifts the rows still to be checked.
      // For example, with rows 1 and 3 selected, row 3 goes first and row 1 is still row 1.
      for ( int i= m_table.getRowCount()-1; i >=0   ;i-- )
      {
        if(   m_table.isRowSelected(i)   ) {
        	System.out.println("i="+i );
        	m_data.delRow(i);
        }
      }

     }
   } );
   mFile.add( mItem );

   mItem = new JMenuItem("刪除全部...");
   mItem.setMnemonic('r');
   mItem.addActionListener(new ActionListener() {
     public void actionPerformed( ActionEvent e ) {

     javax.swing.table.TableModel tmp=   m_table.getModel();
     
     
      // Deleting from the end keeps every index valid while the row count shrinks.
      for ( int i= m_table.getRowCount()-1; i >=0   ;i-- )
      {
        m_data.delRow(i);
      }

     }
   } );
   mFile.add( mItem );

   // A new Paper starts at Java's Letter default, which is what is printed here. The size is then
   // set to A4 in points and the imageable area to the whole sheet, so print() coordinates count
   // from the sheet's top-left corner with no margin.
   m_paper=new Paper();
   System.out.print( "1w="+m_paper.getWidth()+"/"+ "h="+m_paper.getHeight());
   m_paper.setSize(A4_WIDTH, A4_HEIGHT);
   m_paper.setImageableArea(0 ,0, m_paper.getWidth(),  m_paper.getHeight() );
   
   mItem = new JMenuItem("列印...");
   mItem.setMnemonic('p');
   mItem.addActionListener(new ActionListener() {
     public void actionPerformed( ActionEvent e ) {
      // The print dialog and the job run on their own thread, not on the event thread.
      new Thread() {
       public void run() { printData(); }
     }.start();
      	 
     }
   } );
      
   mFile.add( mItem );
   
   mItem = new JMenuItem("預覽列印: 直印");
   mItem.setMnemonic('o');
   mItem.addActionListener(new ActionListener() {
     public void actionPerformed( ActionEvent e ) {
      new Thread() {
       public void run() { 
         // The wait cursor shows while PrintPreview is built on this thread, in portrait, with
         // this frame and the shared A4 paper.
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		 new PrintPreview( Ekk4001.this, m_title.getText()+ " preview", PageFormat.PORTRAIT, m_paper );
		 setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
     }.start();
      	 
     }
   } );
      
   mFile.add( mItem );
   mItem = new JMenuItem("預覽列印: 橫印");
   mItem.setMnemonic('l');
   
   mItem.addActionListener(new ActionListener() {
     public void actionPerformed( ActionEvent e ) {
      new Thread() {
       public void run() { 
		// Same as the portrait preview, but it asks for landscape orientation.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new PrintPreview( Ekk4001.this, m_title.getText()+ " preview", PageFormat.LANDSCAPE, m_paper );
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
     }.start();
    }
   });
      
   mFile.add( mItem );
   mFile.addSeparator();
   
   mItem = new JMenuItem("Exit");
   mItem.setMnemonic('x');

    mItem.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        dispose();
      }
    } );

    mFile.add( mItem );
    menuBar.add( mFile );

    JMenu mView = new JMenu("顯示");
    mView.setMnemonic('v');

    // One ticked checkbox per model column. Nothing is hidden yet, so view index k is still model
    // column k here.
    TableColumnModel tcm = m_table.getColumnModel();
    for ( int k = 0; k < m_data.getColumnCount(); k++ ) {
      JCheckBoxMenuItem mCol = new JCheckBoxMenuItem( m_columns[k].m_title );
      mCol.setSelected(true);
      TableColumn column = tcm.getColumn( k );
      mCol.addActionListener( new ColumnKeeper(column, m_columns[k]) );
      mView.add( mCol );
    }
    menuBar.add( mView );
    
   JMenu mQryOrder = new JMenu("查詢");
   
   ButtonGroup group = new ButtonGroup(); // Allow only 1 selection
   mQryOrder.setMnemonic('q');
   TableColumnModel tcm4 = m_table.getColumnModel();
   // Column 0 starts selected, which matches the initial value 0 of m_k.
   JRadioButtonMenuItem mCol = new JRadioButtonMenuItem(  m_columns[0].m_title );
   mCol.setSelected(true);
   TableColumn column2 = tcm4.getColumn( 0 );
   mCol.addActionListener(  new ColumnKeeper2( 0 , m_columns[0] ));
   mQryOrder.add(mCol);
   group.add(mCol);
   for ( int k = 1; k < m_data.getColumnCount(); k++ ) {
     mCol = new JRadioButtonMenuItem(  m_columns[k].m_title );
    mCol.setSelected(false);
     TableColumn column3 = tcm4.getColumn( k );
     mCol.addActionListener(  new ColumnKeeper2(k, m_columns[k]) );
     mQryOrder.add( mCol );
     group.add(mCol);
   }
       
   menuBar.add( mQryOrder );
    
    return menuBar;
  }

  /**
   * Stores Cdate's today10c() in yyyymmddHM, then sets up a PrinterJob in portrait on the shared
   * A4 paper and prints this frame. Cancelling the dialog prints nothing, and a PrinterException
   * is only traced.
   */
  public void printData() {
    try
    {
      mc= new Cdate();
      yyyymmddHM=  mc.today10c();

      PrinterJob prnJob = PrinterJob.getPrinterJob();
      PageFormat pageFormat = prnJob.defaultPage();

       pageFormat.setPaper( m_paper);
       pageFormat.setOrientation( PageFormat.PORTRAIT);

       prnJob.setPrintable(Ekk4001.this, pageFormat);
       if ( !prnJob.printDialog() )  return;

        // Reset before printing so that print(0) passes the check and recomputes the page count
        // from the current rows.
        m_maxNumPage = 1;
        prnJob.print();
    } catch (PrinterException ex)  {
      ex.printStackTrace();
    }
  }

    /**
     * 列印每頁的標簽
     * @param g 繪圖組件
     * @param pf 頁面格式
     * @param pageIndex 指定多頁中的第幾頁數
     * @return 傳回適當的整形值
     * @throws PrinterException
     */
  public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
    // The job keeps asking for pages until this returns NO_SUCH_PAGE. The limit can only grow
    // after page 0 has recomputed m_maxNumPage below.
    if (pageIndex >= m_maxNumPage) return NO_SUCH_PAGE;
          
    int wPage = 0, hPage = 0;

   if (pf.getOrientation() == PageFormat.PORTRAIT ) {
       wPage = (int)pf.getImageableWidth();
       hPage = (int)pf.getImageableHeight();
   }
   else {
       wPage = (int)pf.getImageableWidth();
       hPage = (int)pf.getImageableHeight();
       
       // In landscape, the clip is widened to one and a half times the imageable width and keeps
       // the imageable height.
       g.setClip(0, 0, wPage+wPage/2, (int)pf.getImageableHeight() );
     }

      // Two labels across and eight down, which makes sixteen labels per sheet.
      int columnsPerPage=2;
      int rowsPerPage=8;
      int y = 0, columnGap = 0;
      g.setFont(m_title.getFont());
      g.setColor(Color.black);

	  y+= g.getFontMetrics().getAscent();
           
      g.setFont( m_table.getFont().deriveFont( Font.BOLD ));
	  
      FontMetrics fmh = g.getFontMetrics();
      TableColumnModel tcm = m_table.getColumnModel();
      int nColumns = tcm.getColumnCount();
      int[] xa = new int[nColumns];
      xa[0] = columnGap;

      fmh.getAscent();
     
	  g.setFont( m_table.getFont());

	  int hf;  fmh = g.getFontMetrics();
	  // Baseline step between the lines of one label, five pixels tighter than the font's normal
	  // line height.
	  hf= fmh.getHeight()-5; // line height
	  int diff = Math.max((int)(hf * 1.5), 10 );
	  int nPage=0,  	j=nPage *rowsPerPage *columnsPerPage,
                    j2=j,  k2;

	  int ucnt=0;
      try {
    		// The start position is 1-based on the form. Anything that is not a number falls back
    		// to the first label.
    		ucnt = Integer.parseInt( this.m_ftxtss1.getText());
    		ucnt--; //1 base to 0 base
      	}
      catch ( NumberFormatException e ) 
      {ucnt =0;}
      m_ucnt=ucnt;
      // With 20 rows and start position 5 (ucnt 4), this gives ceil(24/16) = 2 pages. An empty
      // table still counts as one page.
      m_maxNumPage =  Math.max((int) Math.ceil((m_table.getRowCount()+ ucnt) /(double)(rowsPerPage*columnsPerPage) ),1);

	  javax.swing.table.TableModel model = m_table.getModel();  
	  k2= Math.min( m_table.getRowCount(),  pageIndex*rowsPerPage*columnsPerPage +rowsPerPage*columnsPerPage);
      
      int m=0; // label position on the page
      // Page 0 fills labels m_ucnt to 15, so it takes 16 - m_ucnt rows. In the example, rows 0 to
      // 11 land on labels 4 to 15.
      if (pageIndex==0){ // 第一頁先跳過ucnt個空白標簽
         m=m_ucnt;
		 j2=pageIndex*rowsPerPage*columnsPerPage;
         k2= Math.min( m_table.getRowCount(), j2+rowsPerPage*columnsPerPage -m  );     
      }
      else {
         // Later pages start m_ucnt rows earlier than a plain 16-per-page count would. In the
         // example, page 1 starts at row 16 - 4 = 12 and ends at row 19, the last row.
         j2=pageIndex*rowsPerPage*columnsPerPage-m_ucnt;
         k2=  Math.min( m_table.getRowCount(), j2+rowsPerPage*columnsPerPage ); // see if last page
      }
	  String xs="";
	  // Values come from fixed model columns 2, 7, 3 and 1, so hiding or reordering view columns
	  // does not change the labels.
	  for ( int h=j2; h<k2; h++)
	  {
      	y+=hf; // this line: y no effect
	    xs=model.getValueAt(h, 2).toString();      //group 1: zip
        String addr23=model.getValueAt(h, 7).toString();  // group 2 : address
        String name=model.getValueAt(h, 3).toString();    // group 3: name
        String no=model.getValueAt(h, 1).toString();    // group 4: membno

        // Label slots are filled left to right, then downward. For example, slot 5 is row 2, right
        // column.
        int iRow= m/columnsPerPage,
        	iColu= m % columnsPerPage;
        m++;        
            
        // Each label cell is 842/8 = 105 points tall and 595/2 = 297 wide. Slot 5 therefore starts
        // at x 327 with its first baseline at y 240.
        int startY1= 30 + A4_HEIGHT/rowsPerPage*iRow;
        g.drawString( xs,     30 + A4_WIDTH/columnsPerPage*iColu,  startY1);
        startY1+= hf;  
        g.drawString( addr23, 30 + A4_WIDTH/columnsPerPage*iColu,  startY1);
        startY1+= hf;
        // Name and member code are indented 50 points further than zip and address, and 君收 follows
        // the trimmed name.
        g.drawString( name.trim() +" 君收", 80 + A4_WIDTH/columnsPerPage*iColu,  startY1);
        startY1+= hf;
        
        if ( this.m_fchkss1.getText().equals("T") )
        	g.drawString(  no.trim(), 80 + A4_WIDTH/columnsPerPage*iColu,  startY1);
        
     }
 	System.gc();
    // Reached for every index below m_maxNumPage, even when the page draws no labels.
    return Printable.PAGE_EXISTS;
  }

   /**
    * Queued on the event thread, so the query runs there while the wait cursor shows. Errors
    * appear in a dialog. Either way, the title is reset and a full-table event redraws whatever
    * rows the model now holds.
    */
   public void retrieveData() {
    Runnable runner = new Runnable() {
      public void run() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
          m_data.retrieveData(
          	                  m_ftxtss1.t.getText(),
          	                  m_ftxtss2.getText(), m_ftxtss3.getText(), m_ftxtss4.getText());
        }
        catch (Exception e){
          JOptionPane.showMessageDialog( Ekk4001.this, 
           "Error retrieving data:\n" + e.getMessage(),
           "Error", JOptionPane.ERROR_MESSAGE );
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        m_title.setText( m_data.getTitle() );
        m_table.tableChanged( new TableModelEvent( m_data ) );
      }
    };
    SwingUtilities.invokeLater( runner );
  }

  /**
   * Standalone launch. Closing this window ends the JVM instead of only disposing the window, and
   * the size set here replaces the constructor's.
   */
  public static void main( String argv[] ) {
    Ekk4001 frame = new Ekk4001();
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE );
    frame.setSize(640, 480);
    frame.setVisible(true);
  }

    /**
     * Clicking the current sort column's header flips the direction. Clicking another header makes
     * that column the sort column and keeps the current direction.
     */
    class ColumnListener extends MouseAdapter {
        public void mouseClicked( MouseEvent e ) {
      TableColumnModel colModel = m_table.getColumnModel();
      int columnModelIndex = colModel.getColumnIndexAtX( e.getX() );
      int modelIndex =
      colModel.getColumn( columnModelIndex ).getModelIndex();

      if ( modelIndex < 0 )  return;
      if ( m_data.m_sortCol==modelIndex )
        m_data.m_sortAsc = !m_data.m_sortAsc;
      else
        m_data.m_sortCol = modelIndex;

      // Only the header showing the sort column gets an icon. The loop count follows the visible
      // columns through columnAdded and columnRemoved.
      for (int i=0; i < m_data.getColumnCount(); i++) {
        TableColumn column = colModel.getColumn(i);
        int columnIndex = column.getModelIndex();
        TableCellRenderer renderer = column.getHeaderRenderer();
        JLabel lab = (JLabel)renderer;
        lab.setIcon( m_data.getColumnIcon(columnIndex) );
      }

      m_table.getTableHeader().repaint();
      // Sorting reorders m_vector in place, and the full-table event then redraws every row.
      // Column 序 renumbers because it shows the row position.
      m_data.sortData();
      m_table.tableChanged( new TableModelEvent(m_data) );
      m_table.repaint();
    }
  }

  /**
   * Shows or hides one fixed TableColumn as its display-menu checkbox toggles. A shown column is
   * added back at the right end, and its header icon is cleared either way.
   */
  class ColumnKeeper implements ActionListener
  {
    protected TableColumn m_column;
    protected ColumnData m_colData;

    public ColumnKeeper(TableColumn column, ColumnData colData) {
      m_column = column;
      m_colData = colData;
    }

    public void actionPerformed( ActionEvent e ) {
      TableCellRenderer renderer = m_column.getHeaderRenderer();
      JLabel lab = (JLabel)renderer;
      lab.setIcon(null);
      JCheckBoxMenuItem mItem = (JCheckBoxMenuItem)e.getSource();
      TableColumnModel colModel = m_table.getColumnModel();
      if ( mItem.isSelected() )
        colModel.addColumn( m_column );
      else
        colModel.removeColumn( m_column );
      m_table.tableChanged( new TableModelEvent(m_data) );
      m_table.repaint();
    }
  }

//============================
    class ColumnKeeper2 implements ActionListener
    { 
	  /**
	   * Model index of this query-menu item's column. When the item is selected, it is copied into
	   * m_k and the table is repainted.
	   */
	  protected int	 	m_column;
      protected ColumnData m_colData;

     public ColumnKeeper2(int  column, ColumnData colData) {
      m_column = column;
      m_colData = colData;
    }  
    public void actionPerformed( ActionEvent e ) { 
      JRadioButtonMenuItem mtem = ( JRadioButtonMenuItem )e.getSource();
      TableColumnModel colModel = m_table.getColumnModel();
      if ( mtem.isSelected()  )   {
          m_k= m_column;
      }
    
      m_table.repaint();
      
    }
   }
//================================
  class ColoredTableCellRenderer extends DefaultTableCellRenderer
  {
    /**
     * ColorData sets the text colour and IconData sets the icon. Any other value, such as the
     * plain strings StockTableData returns, goes through the default path.
     */
    public void setValue(Object value)
	{
     if (value instanceof ColorData) 
      {
        ColorData cvalue = (ColorData)value;
        setForeground(cvalue.m_color);
        setText( cvalue.m_data.toString() );
      }
      else if (value instanceof IconData) 
      {
        IconData ivalue = (IconData)value;
        setIcon(ivalue.m_icon);
        setText( ivalue.m_data.toString() );
      }
      else
        super.setValue(value);
  
 
	} 
  }

  class ColorData 
  {
    public Color m_color;
    public Object m_data;
    public Color GREEN   = new Color( 0x008000 );
    public Color RED     = Color.red;

    public ColorData(Color color, Object data) {
      m_color = color;
      m_data = data;
    }
    
    /**
     * Zero and positive values are shown in green (0x008000), negative values in red.
     */
    public ColorData(Double value) {
      m_color = value.doubleValue() >= 0
      ? GREEN : RED;
      m_data = value;
    }
    public String toString() {
      return m_data.toString();
    }
  }

    class IconData 
    {
        public ImageIcon m_icon;
        public Object m_data;

    public IconData(ImageIcon icon, Object data) {
      m_icon = icon;
      m_data = data;
    }

    public String toString() {
      return m_data.toString();
    }
    
  }

    /**
     * One member row, filled by retrieveData and read by getValueAt, print() and StockComparator.
     */
    class StockData 
    {
        public ImageIcon ICON_UP = new ImageIcon("ArrUp.gif");
        public ImageIcon ICON_DOWN = new ImageIcon("ArrDown.gif");
        public ImageIcon ICON_BLANK = new ImageIcon("blank.gif");

    public String m_membno;
    public String m_email;
    public String m_membna;
    public String m_czip;
    public String m_caddr;
    public String m_htel;
    public String m_ptel;
    public String	m_familyno;
    public String m_famextna;
    

    	/* || Constructor with parameters! */
    	public StockData
    	(
    	 String	membno,
      	 String	czip,
    	 String caddr,
    	 String membna,
       
      	 String	ptel,
        String	email,
    	 String htel,
    	 String	familyno,
    	 String	famextna)
      {
   		// The arguments arrive as membno, czip, caddr, membna, ptel, email, htel, familyno,
   		// famextna, which is the order retrieveData passes them.
   		m_membno=membno;
   		m_email=email;
   		m_membna=membna;
   		m_czip=czip;
   		m_caddr=caddr;
   		m_htel=htel;
   		m_ptel=ptel;
   		m_familyno=familyno;
   		
   		m_famextna=famextna;
    	}

    	/**
    	 * Returns the up icon for a positive change, down for a negative one, and blank for zero.
    	 */
    	public ImageIcon getIcon(double chg) {
      	return chg > 0 ? ICON_UP : chg < 0 ? ICON_DOWN : ICON_BLANK;
    	}
    
  	}

    class ColumnData 
    {
        public String m_title;
        public int m_width;
        public int m_alignment;


    	public ColumnData(String title, int width, int alignment) 
    	{
      		m_title = title;
      		m_width = width;
      		m_alignment = alignment;
    	}
    
  	}

    
    /**
     * Table model over a Vector of StockData rows. It also listens to the table's column model, so
     * getColumnCount tracks how many columns are visible.
     */
    class StockTableData extends  AbstractTableModel 
    	implements  TableColumnModelListener 
    {
        public ImageIcon COLUMN_UP   =  new ImageIcon("SortUp.gif");
        public ImageIcon COLUMN_DOWN =  new ImageIcon("SortDown.gif");
        
        protected SimpleDateFormat m_frm;
        protected NumberFormat m_volumeFormat;
        protected Vector m_vector;
        protected Date m_date;
        protected int m_columnsCount;
        /**
         * Model index of the sort column and its direction, both changed by ColumnListener. The
         * index is 0 at start and becomes -1 once it is no longer below the visible count.
         */
        public int m_sortCol = 0;
        public boolean m_sortAsc = true;

    	public StockTableData()
    	{
            // Starts at ten, one for each entry in m_columns.
            m_columnsCount = m_columns.length;
			m_frm = new SimpleDateFormat("MM/dd/yyyy");
            
            m_volumeFormat = NumberFormat.getInstance();
            m_volumeFormat.setGroupingUsed(true);
            m_volumeFormat.setMaximumFractionDigits(0);

            m_vector = new Vector();

        setDefaultData();
  	}

    /**
     * Parses a fixed date into m_date, or stores null if parsing fails. It then empties the rows,
     * which leaves the sort with nothing to do.
     */
    public void setDefaultData() {
      try {
        m_date = m_frm.parse("12/18/2004");
      }
      catch (ParseException e) {
        m_date = null;
      }
      m_vector.removeAllElements();
      sortData();
    }

    public int getRowCount() {
      return m_vector==null ? 0 : m_vector.size();
    }

    public int getColumnCount() {
      return m_columnsCount;
    }

    public String getColumnName(int column) {
      return m_columns[column].m_title;
    }
    
    /**
     * Only the sort column gets an icon: up when ascending, down when descending.
     */
    public Icon getColumnIcon(int column) {
      return column==m_sortCol ?
        (m_sortAsc ? COLUMN_UP : COLUMN_DOWN ) : null;
    }

    public boolean isCellEditable(int nRow, int nCol) {
      return false;
    }

    public void delRow(int nRow)
    	{
      // Out-of-range indexes are ignored. Otherwise the deletion event lets the JTable drop that
      // row.
      if (nRow<0 || nRow>=getRowCount() )  return;
      StockData row = (StockData)m_vector.elementAt( nRow);
    
      m_vector.remove(nRow);
      fireTableRowsDeleted(nRow, nRow);
    }

    public Object getValueAt(int nRow, int nCol) 
    { 
      // Out-of-range rows read as empty text. Column 0 is the 1-based row position rather than a
      // stored value, so it renumbers after sorts and deletions.
      if (nRow < 0 || nRow>=getRowCount())  return "";
      StockData row = (StockData)m_vector.elementAt( nRow);
      switch (nCol) {
        
        case 0: return String.valueOf(nRow+1);
        case 1: return row.m_membno; 
        case 2: return row.m_czip;
        case 3: return row.m_membna ;
        case 4: return row.m_htel;
        case 5: return row.m_ptel;
        case 6: return row.m_email;
        case 7: return row.m_caddr;
        case 8: return row.m_familyno;
        case 9: return row.m_famextna;
        default: return ""; 
      }
    }
    

    
    public String getTitle() {
      return  mtit;
    }

    public void sortData() {
      // Collections.sort is stable, so rows that compare equal, as every pair does for column 0,
      // keep their current order.
      Collections.sort(m_vector, new StockComparator(m_sortCol, m_sortAsc));
    }

      /**
       * Selects members whose code lies between the two bounds inclusive, with prtyn 'T', dieyn
       * 'F' and no matching row in dief. famextna is null when no famextf row matches, and is
       * stored as "", as is any other NULL column. Rows come back ordered by member code.
       */
      String QUERY01="SELECT a.membno, a.czip, a.caddr, a.membna, a.ptel,"
	  		         + "a.email, a.htel, a.familyno, f.famextna "

                     + " FROM membf  a left join famextf f on f.famextno= a.famextno "
					 + " left join dief d on d.membno = a.membno "
                     + " where ((a.membno >= ?) and (a.membno <= ? ))   and a.prtyn = 'T' "
					 + " and (d.dieno is null) and a.dieyn = 'F'  "


                     + " order by a.membno "
                    ;

   /* Loads the members whose code lies between mbemI1 and mbemI2 */
   public void retrieveData(String szCount,
	     String mbemI1, String mbemI2, String szCallName) 
    	 throws SQLException, ClassNotFoundException {

    		// The list is replaced before the query runs. On any exception the trace is printed,
    		// the model keeps only the rows read so far, possibly none, and the caller gets the
    		// exception.
    		m_vector = new Vector();
    
        String eCause = null;
        PreparedStatement pss =null;

        try{
           // The statement is closed in finally. Under JDBC, closing it also closes its ResultSet.
           pss = DBSingleton.getDBConnect().prepareStatement( QUERY01);
           
           // Both member-code bounds are bound as strings, in the order the query's placeholders
           // appear.
           pss.setString(1, mbemI1);
           pss.setString(2, mbemI2);

           ResultSet  rs= pss.executeQuery();

           while ( rs.next() )
           {
		String	membno,
	      	       	 czip,
	    	 		  	 caddr,
	    	 		  	 membna,
	       
		      	 	 ptel,
		      	 	email,
	    	 	  	 htel,
	    	 		familyno,
	    	 		famextna;
    	 		    
				// Every column except membno is stored as empty text when it is SQL NULL, so later
				// comparisons and label drawing see text. membno is stored exactly as read.
				membno=rs.getString("membno");
		  	 	email= rs.getString("email");
		  	 	if ( rs.wasNull() ) email = "";
		    	 	membna= rs.getString("membna");
		    	 	if ( rs.wasNull() ) membna = "";
	      	 	    czip=  rs.getString("czip");
	      	 	    if ( rs.wasNull() ) czip = "";
		    	 	caddr=  rs.getString("caddr");
		    	 	if ( rs.wasNull() ) caddr = "";
		    	 	htel=   rs.getString("htel");
		    	 	if ( rs.wasNull() ) htel = "";
		  	 	ptel= rs.getString("ptel");
		  	 	if ( rs.wasNull() ) ptel = "";
		    	 	familyno=rs.getString("familyno");
		    	 	if ( rs.wasNull() ) familyno = "";
		    	 	famextna=  rs.getString("famextna");
		    	 	if ( rs.wasNull() ) famextna = "";
  			m_vector.addElement(
				 new StockData(  
				             membno, czip,  caddr, membna, ptel, email, htel, 
				             familyno,	famextna )
                               );
                }
       }
       
       catch (Exception e)	{
         e.printStackTrace();
         // e is never reassigned, so Java rethrows it as only the checked types the try block can
         // throw, and the method declares those.
         throw e;
       }
       finally	{
     	  if (pss != null)  pss.close();
        }
        
      }

    public void retrieveData(String symb) {
    	
    }

    public void columnAdded(TableColumnModelEvent e) {
      // Fired when ColumnKeeper puts a column back into view.
      m_columnsCount++;
    }

    public void columnRemoved(TableColumnModelEvent e) {
      m_columnsCount--;
      // If the sort column's index is no longer below the count, it falls back to -1. No header
      // shows an icon for -1, and the comparator treats it as all equal.
      if ( m_sortCol >= m_columnsCount ) m_sortCol = -1;
    }   

    public void columnMoved(TableColumnModelEvent e) {
    }
    public void columnMarginChanged(ChangeEvent e) {}
    public void columnSelectionChanged(ListSelectionEvent e) {}
  }

    /**
     * Orders StockData rows by the text of the sort column. Column 0, -1 and any pair that is not
     * StockData compare equal, and descending order negates the result.
     */
    class StockComparator implements Comparator
    {
        protected int m_sortCol;
        protected boolean m_sortAsc;

    	public StockComparator(int sortCol, boolean sortAsc) {
    		m_sortCol = sortCol;
      		m_sortAsc = sortAsc;
    	}

    	public int compare(Object o1, Object o2) 
    	{
      	if ( !(o1 instanceof StockData) ||
        	!(o2 instanceof StockData) )
        		return 0;
      	StockData s1 = (StockData)o1;
      	StockData s2 = (StockData)o2;
      	int result = 0;

     	switch ( m_sortCol ) 
     	{
     		case 1:
        		result = s1.m_membno.compareTo(s2.m_membno);
        		break;
      		case 2:
        		result = s1.m_czip.compareTo(s2.m_czip);
        		break;
      		case 3:
        		result = s1.m_membna.compareTo(s2.m_membna);
        		break;
      		case 4:
        		result = s1.m_htel.compareTo(s2.m_htel);
        		break;
      		case 5:
        		result = s1.m_ptel.compareTo(s2.m_ptel);
        		break;
      		case 6:
        		result = s1.m_email.compareTo(s2.m_email);
        		break;
      		case 7:
        		result = s1.m_caddr.compareTo(s2.m_caddr);
        		break;
      		case 8:
        		result = s1.m_familyno.compareTo(s2.m_familyno);
        		break;
      		case 9:
        		result = s1.m_famextna.compareTo(s2.m_famextna);
        		break;
     	}
      	
     	if (!m_sortAsc)
        	result = -result;

      	return result;
    }

    /**
     * Two comparators are equal when they sort the same column in the same direction.
     */
    public boolean equals(Object obj) 
    {
      if (obj instanceof StockComparator) 
      {
        StockComparator compObj = (StockComparator)obj;
        return	(compObj.m_sortCol==m_sortCol) &&
          	(compObj.m_sortAsc==m_sortAsc);
      }

      return false;
    }
  }
  
}
