/*
 * Builds a Swing maintenance form for the typef table, keyed by the code typeno with one
 * description field typena, on top of BaseForm161. The constructor opens a connection, creates the
 * query helper and the record set, then calls setGUI, which binds the two fields and attaches a
 * lookup chain to the key field. saveAction validates the key against the table, then inserts when
 * mAction is 1 or updates when it is 2. The SQL is built by BuildMySql from frs1, and outcome
 * messages go to the yellow area txtaa1. Unlike Ekk1004, this form has no extra buttons and no
 * chains on other fields.
 */
import ass.DBSingleton;
import ass.Ftypef;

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
import util.ChainData2Way;
import util.ChainFileData1Way;
import util.ChainFileData2Way;
import util.EditKeyReturn;
import util.FRecordSet;
import util.Ffield;
import util.Ffile;
import util.FormClass3;
import util.ProgMove;
import util.QueryFunction1;
import util.Screen1;
import util.StatusBar1;

public class Ekk1006 extends BaseForm161
{
TextArea query;
Ffield r0,r1,r2,r3,r4,r5,r6,r7,r8,r9,r10,r11,r12,r13,r14,r15,r16,r17,r18,r19,r20,r21,r30,r31;
ChainFileData1Way fr0;
ChainFileData2Way fr1,fr2,fr3;
ChainData1Way chd1;
ChainData2Way chd2;
ProgMove progMove1;
FRecordSet frs11,frs12,frs21;
Ffile fd1;
Screen1 scr1;
protected util.QueryFunction1 queryTypeno, querySalesno, queryAreano;
String frsName="typef";
String mclip[]=new String[50];
int fieldNum=50;
FormClass3 f[]=new FormClass3[fieldNum];
JButton ButPubno;
EditKeyReturn e1,e2;
JPanel aa;
JScrollPane scroll2;
JLabel fmsg;
JTextField jaa;
Font fn;
String mpubno;
int mKeyValue;
private Container container1,c1;
   /**
    * The title ends with the runtime class name.
    */
   public  String mtit="類別代碼維護"+getClass().getName();
   public Ekk1006()
   {
     String tmp="";
     setTitle(mtit);
     // con and stmt are inherited and reassigned by each database method below. If createStatement
     // fails, the error is only printed.
     con =  DBSingleton.getReConnect();
     try
     {
       stmt = con.createStatement();
     }
     catch(Exception e) {System.out.println("|"+e.getMessage());}
     // Mode 1 saves by insert and mode 2 by update.
     mAction= 1;
        mtxtbuf = new Vector  ();
        mcpybuf = new Vector  ();
        mcanbuf = new Vector  ();
    mcode=new BuildMySql();
    // Only queryTypeno is created; querySalesno and queryAreano are never assigned in this class.
    queryTypeno = new QueryFunctionTypeno(this);
    frs1= new FRecordSet("typef");

    fd1= new Ftypef("typef");

     scr1= new Screen1();
     setGUI();
   }
   private  void setGUI()
  {
    fn = new Font("新細明體",Font.PLAIN,16);
    setFont(fn);
    c1 = mcontainer1;
    actmsg=new JLabel("新增");
    JPanel PnlFunKey=new JPanel();
    PnlFunKey.add(actmsg);
    addComponent2(c1,PnlFunKey,0,0,1,1);
    gbConstraints.anchor = GridBagConstraints.WEST;

    // Both fields are bound to columns of fd1 within frs1, so frs1 and fd1 must exist before
    // setGUI runs.
    addComponentF(fd1,frs1,"typeno",new FormClass3("分類代碼:",1,1,1),0,1,1,1);
    addComponentF(fd1,frs1,"typena",new FormClass3("分類說明:",10,5,10),0,2,1,1);

    gbConstraints.fill= GridBagConstraints.NONE;
    aa=new JPanel();
    txtaa1 =new JTextArea(2,2);
    txtaa1.setBackground(Color.yellow);
    txtaa1.setFocusable(false);
    scroll2 = new JScrollPane(txtaa1);
    gbConstraints.fill= GridBagConstraints.BOTH;
    addComponent2(c1,scroll2,0,11,3,3);

    gbConstraints.fill= GridBagConstraints.NONE;
    statusBar1=new StatusBar1();
    addComponent2(c1,statusBar1,0,17,3,1);

    // typeno is the only condition and sort key, so inqAction fills just this field.
    frs1.addCond(fd1.getFd("typeno") );
    frs1.addOrderBy(fd1.getFd("typeno")  );

    // fr0 links the key field to frs1 and progmove1; no other chains are registered in mvp1.
    fr0= new ChainFileData1Way(mscrf1.getFc("typeno").t,mscrf1.getFc("typeno").getLabel(),queryTypeno,frs1,progmove1);


    actmsg.setText("新增");
    this.setVisible(true);
    this.pack();
    mscrf1.getFc("typeno").t.requestFocus();
  }

 /**
  * No button is added, so action events need no handling here.
  */
 public void actionPerformed( ActionEvent evt) {
   Object obj = evt.getSource();

  }

@Override
 public void focusGained(FocusEvent e) {
     Object obj = e.getSource();

 }

 public void itemStateChanged(ItemEvent e) {
   Object obj = e.getSource();

 }

 /**
  * On a confirmed query, the returned values are copied in order into the frs1 condition fields,
  * here only typeno, before progmove1.setMove runs.
  */
 protected void inqAction() {
     queryTypeno.showQuery();
    if ((queryTypeno).getResult()) {
        Iterator it1   = (queryTypeno).getResultValue().iterator();
        Iterator it2 = frs1.getCond().iterator();
        while (it1.hasNext() ) {
           ((Ffield)it2.next()).setText((String)it1.next());
        }
        progmove1.setMove();
    }
 }
 /**
  * Sends every row of typef, sorted by typeno, to prtTable.
  */
 protected void prtAction(){
 try
 {
   String sqla="select * from "+frsName+"  order by typeno";
   con =  DBSingleton.getReConnect();
   stmt = con.createStatement();
   rs=stmt.executeQuery(sqla);
   prtTable(rs);
 }
 catch(Exception e) {System.out.println("|"+e.getMessage());}
}
   /**
    * Add mode rejects only an existing typeno and does not check for blanks. Change mode requires
    * the typeno to exist.
    */
   protected boolean isValidEntry()
   {
    boolean result=true;
    int ii=0;
    if(mAction==1)
    {
      String a="";
      String b="";
      String c="";
      String sqlx="";

      if(isFindTypeno(mscrf1.getFc("typeno").getText())){
        txtaa1.append("類別代碼重複");
        result=false;
      }
    }
    if(mAction==2)
    {
      if(!isFindTypeno(mscrf1.getFc("typeno").getText()))
      {
         txtaa1.append("類別代碼不存在");
         result=false;
      }
    }
    System.out.println("mAction="+mAction);
    return(result);
   }

  /**
   * Returns true when a row has this typeno. A database error yields false, which passes the
   * add-mode check but fails the change-mode check.
   */
  private boolean isFindTypeno(String a)
  {
    boolean result;
    String sqla="select * from "+frsName+"  where typeno =?";
    result=false;
    try
    {
      con =  DBSingleton.getReConnect();
      PreparedStatement ps = con.prepareStatement(sqla);
      ps.setString(1,a);
      rs=ps.executeQuery();
      if(rs.next()) result=true;
      else result=false;
    }
    catch(Exception e) {
      result=false;
       System.out.println("|b"+sqla+"|"+e.getMessage());
    }
    return(result);
  }
  /**
   * The column name s1 is placed into the statement text, so it must be a typef column; only the
   * value is bound.
   */
  private boolean isFindTypeno(String s1,String a)
  {
    boolean result;
    String sqla="select * from "+frsName+"  where "+s1+" =?";
    result=false;
    try
    {
      con =  DBSingleton.getReConnect();
      PreparedStatement ps = con.prepareStatement(sqla);
      ps.setString(1,a);
      rs=ps.executeQuery();
      if(rs.next()) result=true;
      else result=false;
    }
    catch(Exception e) {
      result=false;
       System.out.println("|b"+sqla+"|"+e.getMessage());
    }
    return(result);
  }

  /**
   * Selects by the conditions of frs, then copies the first row onto the screen or blanks the
   * bound fields when there is none. The reassigned parameter b does not reach the caller.
   */
  protected boolean isChainFileData(ResultSet b,FRecordSet frs)
  {
    boolean result;
    result=false;
    String sqla=mcode.getSelectSqlCode(frs);
    System.out.println(sqla);
    try
    {
      con =  DBSingleton.getReConnect();
      stmt = con.createStatement();
      b=stmt.executeQuery(sqla);
      boolean tt=b.next();
      System.out.println(">"+tt);
      if(tt) {
        mcode.moveSqlToScreen(b,frs);
         result=true;
      }
      else {
        mcode.moveBlankToScreen(b,frs);
        result=false;
      }
    }
    catch(Exception e) {
      result=false;
       System.out.println("|b"+sqla+"|"+e.getMessage());

    }
    return(result);
  }
  /**
   * The leading newline keeps each save's messages on a separate line.
   */
  protected void saveAction()
  {
     txtaa1.append("\n");
     if(isValidEntry())
     {
       if(mAction==1)
        addRecord();
       else if(mAction==2)
         chgRecord();
     }
   }
    /**
     * Here the INSERT is built before the try, so a builder exception propagates to saveAction
     * rather than appearing in txtaa1.
     */
    private void addRecord()
   {
     String a="";
     String b="";
     String sqla=new String("");

   sqla=mcode.getInsertSqlCode(frs1);
    try
    {
      con =  DBSingleton.getReConnect();
      stmt = con.createStatement();
      stmt.executeUpdate(sqla);
      txtaa1.append("\n新增存檔成功");
    }
    catch(Exception e) { System.out.println("|"+sqla+"|"+e.getMessage()); txtaa1.append("\n新增存檔失敗 "+e.getMessage());}
   }
   /**
    * Update failures are printed with the SQL and shown in txtaa1.
    */
   private void chgRecord()
   {
    String sqls;
    sqls=mcode.getUpdateSqlCode(frs1);
    try
    {
      con =  DBSingleton.getReConnect();
      stmt = con.createStatement();
      stmt.executeUpdate(sqls);
      txtaa1.append("\n修改存檔成功");
    }
    catch(Exception e) { System.out.println("|"+sqls+"|"+e.getMessage()); txtaa1.append("\n修改存檔失敗 "+e.getMessage());}
  }

  /**
   * Constructing the form shows it, because setGUI calls setVisible.
   */
  public static void main(String[] args) {
        new Ekk1006();
    }


}
