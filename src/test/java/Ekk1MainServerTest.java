import static org.junit.jupiter.api.Assertions.*;

import org.hsqldb.server.Server;
import org.junit.jupiter.api.Test;

import ass.DBSingleton;

/** The login with a host, through the HSQLDB server started as the README says. */
class Ekk1MainServerTest {

  @Test
  void loginThroughServer() throws Exception {
    String path = Ekk1MainTest.db();
    Server.main(new String[] {"--database.0", "file:" + path, "--dbname.0", "ekk"});
    Ekk1MainTest.start("localhost", "ekk", "");
    assertTrue(DBSingleton.getDBConnect().getMetaData().getURL().startsWith("jdbc:hsqldb:hsql://localhost/ekk"));
    assertTrue(DBSingleton.getDBConnect().createStatement().executeQuery("select * from membf").getMetaData().getColumnCount() > 30);
  }
}
