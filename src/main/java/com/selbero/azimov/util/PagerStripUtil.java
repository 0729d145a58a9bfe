package com.selbero.azimov.util;

import android.content.Context;

import com.selbero.azimov.R;
import com.selbero.azimov.model.Theme;
import com.selbero.azimov.view.PagerSlidingTabStrip;

/**
 * Styles the tab strips of the paged screens.
 */
public class PagerStripUtil {

    public static void stylePagerSlidingStrip(PagerSlidingTabStrip strip) {
        if (strip == null) {
            return;
        }
        Context context = strip.getContext();
        strip.setBackgroundColor(Theme.GetColor.with(context).res(R.color.tabstrip_bg).getColor());
        strip.setTextColor(Theme.GetColor.with(context).res(R.color.tabstrip_textColor).getColor());
        strip.setIndicatorColor(Theme.GetColor.with(context).res(R.color.tabstrip_indicatorColor).getColor());
    }

    /**
     * When the titles take less than the strip's width, they are spread over all of it. Before
     * the strip is laid out the check waits for its layout.
     */
    public static void fillStripIfShort(final PagerSlidingTabStrip strip) {
        if (strip == null) {
            return;
        }
        if (strip.getWidth() == 0) {
            strip.post(new Runnable() {
                @Override
                public void run() {
                    if (strip.getWidth() > 0) {
                        fillStripIfShort(strip);
                    }
                }
            });
            return;
        }
        if (strip.getTabsWidth() < strip.getWidth()) {
            strip.setShouldExpand(true);
        }
    }
}
