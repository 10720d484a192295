/*
 * Holds one operator's settings: PBU, operator code, passwords, database account, table names,
 * JDBC driver and URL, WAN retry and timeout, an ordered list of LinkPairs and a deletion flag.
 * Most string setters map null to "", trim the value and log it with the current PBU. The password
 * setters keep the text as given and do not log it. isDuplicate decides whether two instances
 * describe the same settings, comparing every non-password field and the link pairs in order.
 */
package sse.ngts.ezoes.config.bean;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 
 * 操作员登入信息
 *
 */
public class UserInfo {
	static private Logger log = Logger.getLogger("UserInfo");

	/**
	 * Fixed at construction and has no setter. The no-argument constructor sets it to -1.
	 */
	private int index = 0;
	
	private String pbu = "";

	private String operCode = "";

	private String pwd = "";

	private String dbUserName = "";

	private String dbPwd = "";

	private String requestTable = "";

	private String orderConfirmTable = "";

	private String tradeConfirmTable = "";

	private String jdbcDriver = "";

	private String jdbcUrl = "";

	private ArrayList<LinkPair> linkPairLst;
	
	private int wanRetry = 3;
	
	/**
	 * Treated as seconds by getWanTimeoutInMilliSec; the default of 10 gives 10000 ms.
	 */
	private int wanTimeout = 10;

	private String localPwd = "";

	private String localDBPwd = "";
	
	private boolean isDeleted = false;
	
	public UserInfo(int pIndex)
	{
		index = pIndex;
		 linkPairLst = new ArrayList<LinkPair>();
	}
	
	public UserInfo()
	{
		index = -1;
		 linkPairLst = new ArrayList<LinkPair>();
	}
	
	public int getIndex()
	{
		return index;
	}

	public void setWanRetry(int retry)
	{
		// The log line starts with the current pbu, so it shows an empty prefix if setPbu has not
		// been called yet.
		log.info(pbu + "," + "WanRetry=" + retry);
		wanRetry = retry;
	}
	
	public int getWanRetry()
	{
		return wanRetry;
	}

	public void addLnkPair(LinkPair lp) {
		linkPairLst.add(lp);
	}

	public void removeLnkPair(int idx) {
		linkPairLst.remove(idx);
	}

	public int getLnkPairNum() {
		return linkPairLst.size();
	}

	public LinkPair getLinkPair(int i)
	{
		// Only an index at or past the end returns null. A negative index still reaches
		// ArrayList.get and throws.
		if(i < linkPairLst.size())
		{
			return linkPairLst.get(i);
		}
		return null;
	}
	public ArrayList<LinkPair> getLinkPairLst() {
		// Returns the list itself, so adding or removing through it changes this object and what
		// isDuplicate compares.
		return linkPairLst;
	}

	public void setTradeConfirmTable(String mTradeConfirmTable) {
		// Null becomes "", and other values are trimmed; for example, " T1 " is stored as "T1".
		tradeConfirmTable = (mTradeConfirmTable == null) ? "" : mTradeConfirmTable
				.trim();
		log.info(pbu + "," + "tradeConfirmTable=" + tradeConfirmTable);
	}

	public void setRequestTable(String mRequestTable) {
		requestTable = (mRequestTable == null) ? "" : mRequestTable.trim();
		log.info(pbu + "," + "requestTable=" + requestTable);
	}

	public void setPwd(String pwd) {
		// The password is kept exactly as given, including spaces, and is never logged.
		this.pwd = (pwd == null) ? "" : pwd;
	}

	public void setOrderConfirmTable(String mOrderConfirmTable) {
		orderConfirmTable = (mOrderConfirmTable == null) ? ""
				: mOrderConfirmTable.trim();
		log.info(pbu + "," + "orderConfirmTable=" + orderConfirmTable);
	}

	public void setDbUserName(String dbUserName) {
		this.dbUserName = (dbUserName == null) ? "" : dbUserName.trim();
		log.info(pbu + "," + "dbUserName=" + dbUserName);
	}

	public void setDbPwd(String dbPwd) {
		this.dbPwd = (dbPwd == null) ? "" : dbPwd;
	}

	public String getDbPwd() {
		return dbPwd;
	}

	public String getDbUserName() {
		return dbUserName;
	}

	public String getOrderConfirmTable() {
		return orderConfirmTable;
	}

	public String getPwd() {
		return pwd;
	}

	public String getRequestTable() {
		return requestTable;
	}

	public String getTradeConfirmTable() {
		return tradeConfirmTable;
	}

	public String getUserName()
	{
		// Concatenates PBU and operator code; for example, pbu "12345" and operCode "001" give
		// "12345001".
		return pbu + getTrader();
	}

	public void setJdbcDriver(String jdbcDriver) {
		this.jdbcDriver = (jdbcDriver == null) ? "" : jdbcDriver.trim();
		log.info(pbu + "," + "jdbcDriver=" + jdbcDriver);
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = (jdbcUrl == null) ? "" : jdbcUrl.trim();
		log.info(pbu + "," + "jdbcUrl=" + jdbcUrl);
	}

	public void setWanTimeout(int wanTimeout)
	{
		this.wanTimeout = wanTimeout;
		log.info(pbu + "," + "wanTimeout=" + wanTimeout);
	}

	public String getJdbcDriver() {
		return jdbcDriver;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public String getPbu() {
		return pbu;
	}

	public void setPbu(String pbu) {
		// Stored as given, without the trimming or null mapping the table and JDBC setters apply.
		this.pbu = pbu;
	}

	public String getTrader() {
		return operCode;
	}
	
	public String getOperCode() {
		return operCode;
	}

	public int getWanTimeout()
	{
		return wanTimeout;
	}

	public int getWanTimeoutInMilliSec()
	{
		// Plain int multiplication: a timeout of 10 becomes 10000.
		return wanTimeout*1000;
	}
	
	public void setOperCode(String operCode) {
		this.operCode = operCode;
	}

	public void setLocalPwd(String localPwd) {
		this.localPwd = localPwd;
	}

	public String getLocalPwd() {
		return localPwd;
	}

	public void setLocalDBPwd(String localDBPwd) {
		this.localDBPwd = localDBPwd;
	}

	public void setIsDeleted(boolean isDeleted)
	{
		this.isDeleted = isDeleted;
	}
	
	public String getLocalDBPwd() {
		return localDBPwd;
	}

	public boolean isIsDeleted()
	{
		return isDeleted;
	}
	
	/**
	 * 判断两个user信息是否相同
	 */
	public boolean isDuplicate(UserInfo user)
	{
		if(user == null)
		{
			return false;
		}
		
		// Checks every field except pwd, dbPwd, localPwd, localDBPwd, index and isDeleted. Two
		// operators with different passwords or positions can therefore still count as duplicates.
		boolean res = dbUserName.equals(user.dbUserName) && jdbcDriver.equals(user.jdbcDriver)
		&& jdbcUrl.equals(user.jdbcUrl) && operCode.equals(user.operCode)
		&& orderConfirmTable.equals(user.orderConfirmTable) && pbu.equals(user.pbu)
		&& requestTable.equals(user.requestTable) && tradeConfirmTable.equals(user.tradeConfirmTable)
		&& wanTimeout == user.wanTimeout && wanRetry == user.wanRetry;
		
		if(!res)
		{
			return res;
		}
		
		// The lists must have the same length and hold equal pairs at each position. The same
		// pairs in a different order count as different.
		if(linkPairLst.size() != user.linkPairLst.size())
		{
			res = false;
		}
		else
		{
			for(int i = 0; i < linkPairLst.size(); i++)
			{
				LinkPair lp1 = linkPairLst.get(i);
				LinkPair lp2 = user.linkPairLst.get(i);
				if(!(lp1.getCsIP().equals(lp2.getCsIP()) &&
						lp1.getLocalIP().equals(lp2.getLocalIP())))
				{
					res = false;
					break;
				}
			}
		}

		return res;
	}
}
