/*
 * Opens a web page in a full-screen WebView, taking the address from the intent extra named
 * "title". onCreate shows the loading dialog, enables JavaScript, zoom controls, wide viewport and
 * DOM storage, and loads the address. UrlWebViewClient keeps followed links inside the same
 * WebView and dismisses the dialog when a page finishes loading.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.core.common.dialogs.LoadingDialog;

import tr.brirovex.farmasigoldmanager.R;

public class LoadUrl extends AppCompatActivity {

    public Activity activity;
    public LoadingDialog progressDialog;

    public LinearLayout backLayout;

    public WebView webView;

    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_url);
        activity = this;

        Intent intent = getIntent();
        // The address travels under the "title" key, so callers must put the URL there.
        url = intent.getStringExtra("title");

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadUrl.this.finish();
            }
        });
        activity = this;
        progressDialog = new LoadingDialog(activity, true);
        progressDialog.show();

        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new UrlWebViewClient());

        // Overview mode together with a wide viewport starts pages zoomed out to fit the screen
        // width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);

        webView.loadUrl(url);
    }

    public class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Each followed link is loaded in this WebView. Returning true stops the system from
            // handing the link to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            // The dialog is dismissed at once and again 1500 ms later through a Handler on the
            // current thread's looper.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 1500);

            progressDialog.dismiss();
        }
    }

}
