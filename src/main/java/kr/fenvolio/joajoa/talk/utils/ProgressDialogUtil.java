/*
 * Shows and hides a plain spinner dialog. The three shorter show overloads all call the
 * four-argument one. Given a null Dialog, it builds a cancelable Dialog with no title that holds a
 * centered ProgressBar, and shows it; given an existing Dialog, it only shows it if it is hidden.
 * Callers keep the returned Dialog and later pass it to dismiss, which skips null and hidden
 * dialogs.
 */
package kr.fenvolio.joajoa.talk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ProgressDialogUtil {

    public static Dialog show(Context c, Dialog d) {
        return show(c, d, null, null);
    }

    public static Dialog show(Context c, Dialog d, OnDismissListener od) {
        return show(c, d, od, null);
    }

    public static Dialog show(Context c, Dialog d, OnCancelListener oc) {
        return show(c, d, null, oc);
    }

    public static Dialog show(Context c, Dialog d, OnDismissListener od, OnCancelListener oc) {
        try {
            // The dismiss and cancel listeners are attached only to a newly built dialog; for an
            // existing d they are ignored.
            if (d == null) {
                d = new Dialog(c);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LinearLayout l = new LinearLayout(c);
                ProgressBar p = new ProgressBar(c);
                l.setOrientation(LinearLayout.VERTICAL);
                l.setGravity(Gravity.CENTER);
                l.setBackgroundColor(Color.TRANSPARENT);
                l.addView(p, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                d.addContentView(l, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                d.setCancelable(true);
                if (oc != null) {
                    d.setOnCancelListener(oc);
                }
                if (od != null) {
                    d.setOnDismissListener(od);
                }
                d.show();
            } else {
                if (!d.isShowing()) {
                    d.show();
                }
            }
        } catch (Exception e) {
            // Errors are only printed, and d is still returned, possibly built but not shown.
            e.printStackTrace();
        }

        return d;
    }

    public static void dismiss(Dialog d) {
        try {
            if (d != null && d.isShowing()) {
                d.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
