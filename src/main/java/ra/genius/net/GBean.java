/*
 * Key-value result map that stores the HTTP status and any exception under fixed keys next to the
 * decoded data.
 */
package ra.genius.net;

import java.util.HashMap;

/**
 * 통신 결과 데이터 (key-value)
 */
public class GBean extends HashMap<String, Object>
{
	/**
	 * Stored as a boxed Integer through put.
	 */
	public static final String HTTP_STATUS = "HTTP_STATUS";
	public static final String EXCEPTION = "EXCEPTION";

	public void putHttpStatus(int status)
	{
		put(HTTP_STATUS, status);
	}

	public void putException(Exception e)
	{
		put(EXCEPTION, e);
	}
}
