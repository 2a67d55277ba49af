/*
 * Each method concatenates one statement from the record set's three lists: fields give the
 * columns and values, cond gives the where clause and the columns that update leaves alone, and
 * order gives the sort and the next/previous bounds. Values are read from the bound text fields at
 * call time, so the screen must already hold the key or position when the SQL is built.
 */
package util;

import java.sql.ResultSet;
import java.util.Vector;

/**
 * SQL for a record set, run by the forms with a plain Statement: values are written as literals,
 * text quoted with ' doubled. Next and previous compare on the order-by fields in order.
 */
public class BuildMySql implements BuildCodeSql {

  String value(Ffield f) {
    String s = f.getText();
    // Type 3 goes in trimmed and unquoted, with blank becoming null; any other type is quoted, so
    // O'Neil becomes 'O''Neil'.
    if (f.type == 3) return s.trim().equals("") ? "null" : s.trim();
    return "'" + s.replace("'", "''") + "'";
  }

  String columns(FRecordSet frs) {
    String s = "";
    for (int i = 0; i < frs.fields.size(); i++)
      s += (i > 0 ? "," : "") + ((Ffield) frs.fields.get(i)).name;
    return s;
  }

  String where(FRecordSet frs) {
    String s = "";
    for (int i = 0; i < frs.cond.size(); i++) {
      Ffield f = (Ffield) frs.cond.get(i);
      // Cond fields are joined with and; with no cond fields the result is empty and the statement
      // has no where clause.
      s += (i > 0 ? " and " : " where ") + f.name + " = " + value(f);
    }
    return s;
  }

  String orderBy(FRecordSet frs, String dir) {
    String s = "";
    for (int i = 0; i < frs.order.size(); i++)
      s += (i > 0 ? ", " : " order by ") + ((Ffield) frs.order.get(i)).name + dir;
    // limit 1 is added even when there are no order fields, so each move query yields at most one
    // row.
    return s + " limit 1";
  }

  /** Rows after (op ">") or before (op "<") the screen's values of the order-by fields. */
  String seek(FRecordSet frs, String op) {
    String s = "";
    for (int i = 0; i < frs.order.size(); i++) {
      s += (i > 0 ? " or (" : " where (");
      for (int j = 0; j < i; j++) {
        Ffield f = (Ffield) frs.order.get(j);
        s += f.name + " = " + value(f) + " and ";
      }
      Ffield f = (Ffield) frs.order.get(i);
      // With order (orgno, membno), screen values A and 1, and op ">", this gives where (orgno >
      // 'A') or (orgno = 'A' and membno > '1'), the rows after the screen's row in key order; with
      // no order fields it gives nothing.
      s += f.name + " " + op + " " + value(f) + ")";
    }
    return s;
  }

  public String getInsertSqlCode(FRecordSet frs) {
    String v = "";
    for (int i = 0; i < frs.fields.size(); i++)
      v += (i > 0 ? "," : "") + value((Ffield) frs.fields.get(i));
    return "insert into " + frs.table + " (" + columns(frs) + ") values (" + v + ")";
  }

  public String getUpdateSqlCode(FRecordSet frs) {
    String s = "";
    for (int i = 0; i < frs.fields.size(); i++) {
      Ffield f = (Ffield) frs.fields.get(i);
      // The contains check compares by identity, because Ffield does not override equals, so the
      // same Ffield object must be added to both fields and cond, as the objects returned by getFd
      // are.
      if (frs.cond.contains(f)) continue;
      s += (s.equals("") ? "" : ",") + f.name + " = " + value(f);
    }
    return "update " + frs.table + " set " + s + where(frs);
  }

  public String getDeleteSqlCode(FRecordSet frs) {
    return "delete from " + frs.table + where(frs);
  }

  public String getSelectSqlCode(FRecordSet frs) {
    return "select " + columns(frs) + " from " + frs.table + where(frs);
  }

  public String getFirstSqlCode(FRecordSet frs) {
    return "select " + columns(frs) + " from " + frs.table + orderBy(frs, "");
  }

  public String getPrevSqlCode(FRecordSet frs) {
    // Descending order combined with the < bound picks the nearest lower row.
    return "select " + columns(frs) + " from " + frs.table + seek(frs, "<") + orderBy(frs, " desc");
  }

  public String getNextSqlCode(FRecordSet frs) {
    return "select " + columns(frs) + " from " + frs.table + seek(frs, ">") + orderBy(frs, "");
  }

  public String getLastSqlCode(FRecordSet frs) {
    return "select " + columns(frs) + " from " + frs.table + orderBy(frs, " desc");
  }

  /** rs is already on its row. */
  public void moveSqlToScreen(ResultSet rs, FRecordSet frs) {
    try {
      for (int i = 0; i < frs.fields.size(); i++) {
        Ffield f = (Ffield) frs.fields.get(i);
        // Reads by column name, so each field's name must be in the select list; an exception
        // stops the loop and leaves the earlier fields already updated.
        String s = rs.getString(f.name);
        f.setText(s == null ? "" : s);
      }
    } catch (Exception e) {
      System.out.println("|" + e.getMessage());
    }
  }

  /** Blanks the fields read from the table, leaving the key fields as typed. */
  public void moveBlankToScreen(ResultSet rs, FRecordSet frs) {
    for (int i = 0; i < frs.fields.size(); i++) {
      Ffield f = (Ffield) frs.fields.get(i);
      if (!frs.cond.contains(f)) f.setText("");
    }
  }

  /**
   * Calls next before each read, so rs must be positioned before the first row wanted; each row
   * becomes a Vector of strings in field order, with null stored as empty.
   */
  public void moveSqlToVector(ResultSet rs, FRecordSet frs, Vector rows) {
    try {
      while (rs.next()) {
        Vector row = new Vector();
        for (int i = 0; i < frs.fields.size(); i++) {
          String s = rs.getString(((Ffield) frs.fields.get(i)).name);
          row.add(s == null ? "" : s);
        }
        rows.add(row);
      }
    } catch (Exception e) {
      System.out.println("|" + e.getMessage());
    }
  }
}
