/*
 * Shows a web page, whose address comes from the "url" intent extra, in a WebView and closes the
 * activity once the flow reaches certain URLs or the button is tapped. Each page start shows
 * managed dialog 1 and each page finish dismisses it. mSpinner is shared between the WebView
 * client and the button listener; onCreateDialog is where it gets set. Every path that closes the
 * activity stops and destroys the WebView before calling finish.
 */
package com.mirorix.bird.baiduyun;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class Pay extends Activity {
	
    String url = "";
    private ImageButton button;
    private WebView webView;
    public ProgressDialog mSpinner;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        
        url = getIntent().getStringExtra("url");
        
        webView = this.findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Cached copies are used even when expired; the network is used only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                
        webView.loadUrl(url);
        
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String urlnow, Bitmap favicon) {
                super.onPageStarted(view, urlnow, favicon);
                // The first call builds the dialog through onCreateDialog; later calls reuse the
                // same instance.
                Pay.this.showDialog(1);
            }
            @Override
            public void onPageFinished(WebView view, String urlnow) {
                super.onPageFinished(view, urlnow);
                // dismissDialog throws for an id that was never shown, so this waits until
                // onCreateDialog has set mSpinner.
                if (mSpinner != null) {
                    dismissDialog(1);
                }
                // Close the page once the payment return URL or a local asset is reached
                if (null != urlnow) {
                    // split with limit -1 keeps the trailing empty part, so a URL ending exactly
                    // in "api/pay/reurl" closes the page too.
                    String[] s = urlnow.split("api/pay/reurl", -1);
                    if(null != s && s.length >= 2) {
                        webView.stopLoading();
                        webView.destroy();
                        Pay.this.finish();
                    }
                    // Without the -1 limit, trailing empty parts are dropped, so a URL ending
                    // exactly in "android_asset" yields one part and does not close the page.
                    s = urlnow.split("android_asset");
                    if(null != s && s.length >= 2) {
                        webView.stopLoading();
                        webView.destroy();
                        Pay.this.finish();
                    }
                }  
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlnow) {
                if(urlnow != null) {
                    String xnurl = "xn.payhost.example";
                    // split takes a regular expression, so each dot here matches any character. A
                    // URL that ends with this host yields one part and does not match.
                    String[] s = urlnow.split(xnurl);
                    if(null != s && s.length >= 2) {
                        webView.stopLoading();
                        webView.destroy();
                        Pay.this.finish();
                        // Returning true cancels the navigation; returning false at the end lets
                        // the WebView load the URL itself.
                        return true;
                    }
                }
                return false;
            }
        });
        button = findViewById(R.id.a);
        button.setOnClickListener(new ButtonClickListener());
    }
    
    private final class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dialog 1 exists only once a page has started loading.
            if (mSpinner != null) {
                dismissDialog(1);
            }
            // Cleared before the view is destroyed so a late onPageFinished from it skips its
            // own dismissDialog call.
            mSpinner = null;
            webView.stopLoading();
            webView.destroy();
            Pay.this.finish();
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id){
        case 1:
            // Assigning the field here is what lets the dismiss guards know dialog 1 exists.
            mSpinner = new ProgressDialog(this);
            mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mSpinner.setMessage("Loading...");
            dialog = mSpinner;
            break;
        default:
            // Any other id produces no dialog.
            dialog = null;
            break;
        }
        return dialog;
    }
}
