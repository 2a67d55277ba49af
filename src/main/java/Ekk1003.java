/*
 * A Swing form for creating and editing rows of the conff table, whose entry fields are each bound
 * to a column through the record set frs1. Member, church and priest numbers are looked up through
 * chain objects that fill the matching name fields from membf, churchf and fatherf. The date field
 * gets its own date chain. Saving validates the key against the database, then runs SQL generated
 * from frs1: an insert when mAction is 1, an update when it is 2. The methods share the inherited
 * con, stmt and rs fields, and each database call re-fetches the connection before using them.
 */
import ass.DBSingleton;
import ass.Fchurchf;
import ass.Fconff;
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

/**
 * The inherited fields mscrf1, frs1, mvp1, progmove1, txtaa1, con, stmt and rs are the shared
 * state that every method below reads or replaces.
 */
public class Ekk1003 extends BaseForm161 {

	TextArea query;

	Ffield field0 ;
	Ffield field1 ;
	Ffield field2 ;
	Ffield field3 ;
	Ffield field4 ;
	Ffield field5 ;
	Ffield field6 ;
	Ffield field7 ;
	Ffield field8 ;
	Ffield field9 ;
	Ffield field10 ;
	Ffield field11 ;
	Ffield field12 ;
	Ffield field13 ;
	Ffield field14 ;
	Ffield field15 ;
	Ffield field16 ;
	Ffield field17 ;
	Ffield field18 ;
	Ffield field19 ;
	Ffield field20 ;
	Ffield field21 ;

	Ffield field30 ;
	Ffield field31 ;
	ChainFileData1Way confChain;
	ChainFileData2Way membChain;
	ChainFileData2Way chainFile2;
	ChainFileData2Way chainFile3;
	ChainFileData2Way churchChain;
	ChainFileData2Way fatherChain;

	ChainData1Way chainData1;

	ChainDate2Way confDateChain;
	ProgMove progMove1;
	FRecordSet frs11;
	FRecordSet frs12;
	FRecordSet frs21;
	FRecordSet frs31;
	FRecordSet frs41;
	FRecordSet frs51;
	Ffile confFile;
	Screen1 scr1;
	protected QueryFunction1 queryConfno,queryMembno,queryChurchno,queryFatherno;

	String frsName = "conff";
	String mclip[] = new String[50];
	int fieldNum = 50;
	FormClass3 f[] = new FormClass3[fieldNum];
	JButton ButlastC,ButPubno;
	EditKeyReturn keyReturn1,keyReturn2;
	JPanel aaPanel;
	JScrollPane scroll2;
	JLabel fmsg;
	JTextField jaa;
	Font fn;
	String mpubno;
	int mKeyValue;
	private Container container1, c1;

	/**
	 * The title joins fixed text with the runtime class name, so a subclass would show its own
	 * name.
	 */
	public String mtit = "堅振作業" + this.getClass().getName();

	public Ekk1003() {
		String str = "";

		this.setTitle(mtit);
		con = DBSingleton.getReConnect();
		// If creating the statement fails, the error is only printed and construction continues;
		// later methods create their own statements anyway.
		try {
			stmt = con.createStatement();

		} catch (Exception e) {

			System.out.println("|" + e.getMessage());
		}
		// 1がadd 2がedit
		mAction = 1;
		mtxtbuf = new Vector();
		mcpybuf = new Vector();
		mcanbuf = new Vector();
		mcode = new BuildMySql();
		// The query functions must exist before setGUI runs, because setGUI hands them to the
		// chain objects.
		queryConfno =  new QueryFunctionConfno( this);
		queryMembno =  new QueryFunctionMembno( this);
		queryChurchno =  new QueryFunctionChurchno( this);
		queryFatherno =  new QueryFunctionFatherno( this);

		// frs1 and confFile are created before setGUI because each addComponentF call binds a
		// screen field to a column of confFile inside frs1.
		frs1 = new FRecordSet("conff");
		confFile = new Fconff("conff");
		scr1 = new Screen1();

		this.setGUI();
	}

	private void setGUI() {

		fn = new Font("新細明體", Font.PLAIN, 16);
		this.setFont(fn);

		c1 = mcontainer1;
		actmsg = new JLabel("新增");
		JPanel p1 = new JPanel();
		p1.add(actmsg);
		addComponent2(c1, p1, 0, 0, 1, 1);

		// The WEST anchor stays in force for every following addComponentF call until it is
		// changed.
		this.gbConstraints.anchor = GridBagConstraints.WEST;
		this.addComponentF(confFile, frs1, "confno",
				new FormClass3("堅振編號:", 10, 1, 16), 0, 1, 1, 1);
		this.addComponentF(confFile, frs1, "membno",
				new FormClass3("教友編號:", 10, 4, 12, 10), 0, 2, 1, 1);
		this.addComponentF(confFile, frs1, "confname",
				new FormClass3("堅振聖名:", 10, 5, 10, 10), 0, 3, 1, 1);
		this.addComponentF(confFile, frs1, "churchno",
				new FormClass3("堅振教堂:", 8, 4, 8, 10), 0, 4, 1, 1);
		this.addComponentF(confFile, frs1, "confdate",
				new FormClass3("堅振日期:", 8, 2, 8, 6), 0, 5, 1, 1);
		this.addComponentF(confFile, frs1, "conffather",
				new FormClass3("付洗神父:", 10, 2, 10, 10), 0, 6, 1, 1);
		this.addComponentF(confFile, frs1, "conffaname",
				new FormClass3("代父姓名:", 10, 2, 8), 0, 7, 1, 1);
		this.addComponentF(confFile, frs1, "confmoname",
				new FormClass3("代母姓名:", 10, 4, 10), 1, 7, 1, 1);
		this.addComponentF(confFile, frs1, "remark",
				new FormClass3("堅振備註:", 20, 4, 60), 0, 8, 2, 1);
		this.gbConstraints.fill = GridBagConstraints.NONE ;

		ButlastC = new JButton("最未C");
		JPanel pp1 = new JPanel();
		pp1.add(ButlastC);
		this.addComponent2(c1, pp1, 0, 9, 1, 1);
		ButlastC.addActionListener(this);

		aaPanel = new JPanel();
		txtaa1 = new JTextArea(2, 2);
		txtaa1.setBackground(Color.yellow);
		txtaa1.setFocusable(false);
		scroll2 = new JScrollPane(txtaa1);
		// BOTH applies only to the message scroll pane and is reset right after, so later
		// components do not stretch.
		this.gbConstraints.fill = GridBagConstraints.BOTH ;
		this.addComponent2(c1, scroll2, 0, 11, 3, 3);
		this.gbConstraints.fill = GridBagConstraints.NONE ;

		statusBar1 = new StatusBar1();
		this.addComponent2(c1, statusBar1, 0, 17, 3, 1);
		// confno is both the lookup condition and the sort order of frs1, making it the key used
		// for loading, duplicate checks and updates.
		frs1.addCond(confFile.getFd("confno"));
		frs1.addOrderBy(confFile.getFd("confno"));
		frs11 = new FRecordSet("membf");
		Ffile membf11=new Fmembf("membf");
	 	// The name column is written to the member field's t1 part, while the condition reads the
	 	// typed number from t. Entering a member number therefore displays that member's name
	 	// beside it.
	 	frs11.add(membf11.getFd("membna").setField(this.mscrf1.getFc("membno").t1));
		frs11.addCond(membf11.getFd("membno").setField(this.mscrf1.getFc("membno").t));

		frs41 = new FRecordSet("churchf");
		Ffile churchf11=new Fchurchf("churchf");
		frs41.add(churchf11.getFd("churchna").setField(this.mscrf1.getFc("churchno").t1));
		frs41.addCond(churchf11.getFd("churchno").setField(this.mscrf1.getFc("churchno").t));

		frs51 = new FRecordSet("fatherf");
		Ffile fatherf11=new Ffatherf("fateherf");
		frs51.add(fatherf11.getFd("fatherna").setField(this.mscrf1.getFc("conffather").t1));
		frs51.addCond(fatherf11.getFd("fatherno").setField(this.mscrf1.getFc("conffather").t));


		// The confno chain is one-way and receives progmove1, which inqAction later uses to load
		// the record. It is not added to mvp1, unlike the lookup chains below.
		this.confChain=new ChainFileData1Way(this.mscrf1.getFc("confno").t,this.mscrf1.getFc("confno").getLabel(),queryConfno,frs1,progmove1);

		this.membChain=new ChainFileData2Way("i",mscrf1.getFc("membno").t,mscrf1.getFc("membno").getLabel(),this.queryMembno,frs11);
		this.churchChain=new ChainFileData2Way("i",mscrf1.getFc("churchno").t,mscrf1.getFc("churchno").getLabel(),this.queryChurchno,frs41);

		this.fatherChain=new ChainFileData2Way("i",mscrf1.getFc("conffather").t,mscrf1.getFc("conffather").getLabel(),this.queryFatherno,frs51);

		// 日期
		confDateChain=new ChainDate2Way(mscrf1.getFc("confdate").t,mscrf1.getFc("confdate").getLabel(),new HelpDateLoc(this),
				mscrf1.getFc("confdate").t,mscrf1.getFc("confdate").t1,this);

		this.mvp1.add(this.membChain);
		this.mvp1.add(this.churchChain);
		this.mvp1.add(this.fatherChain);
		this.mvp1.add(confDateChain);

		// pack runs after setVisible, and focus goes to confno so entry starts at the key.
		actmsg.setText("新增");
		this.setVisible(true);
		this.pack();
		mscrf1.getFc("confno").t.requestFocus();
	}

	public void actionPerformed(ActionEvent e) {
		Object dk = null;
		dk = e.getSource();

		try {
			if (dk == ButlastC) {
				// An aggregate with no GROUP BY returns exactly one row even on an empty table. In
				// that case rs.next is true and getString yields null, so the else branch covers
				// only an empty cursor.
				String cc = "select max(confno) kk from conff ";
				con = DBSingleton.getReConnect();
				stmt = con.createStatement();
				rs = stmt.executeQuery(cc);
				boolean bb = rs.next();
				System.out.println(">" + bb);
				if (bb) {
					this.mscrf1.getFc("confno").setText(rs.getString("kk"));
				} else {
					this.mscrf1.getFc("confno").setText("");
				}

			}
		} catch (Exception ex) {
			// Any SQL or connection failure after pressing the button ends here, and the message
			// is appended to the yellow message area.
			if (dk == ButlastC) {
				this.txtaa1.append("C沒有資料");
			}
			System.out.println("|" + ex.getMessage());
		}
	}

	public void focusGained(FocusEvent e) {
		Object dk = e.getSource();
	}

	public void itemStateChanged(ItemEvent ie) {
		Object dk = ie.getSource();

	}

	/**
	 * If the query dialog returns a choice, its values are paired by position with frs1's
	 * condition fields; here there is one field, confno. Returning more values than there are
	 * condition fields would make it2.next throw. setMove then loads the record for the filled
	 * key.
	 */
	protected void inqAction() {

		this.queryConfno.showQuery();
		if (queryConfno.getResult()) {
			Iterator it = queryConfno.getResultValue().iterator();
			Iterator it2=this.frs1.getCond().iterator();
			while (it.hasNext()) {
				((Ffield)it2.next()).setText((String) it.next());
			}
			this.progmove1.setMove();
		}

	}

	protected void prtAction() {

		String ss1;

		try {
			// Every conff row is sent to prtTable ordered by confno; failures are only printed to
			// the console.
			ss1 = "select * from " + frsName + "  order by confno";
			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			rs = stmt.executeQuery(ss1);
			prtTable(rs);
		} catch (Exception ex) {
			System.out.println("|" + ex.getMessage());
			;
		}

	}

	/**
	 * The two add-mode checks run independently, so a blank confno still triggers a lookup. For
	 * example, in mode 1 with an existing key such as "A1", the duplicate message is appended and
	 * false is returned. A mode other than 1 or 2 returns true.
	 */
	protected boolean isValidEntry() {
		boolean bb = true;
		int ii = 0;
		if (this.mAction == 1) {
			String prdt = "";
			String range = "";
			String mdl = "";
			String str2 = new String("");

			if (this.mscrf1.getFc("confno").getText().trim().equals("")) {
				txtaa1.append("堅振編號.不得空白.");
				bb = false;
			}
			if (this.isFindConfno(this.mscrf1.getFc("confno").getText()
					)) {
				txtaa1.append("堅振編號重複");
				bb = false;
			}
		}

		// 修正のとき
		if (this.mAction == 2) {
			if (!this.isFindConfno((this.mscrf1
					.getFc("confno").getText()))) {
				txtaa1.append("堅振編號不存在");
				bb = false;
			}
		}
		System.out.println("mAction=" + this.mAction);

		return bb;
	}

	/**
	 * Only the key value is bound as a parameter. When the query throws, false is returned: in add
	 * mode that passes the duplicate check, and in edit mode it reports the key as missing.
	 */
	private boolean isFindConfno(String pk) {
		String ss = "select * from " + frsName + "  where confno =?";
		boolean bb = false;
		try {
			con = DBSingleton.getReConnect();
			PreparedStatement ps = con.prepareStatement(ss);
			ps.setString(1, pk);
			rs = ps.executeQuery();
			if (rs.next()) {
				bb = true;
			} else {
				bb = false;
			}

		} catch (Exception ex) {
			System.out.println("|b" + ss + "|" + ex.getMessage());
			;
		}

		return bb;
	}

	/**
	 * The column name is joined into the SQL text, while the value is bound as a parameter.
	 * Otherwise it behaves like the single-argument version.
	 */
	private boolean isFindConfno(String col, String pk) {
		String ss = "select * from " + frsName + "  where " + col + " =?";
		boolean bb = false;
		try {
			con = DBSingleton.getReConnect();
			PreparedStatement ps = con.prepareStatement(ss);
			ps.setString(1, pk);
			rs = ps.executeQuery();
			if (rs.next()) {
				bb = true;
			} else {
				bb = false;
			}

		} catch (Exception ex) {
			System.out.println("|b" + ss + "|" + ex.getMessage());
			;
		}

		return bb;
	}
	/*
	 * ChainFile 2用
	 */
	protected boolean isChainFileData(ResultSet rs1, FRecordSet frs1) {

		boolean bb = false;

		// Reassigning rs1 does not change the caller's ResultSet, so the outcome reaches the
		// caller only through the return value and the screen fields. A hit copies the row into
		// the screen, a miss blanks them, and an exception returns false without touching the
		// screen.
		String ss = this.mcode.getSelectSqlCode(frs1);
		System.out.println(ss);
		try {
			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			rs1 = stmt.executeQuery(ss);
			bb = rs1.next();
			System.out.println(">" + bb);
			if (bb) {
				mcode.moveSqlToScreen(rs1, frs1);
				bb = true;
			} else {
				mcode.moveBlankToScreen(rs1, frs1);
				bb = false;
			}

		} catch (Exception ex) {
			System.out.println("|b" + ss + "|" + ex.getMessage());
			;
		}
		return bb;
	}

	protected void saveAction() {
		// The newline separates this save's messages from earlier ones, because validation appends
		// its errors before any save result.
		txtaa1.append("\n");
		if (isValidEntry()) {
			// new
			if (this.mAction == 1) {
				this.addRecord();
			} else if (this.mAction == 2) {
				this.chgRecord();

			}
		}
	}

	private void addRecord() {

		String range = "";
		String mdl = "";
		String s9 = new String("");

		try {
			// The insert text is built from the current values of the fields bound in frs1.
			// Success or the database's error message is appended for the user.
			s9 = mcode.getInsertSqlCode(this.frs1);

			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			stmt.executeUpdate(s9);
			txtaa1.append("\n新增存檔成功");

		} catch (Exception ex) {
			System.out.println("|" + s9 + "|" + ex.getMessage());
			txtaa1.append("\n新增存檔失敗 " + ex.getMessage());
			;

		}
	}

	// 改める
	private void chgRecord() {
		// The update SQL is built outside the try block, so a failure while generating it is not
		// caught by this method.
		String dd = mcode.getUpdateSqlCode(this.frs1);
		try {
			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			stmt.executeUpdate(dd);
			txtaa1.append("\n修改存檔成功");
			
		} catch (Exception ex) {
			System.out.println("|" + dd + "|" + ex.getMessage());
			txtaa1.append("\n修改存檔失敗 " + ex.getMessage());
			;
		}
	}

	/**
	 * The reference is cleared, but the form stays open because it was made visible in setGUI.
	 */
	public static void main(String args[]) {
		Ekk1003 fb1 = new Ekk1003();

		fb1 = null;
	}
}
