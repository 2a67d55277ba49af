package util;

import ass.DBSingleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A code field and the name beside it: Enter in the field, a pick from the caption's lookup, or
 * exeChainFileData reads the code's row through frs (name blank if there is none).
 */
public class ChainFileData2Way extends MouseAdapter implements ActionListener {
  JTextField codeField;
  QueryFunction1 query;
  FRecordSet frs;

  public ChainFileData2Way(String mode, JTextField codeField, JLabel label, QueryFunction1 query, FRecordSet frs) {
    this.codeField = codeField;
    this.query = query;
    this.frs = frs;
    codeField.addActionListener(this);
    label.addMouseListener(this);
  }

  public void exeChainFileData() {
    load(frs);
  }

  /** Moves the row frs's cond fields name to the screen, or blanks the other fields if none. */
  static boolean load(FRecordSet frs) {
    BuildCodeSql mcode = new BuildMySql();
    String sq = mcode.getSelectSqlCode(frs);
    boolean found = false;
    try {
      Statement st = DBSingleton.getReConnect().createStatement();
      ResultSet rs = st.executeQuery(sq);
      found = rs.next();
      if (found) mcode.moveSqlToScreen(rs, frs);
      else mcode.moveBlankToScreen(rs, frs);
      st.close();
    } catch (Exception e) {
      System.out.println("|" + sq + "|" + e.getMessage());
    }
    return found;
  }

  public void actionPerformed(ActionEvent e) {
    exeChainFileData();
  }

  public void mouseClicked(MouseEvent e) {
    if (!codeField.isEditable()) return;
    query.showQuery();
    if (query.getResult() && query.getResultValue().size() > 0) {
      codeField.setText((String) query.getResultValue().get(0));
      exeChainFileData();
    }
  }
}
