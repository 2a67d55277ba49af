package util;

import java.util.HashMap;

/**
 * The captioned fields of a form by column name.
 */
public class ScreenFc3 {
  HashMap fcs = new HashMap();

  public void putFc(String name, FormClass3 fc) {
    fcs.put(name, fc);
  }

  public FormClass3 getFc(String name) {
    return (FormClass3) fcs.get(name);
  }
}
