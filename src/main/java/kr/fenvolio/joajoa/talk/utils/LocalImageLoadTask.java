/*
 * In the background, asks MediaStore for a micro thumbnail of each of the first ten image records
 * it is given and publishes each of those records as progress; the task's result is always null.
 */
package kr.fenvolio.joajoa.talk.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

import org.json.JSONObject;

import ra.genius.talk.util.Json;

public class LocalImageLoadTask extends AsyncTask<JSONObject, JSONObject, Integer> {
    private Context mContext = null;

    public LocalImageLoadTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(JSONObject... params) {
        final int loadCount = 10;
        for (int i = 0; i < params.length; i++) {
            JSONObject item = params[i];
            // Each record's "id" is used as the MediaStore image id for the thumbnail lookup.
            long id = Json.Obj.getLong(item, "id");
            // Items past loadCount get no thumbnail and no progress update.
            if(i < loadCount) {
                // The Bitmap that getThumbnail returns is not stored or passed on; only the record
                // itself is published.
                MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                publishProgress(item);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
    }

    @Override
    protected void onProgressUpdate(JSONObject... values) {
        super.onProgressUpdate(values);
    }
}
