/*
 * Fills the inherited fd1 map through putFd with nine Ffield entries keyed by column name, all
 * built with 2, and baptno is the only one built with true.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Fbaptf extends Ffile{

  /** Creates a new instance of Fbaptf */
  public Fbaptf(String fd1Name){
    this.fd1 = new HashMap();
    // One JTextField is created here and shared by every Ffield below.
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"baptno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"membno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"baptname",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"churchno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"baptdate",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"baptfather",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"baptfaname",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"baptmoname",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"remark",false, 2));
  }
}
