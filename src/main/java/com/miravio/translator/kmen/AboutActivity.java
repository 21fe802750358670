/*
 * Shows the about-us screen. The screen has a toolbar with an up arrow and a fixed heading, and a
 * WebView filled with HTML read from the bundled data/aboutus.txt file. onCreate sets up the
 * toolbar and then calls loadHtml, and any menu selection closes the screen.
 */
package com.miravio.translator.kmen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.helper.Helper;
import com.miravio.translator.kmen.view.RSTextView;

public class AboutActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    private void loadHtml()
    {
        WebView webView = (WebView) this.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        String text = Helper.ReadFromfile("data/aboutus.txt", this);
        Log.d("AboutActivity", "Data to display is " + text);
        // Renders the file text as UTF-8 HTML; JavaScript was enabled above so scripts in the page
        // can run.
        webView.loadDataWithBaseURL("",text, "text/html", "UTF-8","");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Clears the default activity title so only the toolbar's own title view shows the
        // heading.
        setTitle("");
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RSTextView title = (RSTextView)toolbar.findViewById(R.id.txt_title);

        title.setText(getString(R.string.about_us_title));

        loadHtml();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item, including the up arrow, acts as Back and is reported as handled.
        this.onBackPressed();
        return true;
    }
}
