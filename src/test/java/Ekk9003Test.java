/*
 * Tests the database-creation form Ekk9003. Pressing OK2 creates an HSQLDB database at the path
 * typed and writes that path as ekk.fdir into ekk.properties in the working directory. A failed
 * creation leaves that file as it was, and a new form shows the path saved in
 * c:/java/ekk.properties.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class Ekk9003Test {
  @Test
  void createsDatabaseAndWritesFdir() throws Exception {
    // A new directory for each run, so the database is always created rather than found.
    String path = "target/db/ekk9003-" + System.nanoTime() + "/ekk";
    File ini = new File("ekk.properties");
    Properties p = new Properties();
    Ekk9003 f = new Ekk9003();
    try {
      f.tfFdir.setText(path);
      f.btOK2.doClick();
      // Read inside the try, since the finally deletes the settings file.
      try (FileInputStream in = new FileInputStream(ini)) { p.load(in); }
    } finally {
      ini.delete();
      f.dispose();
    }
    // An HSQLDB file database keeps its files beside the path, with .properties and .script
    // appended.
    assertTrue(new File(path + ".properties").exists());
    assertTrue(new File(path + ".script").exists());
    assertEquals("建立資料庫成功", FormDb.status(f));
    assertEquals(path, p.getProperty("ekk.fdir"));
  }

  @Test
  void failureLeavesTheSettingsAlone() throws Exception {
    File ini = new File("ekk.properties");
    Files.writeString(ini.toPath(), "ekk.fdir=data/ekk\n");
    Ekk9003 f = new Ekk9003();
    try {
      // pom.xml is a file, so no database can be created under it.
      f.tfFdir.setText("pom.xml/ekk");
      f.btOK2.doClick();
      assertEquals("建立資料庫失敗", FormDb.status(f));
      assertEquals("ekk.fdir=data/ekk\n", Files.readString(ini.toPath()));
    } finally {
      ini.delete();
      f.dispose();
    }
  }

  @Test
  void startShowsTheSavedPath() throws Exception {
    // The form reads its starting path from this fixed location, not from the working directory.
    File ini = new File("c:/java/ekk.properties");
    Files.writeString(ini.toPath(), "ekk.fdir=data/ekk\n");
    Ekk9003 f = null;
    try {
      f = new Ekk9003();
      assertEquals("data/ekk", f.tfFdir.getText());
    } finally {
      ini.delete();
      if (f != null) f.dispose();
    }
  }
}
