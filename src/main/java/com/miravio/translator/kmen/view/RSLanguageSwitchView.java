/*
 * Shows two language spinners and a swap icon, and keeps the pair from showing the same entry as
 * selectable in both. A selection in either spinner marks that position as disabled in the other
 * spinner's adapter, then reports a Language to the listener. Both steps happen only once a
 * listener is registered. switchLanguage and loadLanguageSelection set both spinners through
 * positions from getPositionLanguage. Clicking the swap icon runs a half-turn animation whose end
 * is reported through onAnimateLanguageSwitchFinish.
 */
package com.miravio.translator.kmen.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.adapter.LanguageAdapter;
import com.miravio.translator.kmen.model.Language;
import com.miravio.translator.kmen.share.RSSharePreference;

public class RSLanguageSwitchView extends RelativeLayout implements View.OnClickListener {

    public RSLanguageSwitchView(Context context) {
        super(context);
        initViews(context, null);
    }

    public RSLanguageSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public RSLanguageSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private int mDrawableIdFirstLan;
    private int mDrawableIdSecondLan;
    /**
     * Records which way the swap icon is turned: true after a turn to 180 degrees has started,
     * false after a turn back to 0.
     */
    private boolean isRotate;
    private OnLanguageSwitchViewListener mListener;
    private LanguageAdapter mFirstLanguageAdapter;
    private LanguageAdapter mSecondLanguageAdapter;
    private RelativeLayout mRootView;
    private Spinner mSpinnerFirstLan;
    private RSTextView mTxtFirstLan;
    private RSTextView mTxtSecondLan;
    private Spinner mSpinnerSecondLan;
    private ImageView mImgSwitch;

    public Language getFirstLang() {
        return (Language) mSpinnerFirstLan.getSelectedItem();
    }

    /**
     * Searches only the first adapter and compares keys without regard to case. The positions it
     * returns are also used for the second spinner, so both adapters need the same order of
     * languages. lang must be non-null, since getKey is called on it.
     */
    public int getPositionLanguage(Language lang) {
        for (int i = 0; i < mFirstLanguageAdapter.getCount(); i++) {
            if (lang.getKey().equalsIgnoreCase(mFirstLanguageAdapter.getItem(i).getKey())) {
                return i;
            }
        }
        // An unknown key falls back to position 0, the first entry, and no failure is signalled.
        return 0;
    }

    public Language getSecondLang() {
        return (Language) mSpinnerSecondLan.getSelectedItem();
    }

    public void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = (RelativeLayout) inflater.inflate(R.layout.partial_language_switch, this, false);
        mImgSwitch = (ImageView) mRootView.findViewById(R.id.img_switch);
        mImgSwitch.setOnClickListener(this);
        mTxtFirstLan = (RSTextView) mRootView.findViewById(R.id.txt_first_lan);
        mTxtSecondLan = (RSTextView) mRootView.findViewById(R.id.txt_second_lan);

        mSpinnerFirstLan = (Spinner) mRootView.findViewById(R.id.spinner_first_lan);
        mSpinnerFirstLan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The disabling step is inside the listener check, so selections made before
                // setOnLanguageSwitchViewListener disable nothing in the other spinner.
                if (mListener != null) {
                    // Example: picking position 3 here marks position 3 in the second adapter as
                    // disabled, and notifyDataSetChanged redraws that list so the change shows.
                    mSecondLanguageAdapter.setDisablePosition(position);
                    mSecondLanguageAdapter.notifyDataSetChanged();

                    mListener.onFirstSpinnerLangChanged(mFirstLanguageAdapter.getItem(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinnerSecondLan = (Spinner) mRootView.findViewById(R.id.spinner_second_lan);
        mSpinnerSecondLan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // This is the mirror of the first spinner's handler: the chosen position
                    // becomes the disabled one in the first adapter.
                    mFirstLanguageAdapter.setDisablePosition(position);
                    mFirstLanguageAdapter.notifyDataSetChanged();

                    mListener.onSecondSpinnerLangChanged(mFirstLanguageAdapter.getItem(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each spinner gets its own adapter, so each can hold a different disabled position.
        mFirstLanguageAdapter = new LanguageAdapter(context, 0);
        mSecondLanguageAdapter = new LanguageAdapter(context, 0);

        mSpinnerFirstLan.setAdapter(mFirstLanguageAdapter);
        mSpinnerSecondLan.setAdapter(mSecondLanguageAdapter);
        // Places the second spinner on position 1 so the pair does not start on the same entry as
        // the first spinner's default.
        mSpinnerSecondLan.setSelection(1);
        addView(mRootView);
    }

    public void loadLanguageSelection() {
        Language firstLanguage = RSSharePreference.getFirstLanguage(getContext());
        Language secondLanguage = RSSharePreference.getSecondLanguage(getContext());
        // Saved choices are applied only when both are stored; if either is null, the current
        // selections stay.
        if (firstLanguage != null && secondLanguage != null) {
            mSpinnerFirstLan.setSelection(getPositionLanguage(firstLanguage));
            mSpinnerSecondLan.setSelection(getPositionLanguage(secondLanguage));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_switch:
                onImgSwitchClicked(v);
                break;
        }
    }

    public void onImgSwitchClicked(View v) {
        // Each click turns the icon to the opposite end, 180 or 0 degrees. The flag flips as soon
        // as the animation starts, not when it ends.
        if (!isRotate) {
            v.animate()
                    .rotation(180)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener is told only after the turn finishes, so work tied to
                            // the swap waits for the animation.
                            if (mListener != null) {
                                mListener.onAnimateLanguageSwitchFinish();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
            isRotate = true;
        } else {
            v.animate()
                    .rotation(0)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mListener != null) {
                                mListener.onAnimateLanguageSwitchFinish();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
            isRotate = false;
        }
    }

    public void setOnLanguageSwitchViewListener(OnLanguageSwitchViewListener l) {
        mListener = l;
    }

    public void switchLanguage(Language firstLan, Language secondLan) {
        // Both positions come from the first adapter's order. When a position changes, that
        // spinner's item-selected handler runs, which updates the other adapter's disabled
        // position and reports the new language.
        mSpinnerFirstLan.setSelection(getPositionLanguage(firstLan));
        mSpinnerSecondLan.setSelection(getPositionLanguage(secondLan));
    }

    /**
     * All three callbacks come from this view's own handlers: the two spinner handlers and the end
     * of the swap animation.
     */
    public interface OnLanguageSwitchViewListener {
        void onFirstSpinnerLangChanged(Language newLan);

        void onSecondSpinnerLangChanged(Language newLan);

        void onAnimateLanguageSwitchFinish();
    }

}
