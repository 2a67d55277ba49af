package util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A report filter: clicking the caption opens the lookup, and the code picked goes into the field.
 */
public class Chain1Way extends MouseAdapter {
  JTextField field;
  QueryFunction1 query;

  public Chain1Way(JTextField field, JLabel label, QueryFunction1 query) {
    this.field = field;
    this.query = query;
    label.addMouseListener(this);
  }

  /** mode is always "i". */
  public Chain1Way(String mode, JTextField field, JLabel label, QueryFunction1 query) {
    this(field, label, query);
  }

  public void mouseClicked(MouseEvent e) {
    query.showQuery();
    if (query.getResult() && query.getResultValue().size() > 0)
      field.setText((String) query.getResultValue().get(0));
  }
}
