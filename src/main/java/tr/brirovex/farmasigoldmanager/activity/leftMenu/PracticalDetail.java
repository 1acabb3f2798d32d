/*
 * Shows a title and an HTML body taken from the "title" and "detail" intent extras, rendering the
 * body in a WebView with a style block that sets white text on a black page.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tr.brirovex.farmasigoldmanager.R;

public class PracticalDetail extends AppCompatActivity {
    public LinearLayout backButton;
    public WebView webView;
    public TextView titleView;

    public String title,detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practical_detail);

        //--- Definitions ---//
        backButton=(LinearLayout) findViewById(R.id.layBack);

        //--- Definitions ---//HTML
        webView=(WebView)findViewById(R.id.myWeb);
        titleView=(TextView)findViewById(R.id.tvTitle);

        title = getIntent().getStringExtra("title");
        detail = getIntent().getStringExtra("detail");

        titleView.setText(title);

        String htmlString = detail;
        String htmlStyle = "<html><head><style type=\"text/css\">body{color: #fff; background-color: #000;}</style></head><body>";
        // For detail "<p>Hi</p>" the page becomes the style header, then <p>Hi</p>, then
        // </body></html>; a null detail is concatenated as the text "null".
        htmlString = htmlStyle+htmlString+"</body></html>";

        // The WebView itself is transparent, so only the page's own style paints the background.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadDataWithBaseURL("",htmlString,"text/html","UTF-8","");

        //--- Definitions ---//HTML END

        //--- Back ---//
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PracticalDetail.this.finish();
            }
        });
    }
}
