/*
 * Holds one request parameter as a name and an untyped value.
 */
package ra.genius.net.http;

/**
 * 요청 파라미터 (이름, 값)
 */
public class GParam
{
	/**
	 * Until set is called, the name is an empty string and the value is null.
	 */
	private String mName = "";
	private Object mValue = null;

	public void set(String name, Object value)
	{
		this.mName = name;
		this.mValue = value;
	}

	public String getName()
	{
		return mName;
	}

	public Object getValue()
	{
		return mValue;
	}
}
