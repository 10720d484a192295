/*
 * Collects tasks and, on start, runs them one after another on a new background thread in the
 * order they were added, then sends one job-finished event. Every callback therefore fires off the
 * calling thread.
 */
package sse.ngts.ezoes.config.diagnosis;

import java.util.ArrayList;

public class DiagnosisJob
{
	private ArrayList<IDiagnosisTask> taskList = null;
	private IDiagnosisCallback callback = null;
	
	public DiagnosisJob(IDiagnosisCallback callback)
	{
		this.callback = callback;
		taskList = new ArrayList<IDiagnosisTask>();
	}
	
	public void addTask(IDiagnosisTask task)
	{
		taskList.add(task);
	}
	
	public void start()
	{
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				performDiagnosisJob();
			}
		};
		thread.start();
	}
	
	private void performDiagnosisJob()
	{
		for(int i=0; i<taskList.size(); i++)
			taskList.get(i).diagnose(callback);
		callback.callback(DiagnosisEvent.createJobFinishedEvent("测试完成"));
	}
}
