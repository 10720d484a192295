/*
 * Static factories that build the two task kinds for a user and return them as IDiagnosisTask.
 */
package sse.ngts.ezoes.config.diagnosis;

import sse.ngts.ezoes.config.bean.UserInfo;

public class DiagnosisFactory
{
	protected DiagnosisFactory()
	{
		
	}
	
	public static IDiagnosisTask createCSDiagnosisTask(UserInfo ui)
	{
		return new CSDiagnosisTask(ui);
	}
	
	public static IDiagnosisTask createDBDiagnosisTask(UserInfo ui)
	{
		return new DBDiagnosisTask(ui);
	}
}
