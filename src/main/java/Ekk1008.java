/*
 * Maintains church codes and names in the churchf table through a Swing form on BaseForm161. The
 * constructor opens a connection, starts in add mode, and builds one query dialog and the churchf
 * record set. setGUI then binds churchno and churchna to screen fields and ties churchno to a
 * ChainFileData1Way. Saving validates with isValidEntry and then inserts or updates through SQL
 * generated from frs1, and inquiry copies a chosen code into frs1's condition field. The button,
 * focus and item handlers take no action.
 */
import ass.DBSingleton;
import ass.Fchurchf;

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

public class Ekk1008 extends BaseForm161 {

	TextArea query;

	Ffield ffield0;
	Ffield ffield1;
	Ffield ffield2;
	Ffield ffield3;
	Ffield ffield4;
	Ffield ffield5;

	Ffield ffield6;
	Ffield ffield7;
	Ffield ffield8;
	Ffield ffield9;
	Ffield ffield10;
	Ffield ffield11;
	Ffield ffield12;
	Ffield ffield13;
	Ffield ffield14;
	Ffield ffield15;
	Ffield ffield16;
	Ffield ffield17;
	Ffield ffield18;
	Ffield ffield19;
	Ffield ffield20;
	Ffield ffield21;
	Ffield ffield30;
	Ffield ffield31;

	ChainFileData1Way chainFile1;
	ChainFileData2Way chainFileData2Way1;
	ChainFileData2Way chainFileData2Way2;
	ChainFileData2Way chainFileData2Way3;

	ChainData1Way chainData1;
	ChainData2Way chainData2;

	ProgMove progMove1;
	FRecordSet recordSetA;
	FRecordSet recordSetB;
	FRecordSet recordSetC;

	Ffile fileDef;
	Screen1 screen;

	protected QueryFunction1 queryChurchno;
	protected QueryFunction1 querySalesno;
	protected QueryFunction1 queryAreano;

	/**
	 * Serves as the record set name, the Fchurchf name, and the table name in the SQL of prtAction
	 * and isFindChurchno.
	 */
	String frsName = "churchf";

	String mclip[] = new String[50];

	int fieldNum = 50;

	FormClass3 f[] = new FormClass3[fieldNum];

	JButton ButPubno;

	EditKeyReturn editKey1;
	EditKeyReturn editKey2;

	JPanel aaPanel;
	JScrollPane scroll2;

	JLabel fmsg;
	JTextField jaa;

	Font fn;

	String mpubno;

	int mKeyValue;

	private Container container1;

	private Container mainContainer;

	public String mtit = "教堂資料維護" + (this.getClass().getName());

	public Ekk1008() {

		String A;

		this.setTitle(mtit);

		// A failure to create the statement is only printed; every database method below fetches
		// the connection again.
		con = DBSingleton.getReConnect();
		try {
			stmt = con.createStatement();
		} catch (Exception err) {
			System.out.println("|" + err.getMessage());

		}
		// 1 selects insert and 2 selects update; any other value makes saveAction write nothing.
		this.mAction = 1;

		this.mtxtbuf = new java.util.Vector();
		this.mcpybuf = new java.util.Vector();
		this.mcanbuf = new java.util.Vector();
		this.mcode = new BuildMySql();
		this.queryChurchno = new QueryFunctionChurchno(this);
		// frs1 and fileDef must exist before setGUI, which binds the two churchf columns to them.
		this.frs1 = new FRecordSet(frsName);
		this.fileDef = new Fchurchf(frsName);
		this.screen = new Screen1();
		this.setGUI();

	}

	private void setGUI() {
		fn = new Font("新細明體", Font.PLAIN, 16);
		this.setFont(fn);

		mainContainer = super.mcontainer1;

		actmsg = new JLabel("新增");
		JPanel pnl0 = new JPanel();
		pnl0.add(actmsg);
		addComponent2(mainContainer, pnl0, 0, 0, 1, 1);
		gbConstraints.anchor = GridBagConstraints.WEST;

		addComponentF(fileDef, frs1, "churchno", new FormClass3("教堂代碼:",
				10, 1, 12), 0, 1, 1, 1);
		addComponentF(fileDef, frs1, "churchna", new FormClass3("教堂名稱:",
				10, 5, 10), 0, 2, 1, 1);

		gbConstraints.fill = GridBagConstraints.NONE;

		aaPanel = new JPanel();

		txtaa1 = new JTextArea(2, 2);
		txtaa1.setBackground(Color.yellow);
		txtaa1.setFocusable(false);
		scroll2 = new JScrollPane(txtaa1);

		gbConstraints.fill = GridBagConstraints.BOTH;
		addComponent2(mainContainer, scroll2, 0, 11, 3, 3);

		gbConstraints.fill = GridBagConstraints.NONE;

		statusBar1 = new StatusBar1();
		addComponent2(mainContainer, statusBar1, 0, 17, 3, 1);

		// churchno is both the only condition and the sort key, so inquiry fills it alone and
		// lookups go by church code.
		frs1.addCond(fileDef.getFd("churchno"));
		frs1.addOrderBy(fileDef.getFd("churchno"));

		// The chain links the churchno field to frs1 and the query dialog; progmove1 is inherited.
		chainFile1 = new ChainFileData1Way(mscrf1.getFc("churchno").t, mscrf1
				.getFc("churchno").getLabel(), queryChurchno, frs1, progmove1);

		actmsg.setText("新增");
		this.setVisible(true);
		this.pack();
		// Focus is requested after the window is shown and packed, so the cursor starts in the
		// code field.
		mscrf1.getFc("churchno").t.requestFocus();
	}

	public void actionPerformed(ActionEvent evt) {
		Object eventSource;
		eventSource = evt.getSource();

	}

	public void focusGained(FocusEvent e) {
		Object eventSource;
		eventSource = e.getSource();

	}

	public void itemStateChanged(ItemEvent e) {
		Object eventSource;
		eventSource = e.getSource();

	}

	protected void inqAction() {
		Iterator it;
		Iterator fieldsIt;
		queryChurchno.showQuery();

		// Each value the dialog returns is set, by position, into frs1's condition fields; with
		// churchno as the only condition, the dialog may return at most one value.
		if (queryChurchno.getResult()) {
			it = queryChurchno.getResultValue().iterator();
			fieldsIt = frs1.getCond().iterator();
			while (it.hasNext()) {
				((Ffield) fieldsIt.next()).setText((String) it.next());
			}
			progmove1.setMove();
		}
	}

	protected void prtAction() {
		String sql = "";
		try {
			// Prints every churchf row in code order through the inherited prtTable; errors go
			// only to the console.
			sql = "select * from " + frsName + "  order by churchno";

			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			prtTable(rs);

		} catch (Exception error) {
			System.out.println("|" + error.getMessage());

		}

	}

	// Editing Method ----------------------------------------------------
	// 用來編輯輸入資料之正確性的method
	protected boolean isValidEntry() {
		// Add mode checks only for a duplicate code, and change mode only that the code exists.
		// For example, saving a new code 001 when 001 is already stored appends 教堂代碼重複 and returns
		// false. A blank code is looked up like any other.
		boolean validEntry = true;
		int cnt = 0;

		/* 判斷是否編號重複 */

		if (mAction == 1) {
			/* 初始化 */

			String sqlA = "";
			String sqlB = "";
			String sqlC = "";

			String snoA = "";
			
			
			if (isFindChurchno(mscrf1.getFc("churchno").getText())) {
				txtaa1.append("教堂代碼重複");
				validEntry = false;
			}
			
			
		}

		if (mAction == 2) {

			if (!isFindChurchno(mscrf1.getFc("churchno").getText())) {
				txtaa1.append("教堂代碼不存在");
				validEntry = false;
			}

		}

		System.out.println("mAction=" + mAction);

		return validEntry;

	}

	private boolean isFindChurchno(String sno) {
		// The code is bound as a parameter. A database error is printed and treated as not found,
		// which passes the add-mode check and fails the change-mode one.
		String sql = "select * from " + frsName + "  where churchno = ?";
		boolean isFind = false;
		try {

			con = DBSingleton.getReConnect();
			PreparedStatement pstmt = con.prepareStatement(sql);
			pstmt.setString(1, sno);
			rs = pstmt.executeQuery();

			if (rs.next()) {
				isFind = true;
			} else {

				isFind = false;
			}

		} catch (Exception error) {
			System.out.println("|b" + sql + "|" + error.getMessage());

		}

		return isFind;
	}

	protected boolean isChainFileData(ResultSet rs, FRecordSet frs) {
		boolean isFind = false;
		ResultSet rs1;
		// Builds a SELECT from frs through mcode and either copies the first matching row onto the
		// bound fields or blanks them. The return value says whether a row was found; an exception
		// leaves the screen untouched and returns false.
		String sql = mcode.getSelectSqlCode(frs);
		System.out.println(sql);
		try {

			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			rs1 = stmt.executeQuery(sql);
			boolean aa = rs1.next();
			System.out.println(">" + aa);
			if (aa) // has data
			{
				mcode.moveSqlToScreen(rs1, frs);
				isFind = true;
			} else {
				mcode.moveBlankToScreen(rs1, frs);
				isFind = false;
			}

		} catch (Exception error) {
			System.out.println("|b" + sql + "|" + error.getMessage());

		}

		return isFind;

	}

	protected void saveAction() {
		// Starts the messages of each save attempt on a new line.
		txtaa1.append("\n");
		if (isValidEntry()) {
			if (mAction == 1) {
				addRecord();
			} else if (mAction == 2) {
				chgRecord();
			}
		}
	}

	private void addRecord() {
		/* 初始化 */
		String sqlA = "";
		String sqlB = "";

		String snoA = "";

		// Generated from the current field values bound to frs1; the outcome or the database
		// message is appended for the user.
		String sql = mcode.getInsertSqlCode(frs1);

		try {

			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
			txtaa1.append("\n新增存檔成功");

		} catch (Exception e) {
			System.out.println("|" + sql + "|" + e.getMessage());
			txtaa1.append("\n新增存檔失敗 " + e.getMessage());
		}

	}

	private void chgRecord() {
		// Generated from frs1 as well; isValidEntry has already confirmed that the code exists.
		String sql = mcode.getUpdateSqlCode(frs1);

		try {

			con = DBSingleton.getReConnect();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
			txtaa1.append("\n修改存檔成功");

		} catch (Exception e) {

			System.out.println("|" + sql + "|" + e.getMessage());
			txtaa1.append("\n修改存檔失敗 " + e.getMessage());
		}
	}

	public static void main(String args[]) {
		Ekk1008 sg;
		// The constructor shows the window, so the reference need not be kept.
		sg = new Ekk1008();
	}

}
