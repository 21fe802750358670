/*
 * Walks the real start-up path once: builds the package's launcher activity and waits for it to
 * either finish or show its banner. It closes the banner if shown, then builds home from the
 * intent the splash started and optionally translates.
 */
package com.miravio.translator.kmen;

import static com.miravio.translator.kmen.TestSupport.context;
import static com.miravio.translator.kmen.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.view.RSLanguageInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app from its launcher activity under Robolectric, against the server
 * replacement already running (README), and prints what the screens show. With -Dtext=... the
 * home screen translates that text. Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The class comes from the launcher intent's component, so the run follows whatever
        // activity the manifest launches; setup() takes it through create, start and resume.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName());
        // Waits until the splash either finishes by itself or makes its banner panel visible.
        idleUntil(() -> splash.isFinishing() || splash.findViewById(R.id.banner_panel).getVisibility() == View.VISIBLE);
        if (!splash.isFinishing()) {
            System.out.println("Banner button: " + ((TextView) splash.findViewById(R.id.btn_banner)).getText());
            // Closing the banner lets the splash start its next activity, which is read just
            // below.
            splash.findViewById(R.id.btn_close).performClick();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity_.class, next).setup().get();
        RSLanguageInputView input = home.findViewById(R.id.input_view);
        RSLanguageInputView output = home.findViewById(R.id.output_view);
        System.out.println("Started " + home.getClass().getSimpleName());
        // With no -Dtext the run stops once home is up.
        String text = System.getProperty("text", "");
        if (!text.isEmpty()) {
            input.setText(text);
            home.findViewById(R.id.btn_translate).performClick();
            // The answer comes from a background task, so the loop idles until the output box
            // fills.
            idleUntil(() -> !output.getText().isEmpty());
            System.out.println(text + " -> " + output.getText());
        }
    }
}
