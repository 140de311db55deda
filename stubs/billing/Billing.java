package billing;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service, which can't be had here. It answers unpaid: a
 * purchase goes through only after a test's own call to setPaidForTest(true).
 */
public class Billing {

	public interface PurchaseListener {
		void onPurchased(String productId);
	}

	private static boolean paid;

	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	/**
	 * Tells the listener of a paid purchase; an unpaid one tells nothing.
	 */
	public static void purchase(Activity activity, String productId, PurchaseListener listener) {
		if (paid) {
			listener.onPurchased(productId);
		}
	}
}
