/*
 * Registers two Ffield entries, jobno built with true and jobna with false, into the inherited fd1
 * map, both sharing one JTextField.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Fjobf extends Ffile{

  /** Creates a new instance of Fjobf */
  public Fjobf(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"jobno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"jobna",false, 2));
  }
}
