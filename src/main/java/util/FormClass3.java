package util;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A caption with its text field t (at most maxLen characters) and, with descCols, a read-only t1
 * for the code's name. Built on a check box, t stays hidden and reads and takes "T"/"F".
 */
public class FormClass3 extends JPanel {
  public JTextField t, t1;
  JLabel label;

  public FormClass3(String caption, int cols, int b, final int maxLen) {
    super(new FlowLayout(FlowLayout.LEFT));
    add(label = new JLabel(caption));
    add(t = new JTextField(new PlainDocument() {
      public void insertString(int off, String s, AttributeSet a) throws BadLocationException {
        if (s != null && getLength() + s.length() > maxLen) s = s.substring(0, Math.max(0, maxLen - getLength()));
        super.insertString(off, s, a);
      }
    }, "", cols));
  }

  public FormClass3(String caption, int cols, int b, int maxLen, int descCols) {
    this(caption, cols, b, maxLen);
    add(t1 = new JTextField(descCols));
    t1.setEditable(false);
  }

  public FormClass3(final JCheckBox c) {
    super(new FlowLayout(FlowLayout.LEFT));
    add(c);
    label = new JLabel(c.getText());
    t = new JTextField() {
      public String getText() {
        return c.isSelected() ? "T" : "F";
      }

      public void setText(String s) {
        c.setSelected("T".equals(s));
      }
    };
  }

  public JLabel getLabel() {
    return label;
  }

  public String getText() {
    return t.getText();
  }

  public void setText(String s) {
    t.setText(s);
  }
}
