/*
 * Checks database reachability for the settings in a UserInfo by opening a DBConnection and
 * counting rows in three configured tables. connect copies the driver, URL, user and password into
 * the DBConnection and opens it. Each count method then runs a select count(*) through
 * queryNumber, which reuses the open connection or reopens it. close commits and closes the
 * connection.
 */
package sse.ngts.ezoes.config.diagnosis.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import sse.ngts.ezoes.config.bean.UserInfo;

/**
 * 数据库连通性检查
 */
public class DBConnectionDiagnosis {
	
    /**
     * 当前选择的用户信息
     */
    private UserInfo ui = null;

	/** SQL语句：记录数 */
    private static final String SELECT_REC_COUNT_PREFIX = "select count(*) recCount from ";

	/**
	 * 数据库连接对象
	 */
	private DBConnection con = null;
	/**
	 * The timeout is in seconds and serves both as the login timeout when a connection is opened
	 * and as the query timeout of every statement.
	 */
	private int timeout = 0;

	public DBConnectionDiagnosis(UserInfo ui, int timeout) {
		this.ui = ui;
		this.timeout = timeout;
		this.con = new DBConnection();
	}
	
	public void connect() throws ClassNotFoundException, SQLException {
		// The driver is set first because it loads the class and can throw before any connection
		// is tried.
		con.setDriverName(ui.getJdbcDriver());
		con.setUrl(ui.getJdbcUrl());
        con.setUserName(ui.getDbUserName());
		con.setPassword(ui.getDbPwd());
		con.getConnection(timeout);
	}

	/**
	 * 取委托表记录数
	 * @return 记录个数。
	 * @throws SQLException 数据库操作异常
	 */
	public int getRecCountInOrdwth() throws SQLException {
		// The table name from UserInfo is appended as is, without getQuotedName, so it must
		// already be a valid identifier for the target database.
		return queryNumber(SELECT_REC_COUNT_PREFIX + ui.getRequestTable(), null);
	}
	/**
	 * 取确认表记录数
	 * @return 记录个数。
	 * @throws SQLException 数据库操作异常
	 */
	public int getRecCountInOrdwth2() throws SQLException {
		return queryNumber(SELECT_REC_COUNT_PREFIX + ui.getOrderConfirmTable(), null);
	}
	/**
	 * 取成交表记录数
	 * @return 记录个数。
	 * @throws SQLException 数据库操作异常
	 */
	public int getRecCountInCjhb() throws SQLException {
		return queryNumber(SELECT_REC_COUNT_PREFIX + ui.getTradeConfirmTable(), null);
	}

	public void close() {
		con.close();
	}

    private int queryNumber(String pSql, Object[] args) throws SQLException {
        Connection conn = con.getConnection(timeout);
        // Queries from this class on the shared connection are serialized by locking the
        // connection object itself.
        synchronized (conn) {
            ResultSet rs = null;
            try {
                rs = executeQuery(conn, pSql, args);
                int result = 0;
                // The result is column 1 of the first row, or 0 when the query yields no row.
                if (rs.next()) {
                    result = rs.getInt(1);
                }
                closeResultSet(rs);
                return result;
            } catch (SQLException sqlEx) {
                // Both paths close the result set and its statement. On failure rs may still be
                // null, which closeResultSet ignores.
                closeResultSet(rs);
                throw sqlEx;
            }
        }
    }

    /**
     * 执行SQL
     * @param conn JDBC连接
     * @param sql SQL
     * @param args 参数
     * @return ResultSet 返回查询SQL结果
     * @throws SQLException 查询执行时发生异常
     */
    private ResultSet executeQuery(Connection conn, String sql, Object[] args) throws SQLException {
        PreparedStatement pstmt = conn.prepareStatement(sql);
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Integer) {
                    // Parameters bind 1-based, so args[0] goes to placeholder 1. Only Integer and
                    // String are accepted; any other value, including null, throws.
                    pstmt.setInt(i + 1, (Integer) args[i]);
                } else if (args[i] instanceof String) {
                    pstmt.setString(i + 1, (String) args[i]);
                } else {
                    throw new SQLException("Invalid parameter type: " + args[i]);
                }
            }
        }
        pstmt.setQueryTimeout(timeout);
        try {
            return pstmt.executeQuery();
        } catch (SQLException e) {
            // On success the statement stays open and is closed later through its result set. On
            // failure no result set exists, so the statement is closed here.
            pstmt.close();
            throw e;
        }
    }

    /**
     * 关闭数据集 一并关闭PreparedStatement/Statement
     * @param rs 数据集
     * @throws SQLException 关闭错误
     */
    private void closeResultSet(ResultSet rs) throws SQLException {
        if (rs == null) {
            return;
        }
        // The owning statement is closed before the result set itself.
        if (rs.getStatement() != null) {
            rs.getStatement().close();
        }
        rs.close();
    }
}
