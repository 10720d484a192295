/*
 * Reads an INI-style configuration file into an ordered list of named sections, turns its operator
 * sections into UserInfo objects, and writes edited users back. The constructor loads the file,
 * getAllUsersInFile builds the user list, and saveToFile applies deletions, additions and updates,
 * renumbers the operator sections and rewrites the whole file. The shared parties list keeps the
 * file's section order, with an unnamed section first for any lines before the first header. The
 * operatorCounts field is set when [System] is read and again on save.
 */
package sse.ngts.ezoes.config.configuration;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import sse.ngts.ezoes.config.bean.LinkPair;
import sse.ngts.ezoes.config.bean.UserInfo;
import sse.ngts.ezoes.config.exception.ConfigurationException;

public class SystemConfiguration {
	
	private static Logger log = Logger.getLogger("SystemConfiguration");
	private String fileName = null;
	/**
	 * Index 0 is always the unnamed section created by load; the sections from the file follow in
	 * file order, which save reproduces.
	 */
	private List<ConfigurationParty> parties = new ArrayList<ConfigurationParty>();
	
	private int  operatorCounts = 0;

	public static final int DEFAULT_WAN_RETRY = 3;
	public static final int DEFAULT_WAN_TIMEOUT = 10;

	/**
	 * 字段类型和字段名
	 */
	public static final String SECT_SYSTEM = "[System]";
	public static final String SECT_KEY_OperatorCounts = "OperatorCounts";

	/**
	 * 字段类型
	 */
	public static final String SECT_PREFIX_OPER = "[oper";

	/**
	 * 字段名
	 */
	public static final String SECT_KEY_OperCode = "OperCode";

	public static final String SECT_KEY_DbUser = "DbUser";
	public static final String SECT_KEY_JDBC_DRIVER = "jdbc.driver";
	public static final String SECT_KEY_JDBC_URL = "jdbc.url";

	/**
	 * 字段名
	 */
	public static final String SECT_KEY_SendTable = "SendTable";
	public static final String SECT_KEY_ConfirmTable = "ConfirmTable";
	public static final String SECT_KEY_ReceiveTable = "ReceiveTable";
	
	/**
	 * 字段名
	 */
	public static final String SECT_KEY_WanTimeOut = "WanTimeOut";
	public static final String SECT_KEY_WanRetry = "WanRetry";
	public static final String SECT_KEY_GwipCounts = "GwipCounts";
	public static final String SECT_KEY_Gwip = "Gwip";
	public static final String SECT_KEY_LocalIP = "LocalIP";
	
	public SystemConfiguration(String fileName)
			throws FileNotFoundException, IOException {
		this.fileName = fileName;
		load();
	}
	
	/**
	 * A line counts as a header only if it starts with "[" with no leading blanks and ends with
	 * "]" once trimmed. Every other line, blank ones included, is appended to the most recent
	 * section.
	 */
	private void load() throws FileNotFoundException, IOException {

		BufferedReader br = null;

		try {
			br = new BufferedReader(new FileReader(fileName));
		} catch (FileNotFoundException e) {
			throw new FileNotFoundException("文件" + fileName + "不存在");
		}

		// 先创建一个默认分组，用于读入第一个分组之前的配置信息
		ConfigurationParty cp = new ConfigurationParty("");
		parties.add(cp);

		String line = "";

		while (br.ready()) {
			line = br.readLine();

			if ((line.startsWith("[")) && (line.trim().endsWith("]"))) {
				cp = new ConfigurationParty(line);
				parties.add(cp);
			}

			else {
				cp.addLine(line);
			}

		}
		br.close();
	}

	/**
	 * True when only the unnamed leading section exists, meaning the file has no section headers.
	 */
	public boolean noSection() {
		return (parties.isEmpty() || parties.size() == 1);
	}

	public boolean isSystemSectionAvailable() {

		if (noSection()) {
			return false;
		} else {
			// Index 1 is the first section after the unnamed one, so [System] is accepted only as
			// the very first header in the file.
			return SECT_SYSTEM.equals(parties.get(1).getName());
		}

	}

	/**
	 * Appends [System] with OperatorCounts=0 after all existing sections and writes the file at
	 * once.
	 */
	public void addSystemSection() throws IOException {
		ConfigurationParty party = new ConfigurationParty(SECT_SYSTEM);
		party.addOrUpt(SECT_KEY_OperatorCounts, "0");
		parties.add(party);
		save();
	}
	
	private ConfigurationParty getPartyByName(String name){
		
		for (ConfigurationParty party : parties) {
			// The stored name is trimmed and compared case-insensitively, so "[OPER2] " matches
			// "[oper2]".
			if(party.getName().trim().equalsIgnoreCase(name)){
				return party;
			}
		}
		return null;
	}
	
	public List<UserInfo> getAllUsersInFile( boolean importing) throws ConfigurationException {
		if(parties == null || parties.size() == 0){
			return null;
		}
		
		List<UserInfo> userList = new ArrayList<UserInfo>();

		boolean hasSystemField = false;

		int index = 0;
		for (ConfigurationParty party : parties) {
			if(party == null){
				continue;
			}
			
			if(party.getName().equalsIgnoreCase(SECT_SYSTEM)){
				 hasSystemField = true;
				
				String oc = party.getProperty(SECT_KEY_OperatorCounts);
				try{
					this.operatorCounts = Integer.parseInt(oc);
				}catch(NumberFormatException ne){
					log.warn(SECT_KEY_OperatorCounts + "值不正确:" + oc);
				}
				continue;
			}

			// Operator sections are expected as [oper1], [oper2] and so on in file order. Here
			// index counts only the sections that matched in sequence.
			String cpName = SECT_PREFIX_OPER + (index + 1) + "]";

			if (party.getName().equalsIgnoreCase(cpName)) 
			{
				try{
					// When importing, every user gets index -1, so saveToFile treats them as new
					// and appends them instead of updating sections by number.
					userList.add(getUser(party, ( importing ? -1 : index), false));
				}catch(ConfigurationException ce){
					log.warn(cpName + "-" + ce.getMessage());
				}
				index++;
				continue;
			}
			else
			{
				
				// Out-of-sequence operator sections are read only after [System] has been seen.
				// They do not advance index, and their index is the number in the name less one,
				// as zero-based as above, or -1 if it does not parse.
				if(hasSystemField)
				{
					String  msg = "操作员在配置文件中的位置或序号错误(应该为" + cpName + "，而不是" + party.getName()+")";
					log.warn(msg);
					
					String tmp = party.getName().trim().toLowerCase();
					if(tmp.startsWith(SECT_PREFIX_OPER.toLowerCase()) && (tmp.endsWith("]"))){
						int begin = SECT_PREFIX_OPER.length();
						int end = tmp.length() - 1;
						int idx = -1;
						
						try{
							idx = Integer.parseInt(tmp.substring(begin, end)) - 1;
						}catch(NumberFormatException ne){
							log.warn("[oper]值不正确:" + tmp);
						}
						
						try{
							userList.add(getUser(party, ( importing ? -1 : idx), false));
						}catch(ConfigurationException ce){
							log.warn(tmp + "-" + ce.getMessage());
						}
						
					}
					
				}
				
			}

		}
		if (!hasSystemField) {
			log.warn("配置文件中不存在"+ SECT_SYSTEM);
		}
		// For example, if OperatorCounts=3 but only [oper1] and [oper2] appear in sequence, index
		// ends at 2 and this warning is logged.
		if(this.operatorCounts > index){
			log.warn(SECT_KEY_OperatorCounts + "值必须小于等于实际所配置操作员数:" + operatorCounts);
		}
		return userList;
	}
	
	
	/**
	 * Builds a UserInfo from one operator section. When needExp is true, any missing, malformed or
	 * inconsistent value throws ConfigurationException. When it is false, the method fills in what
	 * it can and does not throw.
	 */
	private UserInfo getUser(ConfigurationParty cp, int  index, boolean needExp)
			throws ConfigurationException {

		UserInfo ui = new UserInfo(index);

		String username = cp.getProperty(SECT_KEY_OperCode);
		// OperCode 由 5 位 PBU 和 6 位操作员代码组成
		int operCodLen = 11; 
		if (username == null || username.trim().length() != operCodLen  ) {

			if(needExp){
				throw new ConfigurationException("配置项" + SECT_KEY_OperCode
						+ "有误,请验证后重启动");
			}
			
			// An empty OperCode gets the placeholder PBU "N" and operator code "A".
			if ((username == null) || (username.trim().length() == 0)) {

				ui.setPbu("N");
				ui.setOperCode("A");

			} else {
				String tmp = username.trim();
				// Values that are not of full length are split leniently. A value no longer than
				// the PBU length becomes the PBU with an empty code. A longer value is cut to 11
				// characters. With the 5-character PBU, "12345678" gives PBU "12345" and code
				// "678".
				if (tmp.length() <= BusinessConstant.PBU_ID_LENGTH) {
					ui.setPbu(tmp);
					ui.setOperCode("");
				} else if (tmp.length() >= operCodLen) {
					String pbu = tmp.substring(0, BusinessConstant.PBU_ID_LENGTH);
					ui.setPbu(pbu);

					String code = tmp.substring(BusinessConstant.PBU_ID_LENGTH,
							operCodLen);
					ui.setOperCode(code);

				} else {
					ui.setPbu(tmp.substring(0, BusinessConstant.PBU_ID_LENGTH));
					ui.setOperCode(tmp.substring(BusinessConstant.PBU_ID_LENGTH));
				}
			}

		} else {

			String tmp = username.trim();

			ui.setPbu(tmp.substring(0, BusinessConstant.PBU_ID_LENGTH));
			ui.setOperCode(tmp.substring(BusinessConstant.PBU_ID_LENGTH));

		}

		ui.setDbUserName(cp.getProperty(SECT_KEY_DbUser));
		String jdbcDriver = cp.getProperty(SECT_KEY_JDBC_DRIVER);
		if ((jdbcDriver == null || jdbcDriver.trim().length() == 0) && needExp) {
			throw new ConfigurationException("配置项" + SECT_KEY_JDBC_DRIVER
					+ "为空,请验证后重启动");
		}
		ui.setJdbcDriver(jdbcDriver);
		
		String jdbcUrl = cp.getProperty(SECT_KEY_JDBC_URL);
		if ((jdbcUrl == null || jdbcUrl.trim().length() == 0)  && needExp) {
			throw new ConfigurationException("配置项" + SECT_KEY_JDBC_URL
					+ "为空,请验证后重启动");
		}
		ui.setJdbcUrl(jdbcUrl);

		
		
		String SendTable = cp.getProperty(SECT_KEY_SendTable);
		if ((SendTable == null || SendTable.trim().length() == 0)  && needExp) {
			throw new ConfigurationException("配置项" + SECT_KEY_SendTable
					+ "为空,请验证后重启动");
		}
		ui.setRequestTable(SendTable);

		String ConfirmTable = cp.getProperty(SECT_KEY_ConfirmTable);
		if ((ConfirmTable == null || ConfirmTable.trim().length() == 0)  && needExp) {
			throw new ConfigurationException("配置项" + SECT_KEY_ConfirmTable
					+ "为空,请验证后重启动");
		}
		ui.setOrderConfirmTable(ConfirmTable);

		String ReceiveTable = cp
				.getProperty(SECT_KEY_ReceiveTable);

		if ((ReceiveTable == null || ReceiveTable.trim().length() == 0) && needExp) {
			throw new ConfigurationException("配置项" + SECT_KEY_ReceiveTable
					+ "为空,请验证后重启动");
		}

		ui.setTradeConfirmTable(ReceiveTable);

		if (needExp && (ReceiveTable.equals(SendTable)
				|| ConfirmTable.equals(ReceiveTable) || SendTable
				.equals(ConfirmTable) )) {
			throw new ConfigurationException("请确保委托表、委托确认表和成交回报表表名不相同");
		}

		// If a value does not parse and needExp is false, these defaults remain: a timeout of 10
		// and 3 retries.
		int iWanTimeout = DEFAULT_WAN_TIMEOUT;
		int iWanRetry   = DEFAULT_WAN_RETRY;

		try {
			iWanTimeout = Integer.parseInt(cp
					.getProperty(SECT_KEY_WanTimeOut));
		} catch (NumberFormatException nfe) {
			if(needExp){
				throw new ConfigurationException("配置项" + SECT_KEY_WanTimeOut
						+ "有误,请验证后重启动");
			}
			
		}
		
		if (iWanTimeout <= 0  && needExp) {
			throw new ConfigurationException("配置项"
					+ SECT_KEY_WanTimeOut + "必须大于0");
		}

		
		try {
			iWanRetry = Integer.parseInt(cp
					.getProperty(SECT_KEY_WanRetry));
		} catch (NumberFormatException nfe) {
			if(needExp){
				throw new ConfigurationException("配置项" + SECT_KEY_WanRetry
						+ "有误,请验证后重启动");
			}
			
		}
		
		if (iWanRetry <= 0 && needExp ) {
			throw new ConfigurationException("配置项"
					+ SECT_KEY_WanRetry + "必须大于0");
		}
		
		ui.setWanTimeout(iWanTimeout);
		ui.setWanRetry(iWanRetry);
		
		int ipPairCount = 0;
		try{
			// Integer.parseInt(null) also throws NumberFormatException, so a missing key is
			// handled the same way as bad text.
			ipPairCount = Integer.parseInt(cp.getProperty(SECT_KEY_GwipCounts));
		}catch(NumberFormatException nfe){
			if(needExp){
				throw new ConfigurationException("配置项" + SECT_KEY_GwipCounts
						+ "有误,请验证后重启动");
			}
		}
		
		String csPrefix = SECT_KEY_Gwip.toUpperCase();
		String upLnkPrefix = SECT_KEY_LocalIP.toUpperCase();
		
		ConfigurationLine[] cls = cp.getLines();
		
		List<ConfigurationLine> css = new ArrayList<ConfigurationLine>();
		List<ConfigurationLine> uls = new ArrayList<ConfigurationLine>();
		
		for (ConfigurationLine cl : cls) {
			if(cl.getName() == null) continue;
			
			// Lines are counted by prefix here: every key starting with GWIP except GwipCounts,
			// and every key starting with LOCALIP. These counts are checked against each other and
			// against GwipCounts.
			if((cl.getName().trim().toUpperCase().startsWith(csPrefix)) && (!cl.getName().trim().equalsIgnoreCase(SECT_KEY_GwipCounts))){
				css.add(cl);
			}else	if(cl.getName().trim().toUpperCase().startsWith(upLnkPrefix)){
				uls.add(cl);
				
			}else{
				continue;
			}
		}
		
		if(css.size() != uls.size()  && needExp){
			throw new ConfigurationException(cp.getName() + SECT_KEY_Gwip + "数（" + css.size() + "）和"
							+ SECT_KEY_LocalIP + "数（" + uls.size()
							+ "）不一致");
		}
		if(ipPairCount != css.size()  && needExp){
			String str ="配置文件中"+  SECT_KEY_GwipCounts + "值和实际配置的链路组合数不一致";
			throw new ConfigurationException(str);
		}
		
		int i = 1;
		// Pairs are taken from Gwip1/LocalIP1 upward and stop at the first number where either
		// value is missing or blank. Gwip1, Gwip2 and Gwip4 therefore give two pairs, while the
		// prefix count above would be three.
		while (true) {

			String csKey = csPrefix + i;
			String ulKey = upLnkPrefix + i;
			String newCS = cp.getProperty(csKey);
			String newUplnk = cp.getProperty(ulKey);

			if ((newCS != null) && (newUplnk != null)
					&& (newCS.trim().length() != 0)
					&& (newUplnk.trim().length() != 0)) {
				LinkPair lp = new LinkPair();
				lp.setCsIP(newCS);
				lp.setLocalIP(newUplnk);

				ui.addLnkPair(lp);
				i++;
			} else {
				break;
			}
		}
		if((ui.getLnkPairNum() == 0) && needExp){
			String str ="配置文件中没有可用的链路配置组合,请验证后重启动";
			throw new ConfigurationException(str);
		}
		if((ui.getLnkPairNum() != ipPairCount) && needExp){
			String str ="配置文件中"+ SECT_KEY_GwipCounts + "值和实际配置的链路组合数不一致";
			throw new ConfigurationException(str);
		}
		return ui;
	}
	
	/**
	 * Changes to the file use the section names as they are before renumbering, so deletions and
	 * updates must run before the renumbering loop. Deleted users with a negative index were never
	 * written, so they are skipped.
	 */
	public boolean saveToFile(List<UserInfo> users) throws IOException {
		
		for (UserInfo user : users) {
			if(user.isIsDeleted()){
				if(user.getIndex() < 0){
					continue;
				}
				
				String cpName = SECT_PREFIX_OPER + (user.getIndex() + 1) + "]";
				ConfigurationParty  cp = getPartyByName(cpName);
				if(cp != null){
					parties.remove(cp);
				}
			
			}else if(user.getIndex() < 0){
				add(user);
			}else{
				update(user, user.getIndex());
			}
			
		}
		int index = 0;
		ConfigurationParty sysParty = null;
		// Renumbers every section whose name looks like [oper…] as [oper1], [oper2] and so on, in
		// list order. This closes gaps left by deletions and replaces the temporary names given by
		// add.
		for (ConfigurationParty party : parties) {
			if(party == null) continue;
			
			if(party.getName().equalsIgnoreCase(SECT_SYSTEM)){
				sysParty = party;
				continue;
			}
			
			String cpName = party.getName().trim().toLowerCase();
			if((cpName.startsWith(SECT_PREFIX_OPER.toLowerCase())) && (cpName.endsWith("]"))){
				index ++;
				party.setName(SECT_PREFIX_OPER + index + "]");
			}
		}
		// OperatorCounts is written only when a [System] section exists; otherwise the count is
		// computed but not stored.
		if(sysParty != null){
			this.operatorCounts = index;
			sysParty.addOrUpt(SECT_KEY_OperatorCounts, "" + index);
		}
		
		save();
		
		return true;
	}
	
	
	
	/**
	 * Returns false when no section named [oper(idx+1)] exists. Otherwise it writes every user
	 * field into that section through addOrUpt.
	 */
	public boolean update(UserInfo user, int idx){

		String cpName = SECT_PREFIX_OPER + (idx + 1) + "]";
		ConfigurationParty  party = getPartyByName(cpName);
		if(party == null){
			return false;
		}
		
		party.addOrUpt(SECT_KEY_OperCode, user.getUserName());
		party.addOrUpt(SECT_KEY_GwipCounts, "" + user.getLnkPairNum());
		int i = 0;
		// After the loop, i equals the number of link pairs, and the cleanup below uses it as the
		// highest number to keep.
		for(i = 0; i < user.getLnkPairNum(); i++){
			LinkPair lp = user.getLinkPair(i);
			
			party.addOrUpt(SECT_KEY_Gwip + (i + 1), lp.getCsIP());
			party.addOrUpt(SECT_KEY_LocalIP + (i + 1), lp.getLocalIP());
		}
		
		party.addOrUpt(SECT_KEY_WanRetry, ""+  user.getWanRetry());
		party.addOrUpt(SECT_KEY_WanTimeOut, ""+  user.getWanTimeout());
		
		party.addOrUpt(SECT_KEY_SendTable,  user.getRequestTable());
		party.addOrUpt(SECT_KEY_ConfirmTable,  user.getOrderConfirmTable());
		party.addOrUpt(SECT_KEY_ReceiveTable,  user.getTradeConfirmTable());
		
		party.addOrUpt(SECT_KEY_JDBC_DRIVER, user.getJdbcDriver());
		party.addOrUpt(SECT_KEY_JDBC_URL,    user.getJdbcUrl());
		party.addOrUpt(SECT_KEY_DbUser,      user.getDbUserName());
		
		
		// Removes Gwip/LocalIP lines numbered above the new pair count. For example, when a user
		// goes from 3 pairs to 2, Gwip3 and LocalIP3 are removed. Keys whose suffix is not a
		// number get -1 from getPrefixNum and are kept.
		List<ConfigurationLine> gwips = party.getLinesByPrefix(SECT_KEY_Gwip);
		for(ConfigurationLine line: gwips){
			String key = line.getName().trim();
			if(key.equalsIgnoreCase(SECT_KEY_GwipCounts)){
				continue;
			}else	if(getPrefixNum(line.getName(), SECT_KEY_Gwip) <= i){
				continue;
			}else{
				party.removeLine(line);
			}
			
		}
		
		List<ConfigurationLine> lips = party.getLinesByPrefix(SECT_KEY_LocalIP);
		for(ConfigurationLine line: lips){
			if( getPrefixNum(line.getName(), SECT_KEY_LocalIP) > i){
				party.removeLine(line);
			}else{
				
				continue;
			}
			
		}
		
		return true;
	}
	
	/**
	 * Returns the integer after a prefix, matched without regard to case: ("gwip12", "Gwip") gives
	 * 12. It returns -1 if the prefix does not match or the rest is not a number, as with
	 * "GwipCounts".
	 */
	private int getPrefixNum(String name, String prefix){
		
		String tmp1 = name.trim().toLowerCase();
		String tmp2 = prefix.trim().toLowerCase();
		if(!tmp1.startsWith(tmp2)){
			return -1;
		}
		String tmp = tmp1.substring(tmp2.length());
		
		try{
			return Integer.parseInt(tmp);
		}catch(NumberFormatException nfe){
			return -1;
		}
	}
	
	public void add(UserInfo user){
		// This temporary name counts every section, including the default one and [System], and
		// passes over a name an out-of-sequence section already has. saveToFile renumbers it
		// afterwards.
		int index = parties.size();
		while (getPartyByName(SECT_PREFIX_OPER + (index + 1) + "]") != null) {
			index++;
		}
		String cpName = SECT_PREFIX_OPER + (index + 1) + "]";
		ConfigurationParty party = new ConfigurationParty(cpName);
		parties.add(party);
		// The index passed here is the one just used to name the section, so update finds and
		// fills the new section.
		update(user, index);
		// Appends an empty line to the new section after its key lines.
		party.addLine("");
		
	}
	
	public void save() throws IOException{
		// The file is overwritten, not appended to. The writer is closed in the finally block even
		// if writing a section fails.
		FileWriter fw = new FileWriter(this.fileName);
		try {
			for(Iterator<ConfigurationParty> it = parties.iterator(); it.hasNext(); ) 
			{
			    ConfigurationParty cpTmp =  it.next();
			    fw.write(cpTmp.getPartyAsString());
			}
		} finally {
			fw.close();
		}
	}

}
