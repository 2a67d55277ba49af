/*
 * Field set of a table named at construction: posno, the only key, and posna, both quoted as text
 * (type 2).
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Fposf extends Ffile{

  public Fposf(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"posno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"posna",false, 2));
  }
}
