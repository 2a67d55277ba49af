/*
 * Builds a Swing window that searches member records by four text filters, shows the matches in a
 * sortable table whose columns can be hidden or reordered, and prints, previews or saves the rows
 * as HTML. The retrieve menu item calls retrieveData, which on the event thread passes the filter
 * texts to StockTableData.retrieveData; that runs one parameterised SQL query and refills the
 * model's vector of StockData rows, and the frame then fires a whole-table change. The header
 * click listener, the comparator and the column-model listener share the model's m_sortCol,
 * m_sortAsc and m_columnsCount. Printing and preview both go through print(), which paginates the
 * rows in displayed column order and stamps each page with yyyymmddHM, so that field is refreshed
 * before each print, preview or save.
 */
import ass.DBSingleton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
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
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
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
import util.ChainFileData1Way;
import util.ChainFileData2Way;
import util.Date1Way;
import util.FRecordSet;
import util.Ffield;
import util.FormClass3;
import util.PrintPreview;
import util.QueryFunction1;

/**
 * The frame is itself the Printable handed to both PrinterJob and PrintPreview, so print() reads
 * the live table, the filter texts and the date stamp at the moment each page is drawn.
 */
public class Ekk4002 extends JFrame  implements Printable,  FocusListener {

	Ffield fieldOne, fieldTwo;
	ChainFileData1Way fileData1;
	ChainFileData2Way fileData2;
	ChainFileData2Way fileData3;
	ChainFileData2Way fileData4;
	ChainFileData2Way fileData5;
	ChainFileData2Way fileData6;
	FRecordSet recordSet2;
	FRecordSet recordSet3;
	FRecordSet recordSet4;
	FRecordSet recordSet5;
	FRecordSet recordSet6;
	FormClass3 m_ftxtss1;
	FormClass3 m_ftxtss2;
	FormClass3 m_ftxtss3;
	FormClass3 m_ftxtss4;
	Date1Way chainDate1;
	Date1Way chainDate2;	
	Chain1Way chainFile1;
	Chain1Way chainFile2;	
	/**
	 * In print() this font sets the top space reserved before the rows-per-page count is worked
	 * out; the printed body itself uses an 11-point font chosen later.
	 */
	protected Font mfont = new Font("新細明體", Font.PLAIN, 10);
	protected QueryFunction1 queryCustno;

    protected JTable       m_table;
    protected StockTableData m_data;
    protected JLabel       m_title;
    
    /**
     * Page sizes are in points (1/72 inch); only the A4 pair sizes m_paper, so portrait and
     * landscape output both sit on A4 paper.
     */
    static final int       A4_WIDTH  = 595;
    static final int       A4_HEIGHT = 842;
    static final int       LETTER_WIDTH = 612;
    static final int       LETTER_HEIGHT = 792;
    static final int       LETTER_HALF_WIDTH = LETTER_WIDTH;
    static final int       LETTER_HALF_HEIGHT = LETTER_HEIGHT/2;

	 /**
	  * One chooser is kept for the frame's lifetime, so each save dialog opens in the directory
	  * used last time.
	  */
	 final JFileChooser myFileChooser=new JFileChooser();
    /**
     * print() sets this to the page count of the current table on every call, and printData resets
     * it to 1 before a job starts.
     */
    protected int m_maxNumPage = 1;
    protected int m_k = 0;// selected query column
    protected Paper m_paper;
	protected Cdate mc;
	/**
	 * Set from Cdate.today10c() just before a print, preview or HTML save, so the stamp shows when
	 * that action ran rather than when the window opened.
	 */
	protected String yyyymmddHM;
	
	/**
	 * The same text is the window title and what the model's getTitle returns, so retrieveData's
	 * refresh of m_title always restores this value.
	 */
	public final String mtit = "家庭資料查詢" + getClass().getName();
    /**
     * The array index is the model column index: its order must match the cases in getValueAt and
     * StockComparator, and its length sets the initial column count. m_width is the on-screen
     * column width; m_alignment drives both the screen renderer and print placement.
     */
    public final ColumnData m_columns[] = { 
	  new ColumnData( "序",       5, JLabel.LEFT, 30, "" ),
	  new ColumnData( "存",       5, JLabel.LEFT, 10, "" ),	  
	  new ColumnData( "家號",     20, JLabel.LEFT, 50, "" ),
	  new ColumnData( "稱呼",     10, JLabel.LEFT, 50, "" ),	  
	  new ColumnData( "編號",     20, JLabel.LEFT, 50, "" ),
	  new ColumnData( "姓名",     20, JLabel.LEFT, 50, "" ),
	  new ColumnData( "性",       6, JLabel.LEFT,  25, "" ),
	  new ColumnData( "生日",     10, JLabel.LEFT, 50, "" ),
	  new ColumnData( "受洗日",   10, JLabel.LEFT, 50, "" ),
	  new ColumnData( "聖名",     10, JLabel.LEFT, 50, "" ),
	  new ColumnData( "堅振日",   10, JLabel.LEFT, 50, "" ),
	  new ColumnData( "聖名",     10, JLabel.LEFT, 50, "" ),
	  new ColumnData( "電話",     20, JLabel.LEFT, 50, "" ),
	  new ColumnData( "手機",     20, JLabel.LEFT, 50, "" ), 
	  new ColumnData( "地址",     60, JLabel.LEFT, 250, "" )
	};
 
	
    public Ekk4002() {
        setTitle(mtit);
        
        // A zero-thickness focus border means the focused cell gets no outline in tables created
        // after this line.
        UIManager.put( "Table.focusCellHighlightBorder", new LineBorder( Color.black, 0 ) );

        // The model is created first because m_title, the table columns and both menus read from
        // it.
        m_data = new StockTableData();
        m_title = new JLabel( m_data.getTitle() );
        m_title.setFont( new Font( "細明體", Font.BOLD, 10 ) );
        JPanel panel = new JPanel();
        
        // The texts of these four inputs are the query filters, and they are also printed in each
        // page header and written into the HTML header row.
        m_ftxtss1 = new FormClass3("家號:",8,0,16);
        m_ftxtss2 = new FormClass3("姓名:",8,0,16);
        m_ftxtss3 = new FormClass3("電話:",8,0,16);
        m_ftxtss4 = new FormClass3("地址:",8,0,16);
        panel.add(m_ftxtss1);
        panel.add(m_ftxtss2);
        panel.add(m_ftxtss3);
        panel.add(m_ftxtss4);
      getContentPane().add(panel,"North");
        
        
        m_table = new JTable();
        // With auto-creation off, setModel does not build its own default columns alongside the
        // ones made in the loop below, so each column keeps its custom renderer and width.
        m_table.setAutoCreateColumnsFromModel( false );
        m_table.setModel( m_data );

        // One TableColumn per model column, each with its own renderer; the header value is passed
        // as null, so JTable.addColumn fills it from getColumnName, and print and saveHtml later
        // read that text back through getIdentifier.
        for (int k = 0; k < m_data.getColumnCount(); k++ ) {
            DefaultTableCellRenderer renderer = new ColoredTableCellRenderer();
            renderer.setHorizontalAlignment( m_columns[k].m_alignment );

            TableColumn column = new TableColumn( k, m_columns[k].m_width, 
                renderer, null );
            // Every column gets a separate header renderer instance, so ColumnListener can set a
            // sort arrow on one header without it showing on the others.
            column.setHeaderRenderer( createDefaultRenderer() );

            m_table.addColumn( column );
        }

        JTableHeader header = m_table.getTableHeader();
        header.setUpdateTableInRealTime( true );
        header.addMouseListener( new ColumnListener() );
        header.setReorderingAllowed( true );
        // The listener is registered only after the loop has added all columns; registered
        // earlier, each addColumn would also have raised m_columnsCount past the number of
        // columns.
        m_table.getColumnModel().addColumnModelListener( m_data );

        // The menu bar is built after the table's columns exist because the View menu looks each
        // TableColumn up by index.
        setJMenuBar( createMenuBar() );

        
        JScrollPane ps = new JScrollPane();
        ps.getViewport().setBackground(m_table.getBackground());   
        ps.getViewport().add(m_table);  
        getContentPane().add( ps, "Center" );
        
        // Closing disposes only this window; main replaces this with EXIT_ON_CLOSE when the frame
        // runs on its own.
        setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
        setSize( 800, 600 );
        setVisible(true);
    }
    
    
    public void focusGained(FocusEvent e){
    		Object c = e.getSource();
    }	
    public void focusLost(FocusEvent e) {    
    		Object c = e.getSource();
    		}

    /**
     * Builds a header renderer that copies the header's colours and font on every paint, so it
     * follows whatever look the table header currently has; its text is centred.
     */
    protected TableCellRenderer createDefaultRenderer() {
        DefaultTableCellRenderer label =
            new DefaultTableCellRenderer() {
                public Component getTableCellRendererComponent( 
                    JTable table, Object value, boolean isSelected, 
                    boolean isFocus, int row, int column) 
                {
                    if (table != null) {
                        JTableHeader header = table.getTableHeader();
                        if (header != null) {
                            setForeground(header.getForeground());
                            setBackground(header.getBackground());
                            setFont(header.getFont());
                        }
                    }
                    // A null header value shows as blank text rather than the string "null".
                    setText((value ==null) ? "" : value.toString());
                    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                    return this;
                }
            };
        label.setHorizontalAlignment( JLabel.CENTER );
        return label;
    }

    /**
     * Builds three menus: File (retrieve, delete, HTML save, print and preview, exit), View (one
     * check item per column) and a query-column radio group.
     */
    protected JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();

		JMenu mFile = new JMenu("檔案");
        mFile.setMnemonic( 'f' );
        
        JMenuItem mRetrieve = new JMenuItem( "讀取資料..." );
        mRetrieve.setMnemonic( 'r' );
        ActionListener lstRetrieve = new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                retrieveData();
            }
        };
        mRetrieve.addActionListener( lstRetrieve );
        mFile.add( mRetrieve );
        mFile.addSeparator();
        
        JMenuItem mDeleteOne = new JMenuItem( "刪除選擇" );
        mDeleteOne.setMnemonic( 'o' );
        ActionListener lstDeleteOne = new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
            		// Rows are visited from last to first, so deleting row i never shifts the
            		// index of a row still to be checked. With rows 1 and 3 selected, row 3 goes
            		// first and row 1 then still refers to the same record; in ascending order,
            		// the record at 3 would already have moved to 2.
            		m_table.getModel();
       				int row = m_table.getRowCount();
	    			for (int i=(row-1);i>=0;i--){
                    		boolean rowSelected = m_table.isRowSelected(i);
					      if (rowSelected) {
					    		System.out.println("i="+i);
							 		m_data.delRow(i);
					      }
				      }// for		    			
            }
        };
        mDeleteOne.addActionListener( lstDeleteOne );
        mFile.add( mDeleteOne );        

        JMenuItem mDeleteYet = new JMenuItem( "刪除全部..." );
        mDeleteYet.setMnemonic( 'r' );
        ActionListener lstDeleteYet = new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
           		m_table.getModel();
       			// Deletes every row from the end one at a time; each delRow fires its own
       			// row-deleted event, so three rows mean three events, for indices 2, 1 and 0.
       			int row = m_table.getRowCount();
	    		for (int i=(row-1);i>=0;i--){
							 		m_data.delRow(i);
				}// for		    			
            }
        };
        mDeleteYet.addActionListener( lstDeleteYet );
        mFile.add( mDeleteYet );        

        JMenuItem mSaveHtml = new JMenuItem( "存檔HTML" );
        mSaveHtml.setMnemonic( 'r' );
        ActionListener lstSaveHtml = new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
	        	saveHtml();
            }
        };
        mSaveHtml.addActionListener( lstSaveHtml );
        mFile.add( mSaveHtml );
        
        // Sets the paper to A4 with a quarter-inch (18-point) margin on every side, giving an
        // imageable area of 559 by 806 points, as 595 minus 36 and 842 minus 36.
        m_paper = new Paper();        
  System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight()); 
		  m_paper.setSize(A4_WIDTH, A4_HEIGHT);
		  m_paper.setImageableArea(1.0/4.0 * 72, 1.0/4.0 * 72,
	      A4_WIDTH - 2.0 * 1.0/4.0 * 72, 
	      A4_HEIGHT - 2.0 * 1.0/4.0 * 72);
  System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight());   		  
  
  
  
        JMenuItem mPrint = new JMenuItem( "列印...橫印" );
        mPrint.setMnemonic( 'p' );
        ActionListener lstPrint = new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
	        	printData();
            }
        };
        mPrint.addActionListener( lstPrint );
        mFile.add( mPrint );

        JMenuItem mPreviewD = new JMenuItem( "預覽列印: 直印" );
        mPreviewD.setMnemonic( 'o' );
        ActionListener lstPreviewD = new ActionListener() { // Preview 
            public void actionPerformed( ActionEvent e ) {
				// The date stamp is refreshed before the preview is built because the preview
				// draws its pages through print(); the wait cursor covers the time PrintPreview
				// takes to construct.
				mc = new Cdate();
				yyyymmddHM = mc.today10c();
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				new PrintPreview( Ekk4002.this,  
			    m_title.getText() + " preview", PageFormat.PORTRAIT, m_paper);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };
        mPreviewD.addActionListener( lstPreviewD );
        mFile.add( mPreviewD );
        
        JMenuItem mPreviewL = new JMenuItem( "預覽列印: 橫印" );
        mPreviewL.setMnemonic( 'l' );
        ActionListener lstPreviewL = new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
				mc = new Cdate();
				yyyymmddHM = mc.today10c();
  			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			 	new PrintPreview( Ekk4002.this,  
			    m_title.getText() + " preview", PageFormat.LANDSCAPE, m_paper); 
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };
        mPreviewL.addActionListener( lstPreviewL );
        mFile.add( mPreviewL );

        mFile.addSeparator();

        JMenuItem mExit = new JMenuItem( "Exit" );
        mExit.setMnemonic( 'x' );
        ActionListener lstExit = new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                dispose();
            }
        };
        mExit.addActionListener( lstExit );
        mFile.add( mExit );
        menuBar.add( mFile );

        JMenu mView = new JMenu( "顯示" );
        mView.setMnemonic( 'v' );

        // Each check item is bound to its TableColumn object, so hiding and showing remove and
        // re-add that same object with its renderer and width intact.
        TableColumnModel colModel = m_table.getColumnModel();
        for (int k = 0; k < m_data.getColumnCount(); k++ ) {
            JCheckBoxMenuItem mColumn = 
                new JCheckBoxMenuItem( m_columns[k].m_title );
            mColumn.setSelected( true );
            TableColumn col = colModel.getColumn( k );
            mColumn.addActionListener( 
                new ColumnKeeper(col, m_columns[k]) );
            mView.add( mColumn );
        }
        menuBar.add( mView );

        // The radio items share one ButtonGroup, so exactly one query column is selected at a
        // time; the choice is stored in m_k through ColumnKeeper2.
        JMenu mquery = new JMenu("查詢");
    		ButtonGroup bgradiomenuq = new ButtonGroup();
        mquery.setMnemonic('q');
        TableColumnModel colrdModel = m_table.getColumnModel();
        // The first item starts selected, which matches the initial m_k of 0.
        JRadioButtonMenuItem radiomenuq0 = new JRadioButtonMenuItem(m_columns[0].m_title);
        radiomenuq0.setSelected(true);
        TableColumn col = colrdModel.getColumn( 0 );
        radiomenuq0.addActionListener( 
        new ColumnKeeper2( 0, m_columns[0]) );
        mquery.add(radiomenuq0);
        bgradiomenuq.add(radiomenuq0);
      for (int k = 1; k < m_data.getColumnCount(); k++) {
        JRadioButtonMenuItem radiomenuq0r = new JRadioButtonMenuItem(m_columns[k].m_title);
        radiomenuq0r.setSelected(false);
        TableColumn radcol = colrdModel.getColumn( k );        
        radiomenuq0r.addActionListener( 
        new ColumnKeeper2( k, m_columns[k]) );
        mquery.add(radiomenuq0r);
        bgradiomenuq.add(radiomenuq0r);
		  }
		  menuBar.add(mquery);

        return menuBar;
    }// JmenuBar
    
    /**
     * Starts from the printer's default page, swaps in the A4 paper and forces landscape. The page
     * count is reset and the date stamp refreshed only once the user confirms the print dialog, so
     * cancelling leaves both unchanged.
     */
    public void printData()
    {
    try
    {
	     PrinterJob job = PrinterJob.getPrinterJob();
		  PageFormat pageFormat = job.defaultPage();
		  pageFormat.setPaper(m_paper); 		  
		  pageFormat.setOrientation(PageFormat.LANDSCAPE);
		  job.setPrintable(this,pageFormat);			  	     
	     if (job.printDialog())
	     {
	        m_maxNumPage = 1; 
			 mc = new Cdate();
		 	 yyyymmddHM = mc.today10c();	        
	        job.print();
	     }
    } catch(PrinterException e) { e.printStackTrace(); }
    }

    /**
     * Lays out one page: a reserved top space is used to compute how many rows fit, then the
     * title, a line with the date, page number and filter texts, the column headers, and this
     * page's slice of rows. Column positions come from measured text widths on this page, not from
     * the screen widths.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException    
    {
       // The origin moves to the imageable corner, so every later coordinate is relative to the
       // margin.
       g.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());
       int wPage = 0;
       int hPage = 0;
       int wTable = 0; 
       // In landscape, PageFormat reports the swapped imageable size, so with m_paper wPage is 806
       // and hPage is 559.
       if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
           wPage = (int)pageFormat.getImageableWidth();
           hPage = (int)pageFormat.getImageableHeight();
       } else {
           wPage = (int)pageFormat.getImageableWidth();
           wTable = wPage+wPage/2;
           hPage = (int)pageFormat.getImageableHeight();
           // The clip width is one and a half page widths; with the values above that is 806 + 403
           // = 1209 points.
           g.setClip(0, 0, wTable, hPage);
       }
       int y = 0;
       g.setFont(mfont);   //內容小字型
       g.setColor(Color.black);	        									
       Font f = g.getFont();
       int lineHeight = g.getFontMetrics().getAscent();
       y+=lineHeight;
  		 y+=20;
 		 Font headerFont = m_table.getFont();
		 headerFont = headerFont.deriveFont(Font.BOLD);
       FontMetrics metrics = g.getFontMetrics();
       g.setFont(m_table.getFont());
       FontMetrics metricsx =  g.getFontMetrics();
       g.setFont(mfont); 
       lineHeight = (int)(metricsx.getHeight()*1.1);
		 // Rows per page divide the space below the reserved top by a line height of at least 10.
		 // For example, with a 9-point ascent, y is 29, and a table font 16 high gives a
		 // lineHeight of (int)(17.6) = 17; then (559 - 29) / 17 = 31 rows in landscape.
		 int numRowPerPage = (hPage-y)/Math.max(lineHeight, 10 );
		 int numPage = (int)Math.ceil(m_table.getRowCount()/(double)numRowPerPage);
		 // An empty table still counts as one page, so title and headers are printed even with no
		 // rows.
		 numPage = Math.max( numPage, 1 );
        m_maxNumPage = numPage;
		 // Returning NO_SUCH_PAGE for an index past the last page is what ends the print job or
		 // preview.
		 if (pageIndex >= numPage)  return NO_SUCH_PAGE;
       //-----------------------------
       //print titles
       //-----------------------------
       y = 0;
       f = m_title.getFont();
       g.setFont(f);	   
       g.setColor(Color.black);
       f = g.getFont();
       lineHeight = g.getFontMetrics().getAscent();
       y+=lineHeight;
       g.drawString( m_title.getText(), 0, y );
  		 y+=20;
       //-----------------------------
       //draw x-space
       //-----------------------------
       Font headFont = m_table.getFont();
		    headFont = headFont.deriveFont(Font.BOLD);
       FontMetrics mtr = g.getFontMetrics();
       TableColumnModel colModel = m_table.getColumnModel();
       int ntc = colModel.getColumnCount();
       
  		 // xx[k] holds the left x of the k-th displayed column; each later entry is built from the
  		 // one before while the headers are drawn.
  		 int xx[]= new int[ntc];
		 xx[0]= 0;  
      	 y+=mtr.getAscent();
  		 g.setFont(m_table.getFont());
       mtr = g.getFontMetrics();
        int H = mtr.getHeight();      
       // The body font is set before any width is measured, so the measured widths and the drawn
       // text use the same metrics.
       g.setFont(new Font("新細明體", Font.PLAIN, 11));
     //推算料寬資料   
      		   StockTableData model = m_data;
        // Selects this page's slice of rows. With 31 rows per page and 70 rows, page index 2 gives
        // ofs 62 and nLen min(70, 93) = 70, so 8 rows are printed.
        int ofs = pageIndex*numRowPerPage; 
        int nLen = Math.min(m_table.getRowCount(), ofs+numRowPerPage);
       		 // The header line stamps yyyymmddHM, the 1-based page number and the four filter
       		 // texts at fixed x offsets.
       		 g.drawString("印表日期:"+yyyymmddHM , 0, y);
 				 g.drawString("-:"+(pageIndex+1) , 140, y);
       		 g.drawString("家號:"+m_ftxtss1.t.getText() , 160, y);
       		 g.drawString("姓名:"+m_ftxtss2.t.getText() , 240, y);
       		 g.drawString("電話:"+m_ftxtss3.t.getText() , 320, y);
       		 g.drawString("地址:"+m_ftxtss4.t.getText() , 400, y); 			 
		   y+=H;   
        int [] maxsx = new int[ntc];
        int [] maxsx2 = new int[ntc];        
        // widest text per column: start with the header, then the rows of this page
        for(int k=0; k<ntc; k++) { 
           int ww=0;
           // k is the displayed position and column is the model index, so hidden or reordered
           // columns print as they appear on screen.
           int column = m_table.getColumnModel().getColumn(k).getModelIndex();  
           TableColumn colx = colModel.getColumn(k);
           ww = colx.getWidth(); 
           ww = m_columns[column].m_pwidth;  
           String headerText = (String)colx.getIdentifier();
           maxsx[k] = g.getFontMetrics(g.getFont()).stringWidth(headerText);
      	  }
        // Only this page's rows widen the columns, so column positions can differ from one printed
        // page to the next.
        for (int i=ofs;i<nLen;i++)  {        
           for(int k=0; k<ntc; k++) { 
             int ww=0;
             int column = m_table.getColumnModel().getColumn(k).getModelIndex();  
             Object obj = model.getValueAt(i, column);
             String txt = obj.toString();        
  			  int strnmx = g.getFontMetrics(g.getFont()).stringWidth(txt);
           if(maxsx[k] <= strnmx ){
                 maxsx[k]=strnmx;
           		}
           }// inner for
        }// outer for
        ofs = pageIndex*numRowPerPage; 
        nLen = Math.min(m_table.getRowCount(), ofs+numRowPerPage);
        //---------------
        //print column headers
        //---------------
	     for(int k=0; k<ntc; k++) {
           int ww=0;
           int column = m_table.getColumnModel().getColumn(k).getModelIndex();  
           TableColumn colx = colModel.getColumn(k);
           ww = colx.getWidth(); 
           ww = m_columns[column].m_pwidth;  
           ww = maxsx[k];
			  // The next column starts 5 points after the widest text of this one. For widths 12
			  // and 20, xx is 0, 17 and 42.
			  if(k+1<ntc) xx[k+1]=xx[k]+ww+5;
           String headerText = (String)colx.getIdentifier();
           int x=xx[k];
           // A right-aligned column is pushed so its text ends at xx[k] plus the column's widest
           // width. With widest 40 and a header 25 wide, x = xx[k] + 15. In m_columns every entry
           // is LEFT, so this branch does not run with the current columns.
           if(m_columns[column].m_alignment == JLabel.RIGHT ) {
              int strnmx = g.getFontMetrics(g.getFont()).stringWidth(headerText);
              int sttt = m_columns[column].m_pwidth;  
              int lnth = maxsx[k];
              x=xx[k]+ lnth-strnmx;
      	  }
           g.drawString(headerText, x, y);
	     }  //for       
 
       //---------------
       //print record
       //---------------
       int m=0;
        for (int r=ofs; r<nLen; r++) {
          // y advances one font height before each row, so the first row sits one line below the
          // headers.
          y+=H;
          for(int k=0; k<ntc; k++) {
            int column = m_table.getColumnModel().getColumn(k).getModelIndex();  
            Object obj = model.getValueAt(r, column);
            String rowStr = obj.toString();

            //---------------
            //set color
            //---------------
            if (obj instanceof ColorData)     {   
                ColorData cd = (ColorData)obj;
                Color newColor = cd.m_color;
                g.setColor(newColor);
            } else
            	g.setColor(Color.black);
				int x=xx[k];
            if(m_columns[column].m_alignment == JLabel.RIGHT ) {
              int strnmx = g.getFontMetrics(g.getFont()).stringWidth(rowStr);
              int sttt = m_columns[column].m_pwidth;  
              int lnth = maxsx[k];
              x=xx[k]+ lnth-strnmx;
            }
           g.drawString(rowStr, x, y);
           };	
        }  //for ; nLen
         System.gc();
         return PAGE_EXISTS;
   
      }
      	
    /**
     * Writes two HTML tables to the chosen file: a one-row table with the date stamp and filter
     * texts, then one with the column headers and every row in displayed column order. An
     * IOException is printed to the console and the save ends without a message to the user.
     */
    public void saveHtml()
    {// input to html-table
			if (myFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				mc = new Cdate();
		 	 	yyyymmddHM = mc.today10c();	
				try { 
					  File fn = myFileChooser.getSelectedFile();
					  // FileWriter replaces any existing file at the chosen path.
					  PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fn.getAbsolutePath())));
					//PrintWriter文字列を出力するためのメソッドを多くもつ。
					//BufferedWriter文字を効率よく書き込むため、ある程度まとまった単位でデータを書き出す。
					//FileWriter文字を出力するためのクラス
writer.write("<html><body>"); 			  	
writer.write("<table border = 1><tr>"); 			  	

            writer.write("<td>"); 			  	
 		  writer.write("印表日期:"+yyyymmddHM);
            writer.write("</td>"); 		
            writer.write("<td>"); 			  					  	    
 		  writer.write("家號:"+m_ftxtss1.t.getText());
            writer.write("</td>"); 		
            writer.write("<td>"); 			  					  	    
 		  writer.write("姓名:"+m_ftxtss2.t.getText());
            writer.write("</td>"); 		
            writer.write("<td>"); 			  					  	    
 		  writer.write("電話:"+m_ftxtss3.t.getText());
            writer.write("</td>"); 		
            writer.write("<td>"); 			  					  	    
 		  writer.write("地址:"+m_ftxtss4.t.getText());
            writer.write("</td>"); 											
writer.write("</tr>"); 
writer.write("</table>");
		
					  TableColumnModel columnModel = m_table.getColumnModel();
					  int tm = columnModel.getColumnCount();

writer.write("<table border = 1><tr>"); 
         for(int k=0; k<tm; k++) {
            String strx = "";
            TableColumn colx = columnModel.getColumn(k);
            String headerText = (String)colx.getIdentifier();
            if(headerText.equals(" ") || !colx.equals("")) strx = headerText;
            writer.write("<td>"); 			  	
            writer.write(strx); 
            writer.write("</td>"); 						
         } //for
writer.write("</tr>"); 
		 StockTableData xmodel = m_data; 
		 String txtm = "";
		 int nRow =	m_table.getRowCount();
		 int nCol = m_table.getColumnModel().getColumnCount();
		 int rowc =0;
		 // All rows are written, not one page's slice, and columns are mapped through
		 // getModelIndex just as in print().
		 for(int rowx=rowc; rowx<nRow; rowx++) {
		 writer.write("<tr>"); 	
		 for(int k=0; k<nCol; k++) {
			  int column = m_table.getColumnModel().getColumn(k).getModelIndex();  
		  	  Object obj = xmodel.getValueAt(rowx,column); 
		  	  String txt = "";
		  	  // A null value becomes an empty cell rather than the string "null".
		  	  if(obj != null) txt = obj.toString();
		  	  txtm = txt;
            writer.write("<td>"); 
		  	  writer.write(txt);
		  	  writer.write("</td>");
		 	}   	 
		 	 writer.write("</tr>");
		  }  
	  
	  writer.write("</table>");
     writer.write("</body></html>");  
		  	  
			     writer.close();
				} catch (IOException e) {
					System.out.println("Can not access file." + e);
				}
      }  //if
    }
 
  	/**
  	 * The retrieval is queued with invokeLater, so the wait cursor is set and the query runs on
  	 * the event thread. Any exception from the model is shown in an error dialog, after which the
  	 * cursor, title and table are still refreshed.
  	 */
  	public void retrieveData() {
        SwingUtilities.invokeLater( new Runnable() {
          public void run() {
	     SimpleDateFormat fm = new SimpleDateFormat( "MM/dd/yyyy" );
         String dateStr = fm.format( m_data.m_date );
          Ekk4002.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
             int index = 0;
            try {
             	try {   int n = Integer.parseInt(m_ftxtss3.t.getText());	           		    
        			} catch (Exception ex) { 
           		
           		}
            	// The four filter texts are passed in order as family-number, name, phone and
            	// address filters, matching the placeholders bound in StockTableData.retrieveData.
            	m_data.retrieveData(m_ftxtss1.t.getText(),m_ftxtss2.t.getText(),m_ftxtss3.getText(),m_ftxtss4.getText());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(Ekk4002.this,
                        "Error retrieving data:\n" + e.getMessage(),
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
		Ekk4002.this.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			            
            m_title.setText(m_data.getTitle()); 
            // The model's retrieveData replaces its vector without firing events, so this
            // whole-table change is what makes the JTable show the new rows.
            m_table.tableChanged(new TableModelEvent(m_data));   
          } // run
      	});
    }

    /**
     * Runs the window on its own; the constructor already sizes and shows the frame, and
     * EXIT_ON_CLOSE makes closing it end the JVM.
     */
    public static void main( String[] argv ) {
        Ekk4002 frame = new Ekk4002();
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.setSize( 800, 600 );
        frame.setVisible( true );
    }
 
    /**
     * A header click picks the sort column: clicking the current sort column flips the direction,
     * and clicking another switches column but keeps the current direction. Sorting by column 2 in
     * ascending order, a second click on 2 gives descending, and a click on 5 then sorts 5 in
     * descending order.
     */
    class ColumnListener extends MouseAdapter {
        public void mouseClicked( MouseEvent e ) {
            TableColumnModel colModel = m_table.getColumnModel();
            int columnModelIndex = colModel.getColumnIndexAtX( e.getX() );
            int modelIndex = colModel.getColumn( columnModelIndex ).getModelIndex();

            // A column with a negative model index is ignored.
            if (modelIndex < 0)
                return;

            if ( m_data.m_sortCol == modelIndex )
                m_data.m_sortAsc = !m_data.m_sortAsc;
            else
                m_data.m_sortCol = modelIndex;

            // Every visible header is revisited so that only the sort column shows an arrow and
            // the previous column's arrow is cleared.
            for ( int k = 0; k < m_data.getColumnCount(); k++ ) {
                TableColumn column = colModel.getColumn(k);
                int columnIndex = column.getModelIndex();
                ((JLabel)column.getHeaderRenderer()).setIcon(
                    m_data.getColumnIcon(columnIndex));
            }

            m_table.getTableHeader().repaint();
	   // Sorting reorders the model's vector in place, and the full-table event then repaints
	   // every row in its new order.
	   m_data.sortData();
           m_table.tableChanged( new TableModelEvent(m_data) ); 
           m_table.repaint();   

        }
    }

    /**
     * Hides or shows one column from a View menu check item, keeping the same TableColumn object
     * between the two.
     */
    class ColumnKeeper implements ActionListener {
        protected TableColumn m_column;
        protected ColumnData  m_colData;

        public ColumnKeeper( TableColumn column, ColumnData colData) {
            m_column = column;
            m_colData = colData;
        }

        public void actionPerformed( ActionEvent e ) {
            JLabel lbl = (JLabel)m_column.getHeaderRenderer();
            // The arrow is cleared first, so a column that is hidden and shown again does not keep
            // a stale sort icon.
            lbl.setIcon( null );
            JCheckBoxMenuItem mColumn = (JCheckBoxMenuItem)e.getSource();
            TableColumnModel colModel = m_table.getColumnModel();
            // A re-added column goes to the end of the column model, not back to its earlier
            // position. Both calls raise the model's columnAdded or columnRemoved, which adjusts
            // m_columnsCount.
            if ( mColumn.isSelected() )
                colModel.addColumn( m_column );
            else
                colModel.removeColumn( m_column );
            m_table.tableChanged( new TableModelEvent(m_data) );
            m_table.repaint();
        }
    }

    /**
     * Records which column the query radio menu selects by writing its model index into m_k.
     */
    class ColumnKeeper2  implements ActionListener {
        protected int m_column;
        protected ColumnData  m_colData;

        public ColumnKeeper2( int column, ColumnData colData) {
            m_column = column;
            m_colData = colData;
        }

        public void actionPerformed( ActionEvent e ) {
            JRadioButtonMenuItem mColumn = (JRadioButtonMenuItem)e.getSource();
            TableColumnModel colModel = m_table.getColumnModel();
            if ( mColumn.isSelected() ) m_k = m_column; 
            m_table.repaint();
        }
    }

    /**
     * Applies a ColorData value's colour or an IconData value's icon before setting the text.
     * Values from StockTableData are all strings, so they take the superclass path.
     */
    class ColoredTableCellRenderer extends DefaultTableCellRenderer {
        public void setValue( Object value ) {
            if (value instanceof ColorData) {
                ColorData cvalue = (ColorData)value;
                setForeground( cvalue.m_color );
                setText( cvalue.toString() );
            } else if (value instanceof IconData) {
                IconData ivalue = (IconData)value;
                setIcon( ivalue.m_icon );
                setText( ivalue.toString() );
            } else
                super.setValue( value );
        }
    }

    /**
     * Table model holding one StockData per query row. It also listens to the column model so that
     * getColumnCount follows the number of visible columns.
     */
    class StockTableData extends AbstractTableModel 
        implements TableColumnModelListener{
        /**
         * The sort arrows are loaded by relative file name, so they are looked up from the
         * process's working directory.
         */
        public ImageIcon COLUMN_UP = new ImageIcon( "SortUp.gif"  );
        public ImageIcon COLUMN_DOWN = new ImageIcon( "SortDown.gif" );
        protected SimpleDateFormat   m_frm;
        protected NumberFormat       m_volumeFormat;
        protected Vector             m_vector;
        protected Date               m_date;
        protected String             m_date2;
        /**
         * Starts at the length of m_columns and is then adjusted by columnAdded and columnRemoved,
         * so it counts the columns currently shown.
         */
        protected int                m_columnsCount = m_columns.length;        
        /**
         * Column 0 is the row-number column, which StockComparator treats as equal for every pair,
         * so the default sort keeps rows in query order.
         */
        public int   m_sortCol = 0;
        public boolean m_sortAsc = true;

         //for sql query
          static final String  QUERY0 = 
          "select m.familyno,m.dieyn,  m.membno, ifnull(f.famextna,'') famextna, m.membna,"
           +" m.birthdate ,ifnull(b.baptdate,'') baptdate,ifnull(b.baptname,'') baptname"
           +" ,ifnull(c.confdate,'') confdate,ifnull(c.confname,'') confname,"
           +" m.htel, ifnull(s.sexna,'') sexna, m.caddr, m.mobil"
           +" from membf m"
           +" left join famextf f on f.famextno = m.famextno "
           +" left join sexf s on s.sexno = m.sexno "
           +" left join baptf b on b.membno = m.membno"
           +" left join conff c on c.membno = m.membno"
           +" where ( m.familyno like ? ) and ( m.membna like ? ) "
           +" and ( (ifnull(m.htel,'') like ?) or (m.mobil like ?) ) and ( ifnull(m.caddr,'') like ?  ) "
           
           +"  order by m.familyno, m.famextno, m.membno ";
    	 
        public StockTableData() {
            m_frm = new SimpleDateFormat("MM/dd/yyyy");
            m_volumeFormat = NumberFormat.getInstance();
            m_volumeFormat.setGroupingUsed(true);
            m_volumeFormat.setMaximumFractionDigits(0);
            m_vector = new Vector();
            setDefaultData();
        }

    /**
     * Parses a fixed date into m_date and empties the rows. The sort that follows has nothing to
     * reorder.
     */
    public void setDefaultData() {
      	try {
                m_date = m_frm.parse("12/18/2004");
            } catch (ParseException ex) {
                m_date = null;
            }
            m_vector.removeAllElements();   
            sortData();
        }
        
        public int getRowCount() {
            // A null vector reports zero rows instead of failing.
            return m_vector==null ? 0 : m_vector.size();
        }

        public int getColumnCount() {
            return m_columnsCount;
        }

        public String getColumnName(int column) {
            return m_columns[column].m_title;
        }

        /**
         * Only the current sort column gets an icon, whose direction follows m_sortAsc; every
         * other column gets null.
         */
        public Icon getColumnIcon(int column) {
            if (column == m_sortCol)
                return m_sortAsc ? COLUMN_UP : COLUMN_DOWN;
            else
                return null;
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * An index outside the current rows is ignored; otherwise the row is removed and the
         * deletion event is fired, which lets JTable shift its selection.
         */
        public void delRow( int row ) {	
                if (row >= 0 && row < getRowCount()) {			
			StockData sd = (StockData)m_vector.elementAt( row );
	    	m_vector.remove(row);
               fireTableRowsDeleted(row,row); 
               }
        }       

       /**
        * Out-of-range rows return an empty string. The column argument is a model index and must
        * follow the order of m_columns.
        */
       public Object getValueAt(int row, int column) {
            if (row < 0 || row >= getRowCount())
                return "";
	     DecimalFormat df = new DecimalFormat( "#########0.00" );
            StockData stock = (StockData)m_vector.elementAt(row);
            switch (column) {
	   	// The number column is the row's current position plus one, so after a sort or a delete
	   	// the numbers run 1 to n again.
	   	case 0: return String.valueOf( row+1 );
                case 1: return stock.m_dieyn;
                case 2: return stock.m_familyno;
                case 3: return  stock.m_famextna;
                case 4: return stock.m_membno;
                case 5: return stock.m_membna;
                case 6: return stock.m_sexna;
                case 7: return  stock.m_birthdate;
                case 8: return  stock.m_baptdate;
                case 9: return stock.m_baptname;
                case 10: return  stock.m_confdate;
                case 11: return   stock.m_confname;
                case 12: return   stock.m_htel;
                case 13: return   stock.m_mobil;
                case 14: return   stock.m_caddr;
            }
            return "";
        }

        public String getTitle() {
            return mtit;
        }

        /**
         * Collections.sort is stable, so rows that compare equal keep their existing relative
         * order; with column 0 the order is left unchanged.
         */
        public void sortData() {
            Collections.sort(m_vector, new StockComparator(m_sortCol,m_sortAsc) );
        }
        
        /**
         * Runs QUERY0 with the four filters and appends one StockData per result row. It does not
         * sort and fires no table event, so the caller must refresh the view.
         */
        public void retrieveData(String m_ftxtss1,String m_ftxtss2,String m_ftxtss3,String m_ftxtss4) 
       throws SQLException,ClassNotFoundException
       {  
  	       // The rows are replaced before the query runs. If the query fails, the table is left
  	       // empty and the caller gets the exception.
  	       m_vector =  new Vector();

  	       PreparedStatement som = null;
	       ResultSet rs = null;
          String  sql = QUERY0;
  	 try {
  	       Cdate rdc = new Cdate();
  	  Connection dbcxx = DBSingleton.getDBConnect();
           som = dbcxx.prepareStatement(sql);
           // A null filter is treated as empty, which with the % wrapping matches any non-null
           // value; a NULL home phone or address counts as empty.
           if (m_ftxtss1 == null) m_ftxtss1="";
           if (m_ftxtss2 == null) m_ftxtss2="";           
           if (m_ftxtss3 == null) m_ftxtss3="";           
           if (m_ftxtss4 == null) m_ftxtss4="";           
           
              // The bind order must follow the placeholders in QUERY0: familyno, membna, htel,
              // mobil, caddr. A phone filter of 123 binds %123% to both htel and mobil, so a match
              // in either one qualifies the row.
              int ix = 1;
              som.setString(ix++,  "%"+m_ftxtss1.trim()+"%");
              som.setString(ix++,  "%"+m_ftxtss2.trim()+"%");
              // the phone text is matched against both home phone and mobile
              som.setString(ix++,  "%"+m_ftxtss3.trim()+"%");
              som.setString(ix++,  "%"+m_ftxtss3.trim()+"%");
              som.setString(ix++,  "%"+m_ftxtss4.trim()+"%");
	      int t=1;
	       
  	       rs	= som.executeQuery();
	       
  	       while(rs.next()) {
           
// Columns are read by label. dieyn, birthdate, htel, mobil and caddr have SQL NULL turned into an
// empty string here; famextna, sexna and the baptism and confirmation columns are already
// defaulted by ifnull in the query.
String  qdieyn 	 = rs.getString("dieyn")  ;
if ( rs.wasNull() ) qdieyn = "";
String  qfamilyno 	 = rs.getString("familyno")  ;
String  qfamextna 	 = rs.getString("famextna")  ;
String  qmembno 	 = rs.getString("membno")  ;
String  qmembna 	 = rs.getString("membna")  ;
String  qsexna 	 = rs.getString("sexna")  ;
String  qbirthdate 	 = rs.getString("birthdate")  ;
if ( rs.wasNull() ) qbirthdate = "";
String  qbaptdate 	 = rs.getString("baptdate")  ;
String  qbaptname 	 = rs.getString("baptname")  ;
String  qconfdate 	 = rs.getString("confdate")  ;
String  qconfname 	 = rs.getString("confname")  ;
String  qhtel 	 = rs.getString("htel")  ;
if ( rs.wasNull() ) qhtel = "";
String  qmobil 	 = rs.getString("mobil")  ;
if ( rs.wasNull() ) qmobil = "";
String  qcaddr 	 = rs.getString("caddr")  ;
if ( rs.wasNull() ) qcaddr = "";
 		      m_vector.addElement( new StockData(
 		      		qdieyn ,
	 		      	qfamilyno ,
		 		      	qfamextna ,
           			qmembno,
           			qmembna,
		 		      	qsexna ,
           			qbirthdate,
           			qbaptdate,
		 		      	qbaptname ,
           			qconfdate,
           			qconfname,
		 		      	qhtel ,
           			qmobil,		 		            			           				
			            qcaddr
  	                                      )); 	             	     

		    } //while
	         } catch (Exception e) {
                // The stack trace is printed and the exception rethrown, so the frame's
                // retrieveData can show it in its error dialog.
                e.printStackTrace();
                throw e;
	         } finally {
	             // Closing the statement also closes its ResultSet, as JDBC requires, even when
	             // the loop throws.
	             if (som != null) { som.close(); }
 	        }
        }

        /**
         * Raised when a View menu item re-adds a column, so getColumnCount grows back.
         */
        public void columnAdded( TableColumnModelEvent e ) {
            m_columnsCount++;
        }

        /**
         * When a column is hidden and the sort column index is no longer below the new count,
         * sorting is turned off with -1. With 15 columns and a sort on column 14, hiding any
         * column leaves 14 columns, and m_sortCol becomes -1, which gives no icon and a comparator
         * result of 0.
         */
        public void columnRemoved( TableColumnModelEvent e ) {
            m_columnsCount--;
            if (m_sortCol >= m_columnsCount)
                m_sortCol = -1;
        }

        public void columnMoved( TableColumnModelEvent e ) {}
        public void columnMarginChanged( ChangeEvent e ) {}
        public void columnSelectionChanged( ListSelectionEvent e ) {}
    }

    /**
     * One query row, held as strings in the field order that getValueAt and StockComparator switch
     * over.
     */
    class StockData {
	    public String m_dieyn ;
	    public String m_familyno ;
	    public String m_famextna ;
	    public String m_membno ;
	    public String m_membna ;
	    public String m_sexna ;
	    public String m_birthdate ;
	    public String m_baptdate ;
	    public String m_baptname ;
	    public String m_confdate ;
	    public String m_confname ;
	    public String m_htel ;
	    public String m_mobil ;
	    public String m_caddr ;

        public StockData( String qdieyn,
        								String qfamilyno,
			 		      	   String qfamextna,
           			           String qmembno,
           			           String qmembna,
		 		      	   String qsexna,
           			           String qbirthdate,
           			           String qbaptdate,
		 		      	   String qbaptname,
           			           String qconfdate,
           			           String qconfname,
		 		      	   String qhtel,
           			           String qmobil,		 		            			           				
			               String qcaddr ){
		    m_dieyn=qdieyn;
		    m_familyno=qfamilyno;
		    m_famextna=qfamextna;
		    m_membno=qmembno;
		    m_membna=qmembna;
		    m_sexna=qsexna;
		    m_htel=qhtel;
		    m_mobil=qmobil;
		    m_caddr=qcaddr;
		    m_birthdate=qbirthdate;
		    m_baptdate=qbaptdate;
		    m_baptname=qbaptname;
		    m_confdate=qconfdate;
		    m_confname=qconfname;
        }
  
        /**
         * Maps the sign of change to an arrow: positive gives up, negative gives down, zero gives
         * blank.
         */
        public ImageIcon getIcon(double change) {
            return change > 0 ? ICON_UP :
                   change < 0 ? ICON_DOWN : ICON_BLANK;
        }
        public ImageIcon ICON_UP = new ImageIcon( "ArrUp.gif" );
        public ImageIcon ICON_DOWN = new ImageIcon( "ArrDown.gif" );
        public ImageIcon ICON_BLANK = new ImageIcon( "blank.gif" );  
    }

     /**
      * Per-column settings: title, screen width, alignment, and a print width with a format string
      * that print() reads.
      */
     class ColumnData {
        public String m_title;
        public int    m_width;
        public int    m_alignment;
        public int    m_pwidth;
        public String m_fmt;
        
        public ColumnData( String title, int width, int alignment, int pwidth, String fmt ) {
            m_title = title;
            m_width = width;
            m_alignment = alignment;
            m_pwidth = pwidth;
            m_fmt = fmt;
        }
    }
    
    /**
     * Pairs an icon with a value; its text is the value's own toString, so a null value cannot be
     * shown.
     */
    class IconData {
       public ImageIcon m_icon;
       public Object    m_data;

        public IconData( ImageIcon icon, Object data ) {
            m_icon = icon;
            m_data = data;
        }

        public String toString() {
            return m_data.toString();
        }
    }
    /**
     * Pairs a colour with a value for ColoredTableCellRenderer and print(); the text is the
     * value's toString.
     */
    class ColorData {
        public Color  m_color;
        public Object m_data;
        public Color GREEN = new Color( 0, 128, 0 );
        public Color RED = Color.red;

        public ColorData( Color color, Object data ) {
            m_color = color;
            m_data = data;
        }

        /**
         * Picks the colour from the sign: 0.0 or 2.5 gives the dark green, and -1.5 gives red.
         */
        public ColorData( Double value ) {
            m_color = value.doubleValue() >= 0 ? GREEN : RED;
            m_data = value;
        }

        public String toString() {
            return m_data.toString();
        }
    }
    
    /**
     * Orders StockData rows by one field chosen by model column index, ascending or descending;
     * any pair that is not StockData compares as equal.
     */
    class StockComparator implements Comparator {
        protected int     m_sortCol;
        protected boolean m_sortAsc;

        public StockComparator(int sortCol, boolean sortAsc) {
            m_sortCol = sortCol;
            m_sortAsc = sortAsc;
        }

        public int compare(Object o1, Object o2) {
            if(!(o1 instanceof StockData) || !(o2 instanceof StockData))
                return 0;
            StockData s1 = (StockData)o1;
            StockData s2 = (StockData)o2;
            int result = 0;
 	   // Column 0 (row number) and any index with no case, including -1, leave result at 0, so the
 	   // stable sort keeps the current order.
 	   switch (m_sortCol) {
                case  0: break;
                case  1: result = s1.m_dieyn.compareTo( s2.m_dieyn ); break;
                case  2: result = s1.m_familyno.compareTo( s2.m_familyno ); break;
                case  3: result = s1.m_famextna.compareTo( s2.m_famextna ); break;
                case  4: result = s1.m_membno.compareTo( s2.m_membno ); break;
                case  5: result = s1.m_membna.compareTo( s2.m_membna ); break;
                case  6: result = s1.m_sexna.compareTo( s2.m_sexna ); break;
                case  7: result = s1.m_birthdate.compareTo( s2.m_birthdate ); break;
                case  8: result = s1.m_baptdate.compareTo( s2.m_baptdate ); break;
                case  9: result = s1.m_baptname.compareTo( s2.m_baptname ); break;
                case  10: result = s1.m_confdate.compareTo( s2.m_confdate ); break;
                case  11: result = s1.m_confname.compareTo( s2.m_confname ); break;
                case  12: result = s1.m_htel.compareTo( s2.m_htel ); break;
                case  13: result = s1.m_mobil.compareTo( s2.m_mobil ); break;
                case  14: result = s1.m_caddr.compareTo( s2.m_caddr ); break;                                                                                 
            }
            // Descending order flips the sign, so a 3 from compareTo becomes -3.
            if (!m_sortAsc)
                result = -result;
            return result;
        }

        /**
         * Two comparators are equal when they sort the same column in the same direction.
         */
        public boolean equals(Object obj) {
            if (obj instanceof StockComparator ) {
                StockComparator compObj = (StockComparator)obj;
                return (compObj.m_sortCol==m_sortCol) &&
                       (compObj.m_sortAsc==m_sortAsc);
            }
            return false;
        }
    }
}
