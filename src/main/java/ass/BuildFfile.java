/*
 * Maps a name string to a new Ffile subclass named the same way, for eight known names; any other
 * name prints an error and returns null, and a null name throws NullPointerException at the first
 * equals call.
 */
package ass;

import util.Ffile;

public class BuildFfile extends Ffile {

  public static Ffile factory(String fd1Name){
    if (fd1Name.equals("membf"))
      return new Fmembf("membf");
    if (fd1Name.equals("baptf"))
      return new Fbaptf("baptf");
    if (fd1Name.equals("conff"))
      return new Fconff("conff");
    if (fd1Name.equals("marryf"))
      return new Fmarryf("marryf");

    if (fd1Name.equals("dief"))
      return new Fdief("dief");
    if (fd1Name.equals("churchf"))
      return new Fchurchf("churchf");
    if (fd1Name.equals("typef"))
      return new Ftypef("typef");
    if (fd1Name.equals("sexf"))
      return new Fsexf("sexf");
    else{
      System.out.println("error build file="+fd1Name);
      return null;
    }
  }
}
