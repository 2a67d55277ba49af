/*
 * Fills the inherited fd1 map through putFd with eight Ffield entries keyed by column name,
 * sharing one JTextField, with teano as the only one built with true.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Fteaf extends Ffile{

  /** Creates a new instance of Fteaf */
  public Fteaf(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"teano",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"teana",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"mateno",false, 2));
      // onhand and the three cost entries are the only ones built with 3 instead of 2.
      putFd(this.fd1,new Ffield(this.txt,"onhand",false, 3));
      putFd(this.fd1,new Ffield(this.txt,"cost1",false, 3));
      putFd(this.fd1,new Ffield(this.txt,"cost2",false, 3));
      putFd(this.fd1,new Ffield(this.txt,"cost3",false, 3));
      putFd(this.fd1,new Ffield(this.txt,"remark",false, 2));
  }
}
