/*
 * Static helpers shared across the app: an empty-value test, Base64 encoding of files and bitmaps,
 * dp-to-pixel scaling, message and purchase dialogs, a reference-counted loading dialog and
 * launcher badge updates. Most settings helpers read and write the private SharedPreferences file
 * "SESSION_ID", which holds the item count, prices stored under label keys, the user's gender and
 * the tab "new" flags. Purchase checks compare the stored item count with a price looked up by key
 * and open a store prompt when it falls short. The loading dialog lives in two static fields, so
 * show and hide calls from every screen share one dialog and one counter.
 */
package kr.fenvolio.joajoa.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.StoreActivity;
import kr.fenvolio.joajoa.talk.base.BaseApplication;
import kr.fenvolio.joajoa.view.dialog.DialogAlert;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

public class CommonUtils {
    /**
     * Each of these four keys names a boolean "new" flag in SESSION_ID, and TabString lists them
     * in tab order so the int overloads of getMenuNew and setMenuNew can address them by index 0
     * to 3.
     */
    public static String todayKkelrimNew = "TodayKkelrimNew";
    public static String StyleKkelrimNew = "StyleKkelrimNew";
    public static String RandomKkelrimNew = "RandomKkelrimNew";
    public static String ListKkelrimNew = "ListKkelrimNew";
    public static String[] TabString = {
            todayKkelrimNew,
            StyleKkelrimNew,
            RandomKkelrimNew,
            ListKkelrimNew
    };


    public static String addFavorate = "프로필 좋아요";
    public static String appealDetail = "매력어필 프로필 열기";
    public static String bonusItem = "24시간 무료아이템";
    public static String customMade = "맞춤 조아조아";
    public static String customMadeBest = "맞춤 조아조아 인기";
    public static String endStar = "매력평가 완료";
    public static String favOpen = "관심이성 프로필 열기";
    public static String itemToday = "오늘의 카드 한번 더";
    public static String itemTodayGood = "오늘의 인기회원";
    public static String itemTodayOnce = "오늘의 카드 한장 더";
    public static String listOpen = "리스트 프로필 열기";
    public static String openMember = "프로필 열기";
    public static String openRandom = "랜덤 조아조아 프로필 열기";
    public static String passLive = "지나간이성 좋아요";
    public static String randomSelect = "랜덤 조아조아 한번 더";
    public static String startChat = "채팅 시작";
    public static String styleOnce = "스타일 한번더";
    public static String styleSelect = "스타일 문장선택";


    /**
     * Shared by every caller of process(): dlg is the one visible loading dialog or null, and
     * dlgCount counts show requests not yet matched by a hide.
     */
    public static ProgressDialog dlg;
    public static int dlgCount = 0;

    /**
     * A null argument fails every instanceof test and lands in the final branch, so it counts as
     * empty. A String is empty when blank after trimming, so "  " gives true. Only object arrays
     * are measured; a primitive array such as int[] falls to the last branch and is empty only
     * when null.
     */
    public static Boolean empty(Object o) {
        if (o instanceof String) {
            if (o == null || "".equals(o.toString().trim())) return true;
            return false;
        } else if (o instanceof List) {
            if (o == null || ((List) o).isEmpty()) return true;
            return false;
        } else if (o instanceof Map) {
            if (o == null || ((Map) o).isEmpty()) return true;
            return false;
        } else if (o instanceof Object[]) {
            if (o == null || Array.getLength(o) == 0) return true;
            return false;
        } else {
            if (o == null) return true;
            return false;
        }
    }

    public static Boolean notEmpty(Object o) {
        return !empty(o);
    }

    /**
     * Streams the file through a Base64 encoder in 10 KB chunks instead of loading it whole;
     * Base64.DEFAULT wraps the output into lines. A missing or unreadable file prints the stack
     * trace and yields "" rather than throwing.
     */
    public static String encodeBase64String(File Imgfile) {
        String path = Imgfile.getAbsolutePath(); //파일 절대 경로
        try {
            InputStream input = new FileInputStream(path);
            byte[] buffer = new byte[10240];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Base64OutputStream output = new Base64OutputStream(baos, Base64.DEFAULT);

            while (true) {
                int bytesRead = input.read(buffer);
                if (bytesRead == -1)
                    break;
                output.write(buffer, 0, bytesRead);
            }
            // Closing the encoder flushes the last partial group and its padding into baos;
            // reading baos before this would cut off the tail.
            output.close();
            String imgString = baos.toString(); //인코딩된 스트링이 출력됨
            return imgString;

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return "";
    }

    /**
     * Passes px to TypedValue as a dip value, so the result is that many dp expressed in pixels,
     * truncated toward zero.
     */
    public static int convertPixelsToDp(float px, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics());
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Scales by densityDpi over the 160 dpi baseline: 10 at 480 dpi gives 10 * 3 = 30.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int getPrefInt(Context context, String name) {
        // Returns 0 when the key has never been stored.
        return context.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getInt(name, 0);
    }

    public static String encodeTobase64(Bitmap image) {
        Bitmap immagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes produced.
        immagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        return imageEncoded;
    }

    public static Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Saves the bitmap into the shared image store with the title "Title" and returns the
        // content URI string it reports, parsed into a Uri.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Shows the dialog first and then fills its text. Both arguments must be non-null because
     * equals is called on them. Empty parts fall back to the app name as title; when only contents
     * is empty, the title text moves into the body, and when both are empty a fixed
     * communication-error message is shown.
     */
    public static DialogAlert alert(Context context, String title, String contents) {
        DialogAlert alert = new DialogAlert(context) {};
        alert.show();

        if (contents.equals("") && title.equals("")) {
            alert.setTitle("조아조아");
            alert.setContents("통신에러가 발생했습니다. 관리자에게 문의해주세요.");
        } else if (title.equals("")) {
            alert.setTitle("조아조아");
            alert.setContents(contents);
        } else if (contents.equals("")) {
            alert.setTitle("조아조아");
            alert.setContents(title);
        } else {
            alert.setTitle(title);
            alert.setContents(contents);
        }

        return alert;
    }

    /**
     * Prices are stored per label key, and female users have a separate price under the same key
     * plus the suffix " 여성"; gender defaults to male when unset. A missing key gives 0, and
     * Math.abs turns a stored negative price into its positive value.
     */
    public static Integer getPayInfo(Context context, String pay) {
        SharedPreferences pref = context.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        String gender = pref.getString("gender", "남자");

        if (gender.equals("여자")) {
            pay = pay + " 여성";
        }

        return Math.abs(pref.getInt(pay, 0));
    }

    /**
     * The confirm button opens StoreActivity after the dialog's own OK handling runs; the title
     * shows the needed price and the body the current count.
     */
    public static void CallPay(final Context context, int price, int itemCount) {
        DialogConfirm alert = new DialogConfirm(context) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                context.startActivity(new Intent(context, StoreActivity.class));
            }
        };
        alert.show();


        alert.setConfirmText("충전하기");
        alert.setTitle("조아조아 " + price + "개가 필요합니다");
        alert.setContents("현재 보유 조아조아 " + itemCount + "개");
    }

    /**
     * Only checks affordability and never deducts items. Example: itemCount 3 and price 5 show the
     * top-up prompt and return false; a key with no stored price costs 0 and always returns true.
     */
    public static boolean CallPay(final Context context, String pay) {
        SharedPreferences pref = context.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);

        int itemCount = pref.getInt("itemCount", 0);
        int price = getPayInfo(context, pay);

        boolean Pay = true;

        if (itemCount < price) {
            CallPay(context, price, itemCount);
            Pay = false;
        }

        return Pay;
    }

    public static boolean getMenuNew(Context context, String name) {
        // Unlike the int overload, a missing key here counts as new.
        return context.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getBoolean(name, true);
    }

    public static boolean getMenuNew(Context context, int number) {
        SharedPreferences pref = context.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        Log.d("getMenu", number + ":" + pref.getBoolean(TabString[number], false));
        // number must be 0 to 3 or TabString indexing throws; a missing flag reads as false.
        return pref.getBoolean(TabString[number], false);
    }
    public static void setMenuNew(Context context, int number) {
        SharedPreferences pref = context.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        // Toggles the flag, treating a missing key as true, so the first call stores false.
        if(pref.getBoolean(TabString[number], true)) {
            pref.edit().putBoolean(TabString[number], false).apply();
        }else{
            pref.edit().putBoolean(TabString[number], true).apply();
        }
    }
    public static void setMenuNew(Context context, int number, boolean isNew) {
        SharedPreferences pref = context.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        Log.d("TAG", TabString[number]);
        pref.edit().putBoolean(TabString[number], isNew).apply();
    }
    public static void setMenuNew(Context context, String number) {
        SharedPreferences pref = context.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        // Same toggle as the int overload, but number is used directly as the preference key.
        if(pref.getBoolean(number, true)) {
            pref.edit().putBoolean(number, false).apply();
        }else{
            pref.edit().putBoolean(number, true).apply();
        }
    }

    /**
     * Reference-counted loading dialog. Only the first show creates and displays it; each later
     * show just raises the count. Each hide lowers it, and the dialog is dismissed once the count
     * reaches zero. Example: show, show, hide leaves it visible with count 1; one more hide
     * dismisses it. A show request while the app reports itself in the background returns before
     * touching the count.
     */
    public static void process(Activity ctx, boolean isShow){

        if(isShow) {
            if (ctx.getApplication() instanceof  BaseApplication) {
                if(((BaseApplication)ctx.getApplication()).isBackground()) return;
            }
        }

        if(isShow) {

            if (dlg == null) {
                dlg = new ProgressDialog(ctx, R.style.MyProgressDialog);


                dlg.setTitle("");
                dlg.setMessage("로딩중입니다");
                dlg.setIndeterminate(false);
                dlg.setCancelable(false);
                dlg.show();
            }
            dlgCount++;
        } else {
            dlgCount--;
            Log.wtf("WTF", "PRD DISMISS");
            if(dlg != null && dlgCount<=0) {
                dlg.dismiss();
                dlg = null;
                // Resetting to zero keeps a count that went below zero from carrying into the next
                // show cycle.
                dlgCount = 0;
            }
        }
    }

    public static void setBadge(Context context, int count) {

        String launcherClassName = getLauncherClassName(context);
        // Without this app's launcher activity the broadcast could not name a target class, so no
        // badge is sent.
        if (launcherClassName == null) {
            return;
        }

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);

        context.sendBroadcast(intent);
    }

    public static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        // Lists every installed activity that handles MAIN with the LAUNCHER category and returns
        // the first one whose package matches this app, compared case-insensitively, or null if
        // none does.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            if(resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

}
