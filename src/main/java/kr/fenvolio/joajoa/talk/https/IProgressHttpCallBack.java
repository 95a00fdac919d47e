/*
 * Adds whole-request start and end events to the upload and download progress events.
 */
package kr.fenvolio.joajoa.talk.https;

public interface IProgressHttpCallBack extends IProgressDownCallBack, IProgressUpCallBack {
	public void onStart();
	
	public void onEnd(int status);
}
