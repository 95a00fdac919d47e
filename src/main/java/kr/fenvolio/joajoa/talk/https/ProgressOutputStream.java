/*
 * OutputStream wrapper that passes each write to the wrapped stream, adds the written length to a
 * running total, and reports that total to its callback; flush and close only delegate.
 */
package kr.fenvolio.joajoa.talk.https;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends OutputStream implements IProgressCallBack {
    private final OutputStream outstream;
    /**
     * Cumulative count of bytes, raised only after the wrapped write returns, so a write that
     * throws is not counted. Example: writes of 4096 then 100 bytes report 4096, then 4196.
     */
    private volatile long bytesWritten = 0;
    private IProgressCallBack mCallback = null;

    public ProgressOutputStream(final OutputStream outstream, IProgressCallBack callback) {
        super();
        this.outstream = outstream;
        this.mCallback = callback;
    }

    public void write(int b) throws IOException {
        this.outstream.write(b);
        this.bytesWritten++;
        this.onProgress(getWrittenLength());
    }

    public void write(byte[] b) throws IOException {
        this.outstream.write(b);
        // Counts the whole array, matching the single write of all of b above.
        this.bytesWritten += b.length;
        this.onProgress(getWrittenLength());
    }

    public void write(byte[] b, int off, int len) throws IOException {
        this.outstream.write(b, off, len);
        this.bytesWritten += len;
        this.onProgress(getWrittenLength());
    }

    public void flush() throws IOException {
        this.outstream.flush();
    }

    public void close() throws IOException {
        this.outstream.close();
    }

    public long getWrittenLength() {
        return this.bytesWritten;
    }

    @Override
    public void onProgress(long bytesWritten) {
        if (null != this.mCallback)
            this.mCallback.onProgress(bytesWritten);
    }
}
