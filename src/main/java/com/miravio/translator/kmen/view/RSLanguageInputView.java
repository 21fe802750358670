/*
 * Wraps an inflated text panel so its edit text and its delete, microphone and speaker buttons act
 * as one view. Every constructor calls initViews, which inflates the layout, caches the children
 * and sends their clicks to onClick. onClick passes microphone, speaker and delete taps to the
 * single registered OnLanguageInputListener. setMode turns the panel into a read-only output
 * variant, and enableLoading reads the stored mode so the delete button stays hidden in that
 * variant.
 */
package com.miravio.translator.kmen.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miravio.translator.aseanpro.R;

public class RSLanguageInputView extends RelativeLayout implements View.OnClickListener {

    public RSLanguageInputView(Context context) {
        super(context);
        initViews(context, null);
    }

    public RSLanguageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public RSLanguageInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public static final int LANGUAGE_MODE_INPUT = 1;
    public static final int LANGUAGE_MODE_OUTPUT = 2;
    /**
     * Starts in input mode; only setMode changes it, and enableLoading checks it when loading
     * ends.
     */
    private int mMode = LANGUAGE_MODE_INPUT;
    private OnLanguageInputListener mListener;
    private RelativeLayout mRootView;
    private RSEditText mEdtInput;
    private ImageButton mBtnMicro;
    private ImageButton mBtnSpeaker;
    private ImageView mBtnDelete;

    public void enableLoading(boolean isLoading) {
        if (isLoading) {
            // INVISIBLE hides the delete button but keeps its layout space, unlike GONE.
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            mBtnDelete.setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
            // setMode already removed the delete button in output mode, so it is not brought back
            // here.
            if (mMode != LANGUAGE_MODE_OUTPUT) {
                mBtnDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    public void enableMicrophone(boolean isEnable) {
        mBtnMicro.setEnabled(isEnable);
        // The enabled state and the icon change together: a disabled button shows the grey
        // drawable instead of the selector.
        if (isEnable) {
            mBtnMicro.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.btn_microphone_selector));
        } else {
            mBtnMicro.setImageDrawable(ContextCompat.getDrawable(
                    getContext(), R.drawable.ic_microphone_grey));
        }
    }

    public void enableSpeaker(boolean isEnable) {
        mBtnSpeaker.setEnabled(isEnable);
        if (isEnable) {
            mBtnSpeaker.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.btn_speaker_selector));
        } else {
            mBtnSpeaker.setImageDrawable(ContextCompat.getDrawable(
                    getContext(), R.drawable.ic_speaker_grey));
        }
    }

    public String getText() {
        return mEdtInput.getText().toString();
    }

    public void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false, inflate returns the layout's own root, so the lookups below run
        // on it, and addView at the end attaches it to this view.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.partial_language_input, this, false);
        mEdtInput = (RSEditText) mRootView.findViewById(R.id.edt_language);
        // All four children share this view's onClick, which tells them apart by id.
        mEdtInput.setOnClickListener(this);
        mBtnDelete = (ImageView) mRootView.findViewById(R.id.btn_delete);
        mBtnDelete.setOnClickListener(this);
        mBtnMicro = (ImageButton) mRootView.findViewById(R.id.btn_microphone);
        mBtnMicro.setOnClickListener(this);
        mBtnSpeaker = (ImageButton) mRootView.findViewById(R.id.btn_speaker);
        mBtnSpeaker.setOnClickListener(this);
        addView(mRootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_language:
                break;
            case R.id.btn_microphone:
                if (mListener != null) {
                    mListener.onButtonMicrophoneClicked(this);
                }
                break;
            case R.id.btn_delete:
                // The text is cleared before the listener runs, so the listener sees an empty
                // field; unlike the other two callbacks, it receives the delete button rather than
                // this view.
                mEdtInput.setText("");
                if (mListener != null) {
                    mListener.onButtonDeleteClick(v);
                }
                break;
            case R.id.btn_speaker:
                if (mListener != null) {
                    mListener.onButtonSpeakerClicked(this);
                }
                break;
        }
    }

    @Override
    public void setGravity(int gravity) {
        // Gravity is passed only to the edit text; super is not called, so this container's own
        // gravity does not change.
        mEdtInput.setGravity(gravity);
    }

    public void setHint(String hint) {
        ((EditText) mRootView.findViewById(R.id.edt_language)).setHint(hint);
    }

    public void setMinEditTextHeight(int totalHeight) {
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.medium_margin);
        // Example: totalHeight 300, speaker height 48 and medium_margin 16 give a minimum of 236.
        // The speaker height is read live, so before layout it is 0 and only the margin is
        // subtracted.
        mEdtInput.setMinimumHeight(totalHeight - mBtnSpeaker.getHeight() - paddingBottom);
    }

    public void setMode(int mode) {
        mMode = mode;
        // Input mode returns early, so nothing done by an earlier output-mode call is undone.
        if (mode == LANGUAGE_MODE_INPUT) {
            return;
        }
        mRootView.findViewById(R.id.edt_language).setClickable(false);
        mEdtInput.setFocusableInTouchMode(false);
        mRootView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        mRootView.findViewById(R.id.btn_microphone).setVisibility(View.GONE);
    }

    public void setOnLanguageInputListener(OnLanguageInputListener l) {
        // Holds one listener at a time; a later call replaces it, and null stops all callbacks.
        mListener = l;
    }

    public void setText(String text) {
        mEdtInput.setText(text);
    }

    public interface OnLanguageInputListener {
        public void onButtonDeleteClick(View view);
        public void onButtonMicrophoneClicked(View view);
        public void onButtonSpeakerClicked(View view);
    }
}
