/*
 * Shows a single embedded page: on creation it inflates the activity_test layout and loads the
 * fixed iframe markup held in html into that layout's WebView.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import tr.brirovex.farmasigoldmanager.R;

public class Test extends AppCompatActivity {
    public String html = "<iframe src='https://www.youtube.com/embed/94zICkZLQpY' width='100%' height='100%' style='border: none;'></iframe>";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        WebView webView = (WebView) findViewById(R.id.web);
        // The markup is passed as an inline UTF-8 HTML string rather than fetched from a URL.
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
