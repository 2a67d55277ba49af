/*
 * A modal lookup dialog over the famextf table. The user types a code prefix and a name fragment,
 * and a button or Enter reruns the query into the inner table model. Picking a row with the OK
 * button or a double-click appends that row's code to vSel, sets the result flag and hides the
 * dialog, showing the parent again. Header clicks set the model's sort column and direction before
 * sortData reorders the loaded rows in place. Callers open the dialog with showQuery or
 * showQuery2, then read getResult and getResultValue.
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

public class QueryFunctionFamextno  extends QueryFunction1 implements ActionListener, MouseListener {



		Ffield famextnoField;
		Ffield famextnaField;
		
		Ffield fnull2;
		Ffield fnull3;
		Ffield fnull4;
		Ffield fnull5;
		Ffield fnull6;
		Ffield fnull7;
		Ffield fnull8;
		Ffield fnull9;
		Ffield fnull10;
		Ffield fnull11;
		Ffield fnull12;

		/**
		 * Names the table and its fields; it is passed with the result set to moveSqlToVector to
		 * fill rowData.
		 */
		FRecordSet frs1;
		
		BuildCodeSql code =new BuildMySql();

		
	JPanel jPanel = new JPanel();
	JTextField fielda;
	JLabel spl1;
	JLabel spl2;
	JLabel spl3;
	JLabel spl4;
	JLabel spl5;
	JTextField f1;
	JTextField f2;
	JTextField f3;
	JTextField f4;
	JTextField f5;
	JButton b1;
	JButton b2;
	JButton b3;
	JButton b4;
	JButton b5;
	Component parent;
	JTable m_table;
	DefaultTableModel2 m_model;
	/**
	 * Set to 1 on every query and only returned by getsel.
	 */
	int selint=1;
	/**
	 * Codes chosen by the user; cleared on each open, and each confirmed pick adds one code.
	 */
	Vector<String> vSel;
	/**
	 * True only after a confirmed pick; reset on each open and on cancel.
	 */
	boolean blResult = false;
	boolean more;
	Connection con;
	ResultSet rs;
	Statement stmt;

	public QueryFunctionFamextno(Component i) {   
	String st = new String("");
	parent=i;
	vSel=new Vector<String>();

	frs1 =new FRecordSet("famextf");

	famextnoField =new Ffield(f1,"famextno", true, 2);
	frs1.add(famextnoField);
	famextnaField =new Ffield(f1,"famextna", false, 2);
	frs1.add(famextnaField);
	
	frs1.addCond(famextnoField);
	frs1.addOrderBy(famextnoField);

	spl1 = new JLabel("\u4ee3\u78bc");
	spl2 = new JLabel("\u59D3\u540D");

	f1 = new JTextField("", 5);
	f2 = new JTextField("", 5);
	Panel g1z = new Panel();
	g1z.add(spl1);
	g1z.add(f1);
	g1z.add(spl2);
	g1z.add(f2);
	g1z.add(jPanel);
	getContentPane().add("North", g1z);
	m_model = new DefaultTableModel2();

	m_table = new JTable(m_model);
	m_table.setRowSelectionAllowed(true);
	m_table.addMouseListener(this);
	JScrollPane sp = new JScrollPane(m_table);
	
	getContentPane().add(sp, "Center");

	b1 = new JButton("\u4ee3\u78bc");
	b2 = new JButton("\u7c21\u7a31");
	b3 = new JButton("\u6e05\u9664");
	b4 = new JButton("\u53d6\u6d88");
	b5 = new JButton("OK");
	Panel g2z = new Panel();
	g2z.add(b2);
	g2z.add(b1);
	
	g2z.add(b3);
	g2z.add(b4);
	g2z.add(b5);
	b4.addActionListener(this);
	getContentPane().add("South", g2z);
	b5.addActionListener(this);
	b1.addActionListener(this);
	b2.addActionListener(this);
	b3.addActionListener(this);
	JTableHeader header = m_table.getTableHeader();
	header.setUpdateTableInRealTime(true);
	header.addMouseListener(new ColumnListener());
	header.setReorderingAllowed(true);
	// Closing the window disposes the dialog and shows the parent, leaving blResult as it was,
	// which is false from the last open unless a row was picked.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {

		dispose();
		parent.setVisible(true);
	    }
	});

    }
    
    	/**
    	 * Resets the fields, rows and selection and opens with an empty table, so rows appear only
    	 * after a search.
    	 */
    	public void showQuery()  {
	    blResult = false;

    	m_model.rowField.clear();
	    m_model.rowData.clear();
	    m_table.clearSelection();
	    vSel.clear();
	    f1.setText("");
	    f2.setText("");
		setBounds(10, 10, 500, 450);
		setModal(true);
	    this.setVisible(true);
	    this.repaint();
	    
		}
    
    	/**
    	 * Like showQuery but loads at once, ordered by code; with both fields empty the patterns
    	 * are "%" and "%%", which match every row whose code and name are not null.
    	 */
    	public void showQuery2()  {
	    blResult = false;

    	m_model.rowField.clear();
	    m_model.rowData.clear();
	    vSel.clear();
	    f1.setText("");
	    f2.setText("");
	    m_model.loading(1);
		setBounds(10, 10, 500, 450);
		setModal(true);
	    this.setVisible(true);
	    this.repaint();
	    
		}
	
    	public void doEnter(){
    	     m_model.loading(1);

    	   }
    	
	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Enter reloads ordered by name; Escape disposes the dialog and shows the parent.
	 */
	public void keyPressed(KeyEvent e) {
		int kc=e.getKeyCode();
		System.out.println(">>"+kc);
		switch(kc){
		case KeyEvent.VK_ENTER:
			m_model.loading(2);
			break;
		case KeyEvent.VK_ESCAPE:
		    this.dispose();
		    parent.setVisible(true);
			break;
		}
		
	}
	
    /**
     * Each button is tested on its own: b1 loads ordered by code, b2 by name, and b3 only empties
     * the fields, so the rows already shown stay until the next load.
     */
    public void actionPerformed(ActionEvent e) {
	Object o = e.getSource();
	if (o == b1) {
		m_model.loading(1);
	    }
	if (o == b2) {
		m_model.loading(2);
	    }
	if (o == b3) {
		f1.setText("");
		f2.setText("");
	}
	
	if (o == b4) {
	    setVisible(false);
	    parent.setVisible(true);
	    blResult = false;
	    
	}
	// With no row selected getSelectedRow is -1, so OK does nothing and the dialog stays open.
	if (o == b5 && m_table.getSelectedRow()>=0) {
	vSel.add(m_model.getvSel());
	setVisible(false);
	parent.setVisible(true);		
	blResult = true;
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
    /**
     * A double-click on a selected row does the same as OK; single clicks only select.
     */
    public void mouseClicked(MouseEvent ex){
    	String st="";
    	Object o = ex.getSource();
    	if(ex.getSource()==m_table){
    	if(ex.getClickCount()==2){
    	if(m_table.getSelectedRow()>=0){

    		vSel.add(m_model.getvSel());
    		setVisible(false);
    		parent.setVisible(true);		
    		blResult = true;
    	}

		}
    	}
    }

	public int getsel() {
		return selint;
	}
	public Vector getResultValue() {
	    return vSel;
	}
	public boolean getResult() {
	    return blResult;
	}

    class ColumnListener extends MouseAdapter {
	public void mouseClicked(MouseEvent e) {
	    // A double-click is delivered first with a click count of 1, so the first click already
	    // sorted; the second only repaints.
	    if (e.getClickCount() == 2) {
		TableColumnModel colModel = m_table.getColumnModel();
		int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
		int sc = colModel.getColumn(columnModelIndex).getModelIndex();

		if (sc < 0)
		    return;
		m_table.getTableHeader().repaint();
		m_table.tableChanged(new TableModelEvent(m_model));
		m_table.repaint();
	    } else {

		TableColumnModel colModel = m_table.getColumnModel();

		int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
		int modelIndex = colModel.getColumn(columnModelIndex)
			.getModelIndex();
		if (modelIndex < 0)
		    return;
		// Clicking the current sort column flips the direction, while a new column keeps the
		// current direction: ascending by code, then a click on the name column sorts names
		// ascending, and a second click sorts them descending.
		if (m_model.m_sortCol == modelIndex) {
		    m_model.m_sortAsc = !m_model.m_sortAsc;
		} else {
		    m_model.m_sortCol = modelIndex;
		}

		for (int i = 0; i < m_model.getColumnCount(); i++) {
		    TableColumn column = colModel.getColumn(i);

		    int colIndex = column.getModelIndex();
		    JLabel hdr = (JLabel) column.getHeaderRenderer();


		}
		
		m_table.getTableHeader().repaint();

		// Sorting reorders rowData itself, so view row numbers keep matching model rows, which
		// getvSel relies on.
		m_model.sortData();
		m_table.tableChanged(new TableModelEvent(m_model));
		m_table.repaint();

	    }
	}
    }	

    
 
    

    
 class DefaultTableModel2 extends AbstractTableModel {
    	Vector rowField;
	Vector<Vector> rowData;
	private String[] columnNames = { "\u4ee3\u78bc","\u540d\u7a31"};

	public int m_sortCol = 0;
	public boolean m_sortAsc = true;

	public DefaultTableModel2() {
	    super();
	    rowField = new Vector();
	    rowData = new Vector<Vector>();
	}

	/**
	 * Takes the class from row 0, so it needs at least one loaded row.
	 */
	public Class getColumnClass(int columnIndex) {
	    return getValueAt(0, columnIndex).getClass();
	}

	 public int getColumnCount() { 
   return columnNames.length;
 } 

	public String getColumnName(int col) {
	    return columnNames[col];
	}

	public int getRowCount() {
	    return rowData.size();
	}

	public Object getValueAt(int row, int col) {
	    return rowData.get(row).get(col);
	}
	
	
	
	   public void loading(int kk) {
			sortorder(kk);
		    this.fireTableDataChanged();
	   }
	   
	   public String getvSel(){
		
		// Column 0 holds the code, and the view's selected row index is used directly as the
		// rowData index.
		return rowData.get(m_table.getSelectedRow()).get(0).toString(); 
		   
	   }
 
	public boolean isCellEditable(int row, int col) {

	    return false;

	}


	/**
	 * Runs the lookup and refills the table. kk 1 orders by code, kk 2 by name, and any other
	 * value leaves the order to the database. Any failure is shown to the user.
	 */
	public void sortorder(int kk) {
		
		selint=1;
		String st = new String("");
		try {
		 // the code is matched as a prefix, the name anywhere
		 st ="select famextno, famextna from famextf ";
		 st+=" where famextno like ? ";
		 st+=" and famextna like ?";
		 
		// Only 1 and 2 add an order; a later header click can still re-sort the loaded rows in
		// memory.
		if(kk==1){
			st+=" order by famextno";
		}
		if(kk==2){
			st+=" order by famextna";
		}
		 
		    con = DBSingleton.getDBConnect();
			PreparedStatement ps = con.prepareStatement(st);
			// Typing "A1" and "wang" binds "A1%" and "%wang%", and the trim means surrounding
			// spaces never reach the pattern.
			ps.setString(1, f1.getText().trim()+"%");
			ps.setString(2, "%"+f2.getText().trim()+"%");
			stmt = ps;
			rs = ps.executeQuery();
		}
		catch (Exception ex) {
			// A failure returns before rowData is cleared, so the previously loaded rows stay on
			// screen.
			System.out.println("||"+st+"|" + ex.getMessage());
			
			JOptionPane.showMessageDialog(QueryFunctionFamextno.this, ex.getMessage());
			return;
		}
		System.out.println("=>"+st);
		// Clearing here drops the rows of the previous search before the new result set is copied
		// in.
		rowData.clear();
		code.moveSqlToVector(rs,frs1,rowData);
		// The statement is closed before the result set; errors here are only printed, because the
		// rows are already loaded.
		try { stmt.close(); rs.close(); } catch (Exception e) { System.out.println("|" + e.getMessage()); }
	 			
		m_table.updateUI();

	}

	public void sortData() {

	    Collections.sort(rowData, new StockComparator(m_sortCol, m_sortAsc));
	}

    }

    /**
     * Orders two table rows by one column and direction, with the column and direction fixed when
     * the comparator is built.
     */
    class StockComparator implements Comparator<Vector> 
    {
	protected int m_sortCol;

	protected boolean m_sortAsc;

	public StockComparator(int sortCol, boolean sortAsc) {
	    m_sortCol = sortCol;
	    m_sortAsc = sortAsc;
	}

	public int compare(Vector v1, Vector v2) {

	    // The parameters are already typed Vector, so this only catches null, and a null row
	    // compares as equal.
	    if (!(v1 instanceof Vector) || !(v2 instanceof Vector))
		return 0;
	    int result = 0;


	    // Strings compare by character code, so "10" sorts before "9"; the other value is cast to
	    // String as well. Any other type is parsed from its text as a double, so 2 sorts before
	    // 10.
	    if( v1.get(m_sortCol) instanceof String ){
	      result=((String)v1.get(m_sortCol)).compareTo((String)v2.get(m_sortCol));
	    }else{
	    double d1 = Double.valueOf( String.valueOf(v1.get(m_sortCol)) ).doubleValue();
	    double d2 = Double.valueOf( String.valueOf(v2.get(m_sortCol)) ).doubleValue();
	    if (d1 < d2)
		result = -1;
	    else if (d1 > d2)
		result = 1;}

	    // Descending order negates the result, so -1 becomes 1.
	    if (!m_sortAsc)
		result = -result;
	    return result;
	}

	/**
	 * Two comparators are equal when they sort the same column in the same direction.
	 */
	public boolean equals(Object obj) {
	    if (obj instanceof StockComparator) {
		StockComparator compObj = (StockComparator) obj;
		return (compObj.m_sortCol == m_sortCol)
			&& (compObj.m_sortAsc == m_sortAsc);
	    }
	    return false;
	}
    }

	    
}
