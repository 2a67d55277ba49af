/*
 * Builds a Swing data-entry form for rows of the marryf table, keyed by marryno, on top of
 * BaseForm161. BaseForm161 supplies the connection and statement fields, the mode flag mAction,
 * the screen map mscrf1 and the save, inquire and print hooks overridden here. The constructor
 * opens a connection and creates the query helpers and the main record set, then setGUI lays out
 * the bound fields and wires lookup chains for the member, father and church codes and the date
 * field. saveAction validates first, then inserts when mAction is 1 or updates when it is 2, using
 * SQL that BuildMySql builds from frs1. Every outcome message is appended to the yellow area
 * txtaa1.
 */
import ass.DBSingleton;
import ass.Fchurchf;
import ass.Ffatherf;
import ass.Fmarryf;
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

public class Ekk1004 extends BaseForm161
{
TextArea query;
Ffield r0,r1,r2,r3,r4,r5,r6,r7,r8,r9,r10,r11,r12,r13,r14,r15,r16,r17,r18,r19,r20,r21,r30,r31;
ChainFileData1Way fr0;
ChainFileData2Way fr1,fr2,fr3,fr4;
ChainData1Way chd1;
ChainDate2Way chd2;
ProgMove progMove1;
FRecordSet frs11,frs12,frs21,frs31,frs41;
Ffile fd1;
Screen1 scr1;
protected util.QueryFunction1 queryMarryno, queryMembno,queryChurchno,queryFatherno;
String frsName="marryf";
String mclip[]=new String[50];
int fieldNum=50;
FormClass3 f[]=new FormClass3[fieldNum];
JButton ButlastM,ButPubno;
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
    * The title ends with the runtime class name, so a subclass would show its own name here.
    */
   public  String mtit="婚配作業"+getClass().getName();
   public Ekk1004()
   {
     String tmp="";
     setTitle(mtit);
     // The inherited con and stmt are reassigned by each database method below, so every operation
     // fetches a connection from DBSingleton again. If createStatement fails, the error is only
     // printed and construction continues.
     con =  DBSingleton.getReConnect();
     try
     {
       stmt = con.createStatement();
     }
     catch(Exception e) {System.out.println("|"+e.getMessage());}
     // Starts in add mode; saveAction treats 1 as insert and 2 as update.
     mAction= 1;
        mtxtbuf = new Vector  ();
        mcpybuf = new Vector  ();
        mcanbuf = new Vector  ();
    mcode=new BuildMySql();
    // Each query helper gets this form; inqAction uses queryMarryno, and the chains built in
    // setGUI take the other three.
    queryMarryno = new QueryFunctionMarryno(this);
    queryMembno = new QueryFunctionMembno(this);
    queryFatherno = new QueryFunctionFatherno(this);
    queryChurchno = new QueryFunctionChurchno(this);
    // frs1 and fd1 must exist before setGUI, because addComponentF binds each screen field to a
    // column of fd1 inside frs1.
    frs1= new FRecordSet("marryf");

    fd1= new Fmarryf("marryf");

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
    addComponentF(fd1,frs1,"marryno",new FormClass3("婚配編號:",10,1,15),0,1,1,1);
    addComponentF(fd1,frs1,"membnom",new FormClass3("男方編號:",10,4,10,10),0,2,1,1);
    addComponentF(fd1,frs1,"membnof",new FormClass3("女方編號:",10,4,10,10),1,2,1,1);
    addComponentF(fd1,frs1,"marrychurchno",new FormClass3("婚配教堂:",8,4,8,10),0,3,1,1);
    addComponentF(fd1,frs1,"marrydate",new FormClass3("婚配日期:",8,2,8,6),0,4,1,1);
    addComponentF(fd1,frs1,"marryfather",new FormClass3("婚配神父:",8,2,8,10),0,5,1,1);
    addComponentF(fd1,frs1,"marrybakername1",new FormClass3("婚配證人:",10,2,10),0,6,1,1);
    addComponentF(fd1,frs1,"marrybakername2",new FormClass3("婚配證人:",10,2,10),1,6,1,1);
    addComponentF(fd1,frs1,"remark",new FormClass3("婚配備註:",20,4,60),0,7,2,1);

    gbConstraints.fill= GridBagConstraints.NONE;
    ButlastM= new JButton("最未M");
    JPanel lastM=new JPanel();
    lastM.add(ButlastM);
    addComponent2(c1,lastM,0,8,1,1);
    ButlastM.addActionListener(this);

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
    // marryno is both the only condition and the sort key of frs1, so inqAction fills exactly this
    // field and the SQL built from frs1 selects by it.
    frs1.addCond(fd1.getFd("marryno") );
    frs1.addOrderBy(fd1.getFd("marryno")  );
    frs11= new FRecordSet("membf");
    Ffile fd11= new Fmembf("membf");
    // Each lookup record set selects a name column keyed by the code typed into a field's t
    // component and writes the name into that field's t1 component. frs11 serves membnof and frs21
    // serves membnom.
    frs11.add(fd11.getFd("membna").setField(mscrf1.getFc("membnof").t1));
    frs11.addCond(fd11.getFd("membno").setField(mscrf1.getFc("membnof").t));
    frs21= new FRecordSet("membf");
    Ffile fd21= new Fmembf("membf");
    frs21.add(fd21.getFd("membna").setField(mscrf1.getFc("membnom").t1));
    frs21.addCond(fd21.getFd("membno").setField(mscrf1.getFc("membnom").t));

    // The father and church lookups follow the same pattern against fatherf and churchf.
    frs31= new FRecordSet("fatherf");
     Ffile fd31= new Ffatherf("fatherf");
    frs31.add(fd31.getFd("fatherna").setField(mscrf1.getFc("marryfather").t1));
    frs31.addCond(fd31.getFd("fatherno").setField(mscrf1.getFc("marryfather").t));
    frs41= new FRecordSet("churchf");
    Ffile fd41= new Fchurchf("churchf");
    frs41.add(fd41.getFd("churchna").setField(mscrf1.getFc("marrychurchno").t1));
    frs41.addCond(fd41.getFd("churchno").setField(mscrf1.getFc("marrychurchno").t));
    // fr0 ties the marryno field to frs1 and progmove1, which inqAction also drives.
    fr0= new ChainFileData1Way(mscrf1.getFc("marryno").t,mscrf1.getFc("marryno").getLabel(),queryMarryno,frs1,progmove1);
    fr1= new ChainFileData2Way("i",mscrf1.getFc("membnof").t,mscrf1.getFc("membnof").getLabel(),queryMembno,frs11);
    fr2= new ChainFileData2Way("i",mscrf1.getFc("membnom").t,mscrf1.getFc("membnom").getLabel(),queryMembno,frs21);
    fr3= new ChainFileData2Way("i",mscrf1.getFc("marryfather").t,mscrf1.getFc("marryfather").getLabel(),queryFatherno,frs31);
    fr4= new ChainFileData2Way("i",mscrf1.getFc("marrychurchno").t,mscrf1.getFc("marrychurchno").getLabel(),queryChurchno,frs41);
    // The date chain gets a HelpDateLoc on this form and both the t and t1 components of
    // marrydate.
    chd2= new ChainDate2Way(mscrf1.getFc("marrydate").t,mscrf1.getFc("marrydate").getLabel(), new HelpDateLoc(this),mscrf1.getFc("marrydate").t,mscrf1.getFc("marrydate").t1,this);
    // The four lookup chains and the date chain are registered in mvp1.
    mvp1.add(fr1);
    mvp1.add(fr2);
    mvp1.add(fr3);
    mvp1.add(fr4);
    mvp1.add(chd2);

    actmsg.setText("新增");
    this.setVisible(true);
    this.pack();
    // Focus starts on the key field, since every save checks it.
    mscrf1.getFc("marryno").t.requestFocus();
  }
@Override
 public void actionPerformed(ActionEvent evt) {
   Object obj = evt.getSource();

    try {
   // Puts the largest stored marryno into the key field. In SQL, MAX over an empty table still
   // returns one row holding null, so the else branch runs only when no row comes back at all.
   if (obj == ButlastM ) {
     String sqla="select max(marryno) kk from marryf " ;
     con =  DBSingleton.getReConnect();
     stmt = con.createStatement();
     rs=stmt.executeQuery(sqla);
     boolean tt=rs.next();
     System.out.println(">"+tt);
     if (tt){
       mscrf1.getFc("marryno").setText(rs.getString("kk"));
     }else {
       mscrf1.getFc("marryno").setText("");
     }
   }
    }catch(Exception e) {
      if (obj == ButlastM ){
        txtaa1.append("M沒有資料");
      }
     System.out.println("|"+e.getMessage());
    }

  }

@Override
 public void focusGained(FocusEvent e) {
     Object obj = e.getSource();

 }

 public void itemStateChanged(ItemEvent e) {
   Object obj = e.getSource();

 }

 /**
  * The values are copied only if the dialog reports a result. Each returned value goes in order
  * into the condition fields of frs1, here only marryno; for example, a result of "M001" sets the
  * marryno field to M001 before progmove1.setMove runs.
  */
 protected void inqAction() {
     queryMarryno.showQuery();
    if ((queryMarryno).getResult()) {
        Iterator it1   = (queryMarryno).getResultValue().iterator();
        Iterator it2 = frs1.getCond().iterator();
        while (it1.hasNext() ) {
           ((Ffield)it2.next()).setText((String)it1.next());
        }
        progmove1.setMove();
    }
 }
 /**
  * Passes every row of the table, sorted by marryno, to the inherited prtTable.
  */
 protected void prtAction(){
 try
 {
   String sqla="select * from "+frsName+"  order by marryno";
   con =  DBSingleton.getReConnect();
   stmt = con.createStatement();
   rs=stmt.executeQuery(sqla);
   prtTable(rs);
 }
 catch(Exception e) {System.out.println("|"+e.getMessage());}
}
   /**
    * In add mode the blank check and the duplicate check both run, so both messages can be
    * appended. Change mode only requires that the key exists, and any other mode passes.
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
      if (mscrf1.getFc("marryno").getText().trim().equals("")){
        txtaa1.append("婚配編號.不得空白.");
        result=false;
      }
      if(isFindMarryno(mscrf1.getFc("marryno").getText())){
        txtaa1.append("婚配編號重複");
        result=false;
      }
    }
    if(mAction==2)
    {
      if(!isFindMarryno(mscrf1.getFc("marryno").getText()))
      {
         txtaa1.append("婚配編號不存在");
         result=false;
      }
    }
    System.out.println("mAction="+mAction);
    return(result);
   }

  /**
   * Returns true when at least one row has this marryno. Any database error returns false, which
   * lets the duplicate check pass in add mode but fails the existence check in change mode.
   */
  private boolean isFindMarryno(String a)
  {
    boolean result;
    String sqla="select * from "+frsName+"  where marryno =?";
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
   * The column name s1 is spliced into the statement text and only the value is bound, so s1 must
   * name a column of the table.
   */
  private boolean isFindMarryno(String s1,String a)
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
   * Builds a SELECT from the conditions of frs and, on a hit, copies the first row onto the
   * screen; otherwise it blanks the bound fields. Assigning b changes only the local parameter, so
   * the caller's ResultSet is untouched. It returns true only when a row was found.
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
   * Appends a newline first so that messages from one save start on their own line.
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
     * The INSERT takes the current screen values bound to frs1; any failure is printed and shown
     * with its message.
     */
    private void addRecord()
   {
     String a="";
     String b="";
     String sqla=new String("");
    try
    {
      sqla=mcode.getInsertSqlCode(frs1);
      con =  DBSingleton.getReConnect();
      stmt = con.createStatement();
      stmt.executeUpdate(sqla);
      txtaa1.append("\n新增存檔成功");
    }
    catch(Exception e) { System.out.println("|"+sqla+"|"+e.getMessage()); txtaa1.append("\n新增存檔失敗 "+e.getMessage());}
   }
   /**
    * The UPDATE is built outside the try, so an exception from the builder reaches the caller
    * instead of being reported in txtaa1.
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
   * Constructing the form is enough, because setGUI makes it visible.
   */
  public static void main(String[] args) {
        new Ekk1004();
    }


}
