/*
 * Keeps the operator list as a Swing tree. init loads every UserInfo from the system configuration
 * file named by Configuration, and add hangs one operator subtree per user under a single root.
 * findOperatorNode and getAllUsers walk the root's direct children. deleted keeps removed users in
 * a side list, so saveUserListToFile can write live and deleted users together and then reload the
 * tree from the file.
 */
package sse.ngts.ezoes.config.ui;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

import sse.ngts.ezoes.config.bean.UserInfo;
import sse.ngts.ezoes.config.configuration.Configuration;
import sse.ngts.ezoes.config.configuration.SystemConfiguration;
import sse.ngts.ezoes.config.configuration.TechConstant;
import sse.ngts.ezoes.config.exception.ConfigurationException;
import sse.ngts.ezoes.config.util.UIUtil;

public class OperatorTreeModel extends DefaultTreeModel {

    private static Logger log = org.apache.log4j.Logger.getLogger("OperatorTreeModel");

	/**
	 * The root is static, so every instance shares it; init removes its children before refilling
	 * it, so a second model rebuilds this same root rather than adding another one.
	 */
	private static final DefaultMutableTreeNode root = new DefaultMutableTreeNode("操作员列表");
	/**
	 * Holds users removed from the tree that must still be passed to saveToFile; it is emptied
	 * only after a save returns.
	 */
	private List<UserInfo> deletedUserList = new ArrayList<UserInfo>();
	private SystemConfiguration sc = null;

	protected OperatorTreeModel() {
		super(root);
		init();
	}

	/**
	 * Builds a new SystemConfiguration on every call, so this is both the first load and the
	 * reload after a save. A missing or unreadable file is fatal: it is logged, shown in an alert,
	 * and the process exits.
	 */
	private void init() {
		Configuration cfg = Configuration.getInstance();
		try {
			sc = new SystemConfiguration(cfg.getSysConfigFile());
		} catch (FileNotFoundException e) {
            log.fatal("Unable to find the SystemConfiguration file: " + e.getMessage());
			UIUtil.alertNewFrame(e.getMessage());
			System.exit(TechConstant.EXIT_FAILURE);
		} catch (IOException e) {
            log.fatal("Unable to load the SystemConfiguration file: " + e.getMessage());
			UIUtil.alertNewFrame(e.getMessage());
			System.exit(TechConstant.EXIT_FAILURE);
		}

		root.removeAllChildren();
		List<UserInfo> users = null;
		try {
			users = sc.getAllUsersInFile(false);
		} catch (ConfigurationException e) {
            // the tree stays empty if the users cannot be read
            log.info("", e);
		}

		if (users == null)
			return;

		for (UserInfo user : users) {
			this.add(user);
		}
	}

	/**
	 * Builds the fixed subtree for one user and appends it as the root's last child. For a user
	 * with 2 link pairs, links gets timeout, tries and details 0 and 1 (4 children), while jdbc
	 * and tables get 3 each. Root is changed directly, so no model event fires here and listeners
	 * must be told separately.
	 */
	protected OperatorTreeNode add(UserInfo user) {
		OperatorTreeNode oper		= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_OPER_CODE); // 1 -- Operator
		OperatorTreeNode links		= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_LINKS); // 2 -- Links
		OperatorTreeNode node		= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_LINK_TIMEOUT); // 3 -- Timeout
		links.add(node);
		node						= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_LINK_TRIES); // 4 -- tries
		links.add(node);
		for (int i = 0; i < user.getLnkPairNum(); i++) {
			node = new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_LINK_DETAIL, i); // 5 -- detail of a link
			links.add(node);
		}
		oper.add(links);
		OperatorTreeNode jdbc		= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_JDBC); // 6 -- JDBC
		node				= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_JDBC_DRIVER); // 7 -- JDBC driver
		jdbc.add(node);
		node				= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_JDBC_URL); // 8 -- JDBC URL
		jdbc.add(node);
		node				= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_DB_USERNAME); // 9 -- DB username
		jdbc.add(node);
		oper.add(jdbc);
		OperatorTreeNode tables		= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_TABLES); //10 -- tables
		node				= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_TABLE_REQUEST); //11 -- sending table
		tables.add(node);
		node				= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_TABLE_RESPONSE); //12 -- confirming table
		tables.add(node);
		node				= new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_TABLE_TRADE); //13 -- trade notification
		tables.add(node);
		oper.add(tables);

		root.add(oper);

		return oper;
	}

	/**
	 * Returns the first direct child whose stored user name, after trimming, equals the argument.
	 * The argument itself is not trimmed, so " op1" never matches; null gives null.
	 */
	protected OperatorTreeNode findOperatorNode(String username) {
		if (username == null) return null;

		for (int i = 0; i < root.getChildCount(); i++) {
			OperatorTreeNode otn = (OperatorTreeNode)root.getChildAt(i);
			if (username.equals(otn.getUser().getUserName().trim())) {
				return otn;
			}
		}

		return null;
	}

	/**
	 * Only flags and remembers the user, and the caller must remove the node. A user whose index
	 * is -1 is not recorded, so it never reaches saveToFile.
	 */
	protected void deleted(UserInfo user) {
		if (user.getIndex() > -1) {
			user.setIsDeleted(true);
			deletedUserList.add(user);
		}
	}

	protected List<UserInfo> getAllUsers() {
		List<UserInfo> users = new ArrayList<UserInfo>();

		for (int i = 0; i < root.getChildCount(); i++) {
			OperatorTreeNode otn = (OperatorTreeNode)root.getChildAt(i);
			users.add(otn.getUser());
		}

		return users;
	}

	/**
	 * Live users are written first with deleted ones appended. The side list is cleared only after
	 * saveToFile returns, so it stays intact if the save throws. nodeStructureChanged is required
	 * because init swapped the root's children without firing events.
	 */
	protected void saveUserListToFile() throws IOException {
		List<UserInfo> users = getAllUsers();
		users.addAll(deletedUserList);
		sc.saveToFile(users);
		deletedUserList.clear();

		// reload from file
		init();
		this.nodeStructureChanged(root);
	}
}
