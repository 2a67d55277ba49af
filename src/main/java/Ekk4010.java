/*
 * A Swing window that queries parish member records by family number, name, phone and address,
 * shows them in a sortable table, and exports them as HTML or prints them at two lines per record.
 * retrieveData reads the four filter inputs and passes them to StockTableData, which runs a joined
 * SQL query through DBSingleton and fills its row vector; the JTable reads that vector through
 * getValueAt. Header clicks set the model's sort column and direction and re-sort the vector, and
 * the 顯示 menu adds or removes view columns, which the model counts through its column-model
 * listener. The HTML export follows the current visual column order, while printing places each
 * visible column at a fixed slot taken from m_columns.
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
import util.ChainFileData1Way;
import util.ChainFileData2Way;
import util.Date1Way;
import util.FRecordSet;
import util.Ffield;
import util.FormClass3;
import util.PrintPreview;
import util.QueryFunction1;

public class Ekk4010 extends JFrame implements Printable, FocusListener {

  Ffield ffieldA;
  Ffield ffieldB;
  
  ChainFileData1Way chainData1;
  ChainFileData2Way chainData2;
  ChainFileData2Way chainData3;
  ChainFileData2Way chainData4;
  ChainFileData2Way chainData5;
  ChainFileData2Way chainData6;
  
  FRecordSet recordSet1;
  FRecordSet recordSet2;
  FRecordSet recordSet3;
  FRecordSet recordSet4;
  FRecordSet recordSet5;
  
  /**
   * Four labelled filter inputs for family number, name, phone and address; their text feeds the
   * SQL LIKE patterns in retrieveData and is repeated in the printed page header and in the first
   * table of the HTML export.
   */
  FormClass3 m_ftxtss1, m_ftxtss2,m_ftxtss3, m_ftxtss4;

  Date1Way chainDate1;
  Date1Way chainDate2;

  Chain1Way chainFile1;
  Chain1Way chainFile2;
  /**
   * Font that print() sets while it measures how much vertical space the title takes before
   * working out how many records fit on a page.
   */
  protected Font mfont = new Font("新細明體", Font.PLAIN, 10);
	protected QueryFunction1 queryCustno;
  protected JTable m_table;
  protected StockTableData m_data;
  protected JLabel m_title;
  //////紙張尺寸
  static final int A4_WIDTH = 595;
  static final int A4_HEIGHT = 842;
  static final int LETTER_WIDTH = 612;
  static final int LETTER_HEIGHT = 792;
  static final int LETTER_HALF_WIDTH = 612;
  static final int LETTER_HALF_HEIGHT = 396;
  
  final JFileChooser myFileChooser = new JFileChooser();
  /**
   * Page count that every print() call recomputes from the row count and the records per page;
   * printData resets it to 1 before a job starts.
   */
  protected int m_maxNumPage = 1;
  /**
   * Model index of the column chosen in the 查詢 menu, set by ColumnKeeper2; it starts at 0, which
   * matches the radio item that is preselected.
   */
  protected int  m_k = 0;
  protected Paper m_paper;
  protected Cdate  mc;
  /**
   * Date stamp from Cdate.today10c(), refreshed before each print, preview or HTML save, and
   * written into the page header and the export's first table.
   */
  protected String yyyymmddHM; 
  /**
   * The class name is appended to the fixed title, and the same string serves as the window title
   * and as the model title shown in m_title.
   */
  public final String mtit = "教友家庭資料查詢(2)" + getClass().getName();
  /**
   * The index in this array is the model column index used by getValueAt and StockComparator. The
   * last two arguments give the printed line (1 or 2) and the horizontal print slot; a line-2
   * entry shares its slot with a line-1 entry and prints beneath it, e.g. 類別 under 編號 in slot 3,
   * 母親 under 父親 in slot 8 and 手機 under 電話 in slot 15.
   */
  public final ColumnData m_columns[] = {//欄位說明,欄位大小,對左,印表機每行分幾欄
      new ColumnData("序", 5, JLabel.LEFT, 30,"",1,0),
      new ColumnData("家號", 20, JLabel.LEFT, 50,"",1,1),
      new ColumnData("稱呼", 10, JLabel.LEFT, 50,"",1,2),
      new ColumnData("編號", 20, JLabel.LEFT, 50,"",1,3),
      new ColumnData("姓名", 20, JLabel.LEFT, 50,"",1,4),
      new ColumnData("類別", 5, JLabel.LEFT, 10,"",2,3),
      new ColumnData("性", 6, JLabel.LEFT, 25,"",1,5),
      new ColumnData("生日", 10, JLabel.LEFT, 50,"",1,6),
      new ColumnData("配偶", 20, JLabel.LEFT, 50,"",1,7),
      new ColumnData("父親", 20, JLabel.LEFT, 50,"",1,8),
      new ColumnData("母親", 20, JLabel.LEFT, 50,"",2,8),
      new ColumnData("受洗地點", 10, JLabel.LEFT, 50,"",1,9),
      new ColumnData("受洗日", 10, JLabel.LEFT, 50,"",1,10),
      new ColumnData("聖名", 10, JLabel.LEFT, 50,"",1,11),
      new ColumnData("堅振地點", 10, JLabel.LEFT, 50,"",1,12),
      new ColumnData("堅振日", 10, JLabel.LEFT, 50,"",1,13),
      new ColumnData("聖名", 10, JLabel.LEFT, 50,"",1,14),
      new ColumnData("電話", 20, JLabel.LEFT, 50,"",1,15),
      new ColumnData("手機", 20, JLabel.LEFT, 50,"",2,15),
      new ColumnData("地址", 60, JLabel.LEFT, 250,"",1,16)};

  /**
   * Builds the filter bar, the table with hand-made columns and the menus, then shows the window;
   * the model must exist first because every TableColumn refers to a model index and the title
   * label reads the model title.
   */
  public Ekk4010() {
    setTitle(mtit);
    // A zero-width border replaces the focused-cell outline, so the focused cell draws like the
    // others.
    UIManager.put("Table.focusCellHighlightBorder", new LineBorder(Color.black, 0));
    m_data = new StockTableData();
    m_title = new JLabel(m_data.getTitle());
    m_title.setFont(new Font("細明體", Font.BOLD, 10));
    
    
    JPanel p = new JPanel();
    m_ftxtss1 = new FormClass3("家號:", 8,0,16);
    m_ftxtss2 = new FormClass3("姓名:", 8,0,16);
    m_ftxtss3 = new FormClass3("電話:", 8,0,16);
    m_ftxtss4 = new FormClass3("地址:", 8,0,16);
    p.add(m_ftxtss1);
    p.add(m_ftxtss2);
    p.add(m_ftxtss3);
    p.add(m_ftxtss4);
  
    getContentPane().add(p, BorderLayout.NORTH);
    m_table = new JTable();
    // Columns are built by hand below, with widths and alignment from m_columns; with this flag
    // off, setModel does not add default columns of its own.
    m_table.setAutoCreateColumnsFromModel(false);
    m_table.setModel(m_data);
    // One renderer per column carries that column's alignment; the header value is left null, so
    // JTable.addColumn fills it from getColumnName, and that title is what print and saveHtml
    // later read through getIdentifier.
    for (int k = 0; k < m_data.getColumnCount(); k++) {
      DefaultTableCellRenderer renderer = new ColoredTableCellRenderer();
      renderer.setHorizontalAlignment(m_columns[k].m_alignment);
      TableColumn column = new TableColumn(k, m_columns[k].m_width,
                                           renderer, null);
      // Each column gets its own header renderer instance, so the sort icon that ColumnListener
      // sets on one header does not show on the others.
      column.setHeaderRenderer(createDefaultRenderer());
      m_table.addColumn(column);
    }

    JTableHeader header = m_table.getTableHeader();
    header.setUpdateTableInRealTime(true);
    header.addMouseListener(new ColumnListener());
    header.setReorderingAllowed(true);

    // The model starts listening only after the initial columns are added, so its count, which
    // starts at m_columns.length, is not raised again by them; later adds and removals from the 顯示
    // menu move the count up and down.
    m_table.getColumnModel().addColumnModelListener(m_data);

    // The menu bar is built after the table because createMenuBar reads m_table's column model to
    // make one menu item per column.
    setJMenuBar(createMenuBar());

    JScrollPane ps = new JScrollPane();
    ps.getViewport().setBackground(m_table.getBackground());
    ps.getViewport().add(m_table);
    getContentPane().add(ps, BorderLayout.CENTER);
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setSize(800, 600);
    setVisible(true);
  }

  public void focusGained(FocusEvent e) {}

  public void focusLost(FocusEvent e) {
	  Object source = e.getSource();
  }

  /**
   * Draws a header cell in the table header's colours and font with the platform header border,
   * centred; it is a JLabel subclass, which the casts to JLabel in ColumnListener and ColumnKeeper
   * rely on.
   */
  protected TableCellRenderer createDefaultRenderer() {
    DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table,
          Object value, boolean isSelected, boolean hasFocus, int row,
          int column) {
        if (table != null) {
          JTableHeader header = table.getTableHeader();
          if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
          }
        }
        // A null header value shows as an empty label rather than the text null.
        setText( (value == null) ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
      }
    };
    label.setHorizontalAlignment(SwingConstants.CENTER);
    return label;
  }

  /**
   * Builds the 檔案 menu for loading, deleting, exporting, printing and exit, the 顯示 menu of column
   * toggles and the 查詢 radio group; it also sets up m_paper, which printing and both previews
   * share.
   */
  protected JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();
    JMenu mFile = new JMenu("檔案");
    mFile.setMnemonic('f');

    JMenuItem mItem = new JMenuItem("讀取資料...");
    mItem.setMnemonic('r');
    ActionListener lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        retrieveData();
      }
    };
    mItem.addActionListener(lst);
    mFile.add(mItem);
    mFile.addSeparator();
    mItem = new JMenuItem("刪除選擇");
    mItem.setMnemonic('o');
    lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_table.getModel();
        // Rows are deleted from the bottom up so that a removal never shifts a selected row not
        // yet visited; with rows 2 and 5 selected, deleting 5 first leaves row 2 still at index 2.
        for (int i = m_table.getRowCount()-1; i >= 0; i--) {
          if (m_table.isRowSelected(i)) {
        	System.out.println("i="+i); 
            m_data.delRow(i);
          }
        }
      }
    };
    mItem.addActionListener(lst);
    mFile.add(mItem);
    mItem = new JMenuItem("刪除全部...");
    mItem.setMnemonic('r');
    lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_table.getModel();
        // Removes every row in the same bottom-up order; the model fires one deletion event per
        // row.
        for (int i = m_table.getRowCount()-1; i >= 0; i--) {
        
            m_data.delRow(i);
          
        }
      }
    };
    mItem.addActionListener(lst);
    mFile.add(mItem);
    mItem = new JMenuItem("存檔HTML");
    mItem.setMnemonic('r');
    lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          saveHtml();
         }
    };
    mItem.addActionListener(lst);
    mFile.add(mItem);
    

    m_paper = new Paper();
    System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight());
      // 595x842  , 612,792 LetterSize
      m_paper.setSize(A4_WIDTH, A4_HEIGHT);
      // An 18-point margin on each side leaves an imageable area of 559 by 806 points on the 595
      // by 842 sheet.
      m_paper.setImageableArea(18, 18,
                               m_paper.getWidth() - (18 * 2),
                               m_paper.getHeight() - (18 * 2));
      System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight());
    mItem = new JMenuItem("列印...橫印");
    mItem.setMnemonic('p');
    lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        printData();
      }
    };
    mItem.addActionListener(lst);
    mFile.add(mItem);
    mItem = new JMenuItem("預覽列印: 直印");
    mItem.setMnemonic('o');
    lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
    	  	// The date stamp is refreshed first because print() draws yyyymmddHM in each page
    	  	// header.
    	  	mc = new Cdate();
    	  	yyyymmddHM=mc.today10c();
          // A wait cursor is shown while the preview is built, and the default cursor is restored
          // right after.
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          new PrintPreview(Ekk4010.this, m_title.getText() + " preview",PageFormat.PORTRAIT,m_paper);
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       }
    };
    mItem.addActionListener(lst);
    mFile.add(mItem);
    
    mItem = new JMenuItem("預覽列印: 橫印");
    mItem.setMnemonic('l');
    lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
    	  	mc = new Cdate();
    	  	yyyymmddHM=mc.today10c();
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          // Same steps as the portrait preview, with landscape orientation passed in.
          new PrintPreview(Ekk4010.this, m_title.getText() + " preview",PageFormat.LANDSCAPE,m_paper);
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       }
    };
    mItem.addActionListener(lst);
    mFile.add(mItem);
    
    mFile.addSeparator();

    mItem = new JMenuItem("Exit");
    mItem.setMnemonic('x');
    lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    };
    mItem.addActionListener(lst);
    mFile.add(mItem);
    menuBar.add(mFile);

    JMenu mView = new JMenu("顯示");
    mView.setMnemonic('v');

    TableColumnModel colModel = m_table.getColumnModel();
    // One checked item per model column; each ColumnKeeper keeps its TableColumn so it can put the
    // same object back after removal. This runs while all m_columns.length columns are still in
    // the model, so getColumn(k) matches model index k.
    for (int k = 0; k < m_data.getColumnCount(); k++) {
      JCheckBoxMenuItem mColumn = new JCheckBoxMenuItem(m_columns[k].m_title);
      mColumn.setSelected(true);
      TableColumn col = colModel.getColumn(k);
      mColumn.addActionListener(new ColumnKeeper(col,m_columns[k]));
      mView.add(mColumn);
    }
    menuBar.add(mView);

    // A radio group selects one column for the query setting; item 0 is preselected, the others
    // start cleared, and ColumnKeeper2 stores the chosen index in m_k.
    JMenu mQery = new JMenu("查詢");
    ButtonGroup group = new ButtonGroup();
    mQery.setMnemonic('q');
    TableColumnModel colModel0 = m_table.getColumnModel();
    JRadioButtonMenuItem mColumn0 = new JRadioButtonMenuItem(m_columns[0].m_title);
    mColumn0.setSelected(true);
    TableColumn col0 = colModel0.getColumn(0);
    mColumn0.addActionListener(new ColumnKeeper2(0,m_columns[0]));
    mQery.add(mColumn0);
    group.add(mColumn0);
    for (int k = 1; k < m_data.getColumnCount(); k++) {
      JRadioButtonMenuItem mColumn1 = new JRadioButtonMenuItem(m_columns[k].m_title);
      mColumn1.setSelected(false);
      TableColumn col1 = colModel0.getColumn(k);
      mColumn1.addActionListener(new ColumnKeeper2(k,m_columns[k]));
      mQery.add(mColumn1);
      group.add(mColumn1);
    }
    menuBar.add(mQery);
 

    return menuBar;
  }

  /**
   * Prints the table in landscape on m_paper after the user confirms the printer dialog;
   * cancelling returns before any state changes. The job calls print() once per page index until
   * it returns NO_SUCH_PAGE, and a PrinterException is only printed to the error stream.
   */
  public void printData() {

      try {
            PrinterJob prnJob = PrinterJob.getPrinterJob();
            PageFormat pf = prnJob.defaultPage();
            pf.setPaper(m_paper);
            pf.setOrientation( PageFormat.LANDSCAPE );
            prnJob.setPrintable(this,pf);
            if (prnJob.printDialog() == false) {
                return;

              }
      // The page count and date stamp are set just before the job runs, so print() starts from
      // fresh values.
      m_maxNumPage = 1;
      mc = new Cdate();
      yyyymmddHM=mc.today10c();
      prnJob.print();
    }catch (PrinterException e) {
      e.printStackTrace();
      return;
    }
  }


  /**
   * Renders one page: the title, a line with the date stamp, page number and four filter texts, a
   * two-line column header, then two lines per record with an underline after the last record of
   * each family. The page count is recomputed on every call, so row deletions between jobs are
   * reflected.
   */
  public int print(Graphics g, PageFormat pf, int pageIndex)
      throws PrinterException {
      // The origin moves to the imageable corner, so every coordinate below starts inside the
      // margin.
      g.translate( (int)pf.getImageableX(), (int)pf.getImageableY());
	    int wPage = 0;
	    int hPage = 0;
	    if(pf.getOrientation() == PageFormat.PORTRAIT) {
	      wPage = (int) pf.getImageableWidth();
	      hPage = (int) pf.getImageableHeight();
    } else {
    	// In landscape the clip is one and a half times the imageable width wide.
    	wPage = (int) pf.getImageableWidth()+ (int) pf.getImageableWidth()/2;
    	hPage = (int) pf.getImageableHeight();
    	g.setClip(0, 0, wPage, hPage);
    }
    int y = 0;
    g.setFont(mfont);
    g.setColor(Color.black);
    Font mfont1 =  g.getFont();
    FontMetrics mfontmetrics =  g.getFontMetrics();
    int  itmp=  mfontmetrics.getAscent() ;

    // This first pass only measures: the ascent plus 20 points is the space above the rows used
    // when working out the page capacity.
    y += itmp;
    y += 20;

    m_table.getFont().deriveFont(Font.BOLD);
    mfontmetrics =  g.getFontMetrics();
    g.setFont(m_table.getFont());
    FontMetrics headerFontMetrics = g.getFontMetrics();
    g.setFont(mfont);
    // every record takes two printed lines
    int nRowPerPage = ((hPage-y)/Math.max( (int) (headerFontMetrics.getHeight() * 1.1), 10))/2;
    // Worked example: a landscape A4 imageable height of 559, y of 30 and a table font height of
    // 15 give a row pitch of 16 (15 × 1.1 truncated), 529 / 16 = 33 lines and 16 records per page;
    // 40 rows then need ceil(40 / 16) = 3 pages, and an empty table still counts as 1 page.
    m_maxNumPage = Math.max( (int)Math.ceil( (double) m_table.getRowCount() / nRowPerPage), 1);

    // Returning NO_SUCH_PAGE for an index past the last page is what ends the print job.
    if (pageIndex >= m_maxNumPage) { return Printable.NO_SUCH_PAGE;  }
    // Second pass: y restarts at the top, and drawing begins with the title in the title label's
    // font.
    y = 0;
    g.setFont(m_title.getFont());
    g.setColor(Color.black);

    mfont1 =  g.getFont();
    mfontmetrics =  g.getFontMetrics();
    itmp=  mfontmetrics.getAscent() ;
   
    y += itmp;
        g.drawString(m_title.getText(), 0, y);
    y += 20;
    
    m_table.getFont().deriveFont(Font.BOLD);
    headerFontMetrics = g.getFontMetrics();
    TableColumnModel colModel = m_table.getColumnModel();
    int nColCount = colModel.getColumnCount();
    int x[] = new int[m_columns.length];
    
    x[0] = 0;
    y+= headerFontMetrics.getAscent();
    
  
       g.setFont(m_table.getFont());
       headerFontMetrics = g.getFontMetrics();
       // Header and cells are drawn in a 9-point font, while the row height hRow0 comes from the
       // table font measured just before.
       g.setFont(new Font("新細明體", Font.PLAIN, 9));
    
       int ydi=y;
       int hRow0 = headerFontMetrics.getHeight();
       m_table.getModel();

       // Rows for this page run from pageIndex × nRowPerPage up to an end bound clipped to the row
       // count; with 16 per page, page index 2 covers rows 32 to 47.
       int nRow0 = pageIndex*nRowPerPage;
       int nEndRow0 = Math.min(m_table.getRowCount(), nRow0+nRowPerPage);
       // The info line puts the date stamp, page number and four filter texts at fixed x positions
       // 0, 140, 160, 240, 320 and 400.
       g.drawString("印表日期:"+yyyymmddHM, 0,y);
       g.drawString("-:"+(pageIndex+1), 140,y);
       g.drawString("家號:"+m_ftxtss1.t.getText(), 160,y);
       g.drawString("姓名:"+m_ftxtss2.t.getText(), 240,y);
       g.drawString("電話:"+m_ftxtss3.t.getText(), 320,y);
       g.drawString("地址:"+m_ftxtss4.t.getText(),400,y);

      y += hRow0;
       int columnWidth;
       int prow;
       int pwidth;
       int pcol;
       int modelIndex;
       String headerString;
       // maxTxt holds the widest text per print slot and is indexed by m_pcol rather than by table
       // column, so two columns that share a slot share one width.
       int maxTxt[] = new int[m_columns.length];
       int maxRow[] = new int[nColCount];
       // Seeds each slot's width from the header texts of the visible columns; columns hidden
       // through the 顯示 menu are not in the column model, so they neither count here nor get
       // printed.
       for (int k = 0; k < nColCount; k++) {
         modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
         TableColumn column = colModel.getColumn(k);
         
         columnWidth = column.getWidth();
         pwidth  = m_columns[modelIndex].m_pwidth;
         headerString = (String)column.getIdentifier();
         prow = m_columns[modelIndex].m_prow;
         pcol = m_columns[modelIndex].m_pcol;
         int   itextWidth  = g.getFontMetrics(g.getFont()).stringWidth(headerString);
         if( m_columns[pcol].m_prow == 2) {
             if(itextWidth > maxTxt[pcol]) maxTxt[pcol] = itextWidth;
         } else {
        	 maxTxt[pcol] = itextWidth;
         }
       }  
       // Widens each slot to the widest cell text among this page's rows only, so slot positions
       // can differ from page to page.
       for (int nRow = nRow0; nRow < nEndRow0; nRow++) {
           for (int k = 0; k < nColCount; k++) {
               modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
               Object obj0 = m_data.getValueAt(nRow, modelIndex);
               String cellString = obj0.toString();
               prow = m_columns[modelIndex].m_prow;
               pcol = m_columns[modelIndex].m_pcol;
               int   itextWidth  = g.getFontMetrics(g.getFont()).stringWidth(cellString);
               if( m_columns[pcol].m_prow == 2) {
                   if(itextWidth > maxTxt[pcol]) maxTxt[pcol] = itextWidth;
               } else {
                   if(itextWidth > maxTxt[pcol]) maxTxt[pcol] = itextWidth;
               }
           }
       }  // for nRow   
       // Slots are placed left to right with a 3-point gap: the next slot starts at this
       // slot's start plus its widest text plus 3. For example, x[0]=0 with a widest entry of
       // 12 gives x[1]=15.
       for (int s = 0; s + 1 < x.length; s++)
           x[s + 1] = x[s] + maxTxt[s] + 3;
       // Draws each visible column's header at its slot, on the first header line or, for line-2
       // columns, one row height lower; the visual column order does not change where a header
       // lands.
       for (int k = 0; k < nColCount; k++) {
    	   
           modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
           TableColumn column = colModel.getColumn(k);
           
           columnWidth = column.getWidth();
           pwidth  = m_columns[modelIndex].m_pwidth;
           prow = m_columns[modelIndex].m_prow;
           pcol = m_columns[modelIndex].m_pcol;
           headerString = (String)column.getIdentifier();
          int xi=x[pcol];
          
          // right-aligned columns end at the widest entry of the column
          if( m_columns[pcol].m_alignment == JLabel.RIGHT) {
        	   int   itextWidth  = g.getFontMetrics(g.getFont()).stringWidth(headerString);
        	   	 pwidth  = m_columns[pcol].m_pwidth;
        	   	 int maxWidth = maxTxt[pcol];
        	   xi=x[pcol]+maxWidth-itextWidth;
       
           }
           if( prow == 2) {
               g.drawString(headerString, xi, y+hRow0);
           } else {
               g.drawString(headerString, xi, y);
           }
           
       } // k column
       modelIndex=0;
       for (int nRow = nRow0; nRow < nEndRow0; nRow++) {
    	  
         // Each record advances two row heights before drawing: line-1 cells go at y and line-2
         // cells at y + hRow0. With hRow0 of 14, the first record's lines sit 28 and 42 points
         // below the header's first line.
         y += 2*hRow0;
         for (int k = 0; k < nColCount; k++) {
           modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
           
           
           Object obj = m_data.getValueAt(nRow, modelIndex);
           headerString = obj.toString();
           // ColorData cells print in their own colour, and every other value prints in black.
           if (obj instanceof ColorData)
             g.setColor( ( (ColorData) obj).m_color);
           else
             g.setColor(Color.black);
           prow = m_columns[modelIndex].m_prow;
           pcol= m_columns[modelIndex].m_pcol;
           int xi=x[pcol];
           
           if( m_columns[pcol].m_alignment == JLabel.RIGHT) {
        	   int   itextWidth  = g.getFontMetrics(g.getFont()).stringWidth(headerString);
        	   	 pwidth  = m_columns[pcol].m_pwidth;
        	   	 int maxWidth = maxTxt[pcol];
        	   xi=x[pcol]+maxWidth-itextWidth;
       
           }
           
          
           if( prow ==2) {
               g.drawString(headerString, xi, y+hRow0);
           } else {
               g.drawString(headerString, xi, y);
           }
         }  // k
         // underline the last record of each family
         modelIndex = m_table.getColumnModel().getColumn(nColCount-1).getModelIndex();
         // Family boundaries are found by comparing the 家號 column (model index 1) of this row and
         // the next, so underlines mark families only while a family's rows are adjacent, as they
         // are in the SQL order by familyno until the table is sorted on another column.
         Object obj0 = m_data.getValueAt(nRow, 1);
         prow = m_columns[modelIndex].m_prow;
         pcol = x.length - 1; // the line ends at the last slot's end, whatever column is last
         int lastWidth = maxTxt[pcol];
         if(nRow+1 > m_table.getRowCount()) {
        	 g.drawLine(x[0],y+hRow0+5, x[pcol]+lastWidth,y+hRow0+5);
         } else {
             // For the table's last row, getValueAt returns an empty string for the out-of-range
             // index, so the underline is drawn there whenever the family number is not empty.
             Object obj1 = m_data.getValueAt(nRow+1, 1);
             if( !obj0.toString().equals(obj1.toString())) {
            	 // The line sits 5 points below the record's second line and runs from slot 0 to
            	 // the end of slot x.length - 1.
            	 g.drawLine(x[0],y+hRow0+5, x[pcol]+lastWidth,y+hRow0+5);
             }
         }
       }   // for nRow
    System.gc();
    return Printable.PAGE_EXISTS;
  }

  /**
   * Writes an HTML file at the chosen path with two bordered tables: one row holding the date
   * stamp and the four filter texts, then the visible columns in their current display order with
   * one row per record. Nothing is written if the chooser is cancelled, and an IOException is
   * reported on standard output only.
   */
  public void saveHtml() {
    if (myFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      	mc = new Cdate();
      	yyyymmddHM=mc.today10c();

      try {
        File file = myFileChooser.getSelectedFile();

        PrintWriter pw = new PrintWriter(new BufferedWriter( new FileWriter(file.getAbsolutePath())));

        pw.write("<html><body>");
        pw.write("<table border = 1>"+"<tr>");//基本table
        pw.write("<td>");
        pw.write("印表日期:"+yyyymmddHM);
        pw.write("</td>");
        pw.write("<td>");
        pw.write("家號:"+m_ftxtss1.t.getText());
        pw.write("</td>");
        pw.write("<td>");
        pw.write("姓名:"+m_ftxtss2.t.getText());
        pw.write("</td>");
        pw.write("<td>");
        pw.write("電話:"+m_ftxtss3.t.getText());
        pw.write("</td>");
        pw.write("<td>");
        pw.write("地址:"+m_ftxtss4.t.getText());
        pw.write("</td>");
        pw.write("</tr>");
        pw.write("</table>");
        pw.write("<table border = 1>"+"<tr>");//基本table
        TableColumnModel colModel = m_table.getColumnModel();
        int nColCount = colModel.getColumnCount();
        
        for (int k = 0; k < nColCount; k++) {
          TableColumn column = colModel.getColumn(k);
          String headerString = (String)column.getIdentifier();
          pw.write("<td>"+headerString+"</td>");
        }
        pw.write("</tr>");
        m_table.getModel();
        
        int nRow0 = 0;
        int nEndRow0 = m_table.getRowCount();
        for (int nRow = nRow0; nRow < nEndRow0; nRow++) {
          pw.write("<tr>");
            for (int k = 0; k < nColCount; k++) {
              // The view index k is mapped to its model index, so a moved column exports the data
              // that sits under its header.
              int modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
              Object obj = m_data.getValueAt(nRow, modelIndex);
              String s="";
              // A null value becomes an empty cell instead of the text null.
              if(obj != null){
            	  s= obj.toString();
              }
              pw.write("<td>"+s+"</td>");
            }
              pw.write("</tr>");
        }
        pw.write("</table>");
        
        pw.write("</body></html>");

        pw.close();
      }catch (IOException ex) {
        System.out.println("Can not access file."+ex);
      }
    }
  }

  /**
   * Runs the query on the event dispatch thread through invokeLater with a wait cursor shown, and
   * reports any failure in a message dialog instead of throwing. Afterwards the title is refreshed
   * and a whole-table change event makes the view re-read the row count and values.
   */
  public void retrieveData() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
          SimpleDateFormat frm = new SimpleDateFormat("MM/dd/yyyy");
          String date2  = frm.format(m_data.m_date);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
         	// A phone filter that is not a whole number makes parseInt throw; that exception is
         	// swallowed here, so the query still runs with the text as typed.
         	try {
          
          		int t1 = Integer.parseInt(m_ftxtss3.t.getText());
       
         	}catch( Exception  ee) {
              	int t0 = 0;
            
         	}
            m_data.retrieveData(m_ftxtss1.t.getText(),m_ftxtss2.t.getText(),m_ftxtss3.getText(),m_ftxtss4.getText());
        }catch (Exception e) {
          JOptionPane.showMessageDialog(Ekk4010.this,
              "Error retrieving data:\n" + e.getMessage(),
              "Error", JOptionPane.ERROR_MESSAGE);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        m_title.setText(m_data.getTitle());
        // The new rows stay in query order; the current sort column is not applied again until a
        // header is clicked.
        m_table.tableChanged(new TableModelEvent(m_data));
      }
    });

  }

  /**
   * Standalone start: the constructor already shows the window, and the close operation is
   * switched so that closing it ends the program.
   */
  public static void main(String argv[]) {
    Ekk4010 frame = new Ekk4010();
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    frame.setSize(800, 600);
    frame.setVisible(true);
 }

  /**
   * A header click toggles the direction if that column is already the sort column, otherwise
   * makes it the sort column and keeps the current direction; it then redraws the header icons and
   * re-sorts the rows in place. Starting from the defaults, clicking 姓名 twice sorts by name
   * ascending, then descending.
   */
  class ColumnListener extends MouseAdapter {

    public void mouseClicked(MouseEvent e) {
      TableColumnModel colModel = m_table.getColumnModel();
      int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
      int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
      if (modelIndex < 0)
        return;
      if (m_data.m_sortCol == modelIndex)
        m_data.m_sortAsc = !m_data.m_sortAsc;
      else
        m_data.m_sortCol = modelIndex;

      // The loop bound is the model's column count, which the column-model listener keeps equal to
      // the number of visible columns, so getColumn(i) stays in range.
      for (int i = 0; i < m_data.getColumnCount(); i++) {
        TableColumn column = colModel.getColumn(i);
        int index = column.getModelIndex();
        JLabel header = (JLabel) column.getHeaderRenderer();
        header.setIcon(m_data.getColumnIcon(index));
      }
      m_table.getTableHeader().repaint();

      // Sorting reorders m_vector itself; the change event then makes the table show the new
      // order, and the 序 numbers are recomputed from position.
      m_data.sortData();
      m_table.tableChanged(new TableModelEvent(m_data));
      m_table.repaint();


    }
  }

  class ColumnKeeper implements ActionListener {//選擇列印的欄

    protected TableColumn m_column;
    protected ColumnData m_colData;

    public ColumnKeeper(TableColumn column, ColumnData colData) {
      m_column = column;
      m_colData = colData;
    }

    /**
     * Adds or removes the stored TableColumn to match the check box; a column added back goes to
     * the far right of the view. The header's sort icon is cleared first, and the model's column
     * count follows through columnAdded or columnRemoved.
     */
    public void actionPerformed(ActionEvent e) {
      JLabel header = (JLabel) m_column.getHeaderRenderer();
      header.setIcon(null);
      JCheckBoxMenuItem chk = (JCheckBoxMenuItem) e.getSource();
      TableColumnModel colModel = m_table.getColumnModel();
      if (chk.isSelected())
        colModel.addColumn(m_column);
      else
        colModel.removeColumn(m_column);
      m_table.tableChanged(new TableModelEvent(m_data));
      m_table.repaint();
    }
  }
  class ColumnKeeper2 implements ActionListener {//查詢

    protected int  m_column;
    protected ColumnData m_colData;
    
    public ColumnKeeper2(int  column, ColumnData colData) {
      m_column = column;
      m_colData = colData;
    }

    /**
     * Only the item being selected stores its model index in m_k; the repaint does not change
     * which rows are shown.
     */
    public void actionPerformed(ActionEvent e) {
            JRadioButtonMenuItem jrm = (JRadioButtonMenuItem) e.getSource();
      TableColumnModel colModel = m_table.getColumnModel();
      if (jrm.isSelected())
    	  m_k=m_column;
      m_table.repaint();
    }
  }
  /**
   * Shows ColorData text in its own colour and IconData with its icon; any other value takes the
   * default text rendering.
   */
  class ColoredTableCellRenderer extends DefaultTableCellRenderer {
    public void setValue(Object value) {
      if (value instanceof ColorData) {
        ColorData cvalue = (ColorData) value;
        setForeground(cvalue.m_color);
        setText(cvalue.m_data.toString());
      }
      else if (value instanceof IconData) {
        IconData ivalue = (IconData) value;
        setIcon(ivalue.m_icon);
        setText(ivalue.m_data.toString());
      }
      else
        super.setValue(value);
    }

  }

  /**
   * Pairs a value with an icon; toString gives the value's text, which the printed page and the
   * HTML export use.
   */
  class IconData {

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

  class ColorData {

    public Color m_color;
    public Object m_data;
    public Color GREEN = new Color(0, 128, 0);
    public Color RED = Color.red;

    public ColorData(Color color, Object data) {
      m_color = color;
      m_data = data;
    }

    /**
     * Green for zero or positive numbers, red for negative ones: -1.5 gives red and 0.0 gives
     * green.
     */
    public ColorData(Double data) {
      m_color = data.doubleValue() >= 0 ? GREEN : RED;
      m_data = data;
    }

    public String toString() {
      return m_data.toString();
    }
  }

  /**
   * One member row as read from the query; every field is text, dates included, so sorting on them
   * compares strings character by character.
   */
  class StockData {

	  
    public ImageIcon ICON_UP = new ImageIcon("ArrUp.gif");
    public ImageIcon ICON_DOWN = new ImageIcon("ArrDown.gif");
    public ImageIcon ICON_BLANK = new ImageIcon("blank.gif");

    public String m_familyno;
    public String m_famextna;
    public String m_membno;
    public String m_membna;
    public String m_typena;
    public String m_sexna;
    public String  m_birthdate;
    public String m_marryname;
    public String m_htel;
    public String m_mobil;
    public String m_caddr;
    public String m_fathername;
    public String m_monthname;
    public String m_churchna1;

    public String  m_baptdate;
    public String m_baptname;
    public String m_churchna2;
    public String  m_confdate;
    public String m_confname;
    
    
    
    
    /**
     * The parameter order follows the query read order, not the model column order; getValueAt
     * maps each field to its column.
     */
    public StockData(String familyno, String famextna, String membno,
    		String membna, String typena,String sexna, String birthdate,
    		String marryname,String fathername,String monthname,String churchna1,
    		String baptdate,String baptname,String churchna2,String confdate,
    		String confname,String htel,String mobil,String caddr) {
      m_familyno = familyno;
      m_famextna = famextna;
      m_membno = membno;
      m_membna = membna;
      m_typena = typena;
      m_sexna = sexna;
      m_htel = htel;  //電話
      m_mobil = mobil; //手機
      m_caddr = caddr;  //地址
      
      m_marryname = marryname;
      m_fathername=fathername;
      m_monthname=monthname;
      m_churchna1=churchna1;
      
      m_birthdate=birthdate;//生日
      
      m_baptdate = baptdate;  //受洗日期
      m_baptname = baptname;
      m_churchna2= churchna2;
      m_confdate=confdate; //堅振日期
      m_confname = confname;

    }


    /**
     * Up arrow for a positive change, down arrow for a negative one, blank for exactly zero.
     */
    public ImageIcon getIcon(double change) {
      return change > 0 ? ICON_UP :
          change < 0 ? ICON_DOWN : ICON_BLANK;
    }
  }

  /**
   * Display and print settings of one column; the five-argument constructor leaves m_prow and
   * m_pcol at 0.
   */
  class ColumnData {

    public String m_title;
    public int m_width;
    public int m_alignment;
    public int  m_pwidth;
    public String m_fmt;
    public int m_prow;
    public int m_pcol;
    public ColumnData(String title, int width, int alignment, int pwidth,String fmt) {
      m_title = title;
      m_width = width;
      m_alignment = alignment;
      m_pwidth = pwidth;
      m_fmt = fmt;
    }
    public ColumnData(String title, int width, int alignment, int pwidth,String fmt,
    			int pagerow,int pagecol) {
        m_title = title;
        m_width = width;
        m_alignment = alignment;
        m_pwidth = pwidth;
        m_fmt = fmt;
        m_prow = pagerow;
        m_pcol = pagecol;
      }
    
  }

  /**
   * Table model over a Vector of StockData plus the sort state; as a column-model listener it
   * keeps m_columnsCount in step with the visible columns, and that count is what getColumnCount
   * reports.
   */
  class StockTableData extends AbstractTableModel
      implements TableColumnModelListener {//設定欄位顯示


    public ImageIcon COLUMN_UP = new ImageIcon("SortUp.gif");
    public ImageIcon COLUMN_DOWN = new ImageIcon("SortDown.gif");

    protected SimpleDateFormat m_frm;
    protected NumberFormat m_volumeFormat;
    protected Vector m_vector;
    protected Date m_date;
    
	  protected String   m_date2;
    /**
     * Starts at m_columns.length, the number of columns the frame adds before it registers this
     * listener.
     */
    protected int m_columnsCount = m_columns.length;
    /**
     * The default sort column 0 is 序, which the comparator treats as equal for every pair, so the
     * initial order is left as it is.
     */
    public int m_sortCol = 0;
    public boolean m_sortAsc = true;
    
    /**
     * Five placeholders: family number, name, phone twice (home and mobile, either may match) and
     * address; members whose dieyn is T are excluded. Left joins keep members with no baptism or
     * confirmation record, ifnull turns their missing texts into empty strings, and rows come
     * ordered by familyno, famextno and membno, so each family's members are adjacent.
     */
    final static String QUERY0 = "select m.familyno,m.dieyn,  m.membno, ifnull(f.famextna,'') famextna, " +
    		"m.membna, ifnull(t.typena,'') typena, m.birthdate ,m.marryname,m.fathername,m.monthname ," +
    		"ifnull(bc.churchna,'') churchna1,ifnull(cc.churchna,'') churchna2 ," +
    		"ifnull(b.baptdate,'') baptdate,ifnull(b.baptname,'') baptname ," +
    		"ifnull(c.confdate,'') confdate,ifnull(c.confname,'') confname, m.htel, ifnull(s.sexna,'') sexna, m.caddr, m.mobil " +
    		"from membf m left join famextf f on f.famextno = m.famextno  " +
    		"left join typef t on t.typeno = m.typeno  " +
    		"left join sexf s on s.sexno = m.sexno  " +
    		"left join baptf b on b.membno = m.membno " +
    		"left join conff c on c.membno = m.membno " +
    		"left join churchf bc on bc.churchno = b.churchno " +  //受洗地點
    		"left join churchf cc on cc.churchno = c.churchno " +  //堅振地點
			"where ( m.familyno like ? ) " +
			"and ( m.membna like ? )  " +
			"and ( (m.htel like ?) or (m.mobil like ?) ) " +
			"and ( m.caddr like ?  )   " +
    		"and ( (m.dieyn <> 'T'))   " +
    		"order by m.familyno, m.famextno, m.membno ";   
    public StockTableData() {
      m_frm = new SimpleDateFormat("MM/dd/yyyy");
      m_volumeFormat = NumberFormat.getInstance();
      m_volumeFormat.setGroupingUsed(true);
      m_volumeFormat.setMaximumFractionDigits(0);
      m_vector = new Vector();
      setDefaultData();
    }
    /**
     * Parses a fixed date into m_date, which retrieveData formats, and clears the rows; if parsing
     * fails m_date is null.
     */
    public void setDefaultData() {
        try {
        m_date = m_frm.parse("12/18/2004");
      }catch (ParseException ex) {
        m_date = null;
      }
      m_vector.removeAllElements();
      sortData();
    }
    public int getRowCount() {
      return m_vector == null ? 0 : m_vector.size();
    }

    public int getColumnCount() {
      return m_columnsCount;
    }

    public String getColumnName(int column) {
      return m_columns[column].m_title;
    }

    /**
     * Only the current sort column gets an arrow, up for ascending; with m_sortCol at -1 no header
     * has one.
     */
    public Icon getColumnIcon(int column) {
      if (column == m_sortCol)
        return m_sortAsc ? COLUMN_UP : COLUMN_DOWN;
      return null;
    }

    public boolean isCellEditable(int nRow, int nCol) {
      return false;
    }
    /**
     * Out-of-range indexes are ignored; otherwise the row is removed and a deletion event for that
     * single index tells the table to shrink.
     */
    public void delRow(int row) {
        if (row < 0 || row >= getRowCount()) {
          return;
        }
        StockData td = (StockData) m_vector.elementAt(row);
        m_vector.remove(row);
        fireTableRowsDeleted(row, row);
        
    }
    /**
     * Column 0 is the 1-based position in the vector, so the 序 numbers follow deletes and sorts;
     * an out-of-range row or an unknown column yields an empty string, which print relies on when
     * it looks one row past the end.
     */
    public Object getValueAt(int nRow, int nCol) {
      if (nRow < 0 || nRow >= getRowCount())
        return "";
      DecimalFormat sFormat = new DecimalFormat("#########0.00");
      StockData row = (StockData) m_vector.elementAt(nRow);
      switch (nCol) {
        case 0: return String.valueOf(nRow+1);
        case 1: return row.m_familyno;
        case 2: return row.m_famextna;
        case 3: return row.m_membno;
        case 4: return row.m_membna;
        case 5: return row.m_typena;
        case 6: return row.m_sexna;
        case 7: return row.m_birthdate;
        case 8: return row.m_marryname;
        case 9: return row.m_fathername;
        case 10: return row.m_monthname;
        case 11: 	return row.m_churchna1; //受洗地點
        case 12: return row.m_baptdate;
        case 13:  return row.m_baptname;
        case 14: return row.m_churchna2; // 堅振地點
        case 15: return row.m_confdate;
        case 16:  return row.m_confname;
        case 17: return row.m_htel;
        case 18: return row.m_mobil;        
        case 19: return row.m_caddr;
      }
      return "";
    }
    public String getTitle() {
    	return (mtit );
    }
    /**
     * Collections.sort is stable, so rows that compare equal, including every row when sorting on
     * 序 or with no sort column, keep their current order.
     */
    public void sortData() {
      Collections.sort(m_vector, new StockComparator(m_sortCol, m_sortAsc));
    }

    /**
     * Replaces the rows with the result of QUERY0 for the given filters; null filters become
     * empty, and each filter is trimmed and wrapped in % so it matches anywhere in the field, e.g.
     * 0912 becomes %0912% against both phone columns. The statement is closed in finally, and
     * failures are printed and rethrown.
     */
    public void retrieveData(String familyno,String membna,String htel,String caddr)
        throws SQLException,ClassNotFoundException {
        // The old rows are dropped before the query runs, so a failing query leaves the table
        // empty.
        m_vector = new Vector();
              
        StockData rec = null;
        
        PreparedStatement qu2 = null;
        try {
            Cdate mc = new Cdate();
            qu2 =
        	DBSingleton.getDBConnect().prepareStatement( QUERY0 );
    		if(familyno==null) familyno="";
    		if(membna==null) membna="";
    		if(htel==null) htel="";
    		if(caddr==null) caddr="";
    		
            // The phone text fills both the htel and the mobil pattern.
            qu2.setString(1,"%"+familyno.trim()+"%");
            qu2.setString(2,"%"+membna.trim()+"%");
            qu2.setString(3,"%"+htel.trim()+"%");//電話
            qu2.setString(4,"%"+htel.trim()+"%");//手機
            qu2.setString(5,"%"+caddr.trim()+"%");//地址
      	
            int m = 1;

            ResultSet rs = qu2.executeQuery();

            while (rs.next()) {// 繼續有資料
            	String dieyn = rs.getString("dieyn");
              
            	String familyno0 = rs.getString("familyno");
            	String famextna = rs.getString("famextna");
            	String membno0 = rs.getString("membno");
            	String membna0 = rs.getString("membna");
            	String typena = rs.getString("typena");
            	String sexna = rs.getString("sexna");
            	String  birthdate = rs.getString("birthdate");
            	// wasNull refers to the column read just before it; these columns become empty
            	// strings when NULL, while the joined names already arrive as empty strings from
            	// ifnull in the query.
            	if (rs.wasNull()) birthdate = "";
            	String marryname = rs.getString("marryname");
            	if (rs.wasNull()) marryname = "";
            	String   fathername= rs.getString("fathername");
            	if (rs.wasNull()) fathername = "";
            	String    monthname= rs.getString("monthname");
            	if (rs.wasNull()) monthname = "";
            	String    churchna1= rs.getString("churchna1");
            	String baptdate = rs.getString("baptdate");
            	String   baptname= rs.getString("baptname");
            	String    churchna2= rs.getString("churchna2");
            	String  confdate= rs.getString("confdate");
            	String    confname= rs.getString("confname");
            	String htel0 = rs.getString("htel");
            	if (rs.wasNull()) htel0 = "";
            	String mobil0 = rs.getString("mobil");
            	if (rs.wasNull()) mobil0 = "";
            	String caddr0 = rs.getString("caddr");
            	m_vector.addElement(
            		new StockData(familyno0, famextna,membno0, membna0, typena,sexna, birthdate, 
            				marryname,fathername, monthname,churchna1,baptdate, baptname,
            				churchna2,confdate, confname,htel0, mobil0,caddr0));
            }
    		    }catch(Exception e) {
        		// Query errors are printed and rethrown to the caller's error dialog.
        		e.printStackTrace();
        		throw e;
        		
    		}  finally {
        		if(qu2!=null)  qu2.close();
    		}      
    }

    /**
     * Called by the column model when the 顯示 menu adds a column back.
     */
    public void columnAdded(TableColumnModelEvent e) {
      m_columnsCount++;
    }

    /**
     * If the sort column index now reaches the count or beyond, sorting is switched off with -1;
     * the comparator then returns 0 for every pair and no header shows an arrow. With 20 columns
     * and sort column 19, hiding any column gives a count of 19 and resets the sort.
     */
    public void columnRemoved(TableColumnModelEvent e) {
      m_columnsCount--;
      if (m_sortCol >= m_columnsCount)
        m_sortCol = -1;
    }

    public void columnMoved(TableColumnModelEvent e) {}

    public void columnSelectionChanged(ListSelectionEvent e) {}

    public void columnMarginChanged(ChangeEvent e) {}
  }


  /**
   * Compares two StockData by the text field behind the chosen model column and negates the result
   * for descending order; column 0, -1 and objects that are not StockData compare as equal.
   */
  class StockComparator implements Comparator {

    protected int m_sortCol;
    protected boolean m_sortAsc;

    public StockComparator(int sortCol, boolean sortAsc) {
      m_sortCol = sortCol;
      m_sortAsc = sortAsc;
    }

    public int compare(Object o1, Object o2) {
      if (!(o1 instanceof StockData) || !(o2 instanceof StockData))
        return 0;
      StockData s1 = (StockData) o1;
      StockData s2 = (StockData) o2;
      int result = 0;
      switch (m_sortCol) {
        case 1://家號
          result = s1.m_familyno.compareTo(s2.m_familyno);
          break;
        case 2://稱呼
        	result = s1.m_famextna.compareTo(s2.m_famextna);
            break;
        case 3://編號
        	 result = s1.m_membno.compareTo(s2.m_membno);
            break;
        case 4: //姓名
        	 result = s1.m_membna.compareTo(s2.m_membna);
           break;
        case 5://類別
        	 result = s1.m_typena.compareTo(s2.m_typena);
            break;
        case 6://性別
        	 result = s1.m_sexna.compareTo(s2.m_sexna);
		 break;
        case 7://生日
         	 result = s1.m_birthdate.compareTo(s2.m_birthdate);
            break;
        case 8://配偶
        	 result = s1.m_marryname.compareTo(s2.m_marryname);		
		break;
        case 9://父親
       	     result = s1.m_fathername.compareTo(s2.m_fathername);
           break;
        case 10://母親
       	     result = s1.m_monthname.compareTo(s2.m_monthname);		
    		break;
        case 11://受洗地點
        	result = s1.m_churchna1.compareTo(s2.m_churchna1);		
    		break;
    		
        case 12://受洗日期
       	    result = s1.m_baptdate.compareTo(s2.m_baptdate);
            break;
        case 13://聖名
       	     result = s1.m_baptname.compareTo(s2.m_baptname);			
		break;
        case 14://堅振地點
       	   result = s1.m_churchna2.compareTo(s2.m_churchna2);
          break;
    		
        case 15://堅振日
       	    result = s1.m_confdate.compareTo(s2.m_confdate);
            break;
        case 16://聖名
       	     result = s1.m_confname.compareTo(s2.m_confname);			
		break;		
		
        case 17://電話
    	     result = s1.m_htel.compareTo(s2.m_htel);			
		break;
        case 18://手機
     	     result = s1.m_mobil.compareTo(s2.m_mobil);			
		break;
		
        case 19://地址
      	   result = s1.m_caddr.compareTo(s2.m_caddr);
          break;

        default:
          break;
      }
      if (!m_sortAsc)
        result = -result;
      return result;
    }

    /**
     * Two comparators are equal when both the column and the direction match.
     */
    public boolean equals(Object obj) {
      if (obj instanceof StockComparator) {
        StockComparator compObj = (StockComparator) obj;
        return (compObj.m_sortCol == m_sortCol) &&
            (compObj.m_sortAsc == m_sortAsc);
      }
      return false;
    }
  }

}
