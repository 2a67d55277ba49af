/*
 * Fills the inherited fd1 map through putFd with nine Ffield entries keyed by column name; marryno
 * is the only one built with true.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Fmarryf extends Ffile{

  /** Creates a new instance of Fmarryf */
  public Fmarryf(String fd1Name){
    this.fd1 = new HashMap();
    // One JTextField is created and shared by every Ffield below, so all entries refer to the same
    // component.
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"marryno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"membnom",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"membnof",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"marrychurchno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"marrydate",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"marryfather",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"marrybakername1",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"marrybakername2",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"remark",false, 2));
  }
}
