/*
 * Fills the inherited fd1 map through putFd with nine Ffield entries keyed by column name; confno
 * is the only one built with true.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Fconff extends Ffile{

  /** Creates a new instance of Fconff */
  public Fconff(String fd1Name){
    this.fd1 = new HashMap();
    // One JTextField is created and shared by every Ffield below, so all entries refer to the same
    // component.
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"confno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"membno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"confname",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"churchno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"confdate",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"conffather",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"conffaname",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"confmoname",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"remark",false, 2));
  }
}
