/*
 * Checks that the 結束作業 form ends the whole program and closes the shared database connection
 * first. main is the program under test: it builds a fresh database, opens the connection through
 * DBSingleton, and adds a shutdown hook that prints whether the connection is closed. Because
 * ending the program would also end the test JVM, the test runs main in a child java process with
 * the same class path and reads its captured output. The test then checks that the child ended
 * with status 0 and never got past the form's constructor.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ass.DBSingleton;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** 結束作業 (Ekk1000) closes the connection and ends the program. */
class Ekk1000Test {
  /** The program run in a JVM of its own: the connection open, then 結束作業. */
  public static void main(String[] a) throws Exception {
    // The hook holds this connection, so it can report the connection's state after the form has
    // ended the program.
    FormDb.fresh();
    Connection con = DBSingleton.getDBConnect();
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try {
        System.out.println("closed=" + con.isClosed());
      } catch (Exception e) {
        System.out.println(e);
      }
    }));
    // If the constructor returns instead of ending the JVM, the next line prints, and the test
    // fails on that text.
    new Ekk1000();
    System.out.println("still running");
  }

  @Test
  void closesTheConnectionAndEnds() throws Exception {
    // Standard output and standard error both go to this file, so the child's whole output can be
    // checked after it ends.
    File log = new File("target/ekk1000.out");
    Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-cp", System.getProperty("java.class.path"), "Ekk1000Test").redirectErrorStream(true).redirectOutput(log).start();
    // This waits up to 60 seconds. If the wait runs out, destroy stops the child, and
    // assertTrue(ended) then reports the failure before exitValue is called, which would throw on
    // a process that is still running.
    boolean ended = p.waitFor(60, TimeUnit.SECONDS);
    p.destroy();
    assertTrue(ended);
    assertEquals(0, p.exitValue());
    String out = Files.readString(log.toPath());
    // The output must end with the hook's line, which shows the hook ran as the JVM ended, and it
    // must not contain the line main prints after the constructor.
    assertTrue(out.endsWith("closed=true\n") && !out.contains("still running"), out);
  }
}
