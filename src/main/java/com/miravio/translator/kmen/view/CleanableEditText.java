/*
 * EditText whose right compound drawable acts as a clear button, shown only while the field has
 * focus and holds text; releasing a touch over it empties the field. init saves the drawable from
 * the layout and then removes it, and setClearDrawableVisible restores or removes it. The focus
 * listener records focus in isHasFocus, which the text watcher reads, and both report to the
 * handler.
 */
package com.miravio.translator.kmen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

public class CleanableEditText extends EditText {

	/**
	 * the drawable resource for x-button
	 */
	private Drawable mRightDrawable;

	/**
	 * listener to handle text clear and get focus in
	 */
	private OnTextClearHandler handler;

	/**
	 * Written only by the focus listener and read by the text watcher, so text set while unfocused
	 * keeps the button hidden.
	 */
	private boolean isHasFocus;

	public interface OnTextClearHandler {

		/**
		 * occurs after user touch the x-button
		 */
		void onTextClear();

		/**
		 * occurs after edit text get focus in
		 */
		void onGetFocusIn();

		/**
		 * occurs after edit text get focus off
		 */
		void onGetFocusOut();
	}

	/**
	 * Must be set before the view gains focus or is touched, because the listeners call the
	 * handler without a null check.
	 */
	public void setHandler(OnTextClearHandler handler) {
		this.handler = handler;
	}

	public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CleanableEditText(Context context) {
		super(context);
		init();
	}

	/**
	 * init the x button and focus change, text change listener
	 */
	private void init() {

		// Index 2 is the right drawable; it must be read before setClearDrawableVisible(false)
		// below clears that slot.
		mRightDrawable = getCompoundDrawables()[2];
		this.setOnFocusChangeListener(new FocusChangeListenerImpl());
		this.addTextChangedListener(new TextWatcherImpl());
		this.setClearDrawableVisible(false);
		this.setCursorVisible(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TextView#onTouchEvent(android.view.MotionEvent)
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {

			// Example: width 500, right padding 10, a 40-wide drawable and 10 drawable padding
			// give total padding 60, so x must lie between 440 and 490. With the button hidden,
			// both bounds are 490, so no touch clears.
			boolean isInnerWidth = (event.getX() > (getWidth()
					- getTotalPaddingRight()) && (event.getX() < (getWidth() - getPaddingRight())));

			if (isInnerWidth) {
				// setText fires afterTextChanged, which hides the button because the text is now
				// empty.
				this.setText("");
				handler.onTextClear();
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * show/hide the x button
	 * 
	 * @param visible
	 *            true for show
	 */
	protected void setClearDrawableVisible(boolean visible) {
		Drawable rightDrawable = visible ? mRightDrawable : null;
		// The other three sides are passed back unchanged, so only the right slot toggles.
		this.setCompoundDrawables(this.getCompoundDrawables()[0],
				this.getCompoundDrawables()[1], rightDrawable,
				this.getCompoundDrawables()[3]);
	}

	/**
	 * text watcher listener
	 */
	private class TextWatcherImpl implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Non-empty text shows the button while the field has focus.
			boolean isVisible = isHasFocus && CleanableEditText.this.getText().toString()
					.length() >= 1;
			CleanableEditText.this.setClearDrawableVisible(isVisible);
		}

	}

	/**
	 * focus change listener
	 */
	private class FocusChangeListenerImpl implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			isHasFocus = hasFocus;

			if (isHasFocus) {
				boolean isVisible = CleanableEditText.this.getText().toString()
						.length() >= 1;
				CleanableEditText.this.setClearDrawableVisible(isVisible);
				handler.onGetFocusIn();
			} else {
				CleanableEditText.this.setClearDrawableVisible(false);
				handler.onGetFocusOut();
			}
		}
	}

    public void setShakeAnimation(){
        this.setAnimation(shakeAnimation(5));
    }

    public Animation shakeAnimation(int counts){

        // The offset of up to 10 px right and down swings back and forth counts times over 1000
        // ms; setShakeAnimation's 5 gives 200 ms per cycle.
        Animation translateAnimation = new TranslateAnimation(0,10,0,10);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
