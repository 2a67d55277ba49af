/*
 * Builds a small window where the user enters an HSQLDB file path and creates a database there. At
 * startup the path field is filled from c:/java/ekk.properties. Pressing the create button opens
 * and closes a connection at that path, then passes the same settings to DBSingleton and opens and
 * closes a second connection through it. Only when both connections succeed does the status field
 * show the success text. That text is what lets actionPerformed save the path as ekk.fdir in
 * ekk.properties in the working directory. Closing the window or pressing Cancel ends the JVM.
 */
import ass.DBSingleton;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The constructor builds the widgets, fills the path from the properties file and then shows the
 * frame. The create and Cancel buttons report to actionPerformed on this same object.
 */
class Ekk9003 extends JFrame  implements ActionListener {
  // 首先,先將將成員資料宣告

	 static final String AboutMsg = "";



	 static final String god31Msg = "";



	 final JFileChooser myFileChooser = new JFileChooser("c://java");// java swing 的檔案選擇物件 , 起始目錄在 c:/java


  //  元件宣告, 使用 javax.swing.*
  public JLabel l1,l2,l3;
  public JTextField tfHost;
  public JComboBox cbHost;
  public JTextField tfFdir;
  public JTextField tfUser;
  public JPasswordField pfPwd;
  public JButton btOK1;
  public JButton btOK2;
  public JButton btOK3;
  public JButton btCancel;

  public boolean cancel; // cancel 的狀態

  // ---------------------------------------------------
  private boolean m_succeeded = false;
  private JTextField m_loginNameBox;
  private JPasswordField m_passwordBox;

  JTextArea txtaa1;
  JTextArea txtaa2;
  JTextArea txtaa3;
  private JTextField txtss1;

  private String m_loginName; // 登入使用者名稱
  private String m_password; // 密碼
  private String m_host; // 主機名稱或 IP
  private String fdir; // HSQLDB 資料庫檔案路徑
  JScrollPane scroll2;
  JScrollPane scroll31;
  JScrollPane scroll32;
  /**
   * This is a relative path, so it resolves against the process's working directory. rewritefile
   * reads and writes this file, while loadProperties reads a fixed absolute path instead.
   */
  File inifile = new File("ekk.properties"); // 起始目錄下的 ekk.properties 設定檔
  public String m_cnchome; // 資料庫根目錄
  public String m_copytoshortcut; // 資料庫根目錄下的次目錄
  /**
   * Each call of rewritefile loads the file into this same object. Properties.load adds to what is
   * already held, so keys stay in memory unless the file overrides them, and the whole set is
   * written back.
   */
  Properties p = new Properties(null);  // 設定檔的屬性, 來源是 ekk.properties 檔案

  private int m_errCounter=0; // 密碼錯誤的次數
  int msize=14;
  private StringTokenizer tokenizer;
  private String currentToken;



  private Connection con;
  private Statement statement;
  private ResultSet resultSet;
  private ResultSetMetaData rsMetaData;
  /**
   * The title is fixed text followed by the runtime class name; for this class it ends in Ekk9003.
   */
  public  String mtit = "建立堂區管理系統資料庫1"+ this.getClass().getName();

  public static void main(String args[]) {

     // Construction alone builds and shows the window; nothing else is done with the reference.
     Ekk9003 fm1 = new Ekk9003();
  }

// ---------------------------------------------------------
//      GUI建構元件開始
// ---------------------------------------------------------

  Ekk9003() {

//      1. 設定視窗標題
     this.setTitle(mtit);
//      2. 主視窗配置
       Container con = this.getContentPane();
       // FlowLayout places the input, button and status panels in order and wraps to a new row
       // when the 400-pixel width runs out.
       con.setLayout(new FlowLayout());


       JPanel p2 = new JPanel();
       txtss1 = new JTextField(20);
       JPanel p7 = new JPanel();
       JPanel p31 = new JPanel();
       Label labPwd2 = new Label("資料庫：");
       p31.add(labPwd2);

       tfFdir = new JTextField(20);
       // HSQLDB 的 URL 協議可為  file:   mem:   res:
       p31.add(tfFdir);
       // This is only the default; loadProperties replaces it when the properties file can be
       // read.
       tfFdir.setText("c:\\java\\data");


       JPanel p4 = new JPanel();
       p4.add( btOK2 =new JButton(" 執行建立資料庫"));

       p4.add( btCancel =new JButton(" 取消"));
       p7.add(txtss1);
       con.add(p31); //<=輸入區
       con.add(p4);  //<=執行區
       con.add(p7);  //<=狀態區

// --------------------- 按鍵元件加入監聽
     btOK2.addActionListener(this); // 監聽這個元件
     btCancel.addActionListener(this); // 監聽這個元件

      // This call must come after tfFdir exists, because it writes into that field. The host, user
      // and password fields are never built in this frame, so they are still null, which is why
      // loadProperties checks them.
      loadProperties();

//      關閉視窗即結束程式
      addWindowListener(new WindowAdapter() {       public void windowClosing(WindowEvent e) {System.exit(0);}       });
      // The frame is sized before it is shown, so it opens at 400 by 400.
      setSize(400,400);
      // 可見
      setVisible(true);
  }


  public void showGod31Box(){
       JOptionPane.showMessageDialog(this, god31Msg);
  }
  public void showAboutBox(){
       JOptionPane.showMessageDialog(this, AboutMsg);
  }


	// 使用 FileInputStream 讀取 c:/java/ekk.properties 設定檔
	void loadProperties() {
		try {
			Properties prop = new Properties();
			FileInputStream propFile = new FileInputStream("c:/java/ekk.properties"); // ekk.properties 是組態檔
			prop.load(propFile);
			// 將 主機, 資料庫, 使用者, 密碼讀出; this frame builds only the 資料庫 field
			if (tfHost != null) tfHost.setText(prop.getProperty("ekk.host"));
			// getProperty returns null for a missing key, and setText(null) empties a JTextField.
			// So a file without ekk.fdir clears the default path instead of keeping it.
			tfFdir.setText(prop.getProperty("ekk.fdir"));
			if (tfUser != null) tfUser.setText(prop.getProperty("ekk.user"));
			if (pfPwd != null) pfPwd.setText(prop.getProperty("ekk.pwd"));

			propFile.close();
        }
        catch (Exception e) {
                // A missing or unreadable file is only printed to standard output, and the field
                // keeps the default path set in the constructor.
                System.out.println(e.getMessage());
        }

	}

  public void actionPerformed(ActionEvent e) {
         if (e.getActionCommand() == "離開" ) { // 檔案功能表的離開
                System.exit(0);
         } else  if (e.getSource() == btCancel) { // 取消鍵
                System.exit(0);
         } else  if ( e.getActionCommand() == "聖三圖說明" ) {  // 元件名稱
                showGod31Box();
         } else  if (e.getActionCommand() == "關於") {   // 檔案功能表的關於

                showAboutBox();
         } else  if (e.getSource() == btOK2) {     // 執行建立資料庫

                // createDatabase catches its own errors: the path is written only when the database was made.
                createDatabase();

                // The status text is the only link between the two steps. createDatabase sets the
                // success text only after both connections have opened and closed, so a failed
                // attempt leaves ekk.properties untouched.
                if (txtss1.getText().equals("建立資料庫成功")) rewritefile(); // 將資料庫路徑寫入 ekk.properties

        }
  }
	public void open() {
	    BufferedReader input;
	    int i;
	    String strLine;
	    JFileChooser fc = null;
	    File inputfile = null;
	    try {
	        inputfile = myFileChooser.getSelectedFile();

	        input = new BufferedReader(new FileReader(
	        		"c:/java/ekk1.sql"));
	        while ((strLine = input.readLine()) != null) {
	            append(strLine + "\n", null);
	        }
	        input.close();
	    } catch (IOException e) {
	        System.out.println("Can not open." + e);
	    }
	}


	/**
	 * Inserting at the current document length makes each call add to the end of the text. A
	 * BadLocationException is swallowed, so the text is simply not added.
	 */
	protected void append(String str, AttributeSet attr) {
	      Document doc = txtaa1.getDocument();
	      try {
	          doc.insertString(doc.getLength(), str, attr);
	      } catch (BadLocationException ble) {
	      }
	  }


	/**
	 * With the file: protocol, HSQLDB creates the database files at the given path on first
	 * connect if they are absent. For example, the path c:\java\data gives the URL
	 * jdbc:hsqldb:file:c:\java\data. The status field is cleared first, so stale success text from
	 * an earlier run cannot trigger a save.
	 */
	private void createDatabase() {

		this.fdir = tfFdir.getText();
		txtss1.setText("");

//--------- 1. 載入 jdbc 驅動程式 ---------------------------------------
            //取得驅動程式之字串名稱
              String driver = "org.hsqldb.jdbcDriver";
            try {
                    // A failure to load the driver is only printed; the getConnection below then
                    // fails and the status shows the failure text.
                    Class.forName(driver).newInstance();
            }catch( Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
            }
//--------- 2. 取得 jdbc URL --------------------------------------------

           String url = "jdbc:hsqldb:file:";

           url=url+tfFdir.getText();
           try {
                   con = DriverManager.getConnection(url,"sa","");
                   System.out.println(">>"+url);
                   // The first connection is closed at once; its job is to make the database files
                   // exist.
                   con.close();
                   // 設定 DBSingleton 的連線參數
                   DBSingleton.setHost("");
                   DBSingleton.setFdir(tfFdir.getText());
                   DBSingleton.setUser("sa");
                   DBSingleton.setPswd("");
                   // After DBSingleton's parameters are set to the same path, user and password, a
                   // connection is opened and closed through it. A failure here also ends in the
                   // failure text.
                   con=DBSingleton.getReConnect();
                   con.close();
                   txtss1.setText("建立資料庫成功");
            }catch (Exception ex) {
        	   txtss1.setText("建立資料庫失敗");
                   System.out.println(ex.getMessage());
                   ex.printStackTrace();
            }

        this.setVisible(true);
	}


  /**
   * The file is read before it is written, so existing keys survive. For example, a file holding
   * ekk.host and an old ekk.fdir is written back with the same ekk.host and the new ekk.fdir.
   */
  private void rewritefile() {
        //--------------------------------------------------------------------------------------------------
        // 寫之前要先讀, 檔案不存在時即建立新檔

        if( inifile.exists() ) {
        	try {
                    FileInputStream inp = new FileInputStream(inifile);
                    p.load(inp);
                    inp.close();
        	}
        	catch ( java.io.IOException e) {
        		System.out.println("無法讀取設定檔"+e );
        	}
        } else {   // 建立檔案
            try {
            	inifile.createNewFile();
        	}
        	catch ( java.io.IOException e) {
        		System.out.println("無法建立設定檔"+e );
        	}

        } // endif
        // The check is repeated because createNewFile may have failed. In that case nothing is
        // written, and the error has already been printed.
        if( inifile.exists() ) {
        	// 除原屬性外, 另增加以下屬性
        	p.setProperty("ekk.fdir",tfFdir.getText() );
        	try {
         	    FileOutputStream outp = new FileOutputStream(inifile);
          		// Properties.store writes the comment and a timestamp line first, and escapes
          		// non-Latin-1 characters as backslash-u sequences, so the Chinese comment is
          		// stored in escaped form.
          		p.store(outp, "堂區管理系統設定檔") ;
          		outp.close();
        	}
        	catch (IOException e) {
            		System.out.println("無法儲存設定檔:"+e  );
        	}
        } // endif

        //--------------------------------------------------------------------------------------------------
  }

}
