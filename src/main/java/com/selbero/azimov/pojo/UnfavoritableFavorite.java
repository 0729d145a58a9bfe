/*
 * Favorite behavior for data objects whose favorite state cannot be toggled. A click only shows a
 * configured message chosen by the status captured at construction. Integer statuses map to
 * favorite states carrying the integer as rank. That state picks the icon and the resource name.
 */
package com.selbero.azimov.pojo;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.ViewUtil;
import com.selbero.azimov.view.FavoriteView;

import java.util.Locale;

public class UnfavoritableFavorite extends BaseFavorite {

    /**
     * Captured once, so the click message stays the same for the life of this object.
     */
    private final int mFavoriteStatus;

    public UnfavoritableFavorite(DataObject dataObject) {
        super(dataObject);

        mFavoriteStatus = dataObject.getFavoriteStatus();
    }

    @Override
    public View.OnClickListener getOnClick(final FragmentActivity activity, final FavoriteView view) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, status -2 reads the setting
                // "CONFIG_unfavoritable_on_favorite_message_-2".
                String message = Settings
                        .getString("CONFIG_unfavoritable_on_favorite_message_" + mFavoriteStatus);

                ViewUtil.showCroutonAlert(activity, message);
            }
        };
    }

    @Override
    public FavoriteStatus getFavoriteStatusFromInt(int intStatus) {
        FavoriteStatus status;
        // 0 is unfavorited, 1 is favorited, any negative value is unfavoritable, and values above
        // 1 are unset; for example, 3 gives UNSET with rank 3.
        if (intStatus == 0) {
            status = FavoriteStatus.UNFAVORITED;
        } else if (intStatus == 1) {
            status = FavoriteStatus.FAVORITED;
        } else if (intStatus < 0) {
            status = FavoriteStatus.UNFAVORITABLE;
        } else {
            status = FavoriteStatus.UNSET;
        }

        // The statuses are enum constants, so this rank is seen wherever that constant is used
        // until the next call sets it again.
        status.setRank(intStatus);

        return status;
    }

    @Override
    protected int getIconId() {
        int id;

        // UNSET has no case and falls to the default, showing the unfavorited icon.
        switch (mStatus) {
            case FAVORITED:
                id = R.drawable.btn_favorite_1;
                break;

            case UNFAVORITABLE:
                id = R.drawable.btn_favorite_negative;
                break;

            case UNFAVORITED:
            default:
                id = R.drawable.btn_favorite_0;
                break;
        }

        return id;
    }

    @Override
    protected String getResourceName() {
        String name;

        // With ranks on, rank -2 gives mBaseName + "_m2" and rank 1 gives "_1". Otherwise the
        // lowercase state name is used, for example "_unfavoritable", and Locale.US keeps that
        // lowercasing the same on every device locale.
        if (Settings.getBoolean("CONFIG_favorite_icon_name_with_rank", false)) {
            int rank = getFavoriteStatus()
                    .getRank();
            if (rank < 0) {
                name = mBaseName + "_m" + Math.abs(rank);
            } else {
                name = mBaseName + "_" + rank;
            }
        } else {
            name = mBaseName + "_" + mStatus
                    .toString()
                    .toLowerCase(Locale.US);
        }

        return name;
    }
}
