/*
 * Drives MainActivity under Robolectric against the local HTTP server that TestSupport starts on
 * the settings' port. The tests cover the language bar, line-by-line translation, the source box's
 * clear area and focus border, speech in and out, hiding the banner for the keyboard, when
 * interstitials show, the store menu items and the about screen. setUp builds a fresh, fully
 * started activity for each test and keeps its main views in fields. tearDown stops the server so
 * the next test can bind the port again. Translations arrive asynchronously, so tests that
 * translate poll the main looper through idleUntil instead of asserting right after the click.
 */
package com.miravio.translator.kmen;

import static com.miravio.translator.kmen.TestSupport.context;
import static com.miravio.translator.kmen.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.view.CleanableEditText;
import com.miravio.translator.kmen.view.LanguageBarView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private LanguageBarView bar;
    private CleanableEditText source;
    private TextView target;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are measured and laid out before any test reads sizes or clicks.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        bar = main.findViewById(R.id.languageBar);
        source = main.findViewById(R.id.txtSource);
        target = main.findViewById(R.id.txtTarget);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * Children of the language bar as the tests use them: 1 is the first language's label, 2 the
     * switch control and 3 the second language's label.
     */
    private String barText(int child) {
        return ((TextView) bar.getChildAt(child)).getText().toString();
    }

    /**
     * The target is emptied first so idleUntil waits for the new answer and does not stop on text
     * left from an earlier one. The wait fails after ten seconds of polling.
     */
    private void translate(String text) throws Exception {
        target.setText("");
        source.setText(text);
        main.findViewById(R.id.btnTranslate).performClick();
        idleUntil(() -> target.getText().length() > 0);
    }

    /**
     * xhdpi has a density of 2, so getDimension returns pixels that differ from the raw dp value;
     * a font size left unscaled would fail the 0.5 px tolerance.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void translatesEachLineOfTheSource() throws Exception {
        assertEquals("English", barText(1));
        assertEquals(main.getResources().getDimension(R.dimen.first_lan_font_size),
                ((TextView) bar.getChildAt(1)).getTextSize(), 0.5f);
        assertEquals("ខ្មែរ", barText(3));
        // CRLF and LF both split lines, zero-width spaces are dropped, each line ends with a newline.
        translate("hel\u200Blo friend\r\ngood\nnight");
        // Three source lines give three translated lines. This is what the server returns for each
        // line once it has been split and cleaned.
        assertEquals("សួស្តី មិត្ត\nល្អ\nយប់\n", target.getText().toString());
    }

    @Test
    public void switchSwapsThePairAndTheDirection() throws Exception {
        // Clicking the middle child swaps the two languages, so the first one is now Khmer and the
        // source label shows its English title.
        bar.getChildAt(2).performClick();
        assertEquals("km", bar.getFirstLan().getKey());
        assertEquals("ខ្មែរ", barText(1));
        assertEquals("English", barText(3));
        assertEquals("Khmer", ((TextView) main.findViewById(R.id.tvSourceLan)).getText().toString());
        translate("សួស្តី");
        // After the swap the same button translates in the other direction.
        assertEquals("hello\n", target.getText().toString());
    }

    /**
     * Sends a lone ACTION_UP at (x, 5) with no DOWN before it. That is enough to reach the
     * clear-area check in CleanableEditText's touch handling.
     */
    private void touchUp(float x) {
        long now = SystemClock.uptimeMillis();
        source.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void clearAreaEmptiesBothBoxesAndFocusSwapsBorder() {
        Drawable unfocused = main.findViewById(R.id.sourceBackground).getBackground();
        source.requestFocus();
        Drawable focused = main.findViewById(R.id.sourceBackground).getBackground();
        // Compared by identity: focusing the box must install a different background drawable
        // object.
        assertNotSame(unfocused, focused);
        source.setText("hello");
        target.setText("សួស្តី");
        // Index 2 is the right compound drawable, the clear icon, present while the box has focus
        // and text.
        assertNotNull(source.getCompoundDrawables()[2]);

        // x = 1 is at the far left, away from the icon, so the text stays.
        touchUp(1);
        assertEquals("hello", source.getText().toString());
        // One pixel left of the right padding falls on the icon. For example, width 400 and
        // padding 40 give x = 359. Tapping it empties both the source and the target.
        touchUp(source.getWidth() - source.getPaddingRight() - 1);
        assertEquals("", source.getText().toString());
        assertEquals("", target.getText().toString());
        assertNull(source.getCompoundDrawables()[2]);

        source.setText("hello");
        // Moving focus elsewhere hides the icon even though the box has text, and swaps the border
        // back.
        main.findViewById(R.id.hidenText).requestFocus();
        assertNull(source.getCompoundDrawables()[2]);
        assertNotSame(focused, main.findViewById(R.id.sourceBackground).getBackground());
    }

    @Test
    public void speakersFollowTheEngineAndMicrophoneFillsSource() {
        // Only English is reported as available, so after init only the speaker of the English
        // side, the source, may show.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calls the engine's init listener by hand with SUCCESS, which is when the activity
        // decides which speakers to show.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnSourceSpeaker).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnTargetSpeaker).getVisibility());

        source.setText("good morning");
        main.findViewById(R.id.btnSourceSpeaker).performClick();
        assertEquals("good morning", shadowOf(tts).getLastSpokenText());

        main.findViewById(R.id.btnMic).performClick();
        // The microphone starts speech recognition for a result; the result fed back below shows
        // its first match landing in the source box.
        Intent recognize = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        shadowOf(main).receiveResult(recognize, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("thank you"))));
        assertEquals("thank you", source.getText().toString());
    }

    @Test
    public void bannerHidesWhileKeyboardShows() {
        View container = main.findViewById(R.id.container);
        View menu = main.findViewById(R.id.m_table_menu);
        View adView = ((ViewGroup) menu).getChildAt(0);
        // The banner slot leaves the scroll view room between the toolbar and the bottom bar.
        assertTrue(main.findViewById(R.id.scrollview).getHeight() > 0);
        // The banner slot must stay within 50 dp, converted here to pixels with the screen
        // density.
        assertTrue(menu.getHeight() <= 50 * main.getResources().getDisplayMetrics().density);
        int width = container.getWidth();
        int height = container.getHeight();
        // Laying the container out 300 px shorter looks like the keyboard opening; restoring the
        // full height looks like it closing.
        container.layout(0, 0, width, height - 300);
        assertEquals(View.GONE, adView.getVisibility());
        container.layout(0, 0, width, height);
        assertEquals(View.VISIBLE, adView.getVisibility());
    }

    private int interstitialsShown() {
        // InterstitialAd.show logs one line under this tag each time, so the count of log lines is
        // the number of interstitials shown.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void interstitialOnLeavingExceptRightAfterMenuItem() {
        controller.pause();
        // Leaving the screen by pausing shows an interstitial.
        assertEquals(1, interstitialsShown());
        controller.resume();
        shadowOf(main).clickMenuItem(R.id.menu_about_us);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
        // A pause that directly follows a menu item that opened another screen shows none, so the
        // count stays at 1.
        assertEquals(1, interstitialsShown());
        controller.resume().pause();
        // The next plain resume and pause shows one again.
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void storeItemsFallBackToWebAndNeedConnection() {
        shadowOf(main).clickMenuItem(R.id.menu_rate_app);
        // Rate opens the store's market URI for the app's own package.
        assertEquals("market://details?id=com.miravio.translator.aseanpro",
                shadowOf(main).getNextStartedActivity().getDataString());

        // With checkActivities on, starting an intent that nothing resolves throws. Only the web
        // search URL is registered, so "more apps" must fall back to it from the market URI.
        shadowOf(main.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/search?q=pub:" + main.getString(R.string.publisher);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(main).clickMenuItem(R.id.menu_more_apps);
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());

        TestSupport.setOffline();
        shadowOf(main).clickMenuItem(R.id.menu_rate_app);
        // Offline, the rate item starts nothing; the connection check comes before any intent.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTitleAndPageAndUpGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(context().getString(R.string.about_us_title),
                ((TextView) about.findViewById(R.id.txt_title)).getText().toString());
        WebView webView = about.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("ASEAN Pro Translator"));
        // The home (up) item finishes the about screen instead of starting another activity.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
