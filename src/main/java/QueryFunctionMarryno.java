/*
 * Runs a modal lookup dialog for marriage records. The user enters a male member code prefix, a
 * female member code prefix and part of a phone number, then a button or key runs a parameterised
 * SQL query that joins marriage rows to member, church and father tables and fills a read-only
 * table. Clicking a header sorts the loaded row vectors in memory through the comparator.
 * Confirming a row by OK or double-click appends its marriage number to a result vector, hides the
 * dialog, shows the parent again and sets the flag that callers read through getResult and
 * getResultValue.
 */
import ass.DBSingleton;

import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import util.BuildCodeSql;
import util.BuildMySql;
import util.FRecordSet;
import util.Ffield;
import util.QueryFunction1;

public class QueryFunctionMarryno
    extends QueryFunction1
    implements ActionListener, MouseListener
{
    /**
     * Kept separately because the same field is used both as the record set's condition and as its
     * order-by field.
     */
    Ffield marryNoField;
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
    /**
     * Nine fields listed in the same order as the SQL select list and the table headers; it is
     * passed with each result set to moveSqlToVector when the rows are copied into the model.
     */
    FRecordSet recordSet;
    BuildCodeSql code = new BuildMySql();
    JPanel innerPanel = new JPanel();
    JTextField searchField;

    JLabel maleCodeLabel;
    JLabel femaleCodeLabel;
    JLabel phoneLabel;
    JLabel lblss4;
    JLabel lblss5;
    JTextField maleCodeField;
    JTextField femaleCodeField;
    JTextField phoneField;
    JTextField txtss4;
    JTextField txtss5;
    JButton codeButton, shortNameButton, clearButton;

    JButton cancelButton, OK;
    Component parent;
    JTable m_table;
    DefaultTableModel2 m_mode1;
    /**
     * Reset to 1 by every query run and returned by getsel.
     */
    int selint = 1;
    /**
     * Marriage numbers of confirmed rows; cleared by both show methods and appended to on each OK
     * or double-click.
     */
    Vector<String> selActno;
    /**
     * True only after a row has been confirmed; a show call or Cancel sets it back to false.
     */
    boolean result = false;
    boolean more;
    /**
     * Connection, result set and statement of the latest query; sortorder closes the statement and
     * result set after copying rows, but the connection comes from DBSingleton and is left open.
     */
    Connection con;
    ResultSet rs;
    Statement stmt;
    /**
     * Builds the record set description, then lays out the code and phone inputs in the north, the
     * result table in the center and the buttons in the south, and wires every button and the
     * table to this object's listeners.
     */
    public QueryFunctionMarryno(Component parent) {
        String s1 = new String ("");
        int j = 0;
        this.parent = parent;
        selActno = new Vector<String>();
        recordSet = new FRecordSet("marryf");
        recordSet.add(marryNoField = new Ffield(maleCodeField,"marryno", true, 2));
        recordSet.add(new Ffield(maleCodeField,"membnom", false, 2)); // 男方
        recordSet.add(new Ffield(maleCodeField,"membnam", false, 2)); // 男方
        recordSet.add(new Ffield(maleCodeField,"membnof", false, 2)); // 女方
        recordSet.add(new Ffield(maleCodeField,"membnaf", false, 2)); // 女方
        recordSet.add(new Ffield(maleCodeField,"churchna", false, 2)); // 教堂
        recordSet.add(new Ffield(maleCodeField,"marrydate", false, 2));
        recordSet.add(new Ffield(maleCodeField,"fatherna", false, 2));
        recordSet.add(new Ffield(maleCodeField,"htel", false, 2));
        recordSet.addCond(marryNoField);
        recordSet.addOrderBy(marryNoField);

        maleCodeLabel = new JLabel("男方代碼");
        femaleCodeLabel = new JLabel("女方代碼");
        phoneLabel = new JLabel("電話");
        maleCodeField = new JTextField("",5);
        femaleCodeField = new JTextField("",5);
        phoneField = new JTextField("",5);

        Panel northPanel = new Panel();
        northPanel.add(maleCodeLabel);
        northPanel.add(maleCodeField);
        northPanel.add(femaleCodeLabel);
        northPanel.add(femaleCodeField);
        northPanel.add(phoneLabel);
        northPanel.add(phoneField);
        northPanel.add(innerPanel);
        getContentPane().add("North", northPanel);

        // The model is assigned inside the constructor call, so the table and m_mode1 refer to the
        // same model instance.
        m_table = new JTable(m_mode1 = new DefaultTableModel2());
        m_table.setRowSelectionAllowed(true);
        m_table.addMouseListener(this);
        JScrollPane scrollpane = new JScrollPane(m_table);
        getContentPane().add(scrollpane, "Center");
        codeButton = new JButton("代碼");
        shortNameButton = new JButton("簡稱");
        clearButton = new JButton("清除");
        cancelButton = new JButton("取消");
        OK = new JButton("OK");
        Panel sourthPanel = new Panel();
        sourthPanel.add(shortNameButton);
        sourthPanel.add(codeButton);
        sourthPanel.add(clearButton);
        sourthPanel.add(cancelButton);
        sourthPanel.add(OK);
        cancelButton.addActionListener(this);
        getContentPane().add("South", sourthPanel);
        OK.addActionListener(this);
        codeButton.addActionListener(this);
        shortNameButton.addActionListener(this);
        clearButton.addActionListener(this);
        JTableHeader jtableheader = m_table.getTableHeader();
        jtableheader.setUpdateTableInRealTime(true);
        // Header clicks drive in-memory sorting through ColumnListener rather than a new query.
        jtableheader.addMouseListener(new ColumnListener());
        jtableheader.setReorderingAllowed(true);

        // Closing from the window frame disposes the dialog instead of only hiding it, and brings
        // the parent back.
        addWindowListener(
            new WindowAdapter() {
            public void windowClosing(WindowEvent windowevent) {
                dispose();
                parent.setVisible(true);
            }
        });

    }

    /**
     * Clears rows, selection, earlier results and both code fields before showing, so the table
     * opens empty until a query is run.
     */
    public void showQuery() {
        result = false;
        m_mode1.rowField.clear();
        m_mode1.rowData.clear();
        m_table.clearSelection();
        selActno.clear();
        maleCodeField.setText("");
        femaleCodeField.setText("");
        setBounds(10, 10, 500, 450);
        setModal(true);
        setVisible(true);

        repaint();
    }

    /**
     * Same reset as showQuery but runs the male-code-ordered query first; with all fields empty
     * the patterns are "%", "%" and "%%", which match every row because the ifnull calls turn
     * missing values into empty strings.
     */
    public void showQuery2() {
        result = false;
        m_mode1.rowField.clear();
        m_mode1.rowData.clear();
        selActno.clear();
        maleCodeField.setText("");
        femaleCodeField.setText("");
        m_mode1.loading(1);
        setBounds(10, 10, 500, 450);
        setModal(true);
        setVisible(true);

        repaint();
    }

    /**
     * Runs the query ordered by male member code.
     */
    public void doEnter() {
        m_mode1.loading(1);

    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Enter runs the query ordered by female member code; Escape disposes the dialog and restores
     * the parent.
     */
    public void keyPressed(KeyEvent e) {
        int key = e.getKeyCode();

        System.out.println(">>" + key);

        switch (key) {

            case KeyEvent.VK_ENTER:
                m_mode1.loading(2);
                break;
            case KeyEvent.VK_ESCAPE:
                dispose();
                parent.setVisible(true);

                break;
        }

    }

    /**
     * Each source is tested independently: the code button queries with option 1 and the
     * short-name button with option 2, while Clear resets only the two code fields and leaves the
     * phone field as typed.
     */
    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();

        if (object == codeButton)
            m_mode1.loading(1);
        if (object == shortNameButton)
            m_mode1.loading(2);
        if (object == clearButton) {

            maleCodeField.setText("");
            femaleCodeField.setText("");
        }

        if (object == cancelButton) {
            setVisible(false);
            parent.setVisible(true);
            result = false;
        }

        // OK has no effect unless a row is selected, because getvSel reads the selected row's
        // index.
        if (object == OK && m_table.getSelectedRow() >= 0) {
            selActno.add(m_mode1.getvSel());
            setVisible(false);
            parent.setVisible(true);
            result = true;
        }
    }

    public void mousePressed(MouseEvent mouseevent) {}

    public void mouseReleased(MouseEvent mouseevent) {}

    public void mouseEntered(MouseEvent mouseevent) {}

    public void mouseExited(MouseEvent mouseevent) {}

    /**
     * A double-click on the table with a row selected confirms that row exactly as OK does.
     */
    public void mouseClicked(MouseEvent mouseevent) {
        String s = "";
        Object obj = mouseevent.getSource();
        if ((mouseevent.getSource()) == m_table)

            if (mouseevent.getClickCount() == 2) // 双击事件
                {
                if (m_table.getSelectedRow() >= 0) {
                    selActno.add(m_mode1.getvSel());
                    setVisible(false);
                    parent.setVisible(true);
                    result = true;
                }
            }
    }

    /**
     * Sorts on header clicks: a double-click only repaints, while a single click chooses or flips
     * the sort column and re-sorts the loaded rows.
     */
    class ColumnListener
        extends MouseAdapter {
        public void mouseClicked(MouseEvent mouseevent) {
            if (mouseevent.getClickCount() == 2) //双击列
                {

                TableColumnModel tablecolumnmodel0 = m_table.getColumnModel();
                int k0 = tablecolumnmodel0.getColumnIndexAtX(
                    mouseevent.getX());
                int l0 = tablecolumnmodel0.getColumn(k0).getModelIndex();
                if (l0 < 0)
                    return;

                m_table.getTableHeader().repaint();
                m_table.tableChanged(new TableModelEvent(m_mode1));
                m_table.repaint();
            } else {

                TableColumnModel tablecolumnmodel = m_table.getColumnModel();
                int i = tablecolumnmodel.getColumnIndexAtX(
                    mouseevent.getX());
                int j = tablecolumnmodel.getColumn(i).getModelIndex();
                if (j < 0)

                    return;

                // Clicking the current sort column flips direction; clicking another column keeps
                // the direction. From column 0 ascending, clicking 0 gives descending, and then
                // clicking 3 sorts column 3 descending.
                if (m_mode1.m_sortCol == j)
                    m_mode1.m_sortAsc = !m_mode1.m_sortAsc;
                else
                    m_mode1.m_sortCol = j;
                for (int k = 0; k < m_mode1.getColumnCount(); k++) {
                    TableColumn tablecolumn = tablecolumnmodel.getColumn(k);
                    tablecolumn.getModelIndex();
                    JLabel jlabel = (JLabel) tablecolumn.getHeaderRenderer();
                }
                m_table.getTableHeader().repaint();
                // Sorting reorders rowData in place, and the table-changed event makes the view
                // read every row again.
                m_mode1.sortData();
                m_table.tableChanged(new TableModelEvent(m_mode1));
                m_table.repaint();
            }
        }

    }

    /**
     * Holds each result row as a Vector indexed by column, with column 0 holding the marriage
     * number.
     */
    class DefaultTableModel2
        extends AbstractTableModel {

        Vector rowField;
        Vector<Vector> rowData;
        /**
         * Nine headers, one for each column of the select list, in the same order.
         */
        private String columnNames[] = {
            "編號", "男方", "男方", "女方", "女方", "教堂", "日期", "神父", "電話" };
        public int m_sortCol = 0;
        public boolean m_sortAsc = true;

        public DefaultTableModel2() {
            rowField = new Vector();
            rowData = new Vector();

        }

        /**
         * Takes the class from row 0 of the column, so it relies on at least one row with a
         * non-null value in that column.
         */
        public Class getColumnClass(int i) {
            return getValueAt(0, i).getClass();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int i) {
            return columnNames[i];
        }

        public int getRowCount() {
            return rowData.size();
        }

        public Object getValueAt(int i, int j) {
            return rowData.get(i).get(j);
        }

        /**
         * Runs the query with the given ordering option and then notifies the table that all data
         * changed.
         */
        public void loading(int option) // 1: 按男方代碼排序 2: 按女方代碼排序
       {

           sortorder(option);
            fireTableDataChanged();

        }

        /**
         * Expects a selected row; both callers check getSelectedRow() >= 0 first.
         */
        public String getvSel() {
            return rowData.get(m_table.getSelectedRow()).get(0).toString();

        }

        public boolean isCellEditable(int i, int j) {
            return false;
        }

        /**
         * Builds the joined select, binds the three LIKE patterns and copies the result into
         * rowData. For example, male code "A1" becomes "A1%" and matches codes starting with A1,
         * while phone "123" becomes "%123%" and matches it anywhere in the home phone.
         */
        public void sortorder(int option) {

            String s = new String("");

            selint = 1;
            try {
              s =
                  "select b.marryno, b.membnom, m1.membna membnam," +
                  "b.membnof, m2.membna membnaf," +
                  "c.churchna, b.marrydate, f.fatherna, m1.htel " +
                  " from marryf b";

              s = s + " left join membf m1 on m1.membno = b.membnom";
              s = s + " left join membf m2 on m2.membno = b.membnof";
              s = s + " left join churchf c on c.churchno = b.marrychurchno";
              s = s + " left join fatherf f on f.fatherno = b.marryfather";


                s = s + " where ifnull(m1.membno,'') like ? ";
            s = s + " and ifnull(m2.membno,'') like ? ";

            s = s + " and ifnull(m1.htel,'') like ?";

            // Options other than 1 or 2 add no order by clause, so row order is left to the
            // database.
            if (option == 1)
                s = s + " order by m1.membno";
            else if (option == 2)
                s = s + " order by m2.membno";

                con = DBSingleton.getDBConnect();
                PreparedStatement pstmt = con.prepareStatement(s);
                pstmt.setString(1, maleCodeField.getText().trim() + "%");
                pstmt.setString(2, femaleCodeField.getText().trim() + "%");
                pstmt.setString(3, "%" + phoneField.getText().trim() + "%");
                stmt = pstmt;
                rs = pstmt.executeQuery();
            }
            catch (Exception e) {
                System.out.println("|j"+s+"|"+e.getMessage());
                JOptionPane.showMessageDialog(QueryFunctionMarryno.this, e.getMessage());
                return;
            }
            System.out.println("=>"+s);

            // Old rows are dropped only after a query has succeeded.
            rowData.clear();
            code.moveSqlToVector(rs, recordSet, rowData);
            try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
            m_table.updateUI();
        }

        public void sortData() {
            Collections.sort(rowData, new StockComparator(m_sortCol, m_sortAsc));

        }

    }

    /**
     * Returns the value the last query set.
     */
    public int getsel() {
        return selint;
    }

    /**
     * Returns the live vector of confirmed marriage numbers, not a copy.
     */
    public Vector getResultValue() {
        return selActno;
    }

    public boolean getResult() {
        return result;
    }

    /**
     * Compares two row vectors on one column, in ascending or descending order.
     */
    class StockComparator
        implements Comparator<Vector> {
        protected int m_sortCol;
        protected boolean m_sortAsc;

        public StockComparator(int sortCol, boolean sortAsc) {
            m_sortCol = sortCol;
            m_sortAsc = sortAsc;
        }

        public int compare(Vector a, Vector b) {

            if (!(a instanceof Vector) || !(b instanceof Vector))
                return 0;
            int result = 0;

            // The type of a's value decides the method: strings compare lexically, and anything
            // else is parsed from its string form as a double, so 9 sorts before 10 when the
            // values are numbers but "10" sorts before "9" when they are strings.
            if (a.get(m_sortCol) instanceof String) {
                result = ( (String) a.get(m_sortCol)).compareTo( (String) b.get(m_sortCol));
            } else {
                double d1 = Double.valueOf(String.valueOf(a.get(m_sortCol)));
                double d2 = Double.valueOf(String.valueOf(b.get(m_sortCol)));
                result = d1 < d2 ? -1 : d1 > d2 ? 1 : 0;
            }

            // A descending sort only negates the ascending result.
            if (!m_sortAsc)
                result = -result;
            return result;
        }

        /**
         * Two comparators are equal when they sort on the same column in the same direction.
         */
        public boolean equals(Object obj) {
            if (obj instanceof StockComparator) {
                StockComparator plg = (StockComparator) obj;
                return plg.m_sortCol == m_sortCol && plg.m_sortAsc == m_sortAsc;
            } else {
                return false;
            }
        }
    }

}
