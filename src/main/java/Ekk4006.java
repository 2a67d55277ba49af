/*
 * Shows a searchable, sortable table of members with their baptism and confirmation data, and
 * prints one member's full sacrament record. The four search fields feed
 * StockTableData.retrieveData, which fills the model's row vector from a SQL query with LIKE
 * filters. Header clicks set the sort column and direction that StockComparator applies. Printing
 * has two stages that share memberRecord: printData looks up one member by the 編號 value of a row
 * and fills the record, then the printer calls print, which draws that record on a single page.
 * The View menu hides and restores columns, and saveHtml writes the visible columns and rows to an
 * HTML file.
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

/**
 * Frame that owns the table, the search fields and the print state; it is its own Printable, so
 * print draws whatever printData last loaded into memberRecord.
 */
public class Ekk4006 extends JFrame implements  Printable ,FocusListener {
     Ffield ffieldFirst ;
     Ffield ffieldSecond ;


	 ChainFileData1Way chainData1 ;

	 ChainFileData2Way chainData2 ;
	 ChainFileData2Way chainData3 ;
	 ChainFileData2Way chainData4 ;

	 ChainFileData2Way chainData5 ;
     ChainFileData2Way chainData6 ;

	 FRecordSet recordSetA   ;

	 FRecordSet recordSetB  ;
	 FRecordSet recordSetC   ;
	 FRecordSet recordSetD   ;
	 FRecordSet recordSetE   ;


      FormClass3  m_ftxtss1 ;
      FormClass3  m_ftxtss2 ;
      FormClass3  m_ftxtss3 ;
      FormClass3  m_ftxtss4 ;

     Date1Way chainDateA ;
     Date1Way chainDateB ;

     Chain1Way chainFileA;
     Chain1Way chainFileB;


    protected Font mfont=new Font("新細明體", Font.PLAIN, 10) ;

    protected QueryFunction1 queryCustno = null ;

   protected JTable               m_table;
   protected StockTableData       m_data;
   protected JLabel               m_title;


    /**
     * Page sizes in points, 72 to the inch; A4 is 595 by 842.
     */
    static final int A4_WIDTH = 595  ;
    static final int A4_HEIGHT = 842  ;
    static final int LETTER_WIDTH = 612 ;
    static final int LETTER_HEIGHT = 792 ;
    static final int LETTER_HALF_WIDTH = 612 ;
    static final int LETTER_HALF_HEIGHT = 396 ;

    /**
     * One chooser is kept for every HTML save, so it opens in the folder the user last chose.
     */
    final JFileChooser myFileChooser = new JFileChooser();

    /**
     * Upper bound on pageIndex in print; printData resets it to 1 before each job, so only page 0
     * is drawn.
     */
    protected int m_maxNumPage = 1 ;
    protected int m_k = 0 ;// 查詢選單選取的欄位

    /**
     * A4 paper with an 18-point margin, built in createMenuBar and shared by the print job and
     * both previews.
     */
    protected Paper m_paper ;
    protected Cdate cdate  ;

    /**
     * Filled by printData from the detail query and read by print; it stays null until printData
     * first runs.
     */
    private MemberRecord memberRecord ;
    class MemberRecord {
        String membno ;
        String membna ;
        String sexno ;
        String sexna ;
        String birthdate ;
        String caddr ;
        String laddr ;
        String fathername ;
        String monthname ;
        String marryname ;
        String marryname31 ; // 老公
        String marryname32 ; // 老婆
        String marrydate ;
        String marrychurchname ;
        String marryfather ;
        String marrybakername1 ;
        String marrybakername2 ;
        String baptdate ;
        String baptchurchname ;
        String baptname ;
        String baptfaname ;
        String baptmoname ;
        String baptfather ;
        String confdate ;
        String confchurchname ;
        String confname ;
        String conffaname ;
        String confmoname ;
        String conffather ;

    }

    /**
     * Window title with the class name appended; getTitle returns it for the title label, and the
     * previews use that label's text as their caption.
     */
    public final  String mtit = "教友領洗資料列印查詢"+this.getClass().getName();

    // Table data
    protected String yyyymmddHM  ;
    /**
     * Column definitions in model order: an entry's position is its model index, so the order must
     * match the cases in getValueAt and in StockComparator.compare.
     */
    public final ColumnData m_columns[] = {
      new ColumnData("序", 5, JLabel.LEFT ,30,""),
      new ColumnData("存", 5, JLabel.LEFT, 10,""),
      new ColumnData("家號", 20, JLabel.LEFT,50,""),
      new ColumnData("稱呼", 10, JLabel.LEFT  ,50,""),
      new ColumnData("編號", 20, JLabel.LEFT,50,""),
      new ColumnData("姓名", 20, JLabel.LEFT ,50,""),
      new ColumnData("性", 6, JLabel.LEFT,25,""),
      new ColumnData("生日", 10, JLabel.LEFT ,50,""),
      new ColumnData("受洗日", 10, JLabel.LEFT ,50,""),
      new ColumnData("聖名", 10, JLabel.LEFT ,50,""),
      new ColumnData("堅振日", 10, JLabel.LEFT ,50,""),
      new ColumnData("聖名", 10, JLabel.LEFT ,50,""),
      new ColumnData("電話", 20, JLabel.LEFT  ,50,""),
      new ColumnData("地址", 60, JLabel.LEFT ,250,"")


    };

   public Ekk4006()
   {
      super();

      setTitle(mtit);
      // Set before the table is built so cell renderers draw the focused cell with a zero-width
      // border, which shows no focus box.
      UIManager.put("Table.focusCellHighlightBorder", new LineBorder(Color.black,0));
      m_data = new StockTableData();
      m_title = new JLabel( m_data.getTitle() );
      m_title.setFont(new Font("細明體", Font.BOLD, 10));

      JPanel p = new JPanel();



      m_ftxtss1=new FormClass3 ("編號:",  8, 0,16);
      m_ftxtss2=new FormClass3 ("姓名:",  8, 0,16);
      m_ftxtss3=new FormClass3 ("電話:",  8, 0,16);
      m_ftxtss4=new FormClass3 ("地址:",  8, 0,16);



      p.add( m_ftxtss1 );
      p.add( m_ftxtss2 );
      p.add( m_ftxtss3 );
       p.add( m_ftxtss4 );

      getContentPane().add(p, BorderLayout.NORTH);


      m_table = new JTable();
      // Columns are added by hand below; with auto-creation on, setModel would build its own
      // default columns.
      m_table.setAutoCreateColumnsFromModel( false );
      m_table.setModel( m_data );


      // Each column gets model index k, its screen width and alignment from m_columns, and a
      // JLabel-based header renderer; ColumnListener and ColumnKeeper cast that renderer to JLabel
      // to set the sort icon, so another renderer type would break them.
      for (int k = 0; k < m_data.getColumnCount(); k++ )
      {
         DefaultTableCellRenderer renderer = new ColoredTableCellRenderer();
         renderer.setHorizontalAlignment( m_columns[k].m_alignment );
         TableColumn column = new TableColumn( k, m_columns[k].m_width,
            renderer, null);
         column.setHeaderRenderer( createDefaultRenderer() );
         m_table.addColumn( column );
      }

      JTableHeader header = m_table.getTableHeader();
      header.setUpdateTableInRealTime(true);
      // Header clicks go to ColumnListener, which changes the sort column or direction.
      header.addMouseListener( new ColumnListener() );
      header.setReorderingAllowed(true);


      // Registered only after the 14 columns are in, so m_columnsCount, already 14 from
      // m_columns.length, is not raised a second time; from here on it follows each column hidden
      // or shown.
      m_table.getColumnModel().addColumnModelListener( m_data );

      // Built after the columns exist, because the View and Query menus fetch each TableColumn
      // from the column model.
      JMenuBar menuBar = createMenuBar();
      setJMenuBar(menuBar);

      JScrollPane ps = new JScrollPane();
      ps.getViewport().setBackground( m_table.getBackground() );
      ps.getViewport().add( m_table );
      getContentPane().add( ps, BorderLayout.CENTER );

      // Closing disposes only this window; main switches it to exit for standalone runs.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setSize(800, 600);
      setVisible(true);

   }



    public void  focusGained(FocusEvent e)
	{
	    Object  source = e.getSource();

	}
	public void  focusLost(FocusEvent e)
	{
	  	Object  source = e.getSource();
	}



   /**
    * Header renderer that takes the table header's colours and font and centres the title; being a
    * JLabel, it can also carry the sort icon.
    */
   protected TableCellRenderer createDefaultRenderer()
   {
      DefaultTableCellRenderer label =
         new DefaultTableCellRenderer()
         {
            public Component getTableCellRendererComponent(JTable table, 
               Object value, boolean isSelected, boolean hasFocus, 
               int row, int column)
            {
               if (table != null)
               {
                  JTableHeader header = table.getTableHeader();
                  if (header != null)
                  {
                     setForeground(header.getForeground());
                     setBackground(header.getBackground());
                     setFont(header.getFont());
                  }
               }

               setText((value == null) ? "" :
                  value.toString());
               // Uses the look and feel's header cell border so these custom headers match
               // standard ones.
               setBorder(UIManager.getBorder(
                  "TableHeader.cellBorder"));
               return this;
            }
         };

      label.setHorizontalAlignment(JLabel.CENTER);
      return label;
   }

   protected JMenuBar createMenuBar()
   {
      JMenuBar menuBar = new JMenuBar();

      JMenu mFile = new JMenu("檔案");
      mFile.setMnemonic('f');



     // Runs the search with the current field values through retrieveData().
     JMenuItem mItem = new JMenuItem("讀取資料...");
      mItem.setMnemonic('r');
      ActionListener lst1 = new ActionListener()
      {
           public void actionPerformed(ActionEvent e)
         {
              retrieveData();
          }
      };
      mItem.addActionListener(lst1);
      mFile.add(mItem);

     mFile.addSeparator();
     JMenuItem mItem2 = new JMenuItem("刪除選擇");
     mItem2.setMnemonic('o');
     ActionListener lst10 = new ActionListener()
     {
         public void actionPerformed(ActionEvent e)
        {
           m_table.getModel();
           // Walks from the last row down so that removing row i leaves the indices of the rows
           // still to be checked unchanged; with rows 1 and 2 selected, 2 goes first, then 1, and
           // walking upward would skip rows.
           for(int i=(m_table.getRowCount()-1); i>=0; i--) {
                if (m_table.isRowSelected(i)) {
                    System.out.println("i="+i);
                    m_data.delRow(i);
                }
           }
        }
     };

     mItem2.addActionListener(lst10);
     mFile.add(mItem2);

     //刪除全部
     JMenuItem mItem3 = new JMenuItem("刪除全部...");
     mItem3.setMnemonic('r');
     ActionListener lst11 = new ActionListener()
     {
          public void actionPerformed(ActionEvent e)
        {
          m_table.getModel();
          // Deletes every row one by one, each with its own delete event.
          for(int i=(m_table.getRowCount()-1); i>=0; i--) {
                    m_data.delRow(i);
               }
        }
     };
     mItem3.addActionListener(lst11);
     mFile.add(mItem3);

     JMenuItem mItem4 = new JMenuItem("選擇列印");
     mItem4.setMnemonic('o');
     ActionListener lst12 = new ActionListener()
     {
          public void actionPerformed(ActionEvent e)
        {
          m_table.getModel();
          // Each selected row is printed separately, from the bottom row up, and each call opens
          // its own print dialog.
          for(int i=(m_table.getRowCount()-1); i>=0; i--) {
              if (m_table.isRowSelected(i)) {
                  System.out.println("i="+i);
                  printData(i);
              }
          }
        }
     };
     mItem4.addActionListener(lst12);
     mFile.add(mItem4);
     //Html Save
     JMenuItem mItemHtml = new JMenuItem("存檔HTML");
     mItemHtml.setMnemonic('r');
     ActionListener lstHtml1 = new ActionListener()
     {
          public void actionPerformed(ActionEvent e)
         {
             saveHtml();

        }
     };
     mItemHtml.addActionListener(lstHtml1);
     mFile.add(mItemHtml);

       //A4 size
     m_paper=new Paper() ;
     System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight() )  ;
     // A4 with an 18-point margin on every side: the imageable area starts at (18, 18) and is 595
     // - 36 = 559 wide and 842 - 36 = 806 high.
     m_paper.setSize(A4_WIDTH,A4_HEIGHT);
     m_paper.setImageableArea(18,18,
                m_paper.getWidth()-36,
                m_paper.getHeight()-36);
     System.out.println(">"+m_paper.getWidth()+">"+m_paper.getHeight() )  ;

     mItem = new JMenuItem("列印...直印");
     mItem.setMnemonic('p');

      ActionListener lst3 = new ActionListener()
      {
          public void actionPerformed(ActionEvent e)
         {
              printData();

          }
      };

       mItem.addActionListener(lst3);
       mFile.add(mItem);


     mItem = new JMenuItem("預覽列印: 直印");
     mItem.setMnemonic('o');
     ActionListener lst4 = new ActionListener()
     {
          public void actionPerformed(ActionEvent e)
         {

             setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
             // The preview gets this frame, the title text and m_paper; the wait cursor only
             // covers building the preview window.
             PrintPreview  mPrintPreview = new PrintPreview(Ekk4006.this,m_title.getText() +" preview", PageFormat.PORTRAIT, m_paper);
             setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));


          }
     };

       mItem.addActionListener(lst4);
       mFile.add(mItem);

       mItem = new JMenuItem("預覽列印: 橫印");
       mItem.setMnemonic('l');
       ActionListener lst7 = new ActionListener()
       {
          public void actionPerformed(ActionEvent e)
         {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            PrintPreview  mPrintPreview11 = new PrintPreview(Ekk4006.this,m_title.getText()+" preview", PageFormat.LANDSCAPE, m_paper);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));


          }
        };

        mItem.addActionListener(lst7);
        mFile.add(mItem);

      mFile.addSeparator();
      mItem = new JMenuItem("Exit");
      mItem.setMnemonic('x');

      ActionListener lst6 = new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
          dispose();
         }
     };
     mItem.addActionListener(lst6);
     mFile.add(mItem);



      menuBar.add(mFile);



       JMenu mView = new JMenu("顯示");
       mView.setMnemonic('v');

       TableColumnModel colModel = m_table.getColumnModel();
       int columnCount = m_data.getColumnCount();

       // One check item per column; ColumnKeeper keeps the TableColumn object so the column can be
       // added back after it was removed.
       for (int k = 0; k < columnCount; k++)
       {
          TableColumn column = colModel.getColumn(k);
          mItem = new JCheckBoxMenuItem(m_columns[k].m_title);
          mItem.setSelected(true);
          ActionListener lst = new ColumnKeeper(column, m_columns[k]);
          mItem.addActionListener(lst);
          mView.add(mItem);
       }
        menuBar.add(mView);

       JMenu mQuery = new JMenu("查詢");
       ButtonGroup  radioGroup2 = new ButtonGroup();
       mQuery.setMnemonic('q');
      TableColumnModel colModel2 = m_table.getColumnModel();
       int columnCount2 = m_data.getColumnCount();

       // Radio items in one group choose the query column; the first starts selected to match m_k
       // = 0.
       for (int k = 0; k < columnCount2; k++)
       {
          TableColumn column = colModel2.getColumn(k);
          JRadioButtonMenuItem mRadio = new JRadioButtonMenuItem(m_columns[k].m_title);
          if(k==0)
            mRadio.setSelected(true);
          else
             mRadio.setSelected(false);
          ActionListener lst2 = new ColumnKeeper2(k, m_columns[k]);
          mRadio.addActionListener(lst2);
          mQuery.add(mRadio);
          radioGroup2.add(mRadio);
       }

      menuBar.add(mQuery);

      return menuBar;
   }

   /**
    * Clicking a header sorts on that column: the same column again flips the direction, another
    * column keeps the current direction. E.g. ascending on 姓名, a click on 姓名 gives descending,
    * then a click on 生日 gives descending on 生日.
    */
   class ColumnListener extends MouseAdapter
   {
     public void mouseClicked(MouseEvent e)
     {
         TableColumnModel colModel = m_table.getColumnModel();
        // The click x maps to a view column and then to its model index, so sorting follows the
        // data column even after columns have been moved.
        int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
        int modelIndex = colModel.getColumn(columnModelIndex).
        getModelIndex();

          if (modelIndex < 0)
               return;
          if (m_data.m_sortCol == modelIndex)
               m_data.m_sortAsc = !m_data.m_sortAsc;
          else
               m_data.m_sortCol = modelIndex;

          // Refreshes every header icon through getColumnIcon: the sort column gets the up or down
          // arrow and the others none; the loop bound is m_columnsCount, which tracks the visible
          // columns.
          for (int i = 0; i < m_data.getColumnCount(); i++)
          {
               TableColumn column = colModel.getColumn(i);
               int index = column.getModelIndex();
               JLabel hdr = (JLabel)column.getHeaderRenderer();
               hdr.setIcon(m_data.getColumnIcon(index));
          }

           m_table.getTableHeader().repaint();

          // Sorts the vector, then tells the table that all data changed so every row is redrawn
          // in the new order.
          m_data.sortData();
          m_table.tableChanged(new TableModelEvent(m_data));
          m_table.repaint();
     }
  }

   /**
    * Check-box handler for one column in the View menu.
    */
   class ColumnKeeper implements ActionListener
   {
      protected TableColumn m_column;
      protected ColumnData m_colData;

      public ColumnKeeper(TableColumn column, ColumnData colData)
      {
         m_column = column;
         m_colData = colData;
      }

      public void actionPerformed(ActionEvent e)
      {
         // Clears the sort arrow on this column's header first, so a restored column does not show
         // an old icon.
         JLabel hdr = (JLabel)m_column.getHeaderRenderer();
         hdr.setIcon(null);
         
         JCheckBoxMenuItem mItem = (JCheckBoxMenuItem)e.getSource();
         TableColumnModel colModel = m_table.getColumnModel();

         // addColumn appends, so a restored column comes back at the right end; each add or remove
         // also reaches StockTableData.columnAdded or columnRemoved.
         if (mItem.isSelected())
            colModel.addColumn(m_column);
         else
            colModel.removeColumn(m_column);
         
         m_table.tableChanged(new TableModelEvent(m_data));
         m_table.repaint();
      }
   }

   /**
    * Radio handler that stores its model column index in m_k when its item becomes selected.
    */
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
         JRadioButtonMenuItem mItem = (JRadioButtonMenuItem)e.getSource();

         TableColumnModel colModel = m_table.getColumnModel();

         if (mItem.isSelected())
         {
                 m_k= m_column;
         }
          m_table.repaint();

      }
   }


   /**
    * Pairs a value with a foreground colour for ColoredTableCellRenderer; the Double constructor
    * picks green for zero or more and red below zero, e.g. 0.0 gives green and -1.5 red.
    */
   class ColorData
   {
      public Color m_color;
      public Object m_data;
      
      public Color GREEN = new Color(0, 128, 0);
      public Color RED = Color.red;
      
      public ColorData(Color color, Object data)
      {
         m_color = color;
         m_data = data;
      }
      
      public ColorData(Double data)
      {
         m_color = (data.doubleValue() >= 0) ? GREEN : RED;
         m_data = data;
      }
      
      public String toString()
      {
         return m_data.toString();
      }
   }

   /**
    * Pairs a value with an icon that ColoredTableCellRenderer draws beside its text.
    */
   class IconData
   {
      public ImageIcon m_icon;
      public Object m_data;

      public IconData(ImageIcon icon, Object data)
      {
         m_icon = icon;
         m_data = data;
      }

      public String toString()
      {
         return m_data.toString();
      }
   }

   /**
    * One table row of member data, built by StockTableData.retrieveData; each field feeds one
    * column in getValueAt, which supplies column 0 itself.
    */
   class StockData
   {
      /**
       * Loaded by file name from the working directory each time a row object is created.
       */
      public ImageIcon ICON_UP = new ImageIcon("ArrUp.gif");
      public ImageIcon ICON_DOWN = new ImageIcon("ArrDown.gif");
      public ImageIcon ICON_BLANK = new ImageIcon("blank.gif");

      public String m_dieyn;
      public String m_membno;
      public String m_membna;
      public String m_familyno;
      public String m_sexna ;

      public String m_birthdate;
      public String m_baptdate;
      public String m_baptname ;

      public String m_confdate;
      public String m_confname;

      public String m_famextna ;
      public String m_caddr ;
      public String m_htel ;


      public StockData(String  dieyn, String familyno, String famextna, String membno,
                        String membna, String sexna, String birthdate,
                         String baptdate,String baptname, String confdate,String confname,
                       String htel, String caddr  )
      {
         m_dieyn       =  dieyn;
         m_familyno     =  familyno;
         m_famextna     =  famextna;
         m_membno       = membno ;
         m_membna   =     membna;
         m_sexna     =   sexna;
         m_htel   =     htel;
         m_caddr   =     caddr;
         m_birthdate       =  birthdate;
         m_baptdate      =  baptdate;
         m_baptname    =baptname;

         m_confdate     =confdate;
         m_confname     =confname;

      }

      /**
       * Chooses an arrow by sign: 2.5 gives up, -1 gives down, 0 gives blank.
       */
      public ImageIcon getIcon(double change)
      {
         return (change > 0 ? ICON_UP : (change < 0 ? ICON_DOWN : ICON_BLANK));
      }
   }

   /**
    * Per-column settings; m_width is the initial screen width and m_alignment the JLabel alignment
    * handed to each cell renderer.
    */
   class ColumnData
   {
      public String m_title;
      public int m_width;
      public int m_alignment;
      public int m_pwidth;
      public String m_fmt;

      public ColumnData(String title, int width, int alignment,int pwidth, String fmt )
      {
         m_title = title;
         m_width = width;
         m_alignment = alignment;
          m_pwidth = pwidth;
         m_fmt = fmt;
      }
   }

 /**
  * Read-only table model over a Vector of StockData; it also listens to the column model, so its
  * column count follows the columns hidden and shown.
  */
 class StockTableData extends AbstractTableModel
  implements TableColumnModelListener
 {

      protected SimpleDateFormat m_frm;
      protected NumberFormat     m_volumeFormat;
      protected Vector           m_vector;
      protected Date             m_date;
      protected String           m_date2;
      /**
       * Starts at the full 14 and is raised or lowered by columnAdded and columnRemoved.
       */
      protected int              m_columnsCount = m_columns.length;
      /**
       * Model index of the sort column and its direction, set by ColumnListener and read by
       * sortData and getColumnIcon; -1 means no sort column.
       */
      public int                 m_sortCol = 0 ;
      public boolean             m_sortAsc = true ;

         /**
          * Left joins keep members with no family-extension, sex, baptism or confirmation row; a
          * member with several baptf or conff rows appears once per combination. Rows come in
          * familyno, famextno, membno order.
          */
         static final String QUERY0="select m.dieyn,m.familyno, m.membno, f.famextna, m.membna, m.birthdate"+
              " ,ifnull(b.baptdate,'') baptdate,ifnull(b.baptname,'') baptname" +
              " ,ifnull(c.confdate,'') confdate,ifnull(c.confname,'') confname" +
              " ,m.htel, s.sexna, m.caddr" +
              " from membf m" +
              " left join famextf f on f.famextno = m.famextno " +
              " left join sexf s on s.sexno = m.sexno " +
              " left join baptf b on b.membno = m.membno" +
              " left join conff c on c.membno = m.membno" +
              " where ( m.membno like ? ) and ( m.membna like ? ) "+
              " and ( ifnull(m.htel,'') like ?  )"+
              " and ( ifnull(m.caddr,'') like ?  ) "+
              "  order by m.familyno, m.famextno, m.membno ";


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
       * Empties the rows and applies the sort; m_date is left null if its fixed string fails to
       * parse, and retrieveData() formats that value.
       */
      public void setDefaultData()
      {
        try
        {
         m_date = m_frm.parse("12/18/2004");
        }
        catch  (ParseException ex) { m_date = null; }

        m_vector.removeAllElements();
        sortData();
      }
      public int getRowCount()
      {
         return m_vector==null ? 0 : m_vector.size();
      }

      /**
       * Returns the tracked column count, which drops below m_columns.length once columns are
       * hidden.
       */
      public int getColumnCount()
      {
         return m_columnsCount;
      }

      public String getColumnName(int column)
      {
           return m_columns[column].m_title;
       }

      /**
       * Arrow for the sort column only; null clears the icon on the others.
       */
      public Icon getColumnIcon(int column)
      {
           if (column == m_sortCol)
               return m_sortAsc ? COLUMN_UP : COLUMN_DOWN;
            else
               return null;
      }

       public boolean isCellEditable(int nRow, int nCol)
        {
            return false;
        }

      /**
       * Out-of-range indices are ignored; a valid delete fires a one-row event so the table and
       * its selection shift up.
       */
      public  void    delRow(int nRow){
         if(nRow>=0 && nRow<getRowCount()) {
             StockData row = (StockData)m_vector.elementAt(nRow);
            m_vector.remove(nRow);
            fireTableRowsDeleted(nRow,nRow );
        }
    }


      /**
       * Column 0 is the 1-based position computed at call time, so it renumbers after sorting or
       * deleting; the third row shows 3. Out-of-range rows and unknown columns give an empty
       * string.
       */
      public Object getValueAt(int nRow, int nCol)
      {
         if (nRow < 0 || nRow>=getRowCount())
           return "";
         DecimalFormat nf2 = new DecimalFormat("#########0.00");

         StockData row = (StockData)m_vector.elementAt(nRow);
         switch (nCol) {
            case 0: return String.valueOf(nRow+1);
            case 1: return row.m_dieyn;
            case 2: return row.m_familyno;
            case 3: return row.m_famextna;
            case 4: return row.m_membno;
            case 5: return row.m_membna;
            case 6: return row.m_sexna;

            case 7: return row.m_birthdate;
            case 8: return row.m_baptdate;
            case 9: return row.m_baptname;

            case 10: return row.m_confdate;
            case 11: return row.m_confname;

            case 12: return row.m_htel;
            case 13: return row.m_caddr;

         }
         return "";
      }

      public String getTitle()
      {
         return mtit;
      }


      /**
       * Sorts in place with a new comparator for the current column and direction;
       * Collections.sort is stable, so ties, and all rows when the column has no compare case,
       * keep their order.
       */
      public void sortData()
      {
         Collections.sort(m_vector, new StockComparator(m_sortCol, m_sortAsc) );
      }


    /**
     * Replaces the row list before querying, so on failure the table is left empty. Null filters
     * become empty strings, which the LIKE patterns turn into match-all. New rows keep the query's
     * order; the current sort is not applied to them.
     */
    public void retrieveData(String  in_membno, String in_membna, String in_htel, String in_caddr 
                                )
        throws SQLException,ClassNotFoundException{

          m_vector = new  Vector();
          PreparedStatement sm=null;


          try
          {
           Cdate  mCdate1=new Cdate();

          sm=DBSingleton.getDBConnect().prepareStatement(QUERY0);


            if(in_membno==null ){
                in_membno="";
            }
            if(in_membna==null ){
                in_membna="";
            }
            if(in_htel==null ){
                in_htel="";
            }
            if(in_caddr==null ){
                in_caddr="";
            }

          // The four values bind, in order, to the LIKE tests on membno, membna, htel and caddr in
          // QUERY0. Each is wrapped in %, so an empty value becomes "%%", which matches any
          // non-NULL value; htel and caddr are tested as '' when NULL. A row whose membna is NULL
          // still drops out, since NULL LIKE anything is not true.
          sm.setString(1,"%"+  in_membno.trim()+"%" );
          sm.setString(2,"%"+  in_membna.trim()+"%" );
          sm.setString(3,"%"+  in_htel.trim() +"%");
          sm.setString(4,"%"+  in_caddr.trim() +"%");

          int t1 = 1 ;

          ResultSet rs2 = sm.executeQuery();

          while (rs2.next()){

                // Each wasNull check must follow its own getString directly, since it reports only
                // on the column read last.
                String membno=rs2.getString("membno");
                String membna=rs2.getString("membna");
                String dieyn=rs2.getString("dieyn");
                if ( rs2.wasNull() ) dieyn = "";
                String familyno=rs2.getString("familyno");
                if ( rs2.wasNull() ) familyno = "";

                String famextna = rs2.getString("famextna");
                if ( rs2.wasNull() ) famextna = "";

                String birthdate2 = rs2.getString("birthdate");
                if ( rs2.wasNull() ) birthdate2 = "";
                // The four sacrament columns come through ifnull in QUERY0, so they need no null
                // check.
                String baptdate2 = rs2.getString("baptdate");
                String baptname2 = rs2.getString("baptname");
                String confdate2 = rs2.getString("confdate");
                String confname2 = rs2.getString("confname");
                String htel2 = rs2.getString("htel");
                if ( rs2.wasNull() ) htel2 = "";

                String sexna  = rs2.getString("sexna");
                if ( rs2.wasNull() ) {
                        sexna = "";
                }

                String caddr2 = rs2.getString("caddr");
                if ( rs2.wasNull() ) caddr2 = "";

                  m_vector.addElement( new StockData(dieyn, familyno, famextna, membno, membna,
                 sexna, birthdate2, baptdate2, baptname2, confdate2, confname2, htel2, caddr2));
          }
       } catch (Exception e1) {

           // Errors from the query are printed here and go on to the caller's error dialog.
           e1.printStackTrace();
           throw e1;
       }
      finally {
        // The statement is closed on both paths, and closing it also closes rs2.
        if(sm!=null)  sm.close();
      }

    } //end of retrieveData


       /**
        * Keeps m_columnsCount equal to the number of columns in the table's column model.
        */
       public void columnAdded(TableColumnModelEvent e)
       {
          m_columnsCount++;
       }

       /**
        * Drops the sort column to -1 when it lies at or beyond the new count, e.g. sorting on 13
        * while the count falls from 14 to 13; -1 has no icon and no compare case.
        */
       public void columnRemoved(TableColumnModelEvent e)
       {
          m_columnsCount--;
          if (m_sortCol >= m_columnsCount)
             m_sortCol = -1;
       }

       public void columnMoved(TableColumnModelEvent e) {}
       public void columnMarginChanged(ChangeEvent e) {}
       public void columnSelectionChanged(ListSelectionEvent e) {}

       public ImageIcon COLUMN_UP = new ImageIcon("SortUp.gif");
       public ImageIcon COLUMN_DOWN = new ImageIcon("SortDown.gif");
}




   /**
    * Compares two rows on one model column and flips the sign for descending order.
    */
   class StockComparator implements Comparator
   {
      protected int m_sortCol;
      protected boolean m_sortAsc;


      public StockComparator(int sortCol, boolean sortAsc)
      {
         m_sortCol= sortCol;
         m_sortAsc= sortAsc;
      }

      public int compare(Object o1, Object o2)
      {
         // Anything other than two StockData objects counts as equal.
         if(!(o1 instanceof StockData) || !(o2 instanceof StockData))
            return 0;
         StockData s1 = (StockData)o1;
         StockData s2 = (StockData)o2;
         int result = 0;
         switch (m_sortCol)
         {
            // compareTo throws on a null field, but none is null: the bapt and conf fields come
            // through ifnull, membno and membna through the LIKE tests, and the others are
            // replaced when NULL.
            case 1:  result = s1.m_dieyn.compareTo(s2.m_dieyn); break;
            case 2:  result = s1.m_familyno.compareTo(s2.m_familyno); break;
            case 3:  result = s1.m_famextna.compareTo(s2.m_famextna); break;
            case 4:  result = s1.m_membno.compareTo(s2.m_membno); break;
            case 5:  result = s1.m_membna.compareTo(s2.m_membna); break;
            case 6:  result = s1.m_sexna.compareTo(s2.m_sexna); break;
            case 7:  result = s1.m_birthdate.compareTo(s2.m_birthdate); break;
            case 8:  result = s1.m_baptdate.compareTo(s2.m_baptdate); break;
            case 9:  result = s1.m_baptname.compareTo(s2.m_baptname); break;
            case 10:  result = s1.m_confdate.compareTo(s2.m_confdate); break;
            case 11:  result = s1.m_confname.compareTo(s2.m_confname); break;
            case 12:  result = s1.m_htel.compareTo(s2.m_htel); break;
            case 13:  result = s1.m_caddr.compareTo(s2.m_caddr); break;

            // Column 0, -1 and any other unlisted index compare equal, so the stable sort leaves
            // the input order.
            default: return 0;
         }
         // E.g. "A" against "B" gives a negative result; descending turns it positive, so B comes
         // first.
         if (!m_sortAsc)
            result = -result;
         return result;
      }
      /**
       * Two comparators are equal when column and direction both match.
       */
      public boolean equals(Object obj)
      {
         if (obj instanceof StockComparator)
         {
            StockComparator compObj = (StockComparator)obj;
            return (compObj.m_sortCol == m_sortCol) &&
              (compObj.m_sortAsc == m_sortAsc);
         }
         return false;
      }
   }



   /**
    * Cell renderer that colours ColorData text and shows IconData icons; getValueAt returns plain
    * Strings, which take the default label path.
    */
   class ColoredTableCellRenderer
      extends DefaultTableCellRenderer
   {
      public void setValue(Object value)
      {
         if (value instanceof ColorData)
         {
            ColorData cvalue = (ColorData)value;
            setForeground(cvalue.m_color);
            setText(cvalue.m_data.toString());
         }
         else if (value instanceof IconData)
         {
            IconData ivalue = (IconData)value;
            setIcon(ivalue.m_icon);
            setText(ivalue.m_data.toString());
         }
         else
            super.setValue(value);
      }
   }





/** Prints the member record of the first table row.
    */
    public void printData() {

        printData(0);

    }

/**
 * Looks up the member in model row t, loads the result into memberRecord, then asks for a printer
 * and prints one page through print. On an empty or out-of-range row, getValueAt yields "", the
 * query matches nothing, and the 'no records' dialog appears instead.
 */
public void printData(int t) {

        // The marriage join picks the marryf row where this member is membnom when sexno is '1',
        // or membnof when sexno is '2'; mm1 and mm2 then name both partners. The other detail
        // joins are left joins too, so a missing row yields '' through ifnull.
        String query  =
               "select m.membna, m.dieyn, ifnull(s.sexna,'') as sexna, m.birthdate, m.caddr, m.laddr" +
               " ,m.fathername, m.monthname, m.marryname " +
               " ,ifnull(b.baptdate,'') as baptdate, ifnull(ch1.churchna,'') as baptchurchname" +
                         " ,ifnull(b.baptname,'') as baptname, ifnull(fa1.fatherna,'') as baptfather" +
                         " ,ifnull(b.baptfaname,'') as baptfaname, ifnull(b.baptmoname,'') as baptmoname" +
                         " ,ifnull(c.confdate,'') as confdate, ifnull(ch2.churchna,'') as confchurchname" +
                         " ,ifnull(c.confname,'') as confname, ifnull(fa2.fatherna,'') as conffather" +
                         " ,ifnull(c.conffaname,'') as conffaname, ifnull(c.confmoname,'') as confmoname" +
                         " ,ifnull(mm1.membna,'') as marryname1, ifnull(mm2.membna,'') as marryname2" +
                         " ,ifnull(fm1.marrydate,'') as marrydate, ifnull(ch3.churchna,'') as marrychurchname" +
                         " ,ifnull(fa3.fatherna,'') as marryfather" +
                         " ,ifnull(fm1.marrybakername1,'') as marrybakername1," +
                         "ifnull(fm1.marrybakername2,'') as marrybakername2" +
                         "  from membf m" +
                         " left join baptf b on b.membno = m.membno" +
                         " left join conff c on c.membno = m.membno" +
                         " left join sexf s on s.sexno = m.sexno" +
                         " left join marryf fm1 on ((fm1.membnom = m.membno and m.sexno = '1') " +
                         "                       or (fm1.membnof = m.membno and m.sexno = '2'))" +
                         " left join churchf ch1 on ch1.churchno = b.churchno" +
                         " left join churchf ch2 on ch2.churchno = c.churchno" +
                         " left join churchf ch3 on ch3.churchno = fm1.marrychurchno" +
                         " left join fatherf fa1 on fa1.fatherno = b.baptfather" +
                         " left join fatherf fa2 on fa2.fatherno = c.conffather" +
                         " left join fatherf fa3 on fa3.fatherno = fm1.marryfather" +
                         " left join membf mm1 on mm1.membno = fm1.membnom" +
                         " left join membf mm2 on mm2.membno = fm1.membnof" +
                         " where m.membno = ? " +
                         " order by m.membno, fm1.marrydate asc ";


      PreparedStatement sm = null;

      try {

              // Model column 4, 編號, whatever columns are hidden or moved on screen.
              int index2 = 4;

              Object object = m_data.getValueAt(t, index2);
              String in_membno = "";
              if (object != null)
                  in_membno = object.toString();


              System.out.println(">>"+index2+">"+in_membno);

              // A new record replaces the one from any earlier lookup before the query runs.
              memberRecord = new MemberRecord();

              sm=DBSingleton.getDBConnect().prepareStatement(query);

              sm.setString(1,in_membno );
              ResultSet  rs = sm.executeQuery();

              int rowCount = 0;
              // When the joins yield several rows, such as one per marriage, each row overwrites
              // the fields, so the values of the last row in marrydate order are kept.
              while ( rs.next() ) {

                    memberRecord.membna= rs.getString("membna");
                    if ( rs.wasNull() ) memberRecord.membna = "";
                    memberRecord.birthdate= rs.getString("birthdate");
                    if ( rs.wasNull() ) memberRecord.birthdate = "";
                    // A value of eight or more characters is split as four, two and the rest, e.g.
                    // 12345678 becomes 1234/56/78; shorter values, including "", stay as they are.
                    if (memberRecord.birthdate.length() >=8) {
                        memberRecord.birthdate = memberRecord.birthdate.substring(0,4) +"/" +
                          memberRecord.birthdate.substring(4,6) + "/" + memberRecord.birthdate.substring(6);
                    }

                    memberRecord.sexna= rs.getString("sexna");
                    memberRecord.caddr= rs.getString("caddr");
                    memberRecord.laddr= rs.getString("laddr");


                    memberRecord.fathername= rs.getString("fathername");
                    memberRecord.monthname= rs.getString("monthname");
                    memberRecord.marryname= rs.getString("marryname");
                    if ( rs.wasNull() ) memberRecord.marryname = "";
                    memberRecord.marryname31= rs.getString("marryname1");
                    memberRecord.marryname32= rs.getString("marryname2");

                    memberRecord.marrydate= rs.getString("marrydate");
                    // Same four-two-rest split as for birthdate; ifnull in the query makes this
                    // value "" instead of null, so length() never sees null.
                    if (memberRecord.marrydate.length() >=8) {
                        memberRecord.marrydate = memberRecord.marrydate.substring(0,4) +"/" +
                          memberRecord.marrydate.substring(4,6) + "/" + memberRecord.marrydate.substring(6);
                    }

                    memberRecord.marrychurchname= rs.getString("marrychurchname");
                    memberRecord.marryfather= rs.getString("marryfather");

                    memberRecord.marrybakername1= rs.getString("marrybakername1");
                    memberRecord.marrybakername2= rs.getString("marrybakername2");

                    memberRecord.baptdate= rs.getString("baptdate");
                    // Same split again; baptdate also comes through ifnull.
                    if (memberRecord.baptdate.length() >=8) {
                        memberRecord.baptdate = memberRecord.baptdate.substring(0,4) +"/" +
                          memberRecord.baptdate.substring(4,6) + "/" + memberRecord.baptdate.substring(6);
                    }

                    memberRecord.baptname= rs.getString("baptname");
                    memberRecord.baptchurchname= rs.getString("baptchurchname");
                    memberRecord.baptfaname= rs.getString("baptfaname");

                    memberRecord.baptmoname= rs.getString("baptmoname");
                    memberRecord.baptfather= rs.getString("baptfather");

                    memberRecord.confdate= rs.getString("confdate");
                    // Same split again; confdate also comes through ifnull.
                    if (memberRecord.confdate.length() >=8) {
                        memberRecord.confdate = memberRecord.confdate.substring(0,4) +"/" +
                          memberRecord.confdate.substring(4,6) + "/" + memberRecord.confdate.substring(6);
                    }

                    memberRecord.confname= rs.getString("confname");
                    memberRecord.confchurchname= rs.getString("confchurchname");
                    memberRecord.conffaname= rs.getString("conffaname");
                    memberRecord.confmoname= rs.getString("confmoname");
                    memberRecord.conffather= rs.getString("conffather");

                    rowCount++;
            }//end of while
            // Zero rows means no member with that number; the user is told and no print job
            // starts.
            if (rowCount == 0) {
                JOptionPane.showMessageDialog(Ekk4006.this, "ResultSet contained no records");
                return;
            }
         }  catch (Exception e) {
             e.printStackTrace();
             // Any lookup failure is shown as its message and ends the print.
             JOptionPane.showMessageDialog(Ekk4006.this, e.getMessage());
             return;
         } finally{
              try {
                   if(sm!=null){  sm.close(); }
              } catch( Exception e) {
                  e.printStackTrace();
              }
         }

        // Reached only when the lookup found the member; otherwise the user was told and nothing
        // is printed.
        PrinterJob pj=PrinterJob.getPrinterJob();

        // The page uses m_paper in portrait, so the job gets the same A4 margins as the previews.
        PageFormat pf=pj.defaultPage();
        pf.setPaper(m_paper);

        pf.setOrientation(PageFormat.PORTRAIT);

        // This frame is the Printable, so the job calls print for each page index.
        pj.setPrintable (this, pf);


        // Throws a HeadlessException - if isHeadless() is true or the window is null and the parent frame is null.
        if (pj.printDialog()==false)   return ;
        // Reset right before printing so print accepts only page 0.
        m_maxNumPage = 1 ;
        cdate  = new Cdate();
        yyyymmddHM   = cdate.today10c();

        try {
              pj.print();
        } catch (PrinterException e) {
              e.printStackTrace();
        }
    }




 /**
  * Draws memberRecord on a single page: a title, then two blocks of label and value lines at x =
  * 10 and x = 300 from the imageable corner, with lines two line heights apart. Returns
  * NO_SUCH_PAGE for any index at or past m_maxNumPage.
  */
 public int print(Graphics g, PageFormat pf, int pageIndex)
               throws PrinterException {
        // Moves the origin to the imageable corner, so (0, 0) lies inside the 18-point margin.
        g.translate((int)pf.getImageableX(), (int)pf.getImageableY());

        int fontHeight;
        int y;


        int papergap = 0 ;
        int papergap2 = 0 ;
        int normalx = (int)pf.getImageableWidth() ;
        int normaly = (int)pf.getImageableHeight() ;
        if(pf.getOrientation() == PageFormat.PORTRAIT) {
            normalx = (int)pf.getImageableWidth()  ;
            normaly = (int)pf.getImageableHeight()  ;
        } else {
            normalx = (int)pf.getImageableWidth()        ;
            // In landscape the clip is one and a half times the imageable width; on turned A4 that
            // width is 806, so the clip is 1209 wide.
            g.setClip(0,0,
                        normalx+normalx/2,
                        (int)pf.getImageableHeight());
        }


        // These first font and position values are replaced after the page check below.
        y=0;
        g.setFont(mfont);
        g.setColor(Color.black);
		fontHeight=g.getFontMetrics().getAscent();
        y+=fontHeight+20;


        Font xtmpFont = m_table.getFont().deriveFont(Font.BOLD);
		FontMetrics fontMetrics=g.getFontMetrics();

        // With m_maxNumPage at 1, index 0 is drawn and index 1 ends the job.
        if (pageIndex >= m_maxNumPage )  return  NO_SUCH_PAGE;
        y = 0 ;
        g.setFont(m_title.getFont());
        g.setColor(Color.black);
		fontHeight=g.getFontMetrics().getAscent();
        y+=fontHeight;
        g.drawString("教友領洗資料",0,y);
        y+=20;

            xtmpFont = m_table.getFont().deriveFont(Font.BOLD);
        	fontMetrics=g.getFontMetrics();

			g.setFont(new  Font("新細明體", Font.PLAIN, 11) );
             // line height is taken from the title font's metrics
             fontHeight=fontMetrics.getHeight();

        m_table.getModel();
        // Left block: name, birth date and the marryname text from membf, at 0, 2 and 4 line
        // heights below y.
        g.drawString("姓＿＿名：" + memberRecord.membna, 10,y);
        g.drawString("出生日期：" + memberRecord.birthdate, 10,(y+2*fontHeight));
        g.drawString("配偶姓名：" + memberRecord.marryname, 10,(y+4*fontHeight)  );

        // The partner shown on the right depends on sex: a member whose sexna is 男 gets
        // marryname32, the membnof side, and any other gets marryname31, the membnom side. sexna
        // is never null here, since the query wraps it in ifnull.
        if (memberRecord.sexna.equals("男")) {
            g.drawString( "配偶姓名：" + memberRecord.marryname32, 300,(y) );
        } else {
            g.drawString( "配偶姓名：" + memberRecord.marryname31, 300,(y) );
        }
        g.drawString( "婚配日期：" + memberRecord.marrydate, 300,(y+2*fontHeight) );
        g.drawString( "婚配地點：" + memberRecord.marrychurchname, 300,(y+4*fontHeight) );
        g.drawString( "婚配主禮：" + memberRecord.marryfather, 300,(y+6*fontHeight) );
        g.drawString( "見證人＿：" + memberRecord.marrybakername1, 300,(y+8*fontHeight) );
        g.drawString( "見證人＿：" + memberRecord.marrybakername2, 300,(y+10*fontHeight) );

        // Skips 15 line heights below the top blocks, whose lowest line, the second witness, sits
        // at 10.
        y += 15*fontHeight ;
        // Baptism goes on the left and confirmation on the right, six lines each, again two line
        // heights apart.
        g.drawString( "領洗聖名：" + memberRecord.baptname, 10,y );
        g.drawString( "領洗日期：" + memberRecord.baptdate, 10,(y+2*fontHeight) );
        g.drawString( "領洗地點：" + memberRecord.baptchurchname, 10,(y+4*fontHeight) );
        g.drawString( "領洗主禮：" + memberRecord.baptfather, 10,(y+6*fontHeight) );
        g.drawString( "領洗代父：" + memberRecord.baptfaname, 10,(y+8*fontHeight) );
        g.drawString( "領洗代母：" + memberRecord.baptmoname, 10,(y+10*fontHeight) );

        g.drawString( "堅振聖名：" + memberRecord.confname, 300,y );
        g.drawString( "堅振日期：" + memberRecord.confdate, 300,(y+2*fontHeight) );
        g.drawString( "堅振地點：" + memberRecord.confchurchname, 300,(y+4*fontHeight) );
        g.drawString( "堅振主禮：" + memberRecord.conffather, 300,(y+6*fontHeight) );
        g.drawString( "堅振代父：" + memberRecord.conffaname, 300,(y+8*fontHeight) );
        g.drawString( "堅振代母：" + memberRecord.confmoname, 300,(y+10*fontHeight) );

        y += 12*fontHeight ;

        System.gc();
        return PAGE_EXISTS;

   }


//html save


 public void  saveHtml() {

     // Writes the search values and the visible table to the chosen file; cancelling the dialog
     // writes nothing.
     if (myFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ) {
          cdate  = new Cdate();
          yyyymmddHM   = cdate.today10c();

         try {
            File   f1 = myFileChooser.getSelectedFile();
            PrintWriter  out1 = new PrintWriter(new BufferedWriter(new FileWriter(f1.getAbsolutePath()))) ;

            // First table: one row with the time of saving and the four search strings.
            out1.write("<html><body>");
            out1.write("<table border = 1><tr>");

            out1.write("<td>");
            out1.write("印表日期:"+yyyymmddHM);
            out1.write("</td>");

            out1.write("<td>");
            out1.write("編號:"+m_ftxtss1.t.getText() );
            out1.write("</td>");

            out1.write("<td>");
            out1.write("姓名:"+m_ftxtss2.t.getText());
            out1.write("</td>");

            out1.write("<td>");
            out1.write("電話:"+m_ftxtss3.t.getText());
            out1.write("</td>");

            out1.write("<td>");
            out1.write("地址:"+m_ftxtss4.t.getText());
            out1.write("</td>");
            out1.write("</tr>");

            out1.write("</table>");






            out1.write("<table border = 1><tr>");

              // Header cells follow the on-screen columns; getIdentifier falls back to the header
              // value, which JTable.addColumn took from getColumnName, so each title is the
              // m_columns title.
              TableColumnModel colModel = m_table.getColumnModel();
              int columnCount = colModel.getColumnCount();

              for (int k = 0; k< columnCount; k++) {

               TableColumn column = colModel.getColumn(k);
               String title = (String) column.getIdentifier();
               out1.write("<td>"+title+"</td>");

             }
             out1.write("</tr>");

               Object object = null;
               m_table.getModel();
                   for(int row=0; row < m_table.getRowCount(); row++) {

                       out1.write("<tr>");

                       // Each view column is mapped to its model index before reading, so hidden
                       // columns are skipped and moved ones keep their screen order; with 序
                       // hidden, view column 0 reads model column 1.
                       for (int k = 0; k< columnCount; k++) {
                              int index2 =m_table.
                              getColumnModel().getColumn(k).
                              getModelIndex();

                             object = m_data.getValueAt(row, index2);
                             String str = "";
                             if (object != null)
                                 str = object.toString();
                             out1.write("<td>"+str+"</td>");
                       }

                       out1.write("</tr>");

           }


         out1.write("</table></body></html>");
         // Closing flushes whatever is still in the buffer to the file.
         out1.close();

      } catch (IOException  e) {
          // A write failure is only printed to the console.
          System.out.println("Can not access file." + e);
      }//IOException
     }//dialog

 }


/**
 * Queues the search on the event thread: the four field texts go to StockTableData.retrieveData,
 * errors appear in a dialog, and the table is then told that all data changed, whether or not the
 * query worked.
 */
public   void retrieveData() {

    Runnable  runnable=new Runnable()
    		{
       			public void run()
       			{
	     			String strDate =null;
	     			SimpleDateFormat  frm = new SimpleDateFormat("MM/dd/yyyy");
                         strDate=  (frm.format(m_data.m_date));

                  // The wait cursor is set and cleared around the query within the same
                  // event-thread task.
                  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        int  id = 0 ;

        try {
            id  = Integer.parseInt(m_ftxtss3.t.getText()) ;
        } catch (Exception  e)  {
            id = 0 ;
        }

                  try {
                     m_data.retrieveData(m_ftxtss1.t.getText(), m_ftxtss2.t.getText(),m_ftxtss3.getText(),m_ftxtss4.getText() );

                  } catch(Exception  e ) {
                      JOptionPane.showMessageDialog(Ekk4006.this, "Error retrieving data:\n"+e.getMessage(), "Error",JOptionPane.ERROR_MESSAGE);
                 }
                 setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                 // The title is reset from getTitle, then a whole-table change event makes the
                 // table re-read its row count and cells.
                 m_title.setText(m_data.getTitle());
                 m_table.tableChanged(new TableModelEvent(m_data));

                }
    	};

	               	SwingUtilities.invokeLater(runnable);

      }// retrieve

      /**
       * Starts the window standalone; the constructor already sizes and shows it, and the exit
       * close operation ends the program when the window closes.
       */
      public static void main(String argv[]) {
           Ekk4006  Ek006 = new Ekk4006();
           Ek006.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
           Ek006.setSize(800,600);
           Ek006.setVisible(true);
      }



}
