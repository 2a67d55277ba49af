package util;

import java.sql.ResultSet;
import java.util.Vector;

/**
 * Builds the SQL of a form's record set and moves rows between result sets and the screen.
 */
public interface BuildCodeSql {
  String getInsertSqlCode(FRecordSet frs);
  String getUpdateSqlCode(FRecordSet frs);
  String getDeleteSqlCode(FRecordSet frs);
  String getSelectSqlCode(FRecordSet frs);
  String getFirstSqlCode(FRecordSet frs);
  String getPrevSqlCode(FRecordSet frs);
  String getNextSqlCode(FRecordSet frs);
  String getLastSqlCode(FRecordSet frs);
  void moveSqlToScreen(ResultSet rs, FRecordSet frs);
  void moveBlankToScreen(ResultSet rs, FRecordSet frs);
  void moveSqlToVector(ResultSet rs, FRecordSet frs, Vector rows);
}
