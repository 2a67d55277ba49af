/*
 * Provides a Swing base frame for single-record data-entry screens backed by SQL, which subclasses
 * fill with fields through addComponentF and addScreenF. The constructor builds a toolbar and menu
 * of FileAction buttons, a grid-bag panel and window-wide key bindings. Navigation actions run SQL
 * built by mcode through stmt and copy the row to the screen in setMove, which also snapshots the
 * field texts for cancelAction. addAction or chgAction sets mAction, and saveAction then runs the
 * matching validators before inserting or updating. This class assigns stmt and con only in
 * isChainFileData; rs is set by the navigation actions, while frs1, txtaa1 and qcode are read here
 * but never assigned.
 */
package util;

import ass.DBSingleton;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Its own actionPerformed does nothing; toolbar and menu commands are handled by FileAction, and
 * the focus listener is attached only to the save button.
 */
public class BaseForm161 extends JFrame implements ActionListener, FocusListener {
    protected ResultSet rs;
    protected Statement stmt;
    protected Connection con;
    String driver;
    /**
     * The constructor replaces this label with a new one at its end, so any reference to the
     * initial object is stale once construction finishes.
     */
    protected JLabel actmsg = new JLabel("新增");
    /**
     * Starts at 0; addAction sets 1 and chgAction sets 2, and saveAction acts only on 1 or 2, so
     * saving before choosing a mode writes nothing.
     */
    protected int mAction;
    protected JMenuItem mf;
    protected ScreenFc3 mscrf1 = new ScreenFc3();
    /**
     * Record set passed to every SQL builder call and filled by addComponentF.
     */
    protected FRecordSet frs1;
    protected JToolBar toolBar = new JToolBar();
    protected JTextArea txtaa1;
    protected QueryFunction1 qcode;
    /**
     * Declared as BuildCodeSql but built as BuildMySql; it turns frs1 into SQL text and copies
     * result rows onto the screen.
     */
    protected BuildCodeSql mcode = new BuildMySql();
    protected JButton jgsave;
    /**
     * Text fields bound to database fields, in the order they were added; copy, paste and cancel
     * pair values with fields by this order.
     */
    protected Vector mtxtbuf;
    protected Vector mcpybuf;
    /**
     * Field texts captured after the last record load, restored by cancelAction.
     */
    protected Vector mcanbuf;
    /**
     * Every field that addAction blanks, including screen-only fields from addScreenF.
     */
    protected Vector mclsbuf;
    /**
     * Key fields, locked by chgAction so the key of the record being changed cannot be edited.
     */
    protected Vector mkeybuf;
    /**
     * validators1 is checked in add mode (1) and validators2 in change mode (2); elements are cast
     * to Validator2.
     */
    protected Vector validators1 = new Vector();
    protected Vector validators2 = new Vector();
    /**
     * Run after a query selection to load the chosen record.
     */
    protected ProgMove1 progmove1 = new ProgMove1();
    /**
     * Its allmove is called after every record load.
     */
    protected ProcMove mvp1 = new ProcMove();

    private FileAction maddAction;
    private FileAction mcopyAction;
    private FileAction mpasteAction;
    private FileAction mchgAction;
    private FileAction mdelAction;
    private FileAction minqAction;
    private FileAction mprtAction;
    private FileAction mcancelAction;
    private FileAction msaveAction;
    private FileAction mfirstAction;
    private FileAction mprevAction;
    private FileAction mnextAction;
    private FileAction mlastAction;
    private FileAction mexitAction;
    private FileAction mcurrAction;
    protected ActionListener EscAction;
    protected ActionListener lstdown2;
    protected StatusBar1 statusBar1;
    protected JPanel m_JPanel = new JPanel();
    protected Container mcontainer1;
    protected GridBagLayout gbLayout;
    protected GridBagConstraints gbConstraints;

    public BaseForm161() {
        mtxtbuf = new Vector();
        mcpybuf = new Vector();
        mcanbuf = new Vector();
        mclsbuf = new Vector();
        mkeybuf = new Vector();
        getContentPane().add(toolBar, "North");

        // Replaces the panel made by the field initializer; only this one is placed in the frame.
        m_JPanel = new JPanel();
        getContentPane().add(m_JPanel, "Center");
        mcontainer1 = m_JPanel;
        gbLayout = new GridBagLayout();
        mcontainer1.setLayout(gbLayout);
        gbConstraints = new GridBagConstraints();
        // anchor and fill are set once here; the add helpers overwrite only weightx and the grid
        // position and size, so these two apply to every component placed.
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;

        // Must run before the F10 binding below, because it installs the menu bar that getJMenuBar
        // returns.
        setGUI();
        // A JFrame hides itself on close by default; this handler disposes the window instead.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
                System.gc();
            }
        });

        // F10 anywhere in the window calls saveAction.
        FunctionKeyActionF10 fn10 = new FunctionKeyActionF10();
        getRootPane().registerKeyboardAction(fn10,
                KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The menu bar normally claims F10 to open its first menu; mapping it to "none" lets the
        // root-pane binding above receive it.
        getJMenuBar().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "none");

        PageUpAction pageup = new PageUpAction();
        getRootPane().registerKeyboardAction(pageup,
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        PageDownAction pagedown = new PageDownAction();
        getRootPane().registerKeyboardAction(pagedown,
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Arrow keys move focus like Tab; as window-level bindings they are consulted only after
        // the focused component's own bindings, so a component that handles arrows itself keeps
        // them.
        UpAction up = new UpAction();
        getRootPane().registerKeyboardAction(up,
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        DownAction down = new DownAction();
        getRootPane().registerKeyboardAction(down,
                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Escape closes the frame, like the exit button.
        EscAction = new EscAction();
        getRootPane().registerKeyboardAction(EscAction,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Written by addAction and chgAction; this class does not add it to the frame.
        statusBar1 = new StatusBar1();
        actmsg = new JLabel("新增");
    }

    /**
     * Adds toolbar buttons in display order; only actions with a function-key accelerator, plus
     * save, also get a menu item.
     */
    private void setGUI() {
        setFont(new Font("新細明體", Font.PLAIN, 20));
        mf = new JMenu("功能");

        JMenuBar mb = new JMenuBar();
        // Navigation actions live only on the toolbar, with no accelerator or menu item.
        mfirstAction = new FileAction(this, "首筆", "gfirst");
        addToolBarButton(mfirstAction);

        mprevAction = new FileAction(this, "上筆", "gprev");
        addToolBarButton(mprevAction);

        mnextAction = new FileAction(this, "下筆", "gnext");
        addToolBarButton(mnextAction);

        mlastAction = new FileAction(this, "末筆", "glast");
        addToolBarButton(mlastAction);

        mcurrAction = new FileAction(this, "當筆","ggotor");
        addToolBarButton(mcurrAction);

        // The accelerator on an Action takes effect through the JMenuItem built from it, which is
        // why F4 to F8 also get menu items.
        maddAction = new FileAction(this, "新增", "gnew",
                KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
        addToolBarButton(maddAction);
        mf.add(new JMenuItem(maddAction));

        mchgAction = new FileAction(this, "修改", "gchange",
                KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        addToolBarButton(mchgAction);
        mf.add(new JMenuItem(mchgAction));
        mdelAction = new FileAction(this, "刪除", "gdelete",
                KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
        addToolBarButton(mdelAction);
        mf.add(new JMenuItem(mdelAction));
        minqAction = new FileAction(this, "查詢", "gquery",
                KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
        addToolBarButton(minqAction);
        mf.add(new JMenuItem(minqAction));
        mprtAction = new FileAction(this, "印表", "gprint",
                KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
        addToolBarButton(mprtAction);
        mf.add(new JMenuItem(mprtAction));
        mcopyAction = new FileAction(this, "複製", "gcopy");
        addToolBarButton(mcopyAction);
        mpasteAction = new FileAction(this, "貼上", "gpaste");
        addToolBarButton(mpasteAction);
        mcancelAction = new FileAction(this, "取消", "gcancel");
        addToolBarButton(mcancelAction);

        msaveAction = new FileAction(this, "存檔", "gsave");
        // The save button is kept and made focusable, unlike every other button, so its focusLost
        // can fire.
        jgsave = addToolBarButton(msaveAction);
        jgsave.setFocusable(true);
        jgsave.addFocusListener(this);
        mf.add(new JMenuItem(msaveAction));

        mexitAction = new FileAction(this, "離開", "gexit");
        addToolBarButton(mexitAction);
        this.setJMenuBar(mb);
        mb.add(mf);
    }

    public void focusGained(FocusEvent e) {

    }

    /**
     * Appends to the message area, so txtaa1 must be set before the save button can gain and then
     * lose focus.
     */
    public void focusLost(FocusEvent e) {
        txtaa1.append("\n");
        System.out.println("\nbutton");
    }

    public void actionPerformed(ActionEvent ae) {
    }

    /**
     * Places a field that is blanked in add mode but is not bound to the record set, so editable
     * toggles, copy, paste and cancel skip it; it is registered in the caller's screen map.
     */
    protected void addScreenF(ScreenFc3 mscrf, String field,
            FormClass3 c2, int x, int y, int w, int h) {

        gbConstraints.weightx = 1.0;
        gbConstraints.gridx = x;
        gbConstraints.gridy = y;
        gbConstraints.gridwidth = w;
        gbConstraints.gridheight = h;
        gbLayout.setConstraints(c2, gbConstraints);
        mcontainer1.add(c2);
        mclsbuf.add(c2.t);
        mscrf.putFc(field, c2);
    }

    /**
     * Binds the named Ffile field to the component's text field, adds it to the record set, places
     * it, and registers it in mtxtbuf, mclsbuf, mscrf1 and, for key fields, mkeybuf.
     */
    protected void addComponentF(Ffile fl1, FRecordSet frs, String field,
            FormClass3 c2, int x, int y, int w, int h) {

        // These checks only print; execution continues to the next calls either way.
        if (c2.t == null) {
            System.out.println("err:c2.t is null");
        }
        if (fl1.getFd(field) == null) {
            System.out.println("err:fd1.getfd is null");
        }
        // An unknown field name ends in a NullPointerException here, after the message above is
        // printed.
        fl1.getFd(field).setField(c2.t);
        frs.add(fl1.getFd(field));
        gbConstraints.weightx = 1.0;
        gbConstraints.gridx = x;
        gbConstraints.gridy = y;
        gbConstraints.gridwidth = w;
        gbConstraints.gridheight = h;
        gbLayout.setConstraints(c2, gbConstraints);
        mcontainer1.add(c2);
        mtxtbuf.add(c2.t);
        mclsbuf.add(c2.t);
        // Always registers in mscrf1, whatever screen map addScreenF callers use.
        mscrf1.putFc(field, c2);
        if (fl1.getFd(field).isKey()) {
            mkeybuf.add(c2.t);
        }
    }

    /**
     * Stores constraints in this frame's gbLayout, so they affect placement only if cnt is laid
     * out by that same layout object.
     */
    protected void addComponent2(Container cnt, JComponent c2,
            int x, int y, int w, int h) {
        gbConstraints.weightx = 1.0;
        gbConstraints.gridx = x;
        gbConstraints.gridy = y;
        gbConstraints.gridwidth = w;
        gbConstraints.gridheight = h;
        gbLayout.setConstraints(c2, gbConstraints);
        cnt.add(c2);
    }

    /**
     * toolBar.add builds a button bound to the action; making it unfocusable leaves keyboard focus
     * in the field being edited when the button is clicked.
     */
    private JButton addToolBarButton(Action a) {
        JButton b = toolBar.add(a);
        b.setBorder(BorderFactory.createRaisedBevelBorder());
        b.setText((String) a.getValue(a.NAME));
        b.setFont(new Font("新細明體", Font.PLAIN, 20));
        b.setFocusable(false);
        return b;

    }

    /**
     * One Action class serves every toolbar button and menu item; its icon is loaded from
     * /images/<img>.png on the classpath.
     */
    class FileAction extends AbstractAction {

        JFrame frame1;
        String selName;

        FileAction(JFrame frame, String name, String img) {
            super(name);
            frame1 = frame;
            selName = name;
            String imgLoc = "/images/" + img + ".png";
            // Each img name passed in setGUI needs a matching image resource for the icon.
            URL imageURL = getClass().getResource(imgLoc);
            putValue(SMALL_ICON, new ImageIcon(imageURL));

        }

        FileAction(JFrame frame, String name, String img, KeyStroke keyStroke) {
            super(name);
            frame1 = frame;
            selName = name;
            String imgLoc = "/images/" + img + ".png";
            URL imageURL = getClass().getResource(imgLoc);
            putValue(SMALL_ICON, new ImageIcon(imageURL));
            putValue(ACCELERATOR_KEY, keyStroke);
        }

        /**
         * Dispatches by matching this action's display name against each stored action; for
         * example, the button labeled 存檔 matches msaveAction and calls saveAction. If two labels
         * were equal, the earlier branch would win.
         */
        public void actionPerformed(ActionEvent e) {
            String Actionname = (String) getValue(NAME);
            if (Actionname.equals(mfirstAction.getValue(NAME))) {
                firstAction();
            } else if (Actionname.equals(mprevAction.getValue(NAME))) {
                prevAction();
            } else if (Actionname.equals(mnextAction.getValue(NAME))) {
                nextAction();
            } else if (Actionname.equals(mlastAction.getValue(NAME))) {
                lastAction();
            } else if (Actionname.equals(mcurrAction.getValue(NAME))) {
                currAction();
            } else if (Actionname.equals(maddAction.getValue(NAME))) {
                addAction();
            } else if (Actionname.equals(mchgAction.getValue(NAME))) {
                chgAction();
            } else if (Actionname.equals(mdelAction.getValue(NAME))) {
                delAction();
            } else if (Actionname.equals(minqAction.getValue(NAME))) {
                inqAction();
            } else if (Actionname.equals(mprtAction.getValue(NAME))) {
                prtAction();
            } else if (Actionname.equals(mcancelAction.getValue(NAME))) {
                cancelAction();
            } else if (Actionname.equals(msaveAction.getValue(NAME))) {
                saveAction();
            } else if (Actionname.equals(mcopyAction.getValue(NAME))) {
                copyAction();
            } else if (Actionname.equals(mpasteAction.getValue(NAME))) {
                pasteAction();
            } else if (Actionname.equals(mexitAction.getValue(NAME))) {
                BaseForm161.this.dispose();
                System.gc();
            }
        }
    }

    /**
     * Blanks every field in mclsbuf and unlocks every bound field, including key fields a prior
     * chgAction locked.
     */
    protected void addAction() {
        // 1 = add mode
        mAction = 1;
        Iterator I = mclsbuf.iterator();
        Iterator I1 = mtxtbuf.iterator();
        while (I.hasNext()) {
            ((JTextField) I.next()).setText("");
        }
        while (I1.hasNext()) {
            ((JTextField) I1.next()).setEditable(true);
        }
        actmsg.setText("新增");
        statusBar1.setTypePane("新增");
    }

    /**
     * Unlocks all bound fields, then relocks the keys; since key fields are also in mtxtbuf,
     * reversing the two loops would leave keys editable.
     */
    protected void chgAction() {
        // 2 = change mode
        mAction = 2;
        Iterator I = mtxtbuf.iterator();
        Iterator I1 = mkeybuf.iterator();
        while (I.hasNext()) {
            ((JTextField) I.next()).setEditable(true);
        }
        while (I1.hasNext()) {
            ((JTextField) I1.next()).setEditable(false);
        }
        actmsg.setText("修改");
        statusBar1.setTypePane("修改");

    }

    /**
     * Deletes the record described by frs1's current values; the screen is not cleared afterward.
     */
    protected void delAction() {
        int response = JOptionPane.showConfirmDialog(this, "確認是否刪除",
                "確認刪除", JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
        // YES_OPTION and OK_OPTION share the value 0, so choosing Yes deletes.
        if (response == JOptionPane.OK_OPTION) {
            String sq1 = mcode.getDeleteSqlCode(frs1);
            try {
                stmt.executeUpdate(sq1);
                txtaa1.append("\n刪除存檔成功 ");
            } catch (Exception e2) {
                System.out.println("|" + sq1 + "|" + e2.getMessage());
                txtaa1.append("\n刪除存檔失敗 " + e2.getMessage());
            }
        }
    }

    /**
     * Fills frs1's condition fields from the query result by position, then loads the matching
     * record through progmove1.
     */
    protected void inqAction() {

        qcode.showQuery();
        if (qcode.getResult()) {
            Iterator I = qcode.getResultValue().iterator();
            Iterator I1 = frs1.getCond().iterator();
            // The loop is driven by the result values, so each one needs a condition field at the
            // same position.
            while (I.hasNext()) {
                ((Ffield) I1.next()).setText((String) I.next());
            }
            progmove1.setMove();
        }
    }

    protected void prtAction() {}

    /**
     * Copies every row as strings into a table whose headers are the column labels; JDBC columns
     * are counted from 1, and rs is read to its end.
     */
    protected void prtTable(ResultSet rs) {
        try {
            ResultSetMetaData md = rs.getMetaData();
            Vector cols = new Vector();
            Vector rows = new Vector();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                cols.add(md.getColumnLabel(i));
            }
            while (rs.next()) {
                Vector row = new Vector();
                for (int i = 1; i <= cols.size(); i++) {
                    row.add(rs.getString(i));
                }
                rows.add(row);
            }
            JTable table = new JTable(rows, cols);
            // a table wider than the dialog keeps its columns' widths and scrolls sideways
            if (table.getPreferredSize().width > table.getPreferredScrollableViewportSize().width) {
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            }
            JScrollPane pane = new JScrollPane(table);
            Object[] opts = {"列印", "離開"};
            // Option 0 is the print button; closing the dialog or choosing 離開 just returns.
            if (JOptionPane.showOptionDialog(this, pane, getTitle(),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, opts, opts[0]) == 0) {
                // the print takes the columns from where the view stands, so it goes back to the first column
                pane.getViewport().setViewPosition(new Point(0, 0));
                table.print(JTable.PrintMode.NORMAL, new MessageFormat(getTitle()), null);
            }
        } catch (Exception e) {
            System.out.println("|" + e.getMessage());
        }
    }

    /**
     * Restores the texts captured by the last setMove, pairing them with bound fields by position;
     * if nothing has been loaded, mcanbuf is empty and no field changes.
     */
    protected void cancelAction() {
        Iterator I = mtxtbuf.iterator();
        Iterator I1 = mcanbuf.iterator();
        while (I1.hasNext()) {
            ((JTextField) I.next()).setText((String) I1.next());
        }
    }

    /**
     * The newline separates this save's messages from earlier ones in the message area.
     */
    protected void saveAction() {
        txtaa1.append("\n");

        if (isValidEntry() == true) {
            if (mAction == 1) {
                addRecord();
            } else if (mAction == 2) {
                chgRecord();
            }
        }

    }

    /**
     * Runs every validator for the current mode without stopping at the first failure, so all
     * messages are shown; in mode 0 no validator runs and the result is true.
     */
    protected boolean isValidEntry() {
        boolean valid = true;
        if (mAction == 1) {
            for (int i = 0; i < validators1.size(); i++) {
                Validator2 validator = (Validator2) validators1.elementAt(i);
                if (validator.isValid() == false) {
                    txtaa1.append(validator.getMsg());
                    valid = false;
                }
            }
        }
        if (mAction == 2) {
            for (int i = 0; i < validators2.size(); i++) {
                Validator2 validator2 = (Validator2) validators2.elementAt(i);
                if (validator2.isValid() == false) {
                    txtaa1.append(validator2.getMsg());
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Inserts using the current screen values held in frs1; the mode stays 1, so a second save
     * tries another insert.
     */
    private void addRecord() {
        String sq1 = mcode.getInsertSqlCode(frs1);
        try {
            stmt.executeUpdate(sq1);
            txtaa1.append("新增存檔成功 ");
        } catch (Exception e2) {
            System.out.println("|" + sq1 + "|" + e2.getMessage());
            txtaa1.append("新增存檔失敗 " + e2.getMessage());
        }
    }

    /**
     * Updates using the current screen values held in frs1.
     */
    private void chgRecord() {
        String sq1 = mcode.getUpdateSqlCode(frs1);
        try {
            stmt.executeUpdate(sq1);
            txtaa1.append("修改存檔成功 ");
        } catch (Exception e2) {
            System.out.println("|" + sq1 + "|" + e2.getMessage());
            txtaa1.append("修改存檔失敗 " + e2.getMessage());
        }
    }

    /**
     * Snapshots bound-field texts in mtxtbuf order; pasteAction writes them back by the same
     * order, which also works after moving to another record.
     */
    protected void copyAction() {
        mcpybuf.clear();
        Iterator I = mtxtbuf.iterator();
        while (I.hasNext()) {
            mcpybuf.add(((JTextField) I.next()).getText());
        }
    }

    protected void pasteAction() {
        Iterator I = mtxtbuf.iterator();
        Iterator I1 = mcpybuf.iterator();
        while (I1.hasNext()) {
            ((JTextField) I.next()).setText((String) I1.next());
        }
    }

    /**
     * Only when the query returns a row are the fields blanked and the row loaded; with no row or
     * an error, the screen stays as it was and the error is only printed.
     */
    protected void firstAction() {
        String sq1 = mcode.getFirstSqlCode(frs1);
        try {
            rs = stmt.executeQuery(sq1);
            if (rs.next()) {
                Iterator I = mtxtbuf.iterator();
                while (I.hasNext()) {
                    ((JTextField) I.next()).setText("");
                }
                setMove();
            }
        } catch (Exception e) {
            System.out.println("|" + sq1 + "|" + e.getMessage());
        }
    }

    /**
     * Same pattern as firstAction, using the previous-record query.
     */
    protected void prevAction() {
        String sq1 = mcode.getPrevSqlCode(frs1);
        try {
            rs = stmt.executeQuery(sq1);
            if (rs.next()) {
                Iterator I = mtxtbuf.iterator();
                while (I.hasNext()) {
                    ((JTextField) I.next()).setText("");
                }
                setMove();
            }
        } catch (Exception e) {
            System.out.println("|" + sq1 + "|" + e.getMessage());
        }
    }

    /**
     * Same pattern as firstAction, using the next-record query.
     */
    protected void nextAction() {
        String sq1 = mcode.getNextSqlCode(frs1);
        try {
            rs = stmt.executeQuery(sq1);
            if (rs.next()) {
                Iterator I = mtxtbuf.iterator();
                while (I.hasNext()) {
                    ((JTextField) I.next()).setText("");
                }
                setMove();
            }
        } catch (Exception e) {
            System.out.println("|" + sq1 + "|" + e.getMessage());
        }
    }

    /**
     * Same pattern as firstAction, using the last-record query.
     */
    protected void lastAction() {
        String sq1 = mcode.getLastSqlCode(frs1);
        try {
            rs = stmt.executeQuery(sq1);
            if (rs.next()) {
                Iterator I = mtxtbuf.iterator();
                while (I.hasNext()) {
                    ((JTextField) I.next()).setText("");
                }
                setMove();
            }
        } catch (Exception e) {
            System.out.println("|" + sq1 + "|" + e.getMessage());
        }

    }

    /**
     * Reloads the record matching frs1 through the select query, discarding unsaved edits on
     * screen.
     */
    protected void currAction() {
        String sq1 = mcode.getSelectSqlCode(frs1);
        try {
            rs = stmt.executeQuery(sq1);
            if (rs.next()) {
                Iterator I = mtxtbuf.iterator();
                while (I.hasNext()) {
                    ((JTextField) I.next()).setText("");
                }
                setMove();
            }
        } catch (Exception e) {
            System.out.println("|" + sq1 + "|" + e.getMessage());
        }
    }

    /**
     * Reads the row rs currently points at, so the caller must already have advanced it with next;
     * the snapshot taken afterward is what cancelAction restores.
     */
    protected void setMove() {
        mcode.moveSqlToScreen(rs, frs1);
        mvp1.allmove();
        mcanbuf.clear();
        Iterator I = mtxtbuf.iterator();
        while (I.hasNext()) {
            mcanbuf.add(((JTextField) I.next()).getText());
        }
    }

    /**
     * Opens a connection through DBSingleton and replaces con and stmt, so later navigation and
     * save calls use the new statement.
     */
    protected boolean isChainFileData(
            ResultSet rs, FRecordSet frs) {
        boolean ret = false;
        // The query is built from the frs parameter, not from frs1.
        String sq1 = mcode.getSelectSqlCode(frs);
        System.out.println(sq1);
        try {
            con = DBSingleton.getReConnect();
            stmt = con.createStatement();
            ResultSet rs1 = stmt.executeQuery(sq1);
            // The boolean result is also the return value: true with the row shown, false with the
            // screen blanked or on any exception.
            boolean mtruth = rs1.next(); //if rs.next() is true,it is exist
            System.out.println(">" + mtruth);
            if (mtruth == true) {
                mcode.moveSqlToScreen(rs1, frs);
                ret = true;
            } else {
                mcode.moveBlankToScreen(rs1, frs);
                ret = false;
            }
        } catch (Exception e2) {
            System.out.println("|b" + sq1 + "|" + e2.getMessage());
        }
        return ret;
    }

    class EscAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            BaseForm161.this.dispose();
            System.gc();
        }
    }

    /**
     * Same entry point as the save button, bound to F10.
     */
    class FunctionKeyActionF10 implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            BaseForm161.this.saveAction();
        }
    }

    /**
     * Page Up and Page Down step to the previous and next record.
     */
    class PageUpAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            BaseForm161.this.prevAction();
        }
    }

    class PageDownAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            BaseForm161.this.nextAction();
        }
    }

    class UpAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent();
        }
    }

    class DownAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
        }
    }

    /**
     * Used after a query; unlike setMove it loads through isChainFileData, so this.rs is not
     * changed and frs1's values choose the record, before the same allmove and cancel snapshot.
     */
    public class ProgMove1 implements ProgMove {

        public ProgMove1() {}

        public void setMove() {

            BaseForm161.this.isChainFileData(BaseForm161.this.rs, BaseForm161.this.frs1);
            BaseForm161.this.mvp1.allmove();
            BaseForm161.this.mcanbuf.clear();
            Iterator I = BaseForm161.this.mtxtbuf.iterator();
            while (I.hasNext()) {
                BaseForm161.this.mcanbuf.add(((JTextField) I.next()).getText());
            }

        }
    }
}
