/*
 * Runs a query the user types against the connection taken from DBSingleton. It shows the rows in
 * a JTable on a second tab, and writes one INSERT statement per row into the text pane. The target
 * table name for those statements comes from the small field beside the query field.
 * displayResultSet and getNextRow build each statement together through the shared msql and mcomma
 * fields: the first writes the column list, the second appends the values and then the finished
 * line. The text pane can also be loaded from or saved to a file through the File menu. A toolbar
 * combo sets the font size of text appended afterwards, and closing the window only hides it.
 */
import ass.DBSingleton;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The constructor takes the database connection, builds the tabs, menu and toolbar, and shows the
 * frame. Button and menu events come to actionPerformed.
 */
class Ekk9004 extends JFrame implements ActionListener , ItemListener {
  // 首先,先將將成員資料宣告
      private Connection con; // 由 DBSingleton 取得的資料庫連線
      private Statement statement;
      private ResultSet resultSet; // 執行 getTable() 後取得的查詢結果
      private ResultSetMetaData rsMetaData;


      private JTable table;

  /**
   * This holds the INSERT statement being built for the current row. displayResultSet resets it to
   * the column-list prefix for each row, and getNextRow completes it and appends it to the text
   * pane.
   */
  String msql;
  /**
   * The separator between list items is empty before the first item and a comma after it, so no
   * leading comma is written.
   */
  String mcomma;

  JTextField txtss1, txtss41,txtss13;

  /**
   * INSERT lines are appended here, and save writes the whole content of this pane.
   */
  JTextPane text; // 編輯區 , 顯示產生的 SQL 或開啟的檔案
  JTextPane text2;
  JTextPane text41;
  GridLayout cardLayout1;

  JPanel textPanel2;
  JPanel p1;
  JPanel p2;
  JPanel p4;
  JPanel p5;
  JPanel p8;

  JPanel p41;
  JPanel p411;
  JButton cmdbutton;
  JButton cmdbutton2;
  JButton cmdclear;
  JButton cmdbutton41;
  JButton cmdclear41;

  JCheckBox ChkSet1;

  JButton ButSelec;

  JButton ButSele1;
  JButton ButSele2;
  JButton ButSele3;
  JButton ButSele4;
  JButton ButSele51;
  JButton ButSele52;
  JButton ButSele6;
  JButton ButSele7;
  JButton ButSele8;
  JButton ButSele9;

  JTextArea txtaa1;
  JScrollPane scroll2, scroll3,scroll41;

  FileDialog openDialog;
  FileDialog saveDialog;

// 設定字型之指定及字型選項。
  Font fn1;
  Font fn;
  final JFileChooser myFileChooser = new JFileChooser();  // java swing 的檔案選擇物件
  JButton but[];
  JButton kkbut;
  JFrame jf1;
  Applet app = new Applet();
  Graphics gt;
  String kp=null;

  JTabbedPane jtp;
  JLabel lblss1;
  JTable jt;
  /**
   * itemStateChanged replaces this whenever the ChkSet1 checkbox is selected or cleared.
   */
  Boolean msetchk = new Boolean(true); // ChkSet1 的選取狀態


  private Container container;
  private GridBagLayout gbLayout;
  private GridBagConstraints gbConstraints;

  GridBagConstraints c;
  int gridx,gridy,gridwidth,gridheight,anchor,fill;
  int ipadx,ipady;
  double  weightx, weighty;
  Insets inset;

  /**
   * The default of 14 matches the toolbar combo's initial selection. The constructor uses it for
   * the frame font, and getNextRow uses it for each appended line.
   */
  int msize=14;
  private StringTokenizer tokenizer;
  private String currentToken;
  public  String mtit = "SQL檔案查詢備份"+ this.getClass().getName();


  public static void main(String args[]) {

     Ekk9004 fm1 = new Ekk9004();
  }

// ---------------------------------------------------------
//      GUI建構元件開始
// ---------------------------------------------------------

  Ekk9004() {


  this.setTitle(mtit);
      // The connection is taken before any widgets are built; getTable relies on it for every
      // query.
      con = DBSingleton.getReConnect();
      this.setFont(new Font("Courier", Font.PLAIN,msize));  // 先將全部的文字改為新字型



/**
 * 產生 p5 , GridBagLayout 容器
 */
      p5 = new JPanel();
      GridBagLayout grid5 = new GridBagLayout();
      p5.setLayout(grid5);

/*
 * 1.規劃 p4
 *      p4 是一個 BorderLayout 的 JPanel , 上方為按鍵工具列, 下方為 JTextPane
 */
       p4 = new JPanel();

       p4.setLayout(new BorderLayout());


            p1= new JPanel();

            // This name is copied as typed into each generated "insert into" line.
            txtss13 = new JTextField(10); // 產生 insert 指令所用的表格名稱
            p1.add(txtss13);
            // The whole text of this field is executed as one query when the search button is
            // pressed.
            txtss1 = new JTextField(15); // 要執行的 SQL 查詢指令
            p1.add(txtss1);
            cmdclear = new JButton("清除");
            p1.add(cmdclear);
            cmdbutton = new JButton("搜尋");
            p1.add(cmdbutton);
            cmdbutton2 = new JButton("章節");
            p1.add(cmdbutton2);

          text = new JTextPane();
          scroll3= new JScrollPane(text);

           cmdbutton.addActionListener(this);
          cmdbutton2.addActionListener(this);
           cmdclear.addActionListener(this);

          p4.add(p1,BorderLayout.NORTH);
          p4.add(scroll3,BorderLayout.CENTER);

       // p4 放入分頁中, 分頁置於主視窗的中心區
       jtp = new JTabbedPane(JTabbedPane.TOP);
       // This first tab holds the query bar and text pane. displayResultSet keeps the result table
       // at index 1.
       jtp.add(p4, "取得SQL");
       // The frame's content pane uses BorderLayout: jtp in the centre, the toolbar added below on the
       // right. displayResultSet puts the result table in jtp's second tab.
       this.getContentPane().add(jtp, BorderLayout.CENTER);



      //建立功能表
      JMenu menuFile = buildFileMenu();
      JMenu menuHelp = buildHelpMenu();
      JMenuBar mainMenuBar = new JMenuBar();
      JToolBar toolBar = buildToolBar();

       // The toolbar with the font-size combo goes on the right edge of the content pane.
       this.getContentPane().add(toolBar,BorderLayout.EAST);
       // 此工具列置放於主頁面中的右區


      mainMenuBar.add(menuFile);
      mainMenuBar.add(menuHelp);
      this.setJMenuBar(mainMenuBar);

      this.setSize(640,480);

//      註冊自訂類別中的 methods
       menuFile.addActionListener(this);
       menuHelp.addActionListener(this);

//      關閉視窗時只隱藏此視窗
      addWindowListener(new WindowAdapter()
      {        public void windowClosing(WindowEvent e)
               {
                      // Closing only hides this frame and leaves the JVM running; copy() can show
                      // it again.
                      Ekk9004.this.setVisible(false) ;       }
    });

      this.setVisible(true);

  //  ---------------------------------------------------------
//      GUI建構元件結束
//  ---------------------------------------------------------

  }

  /**
   * The text of each item is also its action command, which actionPerformed compares to choose
   * open, save or exit.
   */
  protected JMenu buildFileMenu() {
              //建立 檔案 下拉功能表
              JMenu menuFile = new JMenu("檔案(F)");
              menuFile.setMnemonic('F');
              //建立 開啟、儲存、列印、離開 下拉功能表
              JMenuItem menuItemOpen = new JMenuItem("開啟檔案");
              JMenuItem menuItemSave = new JMenuItem("儲存檔案");
              JMenuItem menuItemPrint = new JMenuItem("列印");
              JMenuItem menuItemExit = new JMenuItem("離開");
              menuFile.add(menuItemOpen);
              menuFile.add(menuItemSave);
              menuFile.add(menuItemPrint);
              menuFile.add(menuItemExit);

              menuItemOpen.addActionListener(this);
              menuItemSave.addActionListener(this);
              menuItemPrint.addActionListener(this);
              menuItemExit.addActionListener(this);
              return menuFile;
  }

  protected JMenu buildHelpMenu() {
              //建立 說明功能表
              JMenu menuHelp = new JMenu("說明(H)");
              menuHelp.setMnemonic('H');
              return menuHelp;
  }

  public JToolBar buildToolBar() {

             JToolBar toolBar = new JToolBar();
             toolBar.setFloatable(true);

             // These are the font sizes offered, in points, as strings; the listener parses the
             // chosen one to an int.
             String[] mcbData = {"8", "10", "12", "14","16", "18", "20","24","26","30","36","48","72"};
             JComboBox mcombo = new JComboBox(mcbData);
             mcombo.setActionCommand("Size");
             // The initial item is selected before the listener is added, so msize keeps its field
             // default of 14.
             mcombo.setSelectedItem("14");

             // 選取的字型大小存入 msize
             mcombo.addActionListener(new ActionListener()
             {
               public void actionPerformed(ActionEvent evt)
               {
                 JComboBox cb = (JComboBox) evt.getSource();
                 // Only text appended later uses the new size, because getNextRow reads msize for
                 // each row; lines already in the pane keep their size.
                 msize = Integer.parseInt(cb.getSelectedItem().toString());
               }
            });
            toolBar.add(mcombo);
            return toolBar;
  }


  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand() == "離開" ) {
        this.setVisible(false) ;
    } else if ( e.getActionCommand() == "開啟檔案" ) {
      open();
    } else  if ( e.getActionCommand() == "儲存檔案" ) {
      save();
    } else  if ( e.getActionCommand()  == "列印" ) {

    } else if (e.getSource() == cmdbutton) { // 按鍵  cmdbutton

             // A blank or whitespace-only query is rejected with a message before any database
             // call.
             if( txtss1.getText().trim().equals("") ) {
                  JOptionPane.showMessageDialog(this, "搜尋文字不可空白");
             } else {
                  getTable();
                  repaint();
             }

    } else if (e.getSource() == cmdclear) { // 按鍵  cmdclear

             // Only the text pane is cleared; the results tab stays as it was.
             text.setText("");

      }
 }  // end action Performed


// The method for ChkBox -----------------------------------------------------------------------------------
  public void itemStateChanged(ItemEvent e) {
    // This mirrors ChkSet1's state into msetchk: true when selected, false when cleared.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      if (e.getSource() == ChkSet1) {
               msetchk = new Boolean(true);
      }
    } else {
      if (e.getSource() == ChkSet1) {
               msetchk = new Boolean(false);
      }

    }
  }



  public void open() {
    BufferedReader input;
    int i;
    String strLine;
    JFileChooser fc = null;
    File inputfile = null;// 取得選取待開啟的檔案名稱所需的物件
    // If the dialog is cancelled, nothing changes. A chosen file's lines are appended after the
    // existing text and do not replace it.
    if (myFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        try {
            inputfile = myFileChooser.getSelectedFile();

            input = new BufferedReader(new FileReader(
                    inputfile.getAbsolutePath()));
            while ((strLine = input.readLine()) != null) {
                // readLine strips line endings, so a newline is added back for each line.
                append(strLine + "\n", null);
            }
            input.close();
        } catch (IOException e) {
            System.out.println("Can not open." + e);
        }
    }
  }

  protected void append(String str, AttributeSet attr) {
      Document doc = text.getDocument();
      try {
          doc.insertString(doc.getLength(), str, attr);
      } catch (BadLocationException ble) {
      }
  }


  /**
   * The whole pane text is written to the chosen file, replacing its contents; a failure is only
   * printed.
   */
  public void save() {
    if (myFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
        try {
            File outputFile = myFileChooser.getSelectedFile();
                PrintWriter out = new PrintWriter(new BufferedWriter(
                                new FileWriter(outputFile.getAbsolutePath())));
            out.write(text.getText());
            out.close();
        } catch (IOException e) {
          System.out.println("Can not access file." + e);
        }
    }
  }

  public int print(Graphics pg, PageFormat pf, int pageNum) throws PrinterException {
    // Printable page numbers start at zero, so only page 0 exists. It paints this frame, and any
    // later page ends the job.
    if (pageNum > 0) return Printable.NO_SUCH_PAGE;

    Graphics2D g2d = (Graphics2D)pg;
    paint(g2d);
    return Printable.PAGE_EXISTS;
  }

/**
 * Gets data from the database and then, if no errors occurred, displays
 * the data in the GUI.
 */
private void getTable() {
  // The typed text is executed as is. Any SQLException is only printed to standard output, so the
  // tabs and text pane stay unchanged.
  try
  {

      String mmm=txtss1.getText(); // 將文字框內的文字取出
      // 1. new statement
      statement = con.createStatement();
      // 2. 執行查詢
      resultSet = statement.executeQuery(mmm);
      // 3. 將結果送出
      displayResultSet(resultSet);
  } catch(SQLException sexc) {
                                sexc.printStackTrace();
  }


}
/**
 * 依查詢結果的每一列產生一行 insert 指令, 附加到 text 中,
 * 並將產生的表格放在第二個分頁.
 */


private void displayResultSet(ResultSet rsData)
throws SQLException
{
  // 表格的欄名
  Vector vec=new Vector();

  // 表格的資料, 一列為一個 element
  Vector vec2=new Vector();

  // first determine if any data was in the resultSet
  if ( !rsData.next() ) {
      // An empty result shows a message and changes the frame title. Any earlier results tab is
      // left in place.
      JOptionPane.showMessageDialog( this,"ResultSet contained no records");
      setTitle("No records to display");
      return;
    }

    try {
          // first get information about the columns we're looking at
          ResultSetMetaData rsMetaData = rsData.getMetaData();
          // JDBC columns are numbered from 1, so the loop runs from 1 to the column count
          // inclusive.
          for (int i=1; i<=rsMetaData.getColumnCount(); i++) vec.addElement(rsMetaData.getColumnName( i ));

          // now retrieve the table data
          do {
              // 每一列都重新產生 insert 指令的開頭及欄位名稱
              msql = "insert into "+txtss13.getText()+"( " ;
              // For table t1 with columns ID and NAME, the prefix becomes "insert into t1(
              // ID,NAME)  ". It is rebuilt for every row because getNextRow extends msql in place.
              mcomma = "";

              for (int i=1; i<=rsMetaData.getColumnCount(); i++) {
                  	msql =msql+ mcomma + rsMetaData.getColumnName( i );
              	mcomma = ","; // 第一欄之後才加逗號
              }
              msql = msql + ")  ";

          	// The first row was already reached by the next() check above, so the do-while reads
          	// it before advancing.
          	vec2.addElement(getNextRow(rsData,rsMetaData));
          }
          while ( rsData.next() );

          // Each element of vec2 is one row of cell strings, and vec supplies the headers in the
          // same column order.
          table = new JTable( vec2, vec );
          JScrollPane scroll = new JScrollPane( table );

          Container myContentPanel = getContentPane();

          // 移除上次查詢的表格分頁, 再將表格放在第二個分頁; 第一個分頁的 insert 指令仍顯示
          if (jtp.getTabCount() > 1) jtp.remove(1);
          // After the old table tab is removed, this new tab is always at index 1.
          jtp.add(scroll,"查詢結果");
          // After the tabs change, the layout must be recomputed before the table shows.
          myContentPanel.validate();

    } // END try

          catch ( SQLException sqlException ) {
            sqlException.printStackTrace();
    } // end catch

}

private Vector getNextRow(ResultSet rs,ResultSetMetaData rsmd)
throws SQLException
{
  // This row vector becomes one JTable row and must match the column count read in
  // displayResultSet.
  Vector curRow = new Vector();

   // Each generated line is black, bold and drawn at the current msize.
   SimpleAttributeSet attr = new SimpleAttributeSet();
   StyleConstants.setForeground(attr, Color.black);
   StyleConstants.setBold(attr, true);
   StyleConstants.setFontSize(attr, msize);



  // 將此列各欄的值 (字串, 整數, 浮點數) 接到 insert 指令的 values 之中
          msql =msql+ " values(" ;
          mcomma = "";
  for (int i = 1; i <= rsmd.getColumnCount(); i++)
  {
          switch (rsmd.getColumnType(i))
          {
          case Types.VARCHAR:
          case Types.LONGVARCHAR:
          case Types.CHAR:
             String sString = rs.getString(i);
             // A null or empty string becomes quote-space-quote rather than NULL. Other text has
             // single quotes doubled, so O'Brien is written as 'O''Brien'.
             if (rs.wasNull()) {
                msql =msql+ mcomma + "' '" ;
             } else if( !sString.equals("")) {
                msql =msql+ mcomma + "'" + sString.replace("'", "''") + "'"  ;
             } else {
                msql =msql+ mcomma + "' '" ;
             }
             break;
          case Types.INTEGER:
             // INTEGER columns are read as long. wasNull must be checked, because getLong returns
             // 0 for SQL NULL, which would otherwise be written as 0.
             long lValue = rs.getLong(i) ;
             if (rs.wasNull()) {
                msql =msql+ mcomma + "NULL" ;
             } else {
                msql =msql+ mcomma + lValue ;
             }
             break;
          case Types.REAL:
             // A REAL value is written in Java's float text form, so 1.5 is written as 1.5, and a
             // null is written as NULL.
             float fValue = rs.getFloat(i);
             if (rs.wasNull()) {
                msql =msql+ mcomma + "NULL" ;
             } else {
                msql =msql+ mcomma + fValue ;
             }

             break;
          case Types.DOUBLE:
             // A DOUBLE value is written in Java's double text form, and a null is written as
             // NULL.
             double dValue =  rs.getDouble(i);
             if (rs.wasNull()) {
                msql =msql+ mcomma + "NULL" ;
             } else {
                msql =msql+ mcomma + dValue ;
             }

             break;

          // Other types, such as DATE or DECIMAL, are written as their text in quotes (NULL as
          // NULL), which the database converts back to the column's type.
          default:
             // The type name of each column handled by the default branch is printed to standard
             // output.
             System.out.println("Type was: "
                  + rsmd.getColumnTypeName(i));
             String oString = rs.getString(i);
             msql =msql+ mcomma + (rs.wasNull() ? "NULL" : "'" + oString.replace("'", "''") + "'") ;
          }
          // Every cell holds the column's string form whatever its type; a null value gives a null
          // cell.
          curRow.addElement(rs.getString(i)); // 表格中此欄的值

          // The comma is set after the first column, so each later value is preceded by it.
          mcomma =",";
  }


          // 完成後即為 insert into 表格 ( 欄位, ... ) values ( 值, ... );
          msql =msql+ ");" ;
            // The first row of the example would read insert into t1( ID,NAME)
            // values(1,'O''Brien'); followed by a newline.
            append(msql, attr);
            append("\n", attr);

  return curRow;
}

public void copy()
{
  // This shows the frame again after a close has hidden it, and repaints it.
  this.setVisible(true);
     repaint();

}



}
