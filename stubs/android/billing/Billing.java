/*
 * Stand-in for the app store's billing service, which cannot be had here. Every purchase answers
 * unpaid. Only a test's own call to setPaidForTest makes purchases succeed, each with a fresh
 * purchase token.
 */
package billing;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Billing {

    private static boolean paid = false;

    /** For tests only: the app never calls this. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static void purchase(final String productId, final PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onPurchased(productId, UUID.randomUUID().toString());
                } else {
                    listener.onNotPaid(productId);
                }
            }
        });
    }

    public interface PurchaseListener {
        void onPurchased(String productId, String purchaseToken);

        void onNotPaid(String productId);
    }
}
