/*
 * Registers two Ffield entries, churchno built with true and churchna with false, into the
 * inherited fd1 map under the name given.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Fchurchf extends Ffile{

  /** Creates a new instance of Fchurchf */
  public Fchurchf(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"churchno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"churchna",false, 2));
  }
}
