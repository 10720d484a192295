/*
 * Tags each node of the operator tree with a type constant, the UserInfo it shows and, for link
 * detail nodes, a link index. toString reads current values from that user on every call, so
 * labels reflect edits to the user without rebuilding the node.
 */
package sse.ngts.ezoes.config.ui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import sse.ngts.ezoes.config.bean.LinkPair;
import sse.ngts.ezoes.config.bean.UserInfo;

public class OperatorTreeNode extends DefaultMutableTreeNode {

	/**
	 * Values 1 to 13 follow the levels built by OperatorTreeModel.add: 1 is the operator node, 2,
	 * 6 and 10 are its group nodes, and the others sit under those groups.
	 */
	public static final int NODE_TYPE_OPER_CODE		= 1;
	public static final int NODE_TYPE_LINKS			= 2;
	public static final int NODE_TYPE_LINK_TIMEOUT	= 3;
	public static final int NODE_TYPE_LINK_TRIES	= 4;
	public static final int NODE_TYPE_LINK_DETAIL	= 5;
	public static final int NODE_TYPE_JDBC			= 6;
	public static final int NODE_TYPE_JDBC_DRIVER	= 7;
	public static final int NODE_TYPE_JDBC_URL		= 8;
	public static final int NODE_TYPE_DB_USERNAME	= 9;
	public static final int NODE_TYPE_TABLES		= 10;
	public static final int NODE_TYPE_TABLE_REQUEST	= 11;
	public static final int NODE_TYPE_TABLE_RESPONSE= 12;
	public static final int NODE_TYPE_TABLE_TRADE	= 13;

	private static final String COLON_STR			= ": ";

	private UserInfo user;
	private int type;
	/**
	 * Index into the user's link pairs; it is -1 for every node made with the two-argument
	 * constructor.
	 */
	private int linkIdx;
	/**
	 * Only the operator label uses this flag, where it adds a suffix.
	 */
	private boolean tested = false;

	public OperatorTreeNode(UserInfo user, int type) {
		this(user, type, -1);
	}

	public OperatorTreeNode(UserInfo user, int type, int linkIdx) {
		super();
		this.user    = user;
		this.type    = type;
		this.linkIdx = linkIdx;
	}

	public UserInfo getUser() {
		return user;
	}

	public int getType() {
		return type;
	}

	public int getLinkIndex() {
		return linkIdx;
	}

	public void setTested(boolean isTested) {
		this.tested = isTested;
	}

	/**
	 * Operator labels are numbered from their position under the parent, so the first child reads
	 * "1. " plus the user name, and a detached node gets no number. Link details count from
	 * linkIdx + 1, so index 1 reads "2. ". An unknown type, or a link index with no pair, yields
	 * an empty string.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		switch (type) {
		case NODE_TYPE_OPER_CODE:
			String prefix = "";
			TreeNode parent = this.getParent();
			if (parent != null) {
				prefix += (parent.getIndex(this) + 1) + ". ";
			}
			sb.append(prefix).append(user.getUserName());
			if (tested) sb.append("(已测试)");
			break;
		case NODE_TYPE_LINKS:
			sb.append(user.getLnkPairNum()).append("条链路");
			break;
		case NODE_TYPE_LINK_TIMEOUT:
			sb.append("连接超时秒数").append(COLON_STR).append(user.getWanTimeout());
			break;
		case NODE_TYPE_LINK_TRIES:
			sb.append("出错重连次数").append(COLON_STR).append(user.getWanRetry());
			break;
		case NODE_TYPE_LINK_DETAIL:
			LinkPair lp = user.getLinkPair(linkIdx);
			if (lp != null) {
				sb.append(linkIdx+1).append(". ").append("本地IP").append(COLON_STR).append(lp.getLocalIP())
				.append("/").append("CS IP").append(COLON_STR).append(lp.getCsIP());
			}
			break;
		case NODE_TYPE_JDBC:
			sb.append("JDBC");
			break;
		case NODE_TYPE_JDBC_DRIVER:
			sb.append("Driver").append(COLON_STR).append(user.getJdbcDriver());
			break;
		case NODE_TYPE_JDBC_URL:
			sb.append("URL").append(COLON_STR).append(user.getJdbcUrl());
			break;
		case NODE_TYPE_DB_USERNAME:
			sb.append("用户名").append(COLON_STR).append(user.getDbUserName());
			break;
		case NODE_TYPE_TABLES:
			sb.append("数据表");
			break;
		case NODE_TYPE_TABLE_REQUEST:
			sb.append("委托发送表").append(COLON_STR).append(user.getRequestTable());
			break;
		case NODE_TYPE_TABLE_RESPONSE:
			sb.append("委托确认表").append(COLON_STR).append(user.getOrderConfirmTable());
			break;
		case NODE_TYPE_TABLE_TRADE:
			sb.append("成交确认表").append(COLON_STR).append(user.getTradeConfirmTable());
			break;
		default:
		}

		return sb.toString();
	}
}
