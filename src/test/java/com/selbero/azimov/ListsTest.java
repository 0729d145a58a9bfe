package com.selbero.azimov;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.controllers.AdController;
import com.selbero.azimov.interfaces.MenuItemInterface;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.Analytics;
import com.selbero.azimov.view.AdGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3, 4, 19: event categories, list banners, ad switcher, section headers. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    MainActivity a;

    List<String> screen(int n) {
        return StartTest.texts(a.getWindow().getDecorView()).subList(0, n);
    }

    TextView find(View v, String t) {
        if (v instanceof TextView && t.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView f = find(((ViewGroup) v).getChildAt(i), t);
            if (f != null) return f;
        }
        return null;
    }

    void tap(String t) {
        View v = find(a.getWindow().getDecorView(), t);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        AppRun.settle();
    }

    void open(String title) {
        for (MenuItemInterface m : a.getMenuItems()) if (title.equals(m.getTitle())) m.onClick(a);
        AppRun.settle();
    }

    void scroll(int id, int... first) { // the list reports scrolls to its first visible rows
        AbsListView l = (AbsListView) a.findViewById(id);
        for (int f : first) ((AbsListView.OnScrollListener) ReflectionHelpers.getField(l, "mOnScrollListener")).onScroll(l, f, 1, 9);
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static List<String> tracked(String action) {
        List<String> out = new ArrayList<>();
        for (String s : Analytics.getInstance().getTracked()) if (s.contains(action)) out.add(s.substring(s.length() - 1));
        return out;
    }

    @Test
    public void categoryTapOpensSubCategoriesOrEvents() throws Exception {
        a = AppRun.start();
        assertEquals(asList("All", "CATEGORIES", "Keynotes", "Technology", "Social"), screen(5));
        tap("Technology");
        assertEquals(asList("TECHNOLOGY", "All Technology", "Mobile", "Data"), screen(4));
        tap("Mobile");
        assertEquals(asList("Android at Scale", "Azimov"), screen(2));
    }

    @Test
    public void topFilterTabsAndSubCategoriesOnTheTappedTab() throws Exception {
        a = AppRun.start();
        Settings.put("CONFIG_enable_event_category_top_filter", "1");
        open("Categories");
        assertEquals(asList("DAY 1", "DAY 2", "CATEGORIES", "Keynotes", "Technology"), screen(5));
        tap("DAY 2");
        tap("Social");
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(asList("DAY 1", "DAY 2", "SOCIAL", "All Social", "Meetups"), screen(5));
    }

    @Test
    public void listBannersHideOnScrollDownShowOnScrollUpAndRotate() throws Exception {
        a = AppRun.start();
        ViewGroup frame = (ViewGroup) a.findViewById(R.id.banner_ad);
        AdGallery gallery = (AdGallery) frame.getChildAt(0);
        assertEquals(gallery.getHeight(), ((AbsListView) a.findViewById(android.R.id.list)).getChildAt(0).getHeight());
        scroll(android.R.id.list, 2);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        int n = tracked("Impression").size();
        scroll(android.R.id.list, 1);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(n + 1, tracked("Impression").size());
        assertEquals("Sponsor A", gallery.getCurrentBanner().text());
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Sponsor B", gallery.getCurrentBanner().text());
    }

    @Test
    public void adSwitcherRotatesTracksOpensLinkAndHidesOnScroll() throws Exception {
        a = AppRun.start();
        open("Keynotes");
        ImageSwitcher sw = (ImageSwitcher) a.findViewById(R.id.is_switcher);
        Set<Object> seen = new HashSet<>(); // no picture, then two banners' pictures
        for (int i = 0; i < 99 && seen.size() < 3; i++, AppRun.settle()) for (int c = 0; c < 2; c++) seen.add(((ImageView) sw.getChildAt(c)).getDrawable());
        assertEquals(3, seen.size());
        assertTrue(tracked("Impression").size() > 2);
        sw.performClick();
        assertEquals("https://example.com/sponsor-" + tracked("Click").get(0).toLowerCase(), shadowOf(getApplication()).getNextStartedActivity().getDataString());
        scroll(R.id.lv_list, 2, 4);
        assertEquals(View.INVISIBLE, sw.getVisibility());
        scroll(R.id.lv_list, 3);
        assertEquals(View.VISIBLE, sw.getVisibility());
    }

    @Test
    public void sectionHeaderThemedByPrefixAndSuffix() throws Exception {
        a = AppRun.start();
        assertEquals(a.getColor(R.color.section_header_textColor), find(a.getWindow().getDecorView(), "CATEGORIES").getCurrentTextColor());
        open("Info");
        assertEquals(a.getColor(R.color.action_links_section_header_textColor_1), find(a.getWindow().getDecorView(), "PRACTICAL INFO").getCurrentTextColor());
    }

    @Test
    public void leafCategoryListIsEmptyAndEventBannersWithoutLinks() throws Exception {
        a = AppRun.start();
        BusProvider.post(new Nav("/EventCategoryList_Activity_Fragment?category=1"));
        AppRun.settle();
        assertEquals(asList("KEYNOTES", "Nothing here yet"), screen(2));
        AdController c = new AdController(AdController.Page.empty, null, null);
        Database.getDB().execSQL("DELETE FROM advertising_links WHERE serial_ref = 2");
        assertEquals(1, c.getBannersForPage(AdController.Page.events).size());
        Database.getDB().execSQL("DELETE FROM advertising_links");
        assertEquals(2, c.getBannersForPage(AdController.Page.events).size());
    }
}
