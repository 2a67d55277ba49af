import org.junit.jupiter.api.Test;

/** 堅振作業: a save that the database refuses says so. */
class Ekk1003Test {
  @Test
  void refusedSavesSaySo() throws Exception {
    FormDb.fresh();
    Ekk1003 f = new Ekk1003();
    FormDb.refusedSaves(f, "conff", "confno", "confname", FormDb.field(f, "堅振編號:"), FormDb.field(f, "堅振聖名:"));
    f.dispose();
  }
}
