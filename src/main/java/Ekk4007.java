/*
 * Shows member statistics read from a database in a Swing window. The one menu item schedules
 * StockTableData.retrieveData2 on the event thread, which runs two count queries and appends their
 * results to the text area. The same table model also holds sortable StockData rows.
 * ColumnListener header clicks, StockComparator sorting and the menu-action inner classes all work
 * through the shared fields m_data, m_table, m_k and the four date fields. m_columns is a field
 * initializer, so it is built before the constructor body creates StockTableData, which reads its
 * length.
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
import java.awt.print.Printable;
import java.awt.print.PrinterException;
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
import java.util.Vector;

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
import javax.swing.JTextArea;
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
 * The frame is its own Printable, and its inner classes read and change its fields directly, so
 * each action works on the same m_data and m_table.
 */
public class Ekk4007 extends JFrame implements Printable ,FocusListener{
	Ffield ffield1;Ffield ffield2;
	ChainFileData1Way chainFileData1;
	ChainFileData2Way chainFileData2;
	ChainFileData2Way chainFileData3;
	ChainFileData2Way chainFileData4;
	ChainFileData2Way chainFileData5;
	ChainFileData2Way chainFileData6;
	FRecordSet recordSet1;FRecordSet recordSet2;FRecordSet recordSet3;FRecordSet recordSet4;FRecordSet recordSet5;
	FormClass3 m_dateField1;FormClass3 m_dateField2;FormClass3 m_dateField3;FormClass3 m_dateField4;
	Date1Way chainDate1;Date1Way chainDate2;
	Chain1Way chainFile1; Chain1Way chainFile2;
	/**
	 * Font used by print for drawing; 10 points, plain.
	 */
	protected Font mfont = new Font("新細明體", Font.PLAIN, 10);
	protected QueryFunction1 queryCustno;

	protected JTextArea textaa1;
	protected JTable m_table;
	protected StockTableData m_data;
	protected JLabel m_title;
	/**
	 * Page sizes are in points (1/72 inch): A4 is 595x842, Letter 612x792, and the half-Letter
	 * height 396 is half of 792.
	 */
	static final int A4_WIDTH = 595;  
	static final int A4_HEIGHT = 842;
	static final int LETTER_WIDTH =  612;
	static final int LETTER_HEIGHT = 792;
	static final int LETTER_HALF_WIDTH =  612;
	static final int LETTER_HALF_HEIGHT = 396;
	final JFileChooser myFileChooser = new JFileChooser();
	protected int m_maxNumPage = 1; 
	protected int m_k = 0; 
	protected java.awt.print.Paper m_paper;
	protected Cdate cdate;
	protected String yyyymmddHM;
	/**
	 * Window title and model title: the fixed label followed by the runtime class name.
	 */
	public final String mtit = "教友資料統計" + this.getClass().getName();
	/**
	 * One entry per model column; the order must match the case numbers in getValueAt and
	 * StockComparator.compare (index 0 is the row number, 11 the address), and its length sets the
	 * model's column count.
	 */
	public final ColumnData m_columns[] = { 
			new ColumnData("序", 5, JLabel.LEFT, 30,""),
			new ColumnData("存", 5, JLabel.LEFT, 10,""),
			new ColumnData("家號", 20, JLabel.LEFT, 50,""),
			new ColumnData("稱呼", 10, JLabel.LEFT, 50,""),
			new ColumnData("編號", 20, JLabel.LEFT, 50,""),
			new ColumnData("姓名", 20, JLabel.LEFT, 50,""),
			new ColumnData("性", 6, JLabel.LEFT, 25,""),
			new ColumnData("生日", 10, JLabel.LEFT, 50,""),
			new ColumnData("受洗日", 10, JLabel.LEFT, 50,""),
			new ColumnData("堅振日", 10, JLabel.LEFT, 50,""),
			new ColumnData("電話", 20, JLabel.LEFT, 50,""),
			new ColumnData("地址", 60, JLabel.LEFT, 250,"")
	};
	public Ekk4007() {

		super();
		setTitle(mtit);
		// A black border of thickness 0 removes the visible focus outline from table cells created
		// after this call.
		UIManager.put("Table.focusCellHighlightBorder", new LineBorder(Color.black,0));
		m_data = new StockTableData();
		m_title = new JLabel(m_data.getTitle());
		m_title.setFont(new Font("細明體",Font.BOLD,10));
		JPanel p = new JPanel();
		// The north panel is added empty, so the frame's layout is just the text area scrolling in
		// the centre.
		getContentPane().add(p,"North");
		JMenuBar menuBar = createMenuBar();
		setJMenuBar(menuBar);
		
		textaa1 = new JTextArea(); 
		JScrollPane sp1 = new JScrollPane();
		
		sp1.getViewport().add(textaa1);
        getContentPane().add(sp1, "Center");

		 // Closing this frame only disposes it; main replaces this with EXIT_ON_CLOSE when the
		 // class runs on its own.
		 setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		 setSize(800, 600);
		 setVisible(true);
	}
	/**
	 * Both focus callbacks only read the event source and take no other action.
	 */
	public void focusGained(FocusEvent e) {
	    Object getSource = e.getSource();
	    }

	    public void focusLost(FocusEvent e) {
	      e.getSource();
	    }
	/**
	 * Builds a renderer that looks like a column header: it copies the table header's colours and
	 * font on each call, uses the standard header border and centres its text.
	 */
	protected TableCellRenderer createDefaultRenderer() {
		DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, 
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				if (table != null) {
					JTableHeader header = table.getTableHeader();
					if (header != null) {
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
				}
				// A null cell value is shown as an empty string instead of "null".
				setText(value == null ? "" : value.toString());
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return this;
			}
		};
		label.setHorizontalAlignment(SwingConstants.CENTER);
		return label;
	}
	
	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		JMenu mFile = new JMenu("檔案");
		mFile.setMnemonic('f');
		JMenuItem mRetrieve = new JMenuItem("讀取資料...");
		mRetrieve.setMnemonic('r');
		// The listener runs on the event thread, and retrieveData defers the query again with
		// invokeLater.
		mRetrieve.addActionListener(new ActionListener() {				
	       public void actionPerformed(ActionEvent e) {
	          retrieveData();
	     }
	   });
		mFile.add(mRetrieve);
		mFile.addSeparator();		
		menuBar.add(mFile);
		      
		return menuBar;
	}
	/**
	 * Moves the origin to the page's printable area and sets font and colour before any drawing,
	 * so y starts at the font ascent plus 20 below the top. It draws nothing and returns
	 * PAGE_EXISTS for every pageIndex.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
	      g.translate((int)pageFormat.getImageableX(),(int)pageFormat.getImageableY());
	      int w = 0, h = 0;
	      if (pageFormat.getOrientation() == PageFormat.PORTRAIT)
	      {
	    	  w = (int)pageFormat.getImageableWidth();
		          h = (int)pageFormat.getImageableHeight();
	      }
	      else // landscape
	      {
	    	  w = (int)pageFormat.getImageableWidth();
		          h = (int)pageFormat.getImageableHeight();
		          // In landscape the clip is widened to one and a half times the imageable width,
		          // e.g. 500 wide gives a clip 750 wide.
		          g.setClip(0, 0, w+w/2, h);
	      }
        int x = 0;
        
        g.setFont(mfont);
    	g.setColor(Color.black);
    	
    	FontMetrics fm = g.getFontMetrics();
    	int y = x + fm.getAscent();
    	y += 20;
    	
        System.gc();
   	 return Printable.PAGE_EXISTS;
    }
	
	
	
	/**
	 * Writes an HTML file with two tables. The first holds the print timestamp and the text of the
	 * four date fields. The second holds the column headers in view order and one row per table
	 * row. Nothing is written unless the user approves the save dialog.
	 */
	public void saveHtml() { 
		int retval = myFileChooser.showSaveDialog(this);
		if (retval == JFileChooser.APPROVE_OPTION) {
			cdate = new Cdate();
			yyyymmddHM = cdate.today10c();
			try {
				int i; 
				File f = myFileChooser.getSelectedFile();
				// FileWriter replaces any existing file at the chosen path.
				PrintWriter out = new PrintWriter( new BufferedWriter(new FileWriter(f.getAbsolutePath())));
				out.write("<html><body>");
				out.write("<table border = 1><tr>");
				out.write("<td>");out.write("印表日期:"+yyyymmddHM);out.write("</td>"); 
				// Each date field's text is written raw, with a leading "-" on the second to
				// fourth so they read as a range.
				out.write("<td>");out.write("日期:"+m_dateField1.t.getText());out.write("</td>");
				out.write("<td>");out.write("-"+m_dateField2.t.getText());out.write("</td>");
				out.write("<td>");out.write("-"+m_dateField3.t.getText()); out.write("</td>");
				out.write("<td>");out.write("-"+m_dateField4.t.getText());out.write("</td>");
				out.write("</tr>");out.write("</table>");

				out.write("<table border = 1><tr>");
				TableColumnModel columnModel = m_table.getColumnModel();
				int nColumns = columnModel.getColumnCount();
				for (int i1=0; i1<nColumns; i1++) {
					TableColumn tc = columnModel.getColumn(i1);
					// The identifier is cast to String, so each column's identifier (or its header
					// value when none is set) must be a String.
					String title = (String)tc.getIdentifier();
					out.write("<td>"+title+"</td>");
				}out.write("</tr>");
				m_table.getModel();
				int nRows = m_table.getRowCount();
				for (i = 0; i < nRows; i++) { 
					out.write("<tr>");
					for (int k=0; k<nColumns; k++) {
						// Columns may have been moved or hidden in the view, so each view column
						// is mapped to its model index before the value is read from m_data.
						int srcCol = m_table.getColumnModel().getColumn(k).getModelIndex();			
						Object obj = m_data.getValueAt(i, srcCol);
						String str = "";
						if (obj != null) str = obj.toString();
						out.write("<td>"+str+"</td>"); 
				} 
					out.write("</tr>");
				} 
				 out.write("</table></body></html>");
				 out.close();
			}
			catch (IOException ex) {
				System.out.println("Can not access file."+ex);
			} 
		}
	} 

	public void printData() {
	}
	public void printData(int i) {
	}
	
	/**
	 * Runs retrieveData2 later on the event thread. Its query failures are printed there and then
	 * shown in this dialog.
	 */
	public void retrieveData() {
		// The query appends to textaa1, a Swing component, which is why it runs on the event
		// thread rather than the caller's thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { 
				try { 
					m_data.retrieveData2();  
				}
				catch (Exception e) {
					JOptionPane.showMessageDialog(Ekk4007.this, 
						"Error retrieving data:\n" + e.getMessage(),
						"Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
	public static void main(String argv[]){
		Ekk4007 frame = new Ekk4007();
		// The constructor already showed the frame at 800x600, so these calls mainly switch the
		// close action so that closing this window ends the JVM.
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setSize(800,600);
		frame.setVisible(true);
	}
	/**
	 * Plain holder of member, marriage, baptism and confirmation strings with no behaviour of its
	 * own.
	 */
	class MemberRecord {
		String membno;
		String membna;
		String sexno;
		String sexna;
		String birthdate;
		String caddr;
		String laddr;
		String fathername;
        String monthname;	
        String	marryname;
        String	marryname31;
        String	marryname32;
        String	marrydate;
        String	marrychurchname;
        String marryfather;
        String	marrybakername1;
        String	marrybakername2;
        String	baptdate;
        String	baptchurchname;
        String	baptname;
        String	baptfaname;
        String	baptmoname;
        String baptfather;
        String	confdate;
        String	confchurchname;
        String	confname;
        String	conffaname;
        String	confmoname;
        String conffather;
             
	}
	/**
	 * Cells holding ColorData get that colour as the foreground, and cells holding IconData get
	 * that icon. Both show their wrapped value's text, and any other value falls back to the
	 * default rendering.
	 */
	class ColoredTableCellRenderer extends DefaultTableCellRenderer {
		public void setValue(Object value) {
			if (value instanceof ColorData) {
				ColorData cvalue = (ColorData)value;
				setForeground(cvalue.m_color);
				setText(cvalue.m_data.toString());
			}
			else if (value instanceof IconData) {
				IconData cvalue = (IconData)value;
				setIcon(cvalue.m_icon);
				setText(cvalue.m_data.toString());
			}
			else
				super.setValue(value);
		}
	}
	class ColorData {
		public Color m_color;
		public Object m_data;
		public Color GREEN = new Color(0, 128, 0);
		public Color RED= Color.red;
		public ColorData(Color color, Object data) {
			m_color = color;
			m_data = data;
		}
		public ColorData(Double data) {
			
			// Zero or a positive number is shown in dark green (0,128,0), a negative one in red;
			// e.g. 0.0 is green and -1.5 red.
			m_color = (data.doubleValue() >= 0 ? GREEN : RED);
			m_data = data;
		}
		
		public String toString() {
			return m_data.toString();
		}
		
	}
	/**
	 * Pairs an icon with a value; toString delegates to the value, so a null value throws.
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
	/**
	 * A click on the header picks the column under the pointer by x position, updates the model's
	 * sort state, sets the arrow icon on every header and re-sorts the rows.
	 */
	class ColumnListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) { 
			
			TableColumnModel colModel = m_table.getColumnModel();
			int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
			if (modelIndex < 0)
				return;
			// Clicking the current sort column flips the direction. Clicking another column
			// switches to it but keeps the current direction: sorting on 2 ascending, a click on 2
			// gives descending, then a click on 5 sorts 5 descending.
			if (m_data.m_sortCol==modelIndex)
					m_data.m_sortAsc = !m_data.m_sortAsc; 
			else
				m_data.m_sortCol = modelIndex;
			// Each header renderer is cast to JLabel, so every column must have a JLabel header
			// renderer; getColumnIcon gives the arrow only to the sort column and null to all
			// others.
			for (int i1=0; i1<m_data.getColumnCount(); i1++) {
				TableColumn column = colModel.getColumn(i1);
				int columnIndex = column.getModelIndex();
				JLabel hdr = (JLabel)column.getHeaderRenderer();
				Icon icon = m_data.getColumnIcon(columnIndex);
				hdr.setIcon(icon);
				}
			JTableHeader header = m_table.getTableHeader(); 
			header.repaint();		
			// Sorting must come before tableChanged so the table repaints rows in the new order.
			m_data.sortData(); 
			m_table.tableChanged(new TableModelEvent(m_data)); 
			m_table.repaint();  
		}
		
	}
	/**
	 * Holds one column's settings exactly as passed to the constructor, with no checks or
	 * defaults.
	 */
	class ColumnData {
		public String m_title;
		public int m_width;
		public int m_alignment; 
		public int m_pwidth;
		public String m_fmt;
 
		public ColumnData(String title, int width, int alignment, int pwidth, String fmt){
			m_title = title;
			m_width = width;
 			m_alignment = alignment;
			m_pwidth = pwidth;
			m_fmt = fmt;
		}
	}
	/**
	 * One table row of member fields; comparisons in StockComparator call compareTo on these
	 * strings, so they must be non-null for sorting on their column.
	 */
	class StockData
	{
		public ImageIcon ICON_UP = new ImageIcon("ArrUp.gif");   
		public ImageIcon ICON_DOWN = new ImageIcon("ArrDown.gif"); 
		public ImageIcon ICON_BLANK = new ImageIcon("blank.gif");
		public String m_dieyn; 
		public String m_familyno;
		public String m_famextna;
		public String m_membno;
		public String m_membna;
		public String m_sexna;
		public String m_birthdate;
		public String m_baptdate;
		public String m_confdate;
		public String m_htel;
		public String m_caddr;

		public StockData(String dieyn, String familyno, String famextna, String membno, String membna, 
				String sexna, String birthdate, String baptdate, String confdate, String htel, String caddr){
			m_dieyn = dieyn;
			m_familyno = familyno;
			m_famextna = famextna;
			m_membno = membno;
			m_membna = membna;
			m_sexna = sexna;
			m_htel = htel;
			m_caddr = caddr;
			m_birthdate = birthdate;
			m_baptdate = baptdate;
 			m_confdate = confdate;
		}
		/**
		 * Maps a sign to an arrow: positive gives ICON_UP, negative ICON_DOWN, and zero (or NaN,
		 * which fails both tests) ICON_BLANK.
		 */
		public ImageIcon getIcon(double change) {
			return (change > 0 ? ICON_UP : (change < 0 ? ICON_DOWN : ICON_BLANK)); 
		}
	}
	
	/**
	 * Read-only table model whose rows are StockData objects in m_vector, each with 12 columns. It
	 * also follows column add and remove events, so m_columnsCount and m_sortCol stay in step with
	 * the visible columns.
	 */
	class StockTableData extends AbstractTableModel implements TableColumnModelListener{
		public ImageIcon COLUMN_UP = new ImageIcon("SortUp.gif");  
		public ImageIcon COLUMN_DOWN = new ImageIcon("SortDown.gif"); 
		
		protected SimpleDateFormat m_frm;
		protected NumberFormat m_volumeFormat;
		protected Vector m_vector;
		protected java.util.Date m_date;
		protected String m_date2;
 		/**
 		 * m_columns belongs to the enclosing frame and is already set when this initializer runs,
 		 * so the count starts at 12.
 		 */
 		protected int    m_columnsCount = m_columns.length;
		public int          m_sortCol = 0;
 		public boolean      m_sortAsc = true;
 			
		public StockTableData() {
			m_frm = new SimpleDateFormat("MM/dd/yyyy");
			m_volumeFormat = NumberFormat.getInstance();
			m_volumeFormat.setGroupingUsed(true);
			m_volumeFormat.setMaximumFractionDigits(0);
			m_vector = new Vector(); 
			setDefaultData();
 		} 
 		public void setDefaultData() {
 			try {
			// A parse failure leaves m_date null, and RetrieveDateRange formats m_date, so it
			// needs this parse to succeed.
			m_date = m_frm.parse("12/18/2004");  
 			}catch(ParseException pe) {m_date = null; }
 			
			m_vector.removeAllElements(); 
 			sortData();
		}

		/**
		 * Null-checked because retrieveData2 replaces m_vector and the table may ask for the row
		 * count at any time.
		 */
		public int getRowCount() { return m_vector==null ? 0 : m_vector.size(); } 

		public int getColumnCount() {  	return m_columnsCount; } 

		public String getColumnName(int column) { return m_columns[column].m_title; } 

		/**
		 * Only the current sort column gets an arrow: up when ascending, down when descending.
		 */
		public Icon getColumnIcon(int nCol) {
			if (nCol == m_sortCol)
				return m_sortAsc ? COLUMN_UP : COLUMN_DOWN;
				else
			return null; 
		} 

		public boolean isCellEditable(int nRow, int nCol) {  return false; }  

		/**
		 * Out-of-range rows are ignored; a removal shifts later rows down by one, which the
		 * delete-all action relies on.
		 */
		public void delRow(int row) {
			if (row < 0 || row >= getRowCount())
				return;
				StockData data = (StockData)m_vector.elementAt(row);
			m_vector.remove(row);
			fireTableRowsDeleted(row, row);
		}

		/**
		 * Column 0 is not stored; it is the 1-based display position, so row 0 shows "1" and the
		 * numbers follow the current sort order. Rows outside the range and unknown columns give
		 * an empty string.
		 */
		public Object getValueAt(int nRow, int nCol) {
			if (nRow < 0 || nRow>=getRowCount())
				return "";
			
			DecimalFormat frm = new DecimalFormat("#########0.00");
			StockData row = (StockData)m_vector.elementAt(nRow);
			
			switch (nCol) {
                case 0: return String.valueOf(nRow+1) ;
				case 1: return row.m_dieyn;
				case 2: return row.m_familyno;
				case 3: return row.m_famextna;
				case 4: return row.m_membno;
				case 5: return row.m_membna;
				case 6: return row.m_sexna;
				case 7: return row.m_birthdate;
				case 8: return row.m_baptdate;
				case 9: return row.m_confdate;
				case 10: return row.m_htel;
				case 11: return row.m_caddr; 
			}
			return "";
		}
		
		public String getTitle() {
			return mtit;
		}
 
		/**
		 * Collections.sort is stable, so rows that compare equal, including every row when sorting
		 * on column 0, keep their order.
		 */
		public void sortData() {
			Collections.sort(m_vector, new StockComparator(m_sortCol, m_sortAsc));
		}
		public void retrieveData(String text1, String text2, String text3, String text4) {
		}
		/**
		 * Counts members per sexno among rows with typeno '0' and dieyn not 'T'; in SQL a NULL
		 * dieyn fails the <> test, so those rows are left out too.
		 */
		static final String QUERY0 = "select sexno, count(*) as c1 from membf where ( typeno = '0') and ( dieyn <> 'T')  group by sexno order by sexno";
		/**
		 * Counts distinct households under the same two filters and returns one row.
		 */
		static final String QUERY1 = "select count(distinct familyno) as c2 from membf where ( typeno = '0') and ( dieyn <> 'T') ";   
		public void retrieveData2() throws SQLException,ClassNotFoundException{
			// The rows are replaced with an empty Vector before the queries, so the table part of
			// the model is empty after each retrieval.
			m_vector = new Vector(); 
			//JDBC
			PreparedStatement pstmt = null;
			ResultSet rs2 = null;
			try{
				new Cdate();
				// The connection comes from the shared DBSingleton and is not closed here.
				Connection con = DBSingleton.getDBConnect();
					pstmt = con.prepareStatement(QUERY0);
					rs2 = pstmt.executeQuery();
					while (rs2.next()) { 
					String sexno = rs2.getString("sexno"); 
					int c1 = rs2.getInt("c1"); 
					// Lines are appended, not replaced, so each retrieval adds to the text already
					// shown; e.g. sexno M with 120 members adds "性別M>>120".
					textaa1.append("性別"+sexno+">>"+c1+"\n");  
				}
					// pstmt is reassigned, so the finally block closes the statement pstmt refers
					// to when it runs.
					pstmt = con.prepareStatement(QUERY1);
					ResultSet rs3 = pstmt.executeQuery();
					while (rs3.next()) { 
					int c2 = rs3.getInt("c2");   
					textaa1.append("總戶數"+">>"+c2+"\n");   
				}
				}catch (Exception e){
					e.printStackTrace();
					throw e;
				} finally {
					if (pstmt != null) { pstmt.close(); pstmt=null; }
				}
		}
		/**
		 * Kept in step with the column model so that getColumnCount matches the columns the table
		 * shows.
		 */
		public void columnAdded(TableColumnModelEvent e) {  m_columnsCount++; } 
		public void columnRemoved(TableColumnModelEvent e) { 
			m_columnsCount--;
			// A sort column past the new count is reset to -1, so no header gets an arrow; e.g.
			// with 12 columns sorted on 11, one removal gives a count of 11 and resets it.
			if (m_sortCol >= m_columnsCount)
				m_sortCol = -1; 
		} 

		public void columnMoved(TableColumnModelEvent e) { }
		public void columnSelectionChanged(ListSelectionEvent e) { }
		public void columnMarginChanged(ChangeEvent e) { }  
	}
	
	/**
	 * Orders StockData rows by the string in the chosen column, reversed when the sort is
	 * descending.
	 */
	class StockComparator implements Comparator {
		protected int     m_sortCol;
		protected boolean m_sortAsc;

		public StockComparator(int sortCol, boolean sortAsc) {
			m_sortCol = sortCol;
			m_sortAsc = sortAsc;
		} 

		/**
		 * Anything that is not a StockData compares as equal. Column 0 and unknown columns also
		 * give 0, so sorting on them leaves the order unchanged.
		 */
		public int compare(Object o1, Object o2) {
			if(!(o1 instanceof StockData) || !(o2 instanceof StockData))
				return 0;
				StockData s1 = (StockData)o1;
				StockData s2 = (StockData)o2;
			int result = 0;
			
			switch (m_sortCol) {
			case 1: result = s1.m_dieyn.compareTo(s2.m_dieyn);
			break;
			case 2: result = s1.m_familyno.compareTo(s2.m_familyno);
			break;
			case 3: result = s1.m_famextna.compareTo(s2.m_famextna);
			break;
			case 4: result = s1.m_membno.compareTo(s2.m_membno);
			break;
			case 5: result = s1.m_membna.compareTo(s2.m_membna);
			break;
			case 6: result = s1.m_sexna.compareTo(s2.m_sexna);
			break;
			case 7: result = s1.m_birthdate.compareTo(s2.m_birthdate);
			break;
			case 8: result = s1.m_baptdate.compareTo(s2.m_baptdate);
			break;
			case 9: result = s1.m_confdate.compareTo(s2.m_confdate);
			break;
			case 10: result = s1.m_htel.compareTo(s2.m_htel);
			break;
			case 11: result = s1.m_caddr.compareTo(s2.m_caddr);
			break;
			
			
			}
			// Descending order just negates the result; 0 stays 0, so equal rows stay equal either
			// way.
			if (!m_sortAsc)
				result = -result;
			return result;
		}
		/**
		 * Two comparators are equal when they sort the same column in the same direction.
		 */
		public boolean equals(Object obj) {
			if (obj instanceof StockComparator) {
				StockComparator compObj = (StockComparator)obj;
				return (compObj.m_sortCol==m_sortCol)
				  && (compObj.m_sortAsc==m_sortAsc);
			}
			return false;
		}
	}

	/**
	 * Menu action that shows or hides one fixed TableColumn, depending on the check box that fired
	 * it.
	 */
	class ColumnKeeper implements ActionListener {
		protected TableColumn m_column;
		protected ColumnData  m_colData;

		public ColumnKeeper(TableColumn column, ColumnData colData) {
			m_column = column;
			m_colData = colData;
		}

		/**
		 * The header icon is cleared first so a hidden column does not bring back an old sort
		 * arrow when it is added again; the header renderer must be a JLabel.
		 */
		public void actionPerformed(ActionEvent e) {
			JLabel hdr = (JLabel)m_column.getHeaderRenderer();
			hdr.setIcon(null);
			JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
			TableColumnModel colModel = m_table.getColumnModel();
			// addColumn puts the column back at the end of the view, not at its earlier position.
			if (item.isSelected())
		        colModel.addColumn(m_column);
			else
		        colModel.removeColumn(m_column);
			m_table.tableChanged(new TableModelEvent(m_data)); 
			m_table.repaint(); 
		}
	}
	/**
	 * Radio-button action that records its column index in the frame's m_k when its item becomes
	 * selected.
	 */
	class ColumnKeeper2 implements ActionListener {
		protected int m_column;
		protected ColumnData  m_colData;

		public ColumnKeeper2(int column, ColumnData colData) {
			m_column = column;
			m_colData = colData;
		}

		public void actionPerformed(ActionEvent e) {
			JRadioButtonMenuItem item = (JRadioButtonMenuItem)e.getSource();
			TableColumnModel colModel = m_table.getColumnModel();
			if (item.isSelected())
		         	 m_k = m_column;
			m_table.repaint(); 
		}
	}

	/**
	 * Deletes rows from the last to the first, so each removal leaves the indexes still to be
	 * visited unchanged; with 3 rows it deletes 2, then 1, then 0.
	 */
	class DeleteAllRows implements ActionListener {

		public void actionPerformed(ActionEvent actionevent) {
			TableModel tablemodel = m_table.getModel();
			int i = m_table.getRowCount();
			i--;
			while(i >= 0) {
				m_data.delRow(i);
				i--;
			}
		}
	}

	/**
	 * Visits rows from last to first and calls printData(i) for each selected row, logging its
	 * index first.
	 */
	class PrintSelectedRows implements ActionListener {

		public void actionPerformed(ActionEvent actionevent) {
			TableModel tablemodel = m_table.getModel();
			int i = m_table.getRowCount();
			i--;
			while(i >= 0) {
				// Selection is tested on view rows, and the same index is passed on to printData.
				if(m_table.isRowSelected(i)) {
					System.out.println("i=" + i);
					printData(i);
				}
				i--;
			}
		}
	}

	/**
	 * Forwards the menu action to saveHtml on the event thread.
	 */
	class SaveAsHtml implements ActionListener {

		public void actionPerformed(ActionEvent actionevent) {
			saveHtml();
		}
	}

	/**
	 * Forwards the menu action to the no-argument printData.
	 */
	class PrintReport implements ActionListener {

		public void actionPerformed(ActionEvent actionevent) {
			printData();
		}
	}

	class PreviewPortrait implements ActionListener {

		public void actionPerformed(ActionEvent actionevent) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The wait cursor covers only building the preview; the third argument here is PORTRAIT.
			PrintPreview printpreview = new PrintPreview(Ekk4007.this, m_title.getText() + " preview", PageFormat.PORTRAIT, m_paper);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	class PreviewLandscape implements ActionListener {

		public void actionPerformed(ActionEvent actionevent) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The same as the other preview action, except the third argument is LANDSCAPE.
			PrintPreview printpreview = new PrintPreview(Ekk4007.this, m_title.getText() + " preview", PageFormat.LANDSCAPE, m_paper);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Ends the whole JVM with status 0, not only this window.
	 */
	class ExitProgram implements ActionListener {

		public void actionPerformed(ActionEvent actionevent) {
			System.exit(0);
		}
	}

	/**
	 * Runs a retrieval with the four date fields while showing a wait cursor, then refreshes the
	 * title and table. Any error is shown in a dialog instead of stopping the run.
	 */
	class RetrieveDateRange implements Runnable {

		public void run() {
			int i = 0;
			SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd/yyyy");
			String s = simpledateformat.format(m_data.m_date);
			int j = 0;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				try {
					// A non-numeric third date field gives j = 0 rather than an error.
					j = Integer.parseInt(m_dateField3.t.getText());
				}
				catch(Exception _ex) {
					j = 0;
				}
				// The first two fields are read through their t component, the last two through
				// the field objects' own getText.
				m_data.retrieveData(m_dateField1.t.getText(), m_dateField2.t.getText(), m_dateField3.getText(), m_dateField4.getText());
			}
			catch(Exception exception) {
				JOptionPane.showMessageDialog(Ekk4007.this, "Error retrieving data:\n" + exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			// The cursor is restored and the table refreshed on both paths, since the catch above
			// does not return.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			m_title.setText(m_data.getTitle());
			m_table.tableChanged(new TableModelEvent(m_data));
		}
	}
}
