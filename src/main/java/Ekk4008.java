/*
 * A Swing window runs a filtered member query and shows the rows in a sortable table whose columns
 * can be hidden, reordered, printed, previewed or saved as HTML. The five filter fields feed
 * retrieveData, which passes their text to StockTableData.retrieveData; that method binds each
 * value as a "%text%" LIKE pattern, runs the join through DBSingleton and fills m_vector with one
 * StockData per result row. getValueAt maps each model column index to a StockData field, and the
 * same index order is shared by m_columns, the getValueAt switch and StockComparator. Header
 * clicks set m_sortCol and m_sortAsc on the model and re-sort it, while the View menu adds or
 * removes TableColumns, and the model, acting as a column-model listener, keeps m_columnsCount in
 * step. print() paginates the visible rows into pages whose row count comes from the page height
 * and the font height.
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
import javax.swing.table.TableModel;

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
 * The frame is its own Printable, so both PrinterJob and PrintPreview call print() back once per
 * page index.
 */
public class Ekk4008 extends JFrame implements Printable, FocusListener { 
    Ffield fieldOne, fieldTwo;
    ChainFileData1Way fileData0;
    ChainFileData2Way fileData2,fileData3,fileData4,fileData5,fileData6;
    FRecordSet recordSet2,recordSet3,recordSet4,recordSet5,recordSet6; 
    FormClass3 orgnoForm,familynoForm,nameForm,telForm,zipForm; 
    Date1Way dateChain1,dateChain2;
    Chain1Way fileChain1,fileChain2;
    /**
     * Font used by print() for the date and filter line, the column headers and every data row.
     */
    protected Font mfont = new Font("新細明體", Font.PLAIN,
                                                           10);
    protected QueryFunction1 queryCustno;
  protected JTable m_table;
  protected StockTableData m_data;
  protected JLabel m_title;

// Paper的大小
static final int A4_WIDTH = 595;   // 8.27 inch
static final int A4_HEIGHT = 842;  // 11.69 inch

// Paper的大小
static final int LETTER_WIDTH = 612;       // 8.5 inch
static final int LETTER_HEIGHT = 792;      // 11 inch
static final int LETTER_HALF_WIDTH = 612;  // 8.5 inch
static final int LETTER_HALF_HEIGHT = 396; // 5.5 inch
    /**
     * Kept as one instance for the frame's lifetime, so the directory chosen for one HTML save is
     * offered again on the next.
     */
    final JFileChooser myFileChooser= new JFileChooser();

  /**
   * Recomputed inside print() on every call, and reset to 1 by printData before a job starts.
   */
  protected int m_maxNumPage = 1;
  /**
   * Model index of the column picked in the query menu; ColumnKeeper2 writes it, and it starts at
   * 0, matching the radio item selected by default.
   */
  protected int m_k=0;
  /**
   * Created in createMenuBar and shared by printData and both preview items, so they all use the
   * same A4 imageable area.
   */
  protected Paper m_paper;
  
protected Cdate mc;
   /**
    * Timestamp from Cdate.today10c, refreshed just before each print, preview or HTML save so the
    * header shows when that output was made.
    */
   protected String yyyymmddHM;
   
   

  /**
   * Used as the frame title and, through StockTableData.getTitle, as the text of m_title that
   * heads printouts and previews.
   */
  public final String mtit= "群體成員資料查詢"+getClass().getName();
  /**
   * One entry per model column. The position in this array is the model index, so it must stay in
   * step with the getValueAt switch (0 to 13) and the StockComparator cases. m_width is the
   * starting TableColumn width, m_alignment drives both the cell renderer and right alignment in
   * print(), and index 0 is the row sequence number.
   */
  public final ColumnData m_columns[] = {
    new ColumnData("序", 10, JLabel.LEFT,25,""),
    new ColumnData("團體", 20, JLabel.LEFT,75,""),
    new ColumnData("家號", 20, JLabel.LEFT,50,""),
    new ColumnData("稱呼", 10, JLabel.LEFT,50,""),
    new ColumnData("編號", 20, JLabel.LEFT,50,""),
    new ColumnData("姓名", 20, JLabel.LEFT,50,""),
    new ColumnData("性", 6, JLabel.LEFT,25,""),
    new ColumnData("生日", 10, JLabel.LEFT,50,""),
    new ColumnData("受洗日", 10, JLabel.LEFT,50,""),
    new ColumnData("聖名", 10, JLabel.LEFT,50,""),
    new ColumnData("堅振日", 10, JLabel.LEFT,50,""),
    new ColumnData("聖名", 10, JLabel.LEFT,50,""),
    new ColumnData("電話", 20, JLabel.LEFT,50,""), 
    new ColumnData("地址", 60, JLabel.LEFT,250,"")
    
  };

/**
 * The table and all its columns must exist before createMenuBar runs, because the View and Query
 * menus fetch colModel.getColumn(k) for every model column; building the menus first would find no
 * columns.
 */
public Ekk4008() {
    super();
    setTitle(mtit);
    // A zero-width border for the focused cell hides the focus outline; this is a UIManager
    // default, so it applies to every table the application creates afterwards.
    UIManager.put("Table.focusCellHighlightBorder",
                  new LineBorder(Color.black, 0));

    m_data = new StockTableData();
    m_title = new JLabel(m_data.getTitle());
      m_title.setFont(new Font("細明體", Font.BOLD,10));
    JPanel panel = new JPanel();
    orgnoForm = new FormClass3("團體:", 8, 0, 12);
    familynoForm = new FormClass3("家號:", 8, 0, 12);
    nameForm = new FormClass3("姓名:", 8, 0, 12);
    telForm = new FormClass3("電話:", 8, 0, 12);
    zipForm = new FormClass3("郵區:", 8, 0, 12);
    
    // Binds the org field's text box and label to a QueryFunctionOrgno lookup that receives this
    // frame.
    fileChain1 = new Chain1Way("i",orgnoForm.t,orgnoForm.getLabel(),
                                         new QueryFunctionOrgno(this));

    panel.add(orgnoForm);
    panel.add(familynoForm);
    panel.add(nameForm);
    panel.add(telForm);
    panel.add(zipForm);
    getContentPane().add(panel, BorderLayout.NORTH); 
    m_table = new JTable();
    // With auto-creation off, setModel and later whole-table events keep the hand-built columns
    // below instead of replacing them with default columns.
    m_table.setAutoCreateColumnsFromModel(false);
    m_table.setModel(m_data);

    // Each column gets its own cell renderer and its own header renderer. The separate header
    // instances matter because ColumnListener and ColumnKeeper cast a column's header renderer to
    // JLabel and set an icon on it; one shared instance would show the same icon on every header.
    for (int k = 0; k < m_data.getColumnCount(); k++) {
      DefaultTableCellRenderer renderer = new ColoredTableCellRenderer();
      renderer.setHorizontalAlignment(m_columns[k].m_alignment);
      // Model index k ties the view column to m_columns[k] and to getValueAt column k; the width,
      // such as 10 for the sequence column, is only the starting size.
      TableColumn column = new TableColumn(k, m_columns[k].m_width,
                                           renderer, null);
      column.setHeaderRenderer(createDefaultRenderer());
      m_table.addColumn(column);
    }

    JTableHeader header = m_table.getTableHeader();
    header.setUpdateTableInRealTime(true);
    header.addMouseListener(new ColumnListener());
    // Reordering lets view and model indices differ, which is why print() and saveHtml() map every
    // view column through getModelIndex.
    header.setReorderingAllowed(true);

    // Registered only after the 14 columns were added, so those initial adds do not call
    // columnAdded; registering earlier would push m_columnsCount to 28.
    m_table.getColumnModel().addColumnModelListener(m_data);

    setJMenuBar(createMenuBar());

    JScrollPane ps = new JScrollPane();
    // The viewport background matches the table, so the area below the last row looks like part of
    // the table.
    ps.getViewport().setBackground(m_table.getBackground());
    ps.getViewport().add(m_table);

    getContentPane().add(ps, BorderLayout.CENTER);
   
    // Closing disposes only this window; main replaces this with EXIT_ON_CLOSE when the class runs
    // on its own.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setSize(800, 600);
      setVisible(true);

  }

    public void focusGained(FocusEvent e) {
    Object object = e.getSource();
  }

    public void focusLost(FocusEvent e) {
    Object object = e.getSource();

  }


  /**
   * Builds a header renderer that copies the header's colours and font each time it paints and
   * shows the value centred. It is a DefaultTableCellRenderer, which is a JLabel, and the casts to
   * JLabel in ColumnListener and ColumnKeeper rely on that.
   */
  protected TableCellRenderer createDefaultRenderer() {
    DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(
              JTable table, Object value, boolean isSelected,
              boolean hasFocus, int row, int column) {
        if (table != null) {
          JTableHeader header = table.getTableHeader();
          if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
          }
        }

        // A null header value paints as an empty label.
        setText((value == null) ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));

        return this;
      }
    };
    label.setHorizontalAlignment(SwingConstants.CENTER);
    return label;
  }

  /**
   * Builds the File, View and Query menus. It also creates m_paper as a side effect, so any print
   * or preview path depends on this having run, which the constructor ensures.
   */
  protected JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();

    JMenu mFile = new JMenu("檔案");
    mFile.setMnemonic('f');

    JMenuItem mItem = new JMenuItem("讀取資料...");
    mItem.setMnemonic('r');
    ActionListener lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Loads rows for the current filter text; the work itself is queued on the event thread by
        // retrieveData.
        retrieveData();
      }
    };
    mItem.addActionListener(lst);
    mFile.add(mItem);

    mFile.addSeparator();
 
  //--------HTML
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

  // Writes the paper size to standard output before and after switching to A4.
  System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight());
  //--------A4
  m_paper.setSize(A4_WIDTH,A4_HEIGHT);
  // Insets the printable area by 18 points on each side. For A4 this gives an area at (18,18) that
  // is 595-36=559 wide and 842-36=806 tall.
  m_paper.setImageableArea(18,18, m_paper.getWidth()-18*2, m_paper.getHeight()-18*2);

  System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight());
  
  mItem = new JMenuItem("列印...");
  mItem.setMnemonic('p');
  lst = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
        // Printing runs on a separate thread so the print dialog and page rendering do not hold
        // the event thread that dispatched this menu action; print() then reads the table and form
        // fields from that thread.
        new Thread() {
          @Override
          public void run() {
              printData();
          }
        }.start();
      }
      };
      mItem.addActionListener(lst);
    mFile.add(mItem);

    mItem = new JMenuItem("預覽列印: 直印");
    mItem.setMnemonic('o');
    lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The wait cursor covers the preview's construction, and the timestamp is refreshed first
        // so preview pages carry the current time; the portrait and landscape items differ only in
        // the orientation passed.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        yyyymmddHM = new Cdate().today10c();
        new PrintPreview(Ekk4008.this, m_title.getText() + " preview",
                         PageFormat.PORTRAIT, m_paper);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    };
    mItem.addActionListener(lst);
    mFile.add(mItem);

    mItem = new JMenuItem("預覽列印: 橫印");
    mItem.setMnemonic('l');
    lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        yyyymmddHM = new Cdate().today10c();
        new PrintPreview(Ekk4008.this, m_title.getText() + " preview",
                         PageFormat.LANDSCAPE, m_paper);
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
        // Disposes this window only; the process keeps running unless main set EXIT_ON_CLOSE.
        dispose();
      }
    };
    mItem.addActionListener(lst);
    mFile.add(mItem);

    menuBar.add(mFile);

    JMenu mView = new JMenu("顯示");
    mView.setMnemonic('v');
    // One checkbox per column, bound by ColumnKeeper to the TableColumn object at index k. This
    // runs before the user can reorder anything, so view index k is still model index k here.
    TableColumnModel colModel = m_table.getColumnModel();
    for (int k = 0; k < m_data.getColumnCount(); k++) {
      JCheckBoxMenuItem mColumn = new JCheckBoxMenuItem(m_columns[k].m_title);
      mColumn.setSelected(true);
      TableColumn column = colModel.getColumn(k);
      mColumn.addActionListener(new ColumnKeeper(column, m_columns[k]));
      mView.add(mColumn);
    }

    menuBar.add(mView);
    
        // Radio items share a ButtonGroup, so only one can be selected at a time. The first is
        // preselected and the rest are added unselected, and each ColumnKeeper2 records its column
        // index into m_k when chosen.
        JMenu mView2 = new JMenu("查詢");
        ButtonGroup checkboxGroup = new ButtonGroup();
    mView2.setMnemonic('q');
    TableColumnModel colModel2 = m_table.getColumnModel();
    //--set default
    JRadioButtonMenuItem mColumn2 = new JRadioButtonMenuItem(m_columns[0].m_title);
      mColumn2.setSelected(true);
      TableColumn column2 = colModel2.getColumn(0);
      mColumn2.addActionListener(new ColumnKeeper2(0, m_columns[0]));
      mView2.add(mColumn2);
      checkboxGroup.add(mColumn2);

        for (int k = 1; k < m_data.getColumnCount(); k++) {
      mColumn2 = new JRadioButtonMenuItem(m_columns[k].m_title);
      mColumn2.setSelected(false);
      column2 = colModel2.getColumn(k);
      mColumn2.addActionListener(new ColumnKeeper2(k, m_columns[k]));
      mView2.add(mColumn2);
      checkboxGroup.add(mColumn2);
    }

    menuBar.add(mView2);


        return menuBar;
  }
    /**
     * Sets up one print job on A4 and shows the system print dialog. Cancelling returns with
     * nothing printed; otherwise the page count is reset and the timestamp refreshed just before
     * print() is called back for each page.
     */
    public void printData() {
 // 設定策印的內容: 必需實作Printable介面
    try {
      PrinterJob prnJob = PrinterJob.getPrinterJob();
      PageFormat pf = prnJob.defaultPage();
      pf.setPaper(m_paper);
      // Direct printing is always landscape, whichever orientation was used for preview.
      pf.setOrientation(PageFormat.LANDSCAPE);
      prnJob.setPrintable(this, pf);
        // 設定印表機屬性
        if (prnJob.printDialog() == false)
            return;
        m_maxNumPage = 1;
        mc=new  Cdate();
        yyyymmddHM=mc.today10c();
        prnJob.print();
        } catch (PrinterException ex) {
        ex.printStackTrace();
        }
     }

    /**
     * Each page draws the title, a line with the date and filter values, the header row and a
     * slice of rows. rowc, the number of rows per page, is derived from the imageable height, and
     * the column positions are measured from the header and cell text of that page's rows only, so
     * they can change from page to page.
     */
    public int print(Graphics gx, PageFormat pf,int pageIndex)
         throws PrinterException {
    gx.translate((int)pf.getImageableX(), (int)pf.getImageableY());
    int wpage = 0; int hpage = 0;    
    // In landscape the imageable width already reflects the rotation: with the A4 area above it is
    // 806 by 559, so wpage becomes 806+403=1209 and the clip is set to 1209 by 559.
    if(pf.getOrientation()==PageFormat.PORTRAIT){
      wpage = (int)pf.getImageableWidth();
      hpage = (int)pf.getImageableHeight();
    }else{
      wpage = (int)pf.getImageableWidth() + (int)pf.getImageableWidth() / 2;
      hpage = (int)pf.getImageableHeight();
      gx.setClip(0,0,wpage,hpage); //---橫印
    }
    int y=0;
    gx.setFont(mfont);
    gx.setColor(Color.black);
    FontMetrics fm = gx.getFontMetrics();
    // y estimates the space the title occupies above the rows, namely the ascent plus a 20-point
    // gap, before the row count is worked out.
    y += fm.getAscent();
    y+=20;
    //----------title
     Font titleFont = m_table.getFont().deriveFont(Font.BOLD);
     FontMetrics titleFontFm = gx.getFontMetrics();
     gx.setFont(m_table.getFont());
     FontMetrics fm0 = gx.getFontMetrics();
     gx.setFont(mfont);

//--設定正確的Row Count
     int rowc = hpage - y;
     rowc = rowc / Math.max((int)(fm0.getHeight()*1.1),10);
     m_maxNumPage = Math.max((int)Math.ceil(m_table.getRowCount() / ((double)rowc)),1);


    // PrinterJob asks for pages from 0 upward and stops at the first NO_SUCH_PAGE, so this bound
    // ends the job.
    if (pageIndex >= m_maxNumPage)
        return NO_SUCH_PAGE;
            
    //----------------------------------要印的資料
    int x =0;
    gx.setFont(m_title.getFont());
    gx.setColor(Color.black);
    fm = gx.getFontMetrics();
    //------第一行
    y = fm.getAscent();
    gx.drawString(m_title.getText(), x, y);//---table名
    y+=20;
    //------第二行
    //---欄位 名稱
    titleFont = m_table.getFont().deriveFont(Font.BOLD);
    // These metrics still belong to m_title's font, which is set on gx at this point; they give
    // the ascent for the date and filter line.
    titleFontFm = gx.getFontMetrics();
    
    TableColumnModel columnModel = m_table.getColumnModel();    
    int columnCount = columnModel.getColumnCount();
    int[] columnStartX = new int[columnCount];
    
    x = 0;
    columnStartX[0]=x;
    y += titleFontFm.getAscent();
    
    gx.setFont(mfont);    
    FontMetrics lineFontMetrics = gx.getFontMetrics();
    gx.setFont(mfont);    
    int dh = lineFontMetrics.getHeight();//---rowheight
    TableModel model = m_table.getModel();
    // Rows for this page are a slice of the table. With rowc 31, page index 2 covers rows 62 up to
    // 92, cut short at the table's row count.
    int startRow = pageIndex*rowc;
    int endRow = Math.min(m_table.getRowCount(),startRow+rowc);
    
    // The date and the five filter values go at fixed x positions 0, 160, 240, 320, 400 and 480
    // points.
    gx.drawString("印表日期:"+yyyymmddHM , 0, y);  
    gx.drawString("團體:"+orgnoForm.t.getText(), 160, y);  
    gx.drawString("家號:"+familynoForm.t.getText(), 240, y);  
    gx.drawString("姓名:"+nameForm.t.getText(), 320, y);  
    gx.drawString("電話:"+telForm.t.getText(), 400, y);  
    gx.drawString("郵區:"+zipForm.t.getText(), 480, y);
    y+=dh;
                    
    int k = 0;
        int[] columnWidth = new int[columnCount];
         // 每一 column的寬度
    for (k = 0; k < columnCount; k++) { 
            int modelIndex = m_table.getColumnModel().
                            getColumn(k).getModelIndex();
    TableColumn col = columnModel.getColumn(k);
    int  cw = col.getWidth();
    int  cpw = m_columns[modelIndex].m_pwidth;
    String value = (String)col.getIdentifier();
    columnWidth[k] = gx.getFontMetrics(gx.getFont()).
                   stringWidth(value);        //---預設  w[k]
    }
    // Widens each column to the widest cell among this page's rows only.
    for (int r = startRow; r < endRow; r++) {//---值     
        for (k = 0; k < columnCount; k++) { //---column
            //---modelindex
            int modelIndex = m_table.getColumnModel().
                           getColumn(k).getModelIndex();
      Object value = m_data.getValueAt(r,modelIndex);
      String sValue = "";
      if (value != null)
        sValue = value.toString();
                       
            int stringWidth = gx.getFontMetrics(gx.getFont()).stringWidth(sValue);
                
         if (stringWidth>columnWidth[k]  ) 
               columnWidth[k]=stringWidth;
        }
    }   

    //-----print column 
    for (k = 0; k < columnCount; k++) {// columnCount
         
    int modelIndex = m_table.getColumnModel().
                            getColumn(k).getModelIndex();
    TableColumn col = columnModel.getColumn(k);
    int  cw = col.getWidth();
    int  cpw = m_columns[modelIndex].m_pwidth;
    int width2 =columnWidth[k];
    //----下一欄開始位置
    int width3= 0;
        // Each column starts 5 points after the previous one ends. For widths of 12 and 40, the
        // columns start at 0, 17 and 62.
        width3 = width2+5; //---狹印 
     if ((k+1) < columnCount)
     columnStartX[k+1]=columnStartX[k]+width3;
     
    String value = (String)col.getIdentifier();  
      int m=columnStartX[k];
                
      // Right-aligned columns shift text so it ends at the column's right edge. Every entry in
      // m_columns is LEFT, so only the plain path runs for the current columns.
      if (m_columns[modelIndex].m_alignment == JLabel.RIGHT) {
        int stringWidth = gx.getFontMetrics(gx.getFont()).stringWidth(value);
        int wColumn = m_columns[modelIndex].m_pwidth;
        m = columnStartX[k] + //---Identifier
                        ((width2 - stringWidth)) ;
            }
        gx.drawString(value, m, y);//----Identifier
    }
    //----------table data    
    k=0;
    for (int r = startRow; r < endRow; r++) {//---值
          // y advances before each row, so the first data row sits one line below the header row.
          y+=dh;
          for (k = 0; k < columnCount; k++) { //---column
            //---modelindex
            int modelIndex = m_table.getColumnModel().
                           getColumn(k).getModelIndex();
      Object value = m_data.getValueAt(r,modelIndex);
      String sValue = "";
      if (value != null)
        sValue = value.toString();
    // getValueAt returns only strings, so with this model the colour stays black; ColorData values
    // would print in their own colour.
    if (value instanceof ColorData)
        gx.setColor( ((ColorData)value).m_color );
    else
        gx.setColor(Color.black);
    int m=columnStartX[k];
      if (m_columns[modelIndex].m_alignment == JLabel.RIGHT) {
        int stringWidth = gx.getFontMetrics(gx.getFont()).stringWidth(sValue);
        int wColumn = m_columns[modelIndex].m_pwidth;
        m = columnStartX[k] + //---Identifier
                        ((columnWidth[k] - stringWidth));
      }
         gx.drawString(sValue, m, y);
      }//----------------------------------------- column  

      //---m_table.getColumnCount()-1
      int lastColindex = m_table.getColumnModel().
                           getColumn(columnCount-1).getModelIndex();
        Object lastValue = m_data.getValueAt(r,2);//---get model data
        
     }//----------------------------------------- row 
     System.gc(); 
     return PAGE_EXISTS;
     	
   }

   /**
    * Writes two HTML tables to the chosen file. The first is one row holding the date and the
    * filter values; the second holds the visible columns in their current view order, followed by
    * every row of the table, not paginated.
    */
   public void saveHtml() {
        int k=0;
    // Only an approved dialog writes anything; cancelling leaves no file.
    if (myFileChooser.showSaveDialog(Ekk4008.this) == JFileChooser.APPROVE_OPTION) {
         mc=new  Cdate();
         yyyymmddHM=mc.today10c();

	      try { 
	          File fout = myFileChooser.getSelectedFile();
	        	// FileWriter without append replaces any existing content of the chosen file.
	        	PrintWriter fos =new PrintWriter(new BufferedWriter(new FileWriter(fout.getAbsolutePath())));
            fos.write("<html><body>");
             fos.write("<table border = 1><tr>");
		        fos.write("<td>");
		        fos.write("印表日期:"+yyyymmddHM );
		        fos.write("</td>");
		        fos.write("<td>");
		        fos.write("團體:"+orgnoForm.t.getText());
		        fos.write("</td>");
		        fos.write("<td>");
		        fos.write("家號:"+familynoForm.t.getText());
		        fos.write("</td>");
		        fos.write("<td>");
		        fos.write("姓名:"+nameForm.t.getText());
		        fos.write("</td>");
		        fos.write("<td>");
		        fos.write("電話:"+telForm.t.getText());
		        fos.write("</td>");
		        fos.write("<td>郵區:"+zipForm.t.getText()+"</td>");
		        fos.write("</tr>");
		        fos.write("</table>");
		        
		        
        	 	  //---------------------------列印欄位名
              fos.write("<table border = 1><tr>");
	          TableColumnModel columnModel = m_table.getColumnModel();
            int columnCount = columnModel.getColumnCount();
            // The column model holds only visible columns, so hidden columns are left out of both
            // the header and the rows.
            for (k = 0; k < columnCount; k++) {
              TableColumn col = columnModel.getColumn(k);
                 String value = (String)col.getIdentifier();
	             fos.write("<td>"+value+"</td>");
            }
          fos.write("</tr>");
        //---------------值     
       
        TableModel model = m_table.getModel();
        int startRow = 0;
        int endRow = m_table.getRowCount();
        for (int r = startRow; r < endRow; r++) {
            fos.write("<tr>");
          for (k = 0; k < columnCount; k++) { //---column
            int modelIndex = m_table.getColumnModel().
                           getColumn(k).getModelIndex();
      Object value = m_data.getValueAt(r,modelIndex);
      String sValue = "";
      if (value != null) 
        sValue = value.toString();
	            fos.write("<td>"+sValue+"</td>");
              }
           fos.write("</tr>");
         }
	        //---------finish
          fos.write("</table></body></html>");
           fos.close();
	      }
	       	catch (IOException e)
		    {
    		// A failed write is reported only on standard output.
    		System.out.println("Can not access file." + e);
	    	}
	}
  }
 
  /**
   * The query runs inside invokeLater, so it executes on the event thread after the menu action
   * returns and the window does not respond until it finishes. Errors become a dialog, and the
   * title and table are refreshed whether or not the query succeeded.
   */
  public void retrieveData() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        SimpleDateFormat frm = new SimpleDateFormat("MM/dd/yyyy");
        String dateFrom = frm.format(m_data.m_date);

	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	try {
    		int k = 0;
    		try {
    		  
    		  k=Integer.parseInt(nameForm.t.getText());
    		} catch(Exception ee) {
    		
    		}
    		  
       // Rows come back in the query's ORDER BY order; they are not re-sorted by the current
       // header sort until the next header click.
       m_data.retrieveData(orgnoForm.t.getText(),
            familynoForm.t.getText(), 
            nameForm.getText(), 
            telForm.getText(), 
            zipForm.getText());
	} catch (Exception ex) {
	    JOptionPane.showMessageDialog(Ekk4008.this,
						      "Error retrieving data:\n"+ex.getMessage(),
						      "Error",
						      JOptionPane.ERROR_MESSAGE);

	}
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        m_title.setText(m_data.getTitle());
        // A whole-table event makes the JTable re-read the row count and repaint while keeping the
        // hand-built columns.
        m_table.tableChanged(new TableModelEvent(m_data));
      }
    });
  }
  
  /**
   * Standalone entry point; the constructor has already shown the frame before these settings are
   * applied.
   */
  public static void main(String[] argv) {
    Ekk4008 frame = new Ekk4008();
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    frame.setSize(800, 600);
    frame.setVisible(true);
  }

  /**
   * A click on the header column already being sorted flips the direction; a click on another
   * column switches to it and keeps the current direction. For example, clicking column 5 twice
   * sorts it ascending if the direction was ascending, then descending.
   */
  class ColumnListener extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
      TableColumnModel colModel = m_table.getColumnModel();
      int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
      int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

      // Guards against a column that has no model index.
      if (modelIndex < 0)
        return;
      if (m_data.m_sortCol == modelIndex)
        m_data.m_sortAsc = !m_data.m_sortAsc;
      else
        m_data.m_sortCol = modelIndex;

      // getColumnCount follows the visible column count through the column-model listener, so this
      // loop matches the column model's size.
      for (int i = 0; i < m_data.getColumnCount(); i++) {
        TableColumn column = colModel.getColumn(i);
        int colModeIndex = column.getModelIndex();
        JLabel hdr = (JLabel)column.getHeaderRenderer();
        hdr.setIcon(m_data.getColumnIcon(colModeIndex));
      }
      m_table.getTableHeader().repaint();

      // The model is re-sorted before the whole-table event, so the repaint shows the new order.
      m_data.sortData();
      m_table.tableChanged(new TableModelEvent(m_data));
      m_table.repaint();
    }
  }

  /**
   * Toggles one TableColumn in or out of the column model. Removing and re-adding uses the same
   * instance, and addColumn appends it, so a restored column reappears at the far right. Its sort
   * icon is cleared first.
   */
  class ColumnKeeper implements ActionListener {
    protected TableColumn m_column;
    protected ColumnData  m_colData;

    public ColumnKeeper(TableColumn column, ColumnData colData) {
      m_column  = column;
      m_colData = colData;
    }

    public void actionPerformed(ActionEvent e) {
      JLabel hdr = (JLabel)m_column.getHeaderRenderer();
      hdr.setIcon(null);
      JCheckBoxMenuItem mColumn = (JCheckBoxMenuItem)e.getSource();
      TableColumnModel colModel = m_table.getColumnModel();
      if (mColumn.isSelected()) 
        colModel.addColumn(m_column);
      else 
        colModel.removeColumn(m_column);
      m_table.tableChanged(new TableModelEvent(m_data));
      m_table.repaint();
    }
  }

  
  /**
   * Records which column the query menu points at; nothing is re-queried here.
   */
  class ColumnKeeper2 implements ActionListener {
    protected int m_column;
    protected ColumnData  m_colData;

    public ColumnKeeper2(int column, ColumnData colData) {
      m_column  = column;
      m_colData = colData;
    }

    public void actionPerformed(ActionEvent e) {
      JRadioButtonMenuItem mColumn = (JRadioButtonMenuItem)e.getSource();
      TableColumnModel colModel = m_table.getColumnModel();
      if (mColumn.isSelected()) 
           m_k=m_column;
      m_table.repaint();
    }
  }

  
  
  
  
  /**
   * Pairs a value with an icon for ColoredTableCellRenderer; toString gives the plain text, which
   * is what print() and saveHtml() use.
   */
  class IconData {
    public ImageIcon m_icon;
    public Object  m_data;

    public IconData(ImageIcon icon, Object data) {
      m_icon = icon;
      m_data = data;
    }

    public String toString() {
      return m_data.toString();
    }
  }

  /**
   * Pairs a value with a text colour. The Double constructor chooses green for zero or positive
   * values and red for negative ones, so 0.0 shows green and -1.5 shows red.
   */
  class ColorData {
    public Color   m_color;
    public Object  m_data;
    public Color   GREEN = new Color(0, 128, 0);
    public Color   RED = Color.red;

    public ColorData(Color color, Object data) {
      m_color = color;
      m_data = data;
    }

    public ColorData(Double data) {
      m_color = (data.doubleValue() >= 0) ? GREEN : RED;
      m_data = data;
    }

    public String toString() {
      return m_data.toString();
    }
  }
  
  /**
   * Applies ColorData's colour or IconData's icon before showing the wrapped value's text; any
   * other value falls back to the default text rendering.
   */
  class ColoredTableCellRenderer extends DefaultTableCellRenderer {
    public void setValue(Object value) {
      if (value instanceof ColorData) {
        ColorData  cvalue = (ColorData)value;
        setForeground(cvalue.m_color);
        setText(cvalue.m_data.toString());
      } else
      if (value instanceof IconData) {
        IconData ivalue = (IconData)value;
        setIcon(ivalue.m_icon);
        setText(ivalue.m_data.toString());
      } else
        super.setValue(value);
    }
  }

  /**
   * Display settings for one model column, read by the constructor, createMenuBar and print().
   */
  class ColumnData {
    public String  m_title;
    public int     m_width;
    public int     m_alignment;
    public int     m_pwidth;
    public String  m_fmt;

    public ColumnData(String title, int width, int alignment,int pwidth,String fmt) {
      m_title = title;
      m_width = width;
      m_alignment = alignment;
      m_pwidth = pwidth;
      m_fmt = fmt;
    }
  }

  /**
   * One result row held as strings. The field order follows the constructor's parameters, not the
   * order of the SQL select list.
   */
  class StockData {
    public ImageIcon ICON_UP = new ImageIcon("ArrUp.gif");
    public ImageIcon ICON_DOWN = new ImageIcon("ArrDown.gif");
    public ImageIcon ICON_BLANK = new ImageIcon("blank.gif");
  public String m_orgna;
  public String m_familyno;
  public String m_posna;
  public String m_membno;
  public String m_membna;
  
  public String m_sexna;
  public String m_birthdate;
  public String m_baptdate;
  public String m_baptname;
  public String m_confdate;
  public String m_confname;
  public String m_htel;
  public String m_caddr;

    public StockData(String orgna, String familyno, String posna,
              String membno, String membna,
               String sexna, String birthdate,
                 String baptdate, String baptname,
                   String confdate, String confname,
                   String htel, String caddr ) {

    m_orgna = orgna ;
    m_familyno = familyno;
    m_posna = posna;
    m_membno = membno;
    m_membna = membna;
    m_sexna = sexna;
    m_htel = htel;
    m_caddr = caddr;
    
    m_birthdate = birthdate;
    m_baptdate = baptdate;
    m_confdate = confdate;
    m_baptname = baptname;
    m_confname = confname;

    }

    /**
     * Picks an arrow by sign: 0.5 gives ICON_UP, -1 gives ICON_DOWN, and 0 gives ICON_BLANK.
     */
    public ImageIcon getIcon(double diff) {
      return (diff > 0) ? ICON_UP : (diff < 0) ? ICON_DOWN : ICON_BLANK;
    }
  }

  /**
   * Table model over m_vector, and also the column-model listener that keeps m_columnsCount equal
   * to the number of visible columns, which getColumnCount reports.
   */
  class StockTableData extends AbstractTableModel
                       implements TableColumnModelListener {

    public ImageIcon COLUMN_UP = new ImageIcon("SortUp.gif");
    public ImageIcon COLUMN_DOWN = new ImageIcon("SortDown.gif");

    protected SimpleDateFormat m_frm;
    protected NumberFormat   m_volumeFormat;
    protected Vector         m_vector;
    protected Date           m_date;
    protected String         m_date2;
    /**
     * Starts at 14, the length of m_columns; columnAdded and columnRemoved move it from there.
     */
    protected int            m_columnsCount = m_columns.length;
    public int               m_sortCol = 0;
    public boolean           m_sortAsc = true;

    public StockTableData() {
      m_frm  = new SimpleDateFormat("MM/dd/yyyy");
      m_volumeFormat  = NumberFormat.getInstance();
      m_volumeFormat.setGroupingUsed(true);
      m_volumeFormat.setMaximumFractionDigits(0);
      m_vector = new Vector();
      setDefaultData();
    }

    /**
     * Parses a fixed date into m_date, falling back to null if parsing fails, and clears any rows;
     * the frame's retrieveData formats m_date.
     */
    public void setDefaultData() {
      try {
        m_date = m_frm.parse("12/18/2004");
      } catch (ParseException e) {
        m_date = null;
      }
      m_vector.removeAllElements();
      sortData();
    }

    public int getRowCount() { 
        return m_vector == null ? 0 : m_vector.size(); 
    }
    
    public int getColumnCount() { return m_columnsCount; }
    public String getColumnName(int column) { 
      return m_columns[column].m_title; 
    }
    public Icon getColumnIcon(int column) { 
      if (column == m_sortCol)
        return m_sortAsc ? COLUMN_UP : COLUMN_DOWN;
      return null;
    }
    public boolean isCellEditable(int nRow, int nCol) { return false; }
    /**
     * Rows outside the range return an empty string. Column 0 is computed from the row's position,
     * for example index 0 gives "1", so numbering stays 1 to n after any sort.
     */
    public Object getValueAt(int nRow, int nCol) {
      if (nRow < 0 || nRow >= getRowCount())
        return "";
      DecimalFormat fmmm = new DecimalFormat("#########0.00");
      StockData row = (StockData)m_vector.elementAt(nRow);
      switch (nCol) {
        case 0:  return String.valueOf(nRow+1);
              case 1:  return row.m_orgna; 
              case 2:  return row.m_familyno;
              case 3:  return row.m_posna;
              case 4:  return row.m_membno;
              case 5:  return row.m_membna;
              case 6:  return row.m_sexna;
              case 7:  return row.m_birthdate;
              case 8:  return row.m_baptdate;
              case 9:  return row.m_baptname;
              case 10:  return row.m_confdate;
              case 11:  return row.m_confname;
              case 12:  return row.m_htel;
              case 13: return row.m_caddr;
      }
      return "";
    }

    public String getTitle() {
    
      return mtit;
    }

    public void sortData() {
      Collections.sort(m_vector, new StockComparator(m_sortCol, m_sortAsc));
    }
    /**
     * Starts from orgmbf and left-joins the other tables. The five placeholders are bound in
     * order: orgno, familyno, membna, htel, czip. Because a NULL column never satisfies LIKE, rows
     * with no matching membf record drop out of the result. The ifnull wrappers turn missing baptf
     * and conff values into empty strings.
     */
    static final String QUERY0 =
        "select o.orgna, m.familyno, m.membno, p.posna, m.membna, m.birthdate , ifnull(b.baptdate,'') baptdate, ifnull(b.baptname,'') baptname, ifnull(c.confdate,'') confdate,ifnull(c.confname,'') confname, m.htel, s.sexna, m.caddr from orgmbf om left join orgf o on o.orgno = om.orgno  left join membf m on m.membno = om.membno  left join posf p on p.posno = om.posno  left join sexf s on s.sexno = m.sexno  left join baptf b on b.membno = om.membno left join conff c on c.membno = om.membno where ( om.orgno like ? ) and ( m.familyno like ? ) and ( m.membna like ? )  and ( m.htel like ?  ) and ( m.czip like ?  )  order by m.familyno, m.famextno, m.membno "; 


    /**
     * Replaces the model's rows with the query result. Each filter is trimmed and wrapped in
     * percent signs, so " A1 " becomes "%A1%", a blank or null filter becomes "%%" and matches any
     * non-null value, and any % or _ the user types also acts as a wildcard.
     */
    public void retrieveData(String orgno,
        String familyno, String membna,
        String htel, String zip) throws SQLException,ClassNotFoundException {

        PreparedStatement sm = null;
        // The old rows are dropped before the query runs, so after a failure the table holds only
        // the rows read before the error.
        m_vector = new Vector();
        try {

            ResultSet rs;

            new Cdate();
       
            // Only this statement is closed, in the finally block; the connection from DBSingleton
            // is left open here.
            sm = DBSingleton.getDBConnect().prepareStatement(QUERY0);

            if (orgno == null) {
                orgno = "";
            }
            if (familyno == null) {
                familyno = "";
            }
            if (membna == null) {
                membna = "";
            }
            if (htel == null) {
                htel = "";
            }
            if (zip == null) {
                zip = "";
            }
            
            
            sm.setString(1, "%" + orgno.trim() + "%");
            sm.setString(2, "%" + familyno.trim() + "%");
            sm.setString(3, "%" + membna.trim() + "%");
            sm.setString(4, "%" + htel.trim() + "%");
            sm.setString(5, "%" + zip.trim() + "%");
            int k = 1;

            rs = sm.executeQuery();

            while (rs.next()) {

                // wasNull reports on the column read just before it, so each check sits directly
                // after its getString. orgna, posna, sexna, birthdate and caddr become "" when
                // NULL, while familyno, membno, membna and htel keep a null.
                String orgna = rs.getString("orgna");
                if (rs.wasNull()) orgna = "";
                String familyno2 = rs.getString("familyno");
                // Echoes each familyno read to standard output.
                System.out.println(">>" + familyno2);
                String posna = rs.getString("posna");
                if (rs.wasNull()) posna = "";
                String membno = rs.getString("membno");
                String membna2 = rs.getString("membna");
                String sexna = rs.getString("sexna");
                if (rs.wasNull()) sexna = "";
                String birthdate = rs.getString("birthdate");
                if (rs.wasNull()) birthdate = "";

                String baptdate = rs.getString("baptdate");
                String baptname = rs.getString("baptname");
                String confdate = rs.getString("confdate");
                String confname = rs.getString("confname");

                String htel2= rs.getString("htel");
                String caddr = rs.getString("caddr");
                if (rs.wasNull()) caddr = "";
        
                m_vector.addElement(new StockData(orgna, familyno2, posna,
                     membno, membna2,
                        sexna, birthdate,
                            baptdate, baptname,
                                confdate, confname,
                                htel2, caddr));
            }

        } catch (Exception e) {
            // Every exception inside the try is printed here and rethrown to the caller's error
            // dialog.
            e.printStackTrace();
            throw e;
        } finally {
            if (sm != null) {
                sm.close();
            }
        }

    }

    
    
    

    /**
     * Adding a column back through the View menu restores the count.
     */
    public void columnAdded(TableColumnModelEvent e) {
      m_columnsCount++;
    }
    /**
     * If the sort column index is no longer below the count, sorting is switched off. For example,
     * with 14 columns sorted on 13, hiding any column makes the count 13, so m_sortCol becomes -1
     * and no header shows a sort icon.
     */
    public void columnRemoved(TableColumnModelEvent e) {
      m_columnsCount--;
      if (m_sortCol >= m_columnsCount)
        m_sortCol = -1;
    }
    public void columnMoved(TableColumnModelEvent e) {
    }
    public void columnMarginChanged(ChangeEvent e) {}
    public void columnSelectionChanged(ListSelectionEvent e) {}
  }

  /**
   * Compares two rows by the string field of one model column. Column 0, -1 and any other
   * unmatched index return 0, and because Collections.sort is stable, the rows then keep their
   * current order.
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
      switch (m_sortCol) {
                case 1:
          result = s1.m_orgna.compareTo(s2.m_orgna);
          break;
        case 2:
          result = s1.m_familyno.compareTo(s2.m_familyno);
          break;
        case 3:
        result = s1.m_posna.compareTo(s2.m_posna);
          break;
        case 4:
        result = s1.m_membno.compareTo(s2.m_membno);
          break;
        case 5:
        result = s1.m_membna.compareTo(s2.m_membna);
          break;
        case 6:
        result = s1.m_sexna.compareTo(s2.m_sexna);
          break;
        case 7:
        result = s1.m_birthdate.compareTo(s2.m_birthdate);
          break;
        case 8:
        result = s1.m_baptdate.compareTo(s2.m_baptdate);
          break;
        case 9:
        result = s1.m_baptname.compareTo(s2.m_baptname);
          break;
        case 10:
        result = s1.m_confdate.compareTo(s2.m_confdate);
          break;
        case 11:
        result = s1.m_confname.compareTo(s2.m_confname);
                                                            break;
        case 12:
        result = s1.m_htel.compareTo(s2.m_htel);
                                  break;
        case 13:
        result = s1.m_caddr.compareTo(s2.m_caddr);
                                  break;
        default:
          return 0;
      }
      // Descending order negates the ascending result.
      if (!m_sortAsc)
        result = -result;
      return result;
    }

    /**
     * Two comparators are equal when they share both the column and the direction.
     */
    public boolean equals(Object obj) {
      if (obj instanceof StockComparator) {
        StockComparator compObj = (StockComparator)obj;
        return (compObj.m_sortCol == m_sortCol) &&
               (compObj.m_sortAsc == m_sortAsc);
      }
      return false;
    }
  }
}
