/*
 * Splash screen that sets up the notification channel once on API 26 and above and shows a random
 * "users online" count. It then checks READ_CONTACTS. If it is already granted, onFirst opens
 * LoginActivity after two seconds and closes the splash. Otherwise the system permission dialog is
 * shown, and onRequestPermissionsResult either continues to onFirst or closes the screen with a
 * toast. The back key is swallowed so the splash cannot be skipped.
 */
package kr.fenvolio.joajoa.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Random;

import kr.fenvolio.joajoa.R;

public class IntroActivity extends AppCompatActivity {
    private final String TAG="IntroActivity";
    /**
     * Matched in onRequestPermissionsResult to recognise the reply to this activity's own request.
     */
    private static final int REQUEST_PERMISSION = 1002;

    /**
     * checkPermissions walks this array and requests all of its entries together.
     */
    private String[] PermissionString={
          Manifest.permission.READ_CONTACTS
    };

    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every launch, but it returns early once the prefs flag shows the channel was
        // already created.
        makeNotificationChannel();

        Log.d("ActivityOn","Splash");
        setContentView(R.layout.activity_intro);
        tvCount = findViewById(R.id.tvCount);
        Random random = new Random();

        // nextInt(500) yields 0 to 499; the shown count is random, not fetched from anywhere.
        int count = random.nextInt(500);

        tvCount.setText("현재 접속중인 이성 "+count+"명");

//권한 승인을 확인.
        Boolean resultPermission=checkPermissions();
//결과에 따른 처리
        if(resultPermission==true)
        {
            // When the permission is missing, the flow resumes from onRequestPermissionsResult
            // after the dialog instead.
            onFirst();//결과처리 호출
        }
    }

    public void onFirst(){
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // because it is created from onCreate or the permission callback.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Intent intent=new Intent(IntroActivity.this, LoginActivity.class);
                startActivity(intent);
                // finish removes the splash from the back stack, so backing out of LoginActivity
                // does not return here.
                finish();
            }
        };
        // The 2000 ms delay is two seconds, and the message's what value of 0 is never inspected.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    //뒤로가기 키 막기
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super keeps the default back handling from running for this
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    //[권한설정]
    private boolean checkPermissions()
    {
        // The first denied permission triggers a request for the whole array and returns false.
        // True is returned only when every entry is already granted, and also for an empty array.
        for(int i = 0; i< PermissionString.length; i++)
        {
//권한 허용 여부를 확인한다.
            int chk = ContextCompat.checkSelfPermission(this, PermissionString[i]);
            if (chk == PackageManager.PERMISSION_DENIED)
            {
//권한 허용을 여부를 확인하는 창을 띄운다
                ActivityCompat.requestPermissions(this, PermissionString , REQUEST_PERMISSION);
                // The false result stops onCreate from calling onFirst.
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

//요청 코드가 REQUEST_PERMISSION이었다면
        if(requestCode == REQUEST_PERMISSION)
        {
            // permissions and grantResults are parallel arrays indexed together.
            for(int i =0 ; i < permissions.length; i++)
            {
                String permission = permissions[i];
                int grantResult = grantResults[i];
//연락처 권한에 대한 결과라면
                if(permission.equals(Manifest.permission.READ_CONTACTS))
                {
                    if(grantResult == PackageManager.PERMISSION_GRANTED)
                    {
                        onFirst();
                    }
                    else //승인이 거부 되었을시
                    {
                        // A denial ends the splash, so the app does not continue to login.
                        Toast.makeText(this,"Should have permissions to run", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

            }
        }
    }

    private void makeNotificationChannel(){

        // Notification channels exist only from API 26; below that, nothing is created or stored.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
            String channel_id = sharedPreferences.getString("notification_channel",null);

            // A non-empty stored id means the channel was already set up on an earlier launch.
            if(channel_id!=null&&channel_id.length()!=0){
                return;
            }

            channel_id = getString(R.string.default_notification_channel_id);

            NotificationManager notificationManager =
                    (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes any existing channel with this id before it is created again below.
            notificationManager.deleteNotificationChannel(channel_id);

            String channelName = getString(R.string.app_name) + " 알림";
            String description = getString(R.string.app_name) + " 알림 설정";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channel_id, channelName, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(true);
            // In the pattern, values alternate between off and on in milliseconds: wait 100,
            // vibrate 200, wait 100, vibrate 200.
            mChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            // VISIBILITY_PRIVATE keeps notification content hidden on a secure lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(mChannel);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Stores the id that the early-return check reads on later launches; apply writes it
            // asynchronously.
            editor.putString("notification_channel",channel_id);
            editor.apply();
        }
    }

}
