/*
 * Receives cumulative byte counts while a request body is written.
 */
package kr.fenvolio.joajoa.talk.https;

public interface IProgressCallBack {

	/**
	 * @param bytesWritten
	 *            当前上传下载的字节数
	 */
	public void onProgress(long bytesWritten);

}
