/*
 * Holds shared technical constants: process exit codes, the three result codes for a GTS update, a
 * group-id prefix, default network ports, a host error code, external command names, Swing
 * look-and-feel class names and a broadcast batch size limit. The interface has no methods; code
 * reads these values through it.
 */
package sse.ngts.ezoes.config.configuration;

/**
 * 技术参数
 */
public interface TechConstant {

	/*
	 * 基本常数
	 */
	public static final int EXIT_FAILURE = -1;
	public static final int EXIT_SUCCESS = 0;
	public static final int ORDQUEUE_FULL_EVENT_SLEEP_INTERVAL = 50;
	public static final int KEY_DAT_CTRL_BLC_HIGH = 0x000000ff;
	public static final int KEY_DAT_CTRL_BLC_LENGTH = 0x50;

	public static final int UPDATE_GTS_SUCCESSFUL = 0;
	public static final int UPDATE_GTS_ALREADY_LATEST = 1;
	public static final int UPDATE_GTS_FAIL = 2;

	/*
	 * 组ID(group id)前缀
	 */
	public static final String GROUPID_PREFIX = "!~";

	/*
	 * 默认网络端口
	 */

	public static final int DEFAULT_MD_NET_PORT = 10005;
	public static final int DEFAULT_UD_NET_PORT = 10006;


	public static final int HOST_ERR_CODE = 2000;
	
	
	public static final String VIRTUAL_SET_ID = "0991";
	
	public static final String NOTEPAD_CMD = "notepad";
	public static final String VIEWHELP_CMD = "hh";
	public static final String WINDOWS_SKIN = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	public static final String JAVA_SKIN = "";
	
	public static final int MAX_BCAST_BATCH_SIZE = 360;

}
