/*
 * Shows a splash screen that gets a device token when none is stored and then either shows a
 * banner ad or goes straight to HomeActivity. onCreate starts the token registration and, when the
 * device is online and a resource flag allows ads, asks a SplashController for a banner. The
 * controller answers through onLoadBannerAds or onLoadBannerAdsFail. After a banner image loads,
 * the close button and banner panel appear. The close button, an image load error or a failed
 * request all lead to navigateToHomeActivity. Registration runs alongside the banner flow and does
 * not hold up navigation.
 */
package com.miravio.translator.kmen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.controller.SplashController;
import com.miravio.translator.kmen.helper.ConnectionDetector;
import com.miravio.translator.kmen.loader.RestClient;
import com.miravio.translator.kmen.model.AuthenticateResponse;
import com.miravio.translator.kmen.model.BannerModel;
import com.miravio.translator.kmen.service.CallbackWithCode;
import com.miravio.translator.kmen.share.RSApplication;
import com.miravio.translator.kmen.share.RSSharePreference;
import com.miravio.translator.kmen.view.RSButton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, SplashController.SplashControllerListener {

    private final String TAG = "SplashActivity";
    private BannerModel mBannerModel;

    /**
     * Registers only when the stored token is empty, sending the package name and the ANDROID_ID.
     * The request is asynchronous, and a successful response's token is saved for later calls.
     */
    public void authenticateDevice() {
        String token = RSSharePreference.getToken(getApplicationContext());
        String device_id = Settings.Secure.getString(RSApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        if (token.isEmpty()) {
            RestClient.getApiNoAuthenticator().register(
                    "com.miravio.translator.aseanpro",
                    device_id, new CallbackWithCode<AuthenticateResponse>() {
                        @Override
                        public void failure(RetrofitError error) {
                            Debug.log(new Exception());
                            super.failure(error);
                        }

                        @Override
                        public void success(AuthenticateResponse authenticateResponse, Response response) {
                            super.success(authenticateResponse, response);

                            // A failed registration stores nothing, so the token stays empty and
                            // the next splash launch registers again.
                            RSSharePreference.setToken(getApplicationContext(), authenticateResponse.getToken());
                        }
                    });
        }
    }


    /**
     * finish() takes the splash off the back stack, so Back from HomeActivity does not return
     * here. A splash already finishing, e.g. left with Back, starts nothing.
     */
    public void navigateToHomeActivity() {
        if (isFinishing()) {
            return;
        }
        HomeActivity_
                .intent(this)
                .start();
        finish();
    }

    /**
     * Once user click button on image banner
     */
    public void onButtonBannerClick() {
        // The banner click listener is attached only in onLoadBannerAds, after mBannerModel is
        // set, so the empty default matters only if this is called some other way.
        String url = "";
        if (mBannerModel != null) {
            url = mBannerModel.getBannerImageUrl();
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // btn_close gets this listener in onCreate, and btn_banner gets it only once a banner has
        // been delivered.
        switch (v.getId()) {
            case R.id.btn_banner:
                onButtonBannerClick();
                break;
            case R.id.btn_close:
                navigateToHomeActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        (findViewById(R.id.btn_close)).setOnClickListener(this);

        // Registration starts before the banner decision, so it runs whether or not an ad is
        // shown.
        authenticateDevice();

        // Both conditions are needed to request a banner. For example, online with
        // show_splash_screen false, or offline with it true, both go home at once.
        boolean isShowAds = getResources().getBoolean(R.bool.show_splash_screen);
        // On a cached banner the controller calls onLoadBannerAds synchronously, while onCreate is
        // still running.
        SplashController splashController = new SplashController(this);
        splashController.setSplashControllerListener(this);

        if (ConnectionDetector.isConnectingToInternet(this) && isShowAds) {
            splashController.requestBannerAds();
        } else {
            navigateToHomeActivity();
        }
    }

    @Override
    public void onLoadBannerAds(BannerModel mBannerModel) {
        // Kept so onButtonBannerClick can open this banner's URL.
        this.mBannerModel = mBannerModel;
        ImageView mBanner = (ImageView) findViewById(R.id.img_banner);
        // Picasso loads the image asynchronously. The close button, panel and button label are set
        // only on success, and on error the user goes home, so no banner is shown without its
        // image.
        Picasso.with(getApplicationContext())
                .load(this.mBannerModel.getBannerImage())
                .into(mBanner, new Callback() {
                    @Override
                    public void onSuccess() {
                        /**
                         *  when Successfully load the image banner
                         */
                        findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
                        findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
                        findViewById(R.id.banner_panel).setVisibility(View.VISIBLE);
                        ((RSButton) findViewById(R.id.btn_banner)).setText(mBannerModel.getButtonLabel());
                    }

                    @Override
                    public void onError() {
                        /**
                         * when fail to load image banner
                         */
                        navigateToHomeActivity();
                    }
                });

        // The banner button is clickable from the moment the model arrives, even before the image
        // finishes loading.
        findViewById(R.id.btn_banner).setOnClickListener(this);
    }

    @Override
    public void onLoadBannerAdsFail() {
        // Any failed banner request, network or non-200, ends the splash.
        navigateToHomeActivity();
    }
}
