/*
 * Sends one POST request with Apache Commons HttpClient 3 and reports progress through
 * IProgressHttpCallBack events. Each event is forwarded to the listener given to
 * setProgressCallBack, if there is one. Callers configure the request with setUri, the timeout
 * setters, addParameter and the cookie methods, then call execute or execute2, which run the same
 * steps. Adding any File changes the body from a url-encoded form to a multipart body wrapped in
 * ProgressMultipartEntity, which feeds written byte counts back into onUpProgress. The result is a
 * GBean holding the response body and HTTP status, a GBean holding the caught exception, or null;
 * cancel can abort a request in flight.
 */
package kr.fenvolio.joajoa.talk.https;

import android.net.Uri;
import android.os.Message;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

import ra.genius.net.GBean;
import ra.genius.net.http.GParam;

public class ProgressHttpClient implements IProgressHttpCallBack {
    /**
     * Status values for the onEnd, onUpEnd and onDownEnd events; they are this class's own codes,
     * not HTTP statuses.
     */
    public static final int SUCCESS = 100;
    public static final int FAIL = 900;

    private final boolean LOG_ENABLE = false;
    private static final String TAG = "ProgressHttpClient";

    /**
     * Client, method and entity are created anew by each execute call; cancel reads mMethod and
     * mEntity, so it acts on the most recent request.
     */
    private HttpClient mClient = null;
    private HttpConnectionManager mConnMgr = null;
    private PostMethod mMethod = null;
    private HttpState mState = null;
    private ProgressMultipartEntity mEntity = null;
    /**
     * Parameters in insertion order; addParameter stores each value as a String, except File
     * values, which are kept as they are.
     */
    private ArrayList<GParam> mParamList = new ArrayList<GParam>();
    /**
     * Set by cancel with compareAndSet; when an exception reaches execute, this flag decides
     * whether null is returned instead of an exception bean.
     */
    private AtomicBoolean isCancelled = new AtomicBoolean(false);

    /**
     * Becomes true when the first File is added and stays true, so every parameter of the request
     * is then sent as a multipart part.
     */
    private boolean isMultiPart = false;
    private String mCharset = "UTF-8";
    /**
     * POST target; while it is null or empty, execute calls onEnd(FAIL) and returns null without
     * connecting.
     */
    private String mUri = "";
    private String mUrl = "";
    /**
     * Socket read timeout in milliseconds, 30 000 by default; a negative value makes execute
     * return null before connecting. The connect timeout below defaults to 20 000.
     */
    private int mTimeout = 30 * 1000;
    private int mConnectionTimeout = 20 * 1000;

    /**
     * Optional listener; each event method below forwards to it only when it is non-null, so
     * events are dropped when none is set.
     */
    private IProgressHttpCallBack mCallBack = null;

    /**
     * The event methods below are also the callbacks this class hands to ProgressMultipartEntity,
     * which calls onUpProgress on this instance as body bytes go out.
     */
    @Override
    public void onStart() {
        if (mCallBack != null) {
            mCallBack.onStart();
        }
    }

    @Override
    public void onEnd(int status) {
        if (mCallBack != null) {
            mCallBack.onEnd(status);
        }
    }

    @Override
    public void onUpStart() {
        if (mCallBack != null) {
            mCallBack.onUpStart();
        }
    }

    @Override
    public void onUpProgress(long total, long bytesWritten) {
        if (mCallBack != null) {
            mCallBack.onUpProgress(total, bytesWritten);
        }
    }

    @Override
    public void onUpEnd(int status) {
        if (mCallBack != null) {
            mCallBack.onUpEnd(status);
        }
    }

    @Override
    public void onDownStart() {
        if (mCallBack != null) {
            mCallBack.onDownStart();
        }
    }

    @Override
    public void onDownProgress(long total, long bytesWritten) {
        if (mCallBack != null) {
            mCallBack.onDownProgress(total, bytesWritten);
        }
    }

    @Override
    public void onDownEnd(int status) {
        if (mCallBack != null) {
            mCallBack.onDownEnd(status);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setProgressCallBack(IProgressHttpCallBack callBack) {
        this.mCallBack = callBack;
    }

    public ProgressHttpClient() {

    }

    /**
     * Runs the request on the calling thread and blocks until the response has been read. On a
     * completed exchange the events fire in this order: onUpStart, onUpEnd(SUCCESS), onDownStart,
     * onDownProgress once per chunk read, then onDownEnd with SUCCESS for HTTP 200 or FAIL
     * otherwise. onEnd(FAIL) fires only on the early exits and on exceptions.
     */
    public GBean execute2() {
        GBean result = null;
        try {
            if (mUri == null || "".equals(mUri)) {
                onEnd(ProgressHttpClient.FAIL);
                return result;
            }

            if (mTimeout < 0) {
                onEnd(ProgressHttpClient.FAIL);
                return result;
            }

            // A fresh client is built on every call, so timeout or cookie changes made between
            // calls take effect.
            mClient = new HttpClient();
            mConnMgr = mClient.getHttpConnectionManager();
            mConnMgr.getParams().setSoTimeout(mTimeout);
            mConnMgr.getParams().setConnectionTimeout(mConnectionTimeout);
            mClient.setHttpConnectionManager(mConnMgr);

            // Cookies added through addCookie or addCookies are sent by attaching this HttpState
            // to the client.
            if (mState != null) {
                mClient.setState(mState);
            }

            mMethod = new PostMethod(mUri);

            final int paramSize = mParamList.size();
            int validParamCount = 0;

            if (isMultiPart) {
                // addParameter stores every value as a String or a File, so each entry fills one
                // slot and validParamCount ends equal to paramSize.
                Part[] parts = new Part[paramSize];
                Object objValue = null;
                String key = "";
                for (int i = 0; i < paramSize; i++) {
                    key = mParamList.get(i).getName();
                    objValue = mParamList.get(i).getValue();


                    if (objValue instanceof String) {
                        StringPart sp = new StringPart(key, (String) objValue, mCharset);
                        // Clearing content type and transfer encoding keeps those headers off the
                        // text part, leaving just a named form field.
                        sp.setContentType(null);
                        sp.setTransferEncoding(null);
                        parts[validParamCount++] = sp;
                    } else if (objValue instanceof File) {
                        File file = (File) objValue;
                        String fname = "", extension = "", mime = "";// encode filename and get MIME_TYPE

                        // Example: "/sdcard/my photo.jpg" gives the last segment "my photo.jpg",
                        // fname "my+photo.jpg", extension "jpg" and MIME "image/jpeg". If this
                        // block throws, the empty defaults are kept and the part is still added.
                        try {
                            Uri fileUri = Uri.fromFile(file);
                            fname = URLEncoder.encode(fileUri.getLastPathSegment(), mCharset);
                            extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
                            // MimeTypeMap returns null for an extension it does not know, and that
                            // null is passed on as the part's content type.
                            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        FilePart fp = new FilePart(key, fname, (File) objValue, mime, mCharset);
                        fp.setTransferEncoding(null);
                        parts[validParamCount++] = fp;

                    }
                }
                // Passing this as the callback routes the entity's written byte counts to
                // onUpProgress while executeMethod sends the body.
                mEntity = new ProgressMultipartEntity(parts, mMethod.getParams(), this);
                mMethod.setRequestEntity(mEntity);
            } else {
                // Form branch: no File was added, so every stored value is a String and the cast
                // below holds.
                NameValuePair[] nameValuePair = new NameValuePair[paramSize];

                String key = "";
                String value = "";
                for (int i = 0; i < paramSize; i++) {
                    key = mParamList.get(i).getName();
                    value = (String) mParamList.get(i).getValue();

                    nameValuePair[i] = new NameValuePair(key, value);
                }
                mMethod.addParameters(nameValuePair);
                // The content type is set explicitly so that the charset used for the parameters
                // is stated in the request.
                mMethod.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + mCharset);
            }

            onUpStart();
            // Blocks while the request is sent and the status line and headers are received; a
            // multipart body raises onUpProgress during this call.
            int statusCode = mClient.executeMethod(mMethod);
            int errState = SUCCESS;
            onUpEnd(errState);

            Message msg = new Message();
            GBean bean = null;

            onDownStart();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int totalSize = mMethod.getResponseBodyAsStream().available();
            int readSize = 0;
            // Reads 1024-byte chunks until read returns no more data, and reports each chunk's own
            // size. Example: a 2500-byte body reports 1024, 1024, then 452.
            while ((readSize = mMethod.getResponseBodyAsStream().read(buff, 0, buff.length)) > 0) {
                bos.write(buff, 0, readSize);
                onDownProgress(totalSize, readSize);
            }
            // The body is decoded with mCharset whatever charset the response declares.
            String strResult = new String(bos.toByteArray(), mCharset);
            bos.close();

            // The body is kept in both cases, but under a different key, so callers check "result"
            // to detect HTTP 200.
            if (statusCode == HttpStatus.SC_OK) {
                onDownEnd(SUCCESS);
                bean = new GBean();
                bean.put("result", strResult);
            } else {
                onDownEnd(FAIL);
                bean = new GBean();
                bean.put("HTTP_STATUS_ERROR_MESSAGE", strResult);
            }
            bean.putHttpStatus(statusCode);
            msg.obj = bean;
            return bean;
        } catch (Exception e) {
            if (isCancelled.get()) {
                onEnd(ProgressHttpClient.FAIL);
                return result;
            }

            Message msg = new Message();
            GBean bean = new GBean();
            bean.putException(e);
            msg.obj = bean;
            e.printStackTrace();
            onEnd(ProgressHttpClient.FAIL);
            return bean;
        } finally {
            // Runs on every exit, including the early returns and the cancelled path, so the
            // connection is released whenever a method was created.
            if (mMethod != null) {
                mMethod.releaseConnection();
            }
        }
    }

    /**
     * Performs the same steps, events and results as execute2, building the request and reading
     * the response identically.
     */
    public GBean execute() {
        GBean result = null;
        try {
            if (mUri == null || "".equals(mUri)) {
                onEnd(ProgressHttpClient.FAIL);
                return result;
            }

            if (mTimeout < 0) {
                onEnd(ProgressHttpClient.FAIL);
                return result;
            }

            mClient = new HttpClient();
            mConnMgr = mClient.getHttpConnectionManager();
            mConnMgr.getParams().setSoTimeout(mTimeout);
            mConnMgr.getParams().setConnectionTimeout(mConnectionTimeout);
            mClient.setHttpConnectionManager(mConnMgr);

            if (mState != null) {
                mClient.setState(mState);
            }

            mMethod = new PostMethod(mUri);

            final int paramSize = mParamList.size();
            int validParamCount = 0;

            if (isMultiPart) {
                Part[] parts = new Part[paramSize];
                Object objValue = null;
                String key = "";
                for (int i = 0; i < paramSize; i++) {
                    key = mParamList.get(i).getName();
                    objValue = mParamList.get(i).getValue();


                    if (objValue instanceof String) {
                        StringPart sp = new StringPart(key, (String) objValue, mCharset);
                        sp.setContentType(null);
                        sp.setTransferEncoding(null);
                        parts[validParamCount++] = sp;
                    } else if (objValue instanceof File) {
                        File file = (File) objValue;

                        String fname = "";
                        String extension = "";
                        String MIME_TYPE = "";
                        try {
                            Uri fileUri = Uri.fromFile(file);
                            fname = URLEncoder.encode(fileUri.getLastPathSegment(), mCharset);
                            extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
                            MIME_TYPE = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        final String filename = fname;
                        FilePart fp = new FilePart(key, filename, (File) objValue, MIME_TYPE, mCharset);
                        fp.setTransferEncoding(null);
                        parts[validParamCount++] = fp;

                    }
                }
                // As in execute2, this instance is the upload callback, so body writes raise
                // onUpProgress.
                mEntity = new ProgressMultipartEntity(parts, mMethod.getParams(), this);
                mMethod.setRequestEntity(mEntity);
            } else {
                NameValuePair[] nameValuePair = new NameValuePair[paramSize];

                String key = "";
                String value = "";
                for (int i = 0; i < paramSize; i++) {
                    key = mParamList.get(i).getName();
                    value = (String) mParamList.get(i).getValue();

                    nameValuePair[i] = new NameValuePair(key, value);
                }
                mMethod.addParameters(nameValuePair);
                mMethod.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + mCharset);
            }

            onUpStart();
            int statusCode = mClient.executeMethod(mMethod);
            int errState = SUCCESS;
            onUpEnd(errState);

            Message msg = new Message();
            GBean bean = null;

            onDownStart();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int totalSize = mMethod.getResponseBodyAsStream().available();
            int readSize = 0;
            while ((readSize = mMethod.getResponseBodyAsStream().read(buff, 0, buff.length)) > 0) {
                bos.write(buff, 0, readSize);
                onDownProgress(totalSize, readSize);
            }
            String strResult = new String(bos.toByteArray(), mCharset);
            bos.close();

            if (statusCode == HttpStatus.SC_OK) {
                onDownEnd(SUCCESS);
                bean = new GBean();
                bean.put("result", strResult);
            } else {
                onDownEnd(FAIL);
                bean = new GBean();
                bean.put("HTTP_STATUS_ERROR_MESSAGE", strResult);
            }
            bean.putHttpStatus(statusCode);
            msg.obj = bean;
            return bean;
        } catch (Exception e) {
            // A cancelled request returns null here instead of an exception bean.
            if (isCancelled.get()) {
                onEnd(ProgressHttpClient.FAIL);
                return result;
            }

            Message msg = new Message();
            GBean bean = new GBean();
            bean.putException(e);
            msg.obj = bean;
            e.printStackTrace();
            onEnd(ProgressHttpClient.FAIL);
            return bean;
        } finally {
            if (mMethod != null) {
                mMethod.releaseConnection();
            }
        }
    }

    /**
     * Flags the current entity so that a body not yet started fails with IOException, and aborts
     * the current method. Thanks to compareAndSet, only the first call aborts. Before any execute,
     * both fields are null, so the call does nothing and leaves isCancelled false.
     */
    public void cancel() {

        if (mEntity != null)
            mEntity.setCancel(true);

        if (mMethod != null) {
            if (isCancelled.compareAndSet(false, true)) {
                mMethod.abort();
            }
        }
    }

    /**
     * Sets the POST target and restarts mUrl from it with a trailing "?", which addParameter
     * appends to; pairs added before this call are dropped from mUrl.
     */
    public ProgressHttpClient setUri(String paramUri) {
        mUrl = paramUri + "?";
        mUri = paramUri;
        return this;
    }

    /**
     * Milliseconds; a negative value makes execute return null without connecting.
     */
    public ProgressHttpClient setTimeout(int paramTimeout) {
        mTimeout = paramTimeout;
        return this;
    }

    public ProgressHttpClient setConnectionTimeout(int paramTimeout) {
        mConnectionTimeout = paramTimeout;
        return this;
    }

    /**
     * Appends "key=value&" to mUrl for the listed types; a File shows its absolute path in
     * brackets, or a fixed message if it is not a regular file. Every non-File value, null
     * included, is stored as String.valueOf(value), so null becomes the text "null". A File is
     * stored as is and switches the whole request to multipart. Example: addParameter("id", 7)
     * then addParameter("f", file) stores "7" and the File, and sets isMultiPart to true.
     */
    public ProgressHttpClient addParameter(String key, Object value) {


        if (value instanceof Integer) {
            mUrl = mUrl + key + "=" + ((Integer) value).intValue() + "&";
        } else if (value instanceof Boolean) {
            mUrl = mUrl + key + "=" + ((Boolean) value).booleanValue() + "&";
        } else if (value instanceof String) {
            mUrl = mUrl + key + "=" + (String) value + "&";
        } else if (value instanceof Double) {
            mUrl = mUrl + key + "=" + ((Double) value).doubleValue() + "&";
        } else if (value instanceof Long) {
            mUrl = mUrl + key + "=" + ((Long) value).longValue() + "&";
        } else if (value instanceof Float) {
            mUrl = mUrl + key + "=" + ((Float) value).floatValue() + "&";
        } else if (value instanceof File) {
            File file = (File) value;

            if (file.isFile()) {
                mUrl = mUrl + key + "=[" + file.getAbsolutePath() + "]&";
            } else {
                mUrl = mUrl + key + "=파일없습니다.&";
            }
        }

        GParam param = new GParam();


        if (value instanceof File) {
            isMultiPart = true;
            param.set(key, value);
        } else {
            param.set(key, String.valueOf(value));
        }
        mParamList.add(param);
        return this;
    }

    public ProgressHttpClient addCookie(Cookie cookie) {
        addCookies(cookie);
        return this;
    }

    /**
     * Creates the HttpState on first use; the cookies are attached to the client on the next
     * execute call.
     */
    public ProgressHttpClient addCookies(Cookie... cookies) {
        if (mState == null) {
            mState = new HttpState();
        }
        mState.addCookies(cookies);
        return this;
    }
}
