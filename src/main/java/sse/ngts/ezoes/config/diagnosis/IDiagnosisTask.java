/*
 * One diagnosis step that reports its results only through the given callback.
 */
package sse.ngts.ezoes.config.diagnosis;

public interface IDiagnosisTask
{
	public void diagnose(IDiagnosisCallback iDiagnosisCallback);
}
