/*
 * Shows a dialog for searching confirmation records by member code, name and phone and returning
 * the chosen record's number to the calling component. Each search runs a parameterised join query
 * through the shared connection from DBSingleton and puts the rows in DefaultTableModel2, which
 * the JTable displays. Clicking a column header re-sorts the loaded rows in memory without
 * querying again. OK or a double-click on a row adds the first column of the selected row to
 * selActno and sets result, hides this dialog and shows the parent again. Callers then read
 * getResult and getResultValue.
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

public class QueryFunctionConfno extends QueryFunction1 implements ActionListener, MouseListener {
    BuildCodeSql code = new BuildMySql();
    JPanel panelAakk = new JPanel();
    JTextField searchField;

    JLabel codeLabel, nameLabel, phoneLabel, label4, label5;
    JTextField codeField, nameField, phoneField, field4Text, field5Text;
    JButton codeButton, nameButton, clearButton, cancelButton, OK;

    Component parent;

    JTable m_table;
    DefaultTableModel2 tableModel;
    int selectedIndex=1;
    /**
     * Holds the values picked in the current showing; showQuery and showQuery2 empty it, and OK or
     * a double-click adds one entry.
     */
    Vector<String> selActno;
    /**
     * True only after a row was picked with OK or a double-click. Cancel and each showQuery call
     * reset it to false.
     */
    boolean result = false, more;
    Connection con;
    ResultSet rs;
    Statement stmt;

    Ffield confnoField, field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12;
    FRecordSet recordSet;

    public QueryFunctionConfno(Component parent) {
        String filter = "";

        this.parent = parent;

        selActno = new Vector();

        // Lists the seven columns in the same order as the select list in sortorder, with confno
        // both as the condition and as the order-by field.
        recordSet = new FRecordSet("conff");
        recordSet.add(confnoField = new Ffield(codeField, "confno", true, 2));
        recordSet.add(new Ffield(codeField, "membno", false, 2));
        recordSet.add(new Ffield(codeField, "membna", false, 2));
        recordSet.add(new Ffield(codeField, "churchna", false, 2));
        recordSet.add(new Ffield(codeField, "confdate", false, 2));
        recordSet.add(new Ffield(codeField, "fatherna", false, 2));
        recordSet.add(new Ffield(codeField, "htel", false, 2));

        recordSet.addCond(confnoField);
        recordSet.addOrderBy(confnoField);

        codeLabel = new JLabel("代碼");
        nameLabel = new JLabel("姓名");
        phoneLabel = new JLabel("電話");

        codeField = new JTextField("", 5);
        nameField = new JTextField("", 5);
        phoneField = new JTextField("", 5);
        Panel p = new Panel();
        p.add(codeLabel);
        p.add(codeField);
        p.add(nameLabel);
        p.add(nameField);
        p.add(phoneLabel);
        p.add(phoneField);
        p.add(panelAakk);
        getContentPane().add("North", p);

        tableModel = new DefaultTableModel2();
        m_table = new JTable(tableModel);
        m_table.setRowSelectionAllowed(true);
        m_table.addMouseListener(this);

        JScrollPane ps = new JScrollPane(m_table);
        getContentPane().add(ps, "Center");

        codeButton = new JButton("代碼");
        nameButton = new JButton("簡稱");
        clearButton = new JButton("清除");
        cancelButton = new JButton("取消");
        OK = new JButton("OK");
        Panel p1 = new Panel();
        p1.add(nameButton);
        p1.add(codeButton);
        p1.add(clearButton);
        p1.add(cancelButton);
        p1.add(OK);
        cancelButton.addActionListener(this);
        getContentPane().add("South", p1);

        OK.addActionListener(this);
        codeButton.addActionListener(this);
        nameButton.addActionListener(this);
        clearButton.addActionListener(this);

        JTableHeader header = m_table.getTableHeader();
        header.setUpdateTableInRealTime(true);
        header.addMouseListener(new ColumnListener());
        header.setReorderingAllowed(true);

        // Closing the window returns control to the parent by showing it again, the same as Escape
        // in keyPressed.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
                parent.setVisible(true);
            }
        });


    }

    /**
     * Opens the dialog with an empty table and cleared code and name fields, so nothing is listed
     * until a search button is pressed.
     */
    public void showQuery() {
        result = false;

        this.tableModel.rowField.clear();
        this.tableModel.rowData.clear();
        m_table.clearSelection();
        selActno.clear();

        this.codeField.setText("");
        this.nameField.setText("");

        setBounds(10, 10, 500, 450);
        this.setModal(true);
        this.setVisible(true);
        this.repaint();
    }

    /**
     * Like showQuery, but loads rows ordered by member code before showing. Code and name are
     * blank at this point, so those two filters reduce to the pattern "%" and match every row.
     */
    public void showQuery2() {
        result = false;

        this.tableModel.rowField.clear();
        this.tableModel.rowData.clear();
        selActno.clear();

        this.codeField.setText("");
        this.nameField.setText("");

        tableModel.loading(1);

        setBounds(10, 10, 500, 450);
        this.setModal(true);
        this.setVisible(true);
        this.repaint();
    }

    public void doEnter() {
        tableModel.loading(1);
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Enter searches ordered by name. Escape disposes the dialog and shows the parent again.
     */
    public void keyPressed(KeyEvent kE) {
        int key = kE.getKeyCode();
        System.out.println(">>" + key);
        switch (key) {
            case KeyEvent.VK_ENTER: {
                tableModel.loading(2);
                break;
            }
            case KeyEvent.VK_ESCAPE: {
                dispose();
                parent.setVisible(true);
                break;
            }
        }
    }

    public void actionPerformed(ActionEvent ev) {
        Object o = ev.getSource();

        if (o == codeButton) {
            tableModel.loading(1);
        }

        if (o == nameButton) {
            tableModel.loading(2);

        }

        if (o == clearButton) {
            codeField.setText("");
            nameField.setText("");
        }

        if (o == cancelButton) {
            setVisible(false);
            parent.setVisible(true);
            result = false;
        }

        // OK does nothing unless a row is selected; getSelectedRow returns -1 when none is.
        if (o == OK && m_table.getSelectedRow() >= 0) {
            selActno.add(tableModel.getvSel());
            setVisible(false);
            parent.setVisible(true);
            result = true;
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        String mID = "";
        Object o = e.getSource();
        // Only a double-click on the table body picks a row. Clicks on the header are handled by
        // ColumnListener.
        if (e.getSource() == m_table && e.getClickCount() == 2) {
            if (m_table.getSelectedRow() >= 0) {

                selActno.add(tableModel.getvSel());
                setVisible(false);
                parent.setVisible(true);
                result = true;
            }
        }

    }

    public int getsel() {
        return selectedIndex;
    }

    public Vector getResultValue() {
        return selActno;
    }

    public boolean getResult() {
        return result;
    }

    /**
     * Stores each result row as a Vector whose positions match columnNames and the select list in
     * sortorder. Cells cannot be edited.
     */
    class DefaultTableModel2 extends AbstractTableModel {
        Vector rowField;
        Vector<Vector> rowData;
        /**
         * Seven headers, one per selected column in select order, so column 0 is confno.
         */
        private String columnNames[] = {"編號", "代碼", "姓名", "教堂", "日期", "神父", "電話"};

        /**
         * Column and direction for the in-memory sort. ColumnListener changes them and sortData
         * applies them.
         */
        public int m_sortCol = 0;
        public boolean m_sortAsc = true;

        public DefaultTableModel2() {
            rowField = new Vector();
            rowData = new Vector();
        }

        public Class getColumnClass(int columnID) {
            return getValueAt(0, columnID).getClass();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int columnID) {
            return columnNames[columnID];
        }

        public int getRowCount() {
            return rowData.size();
        }

        public Object getValueAt(int rowID, int columnID) {
            return rowData.get(rowID).get(columnID);
        }

        /**
         * Runs the query and then tells the table that all of its data changed, so its rows are
         * laid out again.
         */
        public void loading(int mode) {
            sortorder(mode);
            fireTableDataChanged();
        }

        /**
         * Returns column 0 (confno) of the selected row. The selected view row is used directly as
         * an index into rowData, which lines up because sortData reorders rowData itself.
         */
        public String getvSel() {
            return rowData.get(m_table.getSelectedRow()).get(0).toString();
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * Builds the search query, binds the three text fields as LIKE patterns, and replaces
         * rowData with the result. Mode 1 orders by member code, mode 2 by member name, and any
         * other mode adds no order by.
         */
        public void sortorder(int mode) {
            selectedIndex = 1;

            String sql = "";

            try {
                sql = "select b.confno, b.membno, m.membna,c.churchna, b.confdate, f.fatherna, m.htel  from conff b";
                sql = sql + " left join membf m on m.membno = b.membno";
                sql = sql + " left join churchf c on c.churchno = b.churchno";
                sql = sql + " left join fatherf f on f.fatherno = b.conffather";
                // ifnull turns a missing joined member into '', so confirmation rows without a
                // matching member still pass when a filter is blank.
                sql = sql + " where ifnull(m.membno,'') like ? ";
                sql = sql + " and ifnull(m.membna,'') like ?";
                sql = sql + " and ifnull(m.htel,'') like ?";
                if (mode == 1) {
                    sql = sql + " order by m.membno";
                } else if (mode == 2) {
                    sql = sql + " order by m.membna";
                }

                con = DBSingleton.getDBConnect();

                // search text is bound as parameters, not spliced into the SQL
                PreparedStatement pstmt = con.prepareStatement(sql);
                // The code is a prefix match, so "12" becomes "12%" and matches member code "123".
                // Name and phone match anywhere, so "55" becomes "%55%".
                pstmt.setString(1, codeField.getText().trim() + "%");
                pstmt.setString(2, "%" + nameField.getText().trim() + "%");
                pstmt.setString(3, "%" + phoneField.getText().trim() + "%");
                stmt = pstmt;
                rs = pstmt.executeQuery();
            } catch (Exception e) {
                System.out.println("|j" + sql + "|" + e.getMessage());
                // A failure to connect, prepare or run the query is shown to the user, and the
                // rows listed stay as they were.
                JOptionPane.showMessageDialog(QueryFunctionConfno.this, e.getMessage());
                return;
            }
            System.out.println("=>" + sql);
            // Cleared first, so rows from an earlier search do not remain next to those added by
            // moveSqlToVector.
            rowData.clear();
            code.moveSqlToVector(rs, recordSet, rowData);
            try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
            m_table.updateUI();
        }

        /**
         * Reorders the loaded rows in place by m_sortCol and m_sortAsc, with no new database
         * query.
         */
        public void sortData() {
            Collections.sort(rowData, new StockComparator(m_sortCol, m_sortAsc));
        }
    }

    /**
     * A double-click on a header only repaints. A single click changes the sort settings and
     * re-sorts.
     */
    class ColumnListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                TableColumnModel colModel = m_table.getColumnModel();
                int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
                int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
                if (modelIndex < 0) {
                    return;
                }

                m_table.getTableHeader().repaint();

                m_table.tableChanged(new TableModelEvent(tableModel));
                m_table.repaint();
            } else {
                TableColumnModel colModel = m_table.getColumnModel();
                int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
                int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
                if (modelIndex < 0) {
                    return;
                }

                // Clicking the current sort column flips the direction. Clicking another column
                // switches to it and keeps the current direction. For example, with column 2
                // ascending, a click on 2 makes it descending, and then a click on 4 sorts column
                // 4 descending.
                if (tableModel.m_sortCol == modelIndex) {
                    tableModel.m_sortAsc = !tableModel.m_sortAsc;
                } else {
                    tableModel.m_sortCol = modelIndex;
                }

                for (int i = 0; i < tableModel.getColumnCount(); i++) {

                    TableColumn column = colModel.getColumn(i);
                    int index = column.getModelIndex();
                    JLabel header = (JLabel) column.getHeaderRenderer();
                }
                m_table.getTableHeader().repaint();

                // The sort runs before tableChanged, so the table redraws the reordered rowData.
                tableModel.sortData();

                m_table.tableChanged(new TableModelEvent(tableModel));
                m_table.repaint();
            }

        }
    }

    /**
     * Compares two result rows by one column and reverses the result when sorting descending.
     */
    class StockComparator implements Comparator<Vector> {
        protected int m_sortCol;
        protected boolean m_sortAsc;

        public StockComparator(int sortCol, boolean sortAsc) {
            m_sortCol = sortCol;
            m_sortAsc = sortAsc;
        }

        public int compare(Vector s1, Vector s2) {
            if (!(s1 instanceof Vector) || !(s2 instanceof Vector)) {
                return 0;
            }
            int result = 0;

            // Only the first row's cell decides the comparison type. String cells compare
            // lexically; other cells are parsed as doubles, so 9 sorts before 10, although "10"
            // sorts before "9" as text.
            if (s1.get(m_sortCol) instanceof String) {
                String ss1 = (String) (s1.get(m_sortCol));
                String ss2 = (String) (s2.get(m_sortCol));
                result = ss1.compareTo(ss2);
            } else {
                double d1 = Double.valueOf(String.valueOf(s1.get(m_sortCol)));
                double d2 = Double.valueOf(String.valueOf(s2.get(m_sortCol)));
                result = d1 < d2 ? -1 : (d1 > d2 ? 1 : 0);
            }

            if (!m_sortAsc) {
                result = -result;
            }

            return result;
        }

        /**
         * Two comparators are equal when both the column and the direction match.
         */
        public boolean equals(Object obj) {
            if (obj instanceof StockComparator) {
                StockComparator compObj = (StockComparator) obj;
                return (compObj.m_sortCol == m_sortCol) && (compObj.m_sortAsc == m_sortAsc);
            }
            return false;
        }
    }

}
