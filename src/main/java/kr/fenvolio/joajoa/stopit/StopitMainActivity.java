/*
 * Hosts the game website in a stack of WebViews and swaps in native landscape game fragments for
 * the stopwatch, join and daily games. Pages that open new windows get child WebViews layered
 * inside mWebView; CurrentWebView is always the visible top one, and the back key and
 * onCloseWindow slide it out and pop childView. Each public game entry point stores timing values
 * and Token in fields, sets gameOn and the fragment marker, forces landscape, then replaces the
 * fragmentView container. onSaveInstanceState and onRestoreInstanceState carry those fields across
 * recreation so the matching fragment can be rebuilt. Results go to the server through Retrofit,
 * and gameEnd removes the fragments, reloads the page and returns to portrait.
 */
package kr.fenvolio.joajoa.stopit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Stack;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.stopit.API.API;
import kr.fenvolio.joajoa.stopit.GamesFragment.FragmentDaily;
import kr.fenvolio.joajoa.stopit.GamesFragment.FragmentJoinGame;
import kr.fenvolio.joajoa.stopit.GamesFragment.FragmentStopWatch;
import kr.fenvolio.joajoa.stopit.GamesFragment.FragmentStopWatchFinish;
import kr.fenvolio.joajoa.stopit.GamesFragment.FragmentStopWatchResult;
import kr.fenvolio.joajoa.stopit.common.BackPressCloseHandler;
import kr.fenvolio.joajoa.stopit.dialog.DialogConfirm;
import kr.fenvolio.joajoa.utils.CommonUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class StopitMainActivity extends AppCompatActivity {
  /**
   * Host used for the start page, for the isAppUrl and geolocation host checks, and as the
   * Retrofit base URL for every result request.
   */
  private static final String BASE_URL = "https://stopit.example";
  /**
   * Request codes that tell onActivityResult which pending file chooser callback, the single-Uri
   * or the Uri[] one, to answer.
   */
  private static final int FILECHOOSER_NORMAL_REQ_CODE = 1;
  private static final int FILECHOOSER_LOLLIPOP_REQ_CODE = 2;
  /**
   * Markers stored in fragment to record which game screen is up; onRestoreInstanceState matches
   * only the call, join and daily markers to rebuild a screen.
   */
  private static final String DAILYGAMECALL = "Daily";
  private static final String STOPWATCHGAMEINPUT = "stopWatchInput";
  private static String STOPWATCHGAMECALL = "stopWatchGameCall";
  private static String STOPWATCHGAMERESULT = "stopWatchGameResult";
  private String JOINGAMECALL = "joinGameCall";
  private String TAG = "STOPITDEBUG";
  private BackPressCloseHandler mBackPressCloseHandler;
  /**
   * Fragment last placed in fragmentView; gameEnd detaches it and sets it back to null.
   */
  public Fragment CurrentFragment;
  /**
   * gameOn means a game screen should be showing; gameOnING is set once onRestoreInstanceState has
   * rebuilt that screen, so a rebuild needs gameOn true and gameOnING false, and gameEnd clears
   * both.
   */
  public boolean gameOn;
  public boolean gameOnING;
  /**
   * While true, onKeyDown returns false for every key; the join and daily entry points set it and
   * only gameEnd clears it.
   */
  public boolean LockBack;
  /**
   * WebViews below the current one; back navigation and onCloseWindow pop it to choose the next
   * CurrentWebView, and onCreate puts mWebView at its base.
   */
  private Stack<WebView> childView;
  /**
   * The visible top WebView, target of back navigation, reloads and the JavaScript calls made by
   * the game methods.
   */
  private WebView CurrentWebView;
  /**
   * One of the marker constants, or "" after gameEnd; saved and restored with the game state.
   */
  private String fragment;
  private boolean gameResult;
  /**
   * Timing values for up to two runs, the second ones suffixed 2; they are copied into fragment
   * bundles and saved across recreation.
   */
  private String StartTime;
  private String StartTime2;
  private float passTime;
  private float passTime2;
  private String pushedTime;
  private String pushedTime2;
  private String gameIndex = "";
  private String version;

  /**
   * When true, onRestoreInstanceState keeps the in-memory gameOn and gameOnING instead of taking
   * the saved ones.
   */
  public boolean fragmentData;

  private AnimationDrawable mDrawable;
  private ImageView mLoadingAni;
  private WebViewClient thisClient;
  private WebChromeClient thisChromeClient;
  /**
   * Pending chooser callbacks; each must be answered once and then cleared, since the WebView
   * waits for an answer.
   */
  private ValueCallback<Uri> filePathCallbackNormal;
  private ValueCallback<Uri[]> filePathCallbackLollipop;

  private WebView mWebView;

  private String StockURL;
  private String Token;
  private String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

  /**
   * Before API 21 cookies persist through CookieSyncManager, so syncing runs only while the
   * activity is in the foreground.
   */
  @Override protected void onResume() {
    super.onResume();
    if (Build.VERSION.SDK_INT < 21) {
      CookieSyncManager.getInstance().startSync();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (Build.VERSION.SDK_INT < 21) {
      CookieSyncManager.getInstance().stopSync();
    }
  }

  /**
   * Builds the screen and WebView stack. The order matters: thisClient and thisChromeClient must
   * exist before they are set on mWebView, and mWebView is pushed onto childView and made
   * CurrentWebView before the first load so back handling and onCreateWindow always have a root.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_stopit);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // AdColony must be configured here before ViewAD requests an interstitial for ZONE_ID.
    AdColony.configure(this, "YOUR_ADCOLONY_APP_ID", ZONE_ID);

    // Shows the interstitial as soon as a request fills; ViewAD passes this listener.
    listener = new AdColonyInterstitialListener() {
      @Override public void onRequestFilled(AdColonyInterstitial ad) {
        Log.d("AD", "AD");
        ad.show();
      }
    };

    mBackPressCloseHandler = new BackPressCloseHandler(this);

    // Shows the loading animation right away; callLoading skips it only when landscape has been
    // requested.
    callLoading();

    final CookieManager cookieManager = CookieManager.getInstance();
    // The sync manager instance must be created before onResume and onPause call getInstance on
    // pre-21 devices.
    if (Build.VERSION.SDK_INT < 21) {
      CookieSyncManager.createInstance(this);
    }

    cookieManager.setAcceptCookie(true);

    mWebView = this.findViewById(R.id.webView);

    childView = new Stack<>();

    findViewById(R.id.buttonInvite).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Runs a page function in the root mWebView, not in CurrentWebView, so a child window on
        // top does not receive it.
        mWebView.loadUrl("javascript:kakaolinksend()");
      }
    });

    findViewById(R.id.buttonGame).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mWebView.loadUrl("https://stopit.example");
      }
    });

    findViewById(R.id.buttonDominate).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mWebView.loadUrl("https://stopit.example/kic/custom/sendheart.php");
      }
    });

    findViewById(R.id.buttonSetting).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mWebView.loadUrl("https://stopit.example/kic/custom/configuration.php");
      }
    });

    // Opening the app clears the launcher badge count and the stored badge preferences.
    ShortcutBadger.removeCount(getApplicationContext());
    getSharedPreferences("badgeData", Activity.MODE_PRIVATE).edit().clear().apply();
    CommonUtils.setBadge(getApplicationContext(), 0);

    // version stays null if the package lookup fails.
    try {
      PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
      version = i.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.getStackTrace();
    }

    thisClient = new WebViewClient() {
      // http and https return false so the WebView loads them itself; every other URL returns
      // true, so any scheme not matched below is consumed without loading anything.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
          return false;
        }
        // The messenger scheme is opened through ACTION_VIEW; if no app handles it, the exception
        // is swallowed and the link is dropped.
        if (url.startsWith("kakaotalk:")) {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            // no messenger app installed: the link is left alone
          }
          return true;
        }
        if (url.startsWith("tel:")) {
          // ACTION_DIAL only fills in the dialer, so the number is not called without user action.
          Intent call_intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
          startActivity(call_intent);
          return true;
        }

        if (url.startsWith("sms:")) {
          Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
          try {
            // The body is the text after "?body=", decoded as UTF-8: for "sms:123?body=hi%20there"
            // indexOf finds the marker, +6 skips its six characters, and "hi there" becomes the
            // sms_body extra.
            smsIntent.putExtra("sms_body", URLDecoder.decode(url.substring(url.indexOf("?body=") + 6), "utf-8"));
            startActivity(smsIntent);
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
          return true;
        }

        if (url.startsWith("market:")) {
          try {
            // The URI is parsed as an intent URI; adding BROWSABLE and clearing component and
            // selector make it resolve like a link from a browser rather than naming a target
            // component. A parse error still returns true, so the page does not try to load it.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (intent != null) {
              intent.addCategory(Intent.CATEGORY_BROWSABLE);
              intent.setComponent(null);
              intent.setSelector(null);
              startActivity(intent);
            }
            return true;
          } catch (URISyntaxException e) {
            e.printStackTrace();
            return true;
          }
        }

        // Matches any URL starting with "camera", with or without a colon, and handles it the same
        // way as market links.
        if (url.startsWith("camera")) {
          try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (intent != null) {
              intent.addCategory(Intent.CATEGORY_BROWSABLE);
              intent.setComponent(null);
              intent.setSelector(null);
              startActivity(intent);
            }
            return true;
          } catch (URISyntaxException e) {
            e.printStackTrace();
            return true;
          }
        }
        return true;
      }

      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        callLoading();
      }

      // Runs for every finished page in the root and in child windows, since they share this
      // client; the stored push token is passed to the page's setDeviceTokenAnd, and the empty
      // default skips the call.
      @Override public void onPageFinished(WebView view, String url) {
        String token = getSharedPreferences("pref", Activity.MODE_PRIVATE).getString("pushToken", "");

        if (!token.equals("")) {
          view.loadUrl("javascript:setDeviceTokenAnd('" + token + "')");
        }

        callLoadingStop();

        // Third-party cookie acceptance is a per-WebView setting on API 21+, so it is applied to
        // whichever view just finished.
        if (Build.VERSION.SDK_INT >= 21) {
          cookieManager.setAcceptThirdPartyCookies(view, true);
        }
      }
    };

    thisChromeClient = new WebChromeClient() {
      // The result is confirmed at once so the page script continues; the native alert is shown
      // without blocking it.
      @Override public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        CommonUtils.alert(StopitMainActivity.this, "스탑잇", message);
        result.confirm();
        return true;
      }

      // Returning true makes the app responsible for the result; exactly one of confirm or cancel
      // runs, from the OK or dismiss handler, and the page script waits until then.
      @Override public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
        DialogConfirm dialogConfirm = new DialogConfirm(StopitMainActivity.this) {
          @Override public void onClickOK() {
            result.confirm();
            super.onClickOK();
          }

          @Override public void onClickDismiss() {
            result.cancel();
            super.onClickDismiss();
          }
        };
        dialogConfirm.show();
        dialogConfirm.setTitle("Stopit");
        dialogConfirm.setContents(message);
        return true;
      }

      @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A page asks to quit by logging exactly "exitRequest" to the console; the activity
        // finishes only if the user confirms. Every message still goes on to the default handling.
        if (consoleMessage.message().equals("exitRequest")) {

          AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StopitMainActivity.this);
          alertDialogBuilder.setTitle("종료");
          alertDialogBuilder.setMessage("스탑잇을 종료하시겠습니까");
          alertDialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
            }
          });

          AlertDialog alertDialog = alertDialogBuilder.create();
          alertDialog.show();
        }

        return super.onConsoleMessage(consoleMessage);
      }

      @Override public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // 스탑잇 페이지에만 이번 한 번 허용
        callback.invoke(origin, Uri.parse(BASE_URL).getHost().equals(Uri.parse(origin).getHost()), false);
      }

      // For Android < 3.0
      public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        Log.d(TAG, "3.0 <");
        openFileChooser(uploadMsg, "");
      }

      //For Android 3.0+
      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        Log.d(TAG, "3.0+");
        filePathCallbackNormal = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_NORMAL_REQ_CODE);
      }

      // For Android 4.1+
      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Log.d(TAG, "4.1+");
        openFileChooser(uploadMsg, acceptType);
      }

      // For Android 5.0+
      @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Log.d(TAG, "5.0+");
        if (filePathCallbackLollipop != null) {
          filePathCallbackLollipop.onReceiveValue(null);
          filePathCallbackLollipop = null;
        }
        filePathCallbackLollipop = filePathCallback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_LOLLIPOP_REQ_CODE);

        return true;
      }

      // Serves window.open: builds a child WebView configured like the root and sharing both
      // clients, adds it inside mWebView as an overlay, pushes the previous CurrentWebView and
      // makes the child current. Handing the child back through the transport and sending the
      // message lets the WebView load the new window's content into it.
      @Override public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        CurrentWebView.scrollTo(0, 0);

        WebView newWebView = new WebView(webView.getContext());
        WebSettings webSettings = newWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        newWebView.setWebViewClient(thisClient);
        newWebView.setWebChromeClient(thisChromeClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          newWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
          newWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        mWebView.addView(newWebView);
        childView.push(CurrentWebView);
        CurrentWebView = newWebView;

        // Layout params exist only after addView, so the height is set afterwards.
        newWebView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.right_in);
        anim.setStartOffset(0);
        newWebView.startAnimation(anim);

        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
      }

      // Ignores which WebView asked to close and always slides out the current top one, unless it
      // is the root.
      @Override public void onCloseWindow(WebView webView) {
        if (CurrentWebView != mWebView) {
          Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.right_out);
          anim.setStartOffset(0);
          anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            // The check is repeated when the animation ends because CurrentWebView may have
            // changed while it ran; the view is removed from mWebView and the top of childView
            // becomes current.
            @Override public void onAnimationEnd(Animation animation) {
              if (CurrentWebView != mWebView) {
                mWebView.removeView(CurrentWebView);
                CurrentWebView = childView.pop();
              }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
          });
          CurrentWebView.startAnimation(anim);
        }
      }
    };

    mWebView.setWebViewClient(thisClient);

    mWebView.setWebChromeClient(thisChromeClient);

    // Exposes a ListenJSBridge bound to this activity to page JavaScript under the name Bridge.
    mWebView.addJavascriptInterface(new ListenJSBridge(this), "Bridge");

    WebSettings settings = mWebView.getSettings();

    settings.setJavaScriptCanOpenWindowsAutomatically(true); // window.open 사용

    settings.setUseWideViewPort(true); // wide viewport 사용

    settings.setJavaScriptEnabled(true); // javascript 기능 사용
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
    } else {
      mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }
    settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 캐시 사용

    settings.setSupportMultipleWindows(true);
    // The root is the base of the view stack and the first CurrentWebView.
    childView.push(mWebView);
    CurrentWebView = mWebView;
    CurrentWebView.loadUrl(BASE_URL + "/index.php");

    Log.wtf("FRAGMENTVIEWSTATUS", "" + findViewById(R.id.fragmentView).getVisibility());

    Intent intent = getIntent();
    if (intent != null) {
      String url = intent.getStringExtra("url");
      if (url != null && isAppUrl(url)) {
        CurrentWebView.loadUrl(url);
      }
    }
    Log.wtf(TAG, "onCreate Call");
  }

  /**
   * Checks in order: LockBack blocks all keys; a visible game fragment stops the WebView from
   * handling back; then page history; then closing a child window; and only on the root with no
   * history does BackPressCloseHandler get the press.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (LockBack) return false;
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
      // Back returns false here without calling super or touching the WebView while a game
      // fragment covers the screen.
      if (findViewById(R.id.fragmentView).getVisibility() == View.VISIBLE) {
        return false;
      }
      if (CurrentWebView.canGoBack()) {
        CurrentWebView.goBack();
        return true;
      } else {
        // With no history left in a child window, back slides it out and pops the stack, as in
        // onCloseWindow.
        if (CurrentWebView != mWebView) {
          Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.right_out);
          anim.setStartOffset(0);
          anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
              if (CurrentWebView != mWebView) {
                mWebView.removeView(CurrentWebView);
                CurrentWebView = childView.pop();
              }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
          });
          CurrentWebView.startAnimation(anim);
          return true;
        } else {
          mBackPressCloseHandler.onBackPressed();
          return false;
        }
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  private boolean isAppUrl(String url) {
    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();
    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
      return false;
    }
    String baseHost = Uri.parse(BASE_URL).getHost();
    return baseHost != null && baseHost.equalsIgnoreCase(uri.getHost());
  }

  /**
   * Drops every child WebView from mWebView and resets the stack to the root alone.
   */
  private void closeChildView() {
    mWebView.removeAllViews();
    childView.clear();
    childView.push(mWebView);
    CurrentWebView = mWebView;
  }

  /**
   * Like onCreateWindow but loads the given URL itself; this path pushes the new view onto
   * childView rather than the previous CurrentWebView.
   */
  private void openChildView(String url) {
    CurrentWebView.scrollTo(0, 0);
    WebView newWebView = new WebView(getBaseContext());
    WebSettings webSettings = newWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setSupportMultipleWindows(true);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    newWebView.setWebViewClient(thisClient);
    newWebView.setWebChromeClient(thisChromeClient);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      newWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
    } else {
      newWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }

    mWebView.addView(newWebView);
    childView.push(newWebView);
    newWebView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.right_in);
    anim.setStartOffset(0);
    newWebView.startAnimation(anim);
    CurrentWebView = newWebView;
    CurrentWebView.loadUrl(url);
  }

  /**
   * Routes the chooser result by request code; a missing callback means nothing is waiting, and
   * each callback is cleared after use so it is answered once.
   */
  @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
    if (requestCode == FILECHOOSER_NORMAL_REQ_CODE) {
      if (filePathCallbackNormal == null) {
        return;
      }
      // A cancelled pick or a null intent gives null, which tells the page nothing was chosen.
      Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
      filePathCallbackNormal.onReceiveValue(result);
      filePathCallbackNormal = null;

    } else if (requestCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
      if (filePathCallbackLollipop == null) {
        return;
      }
      // parseResult turns the result code and intent into a Uri array, or null on cancel.
      filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
      filePathCallbackLollipop = null;
    }
  }

  /**
   * Copies the stored timing fields and Token into a bundle and puts a new FragmentStopWatch into
   * fragmentView, adding it to the back stack so gameEnd can pop it.
   */
  private void stopWatchGameCall() {
    // 이미 스탑와치 화면이 떠 있으면 다시 띄우지 않음
    if (getSupportFragmentManager().findFragmentById(R.id.fragmentView) instanceof FragmentStopWatch) {
      return;
    }
    findViewById(R.id.fragmentView).setVisibility(View.VISIBLE);

    Bundle bundle = new Bundle();
    bundle.putString("StartTime", StartTime);
    bundle.putString("StartTime2", StartTime2);
    bundle.putFloat("passTime", passTime);
    bundle.putFloat("passTime2", passTime2);
    bundle.putString("pushedTime", pushedTime);
    bundle.putString("pushedTime2", pushedTime2);
    bundle.putString("Token", Token);

    FragmentStopWatch fragmentStopWatch = new FragmentStopWatch();
    fragmentStopWatch.setArguments(bundle);
    getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragmentView, fragmentStopWatch).addToBackStack(null).commit();
    CurrentFragment = fragmentStopWatch;
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * The second-run values are saved under "...Second" keys, while the fragment bundles use a "2"
   * suffix; onRestoreInstanceState must read the same keys written here.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Log.wtf(TAG, "onSaveInstanceState");
    outState.putBoolean("gameOn", gameOn);
    outState.putBoolean("gameOnING", gameOnING);
    outState.putString("fragment", fragment);
    outState.putString("gameIndex", gameIndex);
    outState.putBoolean("gameResult", gameResult);
    outState.putString("StartTime", StartTime);
    outState.putString("StartTimeSecond", StartTime2);
    outState.putString("pushedTime", pushedTime);
    outState.putString("pushedTimeSecond", pushedTime2);
    outState.putFloat("passTime", passTime);
    outState.putFloat("passTimeSecond", passTime2);
    outState.putString("Token", Token);
  }

  /**
   * Restores the game fields and, if a game was on but not yet rebuilt, puts its screen back.
   * Setting gameOnING first means a later recreation skips the rebuild until gameEnd clears it.
   */
  @Override public void onRestoreInstanceState(Bundle inState) {
    super.onRestoreInstanceState(inState);
    Log.wtf("StopWatch", "onRestoreInstanceState");
    if (!fragmentData) {
      gameOn = inState.getBoolean("gameOn");
      gameOnING = inState.getBoolean("gameOnING");
    }
    fragment = inState.getString("fragment");
    gameResult = inState.getBoolean("gameResult");
    gameIndex = inState.getString("gameIndex");
    StartTime = inState.getString("StartTime");
    StartTime2 = inState.getString("StartTimeSecond");
    pushedTime = inState.getString("pushedTime");
    pushedTime2 = inState.getString("pushedTimeSecond");
    passTime = inState.getFloat("passTime");
    passTime2 = inState.getFloat("passTimeSecond");
    Token = inState.getString("Token");

    // Example: gameOn true, gameOnING false and fragment "Daily" shows the blank view and calls
    // stopWatchDailyCall(); the input and result markers match no branch, so no screen is rebuilt
    // for them.
    if (gameOn && !gameOnING) {
      gameOnING = true;
      Log.wtf("StopWatch", "LandScape Call Fragment");
      findViewById(R.id.blank).setVisibility(View.VISIBLE);
      if (fragment.equals(STOPWATCHGAMECALL)) {
        stopWatchGameCall();
      } else if (fragment.equals(JOINGAMECALL)) {
        joinGameCall();
      } else if (fragment.equals(DAILYGAMECALL)) {
        stopWatchDailyCall();
      }
    }
  }

  /** 스탑와치 게임 콜백함수 */
  public void stopWatchGameCall(String Time, float passTime, String serverTime) {
    Log.d("WTF", "time : " + Time);
    StartTime = Time;
    this.passTime = passTime;
    pushedTime = serverTime;
    gameOn = true;

    findViewById(R.id.fragmentView).setVisibility(View.VISIBLE);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    fragment = STOPWATCHGAMECALL;
  }

  /**
   * Stores both runs, then shows the stopwatch either way; landscape is requested only when it is
   * not already set. If that request recreates the activity, onRestoreInstanceState can call the
   * no-argument version again, and its instanceof check skips adding a second stopwatch when one
   * is already in fragmentView.
   */
  public void stopWatchGameCall(String gameIndex, String Time, float passTime, String Time2, float passTime2, String serverTime, String serverTime2, String Token) {
    StartTime = Time;
    StartTime2 = Time2;
    this.passTime = passTime;
    pushedTime = serverTime;

    this.passTime2 = passTime2;
    pushedTime2 = serverTime2;

    this.gameIndex = gameIndex;
    this.Token = Token;
    gameOn = true;
    fragment = STOPWATCHGAMECALL;

    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      stopWatchGameCall();
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      stopWatchGameCall();
    }
  }

  /**
   * Single-run variant that resets passTime2 to 0 and pushedTime2 to null, so the fragment bundle
   * carries no second-run values from an earlier game.
   */
  public void stopWatchGameCall(String gameIndex, String Time, float passTime, String serverTime, String Token) {
    StartTime = Time;
    this.passTime = passTime;
    pushedTime = serverTime;
    passTime2 = 0;
    pushedTime2 = null;

    this.Token = Token;
    this.gameIndex = gameIndex;
    gameOn = true;
    fragment = STOPWATCHGAMECALL;

    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      stopWatchGameCall();
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      stopWatchGameCall();
    }
  }

  /** 다시하기 버튼 콜백함수 */
  public void stopWatchRetry() {
    // Clicks the watch element of the current stage in the page: gameIndex "3" gives "$('#stage3
    // .watch').click()".
    Log.d("WTF", "javascript:$('#stage" + gameIndex + " .watch').click()");
    CurrentWebView.loadUrl("javascript:$('#stage" + gameIndex + " .watch').click()");
  }

  /**
   * Moving on to the next game ends the current one through gameEnd.
   */
  public void stopWatchNext() {
    gameEnd();
  }

  /**
   * A success goes straight to stopWatchResultCall with no daily index, which posts the result; a
   * failure shows FragmentStopWatchFinish with both times, the stage index and Token.
   */
  public void stopWatchInputResult(boolean gameResult, String Time, String Time2) {
    if (gameResult) {
      stopWatchResultCall(gameResult, Time, Time2, null);
      return;
    }
    gameOn = true;

    findViewById(R.id.fragmentView).setVisibility(View.VISIBLE);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    FragmentStopWatchFinish fragmentStopWatchFinish = new FragmentStopWatchFinish();
    Bundle bundle = new Bundle();
    bundle.putBoolean("success", gameResult);
    bundle.putString("gameResultTime", Time);
    bundle.putString("gameResultTime2", Time2);
    bundle.putString("gameIndex", gameIndex);
    bundle.putString("Token", Token);
    fragmentStopWatchFinish.setArguments(bundle);
    fragment = STOPWATCHGAMEINPUT;
    this.gameResult = gameResult;

    getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragmentView, fragmentStopWatchFinish).addToBackStack(null).commit();
    CurrentFragment = fragmentStopWatchFinish;
  }

  /**
   * Builds a result fragment that is never committed here; posts the result, using the daily form
   * when dailyIndex is given, and ends the game on either response or failure.
   */
  public void stopWatchResultInput(boolean gameResult, String Time, String Time2, final String dailyIndex) {
    gameOn = true;
    findViewById(R.id.fragmentView).setVisibility(View.VISIBLE);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    FragmentStopWatchResult fragmentStopWatchResult = new FragmentStopWatchResult();
    Bundle bundle = new Bundle();
    bundle.putBoolean("result", gameResult);
    fragmentStopWatchResult.setArguments(bundle);
    fragment = STOPWATCHGAMERESULT;
    this.gameResult = gameResult;

    // Request and response bodies are logged only in debug builds.
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(loggingInterceptor);

    OkHttpClient client = builder.build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(client).addConverterFactory(ScalarsConverterFactory.create()).build();

    API mRetrofitAPI = retrofit.create(API.class);

    Call<String> call;
    if (dailyIndex != null) {
      call = mRetrofitAPI.setGameResult(Token, gameIndex, Time, Time2, dailyIndex);
    } else {
      call = mRetrofitAPI.setGameResult(Token, gameIndex, Time, Time2);
    }

    call.enqueue(new Callback<String>() {
      @Override public void onResponse(Call<String> call, Response<String> response) {
        if (BuildConfig.DEBUG) {
          Toast.makeText(StopitMainActivity.this, response.body(), Toast.LENGTH_LONG).show();
        }
        gameEnd();
      }

      @Override public void onFailure(Call<String> call, Throwable t) {
        Toast.makeText(StopitMainActivity.this, "통신에러가 발생하였습니다. 관리자에게 문의해주세요", Toast.LENGTH_SHORT).show();
        gameEnd();
      }
    });
  }

  /**
   * Daily results are always posted; a normal game's result is posted only on a win. For a lost
   * normal game call stays null, so no request is sent and no fragment is placed here.
   */
  public void stopWatchResultCall(final boolean result, final String Time, final String Time2, final String dailyIndex) {
    gameOn = true;
    findViewById(R.id.fragmentView).setVisibility(View.VISIBLE);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    final FragmentStopWatchResult fragmentStopWatchResult = new FragmentStopWatchResult();
    Bundle bundle = new Bundle();
    bundle.putBoolean("result", result);
    bundle.putString("gameIndex", gameIndex);
    fragmentStopWatchResult.setArguments(bundle);
    fragment = STOPWATCHGAMERESULT;
    this.gameResult = result;

    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(loggingInterceptor);

    OkHttpClient client = builder.build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(client).addConverterFactory(ScalarsConverterFactory.create()).build();

    API mRetrofitAPI = retrofit.create(API.class);

    Call<String> call = null;
    if (dailyIndex != null) {
      //데일리 게임 결과 전송
      call = mRetrofitAPI.setGameResult(Token, gameIndex, Time, Time2, dailyIndex);
    } else if (dailyIndex == null && result) {
      //일반 게임 결과 전송(승리했을 때만)
      call = mRetrofitAPI.setGameResult(Token, gameIndex, Time, Time2);
    }

    if (call != null) {
      call.enqueue(new Callback<String>() {
        @Override public void onResponse(Call<String> call, Response<String> response) {
          // A body containing "clover+" triggers the page's cloverPlus function; a null body is
          // skipped.
          if (response.body() != null && response.body().contains("clover+")) {
            CurrentWebView.loadUrl("javascript:cloverPlus()");
          }
          if (BuildConfig.DEBUG) {
            Toast.makeText(StopitMainActivity.this, response.body(), Toast.LENGTH_LONG).show();
          }
          //서버로 결과 보낸 다음의 콜백
          if (dailyIndex != null) {
            gameEnd();
          } else {
            // A normal game keeps the landscape screen and adds the result fragment once, only if
            // it is not already showing; a daily game ends at once instead.
            if (!(getSupportFragmentManager().findFragmentById(R.id.fragmentView) instanceof FragmentStopWatchResult)) {
              getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragmentView, fragmentStopWatchResult).addToBackStack(null).commit();
            }
          }
        }

        @Override public void onFailure(Call<String> call, Throwable t) {
          Toast.makeText(StopitMainActivity.this, "통신에러가 발생하였습니다. 관리자에게 문의해주세요", Toast.LENGTH_SHORT).show();
          gameEnd();
        }
      });
    }
  }

  /**
   * Clears the lock, flags and markers, detaches the current fragment, then pops the whole back
   * stack, since a null name with POP_BACK_STACK_INCLUSIVE removes every entry. It then hides the
   * overlays, reloads the current page and returns to portrait; each call repeats the reload.
   */
  public void gameEnd() {
    LockBack = false;

    gameOnING = false;
    gameOn = false;
    fragment = "";
    gameIndex = "";

    if (CurrentFragment != null) {
      getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).detach(CurrentFragment).commit();
      CurrentFragment = null;
    }
    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

    findViewById(R.id.blank).setVisibility(View.GONE);
    findViewById(R.id.fragmentView).setVisibility(View.GONE);
    CurrentWebView.reload();
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  /**
   * Ends the game at once, then posts the join result with stage index "0" and no second time; a
   * response runs gameEnd again and so reloads once more, and a failure is ignored. On success the
   * register path is kept in StockURL.
   */
  public void joinResult(final boolean result, String Time, String Token) {
    gameEnd();

    if (result) {
      Toast.makeText(this, "게임에 성공하셨습니다", Toast.LENGTH_SHORT).show();
      StockURL = "/bbs/register.php";
    } else {
      Toast.makeText(this, "게임에 실패하셨습니다. 다시 한 번 재시도해주세요", Toast.LENGTH_SHORT).show();
    }

    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(loggingInterceptor);

    OkHttpClient client = builder.build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(client).addConverterFactory(ScalarsConverterFactory.create()).build();

    API mRetrofitAPI = retrofit.create(API.class);

    Call<String> call = mRetrofitAPI.setGameResult(Token, "0", Time, null);
    call.enqueue(new Callback<String>() {
      @Override public void onResponse(Call<String> call, Response<String> response) {
        if (BuildConfig.DEBUG) {
          Toast.makeText(StopitMainActivity.this, response.body(), Toast.LENGTH_LONG).show();
        }
        gameEnd();
      }

      @Override public void onFailure(Call<String> call, Throwable t) {

      }
    });
  }

  /**
   * passTime is unboxed when stored, so it must not be null. Sets the lock and join marker, then
   * shows the join screen in landscape.
   */
  public void joinGameCall(String Time, Float passTime, String Token) {
    LockBack = true;
    StartTime = Time;
    this.passTime = passTime;
    gameOn = true;
    fragment = JOINGAMECALL;
    this.Token = Token;

    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      joinGameCall();
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      joinGameCall();
    }
  }

  /**
   * Shows FragmentJoinGame with the same bundle keys as the stopwatch screen; the second-run
   * values carry whatever the fields last held.
   */
  private void joinGameCall() {
    LockBack = true;
    findViewById(R.id.fragmentView).setVisibility(View.VISIBLE);

    Bundle bundle = new Bundle();
    bundle.putString("StartTime", StartTime);
    bundle.putString("StartTime2", StartTime2);
    bundle.putFloat("passTime", passTime);
    bundle.putFloat("passTime2", passTime2);
    bundle.putString("pushedTime", pushedTime);
    bundle.putString("pushedTime2", pushedTime2);
    bundle.putString("Token", Token);
    FragmentJoinGame fragmentJoinGame = new FragmentJoinGame();
    CurrentFragment = fragmentJoinGame;

    fragmentJoinGame.setArguments(bundle);

    getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragmentView, fragmentJoinGame).addToBackStack(null).commit();
  }

  /**
   * The request is built before gameEnd because gameEnd resets gameIndex to "", so the call still
   * carries the current stage. The response is only shown in debug builds and a failure is
   * ignored; one of two alerts is then chosen by result.
   */
  public void dailtResult(boolean result, String Time) {
    gameOn = false;

    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(loggingInterceptor);

    OkHttpClient client = builder.build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(client).addConverterFactory(ScalarsConverterFactory.create()).build();

    API mRetrofitAPI = retrofit.create(API.class);

    Call<String> call = mRetrofitAPI.setGameResult(Token, gameIndex, Time, null);
    gameEnd();
    call.enqueue(new Callback<String>() {
      @Override public void onResponse(Call<String> call, Response<String> response) {
        if (BuildConfig.DEBUG) {
          Toast.makeText(StopitMainActivity.this, response.body(), Toast.LENGTH_LONG).show();
        }
      }

      @Override public void onFailure(Call<String> call, Throwable t) {

      }
    });
    if (!result) {
      CommonUtils.alert(this, "스탑잇", "게임에 성공하셨습니다");
    } else {
      CommonUtils.alert(this, "스탑잇", "게임에 실패하셨습니다");
    }
  }

  /**
   * passTime is unboxed, so it must not be null, and serverTime is not stored. Sets the lock,
   * index, Token and daily marker before showing the daily screen.
   */
  public void stopWatchDailyCall(String gameIndex, String Time, Float passTime, String serverTime, String Token) {
    LockBack = true;
    this.gameIndex = gameIndex;
    this.Token = Token;
    StartTime = Time;
    this.passTime = passTime;
    gameOn = true;
    fragment = DAILYGAMECALL;

    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      stopWatchDailyCall();
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      stopWatchDailyCall();
    }
  }

  /**
   * Builds the same bundle as the other game screens and places FragmentDaily, recording it as
   * CurrentFragment for gameEnd.
   */
  public void stopWatchDailyCall() {
    LockBack = true;
    findViewById(R.id.fragmentView).setVisibility(View.VISIBLE);

    Bundle bundle = new Bundle();
    bundle.putString("StartTime", StartTime);
    bundle.putString("StartTime2", StartTime2);
    bundle.putFloat("passTime", passTime);
    bundle.putFloat("passTime2", passTime2);
    bundle.putString("pushedTime", pushedTime);
    bundle.putString("pushedTime2", pushedTime2);
    bundle.putString("Token", Token);

    FragmentDaily fragmentDaily = new FragmentDaily();
    fragmentDaily.setArguments(bundle);
    getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragmentView, fragmentDaily).addToBackStack(null).commit();
    CurrentFragment = fragmentDaily;
  }

  /**
   * Skipped once landscape has been requested, so the loading overlay never covers a game screen;
   * the animation view's background must be an AnimationDrawable for the cast to work.
   */
  public void callLoading() {
    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      return;
    }

    ImageView mLoadingAni = findViewById(R.id.animationWidget).findViewById(R.id.animation);

    findViewById(R.id.animationWidget).setVisibility(View.VISIBLE);
    ((AnimationDrawable) mLoadingAni.getBackground()).start();
  }

  // 웹뷰 로딩 다이얼로그 종료
  public void callLoadingStop() {
    // Runs whatever the orientation, so it also hides an overlay shown before a game started.
    ImageView mLoadingAni = findViewById(R.id.animationWidget).findViewById(R.id.animation);
    findViewById(R.id.animationWidget).setVisibility(View.GONE);
    ((AnimationDrawable) mLoadingAni.getBackground()).stop();

  }

  /**
   * Returns the top WebView, which changes as child windows open and close.
   */
  public WebView getCurrentWebView() {
    return CurrentWebView;
  }

  /**
   * Assigned in onCreate; ViewAD passes it to every interstitial request.
   */
  AdColonyInterstitialListener listener;

  /**
   * Reloads the current page, then asks AdColony for an interstitial in ZONE_ID, which the
   * listener shows once the request fills.
   */
  public void ViewAD() {
    CurrentWebView.reload();
    AdColony.requestInterstitial(ZONE_ID, listener);
  }
}
