/*
 * Fills the inherited fd1 map through putFd with fourteen Ffield entries keyed by column name, all
 * sharing one JTextField; buyno is the only entry built with true.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Fbuyf extends Ffile{

  /** Creates a new instance of Fbuyf */
  public Fbuyf(String fd1Name){
    this.fd1 = new HashMap();
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      putFd(this.fd1,new Ffield(this.txt,"buyno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"cocode",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"coname",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"buyab",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"buyna",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"tel1",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"fax1",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"mobil1",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"atmno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"bactno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"areano",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"address",false, 2));
      // buyamt is the only entry here built with 3 rather than 2, so changing that argument
      // changes how Ffield is set up for this column alone.
      putFd(this.fd1,new Ffield(this.txt,"buyamt",false, 3));
      putFd(this.fd1,new Ffield(this.txt,"remark",false, 2));
  }
}
