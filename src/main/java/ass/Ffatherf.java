/*
 * Registers two Ffield entries, fatherno built with true and fatherna with false, into the
 * inherited fd1 map, both sharing one JTextField.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Ffatherf extends Ffile{

  /** Creates a new instance of Ffatherf */
  public Ffatherf(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"fatherno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"fatherna",false, 2));
  }
}
