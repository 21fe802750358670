/*
 * Holds the two chosen languages for the home translator screen and applies them to the input and
 * output views. It sets hints, sets right alignment for languages in LanguageList.getArabLanguage,
 * and enables the speaker and microphone according to TextToSpeech support. Text pairs are saved
 * to and looked up from an ORMLite table of RSLanguage rows, with the column used for the input
 * side chosen by isFirstInputBoxTheFirstLang. checkToClearCache wipes the database once the last
 * recorded clear is more than 90 days old. switchLanguage swaps the two languages together with
 * the views' texts, hints and alignment.
 */
package com.miravio.translator.kmen.controller;

import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;

import com.miravio.translator.kmen.HomeActivity;
import com.miravio.translator.kmen.data.LanguageList;
import com.miravio.translator.kmen.database.DatabaseHelper;
import com.miravio.translator.kmen.model.Language;
import com.miravio.translator.kmen.model.RSLanguage;
import com.miravio.translator.kmen.share.RSSharePreference;
import com.miravio.translator.kmen.view.RSLanguageInputView;
import com.miravio.translator.kmen.view.RSLanguageSwitchView;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.text.Collator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TranslateController {

    private HomeActivity mHomeActivity;
    private RSLanguageSwitchView mLanguageSwitchView;
    private Language mFirstLan;
    private Language mSecondLan;
    private RSLanguageInputView mInputView;
    private RSLanguageInputView mOutputView;

    private TextToSpeech mTts;

    private RuntimeExceptionDao<RSLanguage, Integer> mRSLanguageDao;

    /**
     * The host activity's helper must already provide the RSLanguage DAO. Only hints are set here;
     * alignment and feature support are applied by the check methods.
     */
    public TranslateController(HomeActivity homeActivity, RSLanguageSwitchView languageSwitchView, RSLanguageInputView inputView, RSLanguageInputView outputView, TextToSpeech tts) {
        mHomeActivity = homeActivity;
        mLanguageSwitchView = languageSwitchView;
        mInputView = inputView;
        mOutputView = outputView;
        mTts = tts;
        mRSLanguageDao = homeActivity.getHelper().getRSLanguageDao();

        mFirstLan = mLanguageSwitchView.getFirstLang();
        mSecondLan = mLanguageSwitchView.getSecondLang();

        mInputView.setHint(mFirstLan.getTitle());
        mOutputView.setHint(mSecondLan.getTitle());
    }

    /**
     * False when no installed locale has this language code, or when the engine reports missing
     * data or no support; any other result counts as supported.
     */
    private boolean isTextToSpeechLanSupported(String lan) {
        Locale sLocale = getLocale(lan);

        if (sLocale == null) {
            return false;
        }

        int availability = mTts.isLanguageAvailable(sLocale);
        return !(availability == TextToSpeech.LANG_MISSING_DATA || availability == TextToSpeech.LANG_NOT_SUPPORTED);

    }

    /**
     * QUEUE_FLUSH drops any speech still queued, so a new request interrupts the previous one.
     */
    private void readSourceText(String textInput, Locale sLocale) {
        mTts.setLanguage(sLocale);
        mTts.speak(textInput, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Saves the current pair of texts as one new row. With isFirstInputBoxTheFirstLang false, the
     * output text goes to the first column and the input text to the second.
     */
    public void addTranslationLanguage(String wordTranslate) {

        RSLanguage rsLanguage = new RSLanguage();

        // Compared trimmed and ignoring case, so "Hello " and "hello" store nothing.
        if (mInputView.getText().toString().trim().equalsIgnoreCase(mOutputView.getText().toString().trim())) {
            return;
        }

        if (isFirstInputBoxTheFirstLang()) {
            rsLanguage.setFirstLan(mInputView.getText().toString().trim());
            rsLanguage.setSecondLan(mOutputView.getText().toString().trim());

        } else {
            rsLanguage.setFirstLan(mOutputView.getText().toString().trim());
            rsLanguage.setSecondLan(mInputView.getText().toString().trim());
        }

        mRSLanguageDao.create(rsLanguage);
    }

    public void checkAlignmentForArabLanguage(RSLanguageInputView languageInputView, Language lanInput) {
        // Starts at LEFT and switches to RIGHT at the first key matching the language ignoring
        // case, stopping the loop. A language with no match stays LEFT.
        int alignment = Gravity.LEFT;
        for (String lan : LanguageList.getArabLanguage()) {
            if (lan.equalsIgnoreCase(lanInput.getKey())) {
                alignment = Gravity.RIGHT;
                break;
            } else {
                alignment = Gravity.LEFT;
            }

        }

        languageInputView.setGravity(alignment);
    }

    /**
     * The microphone follows the first language's TTS support, and the output view only has its
     * speaker toggled.
     */
    public void checkFeatureSupport() {

        if (isTextToSpeechLanSupported(mFirstLan.getKey())) {
            mInputView.enableSpeaker(true);
            mInputView.enableMicrophone(true);
        } else {
            mInputView.enableSpeaker(false);
            mInputView.enableMicrophone(false);
        }

        if (isTextToSpeechLanSupported(mSecondLan.getKey())) {
            mOutputView.enableSpeaker(true);
        } else {
            mOutputView.enableSpeaker(false);
        }
    }

    /**
     * A stored value of 0 means no clear has been recorded, so the first run only stores the
     * current time. The interval is 7,776,000,000 ms. A clear dated 100 days ago exceeds it, so
     * the database is cleared and the date reset. One dated 30 days ago returns early without
     * updating, so the 90 days count from the last clear.
     */
    public void checkToClearCache(DatabaseHelper databaseHelper) {
        long lastTimeClearTrans = RSSharePreference.getClearCacheDate(mHomeActivity.getApplicationContext());
        // 90 days in milliseconds
        long schduleClearCacheInterval = 1000L * 60 * 60 * 24 * 90;
        long timeMillis = new Date().getTime();

        if (lastTimeClearTrans != 0) {
            long diff = timeMillis - lastTimeClearTrans;

            Log.d("Mira", "Current Date = " + timeMillis);
            Log.d("Mira", "Clear Cache Date = " + lastTimeClearTrans);
            Log.d("Mira", "Schedule Clear Cache Date  = " + schduleClearCacheInterval);
            Log.d("Mira", "Diff = " + diff);


            if (diff > schduleClearCacheInterval) {
                Log.d("Mira", "Cache has been cleared!");
                databaseHelper.clearDatabase();
            } else {
                //Do Nothing
                return;
            }
        }

        RSSharePreference.setClearCacheDate(mHomeActivity.getApplicationContext(), timeMillis);

    }

    public Language getFirstLan() {
        return mFirstLan;
    }

    /**
     * Returns the first available locale whose language code equals lan exactly, or null if none
     * does. For a code with several regional locales, the list order decides which one is
     * returned.
     */
    public Locale getLocale(String lan) {
        Locale sLocale = null;
        Locale[] localeList = Locale.getAvailableLocales();

        for (Locale locale : localeList) {
            if (locale.getLanguage().equals(lan)) {
                sLocale = locale;
                break;
            }
        }

        return sLocale;
    }

    public Language getSecondLan() {
        return mSecondLan;
    }

    /**
     * Scans every stored row, matching the trimmed input against the input-side column first
     * ignoring case, then by the default locale's Collator. A later matching row overwrites an
     * earlier result, so the last match wins. It returns "" when nothing matches, and when an
     * exception is caught it returns whatever was found before the exception.
     */
    public String getTranslatedLanguageFromDB() {

        String wordTranslate = "";
        String strInput = mInputView.getText().toString();

        QueryBuilder<RSLanguage, Integer> queryBuilder = mRSLanguageDao.queryBuilder();

        String lan1 = "";
        String lan2 = "";

        try {

            List<RSLanguage> rsLanguageList = mRSLanguageDao.query(queryBuilder.prepare());
            for (RSLanguage rsLanguage : rsLanguageList) {
                // With the input side on the second column, the result is taken from the first
                // column, matching how addTranslationLanguage stores pairs.
                lan1 = isFirstInputBoxTheFirstLang() ? rsLanguage.getFirstLan() : rsLanguage.getSecondLan();
                if (strInput.trim().equalsIgnoreCase(lan1.trim())) {
                    lan2 = isFirstInputBoxTheFirstLang() ? rsLanguage.getSecondLan() : rsLanguage.getFirstLan();
                    wordTranslate = lan2;
                }

                lan1 = isFirstInputBoxTheFirstLang() ? rsLanguage.getFirstLan() : rsLanguage.getSecondLan();

                if (Collator.getInstance().equals(strInput.trim(), lan1.trim())) {
                    lan2 = isFirstInputBoxTheFirstLang() ? rsLanguage.getSecondLan() : rsLanguage.getFirstLan();
                    wordTranslate = lan2;
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wordTranslate;
    }

    /**
     * Returns false on every call, which puts the input text in the second column in both
     * addTranslationLanguage and getTranslatedLanguageFromDB.
     */
    public boolean isFirstInputBoxTheFirstLang() {
        boolean isFirstLang = false;

        return isFirstLang;
    }

    /**
     * Speaks with the first language's locale. Any exception from the engine, including with a
     * null locale, is printed and otherwise ignored.
     */
    public void readInputText(String textInput) {
        try {
            readSourceText(textInput, getLocale(mFirstLan.getKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as readInputText, but uses the second language's locale.
     */
    public void readOutputText(String textInput) {
        try {
            readSourceText(textInput, getLocale(mSecondLan.getKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Choosing the language already set, compared by key ignoring case, changes nothing and keeps
     * the current text. A real change clears the input and rechecks support for both languages.
     */
    public void setFirstLan(Language firstLan) {

        if(mFirstLan.getKey().equalsIgnoreCase(firstLan.getKey())){
            return;
        }
        mFirstLan = firstLan;

        checkFeatureSupport();
        checkAlignmentForArabLanguage(mInputView, mFirstLan);
        mInputView.setText("");
        mInputView.setHint(mFirstLan.getTitle());
    }

    /**
     * Mirrors setFirstLan for the output view. A real change clears the output text.
     */
    public void setSecondLan(Language secondLan) {
        if(mSecondLan.getKey().equalsIgnoreCase(secondLan.getKey())){
            return;
        }
        mSecondLan = secondLan;

        checkFeatureSupport();
        checkAlignmentForArabLanguage(mOutputView, mSecondLan);
        mOutputView.setText("");
        mOutputView.setHint(mSecondLan.getTitle());
    }

    /**
     * The fields are swapped first so the switch view, the text swap and the feature check all see
     * the new order.
     */
    public void switchLanguage() {

        Language temp = mFirstLan;

        mFirstLan = mSecondLan;
        mSecondLan = temp;

        mLanguageSwitchView.switchLanguage(mFirstLan, mSecondLan);

        switchTextBetweenLanguageInput();

        checkFeatureSupport();
    }

    /**
     * Alignment and hints follow the already swapped languages, and then the two texts trade
     * places, so a typed phrase moves with its language.
     */
    public void switchTextBetweenLanguageInput() {

        checkAlignmentForArabLanguage(mInputView, mFirstLan);
        checkAlignmentForArabLanguage(mOutputView, mSecondLan);

        mInputView.setHint(mFirstLan.getTitle());
        mOutputView.setHint(mSecondLan.getTitle());
        //Swap value between two text box
        String strInput = mInputView.getText();
        String oStrInput = mOutputView.getText();

        mInputView.setText(oStrInput);
        mOutputView.setText(strInput);
    }
}
