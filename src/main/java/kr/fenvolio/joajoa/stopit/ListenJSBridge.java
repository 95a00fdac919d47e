/*
 * Exposes methods to JavaScript running in a StopitMainActivity WebView and forwards each call to
 * the activity or to a dialog. WebView calls @JavascriptInterface methods on its own background
 * thread, so every method posts its work to the main looper before touching the activity. Timing
 * strings are parsed to Float first, on the calling thread, so a value that does not parse throws
 * there and nothing is posted.
 */
package kr.fenvolio.joajoa.stopit;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import kr.fenvolio.joajoa.stopit.dialog.DialogClover;

public class ListenJSBridge {
    /**
     * Activity that receives every forwarded call; it is set in the constructor.
     */
    StopitMainActivity context;

    public ListenJSBridge(StopitMainActivity context) {
        this.context = context;
    }

    @JavascriptInterface
    public void StartGame(String gameIndex, String time, String passTime, String pushedTime, String token) {
        // For example, "2.5" becomes 2.5f; the other strings pass through unchanged.
        final Float passTime1 = Float.parseFloat(passTime);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.stopWatchGameCall(gameIndex, time, passTime1, pushedTime, token);
            }
        });
    }

    @JavascriptInterface
    public void StartDailyGame(String gameIndex, String time, String passTime, String pushedTime, String token) {
        final Float passTime1 = Float.parseFloat(passTime);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.stopWatchDailyCall(gameIndex, time, passTime1, pushedTime, token);
            }
        });
    }

    @JavascriptInterface
    public void StartGame(String gameIndex, String time, String passTime, String secondTime, String secondPassTime, String pushedTime, String secondPushedTime, String token) {
        Log.d("WTF", "startGame GameIndex:" + gameIndex);
        final Float passTime1 = Float.parseFloat(passTime);
        final Float passTime2 = Float.parseFloat(secondPassTime);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.stopWatchGameCall(gameIndex, time, passTime1, secondTime, passTime2, pushedTime, secondPushedTime, token);
            }
        });
    }

    @JavascriptInterface
    public void JoinGame(String time, String passTime, String token) {
        final Float passTime1 = Float.parseFloat(passTime);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.joinGameCall(time, passTime1, token);
            }
        });

    }

    @JavascriptInterface
    public void Loading() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.callLoading();
            }
        });

    }

    @JavascriptInterface
    public void LoadingStop() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.callLoadingStop();
            }
        });
    }

    @JavascriptInterface
    public void ForceGameStop() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.gameEnd();
            }
        });
    }

    @JavascriptInterface
    public void cloverShow() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The anonymous subclass overrides both buttons and calls each base handler after
                // its own step.
                DialogClover dialogClover = new DialogClover(context) {
                    @Override
                    public void onClickKakao() {
                        Toast.makeText(context, "현재 준비중입니다", Toast.LENGTH_SHORT).show();
                        super.onClickKakao();
                    }

                    @Override
                    public void onClickAD() {
                        // The order is fixed: the ad is requested first, then cloverHit() runs in
                        // the current WebView page, then the base handler runs.
                        context.ViewAD();

                        context.getCurrentWebView().loadUrl("javascript:cloverHit()");

                        super.onClickAD();
                    }
                };
                dialogClover.show();
            }
        });
    }

    @JavascriptInterface
    public void showTutorial(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Opens the tutorial slides on top of the game activity; SlideActivity closes
                // itself with finish() when its next button is pressed.
                context.startActivity(new Intent(context, SlideActivity.class));
            }
        });
    }
}
