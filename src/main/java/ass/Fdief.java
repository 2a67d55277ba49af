/*
 * Fills the inherited fd1 map through putFd with nine Ffield entries keyed by column name; dieno
 * is the only one built with true.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Fdief extends Ffile{

  /** Creates a new instance of Fdief */
  public Fdief(String fd1Name){
    this.fd1 = new HashMap();
    // One JTextField is created and shared by every Ffield below, so all entries refer to the same
    // component.
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"dieno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"membno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"churchno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"diedate",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"dieplace",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"diereason",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"dieburyplace",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"yesnosang",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"remark",false, 2));
  }
}
