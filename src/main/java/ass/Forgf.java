/*
 * Field set of a table named at construction: orgno, the only key, and orgna, both quoted as text
 * (type 2).
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Forgf extends Ffile{

  public Forgf(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"orgno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"orgna",false, 2));
  }
}
