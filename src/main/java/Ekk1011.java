/*
 * Maintains the jobf table, which holds one row per jobno code and its jobna description, through
 * a BaseForm161 window. Construction sets up the connection, the buffers and mcode, and then
 * setGUI binds jobno and jobna to screen fields and makes jobno the lookup condition. Saving calls
 * isValidEntry, where add mode (mAction 1) needs a new code and change mode (mAction 2) needs an
 * existing one. After that check, addRecord or chgRecord execute the insert or update SQL that
 * mcode generates from frs1. inqAction and isChainFileData fill the screen from a stored row.
 */
import ass.DBSingleton;
import ass.Fjobf;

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

public class Ekk1011 extends BaseForm161 {

	TextArea query;

	Ffield r0;

	Ffield r1;

	Ffield r2;

	Ffield r3;

	Ffield r4;

	Ffield r5;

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

	protected QueryFunction1 queryJobno;

	protected QueryFunction1 querySalesno;

	protected QueryFunction1 queryAreano;

	/**
	 * The table name used in every query below, and also the name given to frs1 and fd1.
	 */
	String frsName = "jobf";

	String mclip[] = new String[50];

	int fieldNum = 50;

	FormClass3 f[] = new FormClass3[fieldNum];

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

	private Container container1;

	private Container c1;

	public String mtit = "職業代碼維護" + this.getClass().getName();

	public Ekk1011() {

		String asql = "";

		setTitle(mtit);

		con = DBSingleton.getReConnect();

		try {

			// An error is only printed here, since each later database method fetches a connection
			// and a statement of its own.
			stmt = con.createStatement();

		} catch (Exception er) {

			System.out.println("|" + er.getMessage());

		}

		// mAction 1 is add mode, which agrees with the label set in setGUI.
		mAction = 1;

		mtxtbuf = new Vector();

		mcpybuf = new Vector();

		mcanbuf = new Vector();

		mcode = new BuildMySql();

		queryJobno = new QueryFunctionJobno(this);

		// These objects and queryJobno have to be built before setGUI, which attaches the screen
		// fields to frs1 and fd1 and hands queryJobno to fr0.
		frs1 = new FRecordSet(frsName);

		fd1 = new Fjobf(frsName);

		scr1 = new Screen1();

		// 進入畫面Screen

		setGUI();

	}

	private void setGUI() {

		fn = new Font("新細明體", Font.PLAIN, 16);

		setFont(fn);

		c1 = mcontainer1;

		actmsg = new JLabel("新增");

		JPanel p1 = new JPanel();

		p1.add(actmsg);

		addComponent2(c1, p1, 0, 0, 1, 1);

		// The anchor stays on the shared gbConstraints, so it also applies to the jobno and jobna
		// rows placed next.
		gbConstraints.anchor = GridBagConstraints.WEST;

		addComponentF(fd1, frs1, "jobno", new FormClass3("職業代碼:",
				2, 1, 2), 0, 1, 1, 1);

		addComponentF(fd1, frs1, "jobna", new FormClass3("職業說明:",
				20, 5, 20), 0, 2, 1, 1);

		gbConstraints.fill = GridBagConstraints.NONE;

		aa = new JPanel();

		txtaa1 = new JTextArea(2, 2);

		txtaa1.setBackground(Color.yellow);

		txtaa1.setFocusable(false);

		scroll2 = new JScrollPane(txtaa1);

		// The message area alone gets BOTH fill. NONE is restored straight after so that the
		// status bar keeps its natural size.
		gbConstraints.fill = GridBagConstraints.BOTH;

		addComponent2(c1, scroll2, 0, 11, 3, 3);

		gbConstraints.fill = GridBagConstraints.NONE;

		statusBar1 = new StatusBar1();

		addComponent2(c1, statusBar1, 0, 17, 3, 1);

		// 設定fr條件

		frs1.addCond(fd1.getFd("jobno"));

		// jobno acts as both the search condition and the ordering, which gives lookup and record
		// movement the same key.
		frs1.addOrderBy(fd1.getFd("jobno"));

		fr0 = new ChainFileData1Way(mscrf1.getFc("jobno").t, mscrf1.getFc(
				"jobno").getLabel(), queryJobno, frs1, progmove1);

		actmsg.setText("新增");

		setVisible(true);

		pack();

		// Focus is requested after pack so that typing begins in the code field.
		mscrf1.getFc("jobno").t.requestFocus();

	}

	@Override

	public void actionPerformed(ActionEvent e) {

		Object b = e.getSource();

	}

	@Override

	public void focusGained(FocusEvent e) {

		Object obj = e.getSource();

	}

	public void itemStateChanged(ItemEvent e) {

		Object obj = e.getSource();

	}

	@Override

	protected void inqAction() {

		queryJobno.showQuery();

		if (queryJobno.getResult()) {

			Iterator p = queryJobno.getResultValue().iterator();

			Iterator q = frs1.getCond().iterator();

			// Each returned value goes into the condition field at the same position, and frs1
			// holds only jobno, so at most one value can be taken. setMove then brings up that
			// record.
			while (p.hasNext()) {

				((Ffield) q.next()).setText(((String) p.next()));

			}

			progmove1.setMove();

		}

	}

	@Override

	protected void prtAction() {

		try {

			// Passes the whole table, ordered by code, to prtTable.
			String asql = "select * from " + frsName + "  " + "order by jobno";

			con = DBSingleton.getReConnect();

			stmt = con.createStatement();

			rs = stmt.executeQuery(asql);
			prtTable(rs);

		} catch (Exception er) {

			System.out.println("|" + er.getMessage());

		}

	}

	@Override

	protected boolean isValidEntry() {

		boolean done = true;

		int dept = 0;

		// A code that is already stored blocks an add. For example, entering 05 when jobno 05
		// exists appends a message and returns false, so no insert happens.
		if (mAction == 1) {
			String i = "";
			String j = "";
			String k = "";

			String atmno = new String("");

			if (isFindJobno(mscrf1.getFc("jobno").getText())) {

				txtaa1.append("職業代碼重複");
				done = false;

			}

		}

		// An update is only allowed for a code that is already stored.
		if (mAction == 2) {

			if (!isFindJobno(mscrf1.getFc("jobno").getText())) {

				txtaa1.append("職業代碼不存在");
				done = false;

			}

		}

		System.out.println("mAction=" + mAction);

		return done;

	}

	/**
	 * The code is passed as a bound parameter. Errors are printed and give false, just as a
	 * missing row does.
	 */
	private boolean isFindJobno(String value) {

		String asql = "select * from " + frsName + "  " + "where jobno = ?";

		boolean done = false;

		try {

			con = DBSingleton.getReConnect();

			PreparedStatement pstmt = con.prepareStatement(asql);

			pstmt.setString(1, value);

			rs = pstmt.executeQuery();

			if (rs.next()) {

				done = true;

			} else {

				done = false;

			}

		} catch (Exception er) {

			System.out.println("|b" + asql + "|" + er.getMessage());

		}

		return done;

	}

	private boolean isFindJobno(String where, String value) {

		// Only the value is a parameter. The where text becomes part of the SQL, so it has to name
		// a jobf column.
		String aSql = "select * from " + frsName + "  " + "where " + where
				+ " = ?";

		boolean done = false;

		try {

			con = DBSingleton.getReConnect();

			PreparedStatement pstmt = con.prepareStatement(aSql);

			pstmt.setString(1, value);

			rs = pstmt.executeQuery();

			if (rs.next()) {

				done = true;

			} else {

				done = false;

			}

		} catch (Exception er) {

			System.out.println("|b" + aSql + "|" + er.getMessage());

		}

		return done;

	}

	@Override

	protected boolean isChainFileData(ResultSet rs, FRecordSet frs) {

		boolean back = false;

		String aSql = mcode.getSelectSqlCode(frs);

		System.out.println(aSql);

		try {

			con = DBSingleton.getReConnect();

			stmt = con.createStatement();

			ResultSet rsq = stmt.executeQuery(aSql);

			boolean ok = rsq.next();

			System.out.println(">" + ok);

			// When a row is found, its first row fills the screen and true is returned. When none
			// is found, the fields are cleared and false is returned. An exception returns false
			// and leaves the fields untouched.
			if (ok) {

				mcode.moveSqlToScreen(rsq, frs);

				back = true;

			} else {

				mcode.moveBlankToScreen(rsq, frs);

				back = false;

			}

		}

		catch (Exception er) {

			System.out.println("|b" + aSql + "|" + er.getMessage());

		}

		return back;

	}

	@Override

	protected void saveAction() {

		// The newline separates this save's output from the earlier text in txtaa1, because this
		// class never clears txtaa1.
		txtaa1.append("\n");

		if (isValidEntry()) {

			// If mAction is neither 1 nor 2, nothing is saved even after validation.
			if (mAction == 1) {

				addRecord();

			}

			else if (mAction == 2) {

				chgRecord();

			}

		}

	}

	private void addRecord() {

		String i = "";

		String j = "";

		String atmno = new String("");

		// mcode turns the screen values held in frs1 into the insert. The outcome, or the
		// exception message, is shown in txtaa1.
		String aSql = mcode.getInsertSqlCode(frs1);

		try {

			con = DBSingleton.getReConnect();

			stmt = con.createStatement();

			stmt.executeUpdate(aSql);

			txtaa1.append("\n新增存檔成功");

		}

		catch (Exception er) {

			System.out.println("|" + aSql + "|" + er.getMessage());

			txtaa1.append("\n新增存檔失敗 " + er.getMessage());

		}

	}

	private void chgRecord() {

		String aSql = mcode.getUpdateSqlCode(frs1);

		try {

			con = DBSingleton.getReConnect();

			stmt = con.createStatement();

			stmt.executeUpdate(aSql);

			txtaa1.append("\n修改存檔成功");

		}

		catch (Exception er) {

			System.out.println("|" + aSql + "|" + er.getMessage());

			txtaa1.append("\n修改存檔失敗 " + er.getMessage());

		}

	}

	public static void main(String[] args) {

		// The window opens from within the constructor, because setGUI calls setVisible.
		new Ekk1011();

	}

}
