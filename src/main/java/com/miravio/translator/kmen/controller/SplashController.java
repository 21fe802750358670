/*
 * Supplies the banner ad for the splash screens, preferring a banner cached in shared preferences.
 * requestBannerAds reports a cached banner to the listener at once, and only without one calls
 * refreshAdsBanner. That sends the package name, the Android release and the network country name
 * to the banner endpoint. A 200 response with a body is cached and reported through
 * onLoadBannerAds; any other response, or a Retrofit failure, goes to onLoadBannerAdsFail. The
 * listener must be set before requesting, because results arriving with no listener are dropped.
 */
package com.miravio.translator.kmen.controller;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.miravio.translator.kmen.loader.RestClient;
import com.miravio.translator.kmen.model.BannerModel;
import com.miravio.translator.kmen.service.CallbackWithCode;
import com.miravio.translator.kmen.share.RSSharePreference;

import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashController {
    private static final String TAG = "SplashController";
    private Context mContext;
    private SplashControllerListener mListener;

    public SplashController(Context context) {
        mContext = context;
    }

    /**
     * Turns the network's ISO country code into a display name in the default locale, for example
     * "us" becoming "United States" in English. An empty code gives an empty name.
     */
    public String getCountryName() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();
        String countryName = new Locale("", countryCodeValue).getDisplayCountry();
        Log.d(TAG, "Country Name is " + countryName);

        return countryName;
    }

    public String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public void refreshAdsBanner() {
        RestClient.getApiNoAuthenticator().requestBanner("com.miravio.translator.aseanpro", getOsVersionName(), getCountryName(), new CallbackWithCode<BannerModel>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);

                if(mListener != null){
                    mListener.onLoadBannerAdsFail();
                }
            }

            @Override
            public void success(BannerModel bannerModel, Response response) {
                super.success(bannerModel, response);

                // Requires both a 200 status and a parsed body; anything else counts as a failure.
                if (response.getStatus() == 200 && bannerModel != null) {
                    // Cached so later requestBannerAds calls skip the network.
                    RSSharePreference.setBannerAds(mContext, bannerModel);

                    if(mListener != null){
                        mListener.onLoadBannerAds(bannerModel);
                    }

                } else {
                    if(mListener != null){
                        mListener.onLoadBannerAdsFail();
                    }
                }
            }
        });
    }

    public void requestBannerAds() {
        BannerModel bannerModel = RSSharePreference.getBannerAds(mContext);

        // A cache hit calls the listener synchronously, before this method returns, while a miss
        // answers later from the network callback.
        if (bannerModel == null) {
            refreshAdsBanner();
        } else {
            if(mListener != null){
                mListener.onLoadBannerAds(bannerModel);
            }
        }
    }

    public void setSplashControllerListener(SplashControllerListener listener) {
        this.mListener = listener;
    }

    public interface SplashControllerListener {
        public void onLoadBannerAds(BannerModel bannerModel);
        public void onLoadBannerAdsFail();
    }
}
