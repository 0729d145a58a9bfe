package com.selbero.azimov.enums;

/**
 * Favorite status of an object. The rank keeps the raw stored value (degree, or the negative
 * unfavoritable code).
 */
public enum FavoriteStatus {
    UNSET, UNFAVORITED, FAVORITED, UNFAVORITABLE;

    private int mRank;

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        mRank = rank;
    }
}
