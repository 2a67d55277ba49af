package util;

import javax.swing.JTextField;

/**
 * One table column bound to a text field. type 2 = text (quoted in SQL), 3 = number.
 */
public class Ffield {
  JTextField f;
  String name;
  boolean key;
  int type;

  public Ffield(JTextField f, String name, boolean key, int type) {
    this.f = f;
    this.name = name;
    this.key = key;
    this.type = type;
  }

  public Ffield setField(JTextField tf) {
    f = tf;
    return this;
  }

  public void setText(String s) {
    if (f != null) f.setText(s);
  }

  String getText() {
    return f == null ? "" : f.getText();
  }

  public boolean isKey() {
    return key;
  }
}
