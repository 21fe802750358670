/*
 * Runs the main translation screen. The user types or dictates text in the language bar's first
 * language and taps Translate. A background task then sends the text line by line to a web
 * translation method and shows the joined result in the target view. Text-to-speech reads either
 * side aloud. onLanguageSwitch shows or hides the speaker and mic buttons from the device's
 * locales and speech data, after the speech engine initializes successfully and again on each
 * switch. A banner ad sits in the menu strip and can hide with the keyboard, and an interstitial
 * is shown on pause unless the pause came from a menu action. Menu items open the store listing,
 * the publisher's apps or AboutActivity.
 */
package com.miravio.translator.kmen;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.asset.TypeFaceProvider;
import com.miravio.translator.kmen.helper.ConnectionDetector;
import com.miravio.translator.kmen.http.WebMethodInvoker;
import com.miravio.translator.kmen.model.Language;
import com.miravio.translator.kmen.view.CleanableEditText;
import com.miravio.translator.kmen.view.LanguageBarView;
import com.miravio.translator.kmen.view.RoundCornerBitmap;
import com.miravio.translator.kmen.view.SoftKeyboardLsnedRelativeLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code for the speech recognizer; onActivityResult matches on it.
     */
    protected static final int RESULT_SPEECH = 1;
    private ImageButton btnMic;
    private ImageButton btnTargetSpeaker;
    private ImageButton btnSourceSpeaker;
    private TextView tvSourceLan;
    private TextView tvTargetLan;
    private Button btnTranslate;
    private LanguageBarView lanBar;
    private CleanableEditText etSource;
    private TextView etTarget;
    private TextToSpeech tts;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by menu actions so the pause they cause skips the interstitial; onPause resets it every
     * time.
     */
    private boolean isMenuItemClicked;

    /**
     * Speech-data queries only work once the engine is ready, so button visibility for the current
     * language pair is computed here.
     */
    private TextToSpeech.OnInitListener ttsListner = new TextToSpeech.OnInitListener() {

        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
				onLanguageSwitch(lanBar.getFirstLan(), lanBar.getSecondLan());
			} else if (status == TextToSpeech.ERROR) {
				toast("TextToSpeech.ERROR");
			}
        }
    };

    /**
     * Returns true unless no available locale matches the key or the engine reports the language
     * unsupported or missing data; any other code, such as a country-level match, counts as
     * supported.
     */
    private boolean IsTexttoSpeechLanSupported(String key) {
        Locale loc = getLocale(key);
        if (loc != null) {
            int code = tts.isLanguageAvailable(loc);
            if (code == TextToSpeech.LANG_NOT_SUPPORTED
                    || code == TextToSpeech.LANG_MISSING_DATA)
                return false;
            else
                return true;
        }
        return false;
    }

    /**
     * Returns the first available locale whose language code equals lan, or null; country is
     * ignored, so any regional variant may be picked.
     */
    private Locale getLocale(String lan) {
        Locale[] locales = Locale.getAvailableLocales();

        for (Locale locale : locales) {
            if (locale.getLanguage().equals(lan))
                return locale;
        }

        return null;
    }

    private void initAdmobBanner() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.m_table_menu);

        // Kept in a field because the keyboard listener and onDestroy use it; it must exist before
        // initKeyboardShowHide runs.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);

        // The banner unit id comes from a string resource, and the ad loads as soon as the view is
        // added.
        adView.setAdUnitId(getString(R.string.admob_banner_unit_id));
        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

    }

    private AdView adView;

    private void initKeyboardShowHide() {
        SoftKeyboardLsnedRelativeLayout rl = (SoftKeyboardLsnedRelativeLayout) findViewById(R.id.container);

        rl.addSoftKeyboardLsner(new SoftKeyboardLsnedRelativeLayout.SoftKeyboardLsner() {

            @Override
            public void onSoftKeyboardShow() {
                // The banner is hidden on keyboard show only when the show_admob_on_keyboard
                // string is exactly "false".
                boolean isShow = getString(R.string.show_admob_on_keyboard).equals("false");
                if (isShow) {
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSoftKeyboardHide() {
                // Only a banner that was hidden is shown again, and it gets a fresh ad request.
                if (adView.getVisibility() == View.GONE) {
                    adView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }
        });
    }

    private void onButtonMicClicked() {
        // Does nothing when the first language has no device locale; onLanguageSwitch hides the
        // mic in that case anyway.
        Locale loc = getLocale(this.lanBar.getFirstLan().getKey());
        if (loc != null) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            // Locale.toString gives the underscore form, for example en_US.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, loc.toString());
            try {
                startActivityForResult(intent, RESULT_SPEECH);
                // The source is cleared only after the recognizer launched, so a failed launch
                // keeps the user's text.
                etSource.setText("");
            } catch (ActivityNotFoundException a) {
                Toast t = Toast
                        .makeText(
                                getApplicationContext(),
                                "Ops! Your device doesn't support Speech to Text",
                                Toast.LENGTH_SHORT);
                t.show();
            }
        }
    }

    private void onButtonSourceSpeakerClicked() {

        try {
            // Any exception while resolving the locale or speaking is logged and the tap is
            // ignored.
            Locale loc = getLocale(this.lanBar.getFirstLan().getKey());
            readSourceText(this.etSource.getText().toString(), loc);
        } catch (Exception ex) {
            Log.e(MainActivity.class.getName(), ex.getMessage(), ex);
        }

    }

    private void onButtonTargetSpeakerClicked() {
        try {
            Locale loc = getLocale(this.lanBar.getSecondLan().getKey());
            readSourceText(this.etTarget.getText().toString(), loc);
        } catch (Exception ex) {
            Log.e(MainActivity.class.getName(), ex.getMessage(), ex);
        }

    }

    private void onButtonTranslateClicked()
    {
        try {
            // Does nothing when offline. The text is read here on the UI thread before the task
            // starts, because the task runs off it.
            if (ConnectionDetector.checkInternetConnection(this)) {
                TranslationTask task = new TranslationTask();
                task.setText(etSource.getText().toString());

                task.execute(this);
            }
        } catch (Exception ex) {
            Log.e(MainActivity.class.getName(), ex.getMessage(), ex);
        }
    }


    private void readSourceText(String text, Locale loc) {
        tts.setLanguage(loc);
        // QUEUE_FLUSH drops anything still being spoken, so a new tap interrupts the previous
        // reading.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the next interstitial; called at startup and after each close so one is ready for
        // the next pause.
        mInterstitialAd.loadAd(adRequest);
    }

    private void showTranslatedText(String text) {
        etTarget.setText(text);

        // Moving focus to a hidden field takes it off the source, which triggers the source's
        // focus-out border change.
        etSource.clearFocus();
        EditText hiddenText = (EditText) findViewById(R.id.hidenText);
        hiddenText.requestFocus();
        ScrollView sv = (ScrollView) findViewById(R.id.scrollview);

        // Scrolls down by the bottom edge of the target label so the result comes into view.
        sv.scrollBy(0, tvTargetLan.getBottom());
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void hideSoftKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus returns null; the resulting exception is
            // caught and printed.
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_SPEECH: {
                // Cancelled recognitions and results without data are ignored.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> text = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // Uses only the first returned candidate.
                    this.etSource.setText(text.get(0));
                }
                break;
            }

        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_main);
        setTitle(getResources().getString(R.string.home_page_title));

        Toolbar toolbar = (Toolbar) this
                .findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The interstitial reloads after each close, so one is normally available when onPause
        // checks isLoaded.
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd
                .setAdUnitId(getString(R.string.admob_interstitial_ad_unit_id));

        this.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        this.requestNewInterstitial();

        // Checks connectivity on a background thread; the next line repeats the check on the UI
        // thread.
        InternetConnectionTask task = new InternetConnectionTask();
        task.execute(this);

        ConnectionDetector.checkInternetConnection(this);
        TypeFaceProvider.loadTypeFaces(this);
        // Assigned before the speech engine is created because the engine's init callback reads
        // the bar.
        this.lanBar = (LanguageBarView) this.findViewById(R.id.languageBar);

        this.tts = new TextToSpeech(this, this.ttsListner);

        this.etSource = (CleanableEditText) this.findViewById(R.id.txtSource);
        this.etTarget = (TextView) this.findViewById(R.id.txtTarget);
        // Clearing the source also clears the target. Focus changes switch the source border
        // between the highlight color and gray.
        this.etSource.setHandler(new CleanableEditText.OnTextClearHandler() {

            @Override
            public void onTextClear() {
                etTarget.setText("");
            }

            @Override
            public void onGetFocusIn() {
                ((LinearLayout) findViewById(R.id.sourceBackground))
                        .setBackground(new RoundCornerBitmap(Color
                                .parseColor("#EEF8FE"), Color
                                .parseColor("#0099FF")));

            }

            @Override
            public void onGetFocusOut() {
                ((LinearLayout) findViewById(R.id.sourceBackground))
                        .setBackground(new RoundCornerBitmap(Color
                                .parseColor("#EEF8FE"), Color.GRAY));

            }
        });

        ((LinearLayout) findViewById(R.id.sourceBackground))
                .setBackground(new RoundCornerBitmap(Color.parseColor("#EEF8FE"), Color.GRAY));

        ((LinearLayout) findViewById(R.id.targetBackground))
                .setBackground(new RoundCornerBitmap(Color.parseColor("#EEF8FE"), Color.GRAY));

        this.btnSourceSpeaker = (ImageButton) findViewById(R.id.btnSourceSpeaker);
        this.btnTargetSpeaker = (ImageButton) findViewById(R.id.btnTargetSpeaker);
        this.btnMic = (ImageButton) findViewById(R.id.btnMic);
        this.btnTranslate = (Button) findViewById(R.id.btnTranslate);
        this.tvSourceLan = (TextView) findViewById(R.id.tvSourceLan);
        this.tvTargetLan = (TextView) findViewById(R.id.tvTargetLan);

        // The bar passes its two languages to onLanguageSwitch after each switch.
        this.lanBar.setListner(new LanguageBarView.OnLanguageSwitchListner() {

            @Override
            public void onSwitched(Language oldFirst, Language oldSecond) {
                onLanguageSwitch(oldFirst, oldSecond);

            }
        });

        this.btnSourceSpeaker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onButtonSourceSpeakerClicked();

            }
        });

        this.btnTargetSpeaker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onButtonTargetSpeakerClicked();

            }
        });

        this.btnMic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Speech recognition is offered only when a connection is present.
                if (ConnectionDetector.checkInternetConnection(MainActivity.this)) {
                    onButtonMicClicked();
                }

            }
        });

        this.btnTranslate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onButtonTranslateClicked();
            }
        });

        // A StateListDrawable uses the first matching state, so the empty catch-all set is added
        // last; pressed and focused share the darker color.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                new RoundCornerBitmap(Color.parseColor("#063584")));
        states.addState(new int[]{android.R.attr.state_focused},
                new RoundCornerBitmap(Color.parseColor("#063584")));
        states.addState(new int[]{}, new RoundCornerBitmap(Color.parseColor("#0B5BDE")));
        this.btnTranslate.setBackground(states);

        tvSourceLan.setTextColor(Color.parseColor("#696A6B"));
        tvTargetLan.setTextColor(Color.parseColor("#696A6B"));
        etSource.setTextColor(Color.parseColor("#696A6B"));
        etTarget.setTextColor(Color.parseColor("#696A6B"));
        // Banner first, because the keyboard listener set up next uses adView.
        initAdmobBanner();
        initKeyboardShowHide();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech engine and the banner's resources.
        if (tts != null)
            tts.shutdown();
        if (adView != null)
            adView.destroy();
    }

    /**
     * Hides each speaker button whose language has no usable speech voice, and hides the mic when
     * the source language has no device locale, then shows both language titles. For example, if
     * the first language has a locale but its speech data is missing, the mic stays visible while
     * the source speaker is hidden.
     */
    public void onLanguageSwitch(Language first, Language second) {

        if (IsTexttoSpeechLanSupported(first.getKey()) == false) {
            this.btnSourceSpeaker.setVisibility(View.GONE);
        } else {
            this.btnSourceSpeaker.setVisibility(View.VISIBLE);
        }

        if (IsTexttoSpeechLanSupported(second.getKey()) == false) {
            this.btnTargetSpeaker.setVisibility(View.GONE);
        } else {
            this.btnTargetSpeaker.setVisibility(View.VISIBLE);
        }

        if (getLocale(first.getKey()) == null) {
            this.btnMic.setVisibility(View.GONE);
        } else {
            this.btnMic.setVisibility(View.VISIBLE);
        }

        this.tvSourceLan.setText(first.getTitle());
        this.tvTargetLan.setText(second.getTitle());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.menu_rate_app: {
                // The flag is set before the connectivity check, so even an offline tap skips the
                // interstitial on the next pause.
                isMenuItemClicked = true;
                if (ConnectionDetector.checkInternetConnection(this)) {
                    final String appPackageName = getApplicationContext().getPackageName();
                    try {
                        // Tries the store app's market URI first and falls back to the web page
                        // when no activity handles it.
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + appPackageName)));
                    }
                }

                break;
            }

            case R.id.menu_more_apps: {
                isMenuItemClicked = true;
                if (ConnectionDetector.checkInternetConnection(this)) {
                    // The publisher name from resources fills the store search query.
                    String pub = getString(R.string.publisher);

                    try {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=pub:"
                                        + pub)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/search?q=pub:"
                                        + pub)));
                    }
                }

                break;
            }

            case R.id.menu_about_us: {
                isMenuItemClicked = true;
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
            default: {
                break;
            }
        }

        // The superclass result is returned for every item, whether handled here or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The interstitial shows on every pause while loaded, except the one right after a menu
        // action; the flag is cleared either way, so it affects just one pause.
        if (mInterstitialAd.isLoaded() && !isMenuItemClicked) {
            mInterstitialAd.show();
        }
        isMenuItemClicked = false;
    }

    protected void setMenuBackground() {

        // Gives internal menu item views a state-list background, with one color for pressed and
        // focused and another as default; other view names return null so normal inflation handles
        // them.
        LayoutInflater.Factory factory = new LayoutInflater.Factory() {

            @SuppressLint("NewApi")
            @Override
            public View onCreateView(String name, Context context,
                                     AttributeSet attrs) {
                if (name
                        .equalsIgnoreCase("com.android.internal.view.menu.ListMenuItemView")) {
                    final View view;
                    try {
                        // Creates the view here so the code keeps a reference to it for styling.
                        view = getLayoutInflater().createView(name, null, attrs);
                        // The background is set in a posted task, which runs after this inflation
                        // call has returned the view.
                        new Handler().post(new Runnable() {
                            public void run() {
                                StateListDrawable states = new StateListDrawable();
                                states.addState(
                                        new int[]{android.R.attr.state_pressed},
                                        new ColorDrawable(Color
                                                .parseColor("#063584")));
                                states.addState(
                                        new int[]{android.R.attr.state_focused},
                                        new ColorDrawable(Color
                                                .parseColor("#063584")));
                                states.addState(new int[]{},
                                        new ColorDrawable(Color
                                                .parseColor("#0B5BDE")));

                                view.setBackground(states);
                            }
                        });
                    } catch (InflateException e) {
                        // If the view can't be created, returning null lets the inflater fall back
                        // to its own handling.
                        return null;
                    } catch (ClassNotFoundException e) {
                        return null;
                    }
                    return view;
                }
                return null;
            }
        };

        LayoutInflater inflater = getLayoutInflater();
        try {
            // Allow a factory to be set on an inflater that already has one
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            // Any failure here, such as the private field being absent, is swallowed and menus
            // keep their default look.
            field.setBoolean(inflater, false);
            inflater.setFactory(factory);
        } catch (Exception ex) {

        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflates fragment_main without attaching it; the fragment manager adds the returned
            // view.
            View rootView = inflater.inflate(R.layout.fragment_main, container,
                    false);

            return rootView;
        }
    }

    /**
     * Runs the connectivity check off the UI thread and returns true unless the check throws.
     */
    private class InternetConnectionTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... contexts) {
            Boolean result = false;
            try {
                ConnectionDetector.checkInternetConnection(MainActivity.this);
                result = true;
            } catch (Exception ex) {
                Log.e(TranslationTask.class.getName(), ex.getMessage(), ex);
            }

            return result;
        }
    }

    private class TranslationTask extends AsyncTask<Context, Void, Boolean> {
        private String text;

        /**
         * Sends one line with the first and second language keys, then reads
         * data.translations[0].translatedText from the JSON reply; malformed or missing fields
         * throw a JSONException up to doInBackground.
         */
        private String translate(String input) throws Exception {
            String text = WebMethodInvoker.getTranslate(input,
                    MainActivity.this.lanBar.getFirstLan().getKey(),
                    MainActivity.this.lanBar.getSecondLan().getKey());

            Log.d("Translate", "Text is " + text);
            JSONObject obj = new JSONObject(text);
            obj = obj.getJSONObject("data");

            JSONArray arr = obj.getJSONArray("translations");

            return arr.getJSONObject(0).getString("translatedText");
        }

        @Override
        protected Boolean doInBackground(Context... contexts) {
            Boolean result = false;
            try {

                // Strip zero-width spaces and translate line by line
                String txt = text.replace("\u200B", "");
                // Each line gets its own web call and is followed by a newline. For example,
                // "Hi\r\nBye" makes two calls and yields "X\nY\n"; split drops trailing empty
                // lines, so "a\n\n" makes one call.
                String[] lines = txt.split("\\r?\\n");

                final StringBuilder builder = new StringBuilder();
                for (String it : lines) {
                    String line = translate(it);
                    builder.append(line);
                    builder.append("\n");
                }

                // The views are updated through runOnUiThread because doInBackground runs on a
                // worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTranslatedText(builder.toString());
                        hideSoftKeyboard();
                    }
                });

                // A failure on any line abandons the whole translation and only logs the error,
                // leaving the target text unchanged.
                result = true;
            } catch (Exception ex) {
                Log.e(TranslationTask.class.getName(), ex.getMessage(), ex);
                hideSoftKeyboard();
            }

            return result;
        }

        /**
         * Must be called before execute, because doInBackground reads this text.
         */
        public void setText(String string) {
            text = string;
        }
    }
}
