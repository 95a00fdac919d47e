/*
 * Handles the Back key for the activity's web view with a two-press exit. A press more than 2000
 * ms after the last recorded one only records its time. A second press within 2000 ms, or any
 * press while the URL contains "index.php", opens a confirmation dialog whose positive button
 * finishes the activity.
 */
package kr.fenvolio.joajoa.stopit.common;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import kr.fenvolio.joajoa.stopit.StopitMainActivity;

public class BackPressCloseHandler 
{
    /**
     * Time in ms of the last recorded press; 0 means the first press always starts a new window.
     */
    private long backKeyPressedTime = 0;
    private Toast toast;

    private StopitMainActivity activity;

    public BackPressCloseHandler(StopitMainActivity context) 
    {
        this.activity = context;
    }

    public void onBackPressed() 
    {
        // Nothing happens while the activity, its current web view or that view's URL is null.
        if (activity != null && activity.getCurrentWebView() != null && activity.getCurrentWebView().getUrl() != null)
        {
            if (System.currentTimeMillis() > backKeyPressedTime + 2000 && !activity.getCurrentWebView().getUrl().contains("index.php"))
            {
                backKeyPressedTime = System.currentTimeMillis();
            }
            else
            if(System.currentTimeMillis() <= backKeyPressedTime + 2000 || activity.getCurrentWebView().getUrl().contains("index.php"))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("종료");
                builder.setMessage("스탑잇을 종료하시겠습니까?");
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    public void showGuide() 
    {
        toast = Toast.makeText(activity, "'뒤로'버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
        toast.show();
    }
}
