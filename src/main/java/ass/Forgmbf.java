/*
 * Fills the inherited fd1 map through putFd with eight Ffield entries keyed by column name, all
 * sharing one JTextField.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Forgmbf extends Ffile{

  /** Creates a new instance of Forgmbf */
  public Forgmbf(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"orgno",true, 2));
      // Unlike the other entry sets, two entries are built with true here: orgno and membno.
      putFd(this.fd1,new Ffield(this.txt,"membno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"posno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"mobyn",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"prtyn",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"milyn",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"jobno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"remark",false, 2));
  }
}
