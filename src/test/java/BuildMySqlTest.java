/*
 * Checks BuildMySql against a real database. The SQL it builds is run through one shared
 * Statement, and rows are brought back to the text fields the way the forms do it: first for a
 * one-key table with quoting, then for a two-key table walked in both directions. Each test binds
 * the Ffields of a field set to its own text fields before adding them to an FRecordSet.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ass.Forgmbf;
import ass.DBSingleton;
import ass.Fsexf;
import util.BuildCodeSql;
import util.BuildMySql;
import util.FRecordSet;

/** The SQL the forms run through a plain Statement, over field sets bound as the forms bind them. */
class BuildMySqlTest {
  static Statement st;
  BuildCodeSql code = new BuildMySql();

  @BeforeAll
  static void db() throws Exception {
    // Runs once before all tests; the Statement opened next is shared by both tests.
    FormDb.fresh();
    st = DBSingleton.getDBConnect().createStatement();
  }

  /** As the forms' move buttons do: a row found goes to the screen, none leaves it as it is. */
  boolean move(String sql, FRecordSet frs) throws Exception {
    ResultSet rs = st.executeQuery(sql);
    // Returns false when no row matches, leaving the fields showing the last record.
    if (!rs.next()) return false;
    code.moveSqlToScreen(rs, frs);
    return true;
  }

  @Test
  void sexfInsertSelectUpdateDeleteAndWalk() throws Exception {
    Fsexf f = new Fsexf("sexf");
    JTextField no = new JTextField(), na = new JTextField();
    FRecordSet frs = new FRecordSet("sexf");
    frs.add(f.getFd("sexno").setField(no));
    frs.add(f.getFd("sexna").setField(na));
    frs.addCond(f.getFd("sexno"));
    frs.addOrderBy(f.getFd("sexno"));
    // The rows are inserted out of key order, so the walk shows that the SQL does the sorting;
    // O'Neil exercises quote doubling.
    String[][] rows = {{"2", "女"}, {"3", "O'Neil"}, {"1", "男"}};
    for (String[] r : rows) {
      no.setText(r[0]);
      na.setText(r[1]);
      assertEquals(1, st.executeUpdate(code.getInsertSqlCode(frs)));
    }

    // Only the key is set, so select finds row 3 through its where clause and fills in the name.
    no.setText("3");
    na.setText("");
    assertTrue(move(code.getSelectSqlCode(frs), frs));
    assertEquals("O'Neil", na.getText());
    na.setText("它's");
    // The update sets sexna only, because sexno is a cond field, and it matches on sexno = '3'.
    assertEquals(1, st.executeUpdate(code.getUpdateSqlCode(frs)));
    ResultSet rs = st.executeQuery("select sexno, sexna from sexf order by sexno");
    String all = "";
    while (rs.next()) all += rs.getString(1) + rs.getString(2) + ";";
    assertEquals("1男;2女;3它's;", all);

    assertTrue(move(code.getFirstSqlCode(frs), frs));
    assertEquals("1男", no.getText() + na.getText());
    assertTrue(move(code.getNextSqlCode(frs), frs));
    assertEquals("2女", no.getText() + na.getText());
    assertTrue(move(code.getNextSqlCode(frs), frs));
    // There is no row after 3, so the fields keep row 3's values, which the next assertion checks.
    assertFalse(move(code.getNextSqlCode(frs), frs));
    assertEquals("3它's", no.getText() + na.getText());
    assertTrue(move(code.getPrevSqlCode(frs), frs));
    assertEquals("2", no.getText());
    assertTrue(move(code.getPrevSqlCode(frs), frs));
    assertFalse(move(code.getPrevSqlCode(frs), frs));
    assertEquals("1", no.getText());
    assertTrue(move(code.getLastSqlCode(frs), frs));
    assertEquals("3", no.getText());

    no.setText("2");
    assertEquals(1, st.executeUpdate(code.getDeleteSqlCode(frs)));
    rs = st.executeQuery(code.getSelectSqlCode(frs));
    assertFalse(rs.next());
    code.moveBlankToScreen(rs, frs);
    assertEquals("2", no.getText());
    assertEquals("", na.getText());
    // Previous works from the screen's key 2 even though that row has been deleted, and it finds
    // 1.
    assertTrue(move(code.getPrevSqlCode(frs), frs));
    assertEquals("1", no.getText());
  }

  /** orgmbf is keyed on orgno+membno (Ekk1014): both keys select, and the walk goes by both. */
  @Test
  void orgmbfTwoKeys() throws Exception {
    Forgmbf f = new Forgmbf("orgmbf");
    String[] names = {"orgno", "membno", "posno", "prtyn", "mobyn", "milyn", "remark"};
    JTextField[] t = new JTextField[names.length];
    FRecordSet frs = new FRecordSet("orgmbf");
    // The order of names sets both the column order and the index into t; for example, t[6] is
    // remark.
    for (int i = 0; i < names.length; i++) frs.add(f.getFd(names[i]).setField(t[i] = new JTextField()));
    frs.addCond(f.getFd("orgno"));
    frs.addCond(f.getFd("membno"));
    frs.addOrderBy(f.getFd("orgno"));
    frs.addOrderBy(f.getFd("membno"));
    // Each key splits into orgno and membno, so B1 gives B and 1; remark holds the whole key, so
    // the first row reads A1A1.
    for (String k : new String[] {"B1", "A2", "A1"}) {
      t[0].setText(k.substring(0, 1));
      t[1].setText(k.substring(1));
      t[3].setText("T");
      t[6].setText(k);
      st.executeUpdate(code.getInsertSqlCode(frs));
    }

    assertTrue(move(code.getFirstSqlCode(frs), frs));
    assertEquals("A1A1", t[0].getText() + t[1].getText() + t[6].getText());
    String walk = "";
    while (move(code.getNextSqlCode(frs), frs)) walk += t[0].getText() + t[1].getText() + ",";
    assertEquals("A2,B1,", walk);
    walk = "";
    while (move(code.getPrevSqlCode(frs), frs)) walk += t[0].getText() + t[1].getText() + ",";
    assertEquals("A2,A1,", walk);
    assertTrue(move(code.getLastSqlCode(frs), frs));
    assertEquals("B1", t[0].getText() + t[1].getText());

    t[0].setText("A");
    t[1].setText("2");
    t[6].setText("x");
    assertEquals(1, st.executeUpdate(code.getUpdateSqlCode(frs)));
    assertEquals(1, st.executeUpdate(code.getDeleteSqlCode(frs)));
    ResultSet rs = st.executeQuery("select count(*) from orgmbf");
    rs.next();
    // Of A1, A2 and B1, only A2 was deleted, which leaves two rows.
    assertEquals(2, rs.getInt(1));
  }
}
