/*
 * Downloads one image off the UI thread and shows it in the ImageView given to the constructor:
 * doInBackground decodes the first URL's stream into a Bitmap, and onPostExecute then sets it on
 * the view.
 */
package kr.fenvolio.joajoa.talk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    private String tag = DownloadImageTask.class.getSimpleName();
    ImageView bmImage;


    public DownloadImageTask(ImageView bmImage) {
        this.bmImage = bmImage;
    }

    protected Bitmap doInBackground(String... urls) {
        String urldisplay = urls[0];
        Bitmap mIcon11 = null;
        try {
            InputStream in = new URL(urldisplay).openStream();
            mIcon11 = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // On any failure the message is logged and null is returned, so onPostExecute passes a
            // null bitmap to the view.
            Log.d(tag, String.valueOf(e.getMessage()));
        }
        return mIcon11;
    }

    protected void onPostExecute(Bitmap bmp_image) {
        bmImage.setImageBitmap(bmp_image);
    }




}
