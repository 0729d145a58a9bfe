/*
 * Robolectric tests of the Info screen's link list. One test opens it from the menu, checks
 * section headers and links in order, and taps a link. The other opens the screen by Nav path with
 * a page reference and checks that reference's header text color and list background. It then
 * checks that a reference of 9 shows the tba_title text.
 */
package com.selbero.azimov;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Info tab lists its page's links by section; a tap opens the link. */
@RunWith(RobolectricTestRunner.class)
public class ActionLinksTest {

    /**
     * The list belongs to the fragment currently in the main content container and is found by the
     * platform's list id.
     */
    static ListView list(MainActivity activity) {
        return (ListView) AppRun.content(activity).getView().findViewById(android.R.id.list);
    }

    @Test
    public void infoTabListsLinksBySectionAndOpensOne() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.menu(activity, "Info");
        ListView list = list(activity);
        assertEquals("[Venue Map, PRACTICAL INFO, Sessions by Category, Travel & Wi-Fi, FOLLOW US, Our Website]",
                AppRun.texts(list).toString());
        // Child 2 matches the third text listed above, the Sessions by Category link.
        list.getChildAt(2).performClick();
        AppRun.settle();
        assertEquals("EventCategoryList_Activity_Fragment", AppRun.content(activity).getClass().getSimpleName());
    }

    @Test
    public void pageRefKeysThemingAndEmptyPageLoadsSectionZero() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.open("/ActionLinks_Fragment?navigation_page_ref=1");
        ListView list = list(activity);
        TextView header = (TextView) list.getChildAt(1).findViewById(R.id.detail_item_title);
        assertEquals(activity.getColor(R.color.action_links_section_header_textColor_1), header.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.action_links_background_1), ((ColorDrawable) list.getBackground()).getColor());
        AppRun.open("/ActionLinks_Fragment?navigation_page_ref=9");
        assertTrue(AppRun.texts(AppRun.content(activity).getView()).contains(activity.getString(R.string.tba_title)));
    }
}
