/*
 * Tests the schema runner Ekk9005. OK1 loads c:/java/ekk3.sql into the text area unchanged, and
 * OK2 runs it. Every table named in a CREATE TABLE must then exist, fourteen in all. The status
 * field shows the row count, or a failure once a statement fails.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ass.DBSingleton;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DatabaseMetaData;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class Ekk9005Test {
  @Test
  void readsAndRunsSchema() throws Exception {
    FormDb.empty();
    String sql = Files.readString(Path.of("c:/java/ekk3.sql"));
    Ekk9005 f = new Ekk9005();
    f.btOK1.doClick();
    assertEquals(sql, f.txtaa1.getText());
    f.btOK2.doClick();
    DatabaseMetaData md = DBSingleton.getReConnect().getMetaData();
    Matcher m = Pattern.compile("CREATE TABLE (\\w+)").matcher(sql);
    int n = 0;
    for (; m.find(); n++)
      assertTrue(md.getTables(null, "PUBLIC", m.group(1).toUpperCase(), null).next(), m.group(1));
    assertEquals(14, n);
    // Creating tables changes no rows, so the count is 0; the two inserts below give 2.
    assertEquals("共0筆", FormDb.status(f));
    f.txtaa1.setText("insert into sexf values ('1','男');insert into sexf values ('2','女');");
    f.btOK2.doClick();
    assertEquals("共2筆", FormDb.status(f));
    // a failing statement is told, not left behind the last count
    f.txtaa1.setText("insert into sexf values ('3','?');insert into nosuchf values ('1');");
    f.btOK2.doClick();
    assertTrue(FormDb.status(f).startsWith("執行失敗 "), FormDb.status(f));
    f.dispose();
  }
}
