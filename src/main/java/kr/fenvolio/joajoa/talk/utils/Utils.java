/*
 * Static helpers for images and dates: resolving a file path to a MediaStore content Uri, copying
 * or saving images into the app's external files directory under timestamped names, reading EXIF
 * width, height and orientation, rotating a Bitmap, and parsing and formatting dates. The methods
 * are independent of each other, except that saveBitmapToFileName wraps saveBitmapToFile, which
 * gets its target from getOutputMediaFile.
 */
package kr.fenvolio.joajoa.talk.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class Utils {

    private static String TAG = Utils.class.getSimpleName();

    /**
     * Treats null, "" and the literal text "null" or "NULL" as empty; "Null" and " " count as
     * present.
     */
    public static boolean isNull(String param) {
        return (param == null || "".equals(param) || "null".equals(param) || "NULL".equals(param));
    }

    public static Uri getUriFromPath(Context context, String filePath) {
        Uri fileUri = Uri.parse(filePath);
        String filePathTemp = fileUri.getPath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{filePathTemp}, null);
        cursor.moveToNext();
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        return uri;
    }

    /**
     * 파일 복사
     */
    public static String copyFile(Context context,File file){
        /** 시간을 파일명으로 만들기 */
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        // The copy goes into getExternalFilesDir(null), named yyyyMMdd_HHmmss, then an underscore
        // and a 32-character UUID with the dashes removed, then the source's lowercased extension.
        Date date = new Date(System.currentTimeMillis());
        Log.d(TAG,"111");
        /**  파일 변수 */
        FileInputStream input = null;
        FileOutputStream output = null;
        File dir = context.getExternalFilesDir(null);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        Log.d(TAG,"222");
        /**  시간과 UUID를 이용해서 파일명 만들기 */
        String name = format.format(date) + "_" + UUID.randomUUID().toString().replaceAll("-", "");
        // Takes the text after the last dot, lowercased: "a.JPG" gives "jpg". A name with no dot
        // gives the whole name, since lastIndexOf returns -1 and the substring starts at 0.
        String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
        File output_file = new File(dir, name +"."+ext);
        try {
            Log.d(TAG,"file : "+file);
            Log.d(TAG,"333");
            String inputSrc = file.getPath().replace("file:/","file:///");
            Log.d(TAG,"inputPath : "+inputSrc);
            input = new FileInputStream(inputSrc);
            Log.d(TAG,"444");
            output = new FileOutputStream(output_file);
            Log.d(TAG,"555");
            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, len1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Clean up!
            try {
                if (output != null) output.close();
            } catch (IOException e) {
            }
            try {
                if (input != null) input.close();
            } catch (IOException e) {
            }
        }
        return output_file.getAbsolutePath();
    }



    /**
     * A null pattern defaults to yyyyMMdd; text that does not parse gives null.
     */
    public static Date getWeekDate(String formatter, String dateStr) {
        if(formatter == null) formatter = "yyyyMMdd";
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(formatter, Locale.KOREA);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getDayOfWeek(Date d, boolean korean) {
        String dayNames[][] = new String[][]{
                {"일", "Sun"},
                {"월", "Mon"},
                {"화", "Tue"},
                {"수", "Wen"},
                {"목", "Thu"},
                {"금", "Fri"},
                {"토", "Sat"}};
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        if (korean) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 picks the
            // row; column 0 holds the Korean name and column 1 the English abbreviation.
            return dayNames[cal.get(Calendar.DAY_OF_WEEK) - 1][0];
        } else {
            return dayNames[cal.get(Calendar.DAY_OF_WEEK) - 1][1];
        }
    }

    /**
     * Returns EXIF TAG_IMAGE_WIDTH; it gives 0 for a null path or a file that cannot be read, and
     * -1 when the file has no such tag.
     */
    public static int getPhotoWidth(String path) {
        if (path == null) {
            return 0;
        }
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);
        } catch (IOException e) {
            System.out.println("Error: " + e.getMessage());
        }
        int width = 0;
        if (ei != null) {
            width = ei.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1);
        }
        return width;
    }

    /**
     * Works like getPhotoWidth but reads TAG_IMAGE_LENGTH, with the same 0 and -1 cases.
     */
    public static int getPhotoHeight(String path) {
        if (path == null) {
            return 0;
        }
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);
        } catch (IOException e) {
            System.out.println("Error: " + e.getMessage());
        }
        int height = 0;
        if (ei != null) {
            height = ei.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1);
        }
        return height;
    }

    /**
     * Only the three rotate values map to 90, 180 or 270; a null path, an unreadable file, a
     * missing tag or any other orientation gives 0.
     */
    public static int getPhotoOrientationDegree(String path) {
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

    /**
     * Rotates about the origin and lets createBitmap fit the new bounds, so a 100x50 bitmap turned
     * by 90 comes back 50x100; with rotate 0 the platform may return the source bitmap itself.
     */
    public static final Bitmap degree(Bitmap bitmap, int rotate) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return b2;
    }

    /**
     * A failed save makes saveBitmapToFile return null, so getAbsolutePath throws; that is caught
     * here and yields null.
     */
    public static String saveBitmapToFileName(Context context, Bitmap _bitmap) {
        String result = null;
        try {
            File file = saveBitmapToFile(context, _bitmap);
            result = file.getAbsolutePath();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Writes JPEG at quality 100 to the file that getOutputMediaFile chooses; an IOException
     * yields null.
     */
    public static File saveBitmapToFile(Context context, Bitmap _bitmap) {
        File result = null;
        try {
            File file = getOutputMediaFile(context);
            FileOutputStream fos = new FileOutputStream(file);
            _bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            result = file;
        } catch (IOException e) {
        }
        return result;
    }

    public static File getOutputMediaFile(Context context) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        // Names have one-second resolution, so two saves in the same second get the same file and
        // the later one overwrites the earlier.
        String filename = format.format(date) + ".jpg";
        File dir = context.getExternalFilesDir(null);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        File file = new File(dir, filename);
        return file;
    }

    public static String getTrimmedString(String _str) {
        String result = "";
        // null and "" give ""; anything else is trimmed, so " a " becomes "a".
        if (_str != null && !_str.equals("")) {
            result = _str.trim();
        }
        return result;
    }

    public static String getDateTimeFormat(long _long, String _format) {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(_format, Locale.getDefault());
            // _long is taken as epoch milliseconds, which DateFormat.format accepts as a Number; a
            // null or invalid pattern gives "" instead of throwing.
            result = sdf.format(_long);
        } catch (Exception e) {
        }
        return result;
    }
}
