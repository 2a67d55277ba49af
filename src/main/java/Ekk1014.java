/*
 * Swing data-entry form for the orgmbf table, whose rows are keyed by orgno and membno and also
 * carry posno, three check-box flags and a remark. The constructor takes the shared connection,
 * starts in add mode (mAction 1), builds the query dialogs and record sets, and then calls setGUI.
 * setGUI lays out the fields and links orgno, membno and posno to the orgf, membf and posf tables,
 * so their names can be shown. saveAction checks the entry for the current mode and then runs an
 * INSERT or UPDATE that mcode generates from frs1. Each database method fetches the connection
 * again through DBSingleton.getReConnect. All user messages are appended to txtaa1.
 */
import ass.DBSingleton;
import ass.Fmembf;
import ass.Forgf;
import ass.Forgmbf;
import ass.Fposf;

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
import util.ProgMove;
import util.QueryFunction1;
import util.Screen1;
import util.StatusBar1;

public class Ekk1014 extends BaseForm161 {

	TextArea query;

	Ffield field0, field1, field2, field3, field4, field5, field6, field7,
			field8, field9, field10, field11, field12, field13, field14,
			field15, field16, field17, field18, field19, field20, field21,
			field30, field31;
	ChainFileData1Way fileChain0;

	ChainFileData2Way orgnoChain, membnoChain;
	ChainFileData2Way fileChain3,posnoChain;

	ChainData1Way chainOneWay;

	ChainDate2Way chainTwoWay;
	ProgMove progMove1;

	FRecordSet orgFrs, extraFrs1;
	FRecordSet membFrs, extraFrs2;
	FRecordSet posFrs;
	Ffile orgmbfFile;
	Screen1 screen;

	protected   QueryFunction1 queryOrgmbno;
	protected   QueryFunction1 queryOrgno ;
	protected   QueryFunction1 queryMembno ;
	protected   QueryFunction1 queryPosno ;

	/**
	 * Table name shared by frs1 and orgmbfFile; prtAction and isFindOrgmbno also concatenate it
	 * straight into their SQL text.
	 */
	String frsName = "orgmbf";
	String[] mclip = new String[50];
	int fieldNum = 50;
	FormClass3[] formClasses = new FormClass3[fieldNum];
	JButton ButPubno;

	EditKeyReturn editKey1, editKey2;

	JPanel aa;
	JScrollPane scroll2;

	JLabel fmsg;
	JTextField jaa;
	Font fn;

	String mpubno;

	int mKeyValue;

	private    Container container1;


	private Container contentContainer;


	 public    String mtit = "群體組職作業" + this.getClass().getName();

	 public Ekk1014() {
		String blank = "";

		this.setTitle(mtit);
		con = DBSingleton.getReConnect();
		try {
			stmt = con.createStatement();
		} catch (Exception e) {
			System.out.println("|" + e.getMessage());
		}
		// Mode flag read by isValidEntry and saveAction: 1 selects the add path and 2 the change
		// path; any other value skips both.
		mAction = 1;

		mtxtbuf = new Vector();
		mcpybuf = new Vector();
		mcanbuf = new Vector();

		mcode = new BuildMySql();
		// Each query dialog receives this form, so it can work with the form's fields.
		queryOrgmbno = new QueryFunctionOrgmbno(this);
		queryOrgno = new QueryFunctionOrgno(this);

		queryMembno = new QueryFunctionMembno(this);
		queryPosno = new QueryFunctionPosno(this);
		frs1 = new FRecordSet(this.frsName);
		orgmbfFile = new Forgmbf(this.frsName);
        screen = new Screen1();
		// Must run after frs1 and orgmbfFile are built, because every addComponentF call binds a
		// column of orgmbfFile in frs1 to a screen field.
		setGUI();

	}
	private void setGUI() {
		fn = new Font("新細明體", Font.PLAIN, 16);
		this.setFont(fn);
		contentContainer = mcontainer1;

		actmsg = new JLabel("新增");
		JPanel panel = new JPanel();
		panel.add(actmsg);
		this.addComponent2(contentContainer, panel, 0, 0, 1, 1);
		gbConstraints.anchor = GridBagConstraints.WEST;
		// Binds each column to an on-screen field at grid column x and row y; the code below reads
		// these fields back with mscrf1.getFc using the same column names.
		addComponentF(orgmbfFile, frs1, "orgno", new FormClass3("團體編號:", 8,1,12,10), 0, 1, 1, 1);
		addComponentF(orgmbfFile, frs1, "membno", new FormClass3("教友編號:", 10,4,12,10), 0, 2, 1, 1);
		addComponentF(orgmbfFile, frs1, "posno", new FormClass3("團體職稱:", 8,4,12,10), 0, 3, 1, 1);
		addComponentF(orgmbfFile, frs1, "prtyn", new FormClass3(new JCheckBox("列印標籤:",false)), 0, 4, 1, 1);
		addComponentF(orgmbfFile, frs1, "mobyn", new FormClass3(new JCheckBox("手機簡訊:",false)), 1, 4, 1, 1);
		addComponentF(orgmbfFile, frs1, "milyn", new FormClass3(new JCheckBox("電子郵件:",false)), 2, 4, 1, 1);
		addComponentF(orgmbfFile, frs1, "remark", new FormClass3("備註說明:", 40,4,40), 0, 5, 3, 1);

		// The fill is switched to BOTH only for scroll2 and set back to NONE afterwards, so the
		// message area stretches and the components added later do not.
		gbConstraints.fill = GridBagConstraints.NONE;

		aa = new JPanel();
		txtaa1 = new JTextArea(2, 2);
		txtaa1.setBackground(Color.yellow);
		txtaa1.setFocusable(false);
		scroll2 = new JScrollPane(txtaa1);
		gbConstraints.fill = GridBagConstraints.BOTH;

		this.addComponent2(contentContainer, scroll2, 0, 11, 3, 3);
		gbConstraints.fill = GridBagConstraints.NONE;

		statusBar1 = new StatusBar1();

		addComponent2(contentContainer, statusBar1, 0, 17, 3, 1);

		// Key conditions in order orgno, then membno; inqAction copies the query results into
		// these conditions by position, so this order must match the order of the values the query
		// returns.
		frs1.addCond(orgmbfFile.getFd("orgno"));
		frs1.addCond(orgmbfFile.getFd("membno"));
		frs1.addOrderBy(orgmbfFile.getFd("orgno"));
		frs1.addOrderBy(orgmbfFile.getFd("membno"));

		orgFrs = new FRecordSet("orgf");
		Ffile orgFile = new Forgf("orgf");
		// The lookup selects orgna from orgf into the orgno field's t1 part, with the orgno typed
		// in its t part as the condition; membFrs and posFrs below repeat this pattern for membna
		// and posna.
		orgFrs.add(orgFile.getFd("orgna").setField(
				this.mscrf1.getFc("orgno").t1));
		orgFrs.addCond(orgFile.getFd("orgno").setField(
				this.mscrf1.getFc("orgno").t));

		membFrs = new FRecordSet("membf");
		Ffile membFile = new Fmembf("membf");
		membFrs.add(membFile.getFd("membna").setField(
				this.mscrf1.getFc("membno").t1));
		membFrs.addCond(membFile.getFd("membno").setField(
				this.mscrf1.getFc("membno").t));

        posFrs = new FRecordSet("posf");
		Ffile posFile = new Fposf("posf");
		posFrs.add(posFile.getFd("posna").setField(
						this.mscrf1.getFc("posno").t1));
		posFrs.addCond(posFile.getFd("posno").setField(
						this.mscrf1.getFc("posno").t));



		// Each chain joins a key text field, its label, a query dialog and the lookup record set;
		// all three chains are registered with mvp1.
		orgnoChain = new ChainFileData2Way("i", this.mscrf1.getFc("orgno").t,
				this.mscrf1.getFc("orgno").getLabel(), queryOrgno, orgFrs);

		membnoChain = new ChainFileData2Way("i", this.mscrf1.getFc("membno").t,
				this.mscrf1.getFc("membno").getLabel(),queryMembno, membFrs);

		posnoChain = new ChainFileData2Way("i", this.mscrf1.getFc("posno").t,
				this.mscrf1.getFc("posno").getLabel(),queryPosno, posFrs);



		this.mvp1.add(orgnoChain);
		this.mvp1.add(membnoChain);
		this.mvp1.add(posnoChain);

		actmsg.setText("新增");
		this.setVisible(true);
		this.pack();
		// Input starts at orgno, the first key field.
		mscrf1.getFc("orgno").t.requestFocus();
	}

	/**
	 * The three listener methods below only read the event source and do nothing else.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();


	}

	public void focusGained(FocusEvent e) {
		Object source = e.getSource();
	}

	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();

	}

	/**
	 * Shows the orgmbf query dialog; if a result is chosen, its values are written in order into
	 * frs1's conditions (orgno, then membno), and then progmove1.setMove is called.
	 */
	protected void inqAction() {

		Iterator it;


		queryOrgmbno.showQuery();
		if (queryOrgmbno.getResult()) {

			Iterator it1 = frs1.getCond().iterator();
			it = queryOrgmbno.getResultValue().iterator();
			while (it.hasNext()) {
				((Ffield) it1.next()).setText((String) it.next());
			}

			progmove1.setMove();

		}

	}

	/**
	 * Selects every orgmbf row sorted by orgno and then membno and hands the ResultSet to
	 * prtTable; on failure it only prints the message to the console.
	 */
	protected void prtAction() {

		try {
			String str = "select * from " + this.frsName
					+ "  order by orgno, membno";
			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			rs = stmt.executeQuery(str);
			prtTable(rs);
		} catch (Exception e) {
			System.out.println("|" + e.getMessage());
		}


	}

	/**
	 * Runs every check for the mode, not just up to the first failure, so several messages can
	 * pile up in txtaa1. For example, adding with membno blank appends the blank message and still
	 * runs the duplicate lookup with the blank value. Mode 1 needs both keys non-blank and the
	 * pair not yet stored. Mode 2 needs the pair to exist. Any other mode returns true.
	 */
	protected boolean isValidEntry() {

		boolean _return = true;
		int tempi = 0;

		if (this.mAction == 1) {
			String mvouno = "";
			String mcomno = "";
			String msalno = "";

			String sql = "";



			if (this.mscrf1.getFc("orgno").getText().trim().equals("")) {
				this.txtaa1.append("團體編號.不得空白.");
				_return = false;
			}

			if (this.mscrf1.getFc("membno").getText().trim().equals("")) {
				this.txtaa1.append("成員編號.不得空白.");
				_return = false;
			}


			// The lookup is passed the untrimmed text, while the blank checks above trim it.
			if (isFindOrgmbno(
					this.mscrf1.getFc("orgno").getText(),
					this.mscrf1.getFc("membno").getText())) {
				this.txtaa1.append("團體成員編號重複");
				_return = false;
			}


		}


		if (this.mAction == 2) {

			if (!isFindOrgmbno(this.mscrf1.getFc("orgno").getText(),
					this.mscrf1.getFc("membno").getText())) {
				this.txtaa1.append("團體成員編號不存在");
				_return = false;
			}
		}

		 System.out.println("mAction=" + this.mAction);
		return _return;
	}

	/**
	 * Binds orgno and membno as statement parameters and returns true when at least one row
	 * matches; if any exception occurs it returns false.
	 */
	private boolean isFindOrgmbno(String orgno, String membno) {
		boolean _return = false;
		String str;
		str = "select * from " + this.frsName + "  where orgno = ?"
				+ " and membno = ?";
		try {
			con = DBSingleton.getReConnect();
			PreparedStatement pstmt = con.prepareStatement(str);
			pstmt.setString(1, orgno);
			pstmt.setString(2, membno);
			rs = pstmt.executeQuery();
			if (rs.next())
				_return = true;
			else
				_return = false;


		} catch (Exception e) {
			System.out.println("|b" + str + "|" + e.getMessage());
		}

		return _return;
	}

	/**
	 * Builds a SELECT from frs's conditions with mcode. If a row is found, it moves the first row
	 * into frs's screen fields; otherwise it fills them with blanks. It returns whether a row was
	 * found, or false on an exception.
	 */
	protected boolean isChainFileData(ResultSet rs, FRecordSet frs) {
		boolean _return = false;
		String str = this.mcode.getSelectSqlCode(frs);

		System.out.println(str);
		try {
			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			ResultSet rs1 = stmt.executeQuery(str);
			boolean be = rs1.next();
			System.out.println(">" + be);
			if (be) {
				this.mcode.moveSqlToScreen(rs1, frs);
				_return = true;
			} else {
				this.mcode.moveBlankToScreen(rs1, frs);
				_return = false;
			}

		} catch (Exception e) {
			System.out.println("|b" + str + "|" + e.getMessage());
		}
		return _return;
	}

	protected void saveAction() {

		// Starts a new line, so this save's messages are set apart from earlier ones.
		this.txtaa1.append("\n");
		if (this.isValidEntry()) {

			if (this.mAction == 1) {
				this.addRecord();
			}

			else if (this.mAction == 2) {
				this.chgRecord();
			}
		}
	}

	/**
	 * The INSERT is generated from frs1's current field values; the result, including the driver's
	 * error message on failure, is appended to txtaa1.
	 */
	private void addRecord() {
		String sql = "";
		String mdocno = "";

		String str = "";
		sql = mcode.getInsertSqlCode(this.frs1);

		try {
			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
			this.txtaa1.append("\n新增存檔成功");
		} catch (Exception e) {
			System.out.println("|" + sql + "|" + e.getMessage());
			this.txtaa1.append("\n新增存檔失敗 " + e.getMessage());
		}

	}

	/**
	 * Works like addRecord but with an UPDATE generated from frs1, which reports "修改" success or
	 * failure.
	 */
	private void chgRecord() {
		String sqlcode;
		sqlcode = mcode.getUpdateSqlCode(this.frs1);

		 try {
		 con = DBSingleton.getReConnect();
		 stmt = con.createStatement();
		 stmt.executeUpdate(sqlcode);


		 this.txtaa1.append("\n修改存檔成功");

		 } catch (Exception e) {
		 System.out.println("|" + sqlcode + "|" + e.getMessage());
		 this.txtaa1.append("\n修改存檔失敗 " + e.getMessage());
		 }

	}

	/**
	 * Building the form is enough to show it, because setGUI calls setVisible.
	 */
	public static void main(String args[]) {

		 new Ekk1014();

	}
}
