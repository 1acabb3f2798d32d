/*
 * Checks the screens that show web content. InfoActivity loads the agreement HTML from the backend
 * into its WebView, and shows the connection-error dialog when the server URL can't be reached.
 * LoadUrl opens the URL passed in its "title" extra, and the Test activity loads its own html
 * field.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.brirovex.farmasigoldmanager.Backend.dialogText;
import static tr.brirovex.farmasigoldmanager.activity.leftMenu.Screens.*;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void contractIsShownInItsWebView() {
        InfoActivity a = open(InfoActivity.class, "User Agreement");
        Backend.await(() -> shadowOf(a.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("Points have no cash value."));
        assertEquals("User Agreement", a.titleView.getText().toString());
    }

    @Test
    public void contractFailureShowsConnectionError() {
        Backend.logIn("1");
        String server = System.getProperty("server.url");
        // Nothing listens on port 1 of the loopback address, so the request fails. The previous
        // server.url is restored in finally for later tests.
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            InfoActivity a = Robolectric.buildActivity(InfoActivity.class, new Intent()).setup().get();
            String error = a.getString(R.string.s_unexpected_connection_error_has_occured);
            Backend.await(() -> dialogText().contains(error));
        } finally {
            System.setProperty("server.url", server);
        }
    }

    @Test
    public void loadUrlOpensTheUrlOfItsTitleExtra() {
        // LoadUrl treats its "title" extra as the URL to load, which is why open() is given a URL
        // here.
        LoadUrl a = open(LoadUrl.class, "https://www.example.com/site.html");
        assertEquals("https://www.example.com/site.html", shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void testActivityOpensItsPage() {
        tr.brirovex.farmasigoldmanager.activity.Test a = Robolectric.buildActivity(tr.brirovex.farmasigoldmanager.activity.Test.class).setup().get();
        WebView web = a.findViewById(R.id.web);
        // The loaded data must equal the html field exactly, not merely contain it.
        assertEquals(a.html, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
