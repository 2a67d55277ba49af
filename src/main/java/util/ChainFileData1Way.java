package util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The key field of a form: Enter in it, or a pick from the caption's lookup, loads the record of
 * that key through frs and then runs the form's progMove.
 */
public class ChainFileData1Way extends MouseAdapter implements ActionListener {
  QueryFunction1 query;
  FRecordSet frs;
  ProgMove progMove;

  public ChainFileData1Way(JTextField keyField, JLabel label, QueryFunction1 query, FRecordSet frs, ProgMove progMove) {
    this.query = query;
    this.frs = frs;
    this.progMove = progMove;
    keyField.addActionListener(this);
    label.addMouseListener(this);
  }

  public ChainFileData1Way(String mode, JTextField keyField, JLabel label, QueryFunction1 query, FRecordSet frs,
      ProgMove progMove) {
    this(keyField, label, query, frs, progMove);
  }

  public void actionPerformed(ActionEvent e) {
    ChainFileData2Way.load(frs);
    progMove.setMove();
  }

  public void mouseClicked(MouseEvent e) {
    query.showQuery();
    if (!query.getResult()) return;
    Iterator p = query.getResultValue().iterator();
    Iterator c = frs.getCond().iterator();
    while (p.hasNext() && c.hasNext()) ((Ffield) c.next()).setText((String) p.next());
    actionPerformed(null);
  }
}
