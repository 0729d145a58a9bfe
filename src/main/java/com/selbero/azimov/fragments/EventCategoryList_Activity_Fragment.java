/*
 * Hosts the event category list in a child fragment container. On first creation it picks one of
 * two layouts: a tabbed pager with one page per top filter, or a single list fragment. The list
 * fragment's class comes from settings, falling back to EventCategoryList_F, and both the host and
 * each pager page get it through getContentFragment. In the pager layout, the host stores the
 * selected tab and the joined filter names in the Nav. Each page can then swap the Nav's category
 * serial for the matching category under its own top filter.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.TopFilter;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.NavUtil;
import com.selbero.azimov.util.Util;

/**
 * Fragment for the list of event categories
 */
public class EventCategoryList_Activity_Fragment extends AbsCategoryList_Activity_Fragment {


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Check if fragment is top filters
        mUseTopFilters = Settings
                .getBoolean("CONFIG_enable_event_category_top_filter", false) && !TopFilter.isEmpty();
        // Back from the back stack, the child fragment manager has restored the list already.
        if (getChildFragmentManager().findFragmentById(R.id.layout) != null) {
            return;
        }

        // Configure the fragment
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Nav nav = getNavFromArgs();
        Bundle args = getFragmentArgsBundle();
        if (mUseTopFilters) {

            // Get the fragment pager

            TabsPager_F pagerFragment = new TopFiltersPager_F();
            // The Nav carries a top filter serial, which is converted to a pager position so the
            // pager opens on that filter's tab.
            int topFilter = nav.getTopFilter();
            int position = TopFilter_F.getPositionFromSerial(topFilter);
            nav.setSelectedTab(position);
            // Names come ordered by their sort value and are joined with commas, e.g. three
            // filters give "A,B,C", and stored on the Nav so they travel with the navigation
            // arguments.
            String[] names = TopFilter.getTopFilterNamesOrderBySort(true);
            nav.setFilters(TextUtils.join(",", names));

            // The changed Nav is written back under "navigation" as a Uri parcelable, so the pager
            // gets the selected tab and filter list.
            args.putParcelable("navigation", nav.toUri());
            pagerFragment.setArguments(args);
            /**
             * Add the pager fragment
             */
            ft.add(R.id.layout, pagerFragment);
        } else {

            // Get the actual list fragment
            Fragment fragment = getContentFragment();
            fragment.setArguments(args);
            ft.add(R.id.layout, fragment);
            /**
             * Add the top bar if needed
             */
            if (mUseTopFilters) {
                ft.add(R.id.layout_topbar1, new TopFilter_F());
            }
        }
        // No back stack entry is added. The child manager keeps these fragments across recreation,
        // which is why the lookup above can return early.
        ft.commit();
    }

    /**
     * Returns a new list fragment with the host's args on every call, whether or not top filters
     * are active.
     */
    @Override
    public Fragment getFragment() {

        // Get the actual list fragment
        Fragment fragment = getContentFragment();
        fragment.setArguments(getFragmentArgsBundle());
        return fragment;

    }

    @Override
    protected String getTableName() {
        return "event_category";
    }

    @Override
    protected Class getCategoryListClass() {
        return EventCategoryList_Activity_Fragment.class;
    }

    @Override
    protected Class getListClass() {
        return EventList_Activity_Fragment.class;
    }


    /**
     * Get the actual list fragment implementation
     */
    public static Fragment getContentFragment() {
        // Resolved from the "class_fragment_event_category_list" setting, with EventCategoryList_F
        // as the fallback class.
        return Util.getFragmentFromString(Settings.getString("class_fragment_event_category_list"), EventCategoryList_F.class);
    }


    /**
     * Get the top filter specific pager implementation
     */
    public static class TopFiltersPager_F extends AbsTopFiltersPager_F {

        /**
         * Every page gets a new instance of the same configured list fragment; only the args built
         * in getArgs differ per position.
         */
        @Override
        protected Fragment getNewFragment() {

            // Get the actual list fragment
            return getContentFragment();
        }

        @Override
        protected Bundle getArgs(int position) {
            Nav nav = getNavFromArgs();
            String serial = nav.getCategory();
            // An empty category leaves the Nav as it came; a non-numeric one makes Long.parseLong
            // throw NumberFormatException.
            if (!TextUtils.isEmpty(serial)) {
                long categorySerial = Long.parseLong(serial);
                // Negative serials such as -1 skip the lookup and are not written back.
                if (categorySerial > -1) {

                    // Check if it should get serial based on the top filter
                    if (Settings.getBoolean("CONFIG_eventcategory_get_serial_based_on_topfilter", false)) {

                        // Get the name
                        String name = Category.getName("event_category", categorySerial);
                        // Finds the category with the same name whose top_filter_ref is this
                        // page's top filter. A result of 0 (the query's default) means no match,
                        // so the original serial stays. E.g. serial 12 named "Music" might become
                        // 37 under top filter 4.
                        int topFilterSerial = TopFilter_F.getSerialFromPosition(position);
                        Integer topFilterCategorySerial = Database.getDB(getApplicationContext()).getInt("event_category", "serial", "name=? AND top_filter_ref=?", new String[]{name, "" + topFilterSerial}, null, null, null, 0);
                        if (topFilterCategorySerial != 0) {
                            categorySerial = topFilterCategorySerial;
                        }

                    }

                    // Written back as a decimal string even when the serial did not change.
                    nav.setCategory("" + categorySerial);
                }
            }
            Bundle bundle = new Bundle();
            // The Nav goes into a new Bundle, so each page's arguments are separate from the
            // pager's own.
            NavUtil.insertNavToBundle(nav, bundle);
            return bundle;
        }
    }


}
