/*
 * Message record passed from diagnosis tasks to the callback; the static factories fix the type
 * code, and only fail events carry a user name.
 */
package sse.ngts.ezoes.config.diagnosis;

public class DiagnosisEvent
{
	/**
	 * Type codes read back through getType, letting a listener tell results, progress notes and
	 * the end of the job apart.
	 */
	public static final int TYPE_SUCCESSFUL = 0;
	public static final int TYPE_FAIL = 1;
	public static final int TYPE_INFO = 2;
	public static final int TYPE_JOB_FINISHED = 3;
	public static final int TYPE_TASK_STARTED = 4;
	private int type;
	private String msg;
	/**
	 * Set only by createFailEvent; getUsername returns null for every other type.
	 */
	private String username = null;
	
	protected DiagnosisEvent(int type, String msg)
	{
		this.type = type;
		this.msg = msg;
	}
	
	public static DiagnosisEvent createInfoEvent(String msg)
	{
		return new DiagnosisEvent(TYPE_INFO, msg);
	}
	
	public static DiagnosisEvent createFailEvent(String msg, String username)
	{
		DiagnosisEvent de = new DiagnosisEvent(TYPE_FAIL, msg);
		de.username = username;
		return de;
	}
	
	public static DiagnosisEvent createSuccessfulEvent(String msg)
	{
		return new DiagnosisEvent(TYPE_SUCCESSFUL, msg);
	}
	
	public static DiagnosisEvent createJobFinishedEvent(String msg)
	{
		return new DiagnosisEvent(TYPE_JOB_FINISHED, msg);
	}
	
	public static DiagnosisEvent createTaskStartedEvent(String msg)
	{
		return new DiagnosisEvent(TYPE_TASK_STARTED, msg);
	}

	public String getMessage()
	{
		return msg;
	}
	
	public int getType()
	{
		return type;
	}
	
	public String getUsername()
	{
		return username;
	}
	
	@Override
	public String toString()
	{
		// Returns the bare message so the event can be printed or shown directly.
		return msg;
	}
}
