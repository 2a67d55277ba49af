/*
 * A Swing window for searching member records and following family relations between them. Four
 * search fields and nine relation buttons all feed StockTableData.retrieveData, which runs one
 * parameterised SQL query and replaces the model's row vector; the caller then refreshes the
 * JTable. The table columns are built by hand from m_columns, and the model listens to the column
 * model so that its column count follows the columns hidden or shown from the view menu. Clicking
 * a header sorts the row vector in place through StockComparator. The same rows, in view column
 * order, can be printed, previewed or saved as an HTML table, and each of those paths refreshes
 * yyyymmddHM first so the output carries the current time.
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
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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
 * The frame is its own Printable, used by printData and by both PrintPreview menu items. It is
 * also the single ActionListener of all nine relation buttons, so actionPerformed tells them apart
 * by comparing the event source with each button field.
 */
public class Ekk4013 extends JFrame implements Printable,FocusListener,ActionListener {
	
	Ffield ffield1,ffield2;
	ChainFileData1Way chainFileData1;
	ChainFileData2Way chainFileData2,chainFileData3;
	ChainFileData2Way chainFileData4,chainFileData5,chainFileData6;
	FRecordSet recordSet2,recordSet3,recordSet4,recordSet5,recordSet6;	
	FormClass3 m_ftxtss1,m_ftxtss2,m_ftxtss3,m_ftxtss4;	
	Date1Way chainDate1;
	Date1Way chainDate2;
	Chain1Way chainFile1,chainFile2;// 相互牽動	
	protected JButton   m_butself;
	protected JButton   m_butson;
	protected JButton   m_butfath;
	protected JButton   m_butmonth; 	
	protected JButton   m_butbroth;	
	protected JButton   m_butmarry;
	
	protected JButton   m_butfamily;
	protected JButton   m_butfathbroth;
	protected JButton   m_butmonthbroth; 	
	
	/**
	 * Used by print to measure the top margin and as the font for the first measurements of each
	 * page.
	 */
	protected Font mfont = new Font("新細明體", Font.PLAIN, 10);
	protected QueryFunction1 queryCustno;
	
	protected JTable      m_table;
	protected StockTableData  m_data;
	protected JLabel      m_title;
		
	/**
	 * A4 size in points (1/72 inch). createMenuBar gives m_paper this size, so every print and
	 * preview uses A4 whatever the printer default is.
	 */
	final static int A4_WIDTH=595;
	final static int A4_HEIGHT=842;
	final static int LETTER_WIDTH=612;
	final static int LETTER_HEIGHT=792;	
	final static int LETTER_HALF_WIDTH=612;
	final static int LETTER_HALF_HEIGHT=396;	
	
	final JFileChooser   myFileChooser = new JFileChooser();
	/**
	 * print recomputes this on every page request from the row count and the page height;
	 * printData sets it back to 1 before printing.
	 */
	protected int        m_maxNumPage = 1;
	/**
	 * Holds the model index last chosen in the query radio menu; ColumnKeeper2 writes it.
	 */
	protected int        m_k=0;
	/**
	 * Built once in createMenuBar and shared by printData and both preview items, so all of them
	 * use the same margins.
	 */
	protected Paper m_paper;	
	
	protected Cdate mc;  //日期時間
	/**
	 * Set from Cdate.today10c just before each print, preview and HTML save, then written into the
	 * page header and the HTML header.
	 */
	protected String yyyymmddHM;
		
	public final String mtit="家庭關係資料查詢"+getClass().getName();
	
	public final ColumnData m_columns[] = {
		
		new ColumnData("序",    5, JLabel.LEFT, 30, "",1,0),  
		new ColumnData("家號", 30, JLabel.LEFT, 50, "",1,1), 
  		new ColumnData("稱呼", 10, JLabel.LEFT, 50, "",1,2),
		new ColumnData("存", 5, JLabel.LEFT, 50, "",1,3),		
		new ColumnData("編號", 20, JLabel.LEFT, 50, "",1,4),
		new ColumnData("姓名", 20, JLabel.LEFT, 50, "",1,5),	  
  		new ColumnData("類別",    5, JLabel.LEFT, 10, "",2,4),			
		new ColumnData("性", 6, JLabel.LEFT, 25, "",1,6),
  		new ColumnData("生日",    10, JLabel.LEFT, 50, "",1,7),			
		new ColumnData("配偶", 20, JLabel.LEFT, 50, "",1,8),
		new ColumnData("父親", 20, JLabel.LEFT, 50, "",1,9),
		new ColumnData("母親", 20, JLabel.LEFT, 50, "",2,9),
		
		new ColumnData("受洗地點",  10, JLabel.LEFT, 50, "",1,10),  				
  		new ColumnData("受洗日",    10, JLabel.LEFT, 50, "",1,11),
  		new ColumnData("聖名",      10, JLabel.LEFT, 50, "",1,12),  		
  		new ColumnData("堅振地點",  10, JLabel.LEFT, 50, "",1,13),  						
  		new ColumnData("堅振日",    10, JLabel.LEFT, 50, "",1,14),
  		new ColumnData("聖名",      10, JLabel.LEFT, 50, "",1,15),  
		new ColumnData("電話", 20, JLabel.LEFT, 50, "",1,16),
		new ColumnData("手機", 20, JLabel.LEFT, 50, "",2,16), 				
		new ColumnData("地址", 60, JLabel.LEFT, 250, "",1,17)}; 						
	
		
	/**
	 * Builds the search panel, the button row, the hand-made table columns and the menus, then
	 * shows the frame at 800×600. The order matters because createMenuBar reads the table's column
	 * model, so the columns must be added before it runs.
	 */
	public Ekk4013() {
		super();
		setTitle(mtit);
		// A zero-width border hides the outline that Swing draws around the focused cell.
		UIManager.put("Table.focusCellHighlightBorder",new LineBorder(Color.black,0));
		
		m_data = new StockTableData();
		
		m_title = new JLabel(m_data.getTitle());
		m_title.setFont(new Font("細明體", Font.BOLD, 10));
		
		
		JPanel panel = new JPanel();
		m_ftxtss1 = new FormClass3("家號:", 8, 0, 16);
		m_ftxtss2 = new FormClass3("姓名:", 8, 0, 16);
		m_ftxtss3 = new FormClass3("電話:", 8, 0, 16);
		m_ftxtss4 = new FormClass3("地址:", 8, 0, 16);
						
		chainFile1 = new Chain1Way(m_ftxtss2.t,m_ftxtss2.getLabel(),new QueryFunctionMembna(this));
		
		m_butself = new JButton("姓名");
		m_butself.addActionListener(this);	
		m_butfamily = new JButton("家號");
		m_butfamily.addActionListener(this);									
		m_butson = new JButton("兒子");
		m_butson.addActionListener(this);						
		m_butfath = new JButton("父親");
		m_butfath.addActionListener(this);				
		m_butmonth = new JButton("母親");
		m_butmonth.addActionListener(this);					
		m_butbroth = new JButton("兄弟");
		m_butbroth.addActionListener(this);						
		m_butmarry = new JButton("配偶");
		m_butmarry.addActionListener(this);						
		m_butfathbroth = new JButton("父親兄弟");
		m_butfathbroth.addActionListener(this);											    
		m_butmonthbroth = new JButton("母親兄弟");	
		m_butmonthbroth.addActionListener(this);		
		
		panel.add(m_ftxtss1);
		panel.add(m_ftxtss2);
		panel.add(m_ftxtss3);
		panel.add(m_ftxtss4);
		
		
		JPanel panel2 = new JPanel();																	
		panel2.add(m_butself);
	   	panel2.add(m_butfamily);				        	
        panel2.add(m_butson);
        panel2.add(m_butfath);	  
	    panel2.add(m_butmonth); 
	    panel2.add(m_butbroth);
	    panel2.add(m_butmarry);   
        panel2.add(m_butfathbroth);	  
	    panel2.add(m_butmonthbroth); 	    	    	   	    	
	    
	    JPanel panelall = new JPanel();
	    // Two equal rows: the four search fields on top and the relation buttons below.
	    panelall.setLayout(new GridLayout(2,1));
	    panelall.add(panel);
	    panelall.add(panel2);				
		
		getContentPane().add(panelall, BorderLayout.NORTH);
		m_table = new JTable();
		// With this off, the table keeps the hand-built columns and their renderers and never
		// replaces them with default columns from the model.
		m_table.setAutoCreateColumnsFromModel(false);
		m_table.setModel(m_data);

		// Here k is both the model index and the view position, because the columns are added in
		// model order. Each column gets its width from m_width and an alignment from m_alignment.
		for (int k = 0; k < m_data.getColumnCount(); k++) {
			DefaultTableCellRenderer renderer = new ColoredTableCellRenderer();
			renderer.setHorizontalAlignment(m_columns[k].m_alignment);
			TableColumn column = new TableColumn(k,m_columns[k].m_width, renderer, null);
			TableCellRenderer headerRenderer = createDefaultRenderer();
			column.setHeaderRenderer(headerRenderer);   //設定TITLE
			// The column is created with a null header value, so addColumn fills it from
			// getColumnName. print and saveHtml depend on this when they cast getIdentifier() to
			// String to get the title.
			m_table.addColumn(column);
		}
		
		
		
		JTableHeader header = m_table.getTableHeader();
		header.setUpdateTableInRealTime(true);
		// Header clicks change the sort column or direction; see ColumnListener.
		header.addMouseListener(new ColumnListener());
		header.setReorderingAllowed(true);
					
		// The model has to hear add and remove events so m_columnsCount matches the number of
		// visible columns. ColumnListener's loop depends on that count.
		m_table.getColumnModel().addColumnModelListener(m_data);
				
		JMenuBar menuBar = createMenuBar();
		setJMenuBar(menuBar);
		
		
		JScrollPane ps = new JScrollPane();
		ps.getViewport().setBackground(m_table.getBackground());
		ps.getViewport().add(m_table);
		getContentPane().add(ps,BorderLayout.CENTER);
		// Closing the window frees only this frame; main changes this to exit the program when the
		// class runs on its own.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(800, 600);
		setVisible(true);
	}
	
	
	public void focusGained(FocusEvent e) {
	
		Object obj=e.getSource();
	
	}

    public void focusLost(FocusEvent e) {
		Object obj=e.getSource();

	}


	/**
	 * The returned renderer is a DefaultTableCellRenderer, and so a JLabel. ColumnKeeper and
	 * ColumnListener rely on that when they cast the header renderer to JLabel to set or clear the
	 * sort arrow icon. On each call it copies the live header's colours and font, so it follows
	 * the look and feel.
	 */
	protected TableCellRenderer createDefaultRenderer() {
		DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row,int column) {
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
		
		JMenuItem mData = new JMenuItem("讀取資料...");
		mData.setMnemonic('r');
		ActionListener lst = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				retrieveData();
			}
		};
		mData.addActionListener(lst);
		mFile.add(mData);
		mFile.addSeparator();
		
		// Removes each selected row from the model's vector.
		JMenuItem mDelSelected = new JMenuItem("刪除選擇");
		mDelSelected.setMnemonic('o');
        lst = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TableModel tableModel = m_table.getModel();
				// The loop runs from the last row to the first, so removing a row never shifts the
				// indices of rows still waiting to be checked. Going upward would skip the row
				// that moves into a deleted slot.
				for (int i=m_table.getRowCount()-1;i>=0 ;  i--) {
					boolean b = m_table.isRowSelected(i);
					if (b) {
						System.out.println("i="+i);
						m_data.delRow(i);
					}
				}
            }
		};
		mDelSelected.addActionListener(lst);
		mFile.add(mDelSelected);	
		
		JMenuItem mDelAll = new JMenuItem("刪除全部...");
		mDelAll.setMnemonic('r');
		// Empties the table one row at a time from the end, firing one delete event per row.
		lst = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TableModel tableModel = m_table.getModel();
				for (int i= m_table.getRowCount()-1;  i >= 0 ;  i--) {
					
						m_data.delRow(i);
						
				}
            }
		};
		mDelAll.addActionListener(lst);
		mFile.add(mDelAll);				
		
		JMenuItem mHtml = new JMenuItem("存檔HTML");
		mHtml.setMnemonic('r');
		lst = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveHtml();
			}
		};
		mHtml.addActionListener(lst);
		mFile.add(mHtml);				
		
		
		// The first print line shows the platform's default paper size. After setSize and
		// setImageableArea, the imageable area is 595−36 by 842−36, which is 559×806 points with
		// an 18-point margin on every side.
		m_paper=new Paper();
		System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight());
        
        m_paper.setSize(A4_WIDTH, A4_HEIGHT);
		m_paper.setImageableArea(18.0, 18.0, m_paper.getWidth()-36, 
		                                     m_paper.getHeight()-36);				
        
        System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight());
        					
		JMenuItem mPrint = new JMenuItem("列印...橫印");
		mPrint.setMnemonic('p');
		lst = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printData();
			}
		};
		mPrint.addActionListener(lst);
		mFile.add(mPrint);
		
		// Both preview items stamp the time and show a wait cursor while PrintPreview lays out the
		// pages through print(). They differ only in the orientation they pass.
		JMenuItem mPreviewPort = new JMenuItem("預覽列印: 直印");
		mPreviewPort.setMnemonic('o');
		lst = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mc =new Cdate();
		        yyyymmddHM = mc.today10c();
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				new PrintPreview(Ekk4013.this, 
					m_title.getText()+" preview", 
					PageFormat.PORTRAIT, m_paper);	
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
	};
		mPreviewPort.addActionListener(lst);
		mFile.add(mPreviewPort);


		
		JMenuItem mPreviewLand = new JMenuItem("預覽列印: 橫印");
		mPreviewLand.setMnemonic('l');
		lst = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mc =new Cdate();
		        yyyymmddHM = mc.today10c();
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				new PrintPreview(Ekk4013.this, 
					m_title.getText()+" preview", 
					PageFormat.LANDSCAPE, m_paper);	
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
	};
		mPreviewLand.addActionListener(lst);
		mFile.add(mPreviewLand);		
		
		
		mFile.addSeparator();
		
		JMenuItem mExit = new JMenuItem("Exit");
		mExit.setMnemonic('x');
		lst = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		mExit.addActionListener(lst);
		mFile.add(mExit);
		menuBar.add(mFile);
		
		JMenu mColumn = new JMenu("顯示");
		mColumn.setMnemonic('v');
		
		// One checkbox per model column, all ticked at first. Index k can serve as both model
		// index and column-model position here only because no column has been moved or hidden
		// yet.
		TableColumnModel colModel = m_table.getColumnModel();
		int columnCount = m_data.getColumnCount();
		for (int k = 0; k < columnCount; k++) {
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(m_columns[k].m_title);
			item.setSelected(true);
			TableColumn col = colModel.getColumn(k);
			ColumnKeeper keeper = new ColumnKeeper(col, m_columns[k]);
			item.addActionListener(keeper);
			mColumn.add(item);
		}
		menuBar.add(mColumn);

		// Radio items, one per column, in a single ButtonGroup so only one stays selected. The
		// first item starts selected, matching m_k's initial value of 0.
		JMenu mColumn2 = new JMenu("查詢");
		ButtonGroup group = new ButtonGroup();
		mColumn2.setMnemonic('q');
		TableColumnModel colModel2 = m_table.getColumnModel();
		
		//-----第一個-------------------------------------
		
			JRadioButtonMenuItem item2 = new JRadioButtonMenuItem(m_columns[0].m_title);
			item2.setSelected(true);
			TableColumn col2 = colModel2.getColumn(0);
			ColumnKeeper2 keeper2 = new ColumnKeeper2(0, m_columns[0]);
			item2.addActionListener(keeper2);
			mColumn2.add(item2);
			group.add(item2);
			
			for (int k=1;k<m_data.getColumnCount();k++) { 	
			JRadioButtonMenuItem item2x = new JRadioButtonMenuItem(m_columns[k].m_title);
			item2x.setSelected(false);
			TableColumn col2x = colModel2.getColumn(k);
			ColumnKeeper2 keeper2x = new ColumnKeeper2(k, m_columns[k]);
			item2x.addActionListener(keeper2x);
			mColumn2.add(item2x);
			group.add(item2x);
			
			}
		menuBar.add(mColumn2);
		
		
		return menuBar;
	}
	
	
	/**
	 * Always prints landscape on m_paper, whatever the dialog offers. If the user cancels the
	 * dialog it returns without printing; printer errors are only printed to the console.
	 */
	public void printData() {
		try {
			PrinterJob prnJob = PrinterJob.getPrinterJob();
			PageFormat pf = prnJob.defaultPage();
			pf.setPaper(m_paper);

			// Set print component
			 pf.setOrientation(PageFormat.LANDSCAPE);
			prnJob.setPrintable(this, pf);

			if (!prnJob.printDialog())
				return;
			m_maxNumPage = 1;
			mc =new Cdate();
		    yyyymmddHM = mc.today10c();
			prnJob.print();
			}
		catch (PrinterException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called once per page index by PrinterJob or PrintPreview. Each call recomputes the page
	 * count and the slot layout from scratch. A page shows the title, a header line with the time
	 * stamp, page number and the four search field values, the column titles, and then two printed
	 * lines per table row.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex)throws PrinterException {
		g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
		int wPage = 0;
		int hPage = 0;
        if (pf.getOrientation()==PageFormat.PORTRAIT) {
			wPage = (int) pf.getImageableWidth();
			hPage = (int) pf.getImageableHeight();
		}
		else {
			wPage = (int) pf.getImageableWidth();
			// In landscape the usable width is widened by half, and the clip is set to match. For
			// example, an imageable width of 806 becomes 806+403 = 1209, so text drawn past 806 is
			// not cut off by the clip.
			wPage=wPage+wPage/2;
			hPage = (int) pf.getImageableHeight();
			g.setClip(0,0, wPage, hPage);
		}
        
		int y = 0;
		int yShift = 0;
		g.setFont(mfont);
		g.setColor(Color.black);
		Font newFont = g.getFont();
		// yShift here is only the top space, the title ascent plus a 20-point gap, used to work
		// out how many rows fit on a page.
		yShift+=g.getFontMetrics().getAscent();

		yShift+=20;
		m_table.getFont().deriveFont(Font.BOLD);
		FontMetrics hdrFontMetrics = g.getFontMetrics();
		
		g.setFont(m_table.getFont());
		FontMetrics fmx=g.getFontMetrics();
		g.setFont(mfont);
		// One printed line takes 1.1 times the table font height, never less than 10 points.
		double dy=fmx.getHeight()*1.1;
		if (dy<10) dy=10;
		// two printed lines per table row
		int rowsPerPage = (hPage-yShift)/(int)dy/2;
		
		// For example, if hPage is 559, yShift is 30 and dy is 13, then 529/13 = 40 lines, which
		// gives 20 rows per page. With 45 rows, ceil(45/20) gives 3 pages, and any index of 3 or
		// more is reported as missing.
		m_maxNumPage = Math.max(1, (int)Math.ceil((double)m_table.getRowCount()/rowsPerPage));
		if (pageIndex>=m_maxNumPage)
			return Printable.NO_SUCH_PAGE;

		y=0;
		
		g.setFont(m_title.getFont());
		g.setColor(Color.black);
		newFont = g.getFont();
		// The title is drawn from the current label text, which retrieveData resets after each
		// search.
		y+=g.getFontMetrics().getAscent();
		
		g.drawString(m_title.getText(), 0, y);
	    y+=20;
		
		m_table.getFont().deriveFont(Font.BOLD);
		FontMetrics hdrFontMetrics1 = g.getFontMetrics();	
		TableColumnModel colModel = m_table.getColumnModel();
		int nColumns = colModel.getColumnCount();
		
		
		// x holds one left edge per print slot, sized to the column count. Only slots 0 to 17 are
		// used by m_columns, so slots 18 to 20 stay 0 wide and add only the 3-point gap.
		int x[] = new int[m_columns.length];
		x[0] = 0;
		
		y += hdrFontMetrics1.getAscent();
		
		g.setFont(m_table.getFont());
		FontMetrics fm=g.getFontMetrics();			
		// adjust font size
	    g.setFont(new Font("新細明體", Font.PLAIN, 9));
	    // From here on, yShift is the line step for the table font's height, while the text itself
	    // is drawn in 9-point type.
	    yShift = fm.getHeight();
		
		TableModel tableModel = m_table.getModel();
		// Rows from ind0 up to but not including ind1 go on this page. For example, with 20 rows
		// per page and 45 rows, page index 2 prints rows 40 to 44.
		int ind0 = pageIndex*rowsPerPage;
		int ind1 = Math.min(m_table.getRowCount(), ind0+rowsPerPage);

		
		// Page numbers start at 1. The header items sit at fixed x positions, so a long search
		// value can run into the next item.
		String pp=String.valueOf(pageIndex+1);
		g.drawString("印表日期:"+yyyymmddHM, 0, y);
		g.drawString("-"+":"+pp, 140, y);		
		g.drawString("家號:"+m_ftxtss1.t.getText(), 160, y);
		g.drawString("姓名:"+m_ftxtss2.t.getText(), 240, y);
		g.drawString("電話:"+m_ftxtss3.t.getText(), 320, y);
		g.drawString("地址:"+m_ftxtss4.t.getText(), 400, y);
		
		y+=yShift;
		
		// Width of the widest text found so far for each slot, measured in the 9-point font.
		int maxTxt[] = new int[m_columns.length];
		int row=0;
		
		// The header pass starts each used slot at the width of a column title.
		for (int k = 0; k < nColumns; k++) {
			int modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
			TableColumn column = colModel.getColumn(k);
			int width = column.getWidth();
			int pwidth = m_columns[modelIndex].m_pwidth;	
			String value = (String)column.getIdentifier();
			int prow = m_columns[modelIndex].m_prow;	
			int pcol = m_columns[modelIndex].m_pcol;
			int w2 = g.getFontMetrics(g.getFont()).stringWidth(value);
			if (m_columns[pcol].m_prow==2) {
				// maxTxt holds the widest text per print slot over the headers and this page's
				// rows, so slot widths can differ from page to page.
				if (w2>maxTxt[pcol]) maxTxt[pcol]=w2;} else maxTxt[pcol]=w2;
			
		   }
		
		 // Widens each slot to the widest value among this page's rows only. As a result, the same
		 // column can start at a different x on different pages.
		 for (row = ind0; row < ind1; row++) {
			 
			 for (int k = 0; k < nColumns; k++) {
			 		
			 		int modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
			 		Object obj = m_data.getValueAt(row, modelIndex);
					String value = obj.toString();
				
					int prow = m_columns[modelIndex].m_prow;
					int pcol = m_columns[modelIndex].m_pcol;
					int w2 = g.getFontMetrics(g.getFont()).stringWidth(value);
					
				if (w2>maxTxt[pcol]) maxTxt[pcol]=w2;
					
			 }
			}

		// Each slot starts 3 points after the previous slot's widest text. For example, if
		// maxTxt[0] is 12 and maxTxt[1] is 40, then x[1] is 15 and x[2] is 58.
		for (int s = 0; s+1 < x.length; s++) x[s+1] = x[s] + maxTxt[s]+3;

		// Draws the titles in view order. A title of a line-2 column goes one line lower, in the
		// same slot as its line-1 partner.
		for (int k = 0; k < nColumns; k++) {
			int modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
			TableColumn column = colModel.getColumn(k);
			int width = column.getWidth();
			int pwidth = m_columns[modelIndex].m_pwidth;	
			int prow = m_columns[modelIndex].m_prow;	
			int pcol = m_columns[modelIndex].m_pcol;		
			int w0 = maxTxt[pcol];
		    String value=(String)column.getIdentifier();
		    int xx=x[pcol];
		    // Every entry in m_columns is JLabel.LEFT, so this right-alignment branch takes effect
		    // only if a column is given JLabel.RIGHT.
		    if (m_columns[pcol].m_alignment==JLabel.RIGHT) {
				int wstr=g.getFontMetrics(g.getFont()).stringWidth(value);
		        int cw = m_columns[pcol].m_pwidth;
		        int sw = maxTxt[pcol];
		   	    xx=x[pcol]+w0-wstr;
		    }			
			if (prow==2)
			g.drawString(value, xx, y+yShift);
			else
			g.drawString(value, xx, y);
		}
	
		row=0;
		
		// Each row first moves down two lines. Its line-1 values print at y and its line-2 values
		// at y+yShift.
		for (row = ind0; row < ind1; row++) {
			y += 2*yShift;
			for (int k = 0; k < nColumns; k++) {
				int modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
				
				Object obj = m_data.getValueAt(row, modelIndex);
					
					String value = obj.toString();

				
				// Cells holding ColorData print in their own colour; any other value resets the
				// colour to black.
				if (obj instanceof ColorData) {
					ColorData cdata = (ColorData) obj;
					g.setColor(cdata.m_color);
				}
				else
					g.setColor(Color.black);
				
			    int prow = m_columns[modelIndex].m_prow;
			    int pcol = m_columns[modelIndex].m_pcol;
			    int xx=x[pcol];
			    if (m_columns[pcol].m_alignment==JLabel.RIGHT) {
				int wstr=g.getFontMetrics(g.getFont()).stringWidth(value);
		        int cw = m_columns[pcol].m_pwidth;
		        int sw = maxTxt[pcol];
		   	    xx=x[pcol]+sw-wstr;
			    }
			   
				if (prow==2) 
				g.drawString(value, xx, y+yShift);
				else
				g.drawString(value, xx, y);
			}
			
			// separator line where the family number changes
			int modelIndex1 = m_table.getColumnModel().getColumn(nColumns-1).getModelIndex();
			// The separator test always reads model column 1, the family number, whatever columns
			// are visible. On the last row, row+1 is out of range and getValueAt returns "", so a
			// line is drawn unless that family number is itself empty.
			Object obj1 = m_data.getValueAt(row, 1);
			
			int prow1 = m_columns[modelIndex1].m_prow;
			int pcol1 = x.length-1; // the line ends at the last slot's end, whatever column is last
			int lastWidth = maxTxt[pcol1];
			boolean yn=false;
			if ((row+1)>m_table.getRowCount()) yn=true; else {
			  Object obj2 = m_data.getValueAt(row+1, 1);
			  if (!obj1.toString().equals(obj2.toString())) yn=true;
			  
		     }
			if (yn) g.drawLine(x[0], y+yShift+5, x[pcol1]+lastWidth, y+yShift+5);
				
		}
		
		System.gc();
		return Printable.PAGE_EXISTS;
      }

    /**
     * Writes a standalone HTML page to the chosen file: a one-row table with the time stamp and
     * the four search values, then a table of visible column titles and all rows. Nothing is
     * written if the dialog is cancelled, and an IOException is only printed to the console.
     */
    public void saveHtml() {
		int option = myFileChooser.showSaveDialog(this);
		if (option == JFileChooser.APPROVE_OPTION) {
			mc =new Cdate();
	        yyyymmddHM = mc.today10c();
			try {
				File myFile = myFileChooser.getSelectedFile();
				PrintWriter out = new PrintWriter(new BufferedWriter(
						new FileWriter(myFile.getAbsolutePath())));				
				out.write("<html><body>");
				
				out.write("<table border = 1><tr>");
				out.write("<td>");
				out.write("印表日期:"+yyyymmddHM);
				out.write("</td>");
				out.write("<td>");
				out.write("家號:"+m_ftxtss1.t.getText());
				out.write("</td>");
				out.write("<td>");
				out.write("姓名:"+m_ftxtss2.t.getText());
				out.write("</td>");
				out.write("<td>");
				out.write("電話:"+m_ftxtss3.t.getText());
				out.write("</td>");
				out.write("<td>");
				out.write("地址:"+m_ftxtss4.t.getText());
				out.write("</td>");				
				out.write("</tr>");
				out.write("</table>");
				
				//===标题====
				out.write("<table border = 1><tr>");
				TableColumnModel colModel = m_table.getColumnModel();
				int nColumns = colModel.getColumnCount();
				// Titles and cells follow view order, because model indices are looked up through
				// the column model.
				for (int k = 0; k < nColumns; k++) {
					TableColumn column = colModel.getColumn(k);
					String value = (String)column.getIdentifier();
					out.write("<td>"+value+"</td>");
				}
				out.write("</tr>");
				
				//===数据=====
				TableModel tableModel = m_table.getModel();
				int ind0 = 0;
				int ind1 = m_table.getRowCount();

				for (int i = ind0; i < ind1; i++) {
					out.write("<tr>");
					for (int k = 0; k < nColumns; k++) {
						int modelIndex = m_table.getColumnModel().getColumn(k).getModelIndex();
						Object obj = m_data.getValueAt(i, modelIndex);
						String value = "";
						// A null cell value is written as an empty cell.
						if (obj != null)
						    value = obj.toString();
						out.write("<td>"+value+"</td>");
					}
					out.write("</tr>");
			   }

				out.write("</table></body></html>");
				out.close();
			} catch (IOException ex) {
				System.out.println("Can not access file."+ex);
			}
       }
		
    }	
	/**
	 * Queues the search on the Swing event thread, so it runs after pending UI events. The query,
	 * the cursor changes and the table refresh all happen on that thread. Any failure is shown in
	 * an error dialog, and the title and table are refreshed either way.
	 */
	public void retrieveData() {
	
		Runnable runner = new Runnable() {
			public void run() {
	
	
				SimpleDateFormat frm = new SimpleDateFormat("MM/dd/yyyy");
	            String ds = frm.format(m_data.m_date);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				try {
					int sele = 0;
					try {
						sele = Integer.parseInt(m_ftxtss3.t.getText());
					} catch (Exception ex) {
						sele = 0;
					}
					// Field 1 fills the family-number filter, field 2 the name, field 3 both phone
					// filters and field 4 the address. The father and mother filters are passed as
					// "" so they match any non-null value.
					m_data.retrieveData(
							m_ftxtss1.t.getText(),
							m_ftxtss2.t.getText(),
							m_ftxtss3.getText(),
							m_ftxtss4.getText(),
							"","","");
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(Ekk4013.this, "Error retrieving data:\n" + ex.getMessage(),"Error", JOptionPane.ERROR_MESSAGE);
				}

				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				m_title.setText(m_data.getTitle());
				// retrieveData changes the vector without firing model events, so this call is
				// what makes the table show the new rows.
				m_table.tableChanged(new TableModelEvent(m_data));
			}
		};
		SwingUtilities.invokeLater(runner);
	}
	
	/**
	 * Run on its own, closing the window ends the program instead of only disposing the frame.
	 */
	public static void main(String argv[]) {
		Ekk4013 frame = new Ekk4013();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(800, 600);
		frame.setVisible(true);
	}
	
	/**
	 * Each relation button reads fields from the selected row and runs a new search with them. The
	 * columns used are 1 family number, 5 name, 7 sex, 9 spouse, 10 father and 11 mother. Without
	 * a selected row nothing happens, and any exception is shown in a dialog.
	 */
	public void actionPerformed(ActionEvent e) {
	
		int w0=0;
		int w1=0;
		int w2=0;
		int w3=0;
		int w4=0;
		
		String ss1 = "";
		String ss2= "";
		String ss3= "";	
								
		Object obj=e.getSource();
		try{
		if (obj==m_butself)	{
		  int k=0;
		  System.out.println(">1>"+m_table.getSelectedRow()); 	 		
		  k=m_table.getSelectedRow();
		  // A selected view row can index the model directly, because sorting reorders the model's
		  // vector and the table has no row sorter.
		  if (k!=-1) {	 	        
            String idno1 = m_data.getValueAt(k, 5).toString();
            System.out.println(">2>"+idno1);  
            // An empty name would become "%%" and match everyone, so the search is skipped and the
            // current rows stay.
            if (!idno1.equals("")) { 
            m_data.retrieveData("",idno1,"","","","",""); 
		    } 	   					  	  		  	 
            m_table.tableChanged(new TableModelEvent(m_data));
		    m_table.repaint();
		}
		}
		
		if (obj==m_butfamily)	{
		  int k=0;
		  System.out.println(">1>"+m_table.getSelectedRow()); 	 		
		  k=m_table.getSelectedRow();
		  if (k!=-1) {	 	        
            String idno1 = m_data.getValueAt(k, 1).toString();
            System.out.println(">2>"+idno1);  
            // There is no empty check here, so an empty family number matches every member whose
            // family number is not NULL.
            m_data.retrieveData(idno1,"","","","","",""); 
            m_table.tableChanged(new TableModelEvent(m_data));
		    m_table.repaint();
		}
		}		
		
		
		if (obj==m_butson)	{
		  int k=0;
		  k=m_table.getSelectedRow();
		  if (k!=-1) {	 	        
            String idno1 = m_data.getValueAt(k, 5).toString();
            String idno2 = m_data.getValueAt(k, 9).toString();
            String sex1= m_data.getValueAt(k, 7).toString();
            // Children are found by their father and mother names. For a male member, his own name
            // is the father filter and his spouse's name the mother filter; for a female member
            // the two swap. For any other sex value no search runs.
            if (sex1.equals("男")) {
              if (!idno1.equals("") || !idno2.equals("")) { 
              m_data.retrieveData("","","","",idno1,idno2,""); 
              }
             } else
              if (sex1.equals("女")) {
                if (!idno1.equals("") || !idno2.equals("")) {  
                m_data.retrieveData("","","","",idno2,idno1,"");
                }
              } 
            m_table.tableChanged(new TableModelEvent(m_data));
		    m_table.repaint();
		}
		}
		
		// Searches members whose name contains the selected row's father name.
		if (obj==m_butfath)	{
		  int k=0;
		  System.out.println(">1>"+m_table.getSelectedRow()); 	 		
		  k=m_table.getSelectedRow();
		  if (k!=-1) {	 	        
            String idno1 = m_data.getValueAt(k, 10).toString();
            System.out.println(">2>"+idno1); 
            if (!idno1.equals("")) {   
            m_data.retrieveData("",idno1,"","","","","");    
            }
            m_table.tableChanged(new TableModelEvent(m_data));
		    m_table.repaint();
		}
		}
		
		// Searches members whose name contains the selected row's mother name.
		if (obj==m_butmonth)	{
		  int k=0;
		  k=m_table.getSelectedRow();
		  if (k!=-1) {	 	        
            String idno1 = m_data.getValueAt(k, 11).toString();
            if (!idno1.equals("")) { 
            m_data.retrieveData("",idno1,"","","","","");   
            } 
            m_table.tableChanged(new TableModelEvent(m_data));
		    m_table.repaint();
		}
		}
		
		// Siblings share the father and mother names. If one of the two is empty it becomes "%%",
		// so only the other name narrows the result.
		if (obj==m_butbroth)	{
		  int k=0;
		  k=m_table.getSelectedRow();
		  if (k!=-1) {	 	        
            String idno1 = m_data.getValueAt(k, 10).toString();
            String idno2 = m_data.getValueAt(k, 11).toString();
            if (!idno1.equals("") || !idno2.equals("")) { 
            m_data.retrieveData("","","","",idno1,idno2,"");    
            }
            m_table.tableChanged(new TableModelEvent(m_data));
		    m_table.repaint();
		}
		}
		
		// Searches members whose name contains the selected row's spouse name.
		if (obj==m_butmarry)	{
		  int k=0;
		  k=m_table.getSelectedRow();
		  if (k!=-1) {	 	        
            String idno1 = m_data.getValueAt(k, 9).toString();
            if (!idno1.equals("")){ 
            m_data.retrieveData("",idno1,"","","","","");    
            }
            m_table.tableChanged(new TableModelEvent(m_data));
		    m_table.repaint();
		}
		}
		
		// Two steps. First the father is looked up by name. Then row 0 of that result gives the
		// father's own father and mother, whose children are listed. The rows are emptied first,
		// so when the first search finds nothing the list stays empty.
		if (obj==m_butfathbroth)	{
		  int k=0;
		  System.out.println(">1>"+m_table.getSelectedRow()); 	 		
		  k=m_table.getSelectedRow();
		  if (k!=-1) {	 	        
            String idno1 = m_data.getValueAt(k, 10).toString();
            System.out.println(">2>"+idno1);  
            // Emptying the rows first means that when the father's name is empty, row 0 reads as
            // "" and the second search is skipped.
            m_data.setDefaultData();
            if (!idno1.equals("")){ 
            m_data.retrieveData("",idno1,"","","","","");    
            }
            
            // If the first search matched several members, only the first row in family and member
            // order is taken as the father.
            idno1 = m_data.getValueAt(0, 10).toString();
            System.out.println(">3>"+idno1);              
            String idno2 = m_data.getValueAt(0, 11).toString();
            System.out.println(">4>"+idno2);              
            
            if (!idno1.equals("") || !idno2.equals("")){ 
            m_data.retrieveData("","","","",idno1,idno2,"");    
            }
            
            m_table.tableChanged(new TableModelEvent(m_data));
		    m_table.repaint();
		}
		}
		
		if (obj==m_butmonthbroth)	{
		  int k=0;
		  System.out.println(">1>"+m_table.getSelectedRow()); 	 		
		  k=m_table.getSelectedRow();
		  if (k!=-1) {	 	        
            String idno1 = m_data.getValueAt(k, 11).toString();
            System.out.println(">2>"+idno1);  
            m_data.setDefaultData();
             if (!idno1.equals("")){ 
            m_data.retrieveData("",idno1,"","","","","");    
            }
            
            // These are columns 10 and 11 of the mother's own row, her father and mother, so the
            // second search lists her siblings.
            idno1 = m_data.getValueAt(0, 10).toString();
            System.out.println(">3>"+idno1);              
            String idno2 = m_data.getValueAt(0, 11).toString();
            System.out.println(">4>"+idno2);              
            if (!idno1.equals("") || !idno2.equals("")){
            m_data.retrieveData("","","","",idno1,idno2,"");    
            }
             
            m_table.tableChanged(new TableModelEvent(m_data));
		    m_table.repaint();
		}
		}

		} catch (Exception ex) {
					JOptionPane.showMessageDialog(Ekk4013.this, "Error retrieving data:\n" + ex.getMessage(),"Error", JOptionPane.ERROR_MESSAGE);
                }		        									
	} 
	
	
  /**
   * Static description of one column. m_width is the screen width, m_alignment is used both on
   * screen and in print, and m_prow and m_pcol place the column on the printed page.
   */
  class ColumnData {

    public String m_title;
    public int m_width;
    public int m_alignment;
    public int  m_pwidth;
    public String m_fmt;
    public int m_prow;
    public int m_pcol;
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
	 * Table model backed by a Vector of StockData. Rows change only through retrieveData,
	 * setDefaultData and delRow, and only delRow fires a model event itself. As a
	 * TableColumnModelListener it keeps m_columnsCount equal to the number of visible columns.
	 */
	class StockTableData extends AbstractTableModel implements TableColumnModelListener {	
			protected SimpleDateFormat m_frm;
			protected NumberFormat     m_volumeFormat;
			protected Vector           m_vector;
			protected Date             m_date;
			protected String           m_date2;
			/**
			 * Sort arrows that getColumnIcon hands to the header labels.
			 */
			public ImageIcon COLUMN_UP = new ImageIcon("SortUp.gif");
			public ImageIcon COLUMN_DOWN = new ImageIcon("SortDown.gif");
			/**
			 * Starts at the full column count and is then kept in step by columnAdded and
			 * columnRemoved.
			 */
			protected int m_columnsCount = m_columns.length;
			public int    m_sortCol = 0;
			public boolean  m_sortAsc = true;
				
			/**
			 * Seven placeholders, in this order: family number, name, home phone, mobile phone,
			 * address, father name and mother name. The left joins keep members who have no
			 * extension, type, sex, baptism or confirmation record, with ifnull turning the
			 * missing names into ''. A row whose filtered column is NULL never matches, even with
			 * an empty filter, because LIKE on NULL is not true. Results come ordered by family
			 * number, family extension and member number.
			 */
			static final String QUERY0 ="select m.familyno,m.dieyn, "+
			" m.membno, ifnull(f.famextna,'') famextna, m.membna,"+
			" ifnull(t.typena,'') typena, m.birthdate"+
			" ,m.marryname,m.fathername,m.monthname"+
			" ,ifnull(bc.churchna,'') churchna1"+
			",ifnull(cc.churchna,'') churchna2"+
			" ,ifnull(b.baptdate,'') baptdate"+
			",ifnull(b.baptname,'') baptname"+
			" ,ifnull(c.confdate,'') confdate"+
			",ifnull(c.confname,'') confname"+
			", m.htel, ifnull(s.sexna,'') sexna, m.caddr, m.mobil"+
			" from membf m"+
			" left join famextf f on f.famextno = m.famextno "+
			" left join typef t on t.typeno = m.typeno "+
			" left join sexf s on s.sexno = m.sexno "+
			" left join baptf b on b.membno = m.membno"+
			" left join conff c on c.membno = m.membno"+
			" left join churchf bc on bc.churchno = b.churchno"+
			" left join churchf cc on cc.churchno = c.churchno"+
			" where ( m.familyno like ? ) and ( m.membna like ? ) "+
		 	" and ( (m.htel like ?) or (m.mobil like ?) )"+
			" and ( m.caddr like ?  ) "+
			"  and ( (m.fathername like ?) and (m.monthname like ?))"+
			"   order by m.familyno, m.famextno, m.membno ";
				
		/**
		 * The number format is set up with grouping and no fraction digits.
		 */
		public StockTableData() {
			m_frm = new SimpleDateFormat("MM/dd/yyyy");
			m_volumeFormat = NumberFormat.getInstance();
	        m_volumeFormat.setGroupingUsed(true);
			m_volumeFormat.setMaximumFractionDigits(0);
			m_vector = new Vector();

			setDefaultData();
		}

		/**
		 * Sets m_date from a fixed literal, or to null if parsing fails, and then empties the
		 * rows. Sorting an empty vector does nothing.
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

		public int getColumnCount() {
			return m_columnsCount;
		}

		public String getColumnName(int column) {
		    return m_columns[column].m_title;
		}

		/**
		 * Only the current sort column gets an arrow, up for ascending and down for descending.
		 * When m_sortCol is -1, no column has one.
		 */
		public Icon getColumnIcon(int column) {
			if (column == m_sortCol)
				return m_sortAsc ? COLUMN_UP : COLUMN_DOWN;
			else
			    return null;
		}

		public boolean isCellEditable(int nRow, int nCol) {
			return false;
		}
		/**
		 * Indices out of range are ignored. Listeners are told about the one removed row.
		 */
		public void delRow(int row) {
			if (row < 0 || row >= getRowCount())
				return;
			StockData stock = (StockData) m_vector.elementAt(row);
			m_vector.remove(row);
			fireTableRowsDeleted(row, row);
		}
		
		/**
		 * A row index out of range gives "" instead of an exception, which the printed separator
		 * test and the relation buttons rely on. Column numbers follow the order of m_columns.
		 */
		public Object getValueAt(int nRow, int nCol) {
		
			if (nRow < 0 || nRow >= getRowCount())
				return "";
			DecimalFormat df=new DecimalFormat("#########0.00");
			StockData row = (StockData) m_vector.elementAt(nRow);
			switch (nCol) {
				
				// The sequence column is not stored; it is the 1-based position in the current
				// vector, so it renumbers after every sort or delete.
				case 0: return String.valueOf(nRow+1);				
				case 1: return row.m_familyno;	
			    case 2: return row.m_famextna;  
			    case 3: return row.m_dieyn;	
			    case 4: return row.m_membno;	  			    				
			 	case 5: return row.m_membna;	
			 	case 6: return row.m_typena;	  			
			 	case 7: return row.m_sexna;	 
			 	case 8: return row.m_birthdate;
		    	case 9: return row.m_marryname;
			 	case 10: return row.m_fathername;	
			 	case 11: return row.m_monthname;
			 	case 12: return row.m_churchna1;	
			 	case 13: return row.m_baptdate;	
     		 	case 14: return row.m_baptname;
			 	case 15: return row.m_churchna2;
			 	case 16: return row.m_confdate;
			 	case 17: return row.m_confname;
			 	case 18: return row.m_htel;	
			 	case 19: return row.m_mobil;
			 	case 20: return row.m_caddr;			 		 	         
		     }
			return "";
		}
	
		public String getTitle() {
			return mtit;
		}
		
		/**
		 * Sorts the vector in place by the current column and direction. Callers must refresh the
		 * table afterwards.
		 */
		public void sortData() {
			Collections.sort(m_vector, new StockComparator(m_sortCol, m_sortAsc));
		}		
		
		/**
		 * famno is the family number, name the member name, and tel a phone number matched against
		 * home or mobile phone. addr is the address, father the father's name and mother the mother's
		 * name; spare is not used. Only famno to addr are replaced when null, so father and mother must
		 * not be null.
		 */
		public void retrieveData(String famno, String name, String tel, String addr, 
								String father, String mother, String spare)
				throws SQLException, ClassNotFoundException {
			// Binds each filter as a contains-match ("%value%" after trimming), runs the query,
			// and on the first result row swaps in a new vector. Rows are added in SQL order and
			// are not re-sorted. No model event is fired here.
			PreparedStatement select = null;
			ResultSet result = null;
			try {
				Cdate mc = new Cdate();
			
				String query="";
				query=QUERY0;
				select = DBSingleton.getDBConnect().prepareStatement(query);
				
				if (famno == null) famno ="";
				if (name == null) name ="";
				if (tel == null) tel ="";
				if (addr == null) addr ="";
				
				// The phone value is bound to both phone placeholders, so it matches either the
				// home or the mobile number.
				select.setString(1, "%"+famno.trim()+"%");
				select.setString(2, "%"+name.trim()+"%");
				select.setString(3, "%"+tel.trim()+"%");
				select.setString(4, "%"+tel.trim()+"%");
				select.setString(5, "%"+addr.trim()+"%");	
				select.setString(6, "%"+father.trim()+"%");	
				select.setString(7, "%"+mother.trim()+"%");	
				// the previous rows are replaced only when the query returns data
				boolean yn=true;
				result = select.executeQuery();				
				while (result.next()) {
					if (yn) {m_vector = new Vector();yn=false;}
					
					// Only dieyn, birthdate, marryname, htel and mobil are turned from NULL into
					// "". The other columns either come through ifnull in the query or are passed
					// on as returned.
					String dieyn= result.getString("dieyn");							
					if (result.wasNull()) dieyn = "";
					String familyno= result.getString("familyno");					
					String famextna= result.getString("famextna");	
					String membno= result.getString("membno");	
					String membna= result.getString("membna");
					String typena= result.getString("typena");	
					String sexna= result.getString("sexna");	
					String birthdate= result.getString("birthdate");	
					if (result.wasNull()) birthdate = "";
					String marryname= result.getString("marryname");
					if (result.wasNull()) marryname = "";
					String fathername= result.getString("fathername");
					String monthname= result.getString("monthname");								
					String churchna1= result.getString("churchna1");	
					String baptdate= result.getString("baptdate");			
		    	    String baptname= result.getString("baptname");					
					String churchna2= result.getString("churchna2");	
					String confdate= result.getString("confdate");			
		    	    String confname= result.getString("confname");					
					
					
					String htel= result.getString("htel");				
					if (result.wasNull()) htel = "";
					String mobil= result.getString("mobil");				
					if (result.wasNull()) mobil = "";
					String caddr= result.getString("caddr");	
					       
					 // All arguments are Strings, so this order must match the StockData
					 // constructor exactly; a swap would still compile.
					 m_vector.addElement(new StockData (
					           familyno, famextna, dieyn, membno, membna, typena, sexna,
					           birthdate, marryname, fathername, monthname, churchna1, 
					           baptdate,baptname, churchna2, confdate, confname, htel,
					           mobil, caddr));
                           
                     
		               }
	
			} catch (Exception e) {
				// The error is logged and thrown again, so callers can show the message. The
				// finally block closes the statement whether the query succeeds or fails.
				e.printStackTrace();
				throw e;
			} finally {
				if (select != null)
					select.close();
			}
			
		}
		  
		
		//交換欄位: 隱形開始--------
		public void columnAdded(TableColumnModelEvent e) {
			m_columnsCount++;
		}

		/**
		 * If the sort column's index is now at or beyond the count, sorting is switched off with
		 * -1. For example, with 20 columns left, a sort on model column 20 is dropped.
		 */
		public void columnRemoved(TableColumnModelEvent e) {
			m_columnsCount--;
			if (m_sortCol >= m_columnsCount)
				m_sortCol = -1;
		}

		public void columnMoved(TableColumnModelEvent e) {}

		public void columnMarginChanged(ChangeEvent e) {}

		public void columnSelectionChanged(ListSelectionEvent e) {}
		//-交換欄位: 隱形結束-------
	}
	/**
	 * One member row as read by retrieveData. Every field is a String and is read directly by
	 * getValueAt and StockComparator.
	 */
	class StockData {
		
		public ImageIcon ICON_UP = new ImageIcon("ArrUp.gif");
		public ImageIcon ICON_DOWN = new ImageIcon("ArrDown.gif");
		public ImageIcon ICON_BLANK = new ImageIcon("blank.gif");
		
		public String     m_familyno;
		public String     m_famextna;
		public String     m_dieyn;
		public String     m_membno;
		public String     m_membna;
		public String     m_typena;
		public String     m_sexna;
		public String     m_birthdate;
		public String     m_marryname;
		
		public String     m_fathername;
		public String     m_monthname;
		
		public String     m_htel;
		public String     m_mobil;
		public String     m_caddr;			
	
		public String     m_churchna1;
		public String     m_baptdate;
		public String     m_baptname;
		public String     m_churchna2;
		public String     m_confdate;
		public String     m_confname;
		
		/**
		 * The parameter order differs from the field declaration order; retrieveData passes values
		 * in this parameter order.
		 */
		public StockData(String familyno, String famextna, String dieyn,
		String membno, String membna, String typena, String sexna,
		String birthdate, String marryname,
		String fathername, String monthname, String churchna1, 
		String baptdate, String baptname, String churchna2,
		String confdate, String confname, String htel, String mobil, String caddr) {
			m_familyno = familyno;
			m_famextna = famextna;	
			m_dieyn = dieyn;			
			m_membno = membno;	
			m_membna = membna;
			m_typena = typena;
		
			m_sexna = sexna;
			m_htel = htel;
			m_mobil=mobil;
			m_caddr=caddr;
			m_marryname = marryname;
			
			m_fathername = fathername;
			m_monthname = monthname;
						
			m_churchna1=churchna1;
		    m_birthdate=birthdate;
		    
			m_baptdate=baptdate;
			m_baptname=baptname;
			m_churchna2=churchna2;
			m_confdate=confdate;
			m_confname=confname;			
		}

		/**
		 * Picks an arrow by sign: positive gives up, negative gives down, and zero gives blank.
		 */
		public ImageIcon getIcon(double dblValue) {
			return dblValue > 0 ? ICON_UP :
				(dblValue < 0 ? ICON_DOWN : ICON_BLANK);
		}
	}
	/**
	 * Pairs a value with a colour. ColoredTableCellRenderer and print both use that colour for the
	 * text.
	 */
	class ColorData {
		public Color  m_color;		 
		public Object m_data;

		public Color GREEN = new Color(0,128,0);
		public Color RED = Color.red;

		public ColorData(Color color, Object data) {
			m_color = color;
			m_data = data;
		}

		/**
		 * Zero and positive values are green (0,128,0) and negative values red; for example, 0.0
		 * gives green.
		 */
		public ColorData(Double dbl) {
			m_color = (dbl.doubleValue() >= 0) ? GREEN : RED;
			m_data = dbl;
		}

		public String toString() {
			return m_data.toString();
		}
	}
	/**
	 * Pairs a value with an icon for ColoredTableCellRenderer; the text shown comes from the
	 * value's toString.
	 */
	class IconData {
		public ImageIcon  m_icon;
		public Object     m_data;

		public IconData(ImageIcon icon, Object data) {
			m_icon = icon;
			m_data = data;
		}

		public String toString() {
			return m_data.toString();
		}
	}

	/**
	 * Orders StockData by one field, with a plain String compareTo per model column, and reverses
	 * the result for descending order.
	 */
	class StockComparator implements Comparator {
		protected int     m_sortCol;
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
			// Model column 0 and -1 have no case, so every pair compares equal. Collections.sort
			// is stable, so the rows keep their current order.
			switch (m_sortCol) {
				case 1:
					result = s1.m_familyno.compareTo(s2.m_familyno);
					break;
				case 2:
					result = s1.m_famextna.compareTo(s2.m_famextna);
					break;
				case 3:
					result = s1.m_dieyn.compareTo(s2.m_dieyn);
					break;
				case 4:
					result = s1.m_membno.compareTo(s2.m_membno);
					break;
				case 5:
					result = s1.m_membna.compareTo(s2.m_membna);
					break;
				case 6:
					result = s1.m_typena.compareTo(s2.m_typena);
					break;
				case 7:
					result = s1.m_sexna.compareTo(s2.m_sexna);
					break;
				case 8:
				 	result = s1.m_birthdate.compareTo(s2.m_birthdate);
					break;
				case 9:
					result = s1.m_marryname.compareTo(s2.m_marryname);
					break;
				case 10:
					result = s1.m_fathername.compareTo(s2.m_fathername);
					break;
				case 11:
		 	                 result = s1.m_monthname.compareTo(s2.m_monthname);
					break;
				case 12:
					result = s1.m_churchna1.compareTo(s2.m_churchna1);
					break;
				case 13:
					result = s1.m_baptdate.compareTo(s2.m_baptdate);							
					break;
				case 14:
					result = s1.m_baptname.compareTo(s2.m_baptname);							
					break;		 	        	 					
				case 15:
					result = s1.m_churchna2.compareTo(s2.m_churchna2);
					break;
				case 16:
					result = s1.m_confdate.compareTo(s2.m_confdate);					
					break;
				case 17:
					result = s1.m_confname.compareTo(s2.m_confname);				
					break;
				case 18: //聯絡電話
					result = s1.m_htel.compareTo(s2.m_htel);				
					break;
				case 19:
					result = s1.m_mobil.compareTo(s2.m_mobil);
					break;	
				case 20: //聯絡地址,LEFT
					result = s1.m_caddr.compareTo(s2.m_caddr);
					break;				
			}
			// Descending order simply negates the ascending result.
			if (!m_sortAsc)
				result = -result;
			return result;
		}

		/**
		 * Two comparators are equal when they sort the same column in the same direction.
		 */
		public boolean equals(Object obj) {
			if (obj instanceof StockComparator) {
				StockComparator compObj = (StockComparator) obj;
				return (compObj.m_sortCol == m_sortCol) && (compObj.m_sortAsc == m_sortAsc);
			}
			return false;
		}
	}

	/**
	 * ColorData sets the text colour and IconData sets the icon; any other value falls back to the
	 * default renderer.
	 */
	class ColoredTableCellRenderer extends DefaultTableCellRenderer {
		public void setValue(Object value) {
			if (value instanceof ColorData) {
				ColorData cvalue = (ColorData)value;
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
	 * Hides or shows one TableColumn when its view-menu checkbox is toggled. It keeps a reference
	 * to the TableColumn object, so the same column, with its renderer and width, is put back.
	 */
	class ColumnKeeper implements ActionListener {
		protected TableColumn m_column;
		protected ColumnData  m_colData;

		public ColumnKeeper(TableColumn column, ColumnData colData) {
			m_column = column;
			m_colData = colData;
		}

		public void actionPerformed(ActionEvent e) {
			// The cast works because the header renderer comes from createDefaultRenderer.
			// Clearing the icon keeps a stale sort arrow from coming back with the column.
			JLabel label = (JLabel) m_column.getHeaderRenderer();
			label.setIcon(null);
			JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
			TableColumnModel colModel = m_table.getColumnModel();
			
			if (item.isSelected()) {
				// addColumn appends, so a column shown again goes at the right-hand end, not back
				// in its old place.
				colModel.addColumn(m_column);
			}
			else {
				colModel.removeColumn(m_column);
			}
			m_table.tableChanged(new TableModelEvent(m_data));
			m_table.repaint();
		}
	}


    /**
     * Records which column the query radio menu selected.
     */
    class ColumnKeeper2 implements ActionListener {
		protected int m_column;
		protected ColumnData  m_colData;

		public ColumnKeeper2(int column, ColumnData colData) {
			m_column = column;
			m_colData = colData;
		}

		public void actionPerformed(ActionEvent e) {
			JRadioButtonMenuItem item2 = (JRadioButtonMenuItem) e.getSource();
			TableColumnModel colModel = m_table.getColumnModel();
			
			if (item2.isSelected()) {
				m_k=m_column;
			}
			m_table.repaint();
		}
	}

	/**
	 * Sorts by the clicked column's model index. Clicking the current sort column flips the
	 * direction; clicking another column switches to it and keeps the direction. For example,
	 * sorted by family number ascending, a second click on it gives descending, and then clicking
	 * the name column sorts by name descending.
	 */
	class ColumnListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			TableColumnModel colModel = m_table.getColumnModel();
			int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			// A click on the header outside any column gives -1 and is ignored.
			if (columnModelIndex < 0)
				return;
			int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
			
			if (modelIndex < 0)
				return;
			if (m_data.m_sortCol == modelIndex)
				m_data.m_sortAsc = !m_data.m_sortAsc;
			else
				m_data.m_sortCol = modelIndex;
			
			// Resets the icon on every visible header, so only the new sort column shows an arrow.
			// The loop bound is the model's tracked visible count, which equals the column model's
			// count.
			for (int i = 0; i < m_data.getColumnCount(); i++) {
				TableColumn column = colModel.getColumn(i);
				JLabel hdr = (JLabel)column.getHeaderRenderer();
				int mInd=column.getModelIndex();
						hdr.setIcon(m_data.getColumnIcon(mInd));
				
				
			}
			
			m_table.getTableHeader().repaint();
						
			// Sorting the model's vector directly reorders the rows, which is why the relation
			// buttons can use view rows as model rows.
			m_data.sortData();
			m_table.tableChanged(new TableModelEvent(m_data));
			m_table.repaint();
		}
	}
}
