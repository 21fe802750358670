package com.miravio.translator.kmen.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.miravio.translator.aseanpro.R;

public class ConnectionDetector {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same answer as isConnectingToInternet; when offline the user is told so. The toast is
     * posted to the main thread, so this may be called from a worker thread.
     */
    public static boolean checkInternetConnection(final Context context) {
        boolean isConnected = isConnectingToInternet(context);
        if (!isConnected) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return isConnected;
    }
}
