/*
 * Holds static connection settings and lazily opens one shared HSQLDB JDBC connection built from
 * them. Callers set host, directory, user, password and mode first, then call getDBConnect. Once a
 * connection exists it is returned as is, and later setter calls no longer change it.
 */
package ass;

import java.sql.Connection;
import java.sql.DriverManager;

public final class DBSingleton {
   /**
    * Cached connection. It stays null until a connect attempt succeeds, so a failed attempt is
    * simply retried on the next call.
    */
   private static Connection con=null;
   private static Connection con2=null;
   private static String host= "127.0.0.1";
   private static String fdir= "c:/java/data/lip1db";
   private static String user= "test";
   private static String pswd= "test";
   private static String ssmode= "1";   //1:半獨立模式 , 0:client
   public static void setHost(String v){
     // A blank value is ignored and the previous host is kept; a null value throws on trim.
     if (v.trim().equals("")) return;
     host= v;
   }
   public static void setFdir(String v){
     if (v.trim().equals("")) return;
     fdir= v;
   }
   public static void setUser(String v){
     user= v;
   }
   public static void setSsmode(String v){
     ssmode= v;
   }
   public static String getUser(){
     return user;
   }
   public static void setPswd(String v){
     pswd= v;
   }
   public static String getPswd(){
     return pswd;
   }

   public static Connection getDBConnect()

   {
     if (con == null){

         //create database connection
         String driver  = "org.hsqldb.jdbcDriver";
         try{
             Class.forName(driver).newInstance();
         }catch(Exception ex){
            System.out.println(ex.getMessage());
            ex.printStackTrace();
         }
         String surl    = "jdbc:hsqldb:file:"+DBSingleton.fdir+";ifexists=true";
         //HSQLDB 為一純 Java 編譯之資料庫, 可採內嵌模式與主從模式
         //由 ssmode,決定走client端;還是內嵌模式
         String url;
         if (DBSingleton.ssmode.trim().equals("1"))
            url   	 = "jdbc:hsqldb:file:"+DBSingleton.fdir+";ifexists=true";
         else
            url           = "jdbc:hsqldb:hsql://"+DBSingleton.host+"/"+DBSingleton.fdir+";ifexists=true";
         try{

             con =  DriverManager.getConnection(url, user, pswd);
         }catch(Exception ex1){
            System.out.println(ex1.getMessage());
            ex1.printStackTrace();
         }

     }
     return con;

   }
   public static Connection getReConnect()

   {
        return  getDBConnect();

   }

}
