/*
 * Shows the banner ad layout as a frameless dialog over another screen. getInstance hands out one
 * shared instance held in a static field, and onDestroy clears that field so the next call builds
 * a fresh dialog. onCreateView inflates the layout and asks a SplashController for a banner. A
 * delivered banner is drawn through Picasso, and a failed request or image error dismisses the
 * dialog. Closing by the close button or by a failure reaches onDismiss, which notifies the
 * listener given to setSplashFragmentDialogListener if one is set.
 */
package com.miravio.translator.kmen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.controller.SplashController;
import com.miravio.translator.kmen.model.BannerModel;
import com.miravio.translator.kmen.view.RSButton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SplashFragmentDialog extends DialogFragment implements View.OnClickListener, SplashController.SplashControllerListener {
    private static String TAG = "SplashFragmentDialog";
    private static SplashFragmentDialog splashFragmentDialog;
    private BannerModel mBannerModel;
    private SplashFragmentDialogListener mListener;
    private View mRootView;

    public interface SplashFragmentDialogListener {
        public void onSplashFragmentDialogDismiss();
    }

    /**
     * STYLE_NO_FRAME with a Material Light theme without an action bar makes the dialog fill the
     * screen with no window frame.
     */
    public SplashFragmentDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Material_Light_NoActionBar);
    }

    /**
     * Creates the instance on the first call, or after the previous one was destroyed, and
     * otherwise returns the same one.
     */
    public static SplashFragmentDialog getInstance() {
        if(splashFragmentDialog == null ){
            splashFragmentDialog = new SplashFragmentDialog();
        }

        return splashFragmentDialog;
    }

    public void onButtonBannerClick() {
        // Stays empty only if no banner has been set, which the listener wiring in onLoadBannerAds
        // avoids for the banner button.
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
        switch (v.getId()){
            case R.id.btn_banner:
                onButtonBannerClick();
                break;
            case R.id.btn_close:
                // A plain dismiss still goes through onDismiss, so the listener hears about user
                // closes too.
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_splash,container,false);

        (mRootView.findViewById(R.id.btn_close)).setOnClickListener(this);

        // A new request is made each time the view is created. A cached banner is delivered before
        // onCreateView returns, after mRootView is already set.
        SplashController splashController = new SplashController(getContext());
        splashController.setSplashControllerListener(this);
        splashController.requestBannerAds();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without clearing, getInstance would keep returning a destroyed fragment.
        splashFragmentDialog = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener is optional and stays null unless a host sets it.
        if(mListener != null){
            mListener.onSplashFragmentDialogDismiss();
        }
    }

    @Override
    public void onLoadBannerAds(BannerModel bannerModel) {
        // A banner that arrives after the dialog was closed has no screen left to show on.
        if (!isAdded()) {
            return;
        }
        // Kept so onButtonBannerClick can open this banner's URL.
        this.mBannerModel = bannerModel;
        ImageView mBanner = (ImageView) mRootView.findViewById(R.id.img_banner);
        // The close button, panel and label appear only after the image loads. An image error
        // closes the dialog instead.
        Picasso.with(getContext())
                .load(mBannerModel.getBannerImage())
                .into(mBanner, new Callback() {
                    @Override
                    public void onSuccess() {
                        /**
                         *  when Successfully load the image banner
                         */
                        mRootView.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
                        mRootView.findViewById(R.id.banner_panel).setVisibility(View.VISIBLE);
                        ((RSButton) mRootView.findViewById(R.id.btn_banner)).setText(mBannerModel.getButtonLabel());
                    }

                    @Override
                    public void onError() {
                        /**
                         * when fail to load image banner
                         */
                        dismissAllowingStateLoss();
                    }
                });

        // The banner button is wired as soon as the model arrives, before the image finishes.
        mRootView.findViewById(R.id.btn_banner).setOnClickListener(this);
    }

    @Override
    public void onLoadBannerAdsFail() {
        // Any failed request closes the dialog, and onDismiss then tells the listener. State loss is
        // allowed, since the request may end after the host saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * Should be set before the dialog can close, or the dismissal is not reported.
     */
    public void setSplashFragmentDialogListener(SplashFragmentDialogListener listener)
    {
        this.mListener = listener;
    }
}
