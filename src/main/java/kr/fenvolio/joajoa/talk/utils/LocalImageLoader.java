/*
 * Loads the device's external MediaStore images, newest first, on a worker thread into a JSONArray
 * of {id, url, degree} records and hands the array to an ICallBack. request either starts a query
 * at a page index or, while one is running, reports RUN with the running index instead. The
 * Handler is created along with the loader, so callbacks run on that thread's Looper. Each
 * callback carries a state code (COMPLETE, FAIL or RUN), the page index, and the array, which is
 * null except on COMPLETE. mState and mIndex are shared between the calling thread and the worker.
 */
package kr.fenvolio.joajoa.talk.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalImageLoader {
    /**
     * Page size: index 0 gives "LIMIT 0,2147483647", which is every row; the products use int
     * arithmetic, so (index + 1) * SIZE already wraps for index 1.
     */
    private final int SIZE = Integer.MAX_VALUE;
    private int mIndex = 0;
    private int mState = END;
    private ICallBack mCallBack = null;
    private Context mContext = null;

    public LocalImageLoader(Context context) {
        mContext = context;
    }

    public interface ICallBack {
        void callBack(int state, int startIndex, JSONArray result);
    }

    public void setCallBack(ICallBack callBack) {
        mCallBack = callBack;
    }

    public boolean isRun() {
        return mState == START;
    }

    public static final int START = 1;
    public static final int END = 2;
    public static final int COMPLETE = 100;
    public static final int RUN = 800;
    public static final int FAIL = 900;

    /**
     * Forwards each message to mCallBack if one is set; messages that arrive before setCallBack is
     * called are dropped.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mCallBack != null) {
                mCallBack.callBack(msg.what, msg.arg1, (JSONArray) msg.obj);
            }
        }
    };

    public void request(int startIndex) {
        if (isRun()) {
            Message msg = new Message();
            // Reports the index of the query that is already running, not the startIndex that was
            // asked for.
            msg.arg1 = mIndex;
            msg.what = RUN;
            mHandler.sendMessage(msg);
        } else {
            mIndex = startIndex;
            new Thread(mRunnable).start();
        }
    }

    private Runnable mRunnable = new Runnable() {
        public void run() {
            // mState is set inside the new thread, so two requests made before it runs can both
            // start threads.
            mState = START;
            // Copied so that the result reports the index this run used, even if a later request
            // changes mIndex.
            int index = mIndex;
            Cursor imageCursor = null;
            try {
                String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC LIMIT " + (index * SIZE) + "," + ((index + 1) * SIZE);
                imageCursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, orderBy);
                if (imageCursor == null) {
                    throw new Exception();
                }
                JSONArray result = new JSONArray();
                while (imageCursor.moveToNext()) {
                    // A row that throws, for example from getColumnIndexOrThrow or a JSON put, is
                    // skipped and the remaining rows still load.
                    try {
                        JSONObject item = new JSONObject();
                        String id = imageCursor.getString(0);
                        String data = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        item.put("id", id);
                        item.put("url", data);
                        item.put("degree", getPhotoOrientationDegree(data));
                        result.put(item);
                    } catch (Exception e) {
                    }
                }
                Message msg = new Message();
                msg.what = COMPLETE;
                msg.arg1 = index;
                msg.obj = result;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = new Message();
                msg.arg1 = index;
                msg.what = FAIL;
                mHandler.sendMessage(msg);
            } finally {
                // mState returns to END on both success and failure, allowing the next request to
                // start.
                mState = END;
                if (imageCursor != null) {
                    imageCursor.close();
                }
            }
        }
    };


    /**
     * Maps EXIF orientation to degrees; a null path, an unreadable file, a missing tag or any
     * other orientation value gives 0.
     */
    public synchronized int getPhotoOrientationDegree(String path) {
        if (path == null) {
            return 0;
        }
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);
        } catch (IOException e) {
        }
        int degree = 0;
        if (ei != null) {
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }
        return degree;
    }


}
