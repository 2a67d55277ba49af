package util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Today's date, and date and time, for the 印表日期 headers of the reports.
 */
public class Cdate {

  public String today10() {
    return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
  }

  public String today10c() {
    return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
  }
}
