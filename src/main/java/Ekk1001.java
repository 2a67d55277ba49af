/*
 * Runs a Swing form for adding and changing member rows in the membf table. The constructor opens
 * a connection, creates the query helpers and the membf record set, then calls setGUI. setGUI lays
 * out the fields bound to membf columns and links each code field to a lookup table, so that its
 * name appears beside it. Saving validates by mAction (1 adds, 2 changes) and then runs an insert
 * or update that BuildMySql derives from frs1. Inquiry loads the chosen key into frs1's condition
 * field, and ProgMove1.setMove then refreshes the lookup names and snapshots the field texts into
 * mcanbuf.
 */
import ass.DBSingleton;
import ass.Fchurchf;
import ass.Ffamextf;
import ass.Fjobf;
import ass.Fmembf;
import ass.Fsexf;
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
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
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

public class Ekk1001 extends BaseForm161{
	private Container container1 ;
	private Container c1 ;
	TextArea query;
	Ffield ref0;
	Ffield ref1, ref2, ref3,ref4;
	Ffield ref5, ref6, ref7,ref8;
	Ffield ref9,ref10,ref11,ref12;
	Ffield ref13,ref14,ref15,ref16;
	Ffield ref17,ref18,ref19,ref20;
	Ffield ref21;
	Ffield ref30, ref31;

	ChainFileData1Way chainMembno ;
	ChainFileData2Way chainTypeno ;
	ChainFileData2Way chainSexno ;
	ChainFileData2Way chainChurchno ;
	ChainFileData2Way chainFamextno ;
	ChainFileData2Way chainJobno;
	ChainFileData2Way chainFatherbno ;
	ChainFileData2Way chainMonthbno ;
	
	ChainData1Way chainData1 ;
	ChainDate2Way chainBirthdate ;
	ProgMove progmove ;
	FRecordSet typeRecords ;
	FRecordSet spareRecords12 ;
	
	
	FRecordSet sexRecords ;
	FRecordSet churchRecords ;
	FRecordSet famextRecords ;
	FRecordSet jobRecords ;
	FRecordSet fatherRecords ;
	FRecordSet monthRecords ;
	
	Ffile fd1 ;
	FRecordSet spareRecords130 ,spareRecords131 ,spareRecords132 ;
	Ffile spareFile130 ,spareFile131 ,spareFile132 ;
	ChainFileData2Way spareChain130 ,spareChain131 ,spareChain132 ;
	Screen1 scr1 ;
	public String mtit ;
	protected QueryFunction1 queryMembno ;
	protected QueryFunction1 queryTypeno ;
	protected QueryFunction1 querySexno ;
	protected QueryFunction1 queryChurchno ;
	protected QueryFunction1 queryFamextno ;
	protected QueryFunction1 queryJobno ;
	protected QueryFunction1 queryFamilyno;
	
	/**
	 * The table name is used for the main record set and descriptor and in every SQL string below,
	 * so the descriptors and the raw queries always address the same table.
	 */
	String frsName="membf";
	String[] mclip = new String[50] ; 
	int fieldNum = 50;
	FormClass3[] formClasses = new FormClass3[fieldNum];
	JButton ButlastA ;
	JButton ButlastF ;
	EditKeyReturn e1, e2 ;
	JPanel aa;
	JScrollPane scroll2 ;
	
	JLabel fmsg;
	JTextField jaa;
	
	Font fn;
	String mpubno ;	
	
	int mKeyValue ; 
	
	/**
	 * Builds the form in add mode. A failure while creating the statement is only printed, and
	 * construction continues with stmt left unset.
	 */
	public Ekk1001() {
		String cmd = "";
		mtit="人員資料維護" + this.getClass().getName();
		setTitle(mtit);
		con = DBSingleton.getReConnect();
		try{
			stmt = con.createStatement();
		}
		catch(Exception e){
			System.out.println("|"+e.getMessage());
		}
		// Mode 1 is the add branch in isValidEntry and saveAction. It matches the "新增" label that
		// setGUI shows.
		mAction=1;
		
		mtxtbuf = new Vector<>() ;
		mcpybuf = new Vector<>() ;
		mcanbuf = new Vector<>() ;
		mcode = new BuildMySql() ;
		// The query helpers must exist before setGUI, because the chains built there take them as
		// constructor arguments.
		queryMembno = new QueryFunctionMembno(this);
		queryTypeno = new QueryFunctionTypeno(this);
		querySexno = new QueryFunctionSexno(this);
		queryChurchno = new QueryFunctionChurchno(this);
		queryFamextno = new QueryFunctionFamextno(this);	
		queryJobno = new QueryFunctionJobno(this);	
		queryFamilyno = new QueryFunctionFamilyno(this);		
		// frs1 and fd1 are both named "membf", so the descriptors taken from fd1 in setGUI
		// describe the same table that frs1 reads and writes.
		frs1  = new FRecordSet(frsName) ;
		fd1 = new Fmembf(frsName) ;
		scr1 = new Screen1() ;

		// Called last because it reads the query helpers, frs1 and fd1 created above.
		setGUI() ;		
	}

	private void setGUI() {
		fn = new Font("新細明體",Font.PLAIN,16);
		this.setFont(fn);
		
		c1=mcontainer1;
		
		
		actmsg = new JLabel("新增") ;
		JPanel pmd = new JPanel() ;
		pmd.add(actmsg);
		addComponent2(c1, pmd, 0, 0,1,1);  
				
                
		gbConstraints.anchor=GridBagConstraints.WEST ;
		// Each call binds one membf column to a labelled FormClass3 at grid column, row, width and
		// height. For example, caddr sits at column 1, row 7 and spans 2 columns, filling the rest
		// of that row. The getFc calls below find fields by these same column names.
		addComponentF(fd1, frs1,"membno",
				new FormClass3("信友編號:",10,1,12),0,1,1,1) ;
		addComponentF(fd1, frs1,"typeno",
				new FormClass3("成員分類:",1,5,1,10),1,1,1,1) ;
		addComponentF(fd1, frs1,"membna",
				new FormClass3("信友姓名:",10,5,10),2,1,1,1) ;
		addComponentF(fd1, frs1,"aborna",
				new FormClass3("原住民名:",15,5,20),0,2,1,1) ;
		addComponentF(fd1, frs1,"churchno",
				new FormClass3("所屬教堂:",10,5,12,10),1,2,1,1) ;
		addComponentF(fd1, frs1,"dieyn",
				new FormClass3(new JCheckBox("是否死亡:",false)),2,2,1,1) ;
		addComponentF(fd1, frs1,"idno",
				new FormClass3("身份證號:",10,5,10),0,3,1,1) ;
		addComponentF(fd1, frs1,"sexno",
				new FormClass3("性別＿＿:",1,4,2,2),1,3,1,1) ;
		addComponentF(fd1, frs1,"birthdate",
				new FormClass3("信友生日:",8,4,8,6),2,3,1,1) ;
		addComponentF(fd1, frs1,"fathername",
				new FormClass3("父親姓名:",10,2,8),0,4,1,1) ;
		addComponentF(fd1, frs1,"monthname",
				new FormClass3("母親姓名:",10,2,8),1,4,1,1) ;
		addComponentF(fd1, frs1,"marryname",
				new FormClass3("配偶姓名:",10,2,8),2,4,1,1) ;
		addComponentF(fd1, frs1,"fatherbno",
				new FormClass3("父親編號:",10,2,8,10),0,5,1,1) ;
		addComponentF(fd1, frs1,"monthbno",
				new FormClass3("母親編號:",10,2,8,10),1,5,1,1) ;
		addComponentF(fd1, frs1,"fax",
				new FormClass3("傳真電話:",10,4,15),2,5,1,1) ;
		addComponentF(fd1, frs1,"htel",
				new FormClass3("家裏電話:",10,4,15),0,6,1,1) ;
		addComponentF(fd1, frs1,"ptel",
				new FormClass3("家裏電話:",10,4,15),1,6,1,1) ;
		addComponentF(fd1, frs1,"mobil",
				new FormClass3("手機＿＿:",10,4,15),2,6,1,1) ;
		addComponentF(fd1, frs1,"czip",
				new FormClass3("現在郵遞:",5,2,5),0,7,1,1) ;
		addComponentF(fd1, frs1,"caddr",
				new FormClass3("現在地址:",40,2,60),1,7,2,1) ;
		addComponentF(fd1, frs1,"lzip",
				new FormClass3("永久郵遞:",5,2,5),0,8,1,1) ;
		addComponentF(fd1, frs1,"laddr",
				new FormClass3("永久地址:",40,2,60),1,8,2,1) ;
		addComponentF(fd1, frs1,"email",
				new FormClass3("Email   :",40,2,60),0,9,2,1) ;
		addComponentF(fd1, frs1,"familyno",
				new FormClass3("家庭編號:",10,2,12),0,10,1,1) ;
		addComponentF(fd1, frs1,"famextno",
				new FormClass3("家庭稱呼:",2,2,2,4),1,10,1,1) ;	
		addComponentF(fd1, frs1,"sysarea",
				new FormClass3("區域分類:",10,2,12),0,11,1,1) ;
		addComponentF(fd1, frs1,"jobno",
				new FormClass3("職業分類:",2,2,4,4),1,11,1,1) ;			
		addComponentF(fd1,frs1,"prtyn",
				new FormClass3(new JCheckBox("列印標簽:", false)),0,12,1,1) ;
		addComponentF(fd1,frs1,"mobyn",
				new FormClass3(new JCheckBox("手機簡訊:", false)),1,12,1,1) ;
		addComponentF(fd1,frs1,"milyn",
				new FormClass3(new JCheckBox("電子郵件:", false)),2,12,1,1) ;
		addComponentF(fd1, frs1,"remark",
				new FormClass3("說明備註:",40,2,60),0,13,2,1) ;
		// gbConstraints is one shared object, so the fill set here stays in effect for later
		// placements until it is reassigned. NONE keeps the button panel at its natural size.
		gbConstraints.fill = GridBagConstraints.NONE;
		
		ButlastA = new JButton("最未A");        	
       	ButlastF = new JButton("最未F");   
       	JPanel bl = new JPanel();
       	bl.add(ButlastA) ;
       	bl.add(ButlastF) ;
		addComponent2(c1, bl, 0,15,1,1);  
		
       	
       	// Both buttons report to actionPerformed, which tells them apart by event source.
       	ButlastA.addActionListener( this ) ;  
       	ButlastF.addActionListener( this ) ;   
       	    	
		aa = new JPanel() ;
			
		// txtaa1 is the message area that validation and save results are appended to. Making it
		// non-focusable keeps tab traversal among the input fields.
		txtaa1 = new JTextArea(2,2);
		txtaa1.setBackground(Color.yellow);
		txtaa1.setFocusable(false);
		scroll2 = new JScrollPane(txtaa1);
		
		// BOTH lets the message area's scroll pane stretch over its 3x3 cell block. The fill is
		// reset to NONE right after, so the status bar keeps its own size.
		gbConstraints.fill = GridBagConstraints.BOTH;
		addComponent2(c1, scroll2, 0, 16,3,3);
						
		gbConstraints.fill = GridBagConstraints.NONE;

		statusBar1 = new StatusBar1() ;
		addComponent2(c1, statusBar1, 0, 19,3,1);  
		
		// Collects the t1 companion fields of the looked-up codes and of the birthdate, which the
		// lookups below write into.
		mclsbuf.add(mscrf1.getFc("typeno").t1);
		mclsbuf.add(mscrf1.getFc("sexno").t1);
		mclsbuf.add(mscrf1.getFc("churchno").t1); 
		mclsbuf.add(mscrf1.getFc("famextno").t1); 
		mclsbuf.add(mscrf1.getFc("jobno").t1); 
		mclsbuf.add(mscrf1.getFc("birthdate").t1); 
		
		mclsbuf.add(mscrf1.getFc("fatherbno").t1); 
		mclsbuf.add(mscrf1.getFc("monthbno").t1); 		

		
		// membno is both the only condition and the sort key of frs1, so it acts as the record
		// key. inqAction fills this condition field from the query result.
		frs1.addCond(fd1.getFd("membno"));
		frs1.addOrderBy(fd1.getFd("membno"));
		
		// Each lookup set binds the lookup table's name column to the form's t1 field and its key
		// column to the entered code field t. For example, a typeno typed into t is matched
		// against typef.typeno, and the matching typena goes into t1.
		typeRecords = new FRecordSet("typef");
		Ffile typeFile = new Ftypef("typef");
		typeRecords.add(typeFile.getFd("typena").setField(mscrf1.getFc("typeno").t1));
		typeRecords.addCond(typeFile.getFd("typeno").setField(mscrf1.getFc("typeno").t));
		sexRecords = new FRecordSet("sexf");
		Ffile sexFile = new Fsexf("sexf");
		sexRecords.add(sexFile.getFd("sexna").setField(mscrf1.getFc("sexno").t1));		
		sexRecords.addCond(sexFile.getFd("sexno").setField(mscrf1.getFc("sexno").t));

		churchRecords = new FRecordSet("churchf");
		Ffile churchFile = new Fchurchf("churchf");
		churchRecords.add(churchFile.getFd("churchna").setField(mscrf1.getFc("churchno").t1));		
		churchRecords.addCond(churchFile.getFd("churchno").setField(mscrf1.getFc("churchno").t));
		
		famextRecords = new FRecordSet("famextf");
		Ffile famextFile = new Ffamextf("famextf");
		famextRecords.add(famextFile.getFd("famextna").setField(mscrf1.getFc("famextno").t1));		
		famextRecords.addCond(famextFile.getFd("famextno").setField(mscrf1.getFc("famextno").t));

		jobRecords = new FRecordSet("jobf");
		Ffile jobFile = new Fjobf("jobf");
		jobRecords.add(jobFile.getFd("jobna").setField(mscrf1.getFc("jobno").t1));	
		jobRecords.addCond(jobFile.getFd("jobno").setField(mscrf1.getFc("jobno").t));
		
		// The father and mother lookups reuse membf itself. The number entered in fatherbno or
		// monthbno is matched against membno, and that member's membna is shown in t1.
		fatherRecords = new FRecordSet("membf");
		Ffile fatherFile = new Fmembf("membf");
		fatherRecords.add(fatherFile.getFd("membna").setField(mscrf1.getFc("fatherbno").t1));	
		fatherRecords.addCond(fatherFile.getFd("membno").setField(mscrf1.getFc("fatherbno").t));
		
		monthRecords = new FRecordSet("membf");
		Ffile monthFile = new Fmembf("membf");
		monthRecords.add(monthFile.getFd("membna").setField(mscrf1.getFc("monthbno").t1));	
		monthRecords.addCond(monthFile.getFd("membno").setField(mscrf1.getFc("monthbno").t));
		
		
		
		// Passed to chainMembno so that, once a membno is resolved against frs1, setMove refreshes
		// the dependent lookup names.
		progmove = new ProgMove1() ;		


		// Only the membno chain works over frs1 itself. The other chains are two-way chains in
		// mode "i" over a lookup set.
		chainMembno  = new ChainFileData1Way(mscrf1.getFc("membno").t,
				mscrf1.getFc("membno").getLabel(),
				queryMembno, frs1, progmove)		; 
		chainTypeno = new ChainFileData2Way("i",mscrf1.getFc("typeno").t,
				mscrf1.getFc("typeno").getLabel(),
				queryTypeno, typeRecords)	; 
		chainSexno = new ChainFileData2Way("i",mscrf1.getFc("sexno").t,
				mscrf1.getFc("sexno").getLabel(),
				querySexno, sexRecords)	;
		chainChurchno = new ChainFileData2Way("i",mscrf1.getFc("churchno").t,
				mscrf1.getFc("churchno").getLabel(),
				queryChurchno, churchRecords)	;
		chainFamextno = new ChainFileData2Way("i",mscrf1.getFc("famextno").t,
				mscrf1.getFc("famextno").getLabel(),
				queryFamextno, famextRecords)	;
		chainJobno = new ChainFileData2Way("i",mscrf1.getFc("jobno").t,
				mscrf1.getFc("jobno").getLabel(),
				queryJobno, jobRecords)	;
		
		// The father and mother chains use queryMembno because their values are member numbers
		// from the same table.
		chainFatherbno = new ChainFileData2Way("i",mscrf1.getFc("fatherbno").t,
				mscrf1.getFc("fatherbno").getLabel(),
				queryMembno, fatherRecords)	;
		chainMonthbno = new ChainFileData2Way("i",mscrf1.getFc("monthbno").t,
				mscrf1.getFc("monthbno").getLabel(),
				queryMembno, monthRecords)	;
				
		
		// The birthdate chain takes a HelpDateLoc built on this form and is given both the date
		// field and its t1 companion.
		chainBirthdate = new ChainDate2Way(mscrf1.getFc("birthdate").t,
				mscrf1.getFc("birthdate").getLabel(),
				new HelpDateLoc(this), mscrf1.getFc("birthdate").t,
				mscrf1.getFc("birthdate").t1,this); 		
		
			
		// Every chain except chainMembno is registered in mvp1, so the mvp1.allmove() call in
		// setMove processes all of them.
		mvp1.add(chainTypeno);
		mvp1.add(chainSexno);
		mvp1.add(chainChurchno);
		mvp1.add(chainFamextno);
		mvp1.add(chainJobno);
		mvp1.add(chainFatherbno);
		mvp1.add(chainMonthbno);
		mvp1.add(chainBirthdate);

		actmsg.setText("新增");
		setVisible(true);
		pack() ;
		// Focus starts on membno because it is the key that validation and lookup depend on.
		mscrf1.getFc("membno").t.requestFocus() ;
		
	} //---------------------------------setGUI		
	
	private void addComponent5(Container c, JComponent component,
			int gridx, int gridy, int width, int height) {
		gbConstraints.gridx = gridx;
		gbConstraints.gridy = gridy;
		gbConstraints.gridwidth = width;
		gbConstraints.gridheight = height;
		gbLayout.setConstraints(component, gbConstraints);
		mtxtbuf.add(((FormClass3) component).t1) ;
		c.add(component);
	}
	
	/**
	 * Refreshes the screen after a record is loaded. It runs the five code-table chains
	 * explicitly, then mvp1.allmove() over all registered chains, then records the current field
	 * texts.
	 */
	class ProgMove1 implements ProgMove {
		int tagindex;
		JTextField t,t1 ;
		JLabel lbl2 ;
		EditKeyReturn e1 ;

		public void setMove() {	
			chainTypeno.exeChainFileData() ;
			chainSexno.exeChainFileData() ;
			chainChurchno.exeChainFileData() ;
			chainFamextno.exeChainFileData() ;
			chainJobno.exeChainFileData() ;
			mvp1.allmove() ;
			
			System.out.println("setMove>");
			// Cleared first so that mcanbuf holds exactly one text per entry of mtxtbuf, in the
			// same order, rather than accumulating across moves.
			mcanbuf.clear();
			for (Iterator p =mtxtbuf.iterator(); p.hasNext(); ){	
				JTextField t = (JTextField) p.next();
				mcanbuf.add(t.getText());
			}				
		}
	}	

	/**
	 * Each button reads the highest stored value of one column using a descending sort with limit
	 * 1. For example, if membf holds membno A001 and A005, ButlastA puts A005 into the membno
	 * field. An empty table leaves the field unchanged.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object arg =ae.getSource();
		try {
			if (arg==ButlastA){
				String sq = "select membno from membf order by membno desc limit 1";
				con = DBSingleton.getReConnect();
				stmt = con.createStatement();
				rs = stmt.executeQuery(sq) ;	
				boolean hasData = rs.next() ;
				System.out.println(">"+hasData) ;	
				
				if (hasData){
					mscrf1.getFc("membno").setText(rs.getString("membno")) ;
				}   				
			}	
			if (arg==ButlastF){
				String sq = "select familyno from membf order by familyno desc limit 1";
				con = DBSingleton.getReConnect();
				stmt = con.createStatement();
				rs = stmt.executeQuery(sq) ;	
				boolean hasData = rs.next() ;
				System.out.println(">"+hasData) ;	
				
				if (hasData){
					mscrf1.getFc("familyno").setText(rs.getString("familyno")) ;
				}   				
			}	
			

			
		} // try
		catch(Exception e){
			// Reached only when the query throws, not when it returns no rows. An empty result
			// simply skips the setText above.
			if (arg==ButlastA) txtaa1.append("A沒有資料");
			if (arg==ButlastF) txtaa1.append("F沒有資料");
			System.out.println("|"+e.getMessage());
			
		} // catch
	} //-------------------------------------------------	
	
	public void focusGained (FocusEvent fe){
		Object arg = fe.getSource();
		
	}
	
	
	public void itemStateChanged(ItemEvent ie) {   // 本例未使用
		Object arg = ie.getSource() ;
			
	}
	/**
	 * Shows the membno query dialog. If a result was chosen, it copies the result values into
	 * frs1's condition fields in order. The loop is driven by the result iterator, so the result
	 * must not hold more values than frs1 has condition fields (one, membno); otherwise p1.next()
	 * throws.
	 */
	protected void inqAction(){
		queryMembno.showQuery();
		if (queryMembno.getResult()){
			Iterator p=queryMembno.getResultValue().iterator();
			Iterator p1=frs1.getCond().iterator();
			while (p.hasNext()){
				Ffield f = (Ffield)p1.next();
				f.setText((String)p.next());
			}
			// Called on progmove1 to refresh the lookup names and text snapshot for the loaded
			// key.
			progmove1.setMove();
			
		}
	}
	
	/**
	 * Reads every membf row in membno order and hands the result set to prtTable. Errors are only
	 * printed.
	 */
	protected void prtAction(){
		try{
			String sq = "select * from "+frsName+"  order by membno";
			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sq) ;
			prtTable(rs);
		}
		catch(Exception e){
			System.out.println("|"+e.getMessage());
		}
	}
	

	/**
	 * In add mode, membno must be non-blank and must not already exist. Both checks always run, so
	 * a blank key can append two messages. In change mode, membno must exist. Any other mAction
	 * value returns true.
	 */
	protected boolean isValidEntry() {
		boolean valid=true;
		int index=0;

		if (mAction==1){
			String orderNo="";
			String orderNo5="";
			String refficnCode="";
			String qq1 = new String("");
			if (mscrf1.getFc("membno").getText().trim().equals(""))
			{	
				txtaa1.append("信友代碼`.不得空白.");
				valid=false;
			}	
			// Adding A001 when a row with membno A001 is stored appends "信友代碼重複" and makes the
			// entry invalid.
			if (isFindMembno(mscrf1.getFc("membno").getText())) //檢查是否ID相同
			{
				txtaa1.append("信友代碼重複");
				valid=false;
			}		
			
		} //mAction

		if (mAction==2){
			if ( !isFindMembno(mscrf1.getFc("membno").getText()) )
			{	
				txtaa1.append("信友代碼不存在");
				valid=false;
			}
		}		
		System.out.println("mAction="+mAction) ;
		return valid;
	}
	
	
	/**
	 * Uses a parameterized query and returns true when at least one row matches. An exception
	 * leaves isFind false, so a failed lookup reads the same as "not found".
	 */
	private boolean isFindMembno(String no) {
		boolean isFind=false;
		String sq = "select * from "+frsName+"  where membno =?" ;
		try{
			con = DBSingleton.getReConnect();
			PreparedStatement ps = con.prepareStatement(sq);
			ps.setString(1, no);
			rs = ps.executeQuery() ;
			if (rs.next()){
				isFind=true;
			}
			else
				isFind=false;
		}
		catch(Exception e){
			System.out.println("|b"+sq+"|"+e.getMessage());
		}
		return isFind;
	}
/**
 * Works like the one-argument version, but compares the column named by fname instead of membno.
 */
private boolean isFindMembno(String fname,String fno) {
		boolean isFind=false;
		String sq = "select * from "+frsName+"  where "+fname+" =?" ;
		try{
			con = DBSingleton.getReConnect();
			PreparedStatement ps = con.prepareStatement(sq);
			ps.setString(1, fno);
			rs = ps.executeQuery() ;
			if (rs.next()){
				isFind=true;
			}
			else
				isFind=false;
		}
		catch(Exception e){
			System.out.println("|b"+sq+"|"+e.getMessage());
		}
		return isFind;
	}	
	
	
	/**
	 * The leading newline separates each save attempt's messages. Nothing is written unless
	 * isValidEntry passes, and mAction values other than 1 and 2 write nothing.
	 */
	protected void saveAction(){
		txtaa1.append("\n");
	   if ( isValidEntry() )  {  //檢查資料, check values
		if ( mAction==1)    //	新增
		  {
		   addRecord();
		  }
		else if (mAction==2){	//	修改
		   chgRecord();
		}
	   }
	}
	
	
	/**
	 * The insert statement is generated from frs1's bound fields by getInsertSqlCode. A failure
	 * prints the SQL and appends the exception text to the message area.
	 */
	private void addRecord() {
		String cond="";
		String qr="";
		
		String fm=new String("");
		qr=mcode.getInsertSqlCode(frs1);
		
		try{
			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			
			int c = stmt.executeUpdate(qr) ;
			
			txtaa1.append("\n新增存檔成功 ");
		}
		catch(Exception e){
			System.out.println("|"+qr+"|"+e.getMessage());
			txtaa1.append("\n新增存檔失敗 "+e.getMessage());
		}


	}

		

	/**
	 * The update statement comes from getUpdateSqlCode on frs1, whose condition is membno. Success
	 * and failure are reported in the message area the same way as in addRecord.
	 */
	private void chgRecord() {
		String qr;

		qr=mcode.getUpdateSqlCode(frs1);
		
		
		try{
			
			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			int c = stmt.executeUpdate(qr) ;
			
			txtaa1.append("\n修改存檔成功 ");
		}
		
		catch(Exception e){
			System.out.println("|"+qr+"|"+e.getMessage());
			txtaa1.append("\n修改存檔失敗 "+e.getMessage());
		}
	}
	
	/**
	 * The constructor shows the form itself, so main only needs to create it.
	 */
	public static void main(String[] args) {
		new Ekk1001() ;
	
	}
	
	
} //=======================================================class
