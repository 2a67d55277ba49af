package util;

import java.util.Vector;

/**
 * The names and date texts beside a form's fields; allmove brings each up to the record shown.
 */
public class ProcMove {
  Vector moves = new Vector();

  public void add(ChainFileData2Way c) {
    moves.add(c);
  }

  public void add(ChainDate2Way c) {
    moves.add(c);
  }

  public void allmove() {
    for (int i = 0; i < moves.size(); i++) {
      Object o = moves.get(i);
      if (o instanceof ChainFileData2Way) ((ChainFileData2Way) o).exeChainFileData();
      else ((ChainDate2Way) o).showDate();
    }
  }
}
