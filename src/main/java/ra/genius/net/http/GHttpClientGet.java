/*
 * Runs a single HTTP GET through Apache Commons HttpClient and passes the outcome through a chain
 * of handlers as a GBean. Callers set a URI, a decoder, optional timeouts, parameters, cookies and
 * handlers with chained setters, then call execute, which blocks while the request runs. The
 * outcome is a decoded body, an error body or an exception. In async mode it is posted to GHandler
 * and handled on the thread that built this object; otherwise the handlers run on the calling
 * thread. cancel aborts the current request from another thread.
 */
package ra.genius.net.http;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.util.EncodingUtil;

import ra.genius.net.GBean;
import ra.genius.net.GLog;
import ra.genius.net.IExecute;
import ra.genius.net.http.codec.IHttpDecoder;
import ra.genius.net.http.handler.IHttpHandler;

public class GHttpClientGet implements IExecute
{
	private HttpClient mClient						= null;
	private HttpConnectionManager mConnMgr			= null;
	private GetMethod mMethod						= null;
	private HttpState mState						= null;
	private ArrayList<GParam> mParamList			= new ArrayList<GParam>();
	private ArrayList<IHttpHandler> mHandlerList	= new ArrayList<IHttpHandler>();
	/**
	 * Set once by cancel so a failure caused by the abort is logged as a cancellation and reaches
	 * no handler.
	 */
	private AtomicBoolean isCancelled				= new AtomicBoolean(false);
	private boolean isMultiPart						= false;
	private boolean isAsync							= false;
	private String mCharset							= "UTF-8";
	private String mUri							= "";
	private int mTimeout							= 30000;
	private int mConnectionTimeout					= 30000;
	private IHttpDecoder mDecoder					= null;
	/**
	 * Created during construction, so it binds to the Looper of the constructing thread, which
	 * must therefore have one.
	 */
	private GHandler mHandler						= new GHandler();
	
	public GHttpClientGet()
	{
		this(false);
	}
	
	public GHttpClientGet(boolean async)
	{
		async(async);
	}	
	
	public void execute() 
	{
		try
		{
			// Only the first failed check is logged, and in every case here no request is made and
			// no handler runs.
			if("".equals(mUri))
			{
				GLog.e("URI가 설정되지 않았습니다.");
			}
			else if(this.mDecoder == null)
			{
				GLog.e("DECODER가 설정되지 않았습니다.");
			}
			else if(mTimeout < 0)
			{
				GLog.e("타임아웃 시간을 올바르게 설정바랍니다.");
			}
			else
			{
				mClient = new HttpClient();
				
				mConnMgr = mClient.getHttpConnectionManager();
				// Socket read timeout and connect timeout, both in milliseconds.
				mConnMgr.getParams().setSoTimeout(this.mTimeout);
				mConnMgr.getParams().setConnectionTimeout(this.mConnectionTimeout);
				
				mClient.setHttpConnectionManager(mConnMgr);
				
				// Cookies collected by addCookies are applied only now, so cookies added after
				// execute starts are not sent.
				if(this.mState != null)
				{
					mClient.setState(this.mState);
				}

				this.mMethod = new GetMethod(this.mUri);

				ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
				for(GParam param : this.mParamList)
				{
					// File values cannot go in a query string and are left out of the request.
					if(!(param.getValue() instanceof File))
					{
						pairs.add(new NameValuePair(param.getName(), (String)param.getValue()));
					}
				}
				if(!pairs.isEmpty())
				{
					String query = EncodingUtil.formUrlEncode(pairs.toArray(new NameValuePair[0]), this.mCharset);
					this.mMethod.setQueryString(this.mMethod.getQueryString() == null ? query : this.mMethod.getQueryString() + "&" + query);
				}

				int status = mClient.executeMethod(this.mMethod);
				Message msg = new Message();
				
				int byteBufferLength	= 1024;
				ByteArrayOutputStream out		= new ByteArrayOutputStream();
				byte[] byteData			= new byte[byteBufferLength];
				int readLength			= 0;
				
				// The body is read whatever the status, so an error page can be returned as text.
				while((readLength = this.mMethod.getResponseBodyAsStream().read(byteData, 0, byteData.length)) > 0)
				{
					out.write(byteData, 0, readLength);
					
				}

				String resultBody = new String(out.toByteArray(), this.mCharset);
				GBean result = null;
				
				if(status ==  HttpStatus.SC_OK)
				{
					// Only status 200 reaches the decoder, together with the client's cookies
					// after the response.
					result = this.mDecoder.decode(resultBody, mClient.getState().getCookies());
				}
				else
				{
					result = new GBean();
					result.put("HTTP_STATUS_ERROR_MESSAGE", resultBody);
					GLog.trace("ERROR : " + resultBody);
				}
				
				// A decoder may return null; an empty bean keeps putHttpStatus and the handlers
				// from getting null.
				if(result == null)
				{
					result = new GBean();
				}

				result.putHttpStatus(status);
				msg.obj = result;
				
				if(this.isAsync)
				{
					this.mHandler.sendMessage(msg);
				}
				else
				{
					executeHandler(result);
				}
			}
		}
		catch(Exception e)
		{
			// cancel's abort makes the request throw; that case is only logged and no handler is
			// called.
			if(this.isCancelled.get())
			{
				GLog.i("HTTP호출이 사용자에 의해 취소되었습니다.");
			}
			else
			{
				Message msg = new Message();

				GBean result = new GBean();
				result.putException(e);
				
				msg.obj = result;
				
				// FileNotFoundException is a subclass of IOException, so it has to be checked
				// first.
				if(e instanceof FileNotFoundException)
				{
					GLog.e("파일을 찾을 수 없습니다.");
				}
				else if(e instanceof IOException)
				{
					GLog.e("입/출력 오류가 발생했습니다.");
				}
				else if(e instanceof HttpException)
				{
					GLog.e("HTTP 오류가 발생했습니다.");
				}
				else if(e instanceof IllegalArgumentException)
				{
					GLog.e("HOST정보가 잘못되었습니다.");
				}
				else if(e instanceof SocketTimeoutException)
				{
					GLog.e("타임아웃이 발생했습니다.");
				}
				else if(e instanceof SocketException)
				{
					GLog.e("연결이 강제종료되었습니다.");
				}
				else
				{
					GLog.e("정의되지 않은 오류가 발생했습니다.");
				}
				GLog.trace("HTTP 호출간 에러 발생", e);
				
				if(this.isAsync)
				{
					this.mHandler.sendMessage(msg);
				}
				else
				{
					executeHandler(result);
				}
			}
		}
		finally
		{
			// Returns the connection whether the call succeeded, failed or was cancelled.
			if(this.mMethod != null)
			{
				this.mMethod.releaseConnection();
			}
		}
	}

	public void cancel() 
	{
		if(this.mMethod != null)
		{
			// compareAndSet makes sure abort runs at most once, even if cancel is called again or
			// from several threads.
			if(this.isCancelled.compareAndSet(false, true))
			{
				this.mMethod.abort();
			}
		}
	}

	public void async(boolean state) 
	{
		this.isAsync = state;
	}
	
	public GHttpClientGet setUri(String uri)
	{
		this.mUri = uri;
		
		return this;
	}
	
	public GHttpClientGet setTimeout(int timeout)
	{
		this.mTimeout = timeout;
		
		return this;
	}

	public GHttpClientGet setConnectionTimeout(int connectionTimeout)
	{
		this.mConnectionTimeout = connectionTimeout;

		return this;
	}

	/**
	 * Non-File values are stored as strings, so a null value is sent as the text "null".
	 */
	public GHttpClientGet addParameter(String key, Object value)
	{
		GParam param = new GParam();

		if(value instanceof File)
		{
			this.isMultiPart = true;
			param.set(key, value);
		}
		else
		{
			param.set(key, String.valueOf(value));
		}
		
		this.mParamList.add(param);
		
		return this;
	}
	
	public GHttpClientGet addCookie(Cookie cookie)
	{
		addCookies(cookie);
		
		return this;
	}
	
	/**
	 * The HttpState is created on the first call and then shared by later calls, so the cookies
	 * add up.
	 */
	public GHttpClientGet addCookies(Cookie... cookies)
	{
		if(this.mState == null)
		{
			this.mState = new HttpState();
		}
		
		this.mState.addCookies(cookies);
		
		return this;
	}
	
	public GHttpClientGet addHandler(IHttpHandler handler)
	{
		this.mHandlerList.add(handler);
		
		return this;
	}
	
	public GHttpClientGet setDecoder(IHttpDecoder decoder)
	{
		this.mDecoder = decoder;
		
		return this;
	}
		
	/**
	 * Each handler's return value becomes the next handler's input. If a handler returns null, the
	 * chain stops, and the handlers after it are skipped.
	 */
	private void executeHandler(GBean result)
	{
		GLog.d("EXECUTE HANDLER SIZE : " + this.mHandlerList.size());
		for(int i = 0;i < this.mHandlerList.size() && result != null;i++)
		{
			result = this.mHandlerList.get(i).handle(result);

			GLog.d("HANDLER #" + (i + 1) + " EXECUTED");
		}
	}

	/*
	 * Runs the handler chain on the thread that created this object.
	 */
	private class GHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg == null)
			{
				super.handleMessage(msg);
			}
			else
			{
				GBean result = (GBean)msg.obj;
				
				executeHandler(result);
			}
		}
	}
}
