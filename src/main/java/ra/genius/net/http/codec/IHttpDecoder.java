package ra.genius.net.http.codec;

import org.apache.commons.httpclient.Cookie;

import ra.genius.net.GBean;

/**
 * 응답 본문을 GBean 으로 변환
 */
public interface IHttpDecoder
{
	/**
	 * body is the response text, and cookies accompany it.
	 */
	GBean decode(String body, Cookie[] cookies);
}
