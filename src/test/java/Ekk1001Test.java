/*
 * Tests the 人員資料維護 form through its fields, keys, code lookups, check boxes and print preview,
 * against one database filled once for the class. M001 points to M000 and M002 as father and
 * mother, and its codes point into the small code tables inserted beside it, so loading it shows a
 * name beside each code. Other tests add M100, look at the wide table that F8 opens and how it
 * prints, and check how refused saves are reported.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** 人員資料維護: its key, code names, father and mother, birthday and check boxes. */
class Ekk1001Test {
  /**
   * The rows are shared by every test in the class, and one test adds M100. The fields must match
   * what enterLoadsTheRecordWithItsNames expects for M001: prtyn 'T' and mobyn 'F'.
   */
  @BeforeAll
  static void db() throws Exception {
    FormDb.fresh();
    FormDb.sql("insert into typef values ('1','教友')", "insert into sexf values ('1','男')",
        "insert into sexf values ('2','女')", "insert into churchf values ('CH1','聖家堂')",
        "insert into famextf values ('01','父親')", "insert into jobf values ('01','農')",
        "insert into membf (membno, membna) values ('M000','老王')",
        "insert into membf (membno, membna) values ('M002','王媽')",
        "insert into membf (membno, typeno, membna, churchno, sexno, birthdate, fatherbno, monthbno, famextno,"
            + " jobno, prtyn, mobyn, milyn) values ('M001','1','小王','CH1','1','19800101','M000','M002','01',"
            + "'01','T','F','T')");
  }

  /**
   * Returns the text of the t1 component of the field with this caption. The caption must match
   * the label exactly, including its colon and full-width characters.
   */
  String t1(Ekk1001 f, String caption) {
    return FormDb.field(f, caption).t1.getText();
  }

  @Test
  void enterLoadsTheRecordWithItsNames() throws Exception {
    Ekk1001 f = new Ekk1001();
    FormDb.field(f, "信友編號:").t.setText("M001");
    // Pressing Enter in the key field loads the record whose key was just typed.
    FormDb.enter(FormDb.field(f, "信友編號:").t);
    assertEquals("小王", FormDb.field(f, "信友姓名:").t.getText());
    // Each code of M001 is expected to show its name: type 1 shows 教友, CH1 shows 聖家堂, 01 shows 父親
    // and 農, and M000 and M002 show 老王 and 王媽. The birthday 19800101 shows 星期二, because 1 January
    // 1980 was a Tuesday.
    assertEquals("教友,聖家堂,男,父親,農,老王,王媽,星期二",
        String.join(",", t1(f, "成員分類:"), t1(f, "所屬教堂:"), t1(f, "性別＿＿:"), t1(f, "家庭稱呼:"),
            t1(f, "職業分類:"), t1(f, "父親編號:"), t1(f, "母親編號:"), t1(f, "信友生日:")));
    // prtyn 'T' shows as a ticked 列印標簽 box, and mobyn 'F' as an unticked 手機簡訊 box.
    assertTrue(FormDb.find(f, JCheckBox.class, c -> c.getText().equals("列印標簽:")).isSelected());
    assertTrue(!FormDb.find(f, JCheckBox.class, c -> c.getText().equals("手機簡訊:")).isSelected());
    f.dispose();
  }

  @Test
  void addsWithCodesPickedAndTicks() throws Exception {
    Ekk1001 f = new Ekk1001();
    FormDb.button(f, "新增").doClick();
    // F10 with no key typed is refused, and the message names the empty key.
    FormDb.key(f.getContentPane(), KeyEvent.VK_F10);
    assertTrue(FormDb.msg(f).endsWith("信友代碼`.不得空白."), FormDb.msg(f));
    FormDb.field(f, "信友編號:").t.setText("M100");
    FormDb.field(f, "成員分類:").t.setText("1");
    FormDb.enter(FormDb.field(f, "成員分類:").t);
    assertEquals("教友", t1(f, "成員分類:"));
    // The pick is set up before the click that opens the lookup on the 性別 caption. Choosing code 2
    // then fills both the code and its name 女.
    FormDb.pick("2");
    FormDb.click(FormDb.field(f, "性別＿＿:").getLabel());
    assertEquals("2", FormDb.field(f, "性別＿＿:").t.getText());
    assertEquals("女", t1(f, "性別＿＿:"));
    // Only 手機簡訊 is ticked, so the expected row below has mobyn T while prtyn and milyn stay F.
    FormDb.find(f, JCheckBox.class, c -> c.getText().equals("手機簡訊:")).doClick();
    FormDb.key(f.getContentPane(), KeyEvent.VK_F10);
    assertTrue(FormDb.msg(f).endsWith("新增存檔成功"), FormDb.msg(f));
    assertEquals("1,2,F,T,F", FormDb.rows("select typeno, sexno, prtyn, mobyn, milyn from membf where membno = 'M100'"));
    f.dispose();
  }

  /** The pages that the table's own print makes as it stands now. */
  static int pages(JTable t) {
    // Counts the pages of the table's NORMAL print mode as the table stands at the moment of the
    // call. Each page is drawn into a small throwaway image with a default PageFormat, and
    // counting stops at the first page index that print does not report as PAGE_EXISTS. The
    // checked exception from print is wrapped, so the method can be called inside the window
    // handlers.
    Printable p = t.getPrintable(JTable.PrintMode.NORMAL, null, null);
    int n = 0;
    try {
      while (p.print(new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB).createGraphics(), new PageFormat(), n) == Printable.PAGE_EXISTS) n++;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return n;
  }

  /** The wide table scrolls sideways, and 列印 still prints every column after it was scrolled. */
  @Test
  void printKeepsTheWideTableReadable() throws Exception {
    Ekk1001 f = new Ekk1001();
    // These are one-element arrays so the lambdas can write to them. The value -1 means the
    // handler never ran.
    int[] mode = {-1}, pages = {-1, -1};
    // F8 (pressed below) opens the window with the table. The nested handler is registered before
    // 列印 is clicked, so it is ready for the print window that has no table. The pages are counted
    // once before scrolling to 900 and once while that print window is open.
    FormDb.whenShown(w -> FormDb.find(w, JTable.class, t -> true) != null, w -> {
      JTable t = FormDb.find(w, JTable.class, x -> true);
      mode[0] = t.getAutoResizeMode();
      FormDb.whenShown(d -> FormDb.find(d, JTable.class, t2 -> true) == null, d -> {
        pages[1] = pages(t);
        FormDb.cancelPrint(d);
      });
      pages[0] = pages(t);
      ((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, t)).getHorizontalScrollBar().setValue(900);
      FormDb.button(w, "列印").doClick();
    });
    FormDb.key(f.getContentPane(), KeyEvent.VK_F8);
    // With auto-resize off, the columns keep their widths and the table scrolls sideways instead
    // of squeezing the columns to fit.
    assertEquals(JTable.AUTO_RESIZE_OFF, mode[0]);
    assertTrue(pages[0] > 1, "" + pages[0]);
    // The same page count after the sideways scroll shows that the print still covers every
    // column, not only the ones in view.
    assertEquals(pages[0], pages[1]);
    f.dispose();
  }

  @Test
  void refusedSavesSaySo() throws Exception {
    Ekk1001 f = new Ekk1001();
    // The arguments are the table, its key and name columns, and the form's key and name fields.
    FormDb.refusedSaves(f, "membf", "membno", "membna", FormDb.field(f, "信友編號:"), FormDb.field(f, "信友姓名:"));
    f.dispose();
  }
}
