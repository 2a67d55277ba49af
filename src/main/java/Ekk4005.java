/*
 * Shows a window that loads member rows from the database into a sortable JTable, filtered by
 * group, family number, name, phone and postal zone, and sends a text typed on a second tab to the
 * mobile number of each listed row. retrieveData runs the query through StockTableData, which
 * fills its Vector of StockData. getValueAt then feeds those rows by model column index to the
 * table, to print and preview, to the HTML export and to the send loop in actionPerformed.
 * m_columns fixes the model column order for all of these. m_columnsCount, m_sortCol and m_sortAsc
 * are shared state that the header-click and column-menu listeners change. Print and export show
 * yyyymmddHM, so each caller stamps it before the output is produced.
 */
import ass.DBSingleton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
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
import java.util.Objects;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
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
import javax.swing.text.PlainDocument;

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
 * Serves as its own Printable for printData and PrintPreview, and as the ActionListener for the
 * two buttons on the message tab; the inner classes below reach m_table, m_data and m_columns
 * directly.
 */
public class Ekk4005 extends JFrame  implements Printable,FocusListener,ActionListener{
		
	Ffield field1;
	Ffield field2;
	ChainFileData1Way chainFileData1;
	ChainFileData2Way chainFileData2;
	ChainFileData2Way chainFileData3;
	ChainFileData2Way chainFileData4;
    ChainFileData2Way chainFileData5;
	ChainFileData2Way chainFileData6;
    
	FRecordSet recordSet1;
	FRecordSet recordSet2;
	FRecordSet recordSet3;
	FRecordSet recordSet4;
	FRecordSet recordSet5;
		
	FormClass3 m_ftxtss1;
	FormClass3 m_ftxtss2;
	FormClass3 m_ftxtss3;
	FormClass3 m_ftxtss4;
	FormClass3 m_ftxtss5;
			

	Date1Way chainDate1;
	Date1Way chainDate2;
	Chain1Way chainFile1;
	Chain1Way chainFile2;
		
	/**
	 * Font used for the top band in print; its ascent plus 20 points is the space reserved before
	 * rows per page are counted.
	 */
	protected Font mfont = new Font("新細明體", Font.PLAIN, 10);
	protected QueryFunction1 queryCustno;
	protected JTable  m_table;
	/**
	 * Single model instance shared by the table, print, saveHtml and the send loop, all of which
	 * read cells through getValueAt with model column indexes.
	 */
	protected StockTableData m_data;
	protected JLabel  m_title;
	/**
	 * A4 size in points at 72 per inch; createMenuBar gives m_paper this size.
	 */
	static final int A4_WIDTH = 595;
	static final int A4_HEIGHT = 842;
	static final int LETTER_WIDTH = (72 * 8) + 36;
	static final int LETTER_HEIGHT = (72 * 11);       // Letter: 72*8.5, 72*11
	static final int LETTER_HALF_WIDTH = LETTER_WIDTH;      
	static final int LETTER_HALF_HEIGHT = (LETTER_HEIGHT / 2); 
	
final JFileChooser myFileChooser = new JFileChooser();
	/**
	 * print recomputes this on every call from the current row count, and never sets it below 1.
	 */
	protected int m_maxNumPage = 1;//列印時，列印頁數       

    protected int m_k = 0;//查詢欄位
    protected Paper m_paper;//列印時，指定紙張大小                      
     protected Cdate mc;   //日期

     JPanel p57, p700,p800,p571110,p5711,p5710,p5712,p571119;
     JPanel p3312,p3311,p3314,p3315,p3319;
     JTextPane m_text2,m_text5;
 	 JTextArea m_htext5;
      protected JTextArea m_editor;

       protected JTextArea m_editor80;    
       protected JTextPane m_htextp;
     protected JTextPane m_htext2,m_htext7;
     public JLabel  l1,l2,l3,l4,l5;  
	 public JTextField tfHost,tfMobile,tfUser;
	 public JComboBox cbHost;
	 public JPasswordField pfPwd;
     private JButton btOK,btCancel;
	
   
	 JScrollPane scroll2,scroll31,scroll32,scroll33,scroll70,scroll80;
	 JTextArea  txtmsg1,txtaa4,m_htext780;
	 private String m_loginName, m_password, m_mobile; 
	
	 JTabbedPane jtp;

	/**
	 * Printed as 印表日期 by print and saveHtml; it is set from Cdate.today10c() just before a print,
	 * preview or export, so every page of one job shows the same value.
	 */
	protected String yyyymmddHM;

	 /**
	  * Window and table title: fixed text followed by the class name; StockTableData.getTitle
	  * returns it.
	  */
	 public final String mtit="群體資料簡訊"+getClass().getName(); 
	 
	 /**
	  * Indexed by model column: the getValueAt switch, the StockComparator cases and the hardcoded
	  * 9 in actionPerformed all rely on this order. The second value is the on-screen column width
	  * and the fourth the print width hint; every entry is LEFT aligned, so the right-align
	  * branches in print are not taken with these entries.
	  */
	 public final ColumnData m_columns[] = {
	new ColumnData( "序", 10, JLabel.LEFT, 25,""),//0
	new ColumnData( "團體", 20, JLabel.LEFT, 75,""),//1
    new ColumnData( "家號", 20, JLabel.LEFT, 50 ,""),//2
	new ColumnData( "稱呼", 10, JLabel.LEFT, 50 ,""),//3
	new ColumnData( "編號", 20, JLabel.LEFT, 50,""),//4
	new ColumnData( "姓名", 20, JLabel.LEFT, 50,""),//5
	new ColumnData( "性", 6, JLabel.LEFT, 25,""),//6
    new ColumnData( "生日", 10, JLabel.LEFT, 50,""),//7    
    new ColumnData( "受洗日", 10, JLabel.LEFT, 50,""),//8    
    new ColumnData( "手機", 10, JLabel.LEFT, 50,""),//9 
	new ColumnData( "電話", 20, JLabel.LEFT, 50,""),//10  
	new ColumnData( "地址", 60, JLabel.LEFT, 250,"")//11      
		};


public Ekk4005() {
	super();
		
		
 setTitle(mtit);

  // UIManager defaults are global, so this zero-width focus border applies to every table created
  // afterwards in the process, not only this one.
  UIManager.put("Table.focusCellHighlightBorder",
    new LineBorder(Color.black, 0));
  // The model is built before the title label because the label text comes from m_data.getTitle().
  m_data = new StockTableData();
  m_title = new JLabel(m_data.getTitle());
  m_title.setFont(new Font("細明體", Font.BOLD, 10)); 
  
  JPanel p1 = new JPanel(); 
  JPanel p12 = new JPanel(); 
                 
          p1.setLayout(new BorderLayout()); 
            
           // Filter fields in the order retrieveData passes them on: group, family number, name,
           // phone, postal zone; print and saveHtml echo their texts in the same order.
           m_ftxtss1 = new FormClass3("團體:",8,0,12);
           m_ftxtss2 = new FormClass3("家號:",8,0,12);
           m_ftxtss3 = new FormClass3("姓名:",8,0,12);
           m_ftxtss4 = new FormClass3("電話:",8,0,12);
           m_ftxtss5 = new FormClass3("郵區:",8,0,12);
        
        chainFile1 = new Chain1Way("i", m_ftxtss1.t,m_ftxtss1.getLabel(),new QueryFunctionOrgno(this));
          
           p12.add(m_ftxtss1 );
           p12.add(m_ftxtss2 );
           p12.add(m_ftxtss3 );
           p12.add(m_ftxtss4 );
           p12.add(m_ftxtss5 );

  p1.add(p12,BorderLayout.NORTH);
   
        JPanel p2 = new JPanel();     
           p2.setLayout(new BorderLayout());   
 	       tfHost = new JTextField(16);

 	     p3311 = new JPanel();
 	    p3311.add(l2 = new JLabel(" 帳號：",JLabel.RIGHT));
        p3311.add(tfUser = new JTextField(10));
	     
 	     p3312 = new JPanel();
 	    p3312.add(l3 = new JLabel(" 密碼：", JLabel.RIGHT));
        p3312.add(pfPwd = new JPasswordField(10));
       
 	 
 		 p3315 = new JPanel();
 		p3315.add(l5 = new JLabel(" 本文：", JLabel.RIGHT));
 		m_htext5 = new JTextArea(8,20);
 		scroll32 = new JScrollPane(m_htext5);
     	p3315.add(scroll32);
   		m_htext5.setText("");
   	  // CountChar refreshes txtmsg1 on every insert or removal in the body, so the area that later
   	  // collects send results shows the body length while typing.
   	  m_htext5.getDocument().addDocumentListener(new CountChar());
   		     		
   		JPanel p19 = new JPanel();
 		p19.add(btOK = new JButton(" 確定"));
 	    p19.add(btCancel = new JButton(" 取消"));
 
 	     p3319 = new JPanel();
 	    txtmsg1 = new JTextArea(8,30);
        scroll33 = new JScrollPane(txtmsg1);
 	    p3319.add(scroll33);

        
   		btOK.addActionListener(this);
		btCancel.addActionListener(this);
		// Pressing Enter in a single-line field of the frame triggers btOK, which starts sending
		// to every listed mobile number.
		this.getRootPane().setDefaultButton(btOK);
 		
 		p571110 = new JPanel(new GridLayout(2,1));
 		p571119 = new JPanel(new GridLayout(2,1));
 		p57 = new JPanel(); 
 		p5710 = new JPanel();
 		p5711 = new JPanel();
 		p5712 = new JPanel();
 		        p5711.add(p3311) ;
                p5712.add(p3312);
                p571110.add(p5711) ;
                p571110.add(p5712);

 		 p57.add(p571110);
         // p571110 is first added to p57 and then to p2; a Swing component has one parent, so it
         // ends up only in p2.
         p2.add(p571110,BorderLayout.NORTH) ;
        
            	p2.add(p3315,BorderLayout.CENTER);
 		p571119.add(p3319);
                p571119.add(p19);
    	p2.add(p571119,BorderLayout.SOUTH);
                   
  

  m_htext2 = new JTextPane();
 
  m_htext7 = new JTextPane();
  
  m_text2 = new JTextPane();
  m_htext2 = new JTextPane();
  scroll31 = new JScrollPane(m_htext2);
  
  
  m_htext7 =new JTextPane();
  
    m_htext780 =new JTextArea();
   
  p700 = new JPanel();
  p700.setLayout(new BorderLayout());
  scroll70 = new JScrollPane(m_htext7);
  p700.add(scroll70,BorderLayout.CENTER);
 
  p800 = new JPanel();
  p800.setLayout(new BorderLayout());         
  scroll80 = new JScrollPane(m_htext780);
  p800.add(scroll80,BorderLayout.CENTER);
  m_editor80 = m_htext780 ;
  
    m_table = new JTable();
  // Columns are built by hand below, so automatic creation is off; otherwise setModel would
  // replace them with default columns lacking the colored renderer and the widths from m_columns.
  m_table.setAutoCreateColumnsFromModel(false);
  m_table.setModel(m_data);
  for (int k = 0; k < m_data.getColumnCount(); k++) {
   DefaultTableCellRenderer renderer = new ColoredTableCellRenderer();
   renderer.setHorizontalAlignment(m_columns[k].m_alignment);
   TableColumn column = new TableColumn(k, m_columns[k].m_width,renderer, null);
   // Each column gets its own header renderer; ColumnListener and ColumnKeeper cast it to JLabel
   // to set or clear the sort icon, so a column without one would fail there.
   column.setHeaderRenderer(createDefaultRenderer());
   // JTable.addColumn fills an empty header value from the model's getColumnName, which is why
   // print and saveHtml can read each title through getIdentifier.
   m_table.addColumn(column);
  }
  JTableHeader header = m_table.getTableHeader();
  header.setUpdateTableInRealTime(true);
  header.addMouseListener(new ColumnListener());
  header.setReorderingAllowed(true);
  // Registered only after the 12 columns exist, so those adds do not raise m_columnsCount; from
  // here on the count follows hiding and re-showing and stays equal to the view's column count.
  m_table.getColumnModel().addColumnModelListener(m_data);

  // Must run after the columns exist, because createMenuBar fetches each TableColumn by index for
  // the 顯示 menu; it also sets up m_paper, which printing needs.
  this.setJMenuBar(createMenuBar());

  JScrollPane ps = new JScrollPane();
  ps.getViewport().setBackground(m_table.getBackground());
  ps.getViewport().add(m_table);
  p1.add(ps, BorderLayout.CENTER);

  jtp = new JTabbedPane(JTabbedPane.TOP);
  jtp.add(p1, "資料");
  jtp.add(p2, "內文");

    
  this.getContentPane().add(jtp, BorderLayout.CENTER);
  // Closing disposes only this window, so the frame can be opened from elsewhere without ending
  // the program.
  this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
  this.setSize(800, 600);
  this.setVisible(true);
 }

 public void focusGained(FocusEvent e) {
     Object o = e.getSource();
         return;
 }

 public void focusLost(FocusEvent e) {
     e.getSource();
 }


 // Returns default header cell renderer
 protected TableCellRenderer createDefaultRenderer() {
  DefaultTableCellRenderer label =new DefaultTableCellRenderer() {
   public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
    // Colors and font are copied from the table header at each paint, so the header cells follow
    // the header's look; a null value shows as empty text.
    if (table != null) {
     JTableHeader header = table.getTableHeader();
     if (header != null) {
      setForeground(header.getForeground());
      setBackground(header.getBackground());
      setFont(header.getFont());
     }
    }
    setText((value == null) ? "" : value.toString());
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    return this;
   }
  };
  label.setHorizontalAlignment(JLabel.CENTER);
  return label;
 }
 
 protected JMenuBar createMenuBar() {
	  JMenuBar menuBar = new JMenuBar();
	  JMenu mFile = new JMenu("檔案");
	  mFile.setMnemonic('f');
	  JMenuItem mItem = new JMenuItem("讀取資料...");
	  mItem.setMnemonic('r');
	  mItem.addActionListener(new ActionListener() {
	   public void actionPerformed(ActionEvent e) {
	    // Reloads the table from the database using the current texts of the five filter fields.
	    retrieveData();
	   }
	  });
	  mFile.add(mItem);
	  mFile.addSeparator();

	  //HTML
	  mItem = new JMenuItem("存檔HTML");
	  mItem.setMnemonic('r');
	  mItem.addActionListener(new ActionListener() {
	   public void actionPerformed(ActionEvent e) {
	    saveHtml();
	   }
	  });
	  mFile.add(mItem);

	  // Printing and both previews share this Paper: A4 at 595 by 842 points with an 18-point
	  // margin on each side, leaving an imageable area of 559 by 806 points.
	  m_paper = new Paper();
	  System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight());
	  m_paper.setSize(A4_WIDTH, A4_HEIGHT);
	  m_paper.setImageableArea(18,18,m_paper.getWidth()-36,m_paper.getHeight()-36);
	  System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight());

	  
	  mItem = new JMenuItem("列印...");
	  mItem.setMnemonic('p');
	  mItem.addActionListener(new ActionListener() {
	   public void actionPerformed(ActionEvent e) {
	    printData();
	   }
	  });
	  mFile.add(mItem);

	  mItem = new JMenuItem("預覽列印: 直印");
	  mItem.setMnemonic('o');
	  mItem.addActionListener(new ActionListener() {
	   public void actionPerformed(ActionEvent e) {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    // The stamp is taken before PrintPreview calls print, so every previewed page shows the
	    // same time.
	    yyyymmddHM = new Cdate().today10c();
	    new PrintPreview( Ekk4005.this,m_title.getText() + " preview",PageFormat.PORTRAIT, m_paper);

	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	   }
	  });
	  mFile.add(mItem);

	  mItem = new JMenuItem("預覽列印: 橫印");
	  mItem.setMnemonic('l');
	  mItem.addActionListener(new ActionListener() {
	   public void actionPerformed(ActionEvent e) {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    yyyymmddHM = new Cdate().today10c();
	    new PrintPreview(Ekk4005.this, m_title.getText() + " preview",PageFormat.LANDSCAPE,  m_paper);
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	   }
	  });
	  mFile.add(mItem);
	  
	  mFile.addSeparator();

	  mItem = new JMenuItem("Exit");
	  mItem.setMnemonic('x');
	  mItem.addActionListener(new ActionListener() {
	   public void actionPerformed(ActionEvent e) {
	    dispose();
	   }
	  });
	  mFile.add(mItem);
	  menuBar.add(mFile);

	  JMenu mView = new JMenu("顯示");
	  mView.setMnemonic('v');
	  // Each check item keeps the TableColumn object itself rather than a position, so re-showing
	  // works even after columns were dragged around.
	  TableColumnModel colModel = m_table.getColumnModel();
	  int N = m_data.getColumnCount();
	  for (int k = 0; k < N; k++) {
	   JCheckBoxMenuItem chk = new JCheckBoxMenuItem(m_columns[k].m_title);
	   chk.setSelected(true);
	   TableColumn col = colModel.getColumn(k);
	   chk.addActionListener(new ColumnKeeper(col, m_columns[k]));
	   mView.add(chk);
	  }
	  menuBar.add(mView);
	  
	  //查詢條件
	  JMenu mKind = new JMenu("查詢");
	  // The radio group keeps one 查詢 column selected at a time; the first item starts selected,
	  // matching the initial m_k of 0.
	  ButtonGroup bg = new ButtonGroup();
	  mKind.setMnemonic('q');
	  TableColumnModel colModel2 = m_table.getColumnModel();
	  JRadioButtonMenuItem chk2 = new JRadioButtonMenuItem(m_columns[0].m_title);
	  chk2.setSelected(true);
	  TableColumn col2 = colModel2.getColumn(0);
	  chk2.addActionListener(new ColumnKeeper2(0, m_columns[0]));
	  mKind.add(chk2);
	  bg.add(chk2);
	  
	  for (int k = 1; k < m_data.getColumnCount(); k++) {
	   JRadioButtonMenuItem chk32 = new JRadioButtonMenuItem(m_columns[k].m_title);
	   chk32.setSelected(false);
	   TableColumn col32 = colModel2.getColumn(k);
	   chk32.addActionListener(new ColumnKeeper2(k, m_columns[k]));
	   mKind.add(chk32);
	   bg.add(chk32);
	  }
	  menuBar.add(mKind);
	  
	  return menuBar;
	 }

	 //////////////////////////////////////////////////

	 public void printData() { //列印

	     try {
	  PrinterJob prnJob = PrinterJob.getPrinterJob();
	  PageFormat pf = prnJob.defaultPage();
	  // The job always prints landscape on m_paper, so print sees an imageable width of 806 and a
	  // height of 559 points.
	  pf.setPaper(m_paper);
	         pf.setOrientation(PageFormat.LANDSCAPE);

	         prnJob.setPrintable(this,pf);

	         // A cancelled dialog prints nothing and leaves the stamp and page count as they were.
	         if( !prnJob.printDialog()) return;
	         m_maxNumPage = 1;      
	  mc = new Cdate();
	  yyyymmddHM = mc.today10c();
	         prnJob.print();
	     }
	     catch(PrinterException e){
	         e.printStackTrace();
	     }
	 }

	 /**
	  * Called once per page index, possibly more than once for the same index, by the print system
	  * or PrintPreview; the layout is rebuilt each time from the current table, so the page count
	  * follows the rows present at that call.
	  */
	 public int print(Graphics g,PageFormat pf, int pageIndex)
	     throws PrinterException {

	         g.translate((int)pf.getImageableX(),(int)pf.getImageableY()); 
	         // translate system logic origin to imageable origin 

	         int y=0, x=0;
	         int w = 0, h = 0;//列印紙張的寬、高

	         if(pf.getOrientation()==PageFormat.PORTRAIT) {
	     w = (int)pf.getImageableWidth();
	     h = (int)pf.getImageableHeight();
	         }
	         else {
	     w = (int)pf.getImageableWidth();
	     // In landscape the clip is widened to one and a half times the imageable width, so 806
	     // points become 1209.
	     int w1 = w+(w/2);
	           h = (int)pf.getImageableHeight();
	             g.setClip( 0, 0, w1, h);
	         }

	         y = 0;
	         g.setFont(mfont);
	         g.setColor(Color.black);
	 y +=g.getFontMetrics().getAscent();
	 y +=20;

	 Font bFont = m_table.getFont().deriveFont(Font.BOLD);
	 FontMetrics bFm = g.getFontMetrics();
	 g.setFont(m_table.getFont());
	 FontMetrics numFm = g.getFontMetrics();
	   g.setFont(mfont);
	        int h2fm = numFm.getHeight();//numFm.getHeight() == 每列高度
	 // Row pitch is the table font's height plus 10%, at least 10 points; a height of 15 gives
	 // int(16.5) = 16.
	 int yg = Math.max((int)(h2fm*1.1),10);

	 // Rows that fit below the top band: with h 559, a band of 30 and a pitch of 16, (559-30)/16
	 // gives 33 rows per page.
	 int rowPerPage = (h-y)/yg;         //每頁列數
	 
	 // At least one page, so an empty table still prints the title and headers on page 0; 70 rows
	 // at 33 per page give ceil(70/33) = 3 pages.
	 m_maxNumPage = Math.max((int)Math.ceil( (double)m_table.getRowCount()/(double)rowPerPage ), 1);  //總頁數
	 //指定頁列印  
	         if(pageIndex>=m_maxNumPage)
	     return NO_SUCH_PAGE;
	         
	   //抬頭
	          int y1=0,x1=0;     
	          g.setFont(m_title.getFont());
	          g.setColor(Color.black);
	  y1 +=g.getFontMetrics().getAscent();
	         g.drawString(m_title.getText(), x1, y1);
	     y1 +=20;

	 Font bFont1 = m_table.getFont().deriveFont(Font.BOLD);
	 FontMetrics bFm1 = g.getFontMetrics();
	  
	 //欄抬頭
	 TableColumnModel colModel = m_table.getColumnModel();
	 int nColumns = colModel.getColumnCount();

	 int x2[] = new int[nColumns];
	 x2[0] = 0; 
	  
	 //欄抬頭
	  int y2 = 0;
	  y1 += bFm1.getAscent();
	  y2=y1;
	 g.setFont(m_table.getFont());
	 FontMetrics fm = g.getFontMetrics();
	 // Titles and values are measured and drawn with this 11-point font, while the row step H
	 // comes from the table font.
	 g.setFont(new Font("新細明體", Font.PLAIN, 11));
	 int h2 = y1;
	 int H = fm.getHeight();
	 
	 m_table.getModel();


	 int iNumPerPage = 0;         // record number display per page
	 iNumPerPage = rowPerPage;    // record number display per page
	   

	        // Page index 2 at 33 rows per page starts at row 66 and stops before row 99, or at the
	        // row count if that is smaller.
	        int startRow = pageIndex*iNumPerPage;// 每頁的開始列
	        int endRow = Math.min(m_table.getRowCount(), startRow+iNumPerPage);//每頁的結束列

	//表頭
	  g.drawString("印表日期:" + yyyymmddHM, x1, y2);
	 // Filter texts sit at fixed x offsets 80 points apart, so a long text runs into the next one.
	 g.drawString("團體:"+m_ftxtss1.t.getText(), x1+160, y2);
	 g.drawString("家號:"+m_ftxtss2.t.getText(), x1+240, y2);
	 g.drawString("姓名:"+m_ftxtss3.t.getText(), x1+320, y2);
	 g.drawString("電話:"+m_ftxtss4.t.getText(), x1+400, y2);
	 g.drawString("郵區:"+m_ftxtss5.t.getText(), x1+480, y2);

	     y2+=H;
	        int hsize[] = new int[nColumns];
	        int jpaper[] = new int[nColumns];
	        
	 // First pass: each column's width starts at the width of its title.
	 for (int k=0; k<nColumns; k++) {
	     int modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
	        TableColumn col = colModel.getColumn(k);
	        
                        int width = col.getWidth();
                        int pwidth = m_columns[modelIndex].m_pwidth;

	  String title = (String)col.getIdentifier();
	  jpaper[k] = g.getFontMetrics(g.getFont()).stringWidth(title);

	 }

	 // widest printed value of each column on this page
	 for (int r=startRow; r<endRow; r++) {
	     for (int k=0; k<nColumns; k++) {
	         int modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
	            String str = Objects.toString(m_data.getValueAt(r,modelIndex), "");
	            int spwidth = g.getFontMetrics(g.getFont()).stringWidth(str);
	            if(spwidth>jpaper[k]) jpaper[k] = spwidth;
	         }
	   }
	 
	 
	 // Columns are laid out left to right in view order, each starting 5 points after the widest
	 // text of the one before: widths 30 and 60 give starts 0, 35 and 100.
	 for (int k=0; k<nColumns; k++) {
	     int modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
	        TableColumn col = colModel.getColumn(k);
	        
                        int width = col.getWidth();
                        int pwidth = m_columns[modelIndex].m_pwidth;
                        int lpwidth = jpaper[k];

                        if((k+1) < nColumns)
                           x2[k+1] = x2[k]+ lpwidth + 5;

	  String title = (String)col.getIdentifier();
	  int xi2 = x2[k];
	  // A right-aligned title ends flush with the widest text of its column on this page.
	  if (m_columns[modelIndex].m_alignment == JLabel.RIGHT) {
		  int pwidth2 = g.getFontMetrics(g.getFont()).stringWidth(title);
		  int pwidth3 = m_columns[modelIndex].m_pwidth;
		  int pwidth4 = jpaper[k];
		  xi2 = x2[k] + pwidth4 - pwidth2;
	  }
	    g.drawString(title, xi2, y2);
	 }

	  int jj = 0;
	    for (int r=startRow; r<endRow; r++) {
	     y2+=H;
	     for(int k=0; k<nColumns; k++) {
	      int modelIndex=m_table.getColumnModel().getColumn(k).getModelIndex();
	      Object value = m_data.getValueAt(r,modelIndex);
	      String str = Objects.toString(value, "");
	      
	  // Only ColorData values change the pen color; everything else, including every String this
	  // model returns, is drawn in black.
	  if(value instanceof ColorData)
        g.setColor(((ColorData)value).m_color);
         else g.setColor(Color.black);
	      
	      int xi3 = x2[k];
	      if (m_columns[modelIndex].m_alignment == JLabel.RIGHT) {
		   int pwidth2 = g.getFontMetrics(g.getFont()).stringWidth(str);
		   int pwidth3 = m_columns[modelIndex].m_pwidth;
		   int pwidth4 = jpaper[k];
		   xi3 = x2[k] + pwidth4 - pwidth2;
	  }
	   g.drawString(str, xi3, y2);

	     }
	     jj=jj+1;
	    } 

	     System.gc();
	     return Printable.PAGE_EXISTS;
	 }

	 //////////////////////////////////////////////////

	 public void saveHtml() {
	  // Writes the current view: visible columns in their on-screen order and every row in the
	  // current sort order, without the paging that print uses.
	  if (myFileChooser.showSaveDialog(this) 
	   == JFileChooser.APPROVE_OPTION) {  
	  // The first exported table holds the timestamp and the five filter fields.
	  mc = new Cdate(); 
	  yyyymmddHM = mc.today10c();
	      try {
	       File file = myFileChooser.getSelectedFile();
	             // FileWriter replaces any existing file at that path and uses the platform's
	             // default character encoding.
	             PrintWriter out = new PrintWriter(
	                   new BufferedWriter(
	                   new FileWriter(file.getAbsolutePath())));
	             String str;
	             out.write("<html><body>");
	             out.write("<table border = 1>"); 
	             
	             out.write("<tr>");             
	               out.write("<td>" );
	              out.write("印表日期:" + yyyymmddHM);
	               out.write("</td>" );
	               out.write("<td>" );
	              out.write("團體:"+m_ftxtss1.t.getText() );
	               out.write("</td>" );
	               out.write("<td>" );
	              out.write("家號:"+m_ftxtss2.t.getText() );
	               out.write("</td>" );
	               out.write("<td>" );
	              out.write("姓名:"+m_ftxtss3.t.getText() );
	               out.write("</td>" );
	               out.write("<td>" );
	              out.write("電話:"+m_ftxtss4.t.getText() );
	               out.write("</td>" );
	               out.write("<td>" );
	              out.write("郵區:"+m_ftxtss5.t.getText() );
	               out.write("</td>" );
	             out.write("</tr>");
	             
	               out.write("</table>");     
	            // Table Header  
	              out.write("<table border = 1><tr>");
	              TableColumnModel colModel = m_table.getColumnModel();
		          int nColumnCount = colModel.getColumnCount();
	             for (int k = 0; k < nColumnCount; k++) {
	                TableColumn col = colModel.getColumn(k);
                    // Header cells come from each column's identifier, which is the title that
                    // JTable.addColumn copied from the model.
                    String title = (String)col.getIdentifier();
              		
              	    out.write("<td>"+ title+ "</td>");  
	              }
	              out.write("</tr>");
	           m_table.getModel();
	           int iNumberEachPage = 0;
	    	       iNumberEachPage = m_table.getRowCount();
	           // The start is 0 and the end is the row count, so one pass covers every row.
	           int startRow2 = 0*iNumberEachPage;// 開始列
	           int endRow2 = Math.min(m_table.getRowCount(), startRow2+iNumberEachPage);//結束列
	   
	           for (int r=startRow2; r<endRow2; r++) {
	              out.write("<tr>");
	              for(int k=0; k<nColumnCount;k++) {                            
	            	int modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
					Object value = m_data.getValueAt(r,modelIndex);
		
	                // Cell text is written as it is, and a null value as an empty cell.
	                str ="";

	                if (value != null)
				        str=value.toString();
				
				    out.write("<td>" + str + "</td>"); 			
	                }
	             out.write("</tr>");
	           }    
	           
	           out.write("</table></body></html>"); 
			   out.close();
			   }
			   catch (IOException e) {
				// On failure only a message goes to standard output; the user sees no dialog.
				System.out.println("Can not access file."+e);
			   }  
	  }   
	 }

	 //////////////////////////////////////////////////

	 public void retrieveData() {
	 	    // Deferred to the event thread so the cursor change and the table refresh happen
	 	    // there; the query also runs on that thread, so the window does not repaint until it
	 	    // returns.
	 	    SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						 SimpleDateFormat frm = new SimpleDateFormat("MM/dd/yyyy");
						 frm.format(m_data.m_date);
						 setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						    int k = 0;  	
								try {
			                 try {
			                     k = Integer.parseInt(m_ftxtss3.t.getText());
			                 } catch (Exception e) {
			                     k = 0;
			                 }
						     // Argument order must match the QUERY0 placeholders: group, family
						     // number, name, phone, postal zone.
						     m_data.retrieveData(m_ftxtss1.t.getText(),
			               m_ftxtss2.t.getText(), m_ftxtss3.getText(),m_ftxtss4.getText(),m_ftxtss5.getText());
			            } catch (Exception ex) { 
								// After a failed load the model keeps the rows read before the
								// error, and the table below is still refreshed.
								JOptionPane.showMessageDialog(Ekk4005.this,
										"Error retrieving data:\n" + ex.getMessage(), "Error",
										JOptionPane.ERROR_MESSAGE);
							}
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							m_title.setText(m_data.getTitle());
							// A full-table change event makes the view re-read the row count and
							// every cell after m_vector was replaced.
							m_table.tableChanged(new TableModelEvent(m_data));   
					}
				});
	 }

	 //////////////////////////////////////////////////

	 public static void main(String[] argv) {
	  Ekk4005 frame = new Ekk4005();
	  // The constructor has already sized and shown the frame; here the close action is switched
	  // so that closing this window ends the program.
	  frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	  frame.setSize(800, 600);
	  frame.setVisible(true);
	 }
	 
	/////////////////////////////////////////////////////////
		public void actionPerformed(ActionEvent e) {
			int i,j=0,k=0;
			Object obj = e.getSource();        
	        if(e.getSource()==btOK) {
	     	String phone = "";
	               char[] password = pfPwd.getPassword();
	               String str_password = new String( password );
	               m_loginName = tfUser.getText();
	               m_password = str_password;
	                   // Walks the model rows; the sort order only changes the order of sends, and
	                   // hidden or moved columns do not matter here.
	                   for (i=0; i<m_table.getRowCount(); i++) {
	                   	   
	                   	// 9 is the model column 手機, whatever columns are hidden or moved. The value
	                   	// is cast to String as StockTableData returns it.
	                   	m_mobile = (String)m_data.getValueAt(i, 9); // 手機
	                   	if (!m_mobile.trim().equals("")) {
	                         	   // Separators '-', '(' and ')' are removed by splitting and
	                         	   // joining: "(1)23-45" splits into "", "1", "23", "45" and joins
	                         	   // to "12345"; spaces inside the number stay.
	                         	   Pattern p = Pattern.compile("[-()]");
	                               String[] mos = p.split(m_mobile); 
	                               for (int ii=0; ii<mos.length; ii++) {
				                   	  phone +=mos[ii];
	                               } 
	                               System.out.println("C>"+phone);
	                         	   
	               TwSms2 tw = new TwSms2(m_loginName, m_password);

	              // The body is read again for each recipient, and the number is trimmed once more
	              // before sending.
	              txtmsg1.append("\n"+tw.send(phone.trim(), m_htext5.getText().trim()));
	              
	                   	}
	                    System.out.println(">"+phone);
	                   	// Cleared for each row so the numbers of different rows are never joined
	                   	// together.
	                   	phone="";
	                 }     
	       }

			if(e.getSource()==btCancel) {
	        }       

	        this.repaint();

		}
        ////

        class CountChar extends PlainDocument implements DocumentListener {
       	 
        	/**
        	 * Used only as a DocumentListener on m_htext5; each handler re-reads the whole body,
        	 * so the count is right whichever part changed.
        	 */
        	public CountChar() {
				super();
			}
 
 	       public void insertUpdate(DocumentEvent de) {
 	       System.out.println("<ins>>>"+de);
 		   int snum =0;
 		   String s1 = m_htext5.getText().trim();
 		   int m_uqty = s1.length();
 		 try{                 
 	         for(int i=0;i<m_uqty;i++) {
 	   		   if (s1.charAt(i)>=' ' && s1.charAt(i)<='z') {
 				 System.out.println("ch1ar="+i+"="+s1.charAt(i));
 				snum=snum+1;
 	   		    }
 	   		    else  {
 	   		    	System.out.println("ch2ar="+i+"="+s1.charAt(i));	
 	   		    	snum=snum+2;
 	   		    }
 	         }
 		 }
 		 catch(Exception ee) { }

 	     // Replaces all of txtmsg1 with the character count of the trimmed body: "  Hi 你好 " trims
 	     // to "Hi 你好" and shows 5.
 	     txtmsg1.setText(Integer.toString(m_uqty));
 	   }

        /**
         * Same count as insertUpdate, so deleting text lowers the shown number.
         */
        public void removeUpdate(DocumentEvent de) {
			 System.out.println("<rem>>>"+de);
			   int snum =0;
			   String s1 = m_htext5.getText().trim();
			   int m_uqty = s1.length();
			 try{            
		         for(int i=0;i<m_uqty;i++) {
		   		   if (s1.charAt(i)>=' ' && s1.charAt(i)<='z') {
					 System.out.println("ch1ar="+i+"="+s1.charAt(i));
					snum=snum+1; 
		   		    }
		   		    else  {
		   		    	System.out.println("ch2ar="+i+"="+s1.charAt(i));	
		   		    	snum=snum+2;
		   		    }
		   		    
		         }
			 }
			 catch(Exception ee) { }
              txtmsg1.setText(Integer.toString(m_uqty));

	   }
	       
	       /**
	        * Repeats the same count when the document reports an attribute change.
	        */
	       public void changedUpdate(DocumentEvent de) {

	   	   System.out.println("<chg>>>"+de);
		   int snum =0; 
		   String s1 = m_htext5.getText().trim();
		   int m_uqty = s1.length();
		       
		 try{                 
	         for(int i=0;i<m_uqty;i++) {
	   		   if (s1.charAt(i)>=' ' && s1.charAt(i)<='z') {
				 System.out.println("ch1ar="+i+"="+s1.charAt(i));
				snum=snum+1;
	   		    }
	   		    else  {
	   		    	System.out.println("ch2ar="+i+"="+s1.charAt(i));	
	   		    	snum=snum+2;
	   		    }
	   		    
	         }
		 }
		 catch(Exception ee) { }
        txtmsg1.setText(Integer.toString(m_uqty));

	 }    
	
}

	/////////////////////////////////////////////////////////

	 class ColumnListener extends MouseAdapter {
	  /**
	   * Clicking the sort column again flips the direction, and clicking another column keeps the
	   * current one: after a descending sort by name, a click on family number sorts family
	   * numbers descending.
	   */
	  public void mouseClicked(MouseEvent e) {
	   TableColumnModel colModel = m_table.getColumnModel();
	   // The x position gives a view index, which is turned into a model index so sorting still
	   // works after columns have been moved.
	   int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
	   int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

	   if (modelIndex < 0)
	    return;
	   if (m_data.m_sortCol == modelIndex)
	    m_data.m_sortAsc = !m_data.m_sortAsc;
	   else
	    m_data.m_sortCol = modelIndex;

	   // Runs up to m_data.getColumnCount, which tracks the visible columns, so it walks exactly
	   // the view's columns and leaves the arrow only on the sort column.
	   for (int k = 0; k < m_data.getColumnCount(); k++) {
	    TableColumn column = colModel.getColumn(k);
	    int columnIndex = column.getModelIndex();
	    JLabel hr = (JLabel) column.getHeaderRenderer();
	    hr.setIcon(m_data.getColumnIcon(columnIndex));
	   }

	   m_table.getTableHeader().repaint();
	   // Sorting reorders m_vector in place; the change event then makes the table re-read every
	   // cell, including the renumbered 序 column.
	   m_data.sortData();
	   m_table.tableChanged(new TableModelEvent(m_data));
	   m_table.repaint();
	  }

	 }

	 class ColumnKeeper implements ActionListener {
	  protected TableColumn m_column;
	  protected ColumnData m_colData;

	  public ColumnKeeper(TableColumn column, ColumnData colData) {
	   m_column = column;
	   m_colData = colData;
	  }

	  public void actionPerformed(ActionEvent e) {
	   // The header icon is cleared so that a removed and re-added column does not show an old
	   // sort arrow.
	   JLabel hr = (JLabel) m_column.getHeaderRenderer();
	   hr.setIcon(null);
	   JCheckBoxMenuItem chk = (JCheckBoxMenuItem) e.getSource();
	   TableColumnModel colModel = m_table.getColumnModel();

	   // A re-added column goes to the right end of the view; the model's column listener adjusts
	   // m_columnsCount for both adding and removing.
	   if (chk.isSelected())
	    colModel.addColumn(m_column);
	   else
	    colModel.removeColumn(m_column);

	   m_table.tableChanged(new TableModelEvent(m_data));
	   m_table.repaint();
	  }

	 }

	 ///////////////////////////////////////////////////
	 //查詢
	 class ColumnKeeper2 implements ActionListener {
	  
	  protected int m_column;
	  protected ColumnData m_colData;

	  public ColumnKeeper2(int column, ColumnData colData) {
	   m_column = column;
	   m_colData = colData;
	  }

	  public void actionPerformed(ActionEvent e) {
	   JRadioButtonMenuItem chk2 = (JRadioButtonMenuItem) e.getSource();
	   TableColumnModel colModel2 = m_table.getColumnModel();
	   
	   // Stores the model index of the chosen radio item in m_k; the ButtonGroup has already
	   // unselected the previous item.
	   if (chk2.isSelected()) {
	    m_k = m_column;
	   }
    	m_table.repaint();
	  }  

	 }
	 
	 ////////////////////////////////////////////////////
	 class ColoredTableCellRenderer extends DefaultTableCellRenderer {
	  /**
	   * ColorData shows its wrapped data in its color and IconData with its icon; the model here
	   * only returns Strings, so its cells take the plain path.
	   */
	  public void setValue(Object value) {
	   if (value instanceof ColorData) {
	    ColorData cvalue = (ColorData) value;
	    setForeground(cvalue.m_color);
	    setText(cvalue.m_data.toString());
	    
	   } else if (value instanceof IconData) {
	    IconData ivalue = (IconData) value;
	    setIcon(ivalue.m_icon);
	    setText(ivalue.m_data.toString());
	   } else
	    super.setValue(value);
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

	  public ColorData(Double data) {
	   // The sign picks the color: 0.0 and above gives the dark green (0,128,0), below zero red.
	   m_color = data.doubleValue() >= 0D ? GREEN : RED;
	   m_data = data;
	  }

	  public String toString() {
	   return m_data.toString();
	  }
	 }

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

	 ////////////////////////////////////////////////////////

	 class StockData {
	  /**
	   * ImageIcon looks up these relative file names in the working directory.
	   */
	  public ImageIcon ICON_UP = new ImageIcon("ArrUp.gif");
	  public ImageIcon ICON_DOWN = new ImageIcon("ArrDown.gif");
	  public ImageIcon ICON_BLANK = new ImageIcon("blank.gif");
	  
	  /**
	   * Holds one result row; orgna, posna, sexna, birthdate, baptdate, mobil, htel and caddr are
	   * "" when the database column was NULL.
	   */
	  public String m_orgna;
	  public String m_familyno;
	  public String m_posna;
	  public String m_membno;  
	  public String m_membna;
	  public String m_sexna;
	  public String m_birthdate;
	  public String m_baptdate;
	  public String m_mobil;
	  public String m_htel;
	  public String m_caddr;
	
	  public StockData(String orgna, String familyno, String posna,
			             String membno, String membna, String sexna,String birthdate, String baptdate, String mobil,
			             String htel, String caddr) {
	   m_orgna = orgna;
	   m_familyno = familyno;
	   m_posna = posna;
	   m_membno = membno;
	   m_membna = membna;
	   m_sexna = sexna;
	   m_htel = htel;
	   m_caddr = caddr;
	   m_birthdate = birthdate;
	   m_baptdate = baptdate;
	   m_mobil = mobil;
	  }

	  public ImageIcon getIcon(double change) {
	   // A positive change gives the up arrow, a negative one the down arrow, zero the blank icon.
	   return change > 0D ? ICON_UP : change < 0D ? ICON_DOWN : ICON_BLANK;
	  }
	 }

	 //////////////////////////////////////////////////////////////

	 class ColumnData {
	  public String m_title;
	  public int m_width;
	  public int m_alignment;
	  public int m_pwidth;
	  public String m_fmt;

	  public ColumnData(String title, int width, int alignment, int pwidth,String fmt) {
	   m_title = title;
	   m_width = width;
	   m_alignment = alignment;
	   m_pwidth=pwidth;
	   m_fmt = fmt;
	  }
	 }

	 class StockTableData extends AbstractTableModel implements TableColumnModelListener {

	  public ImageIcon COLUMN_UP = new ImageIcon("SortUp.gif");
	  public ImageIcon COLUMN_DOWN = new ImageIcon("SortDown.gif");
	  protected SimpleDateFormat m_frm;
	  protected NumberFormat m_volumeFormat;
	  /**
	   * StockData rows in display order; sortData reorders this list and retrieveData replaces it.
	   */
	  protected Vector m_vector;
	  protected Date m_date;
	  protected String m_date2;
	  /**
	   * Starts at 12 from m_columns and then follows the columns hidden or shown in the view;
	   * getColumnCount returns it.
	   */
	  protected int m_columnsCount = m_columns.length;
	  /**
	   * Model column to sort by and its direction; ColumnListener sets both and columnRemoved can
	   * set -1, and because StockComparator has no case for 0 or -1 those leave the order as it
	   * is.
	   */
	  public int m_sortCol = 0;
	  public boolean m_sortAsc = true;
                        
      /**
       * One result row is produced for every matching baptf row, so a member with two such rows
       * is listed twice; conff is joined once per member. The five placeholders are bound in order:
       * orgno, familyno, membna, htel, czip.
       */
      static final String QUERY0 = "select o.orgna, m.familyno, m.membno, p.posna, "
                 +"m.membna, m.birthdate , b.baptdate, m.mobil, m.htel, s.sexna, m.caddr "
                 +"from orgmbf om "
                 +"left join orgf o on o.orgno = om.orgno  "
                 +"left join membf m on m.membno = om.membno  "
                 +"left join posf p on p.posno = om.posno  "               
                 +"left join sexf s on s.sexno = m.sexno  "  
                 
                 +"left join baptf b on b.membno = om.membno "
                 +"left join (select distinct membno from conff) c on c.membno = om.membno "
                 +"where ( om.orgno like ? ) and ( m.familyno like ? ) and ( m.membna like ? )  and ( ifnull(m.htel,'') like ?  ) and ( ifnull(m.czip,'') like ?  ) "       
                 			 
                 +" order by m.familyno, m.famextno, m.membno ";
	      ////////////////////////
	  public StockTableData() {
	    m_frm = new SimpleDateFormat("MM/dd/yyyy");
	    m_volumeFormat = NumberFormat.getInstance();
	    m_volumeFormat.setGroupingUsed(true);
	    m_volumeFormat.setMaximumFractionDigits(0);
	    m_vector = new Vector();
	    setDefaultData();
	  }
	   //////////////////

	  public void setDefaultData() {
	   try {
	    m_date = m_frm.parse("12/18/2004");
	   } catch (ParseException e) {
	    m_date = null;
	   }

	  // Empties the rows; sorting the empty list changes nothing.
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

	  public Icon getColumnIcon(int column) {
	   // Up or down arrow for the sort column by direction, null for every other column.
	   return column == m_sortCol ?(m_sortAsc ? COLUMN_UP : COLUMN_DOWN):null;
	  }

	  public boolean isCellEditable(int nRow, int nCol) {
	   return false;
	  }

     /**
      * Out-of-range rows give "". Column 0 is the 1-based position in the current order, not
      * stored data. Other columns are never null: a NULL read from the database is stored as "".
      */
     public Object getValueAt(int nRow, int nCol) {
      if (nRow < 0 || nRow >= getRowCount())
       return "";
      StockData row = (StockData) m_vector.elementAt(nRow);
      NumberFormat nf = new DecimalFormat("#########0.00");
      switch (nCol) {
       case 0:
        // The third row in the current order shows "3", whichever member it holds.
        return String.valueOf((nRow + 1));
      case 1:
       return row.m_orgna;
      case 2:
       return row.m_familyno;
      case 3:
       return row.m_posna;
      case 4:
       return row.m_membno;
      case 5:
       return row.m_membna;
      case 6:
       return row.m_sexna;
      case 7:
       return  row.m_birthdate;
      case 8:
       return  row.m_baptdate;
      case 9:
       return  row.m_mobil;
      case 10:
       return row.m_htel;
      case 11:
       return  row.m_caddr;
      }
      
      return "";
   }

	  public String getTitle() {
	   return mtit;
	  }

	  ///////////////////////////////////

	  public void sortData() {
	   // Collections.sort is stable, so rows with equal keys, and all rows when the sort column is
	   // 0 or -1, keep their current relative order, which after a load is the query's ORDER BY.
	   Collections.sort(m_vector, new StockComparator(m_sortCol, m_sortAsc));                 //排序
	  }

	  ///////////////////////
	  public void retrieveData(String orgno,String familyno,String membna,String htel,
               String czip)throws SQLException, ClassNotFoundException{
          // The list is replaced before the query, so a failed query leaves an empty or partial
          // table, and the caller gets the exception.
          m_vector = new Vector();
	      Object temp = null;
	      PreparedStatement prepStmt = null;
	     try { 
	    	Cdate mk1 = new Cdate(); 
	        // Only the statement is closed in finally; the connection from
	        // DBSingleton.getDBConnect() stays open for later calls.
	        prepStmt = DBSingleton.getDBConnect().prepareStatement(QUERY0);   //查詢
	     
 	        // A null argument becomes "", which after wrapping matches like an empty field.
 	        if (orgno==null) orgno = "";        
 	        if (familyno==null) familyno = "";
 	        if (membna==null) membna = "";
 	        if (htel==null) htel = "";  
	        if (czip==null) czip = "";
 	        // Each filter is wrapped in % on both sides, so an empty field matches any non-null
 	        // value. Under SQL LIKE a null column never matches, so rows with a null familyno or
 	        // membna are left out even when every field is blank; a null htel or czip is tested as
 	        // ''. A % or _ typed by the user acts as a wildcard.
 	        prepStmt.setString(1, "%"+orgno.trim()+"%");
	        prepStmt.setString(2, "%"+familyno.trim()+"%");
	        prepStmt.setString(3, "%"+membna.trim()+"%");
	        prepStmt.setString(4, "%"+htel.trim()+"%");
	        prepStmt.setString(5, "%"+czip.trim()+"%");
	       	    
	        int lineCount = 0;
  	     	    
	        ResultSet rs1= null;	
	        rs1 = prepStmt.executeQuery();
	        
	        while(rs1.next()) {

	          // wasNull refers to the column read last, so each check must come right after its
	          // getString.
	          String orgna= rs1.getString("orgna");
	          if (rs1.wasNull()) orgna = "";
	          // familyno, membno and membna get no "" default; the WHERE clause drops rows with a
	          // NULL familyno or membna, and those rows need a matched membf row, whose membno
	          // equals a non-null om.membno.
	          String familyno1 = rs1.getString("familyno");
	          System.out.println(">>"+familyno1);
	          String posna = rs1.getString("posna");
	          if (rs1.wasNull()) posna = "";
	          
	          String membno = rs1.getString("membno");
	          String membna1 = rs1.getString("membna");
	          String sexna = rs1.getString("sexna");
	          if (rs1.wasNull()) sexna = "";
	          String birthdate = rs1.getString("birthdate");
	          if (rs1.wasNull()) birthdate = "";
	          String baptdate = rs1.getString("baptdate");
	          if (rs1.wasNull()) baptdate = "";
	          
	          String mobil = rs1.getString("mobil");
	          if (rs1.wasNull()) mobil = "";
	          String htel1 = rs1.getString("htel");
	          if (rs1.wasNull()) htel1 = "";
	          String caddr = rs1.getString("caddr");
	          if (rs1.wasNull()) caddr = "";
               
	          m_vector.addElement( new StockData(orgna,familyno1,posna,membno,
	        		  membna1,sexna,birthdate,baptdate,mobil, htel1,caddr));
	          
	          lineCount += 1;

	        };	     	        
	      } catch (Exception e) {

	             // Any query or read error is printed here and goes on to the caller. m_vector keeps
	             // the rows read so far.
	             e.printStackTrace();
	             // Rethrows the same exception; Java's precise rethrow limits its checked types to
	             // those the try body can throw, which the throws clause lists.
	             throw e;
	          }
	          finally {
	          if (prepStmt != null)
	          prepStmt.close();
	          }
	     
	     return;	              
	  }
      
	  // TableColumnModelListener interface implementation
	  public void columnAdded(TableColumnModelEvent e) {
	   // Also fires when ColumnKeeper re-adds a column; the constructor's own adds happen before
	   // this listener is registered.
	   m_columnsCount++;
	  }

	  public void columnRemoved(TableColumnModelEvent e) {
	   m_columnsCount--;
	   // Compares the model index of the sort column with the visible count: when sorting by
	   // column 11, hiding any column leaves a count of 11 and turns sorting off with -1.
	   if (m_sortCol >= m_columnsCount)
	    m_sortCol = -1;
	  }

	  public void columnMarginChanged(ChangeEvent e) {
	  }

	  public void columnMoved(TableColumnModelEvent e) {
	  }

	  public void columnSelectionChanged(ListSelectionEvent e) {
	  }

	     }

	 ///////////////////////////////////////////////

	 class StockComparator implements Comparator {
	  protected int m_sortCol;
	  protected boolean m_sortAsc;

	  public StockComparator(int sortCol, boolean sortAsc) {
	   m_sortCol = sortCol;
	   m_sortAsc = sortAsc;
	  }

	  /**
	   * Objects that are not StockData compare as equal. Text is compared with String.compareTo,
	   * so the order follows character codes: "10" sorts before "9", and dates sort by their text
	   * form.
	   */
	  public int compare(Object o1, Object o2) {
	   if (!(o1 instanceof StockData) || !(o2 instanceof StockData))
	    return 0;
	   StockData s1 = (StockData) o1;
	   StockData s2 = (StockData) o2;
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
	    result = s1.m_mobil.compareTo(s2.m_mobil);
	    break;
	   case 10:
	    result = s1.m_htel.compareTo(s2.m_htel);
	    break;
	   case 11:
	   	    result = s1.m_caddr.compareTo(s2.m_caddr);
	   	    break;
	     
	   }

	   // Descending order simply negates the result, so -3 becomes 3.
	   if (!m_sortAsc)
	    result = -result;
	   return result;
	  }

	  public boolean equals(Object obj) {
	   // Two comparators are equal when both the column and the direction match.
	   if (obj instanceof StockComparator) {
	    StockComparator compObj = (StockComparator) obj;
	    return (compObj.m_sortCol == m_sortCol)
	     && (compObj.m_sortAsc == m_sortAsc);
	   }
	   return false;
	  }
	 }	 
	}
