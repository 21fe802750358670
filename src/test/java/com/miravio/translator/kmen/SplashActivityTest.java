/*
 * Tests SplashActivity and SplashController: a device registers for a token only while none is
 * stored, the app goes home when offline or when the server is down, a server banner drives the
 * banner and close buttons, a 401 clears the token, and only some answers count as a banner. setUp
 * gives the device a fixed ANDROID_ID and starts the local server. Several tests stop that server
 * and bind their own with TestSupport.serve on the same port. Asynchronous results are collected
 * by running the main looper with idle and idleUntil.
 */
package com.miravio.translator.kmen;

import static com.miravio.translator.kmen.TestSupport.context;
import static com.miravio.translator.kmen.TestSupport.idle;
import static com.miravio.translator.kmen.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.gson.Gson;
import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.controller.SplashController;
import com.miravio.translator.kmen.model.BannerModel;
import com.miravio.translator.kmen.service.CallbackWithCode;
import com.miravio.translator.kmen.share.RSSharePreference;
import com.miravio.translator.kmen.view.RSButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // A fixed device id makes each launch register as the same device, which lets
        // registersOnFirstLaunchOnly expect the same token back.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Checks both that HomeActivity_ was started next and that the splash finished itself.
     */
    private static void assertStartedHome(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registersOnFirstLaunchOnly() throws Exception {
        launch();
        idleUntil(() -> !RSSharePreference.getToken(context()).isEmpty());
        String token = RSSharePreference.getToken(context());

        // The server remembers the device: registering again gives the same token.
        RSSharePreference.setToken(context(), "");
        launch();
        idleUntil(() -> !RSSharePreference.getToken(context()).isEmpty());
        assertEquals(token, RSSharePreference.getToken(context()));

        // A stored token means no call, so nothing replaces it.
        RSSharePreference.setToken(context(), "stored");
        launch();
        // No condition marks "no request happened", so the test idles, sleeps to let any server
        // thread answer, and idles again before checking that the stored token is unchanged.
        idle(1000);
        Thread.sleep(300);
        idle(1000);
        assertEquals("stored", RSSharePreference.getToken(context()));
    }

    @Test
    public void serverDownStoresNothingAndGoesHome() throws Exception {
        // With nothing listening, the register and banner requests fail. The test waits until the
        // splash still finishes on its own.
        TestSupport.stop(server);
        SplashActivity splash = launch();
        idleUntil(splash::isFinishing);
        assertEquals("", RSSharePreference.getToken(context()));
        assertStartedHome(splash);
    }

    @Test
    public void bannerFromServerOpensUrlAndCloseGoesHome() throws Exception {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // The network country code is set before launch so it is in place when the banner is
        // requested.
        shadowOf(tm).setNetworkCountryIso("kh");
        SplashActivity splash = launch();
        idleUntil(() -> splash.findViewById(R.id.banner_panel).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_close).getVisibility());
        assertEquals("Get the keyboard", ((RSButton) splash.findViewById(R.id.btn_banner)).getText().toString());
        assertEquals("Khmer keyboard", RSSharePreference.getBannerAds(context()).getBannerName());

        splash.findViewById(R.id.btn_banner).performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/khmer-keyboard", view.getDataString());
        // Opening the banner's link leaves the splash open; only the close button moves on to
        // home.
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.btn_close).performClick();
        assertStartedHome(splash);
    }

    @Test
    public void offlineGoesHomeAtOnce() {
        TestSupport.setOffline();
        assertStartedHome(launch());
    }

    @Test
    public void on401ClearsToken() {
        RSSharePreference.setToken(context(), "old");
        // Builds a 401 answer by hand and passes it straight to CallbackWithCode.failure, so no
        // network is involved.
        Response response = new Response("http://127.0.0.1/register", 401, "Unauthorized",
                Collections.emptyList(), null);
        new CallbackWithCode<Object>().failure(RetrofitError.httpError(response.getUrl(), response, null, null));
        assertEquals("", RSSharePreference.getToken(context()));
    }

    /**
     * Records each listener call in order, the banner or "fail", so a test can check both that
     * exactly one outcome came and which one it was.
     */
    private static final class Recorder implements SplashController.SplashControllerListener {
        final List<Object> events = new ArrayList<>();

        @Override
        public void onLoadBannerAds(BannerModel bannerModel) {
            events.add(bannerModel);
        }

        @Override
        public void onLoadBannerAdsFail() {
            events.add("fail");
        }
    }

    @Test
    public void savedBannerIsDeliveredWithoutRequest() {
        // The server is stopped, so any request would fail. A single banner event, with no looper
        // idling, shows that the saved banner came straight from the preferences.
        TestSupport.stop(server);
        BannerModel saved = new Gson().fromJson("{\"name\":\"saved\",\"btn_label\":\"Go\"}", BannerModel.class);
        RSSharePreference.setBannerAds(context(), saved);
        SplashController controller = new SplashController(context());
        Recorder recorder = new Recorder();
        controller.setSplashControllerListener(recorder);
        controller.requestBannerAds();
        assertEquals(1, recorder.events.size());
        assertEquals("saved", ((BannerModel) recorder.events.get(0)).getBannerName());
    }

    @Test
    public void onlyA200WithBodyIsABanner() throws Exception {
        TestSupport.stop(server);
        // 204 and 404 both come with an empty body, which serve sends with no length. Each must
        // report "fail" and leave no banner stored.
        for (int status : new int[]{204, 404}) {
            server = TestSupport.serve(status, "");
            SplashController controller = new SplashController(context());
            Recorder recorder = new Recorder();
            controller.setSplashControllerListener(recorder);
            controller.requestBannerAds();
            idleUntil(() -> !recorder.events.isEmpty());
            assertEquals("fail", recorder.events.get(0));
            assertNull(RSSharePreference.getBannerAds(context()));
            TestSupport.stop(server);
        }
        // The loop has already stopped the last server, and TestSupport.stop skips null, so
        // tearDown does nothing more.
        server = null;
    }
}
