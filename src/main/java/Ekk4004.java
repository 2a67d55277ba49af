/*
 * Shows member-by-group records in a Swing table, filtered by five text fields and loaded from the
 * database through a shared connection, and can also print the rows or save them as HTML. The
 * retrieve menu item calls retrieveData, which queues StockTableData.retrieveData on the event
 * thread. That method runs QUERY0 with each filter wrapped in % and refills m_vector, and the
 * frame then refreshes the JTable. Header clicks change the model's sort column and direction and
 * re-sort m_vector. print() and saveHtml walk the visible columns in view order and map each one
 * back through its model index into m_columns and getValueAt. createMenuBar must run before
 * printing because it builds m_paper, and yyyymmddHM is stamped just before each print, preview or
 * save.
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

@SuppressWarnings("serial")
public class Ekk4004 extends JFrame implements Printable, FocusListener {
	Ffield fieldA;
	Ffield fieldB;
	ChainFileData1Way fileData0;
	ChainFileData2Way fileData2;
	ChainFileData2Way fileData3;
	ChainFileData2Way fileData4;
	
	ChainFileData2Way fileData5;
	ChainFileData2Way fileData6;
	
	FRecordSet recordSet1;
	FRecordSet recordSet2;
	FRecordSet recordSet3;
	FRecordSet recordSet4;
	FRecordSet recordSet5;
	FormClass3 groupField; /*group field*/
	FormClass3 familyField; /*family field*/
	FormClass3 nameField; /*name field*/
	FormClass3 phoneField; /*phone field*/
	FormClass3 zipField; /*zip field*/
	Date1Way chainDate1;
	Date1Way chainDate2;
	Chain1Way chainFile1;
	Chain1Way chainFile2;
	
	/**
	 * Used by print() to measure the top line when working out how many rows fit on a page.
	 */
	protected Font mfont = new Font("新細明體", Font.PLAIN, 10);
	protected QueryFunction1 queryCustno;
	protected JTable m_table;
	/**
	 * Table model and also a column-model listener, so its column count follows columns hidden or
	 * shown from the View menu.
	 */
	protected StockTableData m_data;
	/**
	 * Holds the text from m_data.getTitle(); it is drawn as the printed page heading and starts
	 * the preview window titles.
	 */
	protected JLabel m_title;

	/* default page size */
	final static int A4_WIDTH = 595;
	final static int A4_HEIGHT = 842;

	final static int LETTER_WIDTH = 612;
	final static int LETTER_HEIGHT = 792;
	final static int LETTER_HALF_WIDTH = 612;
	final static int LETTER_HALF_HEIGHT = 396;
	protected Cdate mc;
	/**
	 * Stamped from Cdate.today10c() just before print, preview or HTML save, because print() and
	 * saveHtml write it as the print date; if it were never set, the concatenation would show the
	 * text "null".
	 */
	protected String yyyymmddHM;

	final JFileChooser myFileChooser = new JFileChooser();
	
	/**
	 * Recomputed by every print() call from the row count and the rows that fit on a page;
	 * printData resets it to 1 first.
	 */
	protected int m_maxNumPage = 1;
	/**
	 * Model index picked in the third menu's radio group; 0 matches the item that starts selected.
	 */
	protected int m_selectedColumn = 0;

	/**
	 * Created and sized in createMenuBar, so printData and both previews rely on the menu bar
	 * having been built (the constructor does this).
	 */
	protected Paper m_paper;

	public final String mtit = "群體資料查詢" + getClass().getName();

	/**
	 * Indexed by model column 0..11; this order must match the cases in getValueAt and
	 * StockComparator. Each entry holds the title, the table width, the alignment, the print width
	 * and a format string. For example, entry 11 is 60 wide in the table and has a print width of
	 * 250.
	 */
	public final ColumnData m_columns[] = { 
			new ColumnData("序", 10, SwingConstants.LEFT, 25, ""),
			new ColumnData("團體", 20, SwingConstants.LEFT, 75, ""),
			new ColumnData("家號", 20, SwingConstants.LEFT, 50, ""),
			new ColumnData("稱呼", 10, SwingConstants.LEFT, 50, ""),
			new ColumnData("編號", 20, SwingConstants.LEFT, 50, ""),
			new ColumnData("姓名", 20, SwingConstants.LEFT, 50, ""),
			new ColumnData("性", 6, SwingConstants.LEFT, 25, ""),
			new ColumnData("生日", 10, SwingConstants.LEFT, 50, ""),
			new ColumnData("受洗日", 10, SwingConstants.LEFT, 50, ""),
			new ColumnData("堅振日", 10, SwingConstants.LEFT, 50, ""),
			new ColumnData("電話", 20, SwingConstants.LEFT, 50, ""),
			new ColumnData("地址", 60, SwingConstants.LEFT, 250, "") };

	/* Constructor */
	public Ekk4004() {
		setTitle(mtit);
		
		// A zero-thickness black border hides the focus rectangle on the focused cell; UIManager
		// defaults are global, so this affects every JTable in the application.
		UIManager.put("Table.focusCellHighlightBorder",
				      new LineBorder(Color.black,0));
		// m_columns is an instance field initialised before this body runs; it must be ready here
		// because the model's column count is copied from m_columns.length.
		m_data = new StockTableData();
		
		m_title = new JLabel(m_data.getTitle());
		
		m_title.setFont(new Font("細明體", Font.BOLD, 10));

		JPanel p = new JPanel();
		groupField = new FormClass3("團體:", 8, 0, 12);
		familyField = new FormClass3("家號:", 8, 0, 12);
		nameField = new FormClass3("姓名:", 8, 0, 12);
		phoneField = new FormClass3("電話:", 8, 0, 12);
		zipField = new FormClass3("郵區:", 8, 0, 12);
	
		// Attaches a lookup to the group field's text component; none of the other four fields
		// gets one.
		chainFile1 = new Chain1Way("i",groupField.t,groupField.getLabel(),
				new QueryFunctionOrgno(this));
		
		p.add(groupField);
		p.add(familyField);
		p.add(nameField);
		p.add(phoneField);
		p.add(zipField);
		getContentPane().add(p, BorderLayout.NORTH);
		
		m_table = new JTable();
		
		// Without this, setModel would build default columns from the model and the loop below
		// would add a second set.
		m_table.setAutoCreateColumnsFromModel(false);
		m_table.setModel(m_data);
		
		 
		// Each TableColumn keeps model index k, so after hiding or dragging columns, print and
		// export can still map a view column back to m_columns[k] and getValueAt.
		for (int k = 0; k < m_data.getColumnCount(); k++) {
			DefaultTableCellRenderer renderer = new ColoredTableCellRenderer();
			renderer.setHorizontalAlignment(m_columns[k].m_alignment);
			TableColumn column = new TableColumn(k,
					m_columns[k].m_width, renderer, null);
			// Every column gets its own header renderer instance because ColumnListener sets a
			// separate sort icon on each one; a shared renderer would show the same icon on every
			// header.
			column.setHeaderRenderer(createDefaultRenderer());
			m_table.addColumn(column);
		}
		
		JTableHeader header = m_table.getTableHeader();

		header.setUpdateTableInRealTime(true);
		header.addMouseListener(new ColumnListener());
		header.setReorderingAllowed(true);
		// From here on, m_data.getColumnCount() follows columns being added to or removed from the
		// column model (see columnAdded and columnRemoved).
		m_table.getColumnModel().addColumnModelListener(m_data);

		
		
		// Called after the columns exist, because the View and Query menus look up
		// colModel.getColumn(k) for every k.
		setJMenuBar(createMenuBar());

		JScrollPane ps = new JScrollPane();
		// Matching the viewport to the table background keeps the empty area below the last row
		// from showing a different colour.
		ps.getViewport().setBackground(m_table.getBackground());
		ps.getViewport().add(m_table);
		getContentPane().add(ps, BorderLayout.CENTER);

		// Closing this window disposes only this frame; main switches it to EXIT_ON_CLOSE when the
		// class runs on its own.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(800, 600);
		setVisible(true);
	}
	
	
	/**
	 * Both focus handlers only read the event source and change no state.
	 */
	public void focusGained(FocusEvent e) {	   
		e.getSource();
    } 
	
	public void focusLost(FocusEvent e) {	  
		e.getSource();
	}
	
	/**
	 * Returns a new centred header label on each call and copies the header's colours and font on
	 * every paint. DefaultTableCellRenderer is a JLabel, which is why ColumnKeeper and
	 * ColumnListener can cast getHeaderRenderer() to JLabel to set or clear sort icons.
	 */
	protected TableCellRenderer createDefaultRenderer() {
		DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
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
		label.setHorizontalAlignment(SwingConstants.CENTER);
		return label;
	}

	/**
	 * Builds the File, View and Query menus; as a side effect it also creates m_paper, which later
	 * printing depends on.
	 */
	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		JMenu mFile = new JMenu("檔案");
		mFile.setMnemonic('f');

		JMenuItem mRetrieve = new JMenuItem("讀取資料...");
		mRetrieve.setMnemonic('r');
		mRetrieve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				retrieveData();
			}
		});
		mFile.add(mRetrieve);
		mFile.addSeparator();
		
		JMenuItem mSaveHtml = new JMenuItem("存檔HTML");
		mSaveHtml.setMnemonic('r');
		mSaveHtml.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveHtml();
			}
		});
		mFile.add(mSaveHtml);
		
				
		m_paper = new Paper();
		// Paper starts as US Letter (612 by 792 points); the two prints show the size before and
		// after switching to A4.
		System.out.println(">" + m_paper.getWidth() + ">" + m_paper.getHeight());
		m_paper.setSize(A4_WIDTH, A4_HEIGHT);
		// Quarter-inch (18-point) margins on every side leave an A4 imageable area of 595-36=559
		// by 842-36=806 points.
		m_paper.setImageableArea(18, 18, m_paper.getWidth() - 18
				* 2, m_paper.getHeight() - 18 * 2);
		System.out.println(">" + m_paper.getWidth() + ">" + m_paper.getHeight());
		
		JMenuItem mPrint = new JMenuItem("列印...");
		mPrint.setMnemonic('p');
		mPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printData();
			}
		});
		mFile.add(mPrint);

		JMenuItem mPreview = new JMenuItem("預覽列印: 直印");
		mPreview.setMnemonic('o');
		mPreview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Shows a wait cursor while the preview is built, and stamps the date that print()
				// draws before this frame is handed to PrintPreview.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				yyyymmddHM = new Cdate().today10c();
				new PrintPreview(Ekk4004.this, m_title.getText()
						+ " preview", PageFormat.PORTRAIT, m_paper);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		
		mFile.add(mPreview);
		
		// Same as the portrait preview except for the orientation; both share m_paper.
		JMenuItem mPreview2 = new JMenuItem("預覽列印: 橫印");
		mPreview2.setMnemonic('l');
		mPreview2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				yyyymmddHM = new Cdate().today10c();
				new PrintPreview(Ekk4004.this, m_title.getText()
						+ " preview", PageFormat.LANDSCAPE, m_paper);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		mFile.add(mPreview2);

		mFile.addSeparator();
		
		JMenuItem mExit = new JMenuItem("Exit");
		mExit.setMnemonic('x');
		mExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		mFile.add(mExit);
		
		menuBar.add(mFile);
		
		JMenu mView = new JMenu("顯示");
		mView.setMnemonic('v');

		// Built at construction, when view position k still holds model column k, so each checkbox
		// is tied to the right TableColumn object.
		TableColumnModel colModel = m_table.getColumnModel();
		for (int k = 0; k < m_data.getColumnCount(); k++) {
			JCheckBoxMenuItem mColumn = new JCheckBoxMenuItem(
					m_columns[k].m_title);
			mColumn.setSelected(true);
			TableColumn col = colModel.getColumn(k);
			mColumn.addActionListener(new ColumnKeeper(col, m_columns[k]));
			mView.add(mColumn);
		}

		menuBar.add(mView);
		
		
		JMenu mSort = new JMenu("查詢");
		// The ButtonGroup keeps exactly one column item selected at a time; the first one starts
		// selected.
		ButtonGroup group = new ButtonGroup();
		mSort.setMnemonic('q');
		
		TableColumnModel sortModel = m_table.getColumnModel();
		JRadioButtonMenuItem mSortItem = new JRadioButtonMenuItem(m_columns[0].m_title);
		mSortItem.setSelected(true);
		TableColumn col = sortModel.getColumn(0);
		mSortItem.addActionListener(new ColumnKeeper2(0, m_columns[0]));
		mSort.add(mSortItem);
		group.add(mSortItem);

		
		for (int i = 1; i < m_data.getColumnCount(); i++) {
			JRadioButtonMenuItem mColumn2 = new JRadioButtonMenuItem(
					m_columns[i].m_title);
			mColumn2.setSelected(false);
			sortModel.getColumn(i);
			mColumn2.addActionListener(new ColumnKeeper2(i, m_columns[i]));
			mSort.add(mColumn2);
			group.add(mColumn2);
		}
		
		menuBar.add(mSort);
		
		return menuBar;
	}

	
	/**
	 * Prints in landscape on m_paper. Cancelling the dialog returns before the date is stamped or
	 * anything prints, and a PrinterException is only written as a stack trace.
	 */
	public void printData() {
		try {
			PrinterJob prnJob = PrinterJob.getPrinterJob();
			PageFormat defPage = prnJob.defaultPage();
			defPage.setPaper(m_paper);
			defPage.setOrientation(PageFormat.LANDSCAPE);
			prnJob.setPrintable(this, defPage);
			if (!prnJob.printDialog())
				return;
			
			m_maxNumPage = 1;
			
			mc = new Cdate();
			yyyymmddHM = mc.today10c();
			prnJob.print();

		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Toggles a column's presence in the view. A re-added column is appended at the right end,
	 * because TableColumnModel.addColumn appends. The sort icon on its header is cleared first.
	 */
	class ColumnKeeper implements ActionListener {
		protected TableColumn m_column;
		protected ColumnData m_colData;

		public ColumnKeeper(TableColumn column, ColumnData colData) {
			m_column = column;
			m_colData = colData;
		}

		public void actionPerformed(ActionEvent e) {
			((JLabel) m_column.getHeaderRenderer()).setIcon(null);

			JCheckBoxMenuItem mColumn = (JCheckBoxMenuItem) e.getSource();
			TableColumnModel colModel = m_table.getColumnModel();

			if (mColumn.isSelected())
				colModel.addColumn(m_column);
			else
				colModel.removeColumn(m_column);

			// A TableModelEvent with only the source means the whole table changed, so every row
			// and the layout are refreshed.
			m_table.tableChanged(new TableModelEvent(m_data));
			m_table.repaint();
		}
	}

	
	/**
	 * Maps the click's x position to a view column and then to its model index. Clicking the
	 * current sort column flips the direction; clicking another column makes it the sort column
	 * and keeps the current direction. For example, two clicks on model column 5 sort it ascending
	 * and then descending.
	 */
	class ColumnListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			TableColumnModel colModel = m_table.getColumnModel();
			int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			int modelIndex = colModel.getColumn(columnModelIndex)
					.getModelIndex();

			if (modelIndex < 0)
				return;
			if (m_data.m_sortCol == modelIndex)
				m_data.m_sortAsc = !m_data.m_sortAsc;
			else
				m_data.m_sortCol = modelIndex;

			// Shows an arrow only on the header whose model index equals m_sortCol; getColumnIcon
			// returns null for every other column.
			for (int k = 0; k < m_data.getColumnCount(); k++) {
				TableColumn column = colModel.getColumn(k);
				int colIndex = column.getModelIndex();
				((JLabel) column.getHeaderRenderer()).setIcon(m_data
						.getColumnIcon(colIndex));
			}

			m_table.getTableHeader().repaint();

			// Re-sorts m_vector in place, then signals a full refresh so the row numbers in column
			// 0 are recomputed from the new positions.
			m_data.sortData();
			m_table.tableChanged(new TableModelEvent(m_data));
			m_table.repaint();
		}
	}

	
	/**
	 * Colours or adds an icon to cells wrapped in ColorData or IconData; the Strings returned by
	 * getValueAt take the plain super.setValue path.
	 */
	class ColoredTableCellRenderer extends DefaultTableCellRenderer {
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

		/**
		 * The colour follows the sign of the value: 0.0 and above gives dark green, while -1.5
		 * gives red.
		 */
		public ColorData(Double data) {
			m_color = data.doubleValue() >= 0 ? GREEN : RED;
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
	
	
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		int wPage = 0;
		int hPage = 0;
		
		// Moves the origin to the imageable corner, so drawing at (0,0) lands inside the 18-point
		// margins.
		g.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());
		
        if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
            wPage = (int) pageFormat.getImageableWidth();
            hPage = (int) pageFormat.getImageableHeight();        	
        } else {        
        	// In landscape the imageable width is scaled by 90/60 before the clip is set; for
        	// example, an A4 landscape width of 806 gives 806*90/60 = 1209.
        	wPage = (int) pageFormat.getImageableWidth() * 90 / 60  ;
            hPage = (int) pageFormat.getImageableHeight();
            g.setClip(0, 0, wPage, hPage);
        }


		int y = 0;
		g.setFont(mfont);
		g.setColor(Color.black);
		FontMetrics fm = g.getFontMetrics();
		int hPerLine = fm.getAscent();
		// First pass: the rows start below one line of mfont plus a 20-point gap; this y is used
		// only to work out how many rows fit.
		y = y + hPerLine;
		y = y + 20;
		
		m_table.getFont().deriveFont(Font.BOLD);
		fm = g.getFontMetrics();
		
		g.setFont(m_table.getFont());
		fm = g.getFontMetrics();
		// Row pitch is the table font height plus 10%, with a floor of 10; for example, a height
		// of 15 gives (int)16.5 = 16.
		int ch = (int) (fm.getHeight() * 1.1); // +vgap
		ch = Math.max(ch, 10);
		g.setFont(mfont);
		
		// rows that fit on one page, and the resulting page count
		int rowsPerPage = (hPage - y) / ch;
		// For example, hPage 806, a start y of 29 and a pitch of 16 give (806-29)/16 = 48 rows per
		// page, so 100 rows need ceil(100/48) = 3 pages. An empty table still counts as one page
		// and prints the title and headers.
		m_maxNumPage = Math.max((int) Math.ceil((double) m_table.getRowCount() / rowsPerPage), 1);
		// The printing system calls print with increasing pageIndex and stops at the first
		// NO_SUCH_PAGE.
		if (pageIndex >= m_maxNumPage) {
			return Printable.NO_SUCH_PAGE;
		}
		
		// title
		y = 0;
		g.setFont(m_title.getFont());
		g.setColor(Color.black);
		fm = g.getFontMetrics();
		y = y + fm.getAscent();
		g.drawString(m_title.getText(), 0, y);
		y = y + 20;
		
		m_table.getFont().deriveFont(Font.BOLD);
		fm = g.getFontMetrics();
		
		TableColumnModel colModel = m_table.getColumnModel();
		int nColumns = colModel.getColumnCount();
		// x[i] is the left edge of visible column i in view order; it is filled in as the header
		// loop goes.
		int x[] = new int[nColumns];

		x[0] = 0;
		y = y + fm.getAscent();
		
		g.setFont(m_table.getFont());
		FontMetrics viewFontM = g.getFontMetrics();
		
		// The filter line, headers and rows are drawn in an 11-point font; the line pitch is now
		// the table font height without the 10% gap.
		g.setFont(new Font("新細明體", Font.PLAIN, 11));
		ch = viewFontM.getHeight();
		
		int headerY = y;

		m_table.getModel();
		int rowCount = m_table.getRowCount();

		int offset = 0;
		// First row of this page: with 48 rows per page, pageIndex 1 starts at row 48, and endRow
		// below stops at the smaller of the row count and offset+48.
		offset = pageIndex * rowsPerPage;

		int endRow = Math.min(rowCount, offset + rowsPerPage);

		// The print date and the five filter values share one baseline at fixed x positions; y
		// then moves down one line for the column headers.
		g.drawString("印表日期:"+ yyyymmddHM, 0  , headerY );  
		g.drawString("團體:"+ groupField.t.getText(), 160  , headerY );  
		g.drawString("家號:"+ familyField.t.getText(), 240  , headerY );  
		g.drawString("姓名:"+ nameField.t.getText(), 320  , headerY );  
		g.drawString("電話:"+ phoneField.t.getText(), 400   , headerY );  
		g.drawString("郵區:"+ zipField.t.getText(), 480   , headerY );
		
		y = y + ch;

		// column widths: widest of header and the rows on this page
		int nPwidth[] = new int[nColumns];
		int nLength[] = new int[nColumns];

		for (int j = 0; j < nColumns; j++) {
			int modelIndex = m_table.getColumnModel().getColumn(j).getModelIndex();
			ColumnData colData = m_columns[modelIndex];

			TableColumn tColumn = null;
			tColumn = colModel.getColumn(j);
			int width = tColumn.getWidth();
			int psize = colData.m_pwidth;
			// The columns were created without an identifier, so getIdentifier returns the header
			// value, which JTable.addColumn filled in from getColumnName.
			String headerString = (String) tColumn.getIdentifier();

			FontMetrics stringFm = g.getFontMetrics(g.getFont());
			int stringSize = stringFm.stringWidth(headerString);
			nLength[j] = stringSize;
		}
		
		for (int i = offset; i < endRow; i++) {
			for (int j = 0; j < nColumns; j++) {
				int modelIndex = m_table.getColumnModel().getColumn(j).getModelIndex();
				Object obj = m_data.getValueAt(i, modelIndex);
				String str = obj.toString();
				FontMetrics stringFm = g.getFontMetrics(g.getFont());
				int stringSize = stringFm.stringWidth(str);
				if (stringSize > nLength[j])
					nLength[j] = stringSize;
			}
		}
		
		// Each next column starts 5 points past this column's widest text; for example, a header
		// 20 wide with a widest cell of 40 puts the next column at x[i]+45.
		for (int i = 0; i < nColumns; i++) {
			int modelIndex = m_table.getColumnModel().getColumn(i).getModelIndex();
			ColumnData colData = m_columns[modelIndex];
			TableColumn tColumn = null;
			tColumn = colModel.getColumn(i);
			int width = tColumn.getWidth();
			int psize = colData.m_pwidth;
			String headerString = (String) tColumn.getIdentifier();
			int adjLength = nLength[i];
			
			int x1 = 0;
			if (i + 1 < nColumns)
				x[i + 1] = x[i] + adjLength + 5;

			x1 = x[i] ;
			
			//header and right
			if (colData.m_alignment == SwingUtilities.RIGHT) {
				FontMetrics stringFm = g.getFontMetrics(g.getFont());
				int stringSize = stringFm.stringWidth(headerString);
				x1 = x[i] + adjLength - stringSize;
			}
			
			g.drawString(headerString, x1, y);
			
		}

		int row_i = 0;
		// y advances before each row, so the first data row sits one line below the headers.
		for (int i = offset; i < endRow; i++) {
			y = y + ch;
			for (int j = 0; j < nColumns; j++) {
				int modelIndex2 = m_table.getColumnModel().getColumn(j).getModelIndex();
				ColumnData colData = m_columns[modelIndex2];
				Object obj = m_data.getValueAt(i, modelIndex2);
				String str = obj.toString();

				// Cells are drawn black unless the value is a ColorData, which sets its own
				// colour.
				if (obj instanceof ColorData)
					g.setColor(((ColorData) obj).m_color);
				else
					g.setColor(Color.black);
				
				int x1 = 0;
				x1 = x[j] ;
				//header and right
				if (colData.m_alignment == SwingUtilities.RIGHT) {
					FontMetrics stringFm = g.getFontMetrics(g.getFont());
					int stringSize = stringFm.stringWidth(str);
					int adjLength = nLength[j];
					x1 = x[j] + adjLength - stringSize;
				}
				g.drawString(str, x1, y);   
			}
			
			int modelIndex3 = m_table.getColumnModel().getColumn(nColumns - 1)
					.getModelIndex();
			
			m_data.getValueAt(i, 2);			
		}
		
		System.gc();
		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Writes two HTML tables: one row with the print date and the five filter values, then the
	 * visible columns in view order with every row, unpaged. Cancelling the chooser does nothing,
	 * and an IOException is only printed.
	 */
	public void saveHtml() {

		int v = myFileChooser.showSaveDialog(this);
		if (v == JFileChooser.APPROVE_OPTION) {
			mc = new Cdate();
			yyyymmddHM = mc.today10c();
			try {
				File fout = myFileChooser.getSelectedFile();
				PrintWriter outStream = new PrintWriter(new BufferedWriter(
						new FileWriter(fout.getAbsolutePath())));
										
				outStream.write("<html><body>");
	
				outStream.write("<table border = 1><tr>");
				outStream.write("<td>");
				outStream.write("印表日期:" + yyyymmddHM);  
				outStream.write("</td>");
				outStream.write("<td>");
				outStream.write("團體:" + groupField.t.getText());  
				outStream.write("</td>");
				outStream.write("<td>");
				outStream.write("家號:" + familyField.t.getText());  
				outStream.write("</td>");
				outStream.write("<td>");
				outStream.write("姓名:" + nameField.t.getText());  
				outStream.write("</td>");
				outStream.write("<td>");
				outStream.write("電話:" + phoneField.t.getText());  
				outStream.write("</td>");
				outStream.write("<td>郵區:" + zipField.t.getText() + "</td>");
				outStream.write("</tr>");
				outStream.write("</table>");
				
				TableColumnModel colModel = m_table.getColumnModel();
				int nColumns = colModel.getColumnCount();
				outStream.write("<table border = 1>");
				outStream.write("<tr>");
				for (int j = 0; j < nColumns; j++) {
					TableColumn tColumn = null;
					tColumn = colModel.getColumn(j);
					// Header text is the column's header value, the same one print() uses.
					String headerString = (String) tColumn.getIdentifier();
					outStream.write("<td>" + headerString + "</td>");
		
				}
				outStream.write("</tr>");
				
				m_table.getModel();
				int offset = 0;
				int rowCount = m_table.getRowCount();
				int endRow = offset + rowCount ;
	
					for (int i = offset; i < endRow; i++) {
						outStream.write("<tr>");					
						for (int j = 0; j < nColumns; j++) {
							
							int modelIndex = m_table.getColumnModel().getColumn(j).getModelIndex();
							Object obj = m_data.getValueAt(i, modelIndex);
							String str = "";
							// Null cells become empty cells rather than the text "null".
							if (obj != null)
								str = obj.toString();
							
							outStream.write("<td>" + str + "</td>");
							
						}
						
						outStream.write("</tr>");
					}
					
				outStream.write("</table></body></html>");
				outStream.close();
			} catch (IOException ex) {
				System.out.println("Can not access file." + ex);
			}
		}

	}
		
    /**
     * The load runs later on the event thread. Filters go to the model in the order group, family,
     * name, phone, zip, which match the orgno, familyno, membna, htel and czip parameters. A
     * failure is reported in a dialog, and the cursor, title and table are refreshed in both
     * cases.
     */
    public void retrieveData() {
	    SwingUtilities.invokeLater(new Runnable() {
	    		public void run() {
	    			SimpleDateFormat frm = new SimpleDateFormat("MM/dd/yyyy");
	    			frm.format(m_data.m_date);
	    			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    			int iii = 0;
	    			try { 
	    				iii = Integer.parseInt(nameField.t.getText());
				        
				      }catch (Exception e){
				      }
	    			try {
	    				m_data.retrieveData(groupField.t.getText(), familyField.t.getText(),
	    						nameField.getText(), phoneField.getText(), zipField.getText());
	    			} catch (Exception ex) {
	    				JOptionPane.showMessageDialog(Ekk4004.this,
	    						"Error retrieving data:\n" + ex.getMessage(),
	    						"Error", JOptionPane.ERROR_MESSAGE);
	    			}
	    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    			m_title.setText(m_data.getTitle());
	    			// Without this event the JTable would keep showing the old row count after
	    			// m_vector is replaced.
	    			m_table.tableChanged(new TableModelEvent(m_data));
	    		}
	    	});
        }
    
    
	public static void main(String argv[]) {
		Ekk4004 frame = new Ekk4004();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(800, 600);
		frame.setVisible(true);
	}
	
	 /**
	  * One result row; every value, dates included, is kept as the String the driver returned.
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
		public String m_confdate; 
		public String m_htel;
		public String m_caddr;

		public StockData( String orgna, String familyno, String posna,
				String  membno, String membna, String sexna,
				String birthdate, String baptdate, String confdate, String htel, String caddr) {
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
			m_confdate = confdate;
		}

		public ImageIcon getIcon(double diff) {
			// Maps a sign to an icon: positive gives up, negative gives down, zero gives blank.
			return (diff > 0 ? ICON_UP : diff < 0 ? ICON_DOWN : ICON_BLANK);
		}


	}

	/**
	 * Orders StockData rows by the model column in m_sortCol. Column 0, or any index without a
	 * case, gives 0 for every pair, and because Collections.sort is stable, the current order is
	 * kept. Fields compare as Strings, so dates sort by their text.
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
			case 1:
				result = s1.m_orgna.compareTo(s2.m_orgna);
				break;
			case 2:
				result = (s1.m_familyno.compareTo(s2.m_familyno));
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
				result = s1.m_confdate.compareTo(s2.m_confdate);
				break;
			case 10:
				result = s1.m_htel.compareTo(s2.m_htel);
				break;
			case 11:
				result = s1.m_caddr.compareTo(s2.m_caddr);
				break;
			}

			// Descending order is the ascending result with its sign flipped.
			if (!m_sortAsc)
				result = -result;
			return result;
		}

		public boolean equals(Object obj) {
			if (obj instanceof StockComparator) {
				StockComparator compObj = (StockComparator) obj;
				return (compObj.m_sortCol == m_sortCol)
						&& (compObj.m_sortAsc == m_sortAsc);
			}
			return false;
		}
	}


	/**
	 * Holds the rows in m_vector and the sort state that ColumnListener changes, and turns model
	 * coordinates into cell text.
	 */
	class StockTableData extends AbstractTableModel implements
	TableColumnModelListener {
		public ImageIcon COLUMN_UP = new ImageIcon("SortUp.gif");

		public ImageIcon COLUMN_DOWN = new ImageIcon("SortDown.gif");

		protected SimpleDateFormat m_frm;
		
		protected NumberFormat m_volumeFormat;

		protected Vector m_vector;
		
		protected Date m_date;
		protected String m_date2;
		/**
		 * Starts at 12 from m_columns and is then adjusted by the column-model callbacks below.
		 */
		protected int m_columnsCount = m_columns.length;

		/**
		 * 0 is the row-number column, which the comparator treats as all-equal, so the initial
		 * order is the order the query returned.
		 */
		public int m_sortCol = 0;

		public boolean m_sortAsc = true;

		public StockTableData() {
			m_frm = new SimpleDateFormat("MM/dd/yyyy");
			m_volumeFormat = NumberFormat.getInstance();
			m_volumeFormat.setGroupingUsed(true);
			m_volumeFormat.setMaximumFractionDigits(0);
			m_vector = new Vector();
			setDefaultData();

		}

		/**
		 * Sets m_date from a fixed string (null if it cannot be parsed) and empties the rows.
		 */
		public void setDefaultData() {
			try {
				m_date = m_frm.parse("12/18/2004");
			} catch (ParseException pe) {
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
		 * Out-of-range rows give "". Column 0 is the 1-based position rather than stored data, so
		 * after any sort the top row still shows 1.
		 */
		public Object getValueAt(int nRow, int nCol) {
			if (nRow < 0 || nRow >= getRowCount())
				return "";
			DecimalFormat  mm2 = new DecimalFormat("#########0.00");
			StockData row = (StockData) m_vector.elementAt(nRow);
			switch (nCol) {
			case 0:
				return String.valueOf(nRow+1);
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
				return row.m_birthdate;
			case 8:
				return row.m_baptdate;				
			case 9:
				return row.m_confdate;
			case 10:
				return row.m_htel;
			case 11:
				return row.m_caddr;
			}
			return "";
		}
		
		public String getTitle() {
			return mtit;
		}

		/**
		 * A new comparator is built from the current column and direction on every call, so it
		 * always uses the latest header click.
		 */
		public void sortData() {
			Collections.sort(m_vector, new StockComparator(m_sortCol,
					m_sortAsc));
		}

		public void retrieveData(String orgno, String familyno, String membna, String htel, String czip) throws SQLException, ClassNotFoundException{

			// The old rows are replaced before the query runs. Any failure below leaves an empty
			// table and goes on to the caller. New rows keep the SQL order (familyno, famextno,
			// membno) and are not re-sorted until a header click.
			m_vector = new Vector<>();
			ResultSet rs = null;
			PreparedStatement pstmt = null;
			try {
				Cdate cc= new Cdate();
				
				pstmt = DBSingleton.getDBConnect().prepareStatement(QUERY0);
				if (orgno == null) orgno = "";
				if (familyno == null) familyno = "";
				if (membna == null ) membna = "";
				if (htel == null) htel = "";
				if (czip == null) czip = "";
								
				// Each filter is wrapped in % for a substring match. An empty field becomes '%%',
				// which matches any non-null value (and a NULL htel or czip, tested as ''). Null
				// inputs were turned into "" above, so trim() cannot see null.
				pstmt.setString(1, "%" + orgno.trim() + "%");
				pstmt.setString(2, "%" + familyno.trim() + "%");
				pstmt.setString(3, "%" + membna.trim() + "%");
				pstmt.setString(4, "%" + htel.trim() + "%");
				pstmt.setString(5, "%" + czip.trim() + "%");
				
				int nGroup = 1;
				rs = pstmt.executeQuery();
				// rs.wasNull() reports only on the most recently read column, so each check must
				// directly follow the getString it guards.
				while (rs.next()) {
					String orgna = rs.getString("orgna");
					if (rs.wasNull()) orgna = "";
					String familyno1 = rs.getString("familyno");
					// Each family number read is echoed to standard output.
					System.out.println(">>" + familyno1);
					String posna = rs.getString("posna");
					String membno = rs.getString("membno");					
					String membna1 = rs.getString("membna");
					String sexna = rs.getString("sexna");
					String birthdate = rs.getString("birthdate");
					if (rs.wasNull()) birthdate = "";
					String baptdate = rs.getString("baptdate");
					String confdate = rs.getString("confdate");
					String htel1 = rs.getString("htel");
					if (rs.wasNull()) htel1 = "";
					String caddr = rs.getString("caddr");
					if (rs.wasNull()) caddr = "";
					
					m_vector.addElement(new StockData(orgna,familyno1,
							posna,
							membno,
							membna1, sexna, birthdate, baptdate, confdate, htel1, caddr));
					
				}
			} catch (Exception ee) {
				ee.printStackTrace();
				throw ee;
			} finally {
				// Closing the statement also closes its ResultSet, as JDBC requires.
				if (pstmt != null)
					pstmt.close();
			}
		}

		public void columnAdded(TableColumnModelEvent e) {
			m_columnsCount++;
		}

		public void columnRemoved(TableColumnModelEvent e) {
			// For example, hiding one of 12 columns leaves 11; if the sort column's index is now
			// 11 or more, m_sortCol becomes -1, which shows no header arrow and makes the
			// comparator return 0.
			m_columnsCount--;
			if (m_sortCol >= m_columnsCount)
				m_sortCol = -1;
		}

		public void columnMoved(TableColumnModelEvent e) {
		}

		public void columnMarginChanged(ChangeEvent e) {
		}

		public void columnSelectionChanged(ListSelectionEvent e) {
		}
		
		/**
		 * Rows start from orgmbf and the other tables are left-joined. The LIKE tests on familyno
		 * and membna drop rows whose membf match or tested value is NULL, because NULL LIKE is never
		 * true; a NULL htel or czip is tested as ''. posna, sexna, baptdate and confdate come back
		 * as '' when absent; orgna, birthdate, htel and caddr can be NULL and are stored as "".
		 * The column aliases must match the labels read in retrieveData.
		 */
		final static String QUERY0 = 
			"select o.orgna, m.familyno, m.membno, ifnull(p.posna,'') posna, m.membna, m.birthdate , ifnull(b.baptdate,'') baptdate, ifnull(c.confdate,'') confdate, m.htel, ifnull(s.sexna,'') sexna, m.caddr from orgmbf om " 
			+ "left join orgf o on o.orgno = om.orgno  " 
			+ "left join membf m on m.membno = om.membno  " 
			+ "left join posf p on p.posno = om.posno  " 
			+ "left join sexf s on s.sexno = m.sexno  " 
			+ "left join baptf b on b.membno = om.membno "
			+ "left join conff c on c.membno = om.membno "
			+ "where ( om.orgno like ? ) "
			+ "and ( m.familyno like ? ) "
			+ "and ( m.membna like ? )  "
			+ "and ( ifnull(m.htel,'') like ?  ) "
			+ "and ( ifnull(m.czip,'') like ?  )  "
			+ "order by m.familyno, m.famextno, m.membno ";
	}
	
	 /**
	  * Per-column settings looked up by model index: the title shown in headers and menus, the
	  * table width, the alignment tested by print(), a print width and a format string.
	  */
	 class ColumnData {
		public String m_title;

		public int m_width;

		public int m_alignment;

		public int m_pwidth;

		public String m_fmt;

		public ColumnData(String title, int width, int alignment, int pwidth,
				String fmt) {
			m_title = title;
			m_width = width;
			m_alignment = alignment;
			m_pwidth = pwidth;
			m_fmt = fmt;
		}
	}
	
	/**
	 * Records which model column was chosen in the Query menu; it does nothing more than store the
	 * index and repaint the table.
	 */
	class ColumnKeeper2 implements ActionListener {
		protected int m_column;
		protected ColumnData m_colData;
		
		
		public ColumnKeeper2(int column, ColumnData colData) {
			m_column = column;
			m_colData = colData;
		}

		public void actionPerformed(ActionEvent e) {
			
			JRadioButtonMenuItem mColumn = (JRadioButtonMenuItem) e.getSource();
			TableColumnModel colModel = m_table.getColumnModel();

			// ButtonGroup fires this action on the item being selected, so isSelected is normally
			// true here.
			if (mColumn.isSelected())
				m_selectedColumn = m_column;

			m_table.repaint();
		}
	}
}
