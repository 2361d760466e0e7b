/*
 * Checks the Pay activity under Robolectric by starting it with a url extra, then calling its
 * WebView client's callbacks directly to simulate page loads and link clicks. open() must run
 * before any check, because it rebuilds the activity and refreshes the four shared fields that
 * every test reads. Closing is judged by the activity finishing and its WebView being destroyed.
 */
package com.mirorix.bird.baiduyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String PAGE = "https://shop.example/pay?order=7";

    private Pay pay;
    private WebView webView;
    private ShadowWebView shadow;
    private WebViewClient client;

    private void open() {
        pay = Robolectric.buildActivity(Pay.class, new Intent().putExtra("url", PAGE)).setup().get();
        webView = pay.findViewById(R.id.wv);
        shadow = Shadows.shadowOf(webView);
        client = shadow.getWebViewClient();
    }

    /**
     * Both must equal closed, so finishing without destroying the WebView fails, and so does the
     * reverse.
     */
    private void assertClosed(boolean closed) {
        assertEquals(closed, pay.isFinishing());
        assertEquals(closed, shadow.wasDestroyCalled());
    }

    @Test
    public void loadsTheGivenPage() {
        open();
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getAllowFileAccess());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
    }

    @Test
    public void showsLoadingWhileAPageLoads() {
        open();
        client.onPageStarted(webView, PAGE, null);
        // The spinner is taken as the latest dialog Robolectric recorded.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertEquals("Loading...", Shadows.shadowOf(pay.mSpinner).getMessage());
        client.onPageFinished(webView, PAGE);
        assertFalse(spinner.isShowing());
        assertClosed(false);
    }

    @Test
    public void closesAtTheEndOfThePayment() {
        // Each end URL gets a fresh activity, because a finished one can't be checked again.
        for (String end : new String[] {"https://shop.example/api/pay/reurl?state=ok",
                "https://shop.example/api/pay/reurl", "file:///android_asset/done.html"}) {
            open();
            client.onPageFinished(webView, end);
            assertClosed(true);
        }
        open();
        // A non-ending path and a null URL must both leave the page open.
        client.onPageFinished(webView, "https://shop.example/api/pay/confirm");
        client.onPageFinished(webView, null);
        assertClosed(false);
    }

    @Test
    public void closesOnALinkToThePaymentHost() {
        open();
        // False lets the WebView load the shop link itself, while a link to the payment host
        // returns true and closes the activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://shop.example/next"));
        assertClosed(false);
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://xn.payhost.example/pay"));
        assertClosed(true);
    }

    @Test
    public void backButtonCloses() {
        open();
        pay.findViewById(R.id.a).performClick();
        assertClosed(true);
        open();
        // Starting a load first shows the spinner, so the back click must dismiss it too.
        client.onPageStarted(webView, PAGE, null);
        Dialog spinner = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.a).performClick();
        assertClosed(true);
        assertFalse(spinner.isShowing());
    }
}
