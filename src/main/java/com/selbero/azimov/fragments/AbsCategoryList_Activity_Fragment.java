package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.OnCategorySelectedListener;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Screen hosting a category list fragment (and optionally a top filter pager). It is the
 * OnCategorySelectedListener of its list: a category with sub-categories opens
 * getCategoryListClass() for it, anything else opens getListClass().
 */
public abstract class AbsCategoryList_Activity_Fragment extends AzimovFragmentImpl implements OnCategorySelectedListener {

    protected boolean mUseTopFilters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_list_activity, container, false);
    }

    /**
     * Arguments for the hosted list: the nav only when it carries a category, so the top level
     * list shows its All row.
     */
    protected Bundle getFragmentArgsBundle() {
        Bundle args = new Bundle();
        Nav nav = getNavFromArgs();
        if (nav != null && !TextUtils.isEmpty(nav.getCategory())) {
            args.putParcelable("navigation", nav.toUri());
        }
        return args;
    }

    public abstract Fragment getFragment();

    protected abstract String getTableName();

    protected abstract Class getCategoryListClass();

    protected abstract Class getListClass();

    @Override
    public void onCategorySelected(Long serial, boolean showAllInParent) {
        long categorySerial = serial == null ? -1 : serial;

        Class cls;
        if (categorySerial != -1 && !showAllInParent && Category.hasChildren(getTableName(), categorySerial)) {
            cls = getCategoryListClass();
        } else {
            cls = getListClass();
        }

        Nav nav = new Nav("/" + cls.getSimpleName());
        nav.setCategory("" + categorySerial);
        if (mUseTopFilters) { // the pager of the new screen opens on the tab tapped in
            nav.setParam(Nav.PARAM_TOP_FILTER, "" + TopFilter_F.getSerialFromPosition(((TabsPager_F) getChildFragmentManager().findFragmentById(R.id.layout)).mViewPager.getCurrentItem()));
        }
        ReplaceInfoUtil.post(nav);
    }
}
