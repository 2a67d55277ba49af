/*
 * Registers two Ffield entries, taxno built with true and taxna with false, into the inherited fd1
 * map, both sharing one JTextField.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Ftaxf extends Ffile{

  /** Creates a new instance of Ftaxf */
  public Ftaxf(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"taxno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"taxna",false, 2));
  }
}
