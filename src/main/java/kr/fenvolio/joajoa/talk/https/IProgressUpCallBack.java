package kr.fenvolio.joajoa.talk.https;

/**
 * From ProgressMultipartEntity, total is the multipart content length and bytesWritten is
 * cumulative.
 */
public interface IProgressUpCallBack {

	/**
	 * @param total
	 *            本次上传的总字节数
	 * @param bytesWritten
	 *            当前上传的字节数
	 */
	public void onUpProgress(long total, long bytesWritten);
	
	public void onUpStart();
	
	public void onUpEnd(int status);
	
}
