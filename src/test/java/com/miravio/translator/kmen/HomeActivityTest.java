/*
 * Drives HomeActivity_ under Robolectric against a local HTTP server from TestSupport. It covers
 * translating through the service and then from the database, offline behaviour, language
 * switching and spinner rules, speech and speaker buttons, the 90-day cache clearing, and the
 * banner dialog, including answers that arrive late. Each test starts home through startHome,
 * which records the controller so tearDown can destroy every started activity before the server
 * stops. choose and translate act on views the way a user would, and idle and idleUntil let posted
 * work and background tasks finish before the asserts.
 */
package com.miravio.translator.kmen;

import static com.miravio.translator.kmen.TestSupport.context;
import static com.miravio.translator.kmen.TestSupport.idle;
import static com.miravio.translator.kmen.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.adapter.LanguageAdapter;
import com.miravio.translator.kmen.controller.TranslateController;
import com.miravio.translator.kmen.model.BannerModel;
import com.miravio.translator.kmen.model.RSLanguage;
import com.miravio.translator.kmen.share.RSSharePreference;
import com.miravio.translator.kmen.view.RSLanguageInputView;
import com.miravio.translator.kmen.view.RSLanguageSwitchView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Every controller is kept, including repeat starts within one test, so all of them are
     * destroyed.
     */
    private final List<ActivityController<HomeActivity_>> started = new ArrayList<>();
    private HttpServer server;
    private HomeActivity_ home;
    private RSLanguageSwitchView switchView;
    private RSLanguageInputView input;
    private RSLanguageInputView output;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Destroying runs onDestroy, which releases the database helper and shuts down
        // text-to-speech for each home.
        for (ActivityController<HomeActivity_> controller : started) controller.pause().stop().destroy();
        TestSupport.stop(server);
    }

    /** Starts home with the intent the splash starts it with. */
    private void startHome() {
        // Built from the intent HomeActivity_ supplies; setup() then takes it through create,
        // start and resume.
        ActivityController<HomeActivity_> controller =
                Robolectric.buildActivity(HomeActivity_.class, HomeActivity_.intent(context()).get()).setup();
        started.add(controller);
        home = controller.get();
        switchView = home.findViewById(R.id.language_switch_view);
        input = home.findViewById(R.id.input_view);
        output = home.findViewById(R.id.output_view);
        // Lets posted work, such as spinner selection callbacks, run before the test goes on.
        idle(10);
    }

    private void choose(int spinner, int position) {
        ((Spinner) switchView.findViewById(spinner)).setSelection(position);
        // Spinner selection callbacks are delivered later, so idling lets them reach the activity.
        idle(10);
    }

    private RuntimeExceptionDao<RSLanguage, Integer> dao() {
        return home.getHelper().getRSLanguageDao();
    }

    private void translate(String text) {
        input.setText(text);
        home.findViewById(R.id.btn_translate).performClick();
    }

    @Test
    public void translatesThroughServiceThenFromDatabase() throws Exception {
        startHome();
        // Position 0 is English and 2 is Thai, so the service is asked for en to th.
        choose(R.id.spinner_first_lan, 0);
        choose(R.id.spinner_second_lan, 2);
        translate("hello friend");
        // The loading indicator shows right after the click, before the task answers.
        assertEquals(View.VISIBLE, output.findViewById(R.id.progress_bar).getVisibility());
        idleUntil(() -> !output.getText().isEmpty());
        assertEquals("สวัสดี เพื่อน", output.getText());
        assertEquals(View.INVISIBLE, output.findViewById(R.id.progress_bar).getVisibility());
        List<RSLanguage> stored = dao().queryForAll();
        assertEquals(1, stored.size());
        // The pair is stored with the input text as its second side.
        assertEquals("hello friend", stored.get(0).getSecondLan());

        // With the server gone, the same text must be answered from the database, and
        // synchronously, since no idling follows the click.
        TestSupport.stop(server);
        output.setText("");
        translate("hello friend");
        assertEquals("สวัสดี เพื่อน", output.getText());
    }

    @Test
    public void offlineMakesNoRequest() {
        startHome();
        // Set after start, so only the Translate click sees the offline state.
        TestSupport.setOffline();
        translate("hello");
        idle(500);
        assertEquals("", output.getText());
        // The loading indicator stays hidden because the task never starts.
        assertEquals(View.INVISIBLE, output.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(home.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchSwapsLanguagesSpinnersAndTexts() {
        startHome();
        choose(R.id.spinner_second_lan, 2);
        input.setText("hello");
        output.setText("สวัสดี");
        home.findViewById(R.id.img_switch).performClick();
        // Enough time for the swap animation to finish and onAnimateLanguageSwitchFinish to run.
        idle(1000);
        assertEquals("th", switchView.getFirstLang().getKey());
        assertEquals("en", switchView.getSecondLang().getKey());
        assertEquals("สวัสดี", input.getText());
        assertEquals("hello", output.getText());
    }

    @Test
    public void choicesAreDisabledInOtherSpinnerSavedAndRestored() {
        startHome();
        choose(R.id.spinner_first_lan, 2);
        choose(R.id.spinner_second_lan, 3);
        Spinner first = switchView.findViewById(R.id.spinner_first_lan);
        Spinner second = switchView.findViewById(R.id.spinner_second_lan);
        // Thai, chosen in the first spinner, is disabled in the second, and Vietnamese the other
        // way round, while each spinner keeps its own choice enabled.
        assertFalse(((LanguageAdapter) second.getAdapter()).isEnabled(2));
        assertFalse(((LanguageAdapter) first.getAdapter()).isEnabled(3));
        assertTrue(((LanguageAdapter) first.getAdapter()).isEnabled(2));

        // A second home reads back the choices saved by the spinner callbacks.
        startHome();
        assertEquals("th", switchView.getFirstLang().getKey());
        assertEquals("vi", switchView.getSecondLang().getKey());
    }

    @Test
    public void speakersMicrophoneAndDelete() {
        // Only English and Khmer are made available, so choosing Thai later must disable the
        // output speaker.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("km"));
        startHome();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test delivers SUCCESS to the listener, which is the activity.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(input.findViewById(R.id.btn_speaker).isEnabled());
        assertTrue(output.findViewById(R.id.btn_speaker).isEnabled());

        input.setText("hello");
        input.findViewById(R.id.btn_speaker).performClick();
        assertEquals("hello", shadowOf(tts).getLastSpokenText());
        assertEquals("en", shadowOf(tts).getCurrentLanguage().getLanguage());
        output.setText("សួស្តី");
        output.findViewById(R.id.btn_speaker).performClick();
        assertEquals("សួស្តី", shadowOf(tts).getLastSpokenText());
        // The output box speaks in the second language, which is Khmer on a fresh start.
        assertEquals("km", shadowOf(tts).getCurrentLanguage().getLanguage());

        choose(R.id.spinner_second_lan, 2);
        assertFalse(output.findViewById(R.id.btn_speaker).isEnabled());

        input.findViewById(R.id.btn_microphone).performClick();
        // The recognition intent carries the first language, English here.
        Intent recognize = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        assertTrue(recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE).startsWith("en"));
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("good morning", "good mourning")));
        // receiveResult hands the result to onActivityResult with the original request code.
        shadowOf(home).receiveResult(recognize, Activity.RESULT_OK, result);
        assertEquals("good morning", input.getText());

        output.setText("อรุณสวัสดิ์");
        // Delete on the input box is expected to empty both boxes.
        input.findViewById(R.id.btn_delete).performClick();
        assertEquals("", input.getText());
        assertEquals("", output.getText());
    }

    @Test
    public void pairsAreClearedAtStartOnlyAfter90Days() {
        startHome();
        // A fresh start records the clear date as about now.
        long firstDate = RSSharePreference.getClearCacheDate(context());
        assertTrue(firstDate > System.currentTimeMillis() - DAY);

        RSLanguage pair = new RSLanguage();
        pair.setFirstLan("សួស្តី");
        pair.setSecondLan("hello");
        dao().create(pair);
        long young = System.currentTimeMillis() - 89 * DAY;
        // At 89 days old, the pairs and the date are left as they are.
        RSSharePreference.setClearCacheDate(context(), young);
        startHome();
        assertEquals(1, dao().queryForAll().size());
        assertEquals(young, RSSharePreference.getClearCacheDate(context()));

        // At 91 days old, the pair is deleted and the date moves to about now, well past young
        // plus 88 days.
        RSSharePreference.setClearCacheDate(context(), System.currentTimeMillis() - 91 * DAY);
        startHome();
        assertEquals(0, dao().queryForAll().size());
        assertTrue(RSSharePreference.getClearCacheDate(context()) > young + 88 * DAY);
    }

    @Test
    public void bannerIsRefreshedAtStartAndShownAfterTranslation() throws Exception {
        // An old saved banner that the start-up refresh must replace with the server's, named
        // "ASEAN Pro".
        RSSharePreference.setBannerAds(context(), new Gson().fromJson("{\"name\":\"old\"}", BannerModel.class));
        startHome();
        idleUntil(() -> "ASEAN Pro".equals(RSSharePreference.getBannerAds(context()).getBannerName()));

        translate("good night");
        idleUntil(() -> !output.getText().isEmpty());
        // The dialog is checked a little over a second after the translation shows.
        idle(1100);
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("HomeActivity");
        assertTrue(dialog instanceof SplashFragmentDialog);
        View close = dialog.getView().findViewById(R.id.btn_close);
        // The close button appears only later, so the test waits for it.
        idleUntil(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        idle(10);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("HomeActivity"));
    }

    /** Starts home and shows the banner dialog with no banner saved; its request waits for gate. */
    private SplashFragmentDialog showDialogAwaitingBanner(int status, CountDownLatch gate) throws Exception {
        RSSharePreference.setBannerAds(context(), null);
        startHome();
        // Waits for the start-up refresh to save a banner, then clears it again so the dialog's
        // own request is the one answered.
        idleUntil(() -> RSSharePreference.getBannerAds(context()) != null);
        RSSharePreference.setBannerAds(context(), null);
        TestSupport.stop(server);
        // The replacement server answers with this status and banner only after gate is counted
        // down.
        server = TestSupport.serve(status, "{\"name\":\"held\",\"src\":\"http://127.0.0.1:8089/held.png\"}", gate);
        home.showInterstitialAd();
        idle(10);
        return (SplashFragmentDialog) home.getSupportFragmentManager().findFragmentByTag("HomeActivity");
    }

    @Test
    public void bannerAnsweredAfterDialogClosedOrHomeStoppedIsHandled() throws Exception {
        // Back closes the dialog before its banner arrives.
        CountDownLatch gate = new CountDownLatch(1);
        SplashFragmentDialog dialog = showDialogAwaitingBanner(200, gate);
        // Back dismisses the dialog while its request is still held.
        dialog.getDialog().onBackPressed();
        idle(10);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("HomeActivity"));
        gate.countDown();
        // The late answer is still saved although its dialog is gone.
        idleUntil(() -> RSSharePreference.getBannerAds(context()) != null);

        // The request fails while home is in the background, its state saved; the dialog still closes.
        CountDownLatch failGate = new CountDownLatch(1);
        showDialogAwaitingBanner(500, failGate);
        ActivityController<HomeActivity_> controller = started.get(started.size() - 1);
        // Home is stopped, with its state saved, before the failing answer is released; the dialog
        // must still be removed.
        controller.pause().stop();
        failGate.countDown();
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("HomeActivity") == null);
        // Brings home back so tearDown can pause, stop and destroy it.
        controller.restart().resume();
    }

    @Test
    public void databaseLookupSkipsEqualSidesAndMatchesIgnoringCase() {
        startHome();
        // A second controller over the same views and DAO, called directly to test storage and
        // lookup.
        TranslateController controller = new TranslateController(home, switchView, input, output,
                ShadowTextToSpeech.getLastTextToSpeechInstance());
        input.setText("Hello ");
        output.setText("hello");
        controller.addTranslationLanguage("hello");
        // "Hello " and "hello" count as equal sides, so nothing is stored.
        assertEquals(0, dao().queryForAll().size());

        input.setText("friend");
        output.setText("មិត្ត");
        controller.addTranslationLanguage("មិត្ត");
        input.setText(" FRIEND ");
        // Lookup ignores case and surrounding spaces; an unknown text gives the empty string.
        assertEquals("មិត្ត", controller.getTranslatedLanguageFromDB());
        input.setText("family");
        assertEquals("", controller.getTranslatedLanguageFromDB());
    }

    @Test
    public void arabicKeysAlignRight() {
        startHome();
        EditText edit = input.findViewById(R.id.edt_language);
        // Position 9 is Arabic, which aligns the input right; Thai at 2 aligns it left again.
        choose(R.id.spinner_first_lan, 9);
        assertEquals(Gravity.RIGHT, edit.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        choose(R.id.spinner_first_lan, 2);
        assertEquals(Gravity.LEFT, edit.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}
