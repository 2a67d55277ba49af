/*
 * Maintains death records in the dief table through a Swing form built on BaseForm161. The
 * constructor opens a connection, starts in add mode, and creates the lookup dialogs and the dief
 * record set. setGUI then binds each dief column to a screen field and links membno, churchno and
 * diedate to helpers that fill in the text beside them. Saving goes through saveAction, which
 * validates with isValidEntry and then inserts or updates using SQL that BuildMySql generates from
 * frs1. Inquiry copies a chosen dieno into frs1's condition field, and the last-record button puts
 * the largest dieno there.
 */
import ass.DBSingleton;
import ass.Fdief;
import ass.Fchurchf;
import ass.Fmembf;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import util.BaseForm161;
import util.BuildMySql;
import util.ChainData1Way;
import util.ChainDate2Way;
import util.ChainFileData1Way;
import util.ChainFileData2Way;
import util.EditKeyReturn;
import util.FRecordSet;
import util.Ffield;
import util.Ffile;
import util.FormClass3;
import util.HelpDateLoc;
import util.ProgMove;
import util.QueryFunction1;
import util.Screen1;
import util.StatusBar1;

// 死亡作業
public class Ekk1005 extends BaseForm161 {

  // screen
  TextArea query;
  Ffield field0, field1, field2, field3, field4, field5, field6, field7,
    field8, field9, field10, field11, field12, field13, field14, field15,
    field16, field17, field18, field19, field20, field21, field30, field31;

  ChainFileData1Way dieChain; //死亡資料<== frs1
  ChainFileData2Way membChain; //教友姓名<== FRecordSet membRecords
  ChainFileData2Way chain2, chain3;
  ChainFileData2Way churchChain; //所屬教堂<== FRecordSet churchRecords
  ChainData1Way dateChain1;
  ChainDate2Way dateChain; //智慧型日曆
  ProgMove progMove1;
  FRecordSet membRecords, membRecords2, records21, records31; //教友姓名
  FRecordSet churchRecords; //所屬教堂

  Ffile dieFile; //死亡檔
  Screen1 screen;

//查詢
  protected QueryFunction1 queryDieno, queryMembno, queryChurchno;

  /**
   * Used both as the record set name and as the table name spliced into the SQL of prtAction and
   * isFindDieno, so it must name the same table that Fdief is built with.
   */
  String frsName = "dief";
  String[] clipboard = new String[50];
  int fieldNum = 50; //表格的欄位數
  FormClass3[] formFields = new FormClass3[fieldNum];

  JButton ButlastD;         //[最末筆資料 ]

  JButton ButPubno;
  EditKeyReturn editKey1, editKey2;
  JPanel aaPanel;
  JScrollPane scroll2;
  JLabel fmsg;
  JTextField inputField;
  Font font;

  String mpubno;
  int mKeyValue;

  private Container container, container1;
  /**
   * The runtime class name is appended, giving 死亡作業Ekk1005 for this class.
   */
  public String mtit = "死亡作業" + getClass().getName();

  public Ekk1005() { //建構子(constructor routine 複建函數)  same as java applet init()
    String pmptx = "";
    setTitle(mtit);
    // A failure to create the statement is only printed; the form is still built, and each
    // database method below fetches its own connection again.
    con = DBSingleton.getReConnect(); //開啟連接池
    try {
      stmt = con.createStatement();
    } catch (Exception e) {
      System.out.println("|" + e.getMessage());
    }

    // Any value other than 1 or 2 makes isValidEntry accept the entry and saveAction write
    // nothing.
    mAction = 1; //mAction=1 新增模式  mAction=2 修改模式

    mtxtbuf = new Vector();
    mcpybuf = new Vector();
    mcanbuf = new Vector();
    mcode = new BuildMySql();
    // The query dialogs must exist before setGUI, which hands them to the chains.
    queryDieno = new QueryFunctionDieno(this);
    queryMembno = new QueryFunctionMembno(this);
    queryChurchno = new QueryFunctionChurchno(this);

    // frs1 must exist before setGUI, because addComponentF binds every dief column to it.
    frs1 = new FRecordSet(frsName);
    dieFile = new Fdief("dief");
    screen = new Screen1();

    setGUI();
  }

  private void setGUI() {

    font = new Font("新細明體", Font.PLAIN, 16); //字型
    setFont(font);
    container = mcontainer1;

    actmsg = new JLabel("新增");
    JPanel bbPanel1 = new JPanel();
    bbPanel1.add(actmsg);
    addComponent2(container, bbPanel1, 0, 0, 1, 1);

    gbConstraints.anchor = GridBagConstraints.WEST;
    addComponentF(dieFile, frs1, "dieno", new FormClass3("死亡編號:", 10, 1, 10), 0, 1, 1, 1);

    addComponentF(dieFile, frs1, "membno", new FormClass3("教友編號:", 10, 4, 10, 10), 0, 2, 1, 1);
    addComponentF(dieFile, frs1, "churchno", new FormClass3("所屬教堂:", 8, 4, 8, 10), 0, 3, 1, 1);
    addComponentF(dieFile, frs1, "diedate", new FormClass3("死亡日期:", 8, 2, 8, 6), 0, 4, 1, 1);
    addComponentF(dieFile, frs1, "dieplace", new FormClass3("死亡地點:", 20, 4, 60), 0, 5, 2, 1);
    addComponentF(dieFile, frs1, "diereason", new FormClass3("死亡原因:", 20, 4, 60), 0, 6, 2, 1);
    addComponentF(dieFile, frs1, "dieburyplace", new FormClass3("安葬地點:", 20, 4, 60), 0, 7, 2, 1);
    addComponentF(dieFile, frs1, "yesnosang", new FormClass3(new JCheckBox("舉行殯葬:", false)), 1, 4, 1, 1);
    addComponentF(dieFile, frs1, "remark", new FormClass3("死亡備註:", 20, 4, 60), 0, 8, 2, 1);

    gbConstraints.fill = GridBagConstraints.NONE;
    ButlastD = new JButton("最未D");

    JPanel ButlastDP = new JPanel();
    ButlastDP.add(ButlastD);

    addComponent2(container, ButlastDP, 0, 9, 1, 1);

    ButlastD.addActionListener(this);

    aaPanel = new JPanel();
    txtaa1 = new JTextArea(2, 2);
    txtaa1.setBackground(Color.yellow);
    txtaa1.setFocusable(false);
    scroll2 = new JScrollPane(txtaa1);
    gbConstraints.fill = GridBagConstraints.BOTH;
    addComponent2(container, scroll2, 0, 11, 3, 3);
    gbConstraints.fill = GridBagConstraints.NONE;

    statusBar1 = new StatusBar1();
    addComponent2(container, statusBar1, 0, 17, 3, 1);

    // dieno is both the only condition and the sort key, so inqAction copies exactly one query
    // value into it, and record lookups and ordering go by dieno.
    frs1.addCond(dieFile.getFd("dieno"));
    frs1.addOrderBy(dieFile.getFd("dieno"));

    // Looks up the member name: the condition reads the membno text field, and the fetched membna
    // is written into the t1 component of the same row. This comes after the addComponentF call
    // that creates the membno field it reads.
    membRecords = new FRecordSet("membf");  // 連動教友姓名
    Ffile membFile = new Fmembf("membf");
    membRecords.add(membFile.getFd("membna").setField(mscrf1.getFc("membno").t1));
    membRecords.addCond(membFile.getFd("membno").setField(mscrf1.getFc("membno").t));

    // The same pattern for the church: churchna is shown beside the churchno entered.
    churchRecords = new FRecordSet("churchf");  // 連動教堂
    Ffile churchFile = new Fchurchf("churchf");
    churchRecords.add(churchFile.getFd("churchna").setField(mscrf1.getFc("churchno").t1));
    churchRecords.addCond(churchFile.getFd("churchno").setField(mscrf1.getFc("churchno").t));

    //1. 死亡檔
    dieChain = new ChainFileData1Way(mscrf1.getFc("dieno").t, mscrf1.getFc("dieno").getLabel(),
                                      queryDieno, frs1, progmove1);

//===========membno  教友編號
    membChain = new ChainFileData2Way("i", mscrf1.getFc("membno").t, mscrf1.getFc("membno").getLabel(),
                                      queryMembno, membRecords); //教友姓名
    churchChain = new ChainFileData2Way("i", mscrf1.getFc("churchno").t, mscrf1.getFc("churchno").getLabel(),
                                      queryChurchno, churchRecords); //教堂
    dateChain = new ChainDate2Way(mscrf1.getFc("diedate").t, mscrf1.getFc("diedate").getLabel(),
                                  new HelpDateLoc(this),
                                  mscrf1.getFc("diedate").t, mscrf1.getFc("diedate").t1, this);

    // Only these three chains are registered in the inherited mvp1; dieChain is kept in its own
    // field.
    mvp1.add(membChain);
    mvp1.add(churchChain);
    mvp1.add(dateChain);

    actmsg.setText("新增");

    this.setVisible(true);

    pack();

    // Focus is requested once the window is visible and packed, so the cursor starts in the dieno
    // field.
    mscrf1.getFc("dieno").t.requestFocus(); //設定初始焦點在編號
  }

  public void actionPerformed(ActionEvent e) {

    Object source = e.getSource(); //what source
    try {
      if (source == this.ButlastD) {
        // The maximum is aliased kk and read back by that name. Over an empty table max still
        // returns one row holding NULL, so rs.next is true and getString yields null rather than
        // reaching the else branch.
        String str1 = "select max(dieno) kk from dief ";
        con = DBSingleton.getReConnect(); //開啟連接池
        stmt = con.createStatement();
        rs = stmt.executeQuery(str1);
        boolean b1 = rs.next();
        System.out.println(">" + b1);
        if (b1) {
          mscrf1.getFc("dieno").setText(rs.getString("kk"));
        } else {
          mscrf1.getFc("dieno").setText("");
        }
      }
    } catch (Exception e1) {
      // Any failure of the connection or query lands here; the user sees a no-data note in the
      // message area and the details go to the console.
      if (source == ButlastD) {
        txtaa1.append("D沒有資料");
      }
      System.out.println("|" + e1.getMessage());
    }
  } //..過程 actionPerformed

  public void focusGained(FocusEvent e) {
    Object source = e.getSource();
  }

  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();
  }//... itemStateChanged(ItemEvent e)

  /**
   * The values the dialog returns are paired by position with frs1's condition fields, so the
   * result may hold no more values than there are conditions, which here is one: dieno.
   */
  protected void inqAction() {      //查詢
    queryDieno.showQuery(); //顯示query
    if (queryDieno.getResult() == true) {
      Iterator p, p1;
      p = queryDieno.getResultValue().iterator();
      p1 = frs1.getCond().iterator();
      while (p.hasNext()) {
        ( (Ffield) p1.next()).setText( (String) p.next());
      }
      progmove1.setMove(); //檢視資料
    }
  } //過程 inqAction

  protected void prtAction() { //列印
    try {
      // Prints every dief row in dieno order through the inherited prtTable; errors go only to the
      // console.
      String str1 = "select * from " + frsName + "  order by dieno";
      con = DBSingleton.getReConnect();
      stmt = con.createStatement();
      rs = stmt.executeQuery(str1);
      prtTable(rs);

    } catch (Exception ex) {
      System.out.println("|" + ex.getMessage());
    }

  } //過程 prtAction

// 檢核輸入項
  protected boolean isValidEntry() {
    // Add mode runs both checks, so a blank dieno is still looked up; change mode only requires
    // that dieno exists. For example, adding with a dieno of D001 when D001 is already stored
    // appends 死亡編號重複 and returns false. Messages are appended without separators, since saveAction
    // writes the only newline.
    boolean b1 = true;
    int num_sel = 0;
    if (mAction == 1) { //add
      String str1 = "", str2 = "", errmsg = "";
      String str3 = new String("");

      // trim makes a whitespace-only number count as blank, while the lookup below receives the
      // untrimmed text.
      if (mscrf1.getFc("dieno").getText().trim().equals("")) {
        txtaa1.append("死亡編號.不得空白.");
        b1 = false;
      }
      if (isFindDieno(mscrf1.getFc("dieno").getText())) {
        txtaa1.append("死亡編號重複");
        b1 = false;
      }
    }
    if (mAction == 2) { //修改
      if (isFindDieno(mscrf1.getFc("dieno").getText()) != true) {
        txtaa1.append("死亡編號不存在");
        b1 = false;
      }
    }
    System.out.println("mAction=" + mAction);
    return b1;
  } //過程 isValidEntry()

  /**
   * The number is bound as a parameter. A database error is printed and reported as not found, so
   * in add mode it passes the duplicate check and in change mode it reads as missing.
   */
  private boolean isFindDieno(String kk1) {
    String str1 = "select * from " + frsName + "  where dieno = ?";
    boolean b = false;
    try {
      con = DBSingleton.getReConnect();
      PreparedStatement ps = con.prepareStatement(str1);
      ps.setString(1, kk1);
      rs = ps.executeQuery();
      if (rs.next()) {
        b = true;
      } else {
        b = false;
      }
    } catch (Exception e) {
      System.out.println("|b" + str1 + "|" + e.getMessage());
    }
    return b;
  }

  /**
   * Builds a SELECT from fr with mcode, then copies the first row found onto the fields fr is
   * bound to, or blanks them when there is none, and returns whether a row was found. On an
   * exception the screen is left as it was and false is returned.
   */
  protected boolean isChainFileData(ResultSet rs, FRecordSet fr) { //=>ChainFileData1Way
    boolean b = false;
    String str1 = mcode.getSelectSqlCode(fr);
    System.out.println(str1);
    try {
      con = DBSingleton.getReConnect();
      stmt = con.createStatement();
      ResultSet rs1 = stmt.executeQuery(str1);

      boolean b1 = rs1.next();
      System.out.println(">" + b1);
      if (b1) {
        mcode.moveSqlToScreen(rs1, fr);
        b = true;
      } else { //欄位清空
        mcode.moveBlankToScreen(rs1, fr);
        b = false;
      }
    } catch (Exception e) {
      System.out.println("|b" + str1 + "|" + e.getMessage());
    }
    return b;
  }

  protected void saveAction() { //檢核是否完整，判別新增or修改
    // The newline starts each save attempt on a fresh line of the message area.
    txtaa1.append("\n");
    if (isValidEntry() == true) {
      if (mAction == 1) {
        addRecord();
      } else if (mAction == 2) {
        chgRecord();
      }
    }
  }

  private void addRecord() { //新增
    String str1 = "", str2 = "", errmsg = "";
    String str3 = new String("");
    // The INSERT is generated from the current values of the fields bound to frs1; success or the
    // database message is appended for the user.
    String str4 = mcode.getInsertSqlCode(frs1);
    try {
      con = DBSingleton.getReConnect();
      stmt = con.createStatement();
      stmt.executeUpdate(str4);
      txtaa1.append("\n新增存檔成功");
    } catch (Exception e) {
      System.out.println("|" + str4 + "|" + e.getMessage());
      txtaa1.append("\n新增存檔失敗 " + e.getMessage());
    }
  }

  private void chgRecord() { //修改
    // The UPDATE is generated from frs1 in the same way; isValidEntry has already confirmed that
    // dieno exists.
    String str1 = mcode.getUpdateSqlCode(frs1);
    try {
      con = DBSingleton.getReConnect();
      stmt = con.createStatement();
      stmt.executeUpdate(str1);
      txtaa1.append("\n修改存檔成功");
    } catch (Exception e) {
      System.out.println("|" + str1 + "|" + e.getMessage());
      txtaa1.append("\n修改存檔失敗 " + e.getMessage());
    }
  }

  public static void main(String s[]) {
    // The constructor builds and shows the window itself, so nothing more is needed here.
    new Ekk1005();
  }

}
