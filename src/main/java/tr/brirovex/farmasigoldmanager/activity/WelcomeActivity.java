/*
 * Runs an intro slideshow before login. It reads a list of IntroItem objects from the launching
 * intent's "results" extra, shows each item's HTML content as one page of an AutoScrollViewPager
 * tied to a circle indicator, and shows the skip text only while the last page is selected.
 * Tapping skip marks the first run as done in preferences and starts LoginActivity with request
 * code 1. onActivityResult then hands an "OK" result back to this activity's own caller, or closes
 * the intro when login was cancelled. The adapter and the page listener both read the shared
 * results list.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.viewpagerindicator.CirclePageIndicator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.model.IntroItem;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.AutoScrollViewPager;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class WelcomeActivity extends AppCompatActivity {
    public MyTextView skipText;
    public Activity activity;
    public ArrayList<IntroItem> results;
    public CirclePageIndicator indicator;
    public AutoScrollViewPager pager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        // The launching intent must supply this list: getCount and onPageSelected call
        // results.size() with no null check.
        results = (ArrayList<IntroItem>) getIntent().getSerializableExtra("results");
        setContentView(R.layout.activity_welcome);
        skipText=(MyTextView)findViewById(R.id.tv_skip);
        skipText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // FIRST_TIME is set to false in the "PREF" file; apply writes it asynchronously,
                // so the intro is recorded as seen before login even starts.
                SharedPreferences.Editor editor = APP.appContext.getSharedPreferences("PREF", MODE_PRIVATE).edit();
                editor.putBoolean("FIRST_TIME", false);
                editor.apply();
                // Request code 1 is the only case that onActivityResult handles.
                startActivityForResult(new Intent(activity, LoginActivity.class),1);
            }
        });
        pager=(AutoScrollViewPager)findViewById(R.id.jazzy_pager);
        final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // With four items only position 3 shows the skip text, and positions 0 to 2 hide
                // it.
                if (position == results.size()-1)
                    skipText.setVisibility(View.VISIBLE);
                else
                    skipText.setVisibility(View.GONE);
            }
        };
        // register the listener directly on the pager's listener list
        // The pager calls onPageSelected on a page change, and that drives the skip text's visibility.
        pager.addOnPageChangeListener(pageChangeListener);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        WelcomePagerAdapter adapter=new WelcomePagerAdapter();
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }
    /**
     * super.onActivityResult is not called, so the lint check for the missing super call is
     * suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case (1) : {
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK reply needs a data intent with a "result" extra; any value other
                    // than "OK" leaves the intro open.
                    String result=data.getStringExtra("result");
                    if (result.contentEquals("OK")){
                        Intent i = new Intent();
                        i.putExtra("result","OK");
                        setResult(RESULT_OK,i);
                        finish();
                    }
                }
                // A cancelled login also closes the intro, with no result set for its caller.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
            }
            break;
        }
    }
    /**
     * Builds one page per IntroItem; the inflated page view is itself the key object, so
     * isViewFromObject compares identity.
     */
    public class WelcomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return results.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and attached by hand below, so the container owns the page
            // until destroyItem removes it.
            View page = inflater.inflate(R.layout.item_welcome, null);
            WebView v=((WebView)page.findViewById(R.id.web));
            v.setBackgroundColor(Color.TRANSPARENT);
            v.getSettings().setBuiltInZoomControls(false);
            v.getSettings().setSupportZoom(false);
            // Each page renders its item's content field as inline UTF-8 HTML on a transparent
            // background with zoom turned off.
            v.loadDataWithBaseURL("", results.get(position).content, "text/html", "UTF-8", "");
            container.addView(page);
            return page;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast expects the root view of item_welcome to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }
}
