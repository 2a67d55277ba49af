/*
 * Provides a small window for running a batch of SQL statements: the load button appends the text
 * of the fixed file c:/java/ekk3.sql to the text area, and the execute button splits whatever the
 * area holds on semicolons and runs each non-blank piece as an update. The sum of the affected row
 * counts, or the error message on failure, is written into the single-line field below the
 * buttons. Each load appends, so pressing load twice leaves the file in the area twice, and any
 * edits typed into the area are run as well.
 */
import ass.DBSingleton;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Scanner;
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

//檔名:Ekk9005.java
class Ekk9005 extends JFrame implements ActionListener {
      static final String AboutMsg = "";
      static final String god31Msg = "";
      final JFileChooser myFileChooser = new JFileChooser("c://java");
      public JLabel l1, l2, l3;
      public JTextField tfHost;
      public JComboBox cbHost;
      public JTextField tfFdir;
      public JTextField tfUser;
      public JPasswordField pfPwd;
      public JButton btOK1, btOK2, btOK3, btCancel;
      public boolean cancel;
      private boolean m_succeeded = false;
      private JTextField m_loginNameBox;
      private JPasswordField m_passwordBox;
      JTextArea txtaa1, txtaa2, txtaa3;
      private JTextField txtss1;
      private String m_loginName, m_password, m_host, fdir;
      JScrollPane scroll2;
      JScrollPane scroll31, scroll32;
      File inifile = new File("ekk.properties");
      public String m_cnchome, m_copytoshortcut;
      Properties p = new Properties(null);
      private int m_errCounter = 0;
      int msize = 14;
      private StringTokenizer tokenizer;
      private String currentToken;
      private Connection con;
      private Statement statement;
      private ResultSet resultSet;
      private ResultSetMetaData rsMetaData;
      public String mtit = "建立SQL檔案" + this.getClass().getName();

      public static void main(String args[]) {
            new Ekk9005();
      }// static

      /**
       * Building the frame also shows it, so main only has to construct one.
       */
      Ekk9005() {
            this.setTitle(mtit);
            Container app = this.getContentPane();
            app.setLayout(new FlowLayout());
            JPanel p1 = new JPanel();
            txtaa1 = new JTextArea(10, 20);
            txtss1 = new JTextField(20);
            scroll31 = new JScrollPane(txtaa1);
            p1.add(scroll31);
            JPanel p2 = new JPanel();
            p2.add(btOK1 = new JButton(" 讀取c:/java/ekk3.sql"));
            p2.add(btOK2 = new JButton(" 執行"));
            p2.add(btCancel = new JButton(" 取消"));
            JPanel p3 = new JPanel();
            p3.add(txtss1);
             btOK1.addActionListener( this );
            btOK2.addActionListener( this );
            btCancel.addActionListener( this );
            // Pressing Enter in the frame fires the load button, which appends another copy of the
            // file.
            getRootPane().setDefaultButton( btOK1 );
            app.add(p1);
            app.add(p2);
            app.add(p3);
            addWindowListener(new WindowAdapter() {
                  public void windowClosing(WindowEvent e) {
                        // Only this frame is released; nothing here ends the program.
                        dispose();
                  }
            });
            setSize(400, 400);
            setVisible(true);
      }// Ekk9005

      // 聖三圖說明
      public void showGod31Box() {
            JOptionPane.showMessageDialog(this, god31Msg);
      }// JOption

      // 關於
      public void showAboutBox() {
            JOptionPane.showMessageDialog(this, AboutMsg);
      }// aboutbox

      // 可接受Jmenu,Jbutton 觸發
      public void actionPerformed(ActionEvent e) {
            // Menu items are matched by their action-command text and buttons by their source, and
            // only the first matching branch runs.
            if (e.getActionCommand() == "離開")
                  dispose();
            else if (e.getSource() == btCancel)
                  dispose();
            else if (e.getActionCommand() == "聖三圖說明")
                  showGod31Box();
            else if (e.getActionCommand() == "關於")
                  showAboutBox();
            else if (e.getSource() == btOK1)
                  open();
            else if (e.getSource() == btOK2)
                 executeSql();
      }// ac

     public void open(){
           int r=0;
    		String ret1=null;
    		String ret2=null;
    		try{
        File selfile=myFileChooser.getSelectedFile();
      // The file read is always the fixed path named on the load button; a missing or unreadable
      // file is only reported on standard output and the area keeps its text.
      BufferedReader ins = new BufferedReader(new FileReader("c:/java/ekk3.sql"));
       String line;
      while (( line= ins.readLine()) != null) {
          // readLine strips the line break, so one is added back before each line is appended to
          // the end of the area.
          append(line+"\n",null);
      }
      ins.close();
      }catch (IOException e1) {
        System.out.println("Can not open." + e1  );
      }
    }//open

private void executeSql(){
	try{
int r=0;
// The script is taken from the area as it is now, so hand edits made after loading are executed
// too.
String s2=txtaa1.getText();
con = DBSingleton.getReConnect();
Scanner scan2 = new Scanner(s2);
//以分號分隔每一道SQL
scan2.useDelimiter("[;]");
 // For the text "delete from a;update b set c=1;" the scanner yields two statements and a trailing
 // empty piece; if they affect 4 and 2 rows, r ends at 6 and the status field shows 共6筆.
 while ( scan2.hasNext()) {
String sql=scan2.next();
//略過最後分號後的空白段
if (sql.trim().isEmpty()) continue;
statement =con.createStatement();
// the affected row counts of all statements add up; r stays 0 if no statement runs.
r += statement.executeUpdate(sql);
System.out.println(">>"+r+">>"+sql);
}//while
System.out.println(">>>"+r);
txtss1.setText("共"+r+"筆");
	}catch(SQLException e){
		e.printStackTrace();
		// the statements after the failing one are not run; the status tells the failure
		txtss1.setText("執行失敗 "+e.getMessage());
	}
     setVisible(true);
}

 protected void append(String s, AttributeSet attr)
    {
      Document doc = txtaa1.getDocument();
       try
      {
        // Inserting at the document's current length appends to the end, and the null attribute
        // set adds plain text; the exception is ignored because that offset is always a valid
        // position.
        doc.insertString(doc.getLength(), s,attr);
       }
       catch(BadLocationException exc)
       { }
      }
}// class Ekk9005
