/*
 * Main window of the application. It first shows a login dialog and exits with status 1 if the
 * login does not succeed. It then builds a menu bar from tables of label and form-code pairs and
 * displays an image. Each menu item gets its own Proc listener, which creates a new instance of
 * the form class matching its code on every click. Closing the window closes the shared database
 * connection and exits with status 0.
 */
import ass.DBSingleton;
import ass.PasswordDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.sql.Connection;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;

public class Ekk1Main extends JFrame {
	private Color colorValues[] = { Color.black, Color.blue, Color.red,
			Color.green };
	private JRadioButtonMenuItem colorItems[], fonts[];
	private JCheckBoxMenuItem styleItems[];
	private JLabel display;
	private ButtonGroup fontGroup, colorGroup;
	private int style;

	/**
	 * Set from DBSingleton.getUser once login has succeeded.
	 */
	public String guser = "";
	public String host = "";
	public String port = "";

	 PasswordDialog dlg;

	Prog prog1 = new Prog();
	public final String mtit = "堂區管理系統 3.04 版" + getClass().getName();


	public Ekk1Main() {
		JMenuBar menuBar = new JMenuBar();

		this.setTitle(mtit);
		PasswordDialog dialog = new PasswordDialog(this);
        dialog.show2();

        // Nothing below runs without a successful login, so the menus are never built for a
        // cancelled dialog.
        if ( !dialog.succeeded() ) {
            System.out.println( "User cancelled login" );
            System.exit(1);
        }

       this.guser = DBSingleton.getUser();
		setJMenuBar(menuBar);
		// Each inner pair is {menu label, form code}; the code is the exact string
		// Proc.actionPerformed compares against.
		addMenu(menuBar, "糸統維護", new String[][] {
				{ "建立SQL檔案", "Ekk9005" }, { "SQL檔案查詢更新", "Ekk9002" },
				{ "SQL檔案查詢備份", "Ekk9004" }, });
		addMenu(menuBar, "維護作業", new String[][] { { "人員資料維護 ", "Ekk1001" },
				{ "類別代碼維護 ", "Ekk1006" }, { "性別代碼維護 ", "Ekk1007" },
				{ "教堂資料維護 ", "Ekk1008" }, { "神父資料維護 ", "Ekk1009" },
				{ "稱呼代碼維護 ", "Ekk1010" }, { "職業代碼維護 ", "Ekk1011" },
				{ "職稱代碼維護 ", "Ekk1012" }, { "團體代碼維護 ", "Ekk1013" },
				{"結束作業","Ekk1000"},

		});
		addMenu(menuBar, "聖事維護", new String[][] { { "領洗作業", "Ekk1002" },
				{ "堅振作業", "Ekk1003" }, { "結婚作業", "Ekk1004" },
				{ "死亡作業", "Ekk1005" }, });
		addMenu(menuBar, "團體作業維護", new String[][] {
				{ "群體成員作業", "Ekk1014" }, });
		addMenu(menuBar, "報表作業1", new String[][] {
				{ "教友資料A4(2x8)標籤列印", "Ekk4001" }, { "訪問教友資料列印 ", "Ekk4012" },
				{ "家庭資料查詢", "Ekk4002" }, { "教友家庭資料查詢(2)", "Ekk4010" },
				{ "教友領洗資料列印查詢", "Ekk4006" }, { "教友資料統計", "Ekk4007" },
				{ "群體資料查詢", "Ekk4004" }, { "群體成員資料查詢", "Ekk4008" },
				{ "群體教友家庭資料查詢", "Ekk4011" }, { "群體資料簡訊", "Ekk4005" },
				{ "家庭關係資料查詢", "Ekk4013" }, { "家庭組織圖資料查詢", "Ekk4014" }, });

		// The Help menu has one About item that opens a fixed plain message dialog.
		JMenu help = new JMenu("說明");
		JMenuItem about = new JMenuItem("About...");
		about.setMnemonic('A');
		about.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(Ekk1Main.this,
						"This is an example\nof using menus", "About",
						JOptionPane.PLAIN_MESSAGE);
			}
		});
		help.add(about);
		menuBar.add(help);

		JMenu forma = new JMenu("Format");
		forma.setMnemonic('r');

		// The image is looked up as a resource next to the Ekk1Main class.
		URL url = Ekk1Main.class.getResource("ekk.jpg");

		display = new JLabel(new ImageIcon(url), SwingConstants.CENTER);
		getContentPane().setBackground(Color.cyan);
		getContentPane().add(display, BorderLayout.CENTER);
		this.setSize(400, 300);
		this.setVisible(true);


		// pack runs after setSize, so the frame ends at its content's preferred size rather than
		// 400x300.
		this.pack();
	}

	public static void main(String args[]) {
		Ekk1Main ekk1Main = new Ekk1Main();

		// The close handler is added after the constructor returns. It closes the connection from
		// DBSingleton.getDBConnect if it is not null, prints any error, and exits with status 0
		// either way.
		ekk1Main.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Connection con = DBSingleton.getDBConnect();
				try {
					if (con != null) {
						con.close();
					}
				} catch (Exception exc) {
					System.out.println("|" + exc.getMessage());
				}
				System.exit(0);
			}
		});
	}

	void addMenu(JMenuBar menubar, String title, String[][] proc) {
		JMenu menu = new JMenu(title);
		addMenuItems(menu, proc);
		menubar.add(menu);
	}

	/**
	 * Gives every row its own Proc that holds that row's form code, so items share no listener
	 * state.
	 */
	void addMenuItems(JMenu menu, String[][] proc) {

		for (int i = 0; i < proc.length; i++) {
			JMenuItem item = new JMenuItem(proc[i][0]);
			item.addActionListener(new Proc(proc[i][1]));
			menu.add(item);
		}

	}

	/**
	 * Keeps the form code of a single menu item.
	 */
	class Proc implements ActionListener {
		String pex = "";

		public Proc(String pex1) {
			pex = pex1;
		}

		/**
		 * The code is compared with each known form name in turn; each click builds a fresh form
		 * object, and an unmatched code creates nothing.
		 */
		public void actionPerformed(ActionEvent e) {

			if (pex.equals("Ekk1000")) {
				Ekk1000 form1000 = new Ekk1000();
			}
			else if (pex.equals("Ekk1001")) {
				Ekk1001 form1001 = new Ekk1001();
			} else if (pex.equals("Ekk1002")) {
				Ekk1002 form1002 = new Ekk1002();
			} else if (pex.equals("Ekk1003")) {
				Ekk1003 form1003 = new Ekk1003();
			} else if (pex.equals("Ekk1004")) {
				Ekk1004 form1004 = new Ekk1004();
			} else if (pex.equals("Ekk1005")) {
				Ekk1005 form1005 = new Ekk1005();
			} else if (pex.equals("Ekk1006")) {
				Ekk1006 form1006 = new Ekk1006();
			} else if (pex.equals("Ekk1007")) {
				Ekk1007 form1007 = new Ekk1007();
			} else if (pex.equals("Ekk1008")) {
				Ekk1008 form1008 = new Ekk1008();
			} else if (pex.equals("Ekk1009")) {
				Ekk1009 form1009 = new Ekk1009();
			} else if (pex.equals("Ekk1010")) {
				Ekk1010 form1010 = new Ekk1010();
			} else if (pex.equals("Ekk1011")) {
				Ekk1011 form1011 = new Ekk1011();
			} else if (pex.equals("Ekk1012")) {
				Ekk1012 form1012 = new Ekk1012();
			} else if (pex.equals("Ekk1013")) {
				Ekk1013 form1013 = new Ekk1013();
			} else if (pex.equals("Ekk1014")) {
				Ekk1014 form1014 = new Ekk1014();

			} else if (pex.equals("Ekk4001")) {
				Ekk4001 form4001 = new Ekk4001();
			} else if (pex.equals("Ekk4002")) {
				Ekk4002 form4002 = new Ekk4002();
			} else if (pex.equals("Ekk4003")) {
			}
			else if (pex.equals("Ekk4004")) {
				Ekk4004 form4004 = new Ekk4004();
			} else if (pex.equals("Ekk4005")) {
				Ekk4005 form4005 = new Ekk4005();
			} else if (pex.equals("Ekk4006")) {
				Ekk4006 form4006 = new Ekk4006();
			} else if (pex.equals("Ekk4007")) {
				Ekk4007 form4007 = new Ekk4007();
			} else if (pex.equals("Ekk4008")) {
				Ekk4008 form4008 = new Ekk4008();
			} else if (pex.equals("Ekk4010")) {
				Ekk4010 form4010 = new Ekk4010();
			} else if (pex.equals("Ekk4011")) {
				Ekk4011 form4011 = new Ekk4011();
			} else if (pex.equals("Ekk4012")) {
				Ekk4012 form4012 = new Ekk4012();
			} else if (pex.equals("Ekk4013")) {
				Ekk4013 form4013 = new Ekk4013();
			} else if (pex.equals("Ekk4014")) {
				Ekk4014 form4014= new Ekk4014();

			} else if (pex.equals("Ekk9002")) {
				Ekk9002 form9002 = new Ekk9002();
			} else if (pex.equals("Ekk9004")) {
				Ekk9004 form9004 = new Ekk9004();
			} else if (pex.equals("Ekk9005")) {
				Ekk9005 form9005 = new Ekk9005();
			}

		}
	}

	class Prog {
		public void execute(String str) {
		}
	}


}
