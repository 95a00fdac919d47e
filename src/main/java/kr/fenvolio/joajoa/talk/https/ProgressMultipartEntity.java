/*
 * Multipart request body that counts bytes as HttpClient writes it and reports each count to an
 * IProgressUpCallBack together with the total content length; a cancel flag stops the body from
 * being written.
 */
package kr.fenvolio.joajoa.talk.https;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class ProgressMultipartEntity extends MultipartRequestEntity implements IProgressCallBack {
    private ProgressOutputStream progressOS = null;
    private IProgressUpCallBack mCallback = null;
    private boolean mCancel = false;

    public ProgressMultipartEntity(Part[] parts, HttpMethodParams methodParam, IProgressUpCallBack callback) {
        super(parts, methodParam);

        this.mCallback = callback;
    }

    @Override
    public long getContentLength() {
        return super.getContentLength();
    }

    @Override
    public String getContentType() {
        return super.getContentType();
    }

    @Override
    protected byte[] getMultipartBoundary() {
        return super.getMultipartBoundary();
    }

    @Override
    public boolean isRepeatable() {
        return super.isRepeatable();
    }

    /**
     * Wraps the stream in a new ProgressOutputStream on each write, so a repeated write counts
     * again from zero. Once setCancel(true) has been called, this throws IOException before any
     * byte is sent.
     */
    @Override
    public void writeRequest(OutputStream out) throws IOException {
        if(isCancel())
            throw new IOException();

        progressOS = new ProgressOutputStream(out, this);
        super.writeRequest(progressOS);
    }

    @Override
    public void onProgress(long bytesWritten) {
        // Pairs the running byte count with the full multipart length; for example, 40 000 bytes
        // written of 100 000 means 40 percent sent.
        if (null != this.mCallback) {
            this.mCallback.onUpProgress(getContentLength(), bytesWritten);
        }
    }

    public boolean isCancel() {
        return mCancel;
    }

    public void setCancel(boolean cancel) {
        this.mCancel = cancel;
    }
}
