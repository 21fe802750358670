package com.miravio.translator.kmen.loader;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.model.AuthenticateResponse;
import com.miravio.translator.kmen.model.BannerModel;
import com.miravio.translator.kmen.share.RSApplication;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit client of the app's server, at the server_base_url setting (Gson, Retrofit's default
 * converter).
 */
public class RestClient {

    public interface Api {
        @FormUrlEncoded
        @POST("/register")
        void register(@Field("package_name") String packageName, @Field("device_id") String deviceId,
                      Callback<AuthenticateResponse> callback);

        @GET("/banner")
        void requestBanner(@Query("package_name") String packageName, @Query("os_version") String osVersion,
                           @Query("country_name") String countryName, Callback<BannerModel> callback);
    }

    /**
     * The API without an authorization header, for calls made before a token exists.
     */
    public static Api getApiNoAuthenticator() {
        return new RestAdapter.Builder()
                .setEndpoint(RSApplication.getContext().getString(R.string.server_base_url))
                .build()
                .create(Api.class);
    }
}
