/*
 * Registers two Ffield entries, famextno built with true and famextna with false, into the
 * inherited fd1 map, both sharing one JTextField.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Ffamextf extends Ffile{

  /** Creates a new instance of Ffamextf */
  public Ffamextf(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"famextno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"famextna",false, 2));
  }
}
