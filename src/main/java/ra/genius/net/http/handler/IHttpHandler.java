package ra.genius.net.http.handler;

import ra.genius.net.GBean;

/**
 * 응답 처리 체인. null 을 돌려주면 다음 핸들러는 실행되지 않는다.
 */
public interface IHttpHandler
{
	/**
	 * The returned bean is what the next handler receives.
	 */
	GBean handle(GBean result);
}
