/*
 * Menu action provider whose sub menu is rebuilt, each time it opens, with every activity that
 * resolves the current share intent. Picking one copies the intent, points the copy at that
 * activity and offers it to the optional listener. The activity is started here only when there is
 * no listener or the listener returns false.
 */
package com.selbero.azimov.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.List;

/**
 * Share action provider: a sub menu of the apps that take the share intent. A chosen app goes
 * to the listener first; the listener may consume it, else the app is started with the intent.
 */
public class AzimovShareActionProvider extends ActionProvider {

    public interface OnShareTargetSelectedListener {
        boolean onShareTargetSelected(AzimovShareActionProvider source, Intent intent);
    }

    private final Context mContext;
    private Intent mShareIntent;
    private OnShareTargetSelectedListener mListener;

    public AzimovShareActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    public void setShareIntent(Intent shareIntent) {
        mShareIntent = shareIntent;
    }

    public void setOnShareTargetSelectedListener(OnShareTargetSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateActionView() {
        // There is no action view; because hasSubMenu returns true, the item opens the sub menu
        // that onPrepareSubMenu fills.
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // Cleared first so that entries from the previous opening do not pile up; with no share
        // intent the menu stays empty.
        subMenu.clear();
        if (mShareIntent == null) {
            return;
        }
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> targets = pm.queryIntentActivities(mShareIntent, 0);
        for (ResolveInfo target : targets) {
            final ComponentName component = new ComponentName(target.activityInfo.packageName, target.activityInfo.name);
            subMenu.add(target.loadLabel(pm)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    shareWith(component);
                    return true;
                }
            });
        }
    }

    /** Shares through the given app; returns whether the listener consumed it. */
    public boolean shareWith(ComponentName component) {
        // Works on a copy, so the component set here never sticks to mShareIntent and later picks
        // start clean.
        Intent intent = new Intent(mShareIntent);
        intent.setComponent(component);
        boolean consumed = mListener != null && mListener.onShareTargetSelected(this, intent);
        if (!consumed) {
            // NEW_TASK lets startActivity run from a context that need not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        return consumed;
    }
}
