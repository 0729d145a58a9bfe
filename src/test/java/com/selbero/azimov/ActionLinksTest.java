package com.selbero.azimov;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.selbero.azimov.interfaces.MenuItemInterface;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: the Info tab lists its page's links by section; a tap opens the link. */
@RunWith(RobolectricTestRunner.class)
public class ActionLinksTest {

    static ListView list(MainActivity activity) {
        AppRun.settle();
        return (ListView) StartTest.content(activity).getView().findViewById(android.R.id.list);
    }

    @Test
    public void infoTabListsLinksBySectionAndOpensOne() throws Exception {
        MainActivity activity = AppRun.start();
        for (MenuItemInterface item : activity.getMenuItems()) if ("Info".equals(item.getTitle())) item.onClick(activity);
        ListView list = list(activity);
        assertEquals("[Venue Map, PRACTICAL INFO, Sessions by Category, Travel & Wi-Fi, FOLLOW US, Our Website]",
                StartTest.texts(list).toString());
        list.getChildAt(2).performClick();
        AppRun.settle();
        assertEquals("EventCategoryList_Activity_Fragment", StartTest.content(activity).getClass().getSimpleName());
    }

    @Test
    public void pageRefKeysThemingAndEmptyPageLoadsSectionZero() throws Exception {
        MainActivity activity = AppRun.start();
        BusProvider.post(new Nav("/ActionLinks_Fragment?navigation_page_ref=1"));
        ListView list = list(activity);
        TextView header = (TextView) list.getChildAt(1).findViewById(R.id.detail_item_title);
        assertEquals(activity.getColor(R.color.action_links_section_header_textColor_1), header.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.action_links_background_1), ((ColorDrawable) list.getBackground()).getColor());
        BusProvider.post(new Nav("/ActionLinks_Fragment?navigation_page_ref=9"));
        list(activity);
        assertTrue(StartTest.texts(StartTest.content(activity).getView()).contains(activity.getString(R.string.tba_title)));
    }
}
