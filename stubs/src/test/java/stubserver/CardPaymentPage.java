// Stand-in for the card-payment page (a billing service, not rebuilt): the page that the app's payment screen
// posts the order to answers through the screen's JavaScript "Payment" bridge. It answers unpaid; only a test's
// own call to pay() answers paid, and tells the stub server the order is paid.
package stubserver;

import android.webkit.WebView;

import org.robolectric.Shadows;

public final class CardPaymentPage {
    private CardPaymentPage() {
    }

    private static void call(WebView page, String method, String value) throws ReflectiveOperationException {
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("Payment");
        bridge.getClass().getMethod(method, String.class).invoke(bridge, value);
    }

    /** The page's answer: the payment was not made. */
    public static void answer(WebView page) throws ReflectiveOperationException {
        call(page, "onFailure", "Transaction Cancelled");
    }

    /** A test's own call: the order is paid. */
    public static void pay(WebView page, String orderId) throws ReflectiveOperationException {
        StubServer.get().earnings.orderPaid(orderId);
        call(page, "onSuccess", "Success");
    }
}
