/*
 * Builds one section header row and styles it from theme resources. Each themed value is looked up
 * with the type prefix and suffix around a base resource. The values set the underline colour and
 * height, the title colour and gravity, and whether the title is uppercased. The caller's side
 * padding is added on top of the layout's own padding.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.model.Theme;

public class HeaderView extends LinearLayout {

    private View mInflatedView;
    private TextView txtTitle;

    private Context mContext;

    public HeaderView(Context context, String headerText, int paddingToLeftAndRight, String typePrefix, String typeSuffix) {
        super(context);

        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(mContext);

        setOrientation(LinearLayout.VERTICAL);
        // Because attachToRoot is true, inflate returns the root, so mInflatedView is this
        // HeaderView and the padding and background below apply to it.
        mInflatedView = inflater.inflate(R.layout.section_header_merge, this, true);

        styleSectionHeaderItem(headerText, paddingToLeftAndRight, typePrefix, typeSuffix);

    }

    /**
     * Padding is added to the current value, so each call grows it; for example, a left padding of
     * 8 plus 16 gives 24, and a second call gives 40.
     */
    public void styleSectionHeaderItem(String headerText, int paddingToLeftAndRight, String typePrefix, String typeSuffix) {

        // add side padding
        mInflatedView.setPadding(
                mInflatedView.getPaddingLeft() + paddingToLeftAndRight,
                mInflatedView.getPaddingTop(),
                mInflatedView.getPaddingRight() + paddingToLeftAndRight,
                mInflatedView.getPaddingBottom()
        );

        mInflatedView.setBackgroundResource(R.drawable.section_header_bg);

        // underline
        View underline = mInflatedView.findViewById(R.id.underline);

        Integer underlineColor = Theme.GetColor.with(mContext)
                .prefix(typePrefix)
                .res(R.color.section_header_underlineColor)
                .suffix(typeSuffix)
                .getColor();

        underline.setBackgroundColor(underlineColor);

        // The themed dimension is truncated to whole pixels, so for example 2.7 becomes 2.
        underline.getLayoutParams().height = Theme.GetDimension.with(mContext)
                .prefix(typePrefix)
                .res(R.dimen.section_header_height)
                .suffix(typeSuffix)
                .getDimensionFloat()
                .intValue();


        txtTitle = (TextView) mInflatedView.findViewById(R.id.detail_item_title);

        // header text case
        Integer resUppercase = Theme.GetDimension.with(mContext)
                .prefix(typePrefix)
                .res(R.integer.section_header_textUppercase)
                .suffix(typeSuffix)
                .getDimensionInt();

        // Only a value of exactly 1 turns on uppercase, which uses the default locale.
        String headerTitle = (resUppercase == 1 ? headerText.toUpperCase() : headerText);

        // header title color
        Integer currColor = Theme.GetColor.with(mContext)
                .prefix(typePrefix)
                .res(R.color.section_header_textColor)
                .suffix(typeSuffix)
                .getColor();

        txtTitle.setTextColor(currColor);

        // header gravity
        int currGravity = Theme.GetDimension.with(mContext)
                .prefix(typePrefix)
                .res(R.integer.section_header_textGravity)
                .suffix(typeSuffix)
                .getDimensionInt();

        // The integer resource is used directly as Gravity flags.
        txtTitle.setGravity(currGravity);

        txtTitle.setText(headerTitle);

        // Marked non-clickable so taps on the header row do nothing.
        mInflatedView.setClickable(false);

    }

}
