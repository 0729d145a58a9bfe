package com.selbero.azimov.voting;

import com.selbero.azimov.factories.FavoriteFactory;
import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.pojo.AzimovFavorite;
import com.selbero.azimov.pojo.HiddenFavorite;
import com.selbero.azimov.pojo.UnfavoritableFavorite;

/**
 * Favorites of a voting event: a votable type gets a toggle (the vote), any other is hidden
 */
public class VotingFavoriteFactory extends FavoriteFactory {

    private final VotingConfiguration mConfig = new VotingConfiguration();

    @Override
    public Favorite getFavorite(DataObject object) {
        if (!mConfig.isTypeVotable(object.getDetailsDisplayType()))
            return new HiddenFavorite();
        if (object.getFavoriteStatus() < 0)
            return new UnfavoritableFavorite(object);
        return new AzimovFavorite(object);
    }
}
