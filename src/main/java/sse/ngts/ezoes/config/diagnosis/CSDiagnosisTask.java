/*
 * Checks each configured link pair of one user. It sends a task-started event and stops with a
 * fail event when the user has no pairs. For every pair it checks that both IPs are non-empty and
 * that the local IP belongs to one of this machine's adapters, then probes the CS address through
 * that local interface. Every outcome reaches the caller's IDiagnosisCallback as an event, so a
 * bad link becomes a fail event tagged with the user name rather than an exception out of
 * diagnose.
 */
package sse.ngts.ezoes.config.diagnosis;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;

import sse.ngts.ezoes.config.bean.LinkPair;
import sse.ngts.ezoes.config.bean.UserInfo;
import sse.ngts.ezoes.config.util.NetUtil;

public class CSDiagnosisTask implements IDiagnosisTask
{
	/**
	 * Reachability timeout in milliseconds, as isReachable expects; each unreachable CS IP can
	 * hold up the loop for up to 30 seconds.
	 */
	private static final int CS_TIME_OUT = 30000;
	private UserInfo ui = null;
	
	public CSDiagnosisTask(UserInfo ui)
	{
		this.ui = ui;
	}
	
	@Override
	public void diagnose(IDiagnosisCallback iDiagnosisCallback)
	{
		iDiagnosisCallback.callback(DiagnosisEvent.createTaskStartedEvent(ui.getUserName() + "正在测试链路..."));
		int pairNum = ui.getLnkPairNum();
		if( 0 == pairNum )
		{
			iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("没有发现需要测试的链路", ui.getUserName()));
			return;
		}
		
		// Collected once before the loop, so every pair is matched against the same adapter list.
		String[] localIPs = NetUtil.getAllLocalIPs();
		
		for(int i=0; i<pairNum; i++)
		{
			LinkPair lp = ui.getLinkPair(i);
			iDiagnosisCallback.callback(DiagnosisEvent.createInfoEvent("开始测试链路: 本地IP " + lp.getLocalIP() + ", CSIP " + lp.getCsIP()));
			
			// Both emptiness checks run even when the first one fails, so a pair missing both IPs
			// yields two fail events.
			boolean flag = true;
			
			if( lp.getCsIP().equals("") )
			{
				flag = false;
				iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("CSIP为空", ui.getUserName()));
			}
			if( lp.getLocalIP().equals("") )
			{
				flag = false;
				iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("本地IP为空", ui.getUserName()));
			}
			
			if( true == flag)
			{
				if( checkWithLocalIPs(ui.getLinkPair(i), localIPs))
					checkCSConnection(ui.getLinkPair(i), iDiagnosisCallback);
				else
					iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("本机网卡未发现本地IP " + lp.getLocalIP(), ui.getUserName()));
			}
		}
	}
	
	private boolean checkWithLocalIPs(LinkPair lp, String[] localIPs)
	{
		boolean flag = false;
		String ip = lp.getLocalIP();
		// Case-insensitive linear scan; an empty localIPs array returns false.
		for(int i=0; i<localIPs.length; i++)
		{
			if( ip.equalsIgnoreCase(localIPs[i]))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	private void checkCSConnection(LinkPair lp, IDiagnosisCallback iDiagnosisCallback)
	{
		try
		{
			InetAddress address = InetAddress.getByName(lp.getCsIP());
			// the local IP is an address, so look up the interface that owns it
			NetworkInterface localInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(lp.getLocalIP()));
	        // A ttl of 0 keeps the default hop limit, and the interface argument sends the probe
	        // from the adapter that owns the configured local IP.
	        if( address.isReachable(localInterface, 0, CS_TIME_OUT))
                iDiagnosisCallback.callback(DiagnosisEvent.createSuccessfulEvent("链路: 本地IP " + lp.getLocalIP() + ", CSIP " + lp.getCsIP() + " 连接成功"));
            else
                iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("链路: 本地IP " + lp.getLocalIP() + ", CSIP " + lp.getCsIP() + " 连接失败", ui.getUserName()));
		} 
		catch (UnknownHostException ex)
		{
			iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("链路: 本地IP " + lp.getLocalIP() + ", CSIP " + lp.getCsIP() + " 连接失败, " + ex.getMessage(), ui.getUserName()));
		}
		catch (IOException ex)
		{
			iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("链路: 本地IP " + lp.getLocalIP() + ", CSIP " + lp.getCsIP() + " 连接失败, " + ex.getMessage(), ui.getUserName()));
		}
	}
}
