package com.selbero.azimov.voting;

import com.selbero.azimov.Settings;

import java.util.Arrays;

/**
 * Voting settings: on a voting event the favorite toggle is a vote on the configured types
 */
public class VotingConfiguration {

    private final boolean mEnabled;
    private final String[] mTypes;

    public VotingConfiguration() {
        mEnabled = Settings.getBoolean("CONFIG_voting_enabled", false);
        mTypes = Settings.getArray("CONFIG_voting_types", ",");
    }

    public boolean isVotingEnabled() {
        return mEnabled;
    }

    public boolean isTypeVotable(String type) {
        return Arrays.asList(mTypes).contains(type);
    }
}
