package com.mirorix.bird.baiduyun;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The start: Robolectric stands in for Android and starts Pay with -Durl as its "url" extra. */
@RunWith(RobolectricTestRunner.class)
public class PayLaunch {
    @Test
    public void launch() {
        // Without -Durl the property is null, and Pay receives a null "url" extra.
        Intent intent = new Intent().putExtra("url", System.getProperty("url"));
        Pay pay = Robolectric.buildActivity(Pay.class, intent).setup().get();
        WebView webView = pay.findViewById(R.id.wv);
        // Prints the URL Pay actually handed to its WebView.
        System.out.println("Pay loads " + Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
