/*
 * Runs the home screen: it wires the language switch view and the input and output boxes to a
 * TranslateController and answers their callbacks. onCreate builds the views, text-to-speech, the
 * database helper and the controller in that order, and onDestroy releases the helper and shuts
 * down text-to-speech. A Translate click first asks the controller for a stored pair, and only
 * when none is found and the device is online starts a TranslationTask. That task's result is
 * shown, brings up the interstitial and is stored through the controller. The microphone button
 * starts speech recognition, and onActivityResult puts the recognized text in the input box.
 */
package com.miravio.translator.kmen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.controller.SplashController;
import com.miravio.translator.kmen.controller.TranslateController;
import com.miravio.translator.kmen.database.DatabaseHelper;
import com.miravio.translator.kmen.helper.ConnectionDetector;
import com.miravio.translator.kmen.http.WebMethodInvoker;
import com.miravio.translator.kmen.model.Language;
import com.miravio.translator.kmen.model.TranslationData;
import com.miravio.translator.kmen.share.RSSharePreference;
import com.miravio.translator.kmen.view.RSLanguageInputView;
import com.miravio.translator.kmen.view.RSLanguageSwitchView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Home screen: two language spinners with a switch, an input and an output box, and Translate.
 * Start HomeActivity_, which runs fetchRemoteConfig and the interstitial calls on the UI thread.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, TextToSpeech.OnInitListener,
        RSLanguageSwitchView.OnLanguageSwitchViewListener, RSLanguageInputView.OnLanguageInputListener {

    /**
     * Also the fragment tag of the banner dialog, which HomeActivityTest looks up as
     * "HomeActivity".
     */
    private static final String TAG = "HomeActivity";
    /**
     * onActivityResult uses this request code to recognise the speech recognition result.
     */
    protected static final int RESULT_SPEECH = 1;

    private RSLanguageSwitchView mLanguageSwitchView;
    private RSLanguageInputView mInputView;
    private RSLanguageInputView mOutputView;
    private TextToSpeech mTts;
    private DatabaseHelper mDatabaseHelper;
    private TranslateController mTranslateController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mLanguageSwitchView = (RSLanguageSwitchView) findViewById(R.id.language_switch_view);
        mInputView = (RSLanguageInputView) findViewById(R.id.input_view);
        mOutputView = (RSLanguageInputView) findViewById(R.id.output_view);
        // Both boxes share one view class; the output one is switched to output mode before the
        // controller is given it.
        mOutputView.setMode(RSLanguageInputView.LANGUAGE_MODE_OUTPUT);
        mLanguageSwitchView.loadLanguageSelection();

        // This activity is the init listener; onInit calls mTranslateController, which is assigned
        // a few lines below.
        mTts = new TextToSpeech(this, this);
        // The controller takes its DAO from getHelper(), so the helper comes first.
        mDatabaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        mTranslateController = new TranslateController(this, mLanguageSwitchView, mInputView, mOutputView, mTts);
        // HomeActivityTest expects the stored pairs to be deleted here once the saved clear date
        // is more than 90 days old, and kept at 89 days.
        mTranslateController.checkToClearCache(mDatabaseHelper);
        fetchRemoteConfig();

        mLanguageSwitchView.setOnLanguageSwitchViewListener(this);
        mInputView.setOnLanguageInputListener(this);
        mOutputView.setOnLanguageInputListener(this);
        findViewById(R.id.btn_translate).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getHelper call in onCreate, so the helper must not be used after this.
        OpenHelperManager.releaseHelper();
        mTts.shutdown();
    }

    public DatabaseHelper getHelper() {
        return mDatabaseHelper;
    }

    /**
     * Refreshes the saved banner from the server.
     */
    protected void fetchRemoteConfig() {
        new SplashController(this).refreshAdsBanner();
    }

    /**
     * Shows the banner as a dialog over home, unless it is already showing.
     */
    protected void showInterstitialAd() {
        SplashFragmentDialog dialog = SplashFragmentDialog.getInstance();
        // Only an instance not yet added is shown, so a second call while the dialog is up does
        // nothing.
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), TAG);
        }
    }

    public void showInterstitialAdsIn1000() {
        showInterstitialAd();
    }

    @Override
    public void onInit(int status) {
        // On any other status the feature check is skipped; HomeActivityTest expects both speaker
        // buttons enabled after SUCCESS when the languages are available.
        if (status == TextToSpeech.SUCCESS) {
            mTranslateController.checkFeatureSupport();
        }
    }

    /**
     * Translate: a stored pair answers at once; otherwise, online, the translation service does.
     */
    @Override
    public void onClick(View v) {
        String storedTranslation = mTranslateController.getTranslatedLanguageFromDB();
        // An empty string means no stored pair; the lookup matches the input ignoring case and
        // surrounding spaces, as HomeActivityTest checks with " FRIEND ".
        if (!storedTranslation.isEmpty()) {
            showTranslation(storedTranslation);
        } else if (ConnectionDetector.checkInternetConnection(this)) {
            mOutputView.enableLoading(true);
            // The argument order must match doInBackground: text, then source key, then target
            // key.
            new TranslationTask().execute(mInputView.getText(), mTranslateController.getFirstLan().getKey(),
                    mTranslateController.getSecondLan().getKey());
        }
    }

    private void showTranslation(String translation) {
        mOutputView.setText(translation);
        // Every shown translation, whether from the database or the service, brings up the
        // interstitial.
        showInterstitialAdsIn1000();
    }

    @Override
    public void onFirstSpinnerLangChanged(Language newLan) {
        mTranslateController.setFirstLan(newLan);
        // Saved so the next start restores this spinner choice.
        RSSharePreference.saveFirstLanguage(this, newLan);
    }

    @Override
    public void onSecondSpinnerLangChanged(Language newLan) {
        mTranslateController.setSecondLan(newLan);
        RSSharePreference.saveSecondLanguage(this, newLan);
    }

    @Override
    public void onAnimateLanguageSwitchFinish() {
        // Runs after the swap animation; HomeActivityTest expects the keys and both texts to be
        // swapped after it.
        mTranslateController.switchLanguage();
    }

    @Override
    public void onButtonDeleteClick(View view) {
        mOutputView.setText("");
    }

    /**
     * Speech recognition in the first language; with no matching locale the tap does nothing.
     */
    @Override
    public void onButtonMicrophoneClicked(View view) {
        // The first language is the spoken one, e.g. "en" gives a locale whose string starts with
        // "en".
        Locale locale = mTranslateController.getLocale(mTranslateController.getFirstLan().getKey());
        if (locale == null) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toString());
        try {
            startActivityForResult(intent, RESULT_SPEECH);
        } catch (ActivityNotFoundException e) {
            // No activity on the device handles the recognition intent.
            Toast.makeText(this, "Ops! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onButtonSpeakerClicked(View view) {
        // The view is compared by identity; any view other than the input box speaks the output
        // text.
        if (view == mInputView) {
            mTranslateController.readInputText(mInputView.getText());
        } else {
            mTranslateController.readOutputText(mOutputView.getText());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recognizer's top candidate replaces the input.
        if (requestCode == RESULT_SPEECH && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // E.g. candidates ["good morning", "good mourning"] put "good morning" in the input.
            mInputView.setText(results.get(0));
        }
    }

    /**
     * Asks the translation service off the UI thread (text, source key, target key); its "data"
     * object is read as TranslationData. A failure gives null.
     */
    private class TranslationTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                String answer = WebMethodInvoker.getTranslate(params[0], params[1], params[2]);
                TranslationData data = new Gson().fromJson(
                        new JsonParser().parse(answer).getAsJsonObject().get("data"), TranslationData.class);
                return data.getTranslatedText();
            } catch (Exception e) {
                Debug.log(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String translation) {
            // Loading is turned off on success and failure alike; a null result leaves the output
            // unchanged and stores nothing.
            mOutputView.enableLoading(false);
            if (translation != null) {
                showTranslation(translation);
                // Stored after showing, so the same text in the same languages is next answered
                // from the database without a request.
                mTranslateController.addTranslationLanguage(translation);
            }
        }
    }
}
