/*
 * Builds the field set of a table named at construction: a map from column name to Ffield, with
 * membno the only field flagged as key and every field of type 2, so BuildMySql quotes each value
 * as text.
 */
package ass;

import java.util.HashMap;

import javax.swing.JTextField;

import util.Ffield;
import util.Ffile;

public class Fmembf extends Ffile{

  public Fmembf(String fd1Name){
    // Starts from an empty map; putFd keys each Ffield by its column name, so a repeated name
    // would replace the earlier entry.
    this.fd1 = new HashMap();
    // One placeholder text field backs every Ffield here; a form binds each one to its own screen
    // field with setField before adding it to an FRecordSet, as the test does.
    this.txt = new JTextField();
      this.fd1Name= fd1Name;
      // The key flag is read back only through isKey; BuildMySql builds its where clause from the
      // record set's cond fields instead.
      putFd(this.fd1,new Ffield(this.txt,"membno",true, 2));
      putFd(this.fd1,new Ffield(this.txt,"typeno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"membna",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"aborna",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"churchno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"dieyn",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"idno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"sexno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"birthdate",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"fathername",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"monthname",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"marryname",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"fatherbno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"monthbno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"fax",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"htel",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"ptel",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"mobil",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"czip",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"caddr",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"lzip",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"laddr",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"email",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"familyno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"famextno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"sysarea",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"jobno",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"prtyn",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"mobyn",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"milyn",false, 2));
      putFd(this.fd1,new Ffield(this.txt,"remark",false, 2));
  }
}
