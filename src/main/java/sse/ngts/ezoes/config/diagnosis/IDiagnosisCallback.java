/*
 * Receiver for every event the tasks and the job emit.
 */
package sse.ngts.ezoes.config.diagnosis;

public interface IDiagnosisCallback
{
	public void callback(DiagnosisEvent evt);
}
