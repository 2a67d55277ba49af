/*
 * Shows member records from the database as a family tree in a Swing frame, and lets the user
 * print, preview or save that tree as HTML. retrieveData(String) reads every member, left-joined
 * to a father or mother row, and links each member to its parent through string keys held in a
 * map. It then attaches the wanted part of the tree under the root node; retrieveData2 first
 * climbs the father chain from the typed name and then does the same from the top ancestor.
 * procData flattens the tree, through the nested SearchFile walk, into outline and lineCount,
 * which print and saveHtml then read, so procData has to run before either of them. The menu
 * actions keep that order, and the long work runs on a new thread or as a queued event.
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
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import util.Cdate;
import util.Chain1Way;
import util.ChainFileData1Way;
import util.ChainFileData2Way;
import util.Date1Way;
import util.FRecordSet;
import util.Ffield;
import util.FormClass3;
import util.PrintPreview;

/**
 * Implements Printable so printData can hand this frame to a PrinterJob, which calls print() for
 * each page of the outline.
 */
public class Ekk4014 extends JFrame implements Printable
{
protected JTable 						m_table;
protected JLabel 						m_title;
JTree tree;
DefaultTreeModel treeModel;
Vector v;
JScrollPane mjsp;
Ffield ff1,ff2;
/**
 * Number of filled entries in outline: procData sets it back to zero, SearchFile.getFileNext
 * advances it, and print and saveHtml read only that many entries.
 */
int lineCount=0;
/**
 * This holds the flattened outline built by procData, one line per tree node, with lineCount giving
 * how many entries are valid. procData makes it as large as the tree.
 */
String [] outline = new String[1000];      
/**
 * Frame title, also used as the start of both preview window titles; it ends with the class name.
 */
public final String 					mtit = "家庭組織圖資料查詢" + getClass().getName();
/**
 * Timestamp text from Cdate.today10, refreshed by procData, saveHtml and the previews, and written
 * in page headers and at the top of the HTML file.
 */
protected String 						yyyymmddHM;
protected Font mfont = new Font("新細明體", Font.PLAIN, 10);
/**
 * Page total shown in each page header; print sets it again from lineCount on every call.
 */
protected int 						m_maxNumPage = 1;
     ChainFileData1Way fdp1;
     ChainFileData2Way fdp2,fdp3,fdp4,fdp5,fdp6;
     FRecordSet rsp2,rsp3,rsp4,rsp5,rsp6;
     FormClass3 m_ftxtss1,m_ftxtss2,m_ftxtss3,m_ftxtss4,m_ftxtss5,m_ftxtss6,m_ftxtss7,m_ftxtss8,m_ftxtss9;
	 Date1Way dc1,dc2,dc3,dc4;
	 Chain1Way cc1,cc2,cc3,cc4,cc5,cc6;

     /**
      * Paper sizes in points, at 72 points per inch.
      */
     static final int A4_WIDTH = 595;
	 static final int A4_HEIGHT = 842;
	 static final int LETTER_WIDTH = 612;
	 static final int LETTER_HEIGHT = 792;
	    
	    final JFileChooser  myFileChooser = new JFileChooser();
	    protected int 						m_k = 0;
	    
   DefaultMutableTreeNode[] aa = new  DefaultMutableTreeNode[80000];
   /**
    * Root node of the tree; every retrieved member hangs somewhere below it.
    */
   DefaultMutableTreeNode mtop;
   /**
    * A4 paper set up in createMenuBar with no margins, used by printData and by both previews.
    */
   protected Paper m_paper;
    
protected Cdate mc;

/**
 * Builds the name field at the top and the tree in a scroll pane in the centre, then shows the
 * frame; the tree stays empty until a retrieve action fills it.
 */
public Ekk4014()
{
	super();
    setTitle(mtit);
    UIManager.put("Table.focusCellHighlightBorder", new LineBorder(Color.black, 0));
    
    JPanel p = new JPanel();
    p.setLayout(new GridLayout(1,1));
    
    // Both retrieve actions read the typed name from this field's t component.
    m_ftxtss1 = new FormClass3("姓名:", 6, 0, 10);
   cc1 = new Chain1Way(m_ftxtss1.t, m_ftxtss1.getLabel()
			,new QueryFunctionMembna (this));
    
  
	JPanel jptop = new JPanel();
	JPanel jptop1 = new JPanel();
	
	jptop.add(m_ftxtss1);
	getContentPane().add(jptop,BorderLayout.NORTH);	
	
    setJMenuBar( createMenuBar() );
    
     // retrieveData maps this same five-colon label to the root in amap, so members with no parent
     // row resolve to the root.
     mtop =     new DefaultMutableTreeNode(":::::");
	 tree = new JTree(mtop);
	// treeModel is the tree's own model, shared by the retrieve code and the flattening walk.
	treeModel = (DefaultTreeModel)tree.getModel();
        
                JScrollPane autoScrollPane = new JScrollPane(tree, 
                														JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                  													JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        
      	getContentPane().add(autoScrollPane,BorderLayout.CENTER);
     	new JScrollPane();

        // Closing disposes only this frame.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setSize(640,600);
        setVisible(true);
        }

    
    /**
     * Returns a centred renderer that draws a cell like a header cell: it copies the table
     * header's colours and font and uses the header cell border.
     */
    protected TableCellRenderer createDefaultRenderer()
    {
        DefaultTableCellRenderer label = new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(
                                     JTable table, Object value, boolean isSelected,
                                     boolean hasFocus, int row, int column)
            {
                if (table != null) {
                    JTableHeader header = table.getTableHeader();
                    if (header != null) {
                        setForeground(header.getForeground());
                        setBackground(header.getBackground());
                        setFont(header.getFont());
                    }
                }
                // A null value shows as empty text rather than the word null.
                setText((value == null) ? "" : value.toString());
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                return this;
            }
        };
        label.setHorizontalAlignment(JLabel.CENTER);
        return label;
    }

    /**
     * Builds the single File menu; each action below ties the tree, outline and print code
     * together in a fixed order.
     */
    protected JMenuBar createMenuBar() {
        JMenuBar mb = new JMenuBar();

        JMenu m = new JMenu("檔案");
        m.setMnemonic('f');
        JMenuItem mi = new JMenuItem("讀取資料...");
        mi.setMnemonic('r');
        // The first item builds the tree from the typed name; the second starts from the top
        // ancestor of that name on the father side.
        mi.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {retrieveData(); }});
        m.add(mi);
        m.addSeparator();
        JMenuItem mi2 = new JMenuItem("讀取資料(父)...");
        mi2.setMnemonic('r');
        mi2.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {retrieveData2(); }});
        m.add(mi2);
        m.addSeparator();
        
        JMenuItem mi4 = new JMenuItem("全部展開");
        mi4.setMnemonic('r');
        mi4.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
        	
        	// getRowCount is read again on each pass, so rows uncovered by expanding an earlier
        	// row are reached later in the same loop, which opens the whole tree.
        	for (int i = 0; i < tree.getRowCount(); i++) {
        	    tree.expandRow(i);
        	  }
        }});
        m.add(mi4);
        
        JMenuItem mi5 = new JMenuItem("全部合起");
        mi5.setMnemonic('r');
        mi5.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
        	
        	// From the last row up: each row is collapsed before its parent, above it, hides it.
        	for (int i = tree.getRowCount() - 1; i >= 0; i--) {
        	    tree.collapseRow(i);
        	  }
 	   
        }});
        m.add(mi5);
        
        
        JMenuItem mi3 = new JMenuItem("存檔HTML");
        mi3.setMnemonic('r');
        mi3.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
        	
        	// procData runs first so the saved lines match the current tree; the same lines are
        	// then echoed to standard output.
        	procData();
        	saveHtml();
 	   for ( int i=0; i<lineCount;i++){
 		   System.out.println("==>"+outline[i]);
 	   }
 	  
        	}});
        m.add(mi3);  
        
        // The paper is set to A4 in points, with the imageable area covering the whole sheet, so
        // print() draws with no margin.
        m_paper = new Paper();
		System.out.println(">" + m_paper.getWidth() + ">"
				+ m_paper.getHeight());
		m_paper.setSize(A4_WIDTH, A4_HEIGHT);
		m_paper.setImageableArea(0, 0, m_paper.getWidth(), m_paper
				.getHeight());
		System.out.println(">" + m_paper.getWidth() + ">"
				+ m_paper.getHeight());

        JMenuItem mip = new JMenuItem("列印...");
        mip.setMnemonic('p');
        // Printing runs on a new thread so the dialog and spooling don't block the menu action;
        // procData refreshes outline before printData uses it.
        mip.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
        	 new Thread()
 	        {
 	            public void run()
 	            {procData();
 	     
        	printData();
 	            }
 	        }.start();
        }});
        m.add(mip);
        
        JMenuItem mip1 = new JMenuItem("預覽列印: 直印");
        mip1.setMnemonic('o');
        // The preview is prepared off the event thread. procData is run first so outline and lineCount
        // match the tree being previewed.
        mip1.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){ new Thread()
        {
            public void run()
            {
            
       	mc = new Cdate();
       	yyyymmddHM = mc.today10();
       	procData();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new PrintPreview(Ekk4014.this, mtit+" preview", PageFormat.PORTRAIT,m_paper);
        setCursor(Cursor.getDefaultCursor());
            }
        }.start();
        }});
        m.add(mip1);

        JMenuItem mip3 = new JMenuItem("預覽列印: 橫印");
        mip3.setMnemonic('l');
        // Same steps as the portrait preview, but in landscape, where print() widens the drawing
        // area.
        mip3.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){ new Thread()
        {
            public void run(){
          
        mc = new Cdate();
        yyyymmddHM = mc.today10();
        procData();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new PrintPreview(Ekk4014.this, mtit+" preview", PageFormat.LANDSCAPE,m_paper);
        setCursor(Cursor.getDefaultCursor());
            }
        }.start();
        }});
        m.add(mip3);
        m.addSeparator();
        JMenuItem miq = new JMenuItem("Exit");
        miq.setMnemonic('x');
        miq.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { dispose(); }});
        m.add(miq);
        mb.add(m);

        return mb;
    }
    
  public void procData() {
	  mc = new Cdate();
	 yyyymmddHM = mc.today10();
     // lineCount is reset so each run overwrites outline from the start instead of appending.
     lineCount=0;
     DefaultMutableTreeNode fm = (DefaultMutableTreeNode) treeModel.getRoot();
     // The preorder count includes the root, which the walk never writes, so the array has one
     // spare slot; for example, a root with 3 descendants gives 4 slots for 3 lines.
     outline = new String[java.util.Collections.list(fm.preorderEnumeration()).size()];
     // Passing level 0 gives the walker level 1, since its constructor adds one; setdir only
     // records the node and ignores the text.
     SearchFile Sf = new SearchFile(fm,0);
     Sf.setdir(fm,"00000");
     Sf.getFileNext();
    
    }
    
    
    
    /**
     * Prints the outline on A4 portrait through the system print dialog; it returns without
     * printing if the user cancels, and a printer error is only written to the error stream.
     */
    public void printData()
    {
        try
        {   
       PrinterJob job = PrinterJob.getPrinterJob();
       PageFormat pf = job.defaultPage();
		// The A4 paper and the orientation are set on the format before setPrintable, which then
		// uses this format for every page.
		pf.setPaper(m_paper);
	pf.setOrientation(PageFormat.PORTRAIT);
		job.setPrintable(this, pf);
   
        if (!job.printDialog())
        return;
        // This is reset before printing; print() recomputes it on every page call from lineCount.
        m_maxNumPage = 1;
        job.print();
            }
        catch (PrinterException e)
        {
            e.printStackTrace();
        }
    }

   /**
    * Draws one page of the outline: a header with the page number and timestamp, then up to
    * linesPerPage lines. The job may call it more than once for the same page, so it works
    * everything out again from pageIndex and lineCount each time.
    */
   public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
    {
         g.translate((int)pf.getImageableX(), (int)pf.getImageableY());

        int wPage =0;
        int hPage =0;
        // In landscape the usable width grows by half and drawing is clipped to it; for an A4
        // sheet with no margins, 842 becomes 842 + 421 = 1263.
        if (pf.getOrientation() == PageFormat.PORTRAIT) {
            wPage = (int)pf.getImageableWidth();
            hPage = (int)pf.getImageableHeight();
        } else {
            wPage = (int)pf.getImageableWidth();
            wPage += wPage/2;
            hPage = (int)pf.getImageableHeight();
            g.setClip(0,0,wPage,hPage);
        }
        
        int y = 0;
        int yCnt = 0;
       
        g.setFont(mfont);
        g.setColor(Color.black);
        g.getFont();
        g.getFontMetrics();
	    // The first baseline sits one ascent plus 20 down, and yStart records that point for the
	    // line count below.
	    y += g.getFontMetrics().getAscent();      
	  
        y += 20;
        FontMetrics columnFontMetrics = g.getFontMetrics();
         g.setFont(mfont);
        int yStart = y;
        int height = columnFontMetrics.getHeight();
        // Each line is allowed 1.1 times the font height, but at least 10, of the space below
        // yStart. For example, with ascent 10, height 13 and an 842-point page, yStart is 30 and
        // the step is 14, so (842 - 30) / 14 = 58 lines.
        int linesPerPage = (hPage - yStart) /Math.max((int)(height*1.1),10);
        
        // Pages are lineCount over lines per page, rounded up, with at least one page even for an
        // empty outline. For example, 120 lines at 58 per page gives 3.
        m_maxNumPage = Math.max((int)Math.ceil(lineCount/(double)linesPerPage),1);
        // A page index past the last page ends the job.
        if (pageIndex >= m_maxNumPage)
            return Printable.NO_SUCH_PAGE;
            
            // Drawing starts again at the page top; the earlier y served only the line count.
            y = 0;
            yCnt = 0;
             g.setColor(Color.black);
            g.getFont();
            g.getFontMetrics();
         
            y += 20;
            FontMetrics oFontMetrics = g.getFontMetrics();
       
            // A page shows entries from startIndex up to but not including count. The last page is
            // cut off at lineCount.
            int startIndex = pageIndex * linesPerPage;
        int count = Math.min(lineCount, startIndex + linesPerPage);

        g.setColor(Color.black);
        
        	 // Header: the page number over the total at y 20, then on the next line, 20 lower,
        	 // the timestamp and the same page count at x 140.
        	 g.drawString(" 頁碼:"+(pageIndex + 1)+"/"+m_maxNumPage,0,y);
     	     y += 20;        
         g.drawString("印表日期:"+yyyymmddHM,0,y);
         g.drawString("-:"+(pageIndex + 1)+"/"+m_maxNumPage,140,y);
         
         // Body lines start one font height below the header and advance by the plain height, not
         // by the 1.1 step used to count them.
         y +=  height;
   
        int columnStart = 0;
        int xPad;
        for (int i1 = startIndex; i1 < count; i1++) {
        	g.drawString(outline[i1],0,y);
        	y+=height;
        }
        
    	System.gc();
    	
        return Printable.PAGE_EXISTS;
    }
//    -----------------------------------------------------------------------------------------------
    public void saveHtml()
    {int ix,iy,ssum;
        // Writes a date row and then the outline as an HTML table to a file the user picks, and
        // does nothing if the dialog is cancelled. It reads outline as it stands, so procData must
        // have run first.
        if (myFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        { mc = new Cdate();
        yyyymmddHM = mc.today10();
        try
                {
                    File selectedFile = myFileChooser.getSelectedFile();
                    // FileWriter replaces any existing file and uses the platform's default
                    // character set.
                    PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(selectedFile.getAbsolutePath())));
                    out.write("<html><body>");
                    out.write("<table border = 1>"+"<tr>");
                    out.write("<td>"); 
                    out.write("印表日期:"+yyyymmddHM);
                    out.write("</td>");
                    out.write("</tr>");
                    out.write("</table>");
                    
                    out.write("<table border = 1>");
                // one row per line of the outline that procData flattened the tree into
                for (iy=0 ; iy < lineCount; iy++){
                	out.write("<tr>");
                	// The pre tag keeps the leading spaces that show each line's depth, which HTML
                	// would otherwise collapse.
                	out.write("<td><pre>"+outline[iy]+"</pre></td>");
                	out.write("</tr>");
                }
                
                out.write("</table></body></html>");
                out.close();
                }
                catch(IOException ex)
                {
                    // An IO failure is only printed, and the user sees no dialog.
                    System.out.println("Can not access file."+ex);
                }
        }
    }
 //   -----------------------------------------------------------------------------------------------
    public void retrieveData()
        {
            // Queued with invokeLater so the tree is rebuilt on the event thread; an error from
            // the query becomes an error dialog, and the cursor is reset after either outcome.
            Runnable runner = new Runnable() {
                public void run() {
                    setCursor(Cursor.getPredefinedCursor(
                                     Cursor.WAIT_CURSOR));
                    try {retrieveData(m_ftxtss1.t.getText());
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(
                            Ekk4014.this,
                            "Error retrieving data:\n" + e.getMessage(),
                            "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    setCursor(Cursor.getPredefinedCursor(
                                     Cursor.DEFAULT_CURSOR));
                }
            };
            SwingUtilities.invokeLater(runner);
        }
    
    
    /**
     * Climbs the father chain from the typed name, then builds the tree from the last name
     * reached, so the result starts at the topmost ancestor found. For example, typing C, whose
     * father is B, whose father is A with no father name, ends with A.
     */
    public void retrieveData2()
    {
        Runnable runner = new Runnable() {
            public void run() {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {

                	PreparedStatement ps2=null;
                	ResultSet rs2=null;
                	PreparedStatement ps1=null;
             		ResultSet rs1=null;	            	 
                	int it1,iqty1,ikk;
            		String shold1 = "";
                	String memno1="";
                	 String skey = "";
                	 String skey1 = "";
                	 String sqt=m_ftxtss1.t.getText();

                	 Connection con2 = DBSingleton.getReConnect();
                 	
                 	// With no name typed, rs2 stays null, the climb is skipped and retrieveData
                 	// gets the empty name, which builds the whole tree.
                 	if (!sqt.equals("")) {  //--找本人
                 	 ps2 = con2.prepareStatement("SELECT c.membno, c.membna, c.typeno, c.sexno, c.birthdate, c.marryname ,c.fathername  "+
                 			"FROM membf c   where ((c.membna = ?))  order by c.birthdate, c.membna ");
                 	 ps2.setString(1,sqt);
                 	 rs2 = ps2.executeQuery();}
                 	
                 	if (rs2 != null) {
                     while (rs2.next()) {  
                     	skey = rs2.getString("fathername");
                 		sqt = rs2.getString("membna");
                 		// A non-empty father name replaces rs2 with that father's rows, so the
                 		// next pass reads the father. With no father name, the loop moves on to
                 		// the next row of the current result and ends when the rows run out; if a
                 		// father has no row, sqt keeps the last name read.
                 		if (!skey.equals("")){  ////--找父母   
                         ps2 = con2.prepareStatement("SELECT c.membno, c.membna, c.typeno, c.sexno, c.birthdate, c.marryname ,c.fathername  "+
                    			"FROM membf c   where ((c.membna = ?))  order by c.birthdate, c.membna ");
                     	 ps2.setString(1,skey);
                     	 rs2 = ps2.executeQuery();}
                     	
                 	}
                 	}
                 	
                   
                    retrieveData(sqt);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(
                        Ekk4014.this,
                        "Error retrieving data:\n" + e.getMessage(),
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };
        SwingUtilities.invokeLater(runner);
    }
    
//  -----------------------------------------------------------------------------------------------
       public static void main(String[] args)
    {  
    	// The constructor already shows the frame at 640 by 600; main then resizes it to 640 by
    	// 480.
    	Ekk4014 tv = new Ekk4014();
        tv.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                tv.setSize(640,480);
                tv.setVisible(true);
    }
    /**
     * Rebuilds the tree from all member rows. Each member gets a key node stored in amap, and its
     * parent key is looked up in the same map. The node is attached only when walking up from the
     * parent reaches sroot. The statement is closed in finally, and exceptions are printed and
     * thrown again.
     */
    public void retrieveData(String name) throws SQLException,ClassNotFoundException
    {int ikk,ia,ix1;
		ResultSet rs12 = null;
	 	PreparedStatement ps22 = null;
       	String imemno="";
       	String sroot="";
PreparedStatement psx = null;
      try{
    	             
    	  // The left joins match a father row (cup with sexno 1, on fathername) or a mother row
    	  // (sexno 2, on monthname), so one member can come back as several rows, father first by
    	  // usexno. Ordering by birth date means a parent born earlier is read before its
    	  // children.
    	  psx = DBSingleton.getReConnect().prepareStatement(
               "SELECT c.membno, c.membna, c.typeno, c.sexno, c.birthdate, c.marryname ,c.fathername custupna,"+
"ifnull(cup.membno,'') custupno, c.monthname custinna, ifnull(cin.membno,'') custinno ,ifnull(cup.typeno,'') utypeno,ifnull(cup.sexno,'') usexno "+
",ifnull(cup.birthdate,'') ubirthdate ,ifnull(cup.fathername,'') ufathername  "+
",ifnull(cup.monthname,'') umonthname   ,c.htel, c.mobil, c.caddr  "+
  " FROM membf c   left join typef cu on cu.typeno = c.typeno "+
"left join membf cup on ( cup.membna = c.fathername and cup.sexno = '1') or ( cup.membna = c.monthname and cup.sexno = '2')  "+
" left join membf cin on cin.membna = c.monthname order by c.birthdate, c.membna, usexno asc "); 
     int katmax =0;
     Map amap = new HashMap();
     Map amap2 = new HashMap();
     DefaultMutableTreeNode paro;
     int itopf=0,ic4=0;
     
                          
                ResultSet rs11 = psx.executeQuery(); //初始
                
         ((DefaultMutableTreeNode)treeModel.getRoot()).removeAllChildren();
         treeModel.reload();
         amap.put(":::::", this.mtop);
       
                while (rs11.next()) {
                	imemno = rs11.getString("membno");
                	String smembna = rs11.getString("membna");
                	String smarryname = rs11.getString("marryname");
                	String ssexno = rs11.getString("sexno");
                	String masexno = "";
                	String sfasexno ="";
                	
                	if (ssexno.equals("1")){
                		 masexno = smembna;
                		 sfasexno =smarryname;
                	}
                	if (ssexno.equals("2")) {
                		 masexno = smembna;
                		 sfasexno =smarryname;
                	}
                	
                	 // The member's own key always uses the member's name, whatever the sex
                	 // branches above set.
                	 masexno = smembna;
            		 sfasexno ="";
              
                	String sutypeno = rs11.getString("utypeno");
                	String stypeno = rs11.getString("typeno");
                	
                	String sbirthdate = rs11.getString("birthdate");              	
                	String subirthdate = rs11.getString("ubirthdate");
                    String scfxna = rs11.getString("custupna");
                    String sufxna = rs11.getString("ufathername");
                    String smxina = rs11.getString("custinna");
                    String sumxna = rs11.getString("umonthname");
                    String supno = rs11.getString("custupno");
                    String faxna = rs11.getString("custupna");           
                    String supar="";
                    String supsex = rs11.getString("usexno");
                    
                    // The parent's name comes from the member's father name for a father row and
                    // from the mother name for a mother row; when no parent row matched, usexno is
                    // empty and so is supar.
                    if (supsex.equals("1")) supar = faxna;
                    if (supsex.equals("2")) supar = smxina;
                    
                    // skey has the same shape as the parent's own skey1, so it finds the node
                    // stored when the parent's row was read. For example, for child C of father A,
                    // with type 1, birth date d and A's parents X and Y, skey is :A:1:d:X:Y, the
                    // key that A's row stored.
                    String skey = ":"+supar+":"+sutypeno+":"+subirthdate+":"+sufxna+":"+sumxna;
                    String skey1 = ":"+masexno+":"+stypeno+":"+sbirthdate+":"+scfxna+":"+smxina;
                
                    // A member with no matched parent gets a key of five colons only, the root's
                    // label, which amap maps to the root: with an empty search such members hang
                    // under the root, and with a name the walk below stops at the root.
                    paro = (DefaultMutableTreeNode)amap.get(skey);
                    
                    // A new node is made for every row, but amap keeps only the first node for a
                    // key, so a later row for the same member attaches a separate node, while that
                    // member's children link to the first one.
                    DefaultMutableTreeNode top1 =  new DefaultMutableTreeNode(skey1);  //insert key1
                    Object o = null;
                    TreeNode x1a = (TreeNode)amap.get(skey1);
                    if (x1a == null) o = amap.put(skey1,top1);                    
                      if (o != null) { System.out.print("*");}
                      
                      // sroot is the label whose subtree is wanted: the root label for a blank
                      // name, or the key of the member whose name equals name. Rows read before
                      // any match leave sroot holding no member key, so those rows aren't
                      // attached.
                      if (name.trim().equals("")) {sroot = ":::::"; }
                      else if(name.equals(smembna)) {
                          	 sroot = skey1;
                          	 System.out.println("");
                          	System.out.println("kk77 =>>"+x1a);
                          	
                          // Only the first matching member is put directly under the root. Its
                          // parent's chain doesn't pass through its own key, so the walk below
                          // doesn't add it again.
                          if (itopf == 0) { System.out.println("kk88 =>>");
                            this.mtop.add(top1);   
                            paro = mtop ;
                          itopf=1;}
                      }
                          
                          // A row whose parent node isn't in amap is not attached, though its own
                          // node stays in amap.
                          if (paro == null) { paro = this.mtop ; continue;} 
                          ic4 = 0;
                          DefaultMutableTreeNode t1b = (DefaultMutableTreeNode)amap.get(skey);
                          // Walks up from the parent node. Meeting sroot attaches the member to
                          // its parent; reaching the root label, or a node not in the tree, stops
                          // without attaching; the walk gives up after 100 steps.
                          while  (t1b != null  ) { //找root 路線
                    	  String stra = t1b.toString();
                         if  ( stra.equals(sroot)) {
                              TreeNode x11 = (TreeNode)amap.get(skey1);
                               
                             DefaultMutableTreeNode faTop = (DefaultMutableTreeNode)x11;
                              System.out.println("kk12 =>>"+x11.toString()+"/"+sroot);
                              paro.add(top1);   
                             break;
                              
                         } 
                          if ( stra.equals(":::::" )) break;  //end
                         t1b = (DefaultMutableTreeNode)  t1b.getParent();
                          ic4++;
                          if (ic4 >= 100) break;
                         }
                  } //while
                treeModel = (DefaultTreeModel)tree.getModel();
             // Tells the tree that the whole structure under the root changed, and redraws it.
             treeModel.nodeStructureChanged(this.mtop);
             treeModel.reload();
                tree.updateUI();
                 int hgap=20;
                 int vgap=30;
            		 getContentPane().repaint();
            		 repaint();
                 
    
           } catch (Exception e) {e.printStackTrace(); throw e; }
            finally {
                     if (psx != null) psx.close();
            }    
    }
	        /**
	         * Recursive walker that writes one outline line per node below parent; each instance
	         * handles one level of depth.
	         */
	        class SearchFile {
	        File f;
	        /**
	         * This padding is made lvl*4 spaces long in the constructor, so every depth fits: level
	         * 1 gets 4 spaces and level 8 gets 32.
	         */
	        String sblank="                             ";
	      SearchFile f1;
	      DefaultMutableTreeNode dir1;
	      DefaultMutableTreeNode parent;
	      DefaultMutableTreeNode fm;
	      String[] filenames ;
	      String dir2="";
	      int lvl=0;
	      
	        /**
	         * lvl becomes the given level plus one, so procData's 0 gives level 1, and a child
	         * walker gets one more than the current level.
	         */
	        SearchFile(DefaultMutableTreeNode parent,int lvl) {lvl++;this.lvl=lvl;this.parent = parent; sblank=" ".repeat(lvl*4); }
	       
	        void getFileNext() {
	        	
	        	// This is a depth-first, pre-order walk, so outline lists nodes in the same
	        	// top-to-bottom order the fully expanded tree shows.
	        	for (int ix=0; ix < treeModel.getChildCount(parent);ix++) {
		    		   fm = (DefaultMutableTreeNode) treeModel.getChild(parent,ix);
		    		   
		    		   // Each line is indentation, level number, space and node label. For
		    		   // example, a level-2 node with label ":B:..." becomes 8 spaces, then "2
		    		   // :B:...". lineCount counts filled lines.
		    		   outline[lineCount++] = sblank.substring(0,lvl*4)+lvl+" "+fm.toString();
		    		      System.out.println(">"+ix+"/"+"/"+lvl+"/"+fm.toString()); 
		    		   // A non-leaf child is walked at once, before the next sibling, by a new
		    		   // walker one level deeper.
		    		   if (!treeModel.isLeaf(fm)) {  
		 	      f1 = new SearchFile(fm,lvl);
		 	       f1.setdir(fm,sblank.substring(0,lvl*4));
		           f1.getFileNext();}
				  }
	        
	        }
	        String getdir() { return dir2; }
	        void setdir(DefaultMutableTreeNode dir1,String dir2) { this.dir1 = dir1;  }	      	
	    }
	        /**
	         * Expands every row of the tree, reading the row count again on each pass so newly
	         * shown rows open too. Its level is always 1, and the constructor sets dir2 to a slash
	         * followed by s2.
	         */
	        class ExpendFile {
	        	  File f;
	  	        String sblank="                             ";
	  	      SearchFile f1;
	  	      DefaultMutableTreeNode dir1;
	  	      DefaultMutableTreeNode parent;
	  	      DefaultMutableTreeNode fm;
	  	      String[] filenames ;
	  	      String dir2="";
	  	      int lvl=0;
	  	      TreePath fmpath;
	  	      
	  	        ExpendFile(DefaultMutableTreeNode parent,String s2) {lvl++;this.parent = parent; dir2+="/"+s2; }
	  	       
	  	        void getFileNext() {
	  	        	
	  	        	
	  	        	  for (int i = 0; i < tree.getRowCount(); i++) {
	          		      tree.expandRow(i);
	          		  }
		    		   
					  
	  	        
	  	        }
	  	        String getdir() { return dir2; }
	  	        void setdir(DefaultMutableTreeNode dir1,String dir2) { this.dir1 = dir1; this.dir2 = dir2; }	      	
	  	    }
}
