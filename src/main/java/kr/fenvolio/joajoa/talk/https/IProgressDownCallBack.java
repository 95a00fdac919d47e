package kr.fenvolio.joajoa.talk.https;

/**
 * ProgressHttpClient passes each read's chunk size, at most 1024 bytes, as bytesWritten.
 */
public interface IProgressDownCallBack {

	/**
	 * @param total
	 *            接收数据的总字节数
	 * @param bytesWritten
	 *            当前接收数据的字节数
	 */
	public void onDownProgress(long total, long bytesWritten);

	public void onDownStart();
	
	public void onDownEnd(int status);
	
}
