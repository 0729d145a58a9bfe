/*
 * Checks the category lists, list banners, the ad switcher and section headers. Each test starts
 * the app and compares the first n texts of the screen list. scroll() calls the list's private
 * scroll listener and then runs queued looper work. tracked() reads the analytics log to count
 * impressions and clicks.
 */
package com.selbero.azimov;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.selbero.azimov.controllers.AdController;
import com.selbero.azimov.model.Database;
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

/** Event categories, list banners, ad switcher, section headers. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    MainActivity a;

    /**
     * Throws IndexOutOfBoundsException if the screen holds fewer than n texts.
     */
    List<String> screen(int n) {
        return AppRun.screen(a).subList(0, n);
    }

    void scroll(int id, int... first) { // the list reports scrolls to its first visible rows
        AbsListView l = (AbsListView) a.findViewById(id);
        // Reads the private mOnScrollListener by reflection. It calls onScroll once for each first
        // row given, with 1 visible and 9 total, so 2, 4 reports two moves down.
        for (int f : first) ((AbsListView.OnScrollListener) ReflectionHelpers.getField(l, "mOnScrollListener")).onScroll(l, f, 1, 9);
        // Runs 2 s of queued main-thread work, so the hide or show that a scroll triggers has
        // happened before the caller checks it.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static List<String> tracked(String action) {
        List<String> out = new ArrayList<>();
        // Keeps only the last character of each tracked string that contains action; the click
        // check lower-cases it to build the sponsor URL.
        for (String s : Analytics.getInstance().getTracked()) if (s.contains(action)) out.add(s.substring(s.length() - 1));
        return out;
    }

    @Test
    public void categoryTapOpensSubCategoriesOrEvents() throws Exception {
        a = AppRun.start();
        assertEquals(asList("All", "CATEGORIES", "Keynotes", "Technology", "Social"), screen(5));
        // Technology has sub-categories, so it opens them; Mobile opens its events instead.
        AppRun.tap(a.getWindow().getDecorView(), "Technology");
        assertEquals(asList("TECHNOLOGY", "All Technology", "Mobile", "Data"), screen(4));
        AppRun.tap(a.getWindow().getDecorView(), "Mobile");
        assertEquals(asList("Android at Scale", "Azimov"), screen(2));
    }

    @Test
    public void backShowsTheCategoryListOnce() throws Exception {
        a = AppRun.start();
        AppRun.tap(a.getWindow().getDecorView(), "Technology");
        AppRun.tap(a.getWindow().getDecorView(), "Mobile");
        a.onBackPressed();
        AppRun.settle();
        // After back, Mobile must appear exactly once, so the category list comes back without a
        // second copy.
        assertEquals(1, Collections.frequency(AppRun.screen(a), "Mobile"));
    }

    @Test
    public void topFilterTabsAndSubCategoriesOnTheTappedTab() throws Exception {
        a = AppRun.start();
        // Written before Categories opens, so that screen is built with the top filter tabs.
        Settings.put("CONFIG_enable_event_category_top_filter", "1");
        AppRun.menu(a, "Categories");
        assertEquals(asList("DAY 1", "DAY 2", "CATEGORIES", "Keynotes", "Technology"), screen(5));
        AppRun.tap(a.getWindow().getDecorView(), "DAY 2");
        AppRun.tap(a.getWindow().getDecorView(), "Social");
        // The category opens inside the tab that was current, DAY 2 at index 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(asList("DAY 1", "DAY 2", "SOCIAL", "All Social", "Meetups"), screen(5));
    }

    @Test
    public void listBannersHideOnScrollDownShowOnScrollUpAndRotate() throws Exception {
        a = AppRun.start();
        ViewGroup frame = (ViewGroup) a.findViewById(R.id.banner_ad);
        AdGallery gallery = (AdGallery) frame.getChildAt(0);
        // The list's first row is as tall as the banner gallery, which leaves room for the banner.
        assertEquals(gallery.getHeight(), ((AbsListView) a.findViewById(android.R.id.list)).getChildAt(0).getHeight());
        // Scrolling to row 2 hides the banner frame; back to row 1 shows it again and logs exactly
        // one more Impression.
        scroll(android.R.id.list, 2);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        int n = tracked("Impression").size();
        scroll(android.R.id.list, 1);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(n + 1, tracked("Impression").size());
        assertEquals("Sponsor A", gallery.getCurrentBanner().text());
        // 5 s of looper time moves the gallery from the first banner to the second.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Sponsor B", gallery.getCurrentBanner().text());
    }

    @Test
    public void adSwitcherRotatesTracksOpensLinkAndHidesOnScroll() throws Exception {
        a = AppRun.start();
        AppRun.menu(a, "Keynotes");
        ImageSwitcher sw = (ImageSwitcher) a.findViewById(R.id.is_switcher);
        Set<Object> seen = new HashSet<>(); // no picture, then two banners' pictures
        // Loops until both switcher children together have shown three distinct drawables, null
        // included. The check that follows rules out a fourth one in the same round.
        AppRun.until(() -> {
            for (int c = 0; c < 2; c++) seen.add(((ImageView) sw.getChildAt(c)).getDrawable());
            return seen.size() >= 3;
        });
        assertEquals(3, seen.size());
        assertTrue(tracked("Impression").size() > 2);
        sw.performClick();
        // The click opens a URL built from the first Click entry's last character in lower case.
        assertEquals("https://example.com/sponsor-" + tracked("Click").get(0).toLowerCase(), shadowOf(getApplication()).getNextStartedActivity().getDataString());
        // Rows 2 then 4 hide the switcher; one step back up, to row 3, shows it again.
        scroll(R.id.lv_list, 2, 4);
        assertEquals(View.INVISIBLE, sw.getVisibility());
        scroll(R.id.lv_list, 3);
        assertEquals(View.VISIBLE, sw.getVisibility());
    }

    @Test
    public void sectionHeaderThemedByPrefixAndSuffix() throws Exception {
        a = AppRun.start();
        assertEquals(a.getColor(R.color.section_header_textColor), AppRun.find(a.getWindow().getDecorView(), "CATEGORIES").getCurrentTextColor());
        AppRun.menu(a, "Info");
        assertEquals(a.getColor(R.color.action_links_section_header_textColor_1), AppRun.find(a.getWindow().getDecorView(), "PRACTICAL INFO").getCurrentTextColor());
    }

    @Test
    public void leafCategoryListIsEmptyAndEventBannersWithoutLinks() throws Exception {
        a = AppRun.start();
        // Category 1 has no entries, so only its header and the empty-list note are shown.
        AppRun.open("/EventCategoryList_Activity_Fragment?category=1");
        assertEquals(asList("KEYNOTES", "Nothing here yet"), screen(2));
        // Built with Page.empty and two nulls; only getBannersForPage is used.
        AdController c = new AdController(AdController.Page.empty, null, null);
        // Removing banner 2's link rows leaves one banner for the events page. With no link rows
        // at all, both banners are expected back.
        Database.getDB().execSQL("DELETE FROM advertising_links WHERE serial_ref = 2");
        assertEquals(1, c.getBannersForPage(AdController.Page.events).size());
        Database.getDB().execSQL("DELETE FROM advertising_links");
        assertEquals(2, c.getBannersForPage(AdController.Page.events).size());
    }
}
