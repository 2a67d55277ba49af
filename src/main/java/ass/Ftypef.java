/*
 * Registers two Ffield entries, typeno built with true and typena with false, into the inherited
 * fd1 map, both sharing one JTextField.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Ftypef extends Ffile{

  /** Creates a new instance of Ftypef */
  public Ftypef(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"typeno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"typena",false, 2));
  }
}
