package com.miravio.translator.kmen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.data.LanguageList;
import com.miravio.translator.kmen.model.Language;

import java.util.List;

/**
 * Horizontal bar holding, in this order: first flag, first name, switch button, second name,
 * second flag.
 */
public class LanguageBarView extends LinearLayout {

    private ImageButton btnSwitch;
    private ImageView imgFirstFlag;
    private TextView tvFirstLan;
    private TextView tvSecondLan;
    private ImageView imgSecondFlag;
    private Language firstLan;
    private Language secondLan;
    private boolean isSwitch = false;
    private OnLanguageSwitchListner listner;

    /**
     * setBackground needs API 16, hence the NewApi suppression.
     */
    @SuppressLint("NewApi")
    public LanguageBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Language> languages = LanguageList.getLanguageList(context);
        firstLan = languages.get(0);
        secondLan = languages.get(1);
        setBackground(new RoundCornerBitmap(Color.parseColor("#D0E8F6")));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams fLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imgFirstFlag = new ImageView(context);
        imgFirstFlag.setImageDrawable(firstLan.getIcon());
        imgFirstFlag.setLayoutParams(fLayoutParam);
        addView(imgFirstFlag);

        // Width 0 with weight 1 on both name views makes them split the leftover width equally
        // after the flags and button.
        LayoutParams first_lan_layoutParam = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1f);
        tvFirstLan = new TextView(context);
        tvFirstLan.setGravity(Gravity.CENTER);
        tvFirstLan.setTextColor(Color.parseColor("#696A6B"));
        tvFirstLan.setLayoutParams(first_lan_layoutParam);
        tvFirstLan.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                R.dimen.first_lan_font_size));
        tvFirstLan.setText(firstLan.getName());
        addView(tvFirstLan);

        btnSwitch = new ImageButton(context);
        // getDimension returns pixels as a float; the cast truncates it to whole pixels for the
        // button size.
        LayoutParams switchButton_layoutParam = new LayoutParams(
                (int) context.getResources().getDimension(
                        R.dimen.switch_lan_image_width),
                (int) context.getResources().getDimension(
                        R.dimen.switch_lan_image_height));
        btnSwitch.setLayoutParams(switchButton_layoutParam);
        btnSwitch.setBackgroundColor(Color.TRANSPARENT);
        btnSwitch.setScaleType(ImageView.ScaleType.FIT_XY);
        btnSwitch.setImageDrawable(context.getResources().getDrawable(
                R.drawable.reload));
        btnSwitch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSwitchButtonClick();
            }
        });
        addView(btnSwitch);

        LayoutParams second_lan_layoutParam = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1f);
        tvSecondLan = new TextView(context);
        tvSecondLan.setGravity(Gravity.CENTER);
        tvSecondLan.setLayoutParams(second_lan_layoutParam);
        tvSecondLan.setTextColor(Color.parseColor("#696A6B"));
        tvSecondLan.setText(secondLan.getName());
        tvSecondLan.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                R.dimen.first_lan_font_size));
        addView(tvSecondLan);

        LayoutParams sImageParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgSecondFlag = new ImageView(context);
        imgSecondFlag.setImageDrawable(secondLan.getIcon());
        imgSecondFlag.setLayoutParams(sImageParams);
        addView(imgSecondFlag);

    }

    private void onSwitchButtonClick() {

        // isSwitch flips and the two languages swap. The views are reloaded from the new firstLan
        // and secondLan.
        isSwitch = !isSwitch;
        Language oldFirstLan = firstLan;
        firstLan = secondLan;
        secondLan = oldFirstLan;

        // Update views
        imgFirstFlag.setImageDrawable(firstLan.getIcon());
        tvFirstLan.setText(firstLan.getName());
        tvSecondLan.setText(secondLan.getName());
        imgSecondFlag.setImageDrawable(secondLan.getIcon());

        // The listener is optional. Without one, a click only swaps the pair on the bar.
        if (listner != null)
            listner.onSwitched(firstLan, secondLan);
    }

    /**
     * Get first language selected
     *
     * @return Language
     */
    public Language getFirstLan() {
        return firstLan;
    }

    /**
     * Get second language selected
     *
     * @return Language
     */
    public Language getSecondLan() {
        return secondLan;
    }

    /**
     * Set listner for view when the user click on switch button
     *
     * @param listner The OnLanguageSwitchListner for view
     */
    public void setListner(OnLanguageSwitchListner listner) {
        this.listner = listner;
    }

    /**
     * Interface definition for a callback to be invoked
     * when the user is switch between two languages
     */
    public interface OnLanguageSwitchListner {
        /**
         * This method will be trigger when the user click on the switch button
         *
         * @param firstLan  The first language after switched
         * @param secondLan The second language after switched
         */
        void onSwitched(Language firstLan, Language secondLan);
    }
}
