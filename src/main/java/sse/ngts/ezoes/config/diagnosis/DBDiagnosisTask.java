/*
 * Validates one user's database settings and, if they are complete, opens a connection and counts
 * the rows in the three configured tables, reporting each step through the callback. The flag
 * gates each stage: any empty field stops the connection attempt, and a failed connect stops the
 * counts. Each row-count query has its own try block, so a failure on one table still lets the
 * other two be queried; close follows the three queries.
 */
package sse.ngts.ezoes.config.diagnosis;

import java.sql.SQLException;

import sse.ngts.ezoes.config.bean.UserInfo;
import sse.ngts.ezoes.config.diagnosis.database.DBConnectionDiagnosis;

public class DBDiagnosisTask implements IDiagnosisTask
{
	/**
	 * Passed to DBConnectionDiagnosis in seconds, unlike the millisecond timeout of the link
	 * check.
	 */
	private static final int DB_TIME_OUT = 30; /* 单位为秒 */
	private UserInfo ui = null;
	
	public DBDiagnosisTask(UserInfo ui)
	{
		this.ui = ui;
	}
	
	@Override
	public void diagnose(IDiagnosisCallback iDiagnosisCallback)
	{
		iDiagnosisCallback.callback(DiagnosisEvent.createTaskStartedEvent(ui.getUserName() + "正在测试数据源..."));
		
		// Every check below runs regardless of earlier failures, so the user sees all missing
		// fields at once; for example, an empty URL and an empty trade table give two fail events
		// and no connection attempt.
		boolean flag = true;
		
		if( ui.getJdbcDriver().equals(""))
		{
			flag = false;
			iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("JDBC Driver为空", ui.getUserName()));
		}
		if( ui.getJdbcUrl().equals(""))
		{
			flag = false;
			iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("JDBC URL为空", ui.getUserName()));
		}
		if( ui.getDbUserName().equals(""))
		{
			flag = false;
			iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("数据库用户名为空", ui.getUserName()));
		}
		if( ui.getRequestTable().equals(""))
		{
			flag = false;
			iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("未填写委托发送表", ui.getUserName()));
		}
		if( ui.getOrderConfirmTable().equals(""))
		{
			flag = false;
			iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("未填写委托确认表", ui.getUserName()));
		}
		if( ui.getTradeConfirmTable().equals(""))
		{
			flag = false;
			iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("未填写成交确认表", ui.getUserName()));
		}
		
		if( flag )
		{
			DBConnectionDiagnosis diag = new DBConnectionDiagnosis(ui, DB_TIME_OUT);
			try
			{
				diag.connect();
				iDiagnosisCallback.callback(DiagnosisEvent.createSuccessfulEvent("连接数据库成功"));
			}
			catch (SQLException ex)
			{
				flag = false;
				iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("连接数据库失败, " + ex.getMessage(), ui.getUserName()));
			}
			catch (ClassNotFoundException ex)
			{
				flag = false;
				iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("未找到合适的JDBC Driver " + ui.getJdbcDriver(), ui.getUserName()));
			}
			
			if( flag )
			{
				try 
				{
					int count = diag.getRecCountInOrdwth();
                    iDiagnosisCallback.callback(DiagnosisEvent.createSuccessfulEvent("委托发送表有" + count + "条记录"));
				} catch (SQLException ex) 
				{
					iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("查询委托发送表失败, " + ex.getMessage(), ui.getUserName()));
				}
				try 
				{
					int count = diag.getRecCountInOrdwth2();
                    iDiagnosisCallback.callback(DiagnosisEvent.createSuccessfulEvent("委托确认表有" + count + "条记录"));
				} catch (SQLException ex) 
				{
					iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("查询委托确认表失败, " + ex.getMessage(), ui.getUserName()));
				}
				try 
				{
					int count = diag.getRecCountInCjhb();
                    iDiagnosisCallback.callback(DiagnosisEvent.createSuccessfulEvent("成交确认表有" + count + "条记录"));
				} catch (SQLException ex) 
				{
					iDiagnosisCallback.callback(DiagnosisEvent.createFailEvent("查询成交确认表失败, " + ex.getMessage(), ui.getUserName()));
				}
				// Reached only on the path where connect succeeded.
				diag.close();
			}
			
		}
	}
}
