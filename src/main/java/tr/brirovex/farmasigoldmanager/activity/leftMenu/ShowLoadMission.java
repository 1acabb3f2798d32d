/*
 * Shows an HTML page passed in the launching intent inside a WebView, under a title bar whose back
 * area closes the activity. onCreate wires the views, reads the "title" and "url" extras, sets up
 * the WebView for JavaScript and media, and then loads the markup with an empty base URL.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.core.common.dialogs.LoadingDialog;

import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class ShowLoadMission extends AppCompatActivity {

public LinearLayout backLayout;
public String url;
public WebView webView;
public Activity activity;
public MyTextView titleView;
public String title;


@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_load_mission);
    activity = this;



    LoadingDialog loading=new LoadingDialog(activity,true);



        backLayout=findViewById(R.id.layBack);
        webView=findViewById(R.id.web);

        titleView=findViewById(R.id.tvTitle);

        // Tapping the back area only finishes this activity, which returns to whichever screen
        // started it.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });


        // Both extras are null if the caller did not put them in the intent, and a null title
        // leaves the title view empty.
        title=getIntent().getStringExtra("title");
        url=getIntent().getStringExtra("url");

        titleView.setText(title);



        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Lets audio or video in the page start playing without a tap from the user.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        WebChromeClient client = new WebChromeClient();
        webView.setWebChromeClient(client);


        // Black fills the view wherever the page itself draws no background.
        webView.setBackgroundColor(Color.BLACK);


        // The "url" extra holds the HTML content itself
        webView.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");






    }
}
