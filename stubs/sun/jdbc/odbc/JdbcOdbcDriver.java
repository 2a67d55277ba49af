// Stand-in for the JDBC-ODBC bridge driver (sun.jdbc.odbc.JdbcOdbcDriver), which is no longer part
// of Java. It accepts jdbc:odbc:NAME and opens the JDBC URL given by the system property odbc.NAME
// (e.g. -Dodbc.addwork2=jdbc:hsqldb:file:data/ekk), passing on the caller's user and password.
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			System.out.println("|" + e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:odbc:");
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String name = url.substring("jdbc:odbc:".length());
		String target = System.getProperty("odbc." + name);
		if (target == null)
			throw new SQLException("data source not found: set -Dodbc." + name + "=<jdbc url>");
		return DriverManager.getConnection(target, info);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() {
		return null;
	}
}
