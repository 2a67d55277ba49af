/*
 * Registers two Ffield entries, sexno built with true and sexna with false, into the inherited fd1
 * map, both sharing one JTextField.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Fsexf extends Ffile{

  /** Creates a new instance of Fsexf */
  public Fsexf(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"sexno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"sexna",false, 2));
  }
}
