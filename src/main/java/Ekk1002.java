/*
 * Runs a Swing form for adding and changing rows of the baptf table. Screen fields are bound to
 * the record set frs1. The member, church and father number fields are chained to lookup record
 * sets that fill in their name parts, and the date field is chained to a date helper. Save checks
 * the key against the table according to mAction (1 add, 2 change), then runs an insert or update
 * that BuildMySql builds from frs1. Each database method gets the connection again from
 * DBSingleton and reuses the inherited con, stmt and rs fields.
 */
import ass.DBSingleton;
import ass.Fbaptf;
import ass.Fchurchf;
import ass.Ffatherf;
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

// 領洗作業
public class Ekk1002 extends BaseForm161 {

  // screen
  TextArea query;
  Ffield field0, field1, field2, field3, field4, field5, field6, field7,
    field8, field9, field10, field11, field12, field13, field14, field15,
    field16, field17, field18, field19, field20, field21, field30, field31;

  /**
   * Driven by the baptno entry and queryBaptno, this chain loads matching baptf rows through frs1
   * and moves through them with progmove1.
   */
  ChainFileData1Way baptChain; //領洗資料<== frs1
  ChainFileData2Way membChain; //教友姓名<== FRecordSet membRecords
  ChainFileData2Way chain2, chain3;
  ChainFileData2Way churchChain; //領洗教會<== FRecordSet churchRecords
  ChainFileData2Way fatherChain; //神父<== FRecordSet fatherRecords
  ChainData1Way dateChain1;
  ChainDate2Way dateChain; //智慧型日曆
  ProgMove progMove1;
  FRecordSet membRecords, membRecords2, records21, records31; //教友姓名
  FRecordSet churchRecords; //領洗教會
  FRecordSet fatherRecords; //神父

  Ffile baptFile; //領洗檔
  Screen1 screen;

//查詢
  protected QueryFunction1 queryBaptno, queryMembno, queryChurchno, queryFatherno;

  String frsName = "baptf";
  String[] clipboard = new String[50];
  int fieldNum = 50; //表格的欄位數
  FormClass3[] formFields = new FormClass3[fieldNum];

  JButton ButlastB;         //[最末筆資料 ]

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
   * The window title joins the screen name with the runtime class name.
   */
  public String mtit = "領洗作業" + getClass().getName();

  public Ekk1002() { //建構子(constructor routine 複建函數)  same as java applet init()
    String pmptx = "";
    setTitle(mtit);
    con = DBSingleton.getReConnect(); //開啟連接池
    try {
      // A failure here is only printed; every database method creates its own statement again, so
      // the form can still work without this one.
      stmt = con.createStatement();
    } catch (Exception e) {
      System.out.println("|" + e.getMessage());
    }

    // The form starts in add mode, and isValidEntry and saveAction both branch on this value.
    mAction = 1; //mAction=1 新增模式  mAction=2 修改模式

    mtxtbuf = new Vector();
    mcpybuf = new Vector();
    mcanbuf = new Vector();
    // mcode turns a FRecordSet into select, insert and update SQL, and moves result rows to and
    // from the screen fields.
    mcode = new BuildMySql();
    queryBaptno = new QueryFunctionBaptno(this);
    queryMembno = new QueryFunctionMembno(this);
    queryChurchno = new QueryFunctionChurchno(this);
    queryFatherno = new QueryFunctionFatherno(this);

    // frs1 and baptFile must exist before setGUI runs, because every addComponentF call there
    // binds a baptf column into frs1.
    frs1 = new FRecordSet(frsName);
    baptFile = new Fbaptf("baptf");
    screen = new Screen1();

    // setGUI is called last because it uses the record set, file and query objects created above.
    setGUI();
  }

  private void setGUI() {

    font = new Font("新細明體", Font.PLAIN, 16); //字型
    setFont(font);
    container = mcontainer1;

    actmsg = new JLabel("新增");
    JPanel bbPanel1 = new JPanel();
    bbPanel1.add(actmsg);
    // actmsg shows the current mode in the top-left grid cell.
    addComponent2(container, bbPanel1, 0, 0, 1, 1);

    // The WEST anchor stays in effect for all the addComponentF calls that follow.
    gbConstraints.anchor = GridBagConstraints.WEST;
    // Each call places one baptf column on the grid as a labelled FormClass3 entry, at column,
    // row, width and height given by the last four arguments.
    addComponentF(baptFile, frs1, "baptno", new FormClass3("領洗編號:", 10, 1, 10), 0, 1, 1, 1);

    addComponentF(baptFile, frs1, "membno", new FormClass3("教友編號:", 10, 4, 10, 10), 0, 2, 1, 1);
    addComponentF(baptFile, frs1, "baptname", new FormClass3("領洗聖名:", 10, 5, 10), 0, 3, 1, 1);
    addComponentF(baptFile, frs1, "churchno", new FormClass3("領洗教堂:", 8, 4, 8, 10), 0, 4, 1, 1);
    addComponentF(baptFile, frs1, "baptdate", new FormClass3("領洗日期:", 8, 2, 8, 6), 0, 5, 1, 1);

    addComponentF(baptFile, frs1, "baptfather", new FormClass3("付洗神父:", 10, 2, 10, 10), 0, 6, 1, 1);
    addComponentF(baptFile, frs1, "baptfaname", new FormClass3("代父姓名:", 10, 2, 8), 0, 7, 1, 1);
    addComponentF(baptFile, frs1, "baptmoname", new FormClass3("代母姓名:", 10, 4, 10), 1, 7, 1, 1);
    // The remark entry spans two grid columns, so it lines up under both godparent fields in row
    // 7.
    addComponentF(baptFile, frs1, "remark", new FormClass3("領洗備註:", 20, 4, 60), 0, 8, 2, 1);

    gbConstraints.fill = GridBagConstraints.NONE;
    ButlastB = new JButton("最未B");

    JPanel ButlastBP = new JPanel();
    ButlastBP.add(ButlastB);

    addComponent2(container, ButlastBP, 0, 9, 1, 1);

    ButlastB.addActionListener(this);

    aaPanel = new JPanel();
    // txtaa1 collects the validation and save messages; it cannot take focus, so keyboard
    // navigation skips it.
    txtaa1 = new JTextArea(2, 2);
    txtaa1.setBackground(Color.yellow);
    txtaa1.setFocusable(false);
    scroll2 = new JScrollPane(txtaa1);
    // BOTH lets the message area stretch, and it is reset right after so later components keep
    // their natural size.
    gbConstraints.fill = GridBagConstraints.BOTH;
    addComponent2(container, scroll2, 0, 11, 3, 3);
    gbConstraints.fill = GridBagConstraints.NONE;

    statusBar1 = new StatusBar1();
    addComponent2(container, statusBar1, 0, 17, 3, 1);

    // baptno is both the only lookup condition and the sort key of frs1, so inqAction copies one
    // query value into it.
    frs1.addCond(baptFile.getFd("baptno"));
    frs1.addOrderBy(baptFile.getFd("baptno"));

    // Looks up membna in membf by the number typed in the membno entry's t part, and writes the
    // name into that entry's t1 part.
    membRecords = new FRecordSet("membf");  // 連動教友姓名
    Ffile membFile = new Fmembf("membf");
    membRecords.add(membFile.getFd("membna").setField(mscrf1.getFc("membno").t1));
    membRecords.addCond(membFile.getFd("membno").setField(mscrf1.getFc("membno").t));

    churchRecords = new FRecordSet("churchf");  // 連動教堂
    Ffile churchFile = new Fchurchf("churchf");
    // Same pattern for the church: churchno in t selects churchna into t1.
    churchRecords.add(churchFile.getFd("churchna").setField(mscrf1.getFc("churchno").t1));
    churchRecords.addCond(churchFile.getFd("churchno").setField(mscrf1.getFc("churchno").t));

    fatherRecords = new FRecordSet("fatherf");  // 連動神父
    Ffile fatherFile = new Ffatherf("fateherf");
    // Same pattern for the father: the baptfather entry's t gives fatherno, and fatherna goes into
    // its t1.
    fatherRecords.add(fatherFile.getFd("fatherna").setField(mscrf1.getFc("baptfather").t1));
    fatherRecords.addCond(fatherFile.getFd("fatherno").setField(mscrf1.getFc("baptfather").t));

    //1. 領洗檔
    baptChain = new ChainFileData1Way(mscrf1.getFc("baptno").t, mscrf1.getFc("baptno").getLabel(),
                                      queryBaptno, frs1, progmove1);

//===========membno  教友編號
    membChain = new ChainFileData2Way("i", mscrf1.getFc("membno").t, mscrf1.getFc("membno").getLabel(),
                                      queryMembno, membRecords); //教友姓名
    churchChain = new ChainFileData2Way("i", mscrf1.getFc("churchno").t, mscrf1.getFc("churchno").getLabel(),
                                      queryChurchno, churchRecords); //教堂
    fatherChain = new ChainFileData2Way("i", mscrf1.getFc("baptfather").t, mscrf1.getFc("baptfather").getLabel(),
                                      queryFatherno, fatherRecords); //神父
    // The date chain uses the baptdate entry's t and t1 parts together with a HelpDateLoc calendar
    // helper.
    dateChain = new ChainDate2Way(mscrf1.getFc("baptdate").t, mscrf1.getFc("baptdate").getLabel(),
                                  new HelpDateLoc(this),
                                  mscrf1.getFc("baptdate").t, mscrf1.getFc("baptdate").t1, this);

    // Registers the lookup and date chains in mvp1 together with the form's other movable parts.
    mvp1.add(membChain);
    mvp1.add(churchChain);
    mvp1.add(fatherChain);
    mvp1.add(dateChain);

    actmsg.setText("新增");

    this.setVisible(true);

    pack();

    // Focus starts on the baptno entry, so the user types the key first.
    mscrf1.getFc("baptno").t.requestFocus(); //設定初始焦點在編號
  }

  public void actionPerformed(ActionEvent e) {

    Object source = e.getSource(); //what source
    try {
      if (source == this.ButlastB) {
        // An aggregate without GROUP BY returns one row even when the table is empty; in that case
        // kk is SQL NULL and getString yields null.
        String str1 = "select max(baptno) kk from baptf ";
        con = DBSingleton.getReConnect(); //開啟連接池
        stmt = con.createStatement();
        rs = stmt.executeQuery(str1);
        boolean b1 = rs.next();
        System.out.println(">" + b1);
        if (b1) {
          mscrf1.getFc("baptno").setText(rs.getString("kk"));
        } else {
          mscrf1.getFc("baptno").setText("");
        }
      }
    } catch (Exception e1) {
      // Any exception raised during the button handling is reported as "no data" in the message
      // area.
      if (source == ButlastB) {
        txtaa1.append("B沒有資料");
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

  protected void inqAction() {      //查詢
    // If the user confirms, the result values are copied in order into frs1's condition fields.
    // With baptno as the only condition, a chosen value such as "B001" goes into the baptno entry,
    // and setMove then shows the matching row.
    queryBaptno.showQuery(); //顯示query
    if (queryBaptno.getResult() == true) {
      Iterator p, p1;
      p = queryBaptno.getResultValue().iterator();
      p1 = frs1.getCond().iterator();
      while (p.hasNext()) {
        ( (Ffield) p1.next()).setText( (String) p.next());
      }
      progmove1.setMove(); //檢視資料
    }
  } //過程 inqAction

  protected void prtAction() { //列印
    try {
      // Reads every baptf row ordered by baptno and hands the ResultSet to prtTable.
      String str1 = "select * from " + frsName + "  order by baptno";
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
    // Both checks always run, so several messages can be appended before false is returned.
    boolean b1 = true;
    int num_sel = 0;
    if (mAction == 1) { //add
      String str1 = "", str2 = "", errmsg = "";
      String str3 = new String("");

      // In add mode the key must be non-blank and must not already exist in baptf.
      if (mscrf1.getFc("baptno").getText().trim().equals("")) {
        txtaa1.append("領洗編號.不得空白.");
        b1 = false;
      }
      if (isFindBaptno(mscrf1.getFc("baptno").getText())) {
        txtaa1.append("領洗編號重複");
        b1 = false;
      }
    }
    if (mAction == 2) { //修改
      // In change mode the key must already exist, because the update targets that row.
      if (isFindBaptno(mscrf1.getFc("baptno").getText()) != true) {
        txtaa1.append("領洗編號不存在");
        b1 = false;
      }
    }
    System.out.println("mAction=" + mAction);
    return b1;
  } //過程 isValidEntry()

  /**
   * Returns true only if a row has this baptno. The value is bound as a parameter; on a SQL error
   * the message is printed and false is returned.
   */
  private boolean isFindBaptno(String kk1) {
    String str1 = "select * from " + frsName + "  where baptno = ?";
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
   * Same lookup on any column. Only the value is bound, and fieldName is joined into the SQL text.
   */
  private boolean isFindBaptno(String fieldName, String kk1) {
    String str1 = "select * from " + frsName + "  where " + fieldName + " = ?";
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
   * Runs the select that mcode builds from fr. If a row is found, its first row is copied to the
   * screen and true is returned; otherwise the bound screen fields are cleared and false is
   * returned.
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
    // Starts a new line in the message area so each save attempt's messages are kept apart.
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
    // The insert statement is built from frs1's bound fields before the connection is fetched, so
    // a build failure is not caught by the try below.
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
    // The update statement is built by mcode from frs1, with the same success and failure messages
    // as addRecord.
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
    // Constructing the form is enough to show it, because setGUI calls setVisible and pack.
    new Ekk1002();
  }

}
