/*
 * Lets a user search member records from table membf, joined with church, baptism and confirmation
 * tables, by code, name, phone, address and family number, and pick one row. Each search goes
 * through DefaultTableModel2.loading into sortorder, which binds the five text fields as LIKE
 * patterns, orders by membno or membna, and refills the model's rowData through sqlBuilder and
 * memberRecords. The code and name buttons, Enter, and the family and address buttons all end in
 * loading, while a header click re-sorts the loaded rows in memory with StockComparator. Callers
 * open the window with showQuery or showQuery2, then read getResult and getResultValue once it
 * hides.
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

// 會友編號查詢
public class QueryFunctionMembna extends QueryFunction1 implements ActionListener, MouseListener {
    /**
     * membnoField keeps the membno Ffield so it can be registered as the record set's condition
     * and order field in the constructor.
     */
    Ffield membnoField, field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12;
    /**
     * Column layout handed to moveSqlToVector in sortorder; its twelve fields are added in the
     * same order as the model's headings, familyno first, then membno, membna and on to confname.
     */
    FRecordSet memberRecords;
    /**
     * Used only in sortorder, where moveSqlToVector copies the open result set into rowData.
     */
    BuildCodeSql sqlBuilder = new BuildMySql();
    JPanel extraPanel = new JPanel();

    JTextField searchField;
    JLabel labelCode;
    JLabel labelName;
    JLabel labelPhone;
    JLabel labelAddress;
    JLabel labelFamily;
    JTextField txtCode;
    JTextField txtName;
    JTextField txtPhone;
    JTextField txtAddress;
    JTextField txtFamily;
    JButton butCode;
    JButton butName;
    JButton butClear;
    JButton butCancel;
    JButton butFamily;
    JButton butAddress;
    JButton OK;

    /**
     * Shown again whenever this window closes, is cancelled or a row is picked.
     */
    Component parent;
    JTable m_table;
    DefaultTableModel2 m_mode1;
    /**
     * sortorder resets this to 1 and nothing else assigns it, so getsel returns 1.
     */
    int selint = 1;
    /**
     * Picked values; showQuery and showQuery2 clear it, and each OK or table double-click with a
     * selected row appends one entry.
     */
    Vector<String> selActno = new Vector<>();
    /**
     * True only after a row is picked; reset to false when the window opens and on cancel.
     */
    boolean result = false;
    boolean more;
    Connection con;
    ResultSet rs;
    Statement stmt;

    /**
     * Builds the record layout, the search fields (North), the result table (Center) and the
     * button row (South), and routes every button, the table and its header to this object's
     * listeners. No query runs here, so the table starts empty.
     */
    public QueryFunctionMembna(Component parent2) {
        String s = new String("");
        int i = 0;

        parent = parent2;
        selActno = new Vector<>();
        memberRecords = new FRecordSet("membf");  // 取得會友資料庫 membf
            // Reordering these adds means reordering columnNames in DefaultTableModel2 too,
            // because the getvSel methods and the headings assume this column order.
            memberRecords.add(new Ffield(txtCode, "familyno", false, 2));
            memberRecords.add(membnoField = new Ffield(txtCode, "membno", true, 2));
            memberRecords.add(new Ffield(txtCode, "membna", false, 2));
            memberRecords.add(new Ffield(txtCode, "churchna", false, 2));
            memberRecords.add(new Ffield(txtCode, "birthdate", false, 2));
            memberRecords.add(new Ffield(txtCode, "htel", false, 2));
            memberRecords.add(new Ffield(txtCode, "mobil", false, 2));
            memberRecords.add(new Ffield(txtCode, "caddr", false, 2));
            memberRecords.add(new Ffield(txtCode, "baptno", false, 2));
            memberRecords.add(new Ffield(txtCode, "baptname", false, 2));
            memberRecords.add(new Ffield(txtCode, "confno", false, 2));
            memberRecords.add(new Ffield(txtCode, "confname", false, 2));
            // membno serves as both the condition and the order field of the record set.
            memberRecords.addCond(membnoField);
            memberRecords.addOrderBy(membnoField);

        labelCode = new JLabel("代碼");
        labelName = new JLabel("姓名");
        labelPhone = new JLabel("電話");
        labelFamily = new JLabel("家號");
        labelAddress = new JLabel("地址");

        txtCode = new JTextField("", 5);
        txtName = new JTextField("", 5);
        txtPhone = new JTextField("", 5);
        txtAddress = new JTextField("", 5);
        txtFamily = new JTextField("", 5);

        Panel panel = new Panel();
        panel.add(labelCode);
        panel.add(txtCode);
        panel.add(labelName);
        panel.add(txtName);
        panel.add(labelPhone);
        panel.add(txtPhone);
        panel.add(labelAddress);
        panel.add(txtAddress);
        panel.add(labelFamily);
        panel.add(txtFamily);
        panel.add(extraPanel);
        getContentPane().add("North", panel);

        // The model's rowData is the only row store; sortorder and sortData both work on it
        // directly.
        m_mode1 = new DefaultTableModel2();
        m_table = new JTable(m_mode1);
        m_table.setRowSelectionAllowed(true);
        m_table.addMouseListener(this);
        JScrollPane pane = new JScrollPane(m_table);
        getContentPane().add(pane, "Center");

        butCode = new JButton("代碼");
        butName = new JButton("簡稱");
        butClear = new JButton("清除");   //清除
        butCancel = new JButton("取消");  //取消
        butFamily = new JButton("家號T");
        butAddress = new JButton("地址T");	//地址
        OK = new JButton("OK");
        Panel panel1 = new Panel();
        panel1.add(butName);
        panel1.add(butCode);
        panel1.add(butClear);
        panel1.add(butFamily);
        panel1.add(butAddress);
        panel1.add(butCancel);
        panel1.add(OK);

        butCancel.addActionListener(this); // 取消設定
        getContentPane().add("South", panel1);
        OK.addActionListener(this);
        butCode.addActionListener(this);
        butName.addActionListener(this);
        butClear.addActionListener(this);
        butCancel.addActionListener(this);
        butFamily.addActionListener(this);
        butAddress.addActionListener(this);

        JTableHeader th = m_table.getTableHeader();
        th.setUpdateTableInRealTime(true);
        // Single header clicks re-sort the loaded rows; double clicks only refresh.
        th.addMouseListener(new ColumnListener());
        th.setReorderingAllowed(true);

        // Closing the frame disposes the window and reshows the parent without touching result, so
        // a caller sees the value set when the window opened.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
                parent.setVisible(true);
            }
        });
    }

    /**
     * Resets the picked list, result flag, rows, selection and search fields, then shows an empty
     * table; the window is made modal before it is shown.
     */
    public void showQuery() {
        result = false;
        m_mode1.rowField.clear();
        m_mode1.rowData.clear();
        m_table.clearSelection();
        selActno.clear();
        txtCode.setText("");
        txtName.setText("");
        txtPhone.setText("");
        txtAddress.setText("");
        txtFamily.setText("");
      
        setBounds(10, 10,
                600, 450);

        setModal(true);
        setVisible(true);
        repaint();	
    }

    /**
     * Same reset as showQuery, but loads rows ordered by membno before showing, so with all fields
     * blank every row whose membno and membna are not NULL appears.
     */
    public void showQuery2() {
        result = false;
        m_mode1.rowField.clear();
        m_mode1.rowData.clear();
        selActno.clear();
        txtCode.setText("");
        txtName.setText("");
        txtPhone.setText("");
        txtAddress.setText("");
        txtFamily.setText("");
      
        m_mode1.loading(1);
        setBounds(10, 10,
                600, 450);

        setModal(true);
        setVisible(true);
        repaint();	
    }

    /**
     * Reloads with the current search fields, ordered by membno.
     */
    public void doEnter() {
        m_mode1.loading(1); // 照會員編號, 排序    
    }

    public void keyTyped(KeyEvent keyevent) {
    }

    public void keyReleased(KeyEvent keyevent) {
    }

    /**
     * Enter reruns the search ordered by name; Escape disposes the window and reshows the parent,
     * leaving result as it was.
     */
    public void keyPressed(KeyEvent keyevent) {
        int keycode = keyevent.getKeyCode();
        //keyCode 请參考 java.awt.event.KeyEvent
        System.out.println(">>" + keycode);
        switch (keycode) {
            case KeyEvent.VK_ENTER: {
                //ENTER
                m_mode1.loading(2);     // 照姓名, 排序    
                break;
            }
            case KeyEvent.VK_ESCAPE: {
                //ESC
                dispose();
                parent.setVisible(true);
                break;
            }
        }
    }

    /**
     * Each branch tests a different source, so one click runs at most one branch.
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // 代碼排序
        if (obj == butCode) {
            m_mode1.loading(1);
        }

        // 姓名排序
        if (obj == butName) {
            m_mode1.loading(2);        
        }

        // 查詢資料清除
            if (obj == butClear) {	
                txtCode.setText("");
				txtName.setText("");
				txtPhone.setText(""); //reset
				txtAddress.setText(""); //reset
                txtFamily.setText(""); //reset
			}
        // 取消，不查詢
        if (obj == butCancel) {
            // Cancel only hides the window, so a later showQuery can reuse it.
            setVisible(false);
            parent.setVisible(true);
            result = false; //會回傳false
        }

        // 以選取列的家號重新查詢
            if (obj == butFamily) {	
                // Needs a selected row; the other fields are blanked so only the family number
                // filters. A selected family number F12 becomes the pattern %F12%, which also
                // matches F123.
                if ( m_table.getSelectedRow()>=0 ) {           
                txtCode.setText("");
				txtName.setText("");
				txtPhone.setText(""); //reset
				txtAddress.setText(""); //reset
                txtFamily.setText(m_mode1.getvSel0()); //改家號
                m_mode1.loading(2);
                }
            }
            
        // 以選取列的地址重新查詢
            if (obj == butAddress) {	
                // Needs a selected row; copies its address (column 7) into the address field,
                // blanks the rest and reruns the search ordered by name.
                if ( m_table.getSelectedRow()>=0 ) {
                txtCode.setText("");
				txtName.setText("");
				txtPhone.setText(""); //reset
				txtAddress.setText(m_mode1.getvSel7() ); //改地址
                txtFamily.setText("");//need to reset
                m_mode1.loading(2);
                }
			}

        // Without a selected row OK does nothing; otherwise it appends the value in model column
        // 2, headed 姓名, and closes with result true.
        if (obj == OK && m_table.getSelectedRow() >= 0) {
            selActno.add(m_mode1.getvSel2());
            setVisible(false);
            parent.setVisible(true);
            result = true;
        }
    }

    public void mousePressed(MouseEvent mouseevent) {
    }

    public void mouseReleased(MouseEvent mouseevent) {
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    /**
     * A double-click on the table with a row selected picks it exactly as OK does.
     */
    public void mouseClicked(MouseEvent mouseevent) {
        String str = "";

        Object obj = mouseevent.getSource();

        if (mouseevent.getSource() == m_table) {
            if (mouseevent.getClickCount() == 2) {

                if (m_table.getSelectedRow()>=0) { // 有選
                    selActno.add(m_mode1.getvSel2());
                    setVisible(false);
                    parent.setVisible(true);
                    result = true;
                }
            }
        }

    }

    // 傳回序號
    public int getsel() {
        // Always 1, since sortorder sets selint to 1 on every query.
        return selint;
    }

    public Vector getResultValue() {
        // Returns the live vector, which the next showQuery or showQuery2 clears.
        return selActno;
    }

    public boolean getResult() {
        return result;
    }

    // 構造 TableColumnListener
    class ColumnListener extends MouseAdapter {

        /**
         * Double-click on a header only repaints and refreshes; sort column and direction stay
         * unchanged.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                TableColumnModel colModel = m_table.getColumnModel();
                int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
                int modelIndex = colModel.getColumn(columnModelIndex).
                        getModelIndex();
                // A negative model index means no usable column, so the click is ignored.
                if (modelIndex < 0) {
                    return;
                }
                m_table.getTableHeader().repaint();
                m_table.tableChanged(new TableModelEvent(m_mode1));
                m_table.repaint();
                return;
            }

            // getColumnIndexAtX gives a view index; it is mapped to the model index because header
            // reordering is allowed and rowData is indexed by model column.
            TableColumnModel colModel = m_table.getColumnModel();
            int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
            int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
            if (modelIndex < 0) {
                return;
            }
            // Clicking the current sort column flips direction; a new column keeps the current
            // direction. Ascending on 代碼, then a click on 姓名 sorts by name ascending, and a second
            // click on 姓名 sorts by name descending.
            if (m_mode1.m_sortCol == modelIndex) {
                m_mode1.m_sortAsc = !m_mode1.m_sortAsc;
            } else {
                m_mode1.m_sortCol = modelIndex;
            }

            for (int i = 0; i < m_mode1.getColumnCount(); i++) {
                TableColumn column = colModel.getColumn(i);
                int columnM = column.getModelIndex();
                JLabel hdr = (JLabel) column.getHeaderRenderer();
            }
            m_table.getTableHeader().repaint();
            // Sorting is in memory only; the next loading replaces rowData in SQL order, while
            // m_sortCol and m_sortAsc keep their values.
            m_mode1.sortData();
            m_table.tableChanged(new TableModelEvent(m_mode1));
            m_table.repaint();
        }
    }

    // 構造 DefaultTableModel2
    class DefaultTableModel2 extends AbstractTableModel {

        /**
         * Each inner Vector is one row in the order of columnNames; the JTable has no row sorter,
         * so a selected view row indexes rowData directly.
         */
        Vector<Vector> rowData;
        Vector rowField;
        //每一欄的欄位名稱
        private String[] columnNames = {"家號", "代碼", "姓名", "教堂", "生日", "電話", "手機", "地址", "領洗", "聖名", "堅振", "聖名"};
        /**
         * Model column index used by sortData; column 0 (家號) ascending until a header is clicked.
         */
        public int m_sortCol = 0;
        public boolean m_sortAsc = true;

        public DefaultTableModel2() {
            rowField = new Vector();
            rowData = new Vector<Vector>();
        }

        // 返回字段類型
        public Class getColumnClass(int col) {
            // Each column's class is taken from the value in row 0.
            return getValueAt(0, col).getClass();
        }

        // 返回字段數
        public int getColumnCount() {
            return columnNames.length;
        }

        //取得每個欄位的名字
        public String getColumnName(int col) {
            return columnNames[col];
        }

        //取得資料筆數
        public int getRowCount() {
            return rowData.size();
        }

        //取得指定欄位的資料
        public Object getValueAt(int row, int col) {
            return rowData.get(row).get(col);
        }

        /**
         * 1 orders by membno, 2 by membna; any other value runs the query with no order by clause.
         */
        public void loading(int v) {
            sortorder(v);
            fireTableDataChanged();
        }

        public String getvSel() {
            // Column 1 of the selected row, headed 代碼.
            return rowData.get(m_table.getSelectedRow()).get(1).toString();
        }

        public String getvSel2() {
            // Column 2 of the selected row, headed 姓名; this is what OK and double-click store in
            // selActno.
            return rowData.get(m_table.getSelectedRow()).get(2).toString();
        }

        public String getvSel0() { // 家號
            return rowData.get(m_table.getSelectedRow()).get(0).toString();
        }

        public String getvSel7() { // 地址
            return rowData.get(m_table.getSelectedRow()).get(7).toString();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        /**
         * Runs the search and replaces rowData with its rows; the statement and result set are
         * closed after copying, the connection is not.
         */
        public void sortorder(int index) {
            //index==1 依照會員編號排序
            //index==2 依照姓名排序
            selint = 1; //預設為會員編號
            String sqlStr = new String("");
            try {

                sqlStr = "select b.membno, b.membna,c.churchna, b.birthdate";
                sqlStr += " ,b.htel,b.mobil,b.familyno,b.caddr, ifnull(bp.baptno,'') baptno, ifnull(bp.baptname,'') baptname";
                sqlStr += " ,ifnull(cp.confno,'') confno, ifnull(cp.confname,'') confname  from membf b";
                sqlStr += " left join churchf c on c.churchno = b.churchno";
                sqlStr += " left join baptf bp on bp.membno = b.membno";
                sqlStr += " left join conff cp on cp.membno = b.membno";
                // Every condition is a LIKE, so a NULL in membno or membna excludes the row even
                // when that search field is blank. A NULL caddr or familyno, or htel and mobil
                // both NULL, is read as '' and hides no row while its field is blank.
                sqlStr += " where b.membno like ? ";
                sqlStr += " and b.membna like ?";
                // The one phone field is matched against either the home phone or the mobile
                // number, which is why it is bound to two parameters.
                sqlStr += " and ( ifnull(b.htel,'') like ?";
                sqlStr += "      or b.mobil like ?)";
                sqlStr += " and ifnull(b.caddr,'') like ?";
                sqlStr += " and ifnull(b.familyno,'') like ?";
                if (index == 1) {
                    sqlStr += " order by b.membno";
                } else if (index == 2) {
                    sqlStr += " order by b.membna";
                }

                // Connection comes from DBSingleton on each query and is not closed here.
                con = DBSingleton.getDBConnect();
                // 查詢條件以參數傳入
                PreparedStatement pstmt = con.prepareStatement(sqlStr);
                // Trimmed text is wrapped in %, so a blank field gives %% and a typed 12 gives
                // %12%, a substring match; a % or _ typed by the user also acts as a LIKE
                // wildcard.
                pstmt.setString(1, "%" + txtCode.getText().trim() + "%");
                pstmt.setString(2, "%" + txtName.getText().trim() + "%");
                pstmt.setString(3, "%" + txtPhone.getText().trim() + "%");
                pstmt.setString(4, "%" + txtPhone.getText().trim() + "%");
                pstmt.setString(5, "%" + txtAddress.getText().trim() + "%");
                pstmt.setString(6, "%" + txtFamily.getText().trim() + "%");
                stmt = pstmt;
                rs = pstmt.executeQuery();
            } catch (Exception e) {
                // Failures are only printed with the SQL; the clear and reload below still run.
                System.out.println("|j" + sqlStr + "|" + e.getMessage());
            }
            System.out.println("=>" + sqlStr);
            rowData.clear();
            // rowData is cleared first so a new search never appends to the previous rows.
            sqlBuilder.moveSqlToVector(rs, memberRecords, rowData);
            try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
            m_table.updateUI();
        }

        public void sortData() {
            // Orders rowData in place by m_sortCol in the direction of m_sortAsc.
            Collections.sort(rowData, new StockComparator(m_sortCol, m_sortAsc));
        }
    }

    /**
     * Orders two row Vectors by one column, as text or as numbers, flipped for descending order.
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
            // The first row's value decides the path: a String there means both values are cast to
            // String and compared lexically, so 10 sorts before 9.
            if (s1.get(m_sortCol) instanceof String) {
                result = ((String) s1.get(m_sortCol)).compareTo((String) s2.get(m_sortCol));
            } else {
                // Non-string values go through their text form into doubles, so 9 and 10 give -1;
                // equal numbers leave result 0.
                double dbs1 = Double.valueOf(String.valueOf(s1.get(m_sortCol))).doubleValue();
                double dbs2 = Double.valueOf(String.valueOf(s2.get(m_sortCol))).doubleValue();
                if (dbs1 < dbs2) {
                    result = -1;
                } else if (dbs1 > dbs2) {
                    result = 1;
                }
            }
            // Descending order just negates the ascending result.
            if (!m_sortAsc) {
                result = -result;
            }
            return result;
        }

        public boolean equals(Object obj) {
            // Two comparators are equal when they sort the same column in the same direction.
            if (obj instanceof StockComparator) {
                StockComparator compObj = (StockComparator) obj;
                return (compObj.m_sortCol == m_sortCol) && (compObj.m_sortAsc == m_sortAsc);
            }
            return false;
        }
    }

}
