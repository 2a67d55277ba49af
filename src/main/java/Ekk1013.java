/*
 * Swing maintenance form for the orgf table, keyed by orgno with an orgna description, built on
 * BaseForm161 and its shared connection, statement, result-set and message-area fields. The
 * constructor connects, resets edit buffers and creates the query dialog, record set and Forgf
 * field definitions. setGUI then lays out both fields, a message area and a status bar, and makes
 * orgno the lookup condition and sort key. saveAction validates the key with isValidEntry, then
 * inserts or updates depending on mAction. inqAction and isChainFileData pull rows onto the
 * screen, and prtAction prints the table.
 */
import ass.DBSingleton;
import ass.Forgf;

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

public class Ekk1013 extends BaseForm161{
	TextArea query;
	Ffield r0;
	Ffield r1;;
	Ffield r2;;
	Ffield r3;;
	Ffield r4;;
	Ffield r5;;
	Ffield r6;
	Ffield r7;
	Ffield r8;
	Ffield r9;
	Ffield r10;
	Ffield r11;
	Ffield r12;
	Ffield r13;	
	Ffield r14;
	Ffield r15;
	Ffield r16;
	Ffield r17;
	Ffield r18;
	Ffield r19;
    Ffield r20;
    Ffield r21;
    Ffield r30;
    Ffield r31;
	ChainFileData1Way fr0;
	ChainFileData2Way fr1;
	ChainFileData2Way fr2;
	ChainFileData2Way fr3;
	ChainData1Way chd1;
	ChainData2Way chd2;
	ProgMove progMove1;
	FRecordSet frs11;
	FRecordSet frs12;
	FRecordSet frs21;
	Ffile fd1;
	Screen1 scr1;
    protected QueryFunction1 queryOrgno;
    protected QueryFunction1 querySalesno;
    protected QueryFunction1 queryAreano;	
	/**
	 * Table name shared by the hand-written queries, FRecordSet and Forgf, so all of them address
	 * the same table.
	 */
	String frsName = "orgf";

	String[] mclip = new String[50];

	
	int fieldNum = 50;

	FormClass3[] f = new FormClass3[fieldNum];
	
	JButton ButPubno;
	EditKeyReturn e1;
    EditKeyReturn e2;
	JPanel aa;
	JScrollPane scroll2;
	JLabel fmsg;
	JTextField jaa;    
	Font fn;
	String mpubno;
	int mKeyValue;
    private   Container container1;//視窗
    private   Container c1;
	public String mtit = "團體代碼維護"+this.getClass().getName();
	public Ekk1013(){
		String blank = "";
		setTitle(mtit);
		// Several database methods below fetch the connection again and create their own statement
		// instead of reusing this one.
		con = DBSingleton.getReConnect();
		try{
		    stmt = con.createStatement();
		}catch(Exception e){
    	    System.out.println("|" + e.getMessage());
		}
		// Add mode to start with. saveAction calls addRecord for 1 and chgRecord for 2.
		mAction =1;
		mtxtbuf = new Vector<String>();
		mcpybuf = new Vector<String>();
		mcanbuf = new Vector<String>();
		mcode = new BuildMySql();
		// Created before setGUI, which passes it to the chain lookup, and used again by inqAction.
		queryOrgno = new QueryFunctionOrgno(this);
		// frs1 and fd1 must both exist before setGUI binds fd1 columns into frs1.
		frs1 = new FRecordSet(frsName);
		fd1 = new Forgf(frsName);
		scr1 = new Screen1();
		setGUI();
	}	
	private void setGUI(){

		fn = new Font("新細明體", Font.PLAIN, 16);
		setFont(fn);
	    c1 = mcontainer1;
		actmsg = new JLabel("新增");
		JPanel jp1 = new JPanel();
		jp1.add(actmsg); 	
		addComponent2(c1,jp1,0,0,1,1);
		gbConstraints.anchor = GridBagConstraints.WEST;

		// Binds the orgno and orgna columns of fd1 to screen fields in frs1. mscrf1.getFc("orgno")
		// below finds the field by this column name.
		addComponentF(fd1,frs1,"orgno",new FormClass3("團體代碼:",8,1,8),0,1,1,1);
		addComponentF(fd1,frs1,"orgna",new FormClass3("團體說明:",20,5,20),0,2,1,1);		

		gbConstraints.fill = GridBagConstraints.NONE;
		// 訊息區文字方塊
		aa = new JPanel();
		txtaa1 = new JTextArea(2,2);
		txtaa1.setBackground(Color.yellow);
		// Not focusable, so keyboard focus stays on the input fields rather than the message area.
		txtaa1.setFocusable(false);
		scroll2 = new JScrollPane(txtaa1);
		// BOTH applies only to the message area and is reset right after, so the status bar is not
		// stretched.
		gbConstraints.fill = GridBagConstraints.BOTH;
		addComponent2(c1,scroll2,0,11,3,3);
		gbConstraints.fill = GridBagConstraints.NONE;
		//狀態
		statusBar1 = new StatusBar1();
		addComponent2(c1,statusBar1,0,17,3,1);
		
		// orgno is the condition added here and the sort order. inqAction fills this condition
		// list from query results.
		frs1.addCond(fd1.getFd("orgno"));
		frs1.addOrderBy(fd1.getFd("orgno"));
 		// Connects the orgno field and its label to queryOrgno, frs1 and progmove1 for key lookup.
 		fr0 = new ChainFileData1Way(mscrf1.getFc("orgno").t,mscrf1.getFc("orgno").getLabel(),queryOrgno,frs1,progmove1);
	
		actmsg.setText("新增");
		setVisible (true);
		// Packed after being shown, then focus goes to orgno so entry begins with the key.
		pack();
		mscrf1.getFc("orgno").t.requestFocus();
	}
	public void actionPerformed(ActionEvent e)   {
		Object obj = e.getSource();
	}
	public void focusGained(FocusEvent e){
		Object obj = e.getSource();
		

	}	
	public void itemStateChanged(ItemEvent e){
	    Object obj = e.getSource();
		
	}
	/**
	 * Shows the query dialog. If it reports a result, the values go into frs1's condition fields
	 * and progmove1 moves to that record.
	 */
	protected void inqAction(){
	    queryOrgno.showQuery();
		if(queryOrgno.getResult()){
			Iterator<String> i = queryOrgno.getResultValue().iterator();
			Iterator<Ffield> i1 = frs1.getCond().iterator();
			while(i.hasNext()) i1.next().setText(i.next());
			progmove1.setMove();
		}
	}	
	protected void prtAction(){
		try{
			// Selects every row sorted by orgno for the inherited prtTable. Failures are only
			// printed to the console.
			String sql = "select * from "+ frsName + "  order by orgno";			
			con = DBSingleton.getReConnect();
		    stmt = con.createStatement();	    
		    rs = stmt.executeQuery(sql);
		    prtTable(rs);
			}catch(Exception e){
				System.out.println("|" + e.getMessage());
			}	 
	}	
	/**
	 * In add mode (1) the typed orgno must not exist, in change mode (2) it must. For example,
	 * with G01 stored and mAction 2, entering G02 appends the not-found message and returns false,
	 * so nothing is saved. Any other mAction passes unchecked.
	 */
	protected boolean isValidEntry(){
		boolean tf=true;
		int len = 0;
		if (mAction == 1){
			String field = "";
			String str = "";
			String errStr = new String("");
			if(isFindOrgno(mscrf1.getFc("orgno").getText())){
				txtaa1.append("團體代碼重複");
				tf = false;
			}
		}
		if (mAction == 2){
			if(!isFindOrgno(mscrf1.getFc("orgno").getText())){
				txtaa1.append("團體代碼不存在");
				tf = false;
			}
		}

		System.out.println("mAction="+mAction);
	  	return tf;
	}
	/**
	 * True when a row with this orgno exists, with the value bound as a parameter. A query
	 * exception prints to the console and yields false, so an add passes validation and a change
	 * fails.
	 */
	private boolean isFindOrgno(String orgno){
		String sql = "select * from "+ frsName + "  where orgno =?"; 
		boolean tf = false ;
  		try {
     		con = DBSingleton.getReConnect();
     		PreparedStatement pstmt = con.prepareStatement(sql);
     		pstmt.setString(1, orgno);
	 		rs = pstmt.executeQuery();
			if(rs.next()) tf=true;
	 		else tf=false;
  		} catch (Exception ep) {
  			System.out.println("|b"+sql+"|" + ep.getMessage());
  		}	
 		return tf;		
	}
	/**
	 * Same check against a caller-named column. The name is concatenated into the SQL while the
	 * value is bound.
	 */
	private boolean isFindOrgno(String field,String value){
		String sql = "select * from "+ frsName + "  where " + field + " =?"; 
		boolean tf = false ;
  		try {
     		con = DBSingleton.getReConnect();
     		PreparedStatement pstmt = con.prepareStatement(sql);
     		pstmt.setString(1, value);
	 		rs = pstmt.executeQuery();
			if(rs.next()) tf=true;
	 		else tf=false;
  		} catch (Exception ep) {
  			System.out.println("|b"+sql+"|" + ep.getMessage());
  		}	
 		return tf;		
	}	
	/**
	 * Executes mcode's select for frs. On a hit, the row is moved to the screen and true is
	 * returned. On a miss, the fields are blanked and false is returned. An exception leaves the
	 * screen unchanged and returns false.
	 */
	protected boolean isChainFileData(ResultSet rs,FRecordSet frs){
		boolean tf = false;
		String sql = mcode.getSelectSqlCode(frs);
	 	System.out.println(sql);	
  		try {
		    con = DBSingleton.getReConnect();
			stmt = con.createStatement();
		 	ResultSet rs1 = stmt.executeQuery(sql);
		 	boolean mod = rs1.next();
		 	System.out.println(">"+mod);
		 	if(mod){
		 		mcode.moveSqlToScreen(rs1,frs);
		 		tf=true;	
		 	}else{
				mcode.moveBlankToScreen(rs1,frs);
		 		tf = false;
		 	}
  		} catch (Exception ep) {
  			System.out.println("|b"+sql+"|" + ep.getMessage());
  		}	
 		return tf;		   	
	}
	protected void saveAction(){
		// New line first so this save's messages start apart from earlier text.
		txtaa1.append("\n");

		if(isValidEntry()){
			if(mAction == 1)addRecord();
			else if(mAction == 2)chgRecord();
		}
	}
	/**
	 * Inserts frs1's screen values with mcode-generated SQL and reports success or the exception
	 * message in the message area.
	 */
	private void addRecord(){
		String sql = "";
		String sqlName = "";		
	    String sqlValue = new String("");
		sql = mcode.getInsertSqlCode(frs1);
		try {
	 		con = DBSingleton.getReConnect();
     		stmt = con.createStatement();
	 		stmt.executeUpdate(sql);
	 		txtaa1.append("\n新增存檔成功");
		} catch (Exception ep) {
	 			System.out.println("|"+sql+"|" + ep.getMessage());
	 			txtaa1.append("\n新增存檔失敗 " + ep.getMessage());
	 	}			
	}
	/**
	 * Updates the row from frs1 with mcode-generated SQL. It runs only after isValidEntry has
	 * confirmed the key exists.
	 */
	private void chgRecord(){
        String sql = mcode.getUpdateSqlCode(frs1);
		try {
		 	con = DBSingleton.getReConnect();
     		stmt = con.createStatement();
	 		stmt.executeUpdate(sql);
	 		txtaa1.append("\n修改存檔成功");
		} catch (  Exception ep) {
	 			System.out.println("|"+sql+"|" + ep.getMessage());
	 			txtaa1.append("\n修改存檔失敗 " + ep.getMessage());
		}			
	}		
    /**
     * The constructor shows the window through setGUI, so main only builds the form.
     */
    public static void main(String argv[]) { 
    	Ekk1013 frame = new Ekk1013();
    }	
}
