/*
 * Queries group membership records from the database and shows them in a sortable Swing table,
 * with each member's family number, parents, the parents' mobile numbers, baptism data, phone and
 * address. Choosing the read item in the menu calls retrieveData(), which runs
 * StockTableData.retrieveData on the event thread; that fills m_vector with StockData rows, and
 * getValueAt maps them to model columns 0 to 15 in m_columns order. The same rows feed row
 * deletion, HTML export, printing and print preview. Printing lays each record over two text
 * lines, placed by the m_prow and m_pcol values in m_columns. yyyymmddHM must be set before
 * print() or saveHtml writes it.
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
 * Class Ekk4011 - 查詢群體成員之家庭資料
 * <p>
 * DBSingleton 的訪問，使用單例模式 ：DBSingleton.getDBConnect()
 */
public class Ekk4011 extends JFrame
    implements Printable, FocusListener
             {


    Ffield ffield1,ffield2;
    ChainFileData1Way chainData1;
                 ChainFileData2Way chainData2;
                 ChainFileData2Way chainData3;
                 ChainFileData2Way chainData4;
                 ChainFileData2Way chainData5;
                 ChainFileData2Way chainData6;
    FRecordSet recordSet1,recordSet2,recordSet3,recordSet4,recordSet5;
    /**
     * The text of these filter fields becomes the LIKE patterns of the query and is echoed in the
     * print and HTML headings.
     */
    FormClass3 orgField;
    FormClass3 familyField;
    FormClass3 nameField;
    FormClass3 phoneField;
    FormClass3 addressField;
    FormClass3 spareField;

    Date1Way chainDate1;
    Date1Way chainDate2;
    Chain1Way chainFile1;
    Chain1Way chainFile2;
    protected Font mfont=new Font("新細明體", Font.PLAIN, 12); // 列印用字型
    protected QueryFunction1 queryCustno;
    /**
     * m_table shows m_data; m_title holds the title text that print() draws at the top of each
     * page.
     */
    protected JTable m_table;
    protected StockTableData m_data;
    protected JLabel m_title;

    /**
     * A4 size in points (1/72 inch); createMenuBar gives m_paper this size.
     */
    static final int A4_WIDTH     = 595;
    static final int A4_HEIGHT    = 842;

    static final int LETTER_WIDTH  = 612;
    static final int LETTER_HEIGHT = 792;
    static final int LETTER_HALF_WIDTH  = 612;
    static final int LETTER_HALF_HEIGHT = 396;

    /**
     * Kept as a field, so each saveHtml dialog opens in the folder used last time.
     */
    final JFileChooser myFileChooser = new JFileChooser();
    /**
     * Recomputed by each print() call from the current row count and page height.
     */
    protected int m_maxNumPage=1;
    /**
     * Holds the model index of the column picked in the 查詢 menu; ColumnKeeper2 writes it.
     */
    protected int m_k=0;
    protected Paper m_paper;
    protected Cdate mc;
    /**
     * Timestamp text drawn in the print heading and the HTML heading; printData, both previews and
     * saveHtml refresh it just before output.
     */
    protected String yyyymmddHM;

    /**
     * Used both as the window title and as the table title that m_title shows.
     */
    public final String mtit="群體教友家庭資料查詢"+this.getClass().getName();
    public final ColumnData m_columns[] = {
                    new ColumnData("序", 5, JLabel.LEFT, 30, "",1,0),
                    new ColumnData("團體", 20, JLabel.LEFT, 75, "",1,1),
                    new ColumnData("稱呼", 10, JLabel.LEFT, 50, "",1,2),
                    new ColumnData("編號", 20, JLabel.LEFT, 50, "",1,3),
                    new ColumnData("姓名", 20, JLabel.LEFT, 50, "",1,4),
                    new ColumnData("性", 6, JLabel.LEFT, 25, "",1,5),
                    new ColumnData("生日", 10, JLabel.LEFT, 50, "",1,6),
                    new ColumnData("家號", 20, JLabel.LEFT, 50, "",1,7),
                    new ColumnData("父親", 20, JLabel.LEFT, 50, "",1,8),
                    new ColumnData("母親", 20, JLabel.LEFT, 50, "",2,8),
                    new ColumnData("手機", 20, JLabel.LEFT, 50, "",1,9),
                    new ColumnData("手機", 20, JLabel.LEFT, 50, "",2,9),
                    new ColumnData("受洗日", 10, JLabel.LEFT, 50, "",1,10),
                    new ColumnData("聖名", 10, JLabel.LEFT, 50, "",2,10),
                    new ColumnData("電話", 20, JLabel.LEFT, 50, "",1,11),
                    new ColumnData("地址", 60, JLabel.LEFT, 250, "",2,11)};



  // 建構式
  public Ekk4011() {

    setTitle(mtit);

    // Sets a zero-thickness border in the UIManager defaults, so focused cells show no outline;
    // tables created later in the same run also pick this up.
    UIManager.put("Table.focusCellHighlightBorder",new LineBorder( Color.black,0));
    // The model is built before m_title because the label's text comes from m_data.getTitle().
    m_data = new StockTableData();
    m_title = new JLabel(m_data.getTitle());
    m_title.setFont(new Font("細明體",Font.BOLD,10));

    JPanel questionPanel=new JPanel();

    orgField=new FormClass3("團體:",8,0,12);
    familyField=new FormClass3("家號:",8,0,12);
    nameField=new FormClass3("姓名:",8,0,12);
    phoneField=new FormClass3("電話:",8,0,12);
    addressField=new FormClass3("地址:",8,0,12);
    chainFile1 =new Chain1Way("i",
            orgField.t,
            orgField.getLabel(),new QueryFunctionOrgno(this));

    questionPanel.add(orgField);
    questionPanel.add(familyField);
    questionPanel.add(nameField);
    questionPanel.add(phoneField);

    getContentPane().add(questionPanel, BorderLayout.NORTH);

    m_table = new JTable();
    // The loop below builds every column itself, so the table must not regenerate columns from the
    // model; otherwise the custom renderers would be replaced.
    m_table.setAutoCreateColumnsFromModel(false);
    m_table.setModel(m_data);

    // 建立各欄位及其表頭
    for (int k = 0; k < m_data.getColumnCount(); k++) {
      // Each column gets its own header renderer instance. ColumnListener and ColumnKeeper cast
      // that renderer to JLabel and set a sort icon on it per column.
      DefaultTableCellRenderer renderer = new ColoredTableCellRenderer();
      renderer.setHorizontalAlignment(m_columns[k].m_alignment);
      // The column's model index is k. Its header value is left null, so JTable.addColumn fills it
      // with getColumnName(k); print() and saveHtml later read that title back through
      // getIdentifier().
      TableColumn column = new TableColumn(k, m_columns[k].m_width,renderer, null);
      TableCellRenderer headerRenderer = createDefaultRenderer();
      column.setHeaderRenderer(headerRenderer);
      m_table.addColumn(column);
    }


    JTableHeader header = m_table.getTableHeader();
    header.setUpdateTableInRealTime(true);
    header.addMouseListener(new ColumnListener());
    header.setReorderingAllowed(true);

    // The listener is registered after the sixteen columns are added, so those additions are not
    // counted twice. From here on, hiding and showing columns adjust m_data.m_columnsCount.
    m_table.getColumnModel().addColumnModelListener(m_data);

    // Must run after the columns exist, because the View menu looks up colModel.getColumn(k) for
    // each column.
    setJMenuBar(createMenuBar());

    JScrollPane ps = new JScrollPane();
    ps.getViewport().setBackground(m_table.getBackground());
    ps.getViewport().add(m_table);

    getContentPane().add(ps, BorderLayout.CENTER);

    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setSize(800, 600);
    this.setVisible(true);
  }



  public void focusGained(FocusEvent e)
   {
     e.getSource();
   }

  public void focusLost(FocusEvent e)
   {
     e.getSource();
   }


/**
 * Builds a centered header renderer that copies the header's colours and font on every paint. The
 * instance returned is a JLabel subclass, which the icon-setting casts rely on.
 */
protected TableCellRenderer createDefaultRenderer() {
  DefaultTableCellRenderer label =
      new DefaultTableCellRenderer() {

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

          setText((value == null) ? "" : value.toString());
          setBorder(UIManager.getBorder("TableHeader.cellBorder"));
          return this;
        }
      };
  label.setHorizontalAlignment(JLabel.CENTER);
  return label;
}



  // Column data class

  // A class to represent a table column's attributes
  //
  class ColumnData
  {
    public String m_title;
    public int    m_width;
    public int    m_alignment;

    public int    m_pwidth;
    public String m_fmt;

    /**
     * m_prow and m_pcol drive only the printed layout. The five-argument constructor leaves both
     * at 0.
     */
    public int    m_prow;
    public int    m_pcol;

    public ColumnData(String title, int width, int alignment, int pwidth,String fmt)
    {
      m_title = title;
      m_width = width;
      m_alignment = alignment;
      m_pwidth=pwidth;
      m_fmt=fmt;
    }

    public ColumnData(String title, int width, int alignment, int pwidth,String fmt,int prow,int pcol)
    {
      m_title = title;
      m_width = width;
      m_alignment = alignment;
      m_pwidth=pwidth;
      m_fmt=fmt;
      m_prow=prow;
      m_pcol=pcol;

    }
  }


  // JTable data class

  class StockTableData extends AbstractTableModel
    implements TableColumnModelListener
  {
    /**
     * Loaded by a path relative to the working directory; if a file is missing, ImageIcon yields
     * an empty icon instead of throwing.
     */
    public ImageIcon COLUMN_UP   = new ImageIcon("SortUp.gif");
    public ImageIcon COLUMN_DOWN = new ImageIcon("SortDown.gif");

    protected SimpleDateFormat m_frm;
    protected NumberFormat m_volumeFormat;
    protected Vector m_vector;
    protected Date m_date;
    protected String m_date2;
    /**
     * Starts at m_columns.length (16). columnAdded and columnRemoved keep it equal to the number
     * of visible columns.
     */
    protected int m_columnsCount=m_columns.length;

    /**
     * m_sortCol is a model column index; -1 means no sort column. The comparator has no case for 0
     * or -1, so sorting on those keeps the current order.
     */
    public int m_sortCol=0;
    public boolean m_sortAsc=true;

    /**
     * Returns one row per orgmbf entry. A parent's mobile comes from a membf row whose name
     * matches fathername (or monthname) and whose caddr matches the member's address; if two such
     * rows exist, the member row repeats. The ifnull columns come back as "", while the others can
     * be null. A null m field makes its LIKE test not true, so membership rows without a membf
     * match are dropped. The five placeholders are bound in this order: org, family number, name,
     * home phone, address.
     */
    static final String QUERY0="select o.orgna, m.familyno, m.membno, ifnull(p.posna,'') posna, "+
            "m.membna, m.birthdate ,m.fathername ,m.monthname, "+
            "ifnull(m1.mobil,'') mobilf, ifnull(m2.mobil,'') mobilm , "+
            "ifnull(b.baptdate,'') baptdate, ifnull(b.baptname,'') baptname , "+
            "m.htel, ifnull(s.sexna,'') sexna, m.caddr "+
            "from orgmbf om "+
            "left join orgf o on o.orgno = om.orgno  "+
            "left join membf m on m.membno = om.membno  "+
            "left join membf m1 on m1.membna = m.fathername and m1.caddr = m.caddr "+
            "left join membf m2 on m2.membna = m.monthname and m2.caddr = m.caddr "+
            "left join posf p on p.posno = om.posno  "+
            "left join sexf s on s.sexno = m.sexno  "+
            "left join baptf b on b.membno = om.membno "+
            "where ( om.orgno like ? ) and ( m.familyno like ? ) and ( m.membna like ? )  "+
            "and ( m.htel like ?  ) and ( m.caddr like ?  )  "+
            "order by m.familyno, m.famextno, m.membno ";


    public StockTableData()
    {
      m_frm = new SimpleDateFormat("MM/dd/yyyy");
      m_volumeFormat = NumberFormat.getInstance();
      m_volumeFormat.setGroupingUsed(true);
      m_volumeFormat.setMaximumFractionDigits(0);
      m_vector = new Vector();
      setDefaultData();
    }

    /**
     * Clears all rows and sets m_date from a fixed string; in the shown code, only retrieveData
     * reads m_date, to format it.
     */
    public void setDefaultData()
    {
      try {
        m_date = m_frm.parse("12/18/2004");
      } catch (ParseException e) {
        m_date = null;
      }
      m_vector.removeAllElements();
      sortData();
    }


    // necessary methods


    public int getRowCount() 
    {
      return m_vector==null ? 0 : m_vector.size();
    }

    public int getColumnCount() 
    { 
       // Returns the tracked visible-column count, not m_columns.length, so ColumnListener's loop
       // covers only the columns that are shown.
       return m_columnsCount;
    }

    public String getColumnName(int column) 
    { 
       return m_columns[column].m_title; 
    }

    public Icon getColumnIcon(int column)
    { 
      // With a sort column set, it returns the up arrow if ascending, the down arrow if
      // descending, and null for every other column.
      return column == m_sortCol ? m_sortAsc ? COLUMN_UP : COLUMN_DOWN : null; 
    }

    public boolean isCellEditable(int nRow, int nCol) 
    { 
       return false; 
    }

    // Removes the row at the given index, if it exists
    public void delRow(int row) {
      // Out-of-range indexes are ignored. fireTableRowsDeleted lets the table drop the row and
      // shift the selection.
      if (row < 0 || row >= getRowCount()) return;
      StockData sd = (StockData) m_vector.elementAt(row);
      m_vector.remove(row);
      fireTableRowsDeleted(row, row);
    }

    // Format data before it goes to the table.
    public Object getValueAt(int nRow, int nCol)
    {
      // Out-of-range rows give "" instead of throwing. print() relies on this when it looks one
      // row past the last row.
      if (nRow < 0 || nRow>=getRowCount())
        return "";
      NumberFormat nf = new DecimalFormat("#########0.00");
      StockData row = (StockData)m_vector.elementAt(nRow);
      switch (nCol) {
        case 0:
          // The sequence number is computed from the position, so it renumbers after a sort or
          // delete; e.g. the third row shows "3".
          return String.valueOf(nRow+1);
        case 1:
          return row.m_orgna;
        case 2:
          return row.m_posna;
        case 3:
          return row.m_membno;
        case 4:
          return row.m_membna;
        case 5:
          return row.m_sexna;
        case 6:
          return row.m_birthdate;
        case 7:
          return row.m_familyno;
        case 8:
          return row.m_fathername;
        case 9:
          return row.m_monthname;
        case 10:
          return row.m_mobilf;
        case 11:
          return row.m_mobilm;
        case 12:
          return row.m_baptdate;
        case 13:
          return row.m_baptname;
        case 14:
          return row.m_htel;
        case 15:
          return row.m_caddr;
        default:
          return "";
      }
    }

  public String getTitle()
    {
      return mtit;
    }

    public void sortData()
    {
      // Collections.sort is stable. With a column that compares as 0 (column 0 or -1), the rows
      // keep their existing order.
      Collections.sort(m_vector, new StockComparator(m_sortCol, m_sortAsc));
    }

    public void retrieveData(String org,String familyno,String membna,String htel) throws SQLException,ClassNotFoundException {
    {
      // The old rows are replaced before the query runs. Exceptions inside are printed and
      // rethrown to the caller's error dialog; the table keeps the rows read before the failure.
      m_vector = new Vector(); 
   
      Connection cn = null;
      PreparedStatement pssql=null;
      try {
      String q;
					// 建構SQL句子
					q = QUERY0;
          // The connection is owned by DBSingleton and stays open. Only the statement is closed in
          // finally, and closing it also closes its ResultSet.
          cn = DBSingleton.getDBConnect();
					pssql = cn.prepareStatement(q);
            Cdate mc = new Cdate();
            // A null filter becomes "", which gives the pattern "%%" and matches any non-null
            // value.
            if (org==null) org="";
            if (familyno==null) familyno="";
            if (membna==null) membna="";
            if (htel==null) htel="";
            int i=0;
            // ++i numbers the parameters 1 to 5 in placeholder order. Each filter is trimmed and
            // wrapped in %, e.g. " A1 " becomes "%A1%".
            pssql.setString(++i,"%"+org.trim()+"%");
            pssql.setString(++i,"%"+familyno.trim()+"%");
            pssql.setString(++i,"%"+membna.trim()+"%");
            pssql.setString(++i,"%"+htel.trim()+"%");
            // The address parameter is always "%%", so it matches every non-null caddr.
            pssql.setString(++i,"%%");
            int jaccount=0;
            ResultSet rs = pssql.executeQuery();
            while(rs.next()) {
              // wasNull refers to the column read just before it. Only orgna, birthdate,
              // fathername and monthname are replaced with "" here; the other plain columns may
              // stay null.
              String orgna=rs.getString("orgna");
              if (rs.wasNull()) orgna="";
              String posna=rs.getString("posna");
              String membno=rs.getString("membno");
              String membna0=rs.getString("membna");
              String sexna=rs.getString("sexna");
              String birthdate=rs.getString("birthdate");
              if (rs.wasNull()) birthdate="";
              String familyno0=rs.getString("familyno");
              String fathername=rs.getString("fathername");
              if (rs.wasNull()) fathername="";
              String monthname=rs.getString("monthname");
              if (rs.wasNull()) monthname="";
              String baptdate=rs.getString("baptdate");
              String baptname=rs.getString("baptname");
              String htel0=rs.getString("htel");
              String mobilf=rs.getString("mobilf");
              String mobilm=rs.getString("mobilm");
              String caddr=rs.getString("caddr");
              // The arguments follow StockData's constructor order, which differs from the column
              // order in getValueAt.
              m_vector.addElement(new StockData(orgna,posna,membno,membna0,sexna,
                      birthdate,familyno0,fathername,monthname,baptdate,baptname,
                      htel0,mobilf,mobilm,caddr));
            }
          } catch (Exception e) {
            e.printStackTrace();
            throw e;
          } finally {
            if(pssql != null){
                        pssql.close();
                      }
          }
    }

    }


// implements javax.swing.table.TableColumnModelListener interface
    public void columnAdded(TableColumnModelEvent e)
    {
      m_columnsCount++;
    }

    public void columnRemoved(TableColumnModelEvent e)
    {
      // Compares a model index with a count. For example, sorted on column 15 with 16 columns,
      // hiding any column leaves 15 columns; since 15 >= 15, the sort column resets to -1.
      m_columnsCount--;
      if (m_sortCol>=m_columnsCount)
        m_sortCol = -1;
    }

    public void columnMoved(TableColumnModelEvent e){}
    public void columnMarginChanged(ChangeEvent e){}
    public void columnSelectionChanged(ListSelectionEvent e){}
  }


  // Supporting class for StockTableData

  class StockData
  {
    public ImageIcon ICON_UP    = new ImageIcon("ArrUp.gif");
    public ImageIcon ICON_DOWN  = new ImageIcon("ArrDown.gif");
    public ImageIcon ICON_BLANK = new ImageIcon("blank.gif");

    /**
     * One query row, with every value kept as a String; the comparator uses String.compareTo on
     * them.
     */
    public String m_orgna;
    public String m_posna;
    public String m_membno;
    public String m_membna;
    public String m_sexna;
    public String m_birthdate;
    public String m_familyno;
    public String m_fathername;
    public String m_monthname;
    public String m_baptdate;
    public String m_baptname;
    public String m_htel;
    public String m_mobilf;
    public String m_mobilm;
    public String m_caddr;


    public StockData(String orgna,String posna,String membno, String membna,
      String sexna,
      String birthdate, String familyno, String fathername, String monthname,
      String baptdate,
      String baptname, String htel, String mobilf, String mobilm, String caddr)
    {

        this.m_orgna=orgna;
        this.m_posna=posna;
        this.m_membno=membno;
        this.m_membna=membna;
        this.m_sexna=sexna;
        this.m_birthdate=birthdate;
        this.m_familyno=familyno;
        this.m_fathername=fathername;
        this.m_monthname=monthname;
        this.m_baptdate=baptdate;
        this.m_baptname=baptname;
        this.m_htel=htel;
        this.m_mobilf=mobilf;
        this.m_mobilm=mobilm;
        this.m_caddr=caddr;


    }

    public ImageIcon getIcon(double chg)
    {
      return chg > 0 ? ICON_UP : chg < 0 ? ICON_DOWN : ICON_BLANK;
    }
  }


  // 字格顏色


  class ColoredTableCellRenderer extends DefaultTableCellRenderer {

  /**
   * Values wrapped in ColorData get their colour, and values in IconData get their icon. Anything
   * else, including the plain Strings that getValueAt returns, is rendered by the default path.
   */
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

class ColorData {
  public Color m_color;
  public Object m_data;
  public Color GREEN = new Color(0, 128, 0);
  public Color RED = Color.red;
  public ColorData(Color color, Object data) {
    m_color = color;
    m_data = data;
  }

  public ColorData(Double d) {
    // A non-negative value is shown in dark green and a negative one in red; e.g. 0.0 is green and
    // -0.5 is red.
    m_color = d.doubleValue() >= 0 ? GREEN : RED;
    m_data = d;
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


  // Comparator class

  class StockComparator implements Comparator
  {
    protected int m_sortCol;
    protected boolean m_sortAsc;

    public StockComparator(int sortCol, boolean sortAsc)
    {
      m_sortCol = sortCol;
      m_sortAsc = sortAsc;
    }

    /**
     * Non-StockData pairs compare as equal. Model column 0 and index -1 have no case, so they give
     * 0. For a descending sort, the sign is flipped after the switch.
     */
    public int compare(Object o1, Object o2)
    {
      if (!(o1 instanceof StockData) || !(o2 instanceof StockData))
        return 0;
      StockData s1 = (StockData)o1;
      StockData s2 = (StockData)o2;
      int result = 0;
      switch (m_sortCol)
      {
        case 1:
          result = s1.m_orgna.compareTo(s2.m_orgna);
          break;
        case 2:
          result = s1.m_posna.compareTo(s2.m_posna);
          break;
        case 3:
          result = s1.m_membno.compareTo(s2.m_membno);
          break;
        case 4:
          result = s1.m_membna.compareTo(s2.m_membna);
          break;
        case 5:
          result = s1.m_sexna.compareTo(s2.m_sexna);
          break;
        case 6:
          result = s1.m_birthdate.compareTo(s2.m_birthdate);
          break;
        case 7:
          result = s1.m_familyno.compareTo(s2.m_familyno);
          break;
        case 8:
          result = s1.m_fathername.compareTo(s2.m_fathername);
          break;
        case 9:
          result = s1.m_monthname.compareTo(s2.m_monthname);
          break;
        case 10:
          result = s1.m_mobilf.compareTo(s2.m_mobilf);
          break;
        case 11:
          result = s1.m_mobilm.compareTo(s2.m_mobilm);
          break;
        case 12:
          result = s1.m_baptdate.compareTo(s2.m_baptdate);
          break;
        case 13:
          result = s1.m_baptname.compareTo(s2.m_baptname);
          break;
        case 14:
          result = s1.m_htel.compareTo(s2.m_htel);
          break;
        case 15:
          result = s1.m_caddr.compareTo(s2.m_caddr);
          break;
      }
      if (!m_sortAsc)
        result = -result;
      return result;
    }

    /**
     * Two comparators are equal when both the column and the direction match.
     */
    public boolean equals(Object obj)
    {
      if (obj instanceof StockComparator)
      {
        StockComparator compObj = (StockComparator)obj;
        return (compObj.m_sortCol==m_sortCol) &&
               (compObj.m_sortAsc==m_sortAsc);
      }
      return false;
    }
  }


  // Listeners & handlers

  class ColumnListener extends MouseAdapter
  {
    /**
     * Turns the click position into a model index through the column model, so it still works
     * after columns are dragged or hidden.
     */
    public void mouseClicked(MouseEvent e)
    {
      TableColumnModel colModel = m_table.getColumnModel();
      int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
      int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

      if (modelIndex < 0)
        return;
      // Clicking the current sort column flips its direction. Clicking another column keeps the
      // direction: ascending on 姓名, then a click on 團體, sorts 團體 ascending.
      if (m_data.m_sortCol==modelIndex)
        m_data.m_sortAsc = !m_data.m_sortAsc;
      else
        m_data.m_sortCol = modelIndex;

      // Refreshes every visible header icon, so only the new sort column shows an arrow.
      for (int i=0; i < m_data.getColumnCount(); i++)
      {
        TableColumn column = colModel.getColumn(i);
        int index = column.getModelIndex();
        JLabel hdr = (JLabel)column.getHeaderRenderer();
        hdr.setIcon(m_data.getColumnIcon(index));
      }

      m_table.getTableHeader().repaint();

      // Sorts only after the icons are set. The whole-table change event then makes the view
      // reload every row from m_vector.
      m_data.sortData();
      m_table.tableChanged(new TableModelEvent(m_data));
      m_table.repaint();
    }
  }


  class ColumnKeeper implements ActionListener
  {
    protected TableColumn m_column;
    protected ColumnData m_colData;

    public ColumnKeeper(TableColumn column, ColumnData colData)
    {
      m_column = column;
      m_colData = colData;
    }

    /**
     * Clears the header icon, so a column shown again carries no stale arrow.
     */
    public void actionPerformed(ActionEvent e)
    {
      JLabel hdr = (JLabel)m_column.getHeaderRenderer();
      hdr.setIcon(null);

      JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
      TableColumnModel colModel = m_table.getColumnModel();
      // addColumn appends, so a column shown again reappears at the far right. Both calls fire the
      // column events that update m_data's column count.
      if (item.isSelected())
        colModel.addColumn(m_column);
      else
        colModel.removeColumn(m_column);

      m_table.tableChanged(new TableModelEvent(m_data));
      m_table.repaint();
    }
  }

  class ColumnKeeper2 implements ActionListener
  {
    protected int m_column;
    protected ColumnData m_colData;

    public ColumnKeeper2(int column, ColumnData colData)
    {
      m_column = column;
      m_colData = colData;
    }

    public void actionPerformed(ActionEvent e)
    {
      JRadioButtonMenuItem item = (JRadioButtonMenuItem)e.getSource();
      TableColumnModel colModel = m_table.getColumnModel();
      // Only the selected radio item writes m_k; the one being deselected leaves it alone.
      if (item.isSelected())
        m_k = m_column;

      m_table.repaint();
    }
  }


  protected JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();
    JMenu mFile = new JMenu("檔案");
    mFile.setMnemonic('f');

    JMenuItem mRetrieve = new JMenuItem("讀取資料...");
    mRetrieve.setMnemonic('r');
    ActionListener lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        retrieveData();
      }
    };
    mRetrieve.addActionListener(lst);


    mFile.add(mRetrieve);

    mFile.addSeparator();

    JMenuItem mDelSelected = new JMenuItem("刪除選擇");
    mDelSelected.setMnemonic('o');
    lst = new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    TableModel dm = m_table.getModel();
                    int rowcount=m_table.getRowCount();
                    // Deletes from the bottom up, so removing a row does not shift rows not yet
                    // visited. For example, with rows 2 and 5 selected, row 5 goes first, then row
                    // 2. There is no row sorter, so view and model rows match.
                    for(int i=rowcount-1;i>=0;i--)
                        if (m_table.isRowSelected(i))
                        {
                          System.out.println("i="+i);
                          m_data.delRow(i);
                        }

                };
            };
    mDelSelected.addActionListener(lst);
    mFile.add(mDelSelected);

    JMenuItem mDelAll = new JMenuItem("刪除全部...");
    mDelAll.setMnemonic('r');
    lst = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TableModel dm = m_table.getModel();
        int rowcount=m_table.getRowCount();
        // Walks backwards for the same reason; each delRow fires its own delete event.
        for(int i=rowcount-1;i>=0;i--)
             m_data.delRow(i);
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
    m_paper = new Paper();

      System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight());
      // Gives A4 an 18-point margin on every side: the imageable area is 595-36 by 842-36, i.e.
      // 559 by 806 points.
      m_paper.setSize(A4_WIDTH, A4_HEIGHT);
      m_paper.setImageableArea(0+18, 0+18, m_paper.getWidth()-18*2, m_paper.getHeight()-18*2);
      System.out.println( ">"+m_paper.getWidth()+">"+m_paper.getHeight());

    // Prints in landscape through printData, using the printer dialog.
    JMenuItem mprint = new JMenuItem("列印...橫印");
    mprint.setMnemonic('p');
    lst = new ActionListener(){
                public void actionPerformed(ActionEvent ae){
                    printData();
                };
            };
    mprint.addActionListener(lst);
    mFile.add(mprint);

      JMenuItem mpreview = new JMenuItem("預覽列印: 直印");
      mpreview.setMnemonic('o');
      lst = new ActionListener(){
                  public void actionPerformed(ActionEvent ae){
                      // print() draws yyyymmddHM in the heading, so it is set before the preview
                      // is built.
                      mc = new Cdate();
                      yyyymmddHM=mc.today10c();
                      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                      new PrintPreview(Ekk4011.this, m_title.getText()+" preview",
                          PageFormat.PORTRAIT,m_paper);
                      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                  };
              };
      mpreview.addActionListener(lst);
      mFile.add(mpreview);



    // Same as the portrait preview, but landscape; the timestamp is refreshed first for the
    // heading.
    JMenuItem mpreview2 = new JMenuItem("預覽列印: 橫印");
    mpreview2.setMnemonic('l');
    lst = new ActionListener(){
                public void actionPerformed(ActionEvent ae){
                  mc = new Cdate();
                  yyyymmddHM=mc.today10c();
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    new PrintPreview(Ekk4011.this, m_title.getText()+" preview",
                        PageFormat.LANDSCAPE,m_paper);
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                };
            };
    mpreview2.addActionListener(lst);
    mFile.add(mpreview2);
    mFile.addSeparator();



    // Closes only this window through dispose(); whether the program ends depends on the close
    // operation set by main or the constructor.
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

    JMenu mView = new JMenu("顯示");
    mView.setMnemonic('v');

    // Built while all columns are still in model order, so colModel.getColumn(k) has model index k
    // and matches m_columns[k].
    TableColumnModel colModel = m_table.getColumnModel();
    for (int k = 0; k < m_data.getColumnCount(); k++) {
      JCheckBoxMenuItem item = new JCheckBoxMenuItem(m_columns[k].m_title);
      item.setSelected(true);
      TableColumn column = colModel.getColumn(k);
      lst = new ColumnKeeper(column, m_columns[k]);
      item.addActionListener(lst);
      mView.add(item);
    }
    menuBar.add(mView);

    // The radio group keeps exactly one column chosen. The first item starts selected, which
    // matches m_k's default of 0.
    JMenu mQuery = new JMenu("查詢");
    ButtonGroup btnGroup2 = new ButtonGroup();
    mQuery.setMnemonic('q');

    TableColumnModel colModel2 = m_table.getColumnModel();

    JRadioButtonMenuItem item2 = new JRadioButtonMenuItem(m_columns[0].m_title);
    item2.setSelected(true);
    TableColumn column0 = colModel2.getColumn(0);
    lst = new ColumnKeeper2(0, m_columns[0]);
    item2.addActionListener(lst);
    mQuery.add(item2);
    btnGroup2.add(item2);
    for (int k = 1; k < m_data.getColumnCount(); k++) {
      JRadioButtonMenuItem item3 = new JRadioButtonMenuItem(m_columns[k].m_title);
      item3.setSelected(false);
      TableColumn column2 = colModel2.getColumn(k);
      lst = new ColumnKeeper2(k, m_columns[k]);
      item3.addActionListener(lst);
      mQuery.add(item3);
      btnGroup2.add(item3);
    }

    menuBar.add(mQuery);

    return menuBar;
  }

   /**
    * Sends the table to a printer in landscape on m_paper, after the user accepts the print
    * dialog.
    */
   public void printData() {

    try {
        // 取得列印作業系統
        PrinterJob job = PrinterJob.getPrinterJob();
        // 建立頁面格式
        PageFormat pageFormat = job.defaultPage();
        pageFormat.setPaper(m_paper);
        pageFormat.setOrientation(PageFormat.LANDSCAPE);

        job.setPrintable(this, pageFormat);
        // A cancelled dialog returns before the timestamp changes and before anything prints.
        if (!job.printDialog())
          return;
        m_maxNumPage = 1;
        mc = new Cdate();
        yyyymmddHM=mc.today10c();
        // The job calls print() for page 0, 1 and so on until it returns NO_SUCH_PAGE.
        job.print();

    } catch (PrinterException e) {
        e.printStackTrace();
    }
}



  /**
   * Draws one page. The number of records per page comes from the page height, since each record
   * takes two lines. The title, then a line with the date, page number and filters, then two lines
   * of headers are drawn. Print slot widths are sized from the headers and this page's data.
   * Finally each record is drawn over two lines, with a separator line wherever 團體 changes.
   */
  public int print(Graphics pg, PageFormat pf, int pageIndex)
                    throws PrinterException
  {
    pg.translate((int)pf.getImageableX(), (int)pf.getImageableY());
    int width = 0;
    int clipWidth=0;
    int height = 0;
    // PageFormat swaps the imageable sizes in landscape: with m_paper, portrait is 559 by 806 and
    // landscape 806 by 559.
    if (pf.getOrientation()==PageFormat.PORTRAIT)
        {  width = (int)pf.getImageableWidth();
           height = (int)pf.getImageableHeight();
        }
    else {
           width = (int)pf.getImageableWidth();
           // In landscape, the clip is widened to 1.5 times the width, e.g. 806 gives 1209, so
           // slots past the page edge are not cut off by the clip.
           clipWidth=width+width/2;
           height = (int)pf.getImageableHeight();
           pg.setClip(0,0,clipWidth,height);
        }




    int y = 0;
    int incY = 0;
    pg.setFont(mfont);
    pg.setColor(Color.black);
    // This y is used only to estimate the records per page; the drawing below restarts from h.
    y += pg.getFontMetrics().getAscent();
    y += 20;

    m_table.getFont().deriveFont(Font.BOLD);
    FontMetrics hdrFM = pg.getFontMetrics();

    pg.setFont(m_table.getFont());
    FontMetrics rowFM = pg.getFontMetrics();
    pg.setFont(mfont);
    // 每頁可印筆數 ( 每筆資料佔兩行 )
    int max_num_y=height-y;
    // For example: height 559 minus y of 31 gives 528; a row height of 16 becomes 17 (16*1.1 =
    // 17.6, truncated); 528/17 = 31 lines, and halving gives 15 records per page.
    max_num_y/=Math.max((int)(rowFM.getHeight()*1.1),10);
    max_num_y/=2;

    // With 40 rows and 15 per page, ceil(2.67) gives 3 pages. An empty table still prints one page
    // with its headings.
    m_maxNumPage=Math.max((int)Math.ceil(m_table.getRowCount()/((double)max_num_y)),1);
    if (pageIndex >= m_maxNumPage)
      return Printable.NO_SUCH_PAGE;
    int h = 0;//表頭
    pg.setFont(m_title.getFont());
    pg.setColor(Color.black);
    h += pg.getFontMetrics().getAscent();
    pg.drawString(m_title.getText(), 0, h);
    h += 20;
    m_table.getFont().deriveFont(Font.BOLD);
    // After this, hdrFM measures the title font; its ascent places the date and filter line below
    // the title.
    hdrFM = pg.getFontMetrics();
//开始打印列头
    TableColumnModel colModel = m_table.getColumnModel();
    int nColumn = colModel.getColumnCount();
    // x and maxTxt are indexed by print slot. They have 16 entries, although m_pcol only reaches
    // 11.
    int x[] = new int[m_columns.length];

     x[0] = 0;
     h += hdrFM.getAscent();
     y = h;
     pg.setFont(m_table.getFont());
     rowFM = pg.getFontMetrics();
     // Text widths below are measured with this 12-point font, because it stays the current font.
     pg.setFont(new Font("新細明體", Font.PLAIN, 12));


     // One line step; each record advances by two of these.
     incY =  rowFM.getHeight();
    m_table.getModel();
    // The record range for this page: with 15 per page, page index 1 covers rows 15 to 29, and ex
    // is capped at the row count.
    int sx=pageIndex*max_num_y;
    int ex=Math.min(m_table.getRowCount(), sx + max_num_y);

    //表頭格式串列
    pg.drawString("印表日期:"+yyyymmddHM, 0, y);
    // Prints the page number counting from 1.
    pg.drawString("-:"+(pageIndex+1), 140, y);//頁數印出
    pg.drawString("團體:"+orgField.t.getText(), 160, y);
    pg.drawString("家號:"+familyField.t.getText(), 240, y);
    pg.drawString("姓名:"+nameField.t.getText(), 320, y);
    pg.drawString("電話:"+phoneField.t.getText(), 400, y);



    y+= incY;

    int rowNo = 0;//得到要印列的記錄序號
    int maxTxt[]=new int[m_columns.length];//寬度

     // 以欄位標題寬度作為各印出欄之初始寬度
     for (int j = 0; j <nColumn;j++)
     {
       int k=m_table.getColumnModel().getColumn(j).getModelIndex();
       TableColumn tk=colModel.getColumn(j);
       int wk = tk.getWidth();
       int mpwidth0 = m_columns[k].m_pwidth;
       int m_prow0=m_columns[k].m_prow;
       int m_pcol0=m_columns[k].m_pcol;

       // The identifier falls back to the header value, which is the column title set by
       // JTable.addColumn.
       String str0=(String)tk.getIdentifier();
       int textWidth=pg.getFontMetrics(pg.getFont()).stringWidth(str0);
       if (m_columns[m_pcol0].m_prow==2)
       {

        if (textWidth>maxTxt[m_pcol0]) maxTxt[m_pcol0]=textWidth;



      }else{
         maxTxt[m_pcol0]=textWidth;
      }
     }

    // 依本頁資料內容放寬各印出欄寬度
    for (rowNo =sx ;rowNo < ex;rowNo++) {
    for (int i = 0; i < nColumn; i++)
     {
       int k=m_table.getColumnModel().getColumn(i).getModelIndex();
       Object value = m_data.getValueAt(rowNo, k);
       String str = value.toString();


       int m_prow=m_columns[k].m_prow;
       int m_pcol=m_columns[k].m_pcol;
       int textWidth=pg.getFontMetrics(pg.getFont()).stringWidth(str);

       if (m_columns[m_pcol].m_prow==2)
       {

        if (textWidth>maxTxt[m_pcol]) maxTxt[m_pcol]=textWidth;
      }else{

        if (textWidth>maxTxt[m_pcol]) maxTxt[m_pcol]=textWidth;

      }
     }
    }
    // Each slot starts 5 points after the previous slot's widest text, e.g. maxTxt[0] = 12 gives
    // x[1] = 17. Slots 12 to 15 have width 0, so each adds just the 5-point gap.
    for (int i=0;i+1<x.length;i++)
      x[i+1]=x[i]+maxTxt[i]+5;
    for (int i=0;i<nColumn;i++)
    {
       int k=m_table.getColumnModel().getColumn(i).getModelIndex();
       TableColumn tk=colModel.getColumn(i);
       int wk = tk.getWidth();
       int mpwidth0 = m_columns[k].m_pwidth;
       int m_prow0=m_columns[k].m_prow;
       int m_pcol0=m_columns[k].m_pcol;


          String str=(String)tk.getIdentifier();
          int xi=x[m_pcol0];
          // Every entry in m_columns is JLabel.LEFT, so with the current table this right-align
          // branch is not taken.
          if (m_columns[m_pcol0].m_alignment==JLabel.RIGHT)
          {
            int textWidth=pg.getFontMetrics(pg.getFont()).stringWidth(str);
            int maxWidth=maxTxt[m_pcol0];
            xi=x[m_pcol0]+maxWidth-textWidth;

          }


          // Line-2 headers go one line below line-1 headers, so each slot shows a stacked pair.
          if ((m_prow0)==2)
          {
            pg.drawString(str,xi, (y+incY));
          }
          else{
          pg.drawString(str,xi, y);
        }
     }

     int rowNoL0=0;



    for (rowNoL0 = sx; rowNoL0 < ex; rowNoL0++) {
     y += 2*incY;
     for (int i = 0; i < nColumn; i++)
     {
       int k=m_table.getColumnModel().getColumn(i).getModelIndex();
       Object value = m_data.getValueAt(rowNoL0, k);
       String str = value.toString();
       if (value instanceof ColorData)
            {
                pg.setColor(((ColorData)value).m_color);
            }
             else {
                     pg.setColor(Color.black);
                   }

       int m_prow=m_columns[k].m_prow;
       int m_pcol=m_columns[k].m_pcol;
       int xi=x[m_pcol];
       if (m_columns[m_pcol].m_alignment==JLabel.RIGHT)
       {
            int textWidth=pg.getFontMetrics(pg.getFont()).stringWidth(str);
            int maxWidth=maxTxt[m_pcol];
            xi=x[m_pcol]+maxWidth-textWidth;
       }

       if (m_prow==2)
       {

         pg.drawString(str,xi, (y+incY));

       }else{

         pg.drawString(str,xi,  y);

       }
     }
      // 團體不同時畫分隔線
      int ccCol=m_table.getColumnModel().getColumn(nColumn-1).getModelIndex();
      // Model column 1 (團體) is compared whether or not it is visible.
      Object value0 = m_data.getValueAt(rowNoL0,1);
      int m_prow0=m_columns[ccCol].m_prow;
      int m_pcol0=x.length-1; // the line ends at the last slot's end, whatever column is last
      int lastWidth = maxTxt[m_pcol0];

      if (rowNoL0+1>m_table.getRowCount())
      {
          pg.drawLine(x[0], y +incY+ 5, x[m_pcol0]+lastWidth, y +incY+ 5);
      } else
      {
        Object value = m_data.getValueAt(rowNoL0+1, 1);

        if (!value0.toString().equals(value.toString()))
        {
         pg.drawLine(x[0], y +incY+ 5, x[m_pcol0]+lastWidth, y +incY+ 5);
        }
      }

    }

    System.gc();
    // The page index was checked against m_maxNumPage above, so every index that reaches here is a
    // real page.
    return PAGE_EXISTS;
  }


  /**
   * Writes the heading and the visible columns of every row, in display order, as two HTML tables
   * in the file the user picks. An existing file is overwritten.
   */
  public void saveHtml() {
    if (myFileChooser.showSaveDialog(this)==JFileChooser.APPROVE_OPTION)
    {
       mc = new Cdate();
       yyyymmddHM=mc.today10c();
       try {
                // getSelectedFile() 它的檔名包含完整路徑
	      File f = myFileChooser.getSelectedFile();
              // FileWriter encodes the text with the platform's default charset.
              PrintWriter fw =
              new PrintWriter(new BufferedWriter(new FileWriter(f.getAbsolutePath())));

              // htmlTags[3] closes the heading table; htmlTags[4] closes the data table and the
              // document.
              String[] htmlTags={"<html>","<body>",
                               "<table border = 1><tr>",
                               "</table>","</table></body></html>"};
              fw.write(htmlTags[0]);
              fw.write(htmlTags[1]);
              // The first table holds one row: the date and the four filter values.
              fw.write(htmlTags[2]);
              fw.write("<td>");
              fw.write("印表日期:"+yyyymmddHM);
              fw.write("</td>");
              fw.write("<td>");
              fw.write("團體:"+orgField.t.getText());
              fw.write("</td>");
              fw.write("<td>");
              fw.write("家號:"+familyField.t.getText());
              fw.write("</td>");
              fw.write("<td>");
              fw.write("姓名:"+nameField.t.getText());
              fw.write("</td>");
              fw.write("<td>");
              fw.write("電話:"+phoneField.t.getText());
              fw.write("</td>");


              fw.write("</tr>");
              fw.write(htmlTags[3]);

              // The second table's header row uses the visible column titles in their current
              // display order.
              fw.write("<table border = 1><tr>");
              TableColumnModel colModel = m_table.getColumnModel();
              int nColumn = colModel.getColumnCount();

              for (int i = 0; i < nColumn; i++) {
                TableColumn tk = colModel.getColumn(i);
                String str0 = (String)tk.getIdentifier();
                fw.write("<td>"+str0+"</td>");
              }
              fw.write("</tr>");
              //呈現JTable資料
              m_table.getModel();
	      int sx=0;
	      int ex=m_table.getRowCount();

              // Writes all rows, not one page, in the table's current sorted order.
              for (int rowx = sx;rowx < ex;rowx++)
              {
                 fw.write("<tr>");
                 for (int i = 0; i < nColumn; i++)
                 {

                   int k=m_table.getColumnModel().getColumn(i).getModelIndex();
                   Object value = m_data.getValueAt(rowx, k);
                   String str1="";
                   // A null cell, such as a null address from the query, is written as an empty
                   // cell.
                   if (value != null) str1=value.toString();


                      fw.write("<td>");
                      fw.write(str1);
                      fw.write("</td>");
                 }
                 fw.write("</tr>");
              }

              fw.write(htmlTags[4]);
              fw.close();
	    } catch (IOException e) {
	      // Write failures are only printed to the console; the user sees no dialog.
	      System.out.println("Can not access file." + e);
	    }
    }
  }

  public  void retrieveData()
  {
    // The work is queued on the event thread and runs after the current event. The query therefore
    // blocks repaints until it returns, which is why the wait cursor is set first.
    SwingUtilities.invokeLater(new Runnable() {
    public void run() {

    SimpleDateFormat frm = new SimpleDateFormat("MM/dd/yyyy");
    frm.format(m_data.m_date);

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    final int delay = 0;
    try {
        try {
            java.lang.Integer.parseInt(nameField.t.getText());
        } catch (Exception e){
        }


        // The arguments are org, family number, name and phone in that order, matching the first
        // four query placeholders.
        m_data.retrieveData(
        orgField.t.getText()
        ,familyField.t.getText()
        ,nameField.getText()
        ,phoneField.getText());


    } catch (Exception e) {
        // Shows any failure, including SQL errors rethrown by the model, in a dialog; the method
        // then carries on to reset the cursor.
        JOptionPane.showMessageDialog(Ekk4011.this,
		"Error retrieving data:\n" + e.getMessage(),
                          "Error", JOptionPane.ERROR_MESSAGE);
    }


    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));


    m_title.setText( m_data.getTitle());

    // The new rows are shown in the query's ORDER BY order; sortData is not called here, so an
    // earlier header sort is not reapplied.
    m_table.tableChanged(new TableModelEvent(m_data));
  }
  });
  }



  /**
   * The constructor already shows the frame. Main switches the close operation to EXIT_ON_CLOSE,
   * so closing this window ends the program.
   */
  public static void main(String[] argv) {
        Ekk4011 frame = new Ekk4011();
        frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);
        frame.setSize(800, 600);

        frame.setVisible(true);

  }






}
