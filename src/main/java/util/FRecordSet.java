package util;

import java.util.Vector;

/**
 * A table with the columns a form reads and writes, its key (where) fields and its order.
 */
public class FRecordSet {
  String table;
  Vector fields = new Vector();
  Vector cond = new Vector();
  Vector order = new Vector();

  public FRecordSet(String table) {
    this.table = table;
  }

  public void add(Ffield f) {
    fields.add(f);
  }

  public void addCond(Ffield f) {
    cond.add(f);
  }

  public void addOrderBy(Ffield f) {
    order.add(f);
  }

  public Vector getCond() {
    return cond;
  }
}
