/*
 * Shows a Swing window that lists members read from a database for a member-number range and an
 * address fragment, and lets the user sort, hide, delete, print, preview and save the rows as
 * HTML. The frame builds a JTable over the inner StockTableData model. retrieveData fills the
 * model's vector of StockData rows with QUERY01, and the table, print and HTML paths all read
 * those rows back through getValueAt in the current view column order. Header clicks go through
 * ColumnListener, which updates the model's shared m_sortCol and m_sortAsc fields and then
 * re-sorts the vector with StockComparator. The model also listens to the column model, so its
 * column count follows the columns hidden or re-shown from the view menu. print lays out one page
 * at a time from the same rows, using the date stamped in yyyymmddHM by whichever command started
 * it.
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
import javax.swing.table.TableModel;

import util.Cdate;
import util.Chain1Way;
import util.EditKeyReturn;
import util.FormClass3;
import util.PrintPreview;


/**
 * The frame is itself the Printable handed to PrinterJob and to the preview window, so all page
 * layout state lives in fields of this object.
 */
public class Ekk4012 extends JFrame implements Printable {
    /**
     * m_ftxtss1 supplies the address text for the LIKE pattern, m_ftxtss2 and m_ftxtss3 the lower
     * and upper member-number bounds, and m_ftxtss4 the last argument to retrieval; all four are
     * also echoed on printed pages and in the HTML file.
     */
    FormClass3 m_ftxtss1;
    FormClass3 m_ftxtss2;
    FormClass3 m_ftxtss3;
    FormClass3 m_ftxtss4;

    FormClass3 m_fchkss1;

    JCheckBox m_chkbox1 = new JCheckBox();


    Chain1Way chainFile2, chainFile3;
    int m_ucnt;

    protected JTable m_table;
    protected StockTableData m_data;
    protected JLabel m_title;
    /**
     * Paper sizes in points (1/72 inch): 595 x 842 is A4 and 612 x 792 is US Letter; only the A4
     * pair is applied to m_paper.
     */
    static final int A4_WIDTH = 595;
    static final int A4_HEIGHT = 842;
    static final int LETTER_WIDTH = 612;
    static final int LETTER_HEIGHT = 792;
    final JFileChooser myFileChooser = new JFileChooser();
    /**
     * Every string drawn by print uses this 10-point font, while the table's own font is used only
     * to measure the row height.
     */
    protected Font mfont =
            new Font("新細明體", Font.PLAIN, 10);
    protected Cdate mc;
    /**
     * Print date text; it is set by printData, by both preview items and by saveHtml just before
     * rendering, and print reads it for the filter line.
     */
    protected String yyyymmddHM;
    protected Paper m_paper;
    /**
     * Page count from the latest print call; it is recomputed each time a page is requested.
     */
    protected int m_maxNumPage = 1;
    /**
     * Model index of the column chosen in the query menu; it starts at 0 to match the radio item
     * that is selected first.
     */
    protected int m_k = 0;
    private boolean m_result = false;
    private FormClass3[] formFields = new FormClass3[21];
    private EditKeyReturn editKeyReturn1;
    private EditKeyReturn editKeyReturn2;

    /**
     * Used both as the frame title and as the model's getTitle result, so the title label and
     * printed pages show this text.
     */
    public final String mtit="訪問教友資料列印"+getClass().getName();
    /**
     * One entry per model column, with the index matching the getValueAt switch cases 0 to 9.
     * m_width is the starting view width, m_alignment sets the renderer and print alignment, and
     * m_title feeds the headers and both menus. Every entry here is LEFT, so the right-alignment
     * branches in print are not taken with these definitions.
     */
    public final ColumnData m_columns[] = {
            new ColumnData("序", 5, JLabel.LEFT,10,""),
            new ColumnData("代碼", 15, JLabel.LEFT, 10,""),
            new ColumnData("郵號", 15, JLabel.LEFT, 10,""), 
            new ColumnData("姓名", 30, JLabel.LEFT, 10,""),
            new ColumnData("家電話", 30, JLabel.LEFT, 10,""),
            new ColumnData("公電話", 30, JLabel.LEFT, 10,""),
            new ColumnData("email", 30, JLabel.LEFT, 10,""),
            new ColumnData("地址", 220, JLabel.LEFT, 10,""),
            new ColumnData("家號", 20, JLabel.LEFT, 10,""),
            new ColumnData("稱謂", 20, JLabel.LEFT, 10,"")
    };

    /**
     * Order matters here: the model exists before the table, the columns are added before the
     * model is registered as a column-model listener (so m_columnsCount stays at 10), and the menu
     * bar is built after the columns, because createMenuBar fetches each TableColumn from the
     * column model.
     */
    public Ekk4012() {
        super();
        setTitle(mtit);

        // This key is global, so every table created afterwards in the application gets a
        // zero-width focus border instead of the focus outline.
        UIManager.put("Table.focusCellHighlightBorder",
                new LineBorder(Color.black, 0));
        m_data = new StockTableData();
        String stitle = m_data.getTitle();
        // The icon is loaded by a file name relative to the working directory.
        m_title = new JLabel(stitle, new ImageIcon("money.gif"), SwingConstants.CENTER);
        m_title.setFont(new Font("Helvetica", Font.PLAIN, 24));

        JPanel ttop = new JPanel();
        m_ftxtss1 =
                new FormClass3("\u5730\u5740:", 10, 0, 40);
        m_ftxtss2 =
                new FormClass3("\u6559\u53cb\u78bc\u8d77:", 6, 0, 10);
        m_ftxtss3 =
                new FormClass3("\u6559\u53cb\u78bc\u8fc4:", 6, 0, 10);
        m_ftxtss4 =
                new FormClass3("\u7a31\u547c:", 2, 0, 2);
        m_fchkss1 = new FormClass3(new JCheckBox());


        // Each Chain1Way ties one member-number field and its label to a QueryFunctionMembno built
        // on this frame; the second one also receives the extra "i" argument.
        chainFile2 = new Chain1Way(m_ftxtss2.t, m_ftxtss2.getLabel(), new QueryFunctionMembno(this));
        chainFile3 = new Chain1Way("i", m_ftxtss3.t, m_ftxtss3.getLabel(), new QueryFunctionMembno(this));


        ttop.add(m_ftxtss1);
        ttop.add(m_ftxtss2);
        ttop.add(m_ftxtss3);
        ttop.add(m_fchkss1);

        getContentPane().add(ttop, "North");


        m_table = new JTable();
        // With auto-creation off, setModel does not build default columns, so the table shows only
        // the columns added in the loop below and those re-added from the view menu.
        m_table.setAutoCreateColumnsFromModel(false);

        m_table.setModel(m_data);
        // Each model column k gets its own renderer and a TableColumn with model index k. The
        // header value is left null, and JTable.addColumn fills it from getColumnName, which print
        // and saveHtml later read back through getIdentifier.
        for (int k = 0; k < m_data.getColumnCount(); k++) {
            DefaultTableCellRenderer renderer =
                    new ColoredTableCellRenderer();
            renderer.setHorizontalAlignment(m_columns[k].m_alignment);

            TableColumn column = new TableColumn(k, m_columns[k].m_width,
                    renderer, null);

            // Each column gets a separate header renderer instance, so the sort arrow set on one
            // header does not appear on the others.
            column.setHeaderRenderer(createDefaultRenderer());
            m_table.addColumn(column);

        }

        JTableHeader header = m_table.getTableHeader();

        header.setUpdateTableInRealTime(true);
        header.addMouseListener(new ColumnListener());
        // Reordering changes only the view order; print and saveHtml follow it because they walk
        // view columns and map each one through getModelIndex.
        header.setReorderingAllowed(true);

        // Registered only after the initial columns are in place, so from here on each hide or
        // show adjusts the model's m_columnsCount.
        m_table.getColumnModel().addColumnModelListener(m_data);

        setJMenuBar(createMenuBar());

        JScrollPane ss = new JScrollPane();
        ss.getViewport().setBackground(m_table.getBackground());
        ss.getViewport().add(m_table);
        getContentPane().add(ss, "Center");

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        setSize(600, 450);
        // The constructor already shows the frame; main then only changes the close operation and
        // the size.
        setVisible(true);


    }


    /**
     * Builds a header renderer that, on every paint, copies the header's colours and font, shows
     * an empty string for null, and uses the look-and-feel header border. Because it is a
     * DefaultTableCellRenderer, and so a JLabel, ColumnListener and ColumnKeeper can cast it and
     * set the sort arrow with setIcon.
     */
    protected TableCellRenderer createDefaultRenderer() {
        DefaultTableCellRenderer label =
                new DefaultTableCellRenderer() {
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

                        if (value == null)
                            setText("");
                        else
                            setText(value.toString());

                        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                        return this;
                    }
                };
        label.setHorizontalAlignment(SwingConstants.CENTER);
        return label;
    }

    /**
     * Builds the File, view and query menus. As a side effect it also creates m_paper, which
     * printData and both preview items depend on, so this must run before any printing.
     */
    protected JMenuBar createMenuBar() {
        JMenuBar mBar = new JMenuBar();

        JMenu mFile = new JMenu("\u6a94\u6848");
        mFile.setMnemonic('f');

        JMenuItem mItem =
                new JMenuItem("\u8b80\u53d6\u8cc7\u6599...");
        mItem.setMnemonic('r');
        mItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                retrieveData();
            }
        });
        mFile.add(mItem);

        mFile.addSeparator();
        mItem =
                new JMenuItem("\u522a\u9664\u9078\u64c7");
        mItem.setMnemonic('o');
        mItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Walking from the last row down means each delRow shifts only rows that have
                // already been visited, so every selected row is checked at its original index.
                for (int i = m_table.getRowCount() - 1; i >= 0; i--) {

                    if (m_table.isRowSelected(i)) {
                        System.out.println("i=" + i);
                        m_data.delRow(i);
                    }

                }
            }
        });
        mFile.add(mItem);


        mItem =
                new JMenuItem("\u522a\u9664\u5168\u90e8...");
        mItem.setMnemonic('r');
        mItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {


                // Uses the same descending order; each delRow fires its own single-row delete
                // event.
                for (int i = m_table.getRowCount() - 1; i >= 0; i--) {

                    m_data.delRow(i);


                }

            }
        });
        mFile.add(mItem);



        mItem =
                new JMenuItem("\u5b58\u6a94HTML");
        mItem.setMnemonic('r');
        mItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveHtml();
            }
        });
        mFile.add(mItem);


        // Shared by printData and both previews: the paper is sized to A4 in points, and its
        // imageable area covers the whole sheet with no margin.
        m_paper = new Paper();
        System.out.print(("1" + "w=" + m_paper.getWidth() + "/" + "h=" +
                m_paper.getHeight()));

        m_paper.setSize(Ekk4012.A4_WIDTH, Ekk4012.A4_HEIGHT);
        m_paper.setImageableArea(0, 0, m_paper.getWidth(), m_paper.getHeight());


        mItem =
                new JMenuItem("\u5217\u5370...");
        mItem.setMnemonic('p');
        mItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Printing runs on a new thread, so the menu listener returns at once while the
                // print dialog and page rendering proceed.
                Thread runner = new Thread() {
                    public void run() {
                        printData();
                    }
                };
                runner.start();
            }
        });
        mFile.add(mItem);

        mItem =
                new JMenuItem("\u9810\u89bd\u5217\u5370: \u76f4\u5370");
        mItem.setMnemonic('o');


        mItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Thread runner = new Thread() {
                    public void run() {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // The date is stamped before PrintPreview is built, because the preview
                        // renders through print, which reads yyyymmddHM.
                        yyyymmddHM = new Cdate().today10c();
                        new PrintPreview(Ekk4012.this, m_title.getText() + " preview",
                                PageFormat.PORTRAIT, m_paper);
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                };
                runner.start();
            }
        });
        mFile.add(mItem);

        mItem =
                new JMenuItem("\u9810\u89bd\u5217\u5370: \u6a6b\u5370");
        mItem.setMnemonic('l');


        mItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Thread runner = new Thread() {
                    public void run() {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // Same as the portrait preview, but with landscape orientation on the same
                        // shared paper.
                        yyyymmddHM = new Cdate().today10c();
                        new PrintPreview(Ekk4012.this, m_title.getText() + " preview",
                                          PageFormat.LANDSCAPE, m_paper);
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                };
                runner.start();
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
        mBar.add(mFile);

        JMenu mOpt =

            new JMenu("\u986f\u793a");
        mOpt.setMnemonic('v');


        // One check item per model column, all selected because every column is shown at start.
        // colmod.getColumn(k) is the column for model index k at this point, since the columns
        // were added in model order and none has been moved yet.
        TableColumnModel colmod = m_table.getColumnModel();
        for (int k = 0; k < m_data.getColumnCount(); k++) {
            JCheckBoxMenuItem mColumn =
                    new JCheckBoxMenuItem(m_columns[k].m_title);
            mColumn.setSelected(true);
            TableColumn column = colmod.getColumn(k);
            mColumn.addActionListener(new ColumnKeeper(column,
                    m_columns[k]));
            mOpt.add(mColumn);
        }
        mBar.add(mOpt);

        JMenu mOpt2 =

            new JMenu("\u67e5\u8a62");
        // The button group keeps exactly one query column chosen; item 0 starts selected to match
        // the initial m_k of 0.
        ButtonGroup group = new ButtonGroup();
        mOpt2.setMnemonic('q');

        TableColumnModel colmod2 = m_table.getColumnModel();
        JRadioButtonMenuItem mColumn2 = new JRadioButtonMenuItem(
                                           m_columns[0].m_title);
        mColumn2.setSelected(true);
        TableColumn column2 = colmod2.getColumn(0);
        mColumn2.addActionListener(new ColumnKeeper2(0, m_columns[0]));
        mOpt2.add(mColumn2);
        group.add(mColumn2);

        for (int k = 1; k < m_data.getColumnCount(); k++) {
            JRadioButtonMenuItem mColumn =
                    new JRadioButtonMenuItem(m_columns[k].m_title);
            mColumn.setSelected(false);
            TableColumn column = colmod2.getColumn(k);
            mColumn.addActionListener(new ColumnKeeper2(k,
                    m_columns[k]));
            mOpt2.add(mColumn);
            group.add(mColumn);
        }
        mBar.add(mOpt2);


        return mBar;
    }


    /**
     * Always prints in landscape on the shared A4 paper. Cancelling the print dialog returns
     * without printing, and a PrinterException is only reported through its stack trace.
     */
    public void printData() {
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            PageFormat pageFormat = job.defaultPage();

            pageFormat.setPaper(this.m_paper);
            pageFormat.setOrientation(PageFormat.LANDSCAPE);

            job.setPrintable(this, pageFormat);

            if (!job.printDialog())
                return;

            // The print date is taken only after the dialog is accepted; the previews take their own.
            m_maxNumPage = 1;
            mc = new Cdate();
            yyyymmddHM = mc.today10c();
            job.print();
        }

        catch (PrinterException e) {
            e.printStackTrace();
        }
    }

    /**
     * PrinterJob or the preview calls this with page indexes from 0 upward until it returns
     * NO_SUCH_PAGE. Each call first recomputes rows per page and the page count, then draws the
     * title, the filter line, the headers and that page's rows.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws
            PrinterException {

        // Moves the origin to the imageable area; with m_paper this starts at 0,0, but a format
        // changed in the print dialog may place it elsewhere.
        g.translate((int) pageFormat.getImageableX(),
                    (int) pageFormat.getImageableY());
        int wPage = 0;


        int hPage = 0;
        if (pageFormat.getOrientation() == PageFormat.PORTRAIT)
        {
            wPage = (int) pageFormat.getImageableWidth();
            hPage = (int) pageFormat.getImageableHeight();
        }
        else {
            // In landscape the clip is widened to 1.5 times the imageable width; for example, an
            // 842-point width gives 842 + 421 = 1263.
            wPage = (int) pageFormat.getImageableWidth();
            int wPage2 = wPage +
                          wPage / 2;
            hPage = (int) pageFormat.getImageableHeight();

            g.setClip(0, 0, wPage2, hPage);
        }

        int i = 0;
        int y = 0;

        g.setFont(mfont);
        g.setColor(Color.black);

        FontMetrics fm = g.getFontMetrics();
        // This first y is used only to size the page: the title's ascent plus a 20-point gap.
        y += fm.getAscent();
        y = y + 20;

        Font f = m_table.getFont();
        f = f.deriveFont(Font.BOLD);
        Font sfont = f;
        fm = g.getFontMetrics();
        g.setFont(m_table.getFont());
        FontMetrics tfm = g.getFontMetrics();
        g.setFont(mfont);
        // Rows per page are the remaining height divided by a row pitch of 1.1 times the table
        // font height, with a floor of 10. For example, a height of 595, y = 30 and a font height
        // of 16 give a pitch of 17 and (595 - 30) / 17 = 33 rows, so 70 rows make ceil(70 / 33) =
        // 3 pages.
        int nRowPerPage = (hPage-y) /
                          Math.max( (int) ( (tfm.getHeight()) * 1.1), 10);
        m_maxNumPage = Math.max( (int) Math.ceil( (double) m_table.getRowCount() /
                nRowPerPage), 1);

        // At least one page is always reported, so an empty table still prints the title, filter
        // line and headers.
        if (pageIndex >= m_maxNumPage) {
            return NO_SUCH_PAGE;
        }

        // Drawing restarts from the top of the page; the earlier y only fed the row count.
        y = 0;




        g.setFont(mfont);
        g.setColor(Color.black);

        fm = g.getFontMetrics();
        y += fm.getAscent();
        g.drawString(m_title.getText(), 0, y);

        y = y + 20;


        f = m_table.getFont();
        f = f.deriveFont(Font.BOLD);
        sfont = f;
        fm = g.getFontMetrics();


        TableColumnModel colModel = m_table.getColumnModel();
        int nColumnCount = colModel.getColumnCount();
        // Holds the left x of each visible column in view order; the first column starts at 0.
        int[] nPointOfHeader = new int[nColumnCount];
        nPointOfHeader[0] = 0;
        
        y += fm.getAscent();
        g.setFont(m_table.getFont());
        tfm = g.getFontMetrics();
        g.setFont(mfont);

        int h = y;
        // H is the line step between the filter line, the headers and each row, and it comes from
        // the table font even though the text is drawn in mfont.
        int H = tfm.getHeight();
        int nCommentW = 15;
        int nRow, nCol;
        TableModel data = m_table.getModel();



        // Selects this page's slice of rows; for example, page index 2 with 33 rows per page
        // covers rows 66 up to 99, capped at the row count.
        int nStartRow = pageIndex * nRowPerPage;
        int nEndRow = Math.min(m_table.getRowCount(), nStartRow + nRowPerPage);
        String ms2="";
        String ms1="印表日期:"+yyyymmddHM;
        // The filter line is drawn at fixed x positions 0, 160, 240, 320 and 400, using the
        // fields' current text at print time rather than the text used at retrieval.
        g.drawString(ms1, 0, y);
       ms2="地址:"+m_ftxtss1.t.getText();
        g.drawString(ms2, 70*2+20, y);

       ms1="起號:"+m_ftxtss2.t.getText();
        g.drawString(ms1,  80*3, y);

       ms2="迄號:"+m_ftxtss3.t.getText();
        g.drawString(ms2,  80*4, y);

       ms1="稱呼:"+m_ftxtss4.t.getText();
        g.drawString(ms1,  80*5, y);


        y += H;


        // Each column's width starts as its header text width in mfont; the identifier resolves to
        // the column title.
        int[] col_w = new int[nColumnCount];
        for (nCol = 0; nCol < nColumnCount; nCol++) {
            int nWidth=0,nMaxColumnWidth=0,nModelCol=0,nVarWidth=0;
            String headerstr=" ";

            nModelCol = m_table.getColumnModel().getColumn(nCol).getModelIndex();


            nWidth = colModel.getColumn(nCol).getWidth();
            nMaxColumnWidth = m_columns[nModelCol].m_pwidth;
            headerstr = (String) colModel.getColumn(nCol).getIdentifier();

            col_w[nCol] = g.getFontMetrics(g.getFont()).stringWidth(headerstr);

        }
        // Widens each column to the widest value among this page's rows only, so column positions
        // can differ from page to page.
        for (nRow = nStartRow; nRow < nEndRow; nRow++) {
            
            for (nCol = 0; nCol < nColumnCount; nCol++) {
                
                int nWidth=0,nMaxColumnWidth=0;
                nWidth = colModel.getColumn(nCol).getWidth();
                int nModelCol = 0;
                String headerstr = "";
                Object oData = null;
                String  oDatastr="";
                int textWidth = 0;
                String msg = "";

                nModelCol =
                        m_table.getColumnModel().getColumn(nCol).getModelIndex();

                oData = m_data.getValueAt(nRow, nModelCol);
                oDatastr = "";
                if (oData != null)
                    oDatastr = oData.toString();

                nMaxColumnWidth = col_w[nCol];
                textWidth =
                        g.getFontMetrics(g.getFont()).stringWidth(oDatastr);
                if (textWidth > nMaxColumnWidth) {

                    {
                        col_w[nCol] = textWidth;

                    }


                }

            }
        }


        for (nCol = 0; nCol < nColumnCount; nCol++) {
            int  nWidth=0,nMaxColumnWidth=0,textWidth=0;
            int nModelCol = m_table.getColumnModel().getColumn(nCol).
                            getModelIndex();
            TableColumn tcol = colModel.getColumn(nCol);
            nWidth = tcol.getWidth();
            nMaxColumnWidth = m_columns[nModelCol].m_pwidth;

            // For example, measured widths of 12 and 40 place the first three columns at x = 0, 17
            // and 62.
            // next column starts after the widest text of this one plus a 5 point gap
            if (nCol + 1 < nColumnCount) {
                nPointOfHeader[nCol + 1] = nPointOfHeader[nCol] + col_w[nCol] + 5;
            }


            String headerstr = (String) tcol.getIdentifier();

            int tnx;
            tnx = nPointOfHeader[nCol];

            // For a right-aligned column the header ends at the column's right edge: x = start +
            // col_w - text width.
            if (m_columns[nModelCol].m_alignment == JLabel.RIGHT) {
                textWidth =
                        g.getFontMetrics(g.getFont()).stringWidth(headerstr);
                nMaxColumnWidth = m_columns[nModelCol].m_pwidth;
                tnx =
                        nPointOfHeader[nCol] + col_w[nCol] - textWidth;
            }

            g.drawString(headerstr, tnx, y);

        }

        int nColType;

        // The headers sit on the current y, and each row is drawn one H further down.
        for (nRow = nStartRow; nRow < nEndRow; nRow++) {

            y = y + H;
            for (nCol = 0; nCol < nColumnCount; nCol++) {

                int nModelCol = 0;
                String headerstr = "";
                Object oData = null;
                String  oDatastr="";

                nModelCol =
                        m_table.getColumnModel().getColumn(nCol).getModelIndex();

                oData = m_data.getValueAt(nRow, nModelCol);
                oDatastr = "";
                if (oData != null)
                    oDatastr = oData.toString();
                nColType = 0;

                // A ColorData value is drawn in its own colour; getValueAt returns plain strings,
                // so rows from this model print in black.
                if (oData instanceof ColorData) {
                    g.setColor( ( (ColorData) oData).m_color);

                }
                else
                    g.setColor(Color.black);


                int tnx = nPointOfHeader[nCol];
                if (m_columns[nModelCol].m_alignment == JLabel.RIGHT) {
                    int textWidth = g.getFontMetrics(g.getFont()).
                                 stringWidth(oDatastr);
                    int nMaxColumnWidth = m_columns[nModelCol].m_pwidth;
                    tnx =
                            nPointOfHeader[nCol] + col_w[nCol] - textWidth;
                }
                g.drawString(oDatastr, tnx, y);

            }
              String oDatastr="";

                oDatastr=(String)m_data.getValueAt(nRow, 2);

        }
        System.gc();

       return PAGE_EXISTS;
    }

    /**
     * Asks for a file, stamps the date, and writes an HTML page with two tables: one row of filter
     * labels and values, then the visible columns in view order with a header row and every data
     * row. FileWriter replaces any existing file of that name, and an IOException is only printed
     * to standard output.
     */
    public void saveHtml() {
        if (myFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            mc = new Cdate();
            yyyymmddHM = mc.today10c();
            try {
                File f = myFileChooser.getSelectedFile();
                String fileName = f.getAbsolutePath();
                PrintWriter out = new PrintWriter(new BufferedWriter(new
                        FileWriter(fileName)));

                out.write("<html><body>");
                out.write("<table border = 1><tr>");

                out.write("<td>");
                out.write(
                        "印表日期:" + yyyymmddHM);
                out.write("</td>");
                out.write("<td>");
                out.write(
                        this.m_ftxtss1.getLabel().getText() + this.m_ftxtss1.t.getText());
                out.write("</td>");
                out.write("<td>");
                out.write(
                        this.m_ftxtss2.getLabel().getText() + this.m_ftxtss2.t.getText());
                out.write("</td>");
                out.write("<td>");
                out.write(
                        this.m_ftxtss3.getLabel().getText() + this.m_ftxtss3.t.getText());
                out.write("</td>");
                out.write("<td>");
                out.write(
                        this.m_ftxtss4.getLabel().getText() + this.m_ftxtss4.t.getText());
                out.write("</td>");

                out.write("</tr>");


                out.write("</table>");
                out.write("<table border = 1><tr>");
                TableColumnModel colModel = m_table.getColumnModel();
                int nColumnCount = colModel.getColumnCount();

                String headerstr = "";

                for (int nCol = 0; nCol < nColumnCount; nCol++) {

                    TableColumn tcol = colModel.getColumn(nCol);
                    headerstr = (String) tcol.getIdentifier();

                    out.write("<td>" + headerstr + "</td>");

                }
                out.write("</tr>");

                TableModel data = m_table.getModel();
                int nnPageMaxRow = 0;
                // The end row equals the row count, so all rows go into the file with no paging.
                nnPageMaxRow = m_table.getRowCount();
                nnPageMaxRow = nnPageMaxRow + 0;

                int nStartRow = 0;
                int nEndRow = Math.min(m_table.getRowCount(), nnPageMaxRow);

                for (int nRow = nStartRow; nRow < nEndRow; nRow++) {
                    out.write("<tr>");
                    for (int nCol = 0; nCol < nColumnCount; nCol++) {
                        int nModelCol = 0;
                        Object oData = null;
                        String oDatastr = "";

                        // Maps each view column to its model column, so hidden columns are left
                        // out and moved columns keep their on-screen order.
                        nModelCol =
                                m_table.getColumnModel().getColumn(nCol).
                                getModelIndex();

                        oData = m_data.getValueAt(nRow, nModelCol);
                        oDatastr = "";
                        if (oData != null)
                            oDatastr = oData.toString();

                        out.write("<td>" + oDatastr + "</td>");

                    }

                    out.write("</tr>");

                }



                out.write("</table>");

                out.write("</body></html>");
                out.close();
            }
            catch (IOException ex) {
                System.out.println("Can not access file." + ex);
            }
        }
    }

    /**
     * Posts the query to the event thread with invokeLater. A failure is shown in an error dialog,
     * and the title and table are refreshed in either case, showing whatever rows the model
     * collected. The rows keep the query's member-number order; the current sort column is applied
     * again only on the next header click.
     */
    public void retrieveData() {
        Runnable updater =

                new Runnable() {
            public void run() {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    // The address is read from the raw text component, while the range bounds and
                    // the last argument go through FormClass3.getText.
                    m_data.retrieveData(m_ftxtss1.t.getText(), m_ftxtss2.getText(), m_ftxtss3.getText(), m_ftxtss4.getText());
                }
                catch (Exception ex) {
                    JOptionPane.showMessageDialog(Ekk4012.this,
                                                  "Error retrieving data:\n" + ex.getMessage(),
                                                  "Error",
                                                  JOptionPane.ERROR_MESSAGE);
                }
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                m_title.setText(m_data.getTitle());
                m_table.tableChanged(new TableModelEvent(m_data));
            }
        };
        SwingUtilities.invokeLater(updater);
    }

    /**
     * Starting from main switches the close action from dispose to exiting the process, and
     * resizes the frame to 640 x 480.
     */
    public static void main(String argv[]) {

        Ekk4012 frame = new Ekk4012();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(640, 480);
        frame.setVisible(true);
    }

    /**
     * Maps the click's x to a view column and then to a model column. Clicking the current sort
     * column flips the direction; clicking another column switches to it but keeps the direction.
     * For example, after an ascending sort by name, a second click on name sorts descending, and a
     * click on the zip column then sorts by zip, still descending.
     */
    class ColumnListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            TableColumnModel colModel = m_table.getColumnModel();
            int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
            int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

            if (modelIndex < 0)
                return;
            if (m_data.m_sortCol == modelIndex)
                m_data.m_sortAsc = ! m_data.m_sortAsc;
            else
                m_data.m_sortCol = modelIndex;

            // Relies on getColumnCount matching the number of visible columns, which the
            // column-model listener keeps true. Only the sort column's header gets an arrow; the
            // others are cleared to null.
            for (int i = 0; i < m_data.getColumnCount(); i++) {
                TableColumn column = colModel.getColumn(i);
                int columnNum = column.getModelIndex();
                ( (JLabel) column.getHeaderRenderer()).setIcon(m_data.getColumnIcon(
                        columnNum));
            }

            m_table.getTableHeader().repaint();
            // The vector is sorted first, and then tableChanged makes the table re-read every row.
            m_data.sortData();
            m_table.tableChanged(new TableModelEvent(m_data));
            m_table.repaint();
        }
    }

    /**
     * Handles one view-menu check item by adding or removing the TableColumn object captured when
     * the menu was built. A re-added column goes to the end of the column model, not back to its
     * old position.
     */
    class ColumnKeeper implements ActionListener {

        protected TableColumn m_column;
        protected ColumnData m_colData;

        public ColumnKeeper(TableColumn column, ColumnData colData) {
            m_column = column;
            m_colData = colData;
        }

        public void actionPerformed(ActionEvent e) {
            ( (JLabel) m_column.getHeaderRenderer()).setIcon(null);

            JCheckBoxMenuItem mi = (JCheckBoxMenuItem) e.getSource();
            TableColumnModel colModel = m_table.getColumnModel();
            if (mi.isSelected()) {
                // addColumn and removeColumn fire column-model events that raise or lower the
                // model's m_columnsCount.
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
     * Handles the query radio items by recording the chosen model column in m_k when its item is
     * selected.
     */
    class ColumnKeeper2 implements ActionListener {
        protected int m_column;
        protected ColumnData m_colData;

        public ColumnKeeper2(int column0, ColumnData colData) {
            m_column = column0;
            m_colData = colData;
        }

        public void actionPerformed(ActionEvent e) {

            JRadioButtonMenuItem mi = (JRadioButtonMenuItem) e.getSource();
            TableColumnModel colModel = m_table.getColumnModel();
            if (mi.isSelected()) {
                m_k = m_column;
            }

            m_table.repaint();
        }
    }

    /**
     * A ColorData value sets the text colour, an IconData value sets an icon plus text, and any
     * other value falls back to the default text rendering.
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
     * toString delegates to the wrapped value, so printing and HTML output show the value's text
     * without the icon.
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

        /**
         * The Double constructor picks green for zero or above and red below zero; for example,
         * 0.0 is green and -0.5 is red. GREEN is a darker (0,128,0).
         */
        public ColorData(Color color, Object data) {
            m_color = color;
            m_data = data;
        }

        public ColorData(Double data) {
            m_color = data.doubleValue() >= 0 ? GREEN : RED;
            m_data = data;
        }

        public String toString() {
            return m_data.toString();
        }
    }

    /**
     * Per-column settings. m_pwidth is read by print, but layout there comes from measured text
     * widths, and m_fmt is not read in this class.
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
            m_pwidth = pwidth;
            m_alignment = alignment;
            m_fmt = fmt;
        }
    }

    /**
     * One member row. The constructor arguments are positional strings, and their order must match
     * the call in retrieveData: number, zip, address, name, work phone, email, home phone, family
     * number, family title.
     */
    class StockData {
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
        public String m_familyno;

        public String m_famextna;



        public StockData(String membno, String czip, String caddr, String membna,
                         String ptel, String email, String htel, String familyno,
                         String famextna ) {
            m_membno = membno;
            m_email = email;
            m_membna = membna;
            m_czip = czip;

            m_caddr = caddr;
            m_htel = htel;
            m_ptel = ptel;
            m_familyno = familyno;

            m_famextna = famextna;
        }

        /**
         * Returns the up icon for a positive change, the down icon for a negative one, and the
         * blank icon for zero.
         */
        public ImageIcon getIcon(double chg) {
            return chg > 0 ? ICON_UP : (chg < 0 ? ICON_DOWN : ICON_BLANK);
        }
    }



    /**
     * The table model and column-model listener in one. m_vector holds the StockData rows in
     * display order, and sorting reorders the vector itself, so the row index in getValueAt is the
     * on-screen position.
     */
    class StockTableData
            extends AbstractTableModel implements
            TableColumnModelListener {
        public ImageIcon COLUMN_UP = new ImageIcon("SortUp.gif");
        public ImageIcon COLUMN_DOWN = new ImageIcon("SortDown.gif");

        protected SimpleDateFormat m_frm;
        protected NumberFormat m_volumeFormat;
        protected Vector m_vector;
        protected Date m_date;
        /**
         * Starts at the size of m_columns and tracks the visible column count. After a column is
         * hidden, getColumnCount reports one fewer, while getValueAt still answers every index
         * from 0 to 9.
         */
        protected int m_columnsCount = m_columns.length;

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
         * Empties the rows and sorts the empty vector, leaving a table with no data rows until
         * retrieval.
         */
        public void setDefaultData() {
            try {
                m_date = m_frm.parse("12/18/2004");
            }
            catch (ParseException ex) {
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
         * Only the current sort column gets an arrow: up when ascending, down when descending.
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
         * An out-of-range index is ignored. After a removal, the column 0 numbers of the later
         * rows drop by one, because they are computed from position.
         */
        public void delRow(int iRow) {
            if (iRow < 0 || iRow >= getRowCount())
                return;

            StockData data = (StockData) m_vector.elementAt(iRow);
            m_vector.remove(iRow);
            this.fireTableRowsDeleted(iRow, iRow);
        }

        /**
         * Column 0 is the 1-based position, for example row index 4 gives "5". A row outside the
         * vector or an unknown column gives an empty string.
         */
        public Object getValueAt(int nRow, int nCol) {
            if (nRow < 0 || nRow >= getRowCount())
                return "";
            StockData row = (StockData) m_vector.elementAt(nRow);
            switch (nCol) {
            case 0:
                return String.valueOf(nRow + 1) ;
            case 1:
                return row.m_membno;

            case 2:
                return row.m_czip;
            case 3:

                return row.m_membna;
            case 4:
                return row.m_htel;
            case 5:
                return row.m_ptel;
 
            case 6:
                return row.m_email;
            case 7:
                return row.m_caddr;
                case 8:
                return row.m_familyno ;
                case 9:
                return row.m_famextna ;

                
            }
            

            return "";
        }

        public String getTitle() {
            return mtit;
        }

        /**
         * Collections.sort is stable, so equal keys, sort column 0 and sort column -1 (none of
         * which has a comparator case) keep the current order.
         */
        public void sortData() {
            Collections.sort(m_vector,
                             new StockComparator(m_sortCol, m_sortAsc));
        }


        /**
         * Members with any dief row are dropped by the left join plus the null test on d.dieno, in
         * addition to the prtyn and dieyn flags. The member number range includes both ends, and
         * famextna is null when no famextf row matches (stored as "").
         */
        String QUERY01 =
                "SELECT a.membno, a.czip, a.caddr, a.membna, a.ptel" + ",a.email, a.htel, a.familyno, f.famextna " +
                 " FROM membf  a left join famextf f on f.famextno= a.famextno " +
                 " left join dief d on d.membno = a.membno " +
                " where ((a.membno >= ?) and (a.membno <= ? ))   " +
                " and a.prtyn = 'T' "+
                " and (d.dieno is null)  " +
                " and a.dieyn = 'F' " +

                "   and a.caddr like ? " +

                " order by a.membno ";


        /**
         * The vector is replaced before the query runs, so rows read before a failure stay in the
         * table. Nulls are replaced by empty strings in every field except the member number and
         * the address.
         */
        public void retrieveData(String addr,
                                 String membnoFrom, String membnoTo, String cu) throws
                SQLException, ClassNotFoundException {
            m_vector = new Vector();


            PreparedStatement ps=null;

            try {
                ps =
             DBSingleton.getDBConnect().prepareStatement(QUERY01);

                // Both range bounds are bound as strings, and the range includes both ends.
                ps.setString(1, membnoFrom);
                ps.setString(2, membnoTo);
                // The address text is wrapped as %text%, so a blank address matches every address.
                ps.setString(3, "%"+addr.trim()+"%");
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    String membno = rs.getString("membno");
                    String email = rs.getString("email");
                    if (rs.wasNull()) email = "";
                    String membna = rs.getString("membna");
                    if (rs.wasNull()) membna = "";
                    String czip = rs.getString("czip");
                    if (rs.wasNull()) czip = "";
                    String caddr = rs.getString("caddr");
                    String htel = rs.getString("htel");
                    if (rs.wasNull()) htel = "";
                    String ptel = rs.getString("ptel");
                    if (rs.wasNull()) ptel = "";
                    String familyno = "";

                    familyno = rs.getString("familyno");
                    if (rs.wasNull()) familyno = "";


                    String famextna = "";

                    famextna = rs.getString("famextna");
                    if (rs.wasNull()) famextna = "";


                    m_vector.addElement(new StockData(membno, czip, caddr, membna,
                            ptel, email,htel,
                            familyno,
                            famextna)

                            );

                }


            } catch (Exception ex) {

                // Query errors are printed and rethrown to the caller's error dialog.
                ex.printStackTrace();
                // Because the catch parameter is never reassigned, the rethrow carries only the
                // checked exceptions the try block can throw, which the method declares.
                throw ex;
            }
            finally {
                // Closing the statement also closes its result set under JDBC rules.
                if ( ps != null)
                {  ps.close(); }

                          }

        }

        public void retrieveData(String prmt) {

        }

        public void columnAdded(TableColumnModelEvent e) {
            m_columnsCount++;
        }

        /**
         * Resets the sort column when it lies at or beyond the new count. For example, while
         * sorting by column 9, hiding any column makes the count 9, so m_sortCol becomes -1, no
         * header shows an arrow, and sorting leaves the order unchanged.
         */
        public void columnRemoved(TableColumnModelEvent e) {
            m_columnsCount--;
            if (m_sortCol >= m_columnsCount)
                m_sortCol = -1;
        }

        /**
         * Moves, selection changes and margin changes do not affect the count, so these handlers
         * do nothing.
         */
        public void columnMoved(TableColumnModelEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }

        public void columnMarginChanged(ChangeEvent e) {
        }
    }

    /**
     * Compares two StockData rows on the one field chosen by m_sortCol with String.compareTo.
     * Column 0, -1 and any other unmatched value compare as equal, and any object that is not a
     * StockData compares as 0.
     */
    class StockComparator implements Comparator {
        protected int m_sortCol;
        protected boolean m_sortAsc;

        public StockComparator(int sortCol, boolean sortAsc) {
            m_sortCol = sortCol;
            m_sortAsc = sortAsc;
        }

        public int compare(Object o1, Object o2) {
            if (! (o1 instanceof StockData) || ! (o2 instanceof StockData))
                return 0;

            StockData s1 = (StockData) o1;
            StockData s2 = (StockData) o2;
            int result = 0;
            switch (m_sortCol) {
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
            // Descending order is produced by negating the ascending result.
            if (!m_sortAsc)
                result = - result;
            return result;
        }

        /**
         * Two comparators are equal when they sort on the same column in the same direction.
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
