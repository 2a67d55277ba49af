/*
 * Starts the program, titles a frame with its own class name, gets a database connection from
 * DBSingleton, closes it if one came back, and then ends the JVM without ever showing the window.
 */
import ass.DBSingleton;

import java.awt.Font;
import java.awt.TextArea;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import util.ChainFileData1Way;
import util.ChainFileData2Way;
import util.EditKeyReturn;
import util.FRecordSet;
import util.Ffield;
import util.ProgMove;

public class Ekk1000 extends javax.swing.JFrame {


	TextArea query;

	Ffield field0;
	Ffield field1;
	Ffield field2;
	Ffield field3;
	Ffield field4;
	Ffield field5;
	Ffield field6;
	Ffield field7;
	Ffield field8;
	Ffield field9;
	Ffield field10;
	Ffield field11;
	Ffield field12;
	Ffield field13;
	Ffield field14;
	Ffield field15;
	Ffield field16;
	Ffield field17;
	Ffield field18;
	Ffield field19;
	Ffield field20;
	Ffield field21;
	Ffield field30;
	Ffield field31;
	JComboBox combo1;
	JComboBox combo2;
	JComboBox combo3;

	ChainFileData1Way chainFile1;
	ChainFileData2Way chainFile2a;
	ChainFileData2Way chainFile2b;
	ChainFileData2Way chainFile2c;
	ProgMove progMove1;
	FRecordSet recordSet1;
	FRecordSet recordSet2;
	FRecordSet recordSet3;
	FRecordSet recordSet4;
	String[] mclip = new String[50];
	int fieldNum = 50;
	JButton ButPubno;
	EditKeyReturn e1;

	EditKeyReturn e2;

	JPanel aa;
	JScrollPane scroll2;
	JLabel fmsg;
	JTextField jaa;
	Font fn;

	// 変数定義。
	String mpubno;
	int mKeyValue;

	// 変数の定義
	private java.awt.Container container1;
	private java.awt.Container c1;
	// レイアウトの定義。
	private java.awt.GridBagLayout gbLayout;
	private java.awt.GridBagConstraints gbConstraints;

	/**
	 * Field initializers run before the constructor body, so this name is already set when
	 * setTitle reads it.
	 */
	public final String mtit = "" + getClass().getName();

	public static void main(String args[]) {
		// Construction does all the work, and the constructor never returns normally because it
		// calls System.exit.
		new Ekk1000();
	}

	public Ekk1000() {
		String s = "";

		setTitle(mtit);

	Connection cn = DBSingleton.getDBConnect();

	try {
	    // The null check means close is skipped when DBSingleton gives no connection.
	    if (cn != null) {
		cn.close();
	    }
	} catch (Exception e) {
	    // A failed close is only printed after a "|" prefix, and the exit below still runs.
	    System.out.println("|" + e.getMessage());
	}
		// The exit status is always 0, whether or not closing succeeded.
		System.exit(0);

    }
}
