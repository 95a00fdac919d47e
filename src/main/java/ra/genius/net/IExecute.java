package ra.genius.net;

/**
 * 실행, 취소, 비동기 설정이 가능한 통신 작업
 */
public interface IExecute
{
	/**
	 * Only the contract is shown. Threading and repeated calls depend on the implementation.
	 */
	void execute();

	void cancel();

	void async(boolean state);
}
