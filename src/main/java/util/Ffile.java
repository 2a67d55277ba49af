package util;

import java.util.HashMap;

import javax.swing.JTextField;

/**
 * A table's field set: its Ffields by column name.
 */
public class Ffile {
  protected HashMap fd1 = new HashMap();
  protected JTextField txt;
  protected String fd1Name;

  protected void putFd(HashMap map, Ffield f) {
    map.put(f.name, f);
  }

  public Ffield getFd(String name) {
    return (Ffield) fd1.get(name);
  }
}
