/*
 * Holds one lazily opened JDBC connection together with the driver, URL and credentials used to
 * open it. A caller sets the driver name, URL, user and password through the protected setters,
 * then calls getConnection, which opens and logs a connection only when none is open and otherwise
 * returns the cached one. setDriverName also loads the driver class and derives a DBMS_TYP_ code
 * from the class name suffix. getNameOpenQuote, getNameCloseQuote and getQuotedName use that code
 * to decide whether identifiers get double quotes. close commits, closes and drops the connection,
 * so the next getConnection opens a fresh one.
 */
package sse.ngts.ezoes.config.diagnosis.database;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DBConnection {
	
	/**
	 * The logger is looked up by the fixed name DBConnection rather than by class, so log
	 * configuration must use that name.
	 */
	private static Logger log = Logger.getLogger("DBConnection");
	
	public static final String DRIVER_ODBC = "sun.jdbc.odbc.JdbcOdbcDriver"; //JDBC-ODBC Bridge
	public static final String PREFIX_ODBC = "jdbc:odbc:";
	
	/**
	 * These are the codes returned by getDbType. setDriverName assigns only the DB2, Oracle,
	 * Sybase and SQL Server codes; any other driver keeps the previous value, which starts at
	 * DBMS_TYP_UNKNOWN.
	 */
	public static final int DBMS_TYP_UNKNOWN = 0;
	public static final int DBMS_TYP_SQLSERVER = 1;
	public static final int DBMS_TYP_SYBASE = 2;
	public static final int DBMS_TYP_ORACLE = 3;
	public static final int DBMS_TYP_DB2 = 4;
	public static final int DBMS_TYP_ODBC = 5;

    private String mUserName;
    private String mPassword;
    private boolean isOdbc = false;
    private String mDriverName;
    private int mDbType = DBMS_TYP_UNKNOWN;
    private String mUrl;
    /**
     * The cached connection shared by getConnection and close; it is null until first opened and
     * again after close.
     */
    private Connection con = null;

    /**
     * JDBC数据源用户名
     * @return 返回用户名。
     */
    public String getUserName() {
        return mUserName;
    }

    protected void setUserName(String pUserName) {
        this.mUserName = pUserName;
    }

    /**
     * JDBC数据源密码
     * @return 返回密码。
     */
    public String getPassword() {
        return mPassword;
    }

    protected void setPassword(String pPassword) {
        this.mPassword = pPassword;
    }

    /**
     * JDBC驱动类名
     * @return 返回驱动类名。
     */
    public String getDriverName() {
        return mDriverName;
    }

    /**
     * JDBC数据源类型
     * @return 返回数据源类型。
     * @see #DBMS_TYP_UNKNOWN DBMS_TYP_SQLSERVER DBMS_TYP_SYBASE DBMS_TYP_ORACLE DBMS_TYP_DB2 DBMS_TYP_ODBC
     */
    public int getDbType() {
        return mDbType;
    }

    /**
     * The JDBC-ODBC bridge class, matched ignoring case, is refused before anything is stored. The
     * name is stored before Class.forName runs, so if the class cannot be loaded the new name
     * stays set while mDbType keeps its old value.
     */
    protected void setDriverName(String pDriverName) throws ClassNotFoundException {
        if(isOdbcDriver(pDriverName)) {
            throw new ClassNotFoundException("不支持JDBC-ODBC桥");
        }
        this.mDriverName = pDriverName;
        Class.forName(mDriverName);

        // The type comes from the class name suffix; for example, a name ending in DB2Driver gives
        // DBMS_TYP_DB2. A driver whose name ends in none of the four suffixes leaves mDbType
        // unchanged.
        if(mDriverName.endsWith("DB2Driver")) {
            mDbType = DBMS_TYP_DB2;
        }
        else if(mDriverName.endsWith("OracleDriver")) {
            mDbType = DBMS_TYP_ORACLE;
        }
        else if(mDriverName.endsWith("SybDriver")) {
            mDbType = DBMS_TYP_SYBASE;
        }
        else if(mDriverName.endsWith("SQLServerDriver")) {
            mDbType = DBMS_TYP_SQLSERVER;
        }
    }

    /**
     * 数据库标识符格式处理（左括号）
     * @return 如果数据库版本需要加双引号，返回双引号。否则返回空字符串。
     */
    public String getNameOpenQuote () {
        // Only the DB2 and Oracle types get a double quote; SQL Server, Sybase and unknown types
        // get an empty string.
        switch(mDbType) {
            case DBMS_TYP_DB2:
            case DBMS_TYP_ORACLE: return "\"";
            default:   return "";
        }
    }

    /**
     * 数据库标识符格式处理（右括号）
     * @return 如果数据库版本需要加双引号，返回双引号。否则返回空字符串。
     */
    public String getNameCloseQuote () {
        switch(mDbType) {
            case DBMS_TYP_DB2:
            case DBMS_TYP_ORACLE: return "\"";
            default:   return "";
        }
    }

    /**
     * 双引号化
     * @param origName 原字符串
     * @return 返回加了双引号的字符串
     */
    public String getQuotedName(String origName) {
        // Example: for a DB2 or Oracle type, T1 becomes T1 wrapped in double quotes; for SQL
        // Server, Sybase or an unset type, T1 is returned unchanged.
        return getNameOpenQuote() + origName + getNameCloseQuote();
    }

    /**
     * JDBC数据源URL
     * @return 返回URL字符串。
     */
    public String getUrl() {
        return mUrl;
    }

    protected void setUrl(String pUrl) {
        this.mUrl = pUrl;
    }

    /**
     * 当前连接是否使用JDBC-ODBC桥
     * @return 如果是JDBC-ODBC桥，返回<code>true</code>。
     */
    public boolean isOdbc() {
        return isOdbc;
    }

    /**
     * 判定指定驱动类是否JDBC-ODBC桥
     * @param driverName 类名
     * @return 如果是JDBC-ODBC桥，返回<code>true</code>。
     */
    public static boolean isOdbcDriver(String driverName) {
        return DRIVER_ODBC.equalsIgnoreCase(driverName);
    }

    /**
     * 判定指定数据库连接是否可用
     * @param conn 待判定的连接
     * @return 如果连接为<code>null</code>或者<code>isClosed()</code>返回<code>true</code>，返回<code>true</code>。
     * @throws SQLException
     */
    private boolean notAvailable(Connection conn) throws SQLException {
        // Null is checked first, so isClosed is never called on a null reference.
        return conn == null || conn.isClosed();
    }

    /**
     * 检查DB连接
     * @param conn 待检查的连接
     * @throws SQLException 如果不可用，抛出异常。
     */
    private void checkConnection(Connection conn) throws SQLException {
        if(notAvailable(conn)) {
            throw new SQLException("NO DB CONNECTION AVAILABLE!");
        }
    }

    /**
     * 取DB连接
     * @param timeout 如果需要新建连接，设置超时时间
     * @return 如果连接不可用，会新建连接并赋予此类的成员。
     * 新建连接时，会记录新连接的信息。
     * @throws SQLException 新连接不可用或连接时出错。
     */
    protected Connection getConnection(int timeout) throws SQLException {
        // A connection is opened only when none is cached or the cached one reports closed;
        // otherwise the same object is returned on every call.
        if(notAvailable(con)) {
            log.info("Creating DB connection...");
            con = createConnection(timeout);
            String msg = "DB connection created, ";
            // The metadata only feeds the log line. Any Throwable here is logged as a warning and
            // its message appended, so a metadata failure never stops the connection from being
            // returned.
            try{
                DatabaseMetaData dmd = con.getMetaData();
                if(dmd != null) {
                    //Driver
                    msg += "Driver: " + dmd.getDriverName() + "-" + dmd.getDriverVersion()
                        + "_V" + dmd.getDriverMajorVersion() + "." + dmd.getDriverMinorVersion();
                    //DB
                    msg += "DB: " + dmd.getDatabaseProductName() + "-" + dmd.getDatabaseProductVersion()
                        + "_TI" + dmd.getDefaultTransactionIsolation()
                        + "_V" + dmd.getDatabaseMajorVersion() + "." + dmd.getDatabaseMinorVersion();
                }
                else {
                    msg += "database meta data is not available";
                }
            }
            catch(Throwable t) {
                log.warn("", t);
                msg += t.getMessage();
            }
            log.info(msg);
        }

        // This is the final guard: it throws SQLException if the connection ended up null or
        // closed.
        checkConnection(con);
        return con;
    }

    /**
     * 新建数据库连接
     * @param timeout 超时时间（单位：秒）
     * @return 新建的连接。
     * @throws SQLException 连接失败时抛出异常。
     */
    private Connection createConnection(int timeout) throws SQLException {
        // DriverManager's login timeout is a static setting, so this value in seconds applies to
        // every later connection attempt through DriverManager, not only this one.
        DriverManager.setLoginTimeout(timeout);
        Connection connection;
        // A null or empty user name opens the connection with the URL alone; otherwise the user
        // and password are passed explicitly.
        if(mUserName == null || "".equals(mUserName)) {
            connection = DriverManager.getConnection(mUrl);
        }
        else {
            connection = DriverManager.getConnection(mUrl, mUserName, mPassword);
        }
        return connection;
    }

    /**
     * 断开DB连接
     */
	protected synchronized void close() {
		if(con != null)	{
            try {
                // The commit runs before close so pending work is kept. A failing commit, such as
                // on an auto-commit connection, is only logged, and closing still proceeds.
                con.commit();
            }
			catch (SQLException sqle) {
                log.warn("", sqle);
            }

			log.info("Trying to close DB connection...");
			try {
                con.close();
            }
			catch (SQLException sqle) {
                log.warn("", sqle);
            }
			// Clearing the reference lets the next getConnection open a new connection even if
			// close itself failed.
			con = null;
            log.info("DB connection closed!");
		}
	}
}
