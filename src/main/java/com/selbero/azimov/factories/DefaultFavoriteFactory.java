/*
 * Chooses the favorite behavior for a data object by a fixed precedence. Types that FavConfig does
 * not mark favoritable get a HiddenFavorite. After that, a negative favorite status, a positive
 * registration requirement and a maximum favorite degree above 2 are tested in that order.
 */
package com.selbero.azimov.factories;

import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.json.FavConfig;
import com.selbero.azimov.pojo.AzimovFavorite;
import com.selbero.azimov.pojo.HiddenFavorite;
import com.selbero.azimov.pojo.RankingFavorite;
import com.selbero.azimov.pojo.RegistrationFavorite;
import com.selbero.azimov.pojo.UnfavoritableFavorite;

public class DefaultFavoriteFactory extends FavoriteFactory {
  @Override
  public Favorite getFavorite(DataObject object) {
    Favorite fav;
    int favoriteStatus = object.getFavoriteStatus();
    final FavConfig config = FavConfig.getInstance();
    if (config.isTypeFavoritable(object.getDetailsDisplayType())) {
      // Example: status -1 gives UnfavoritableFavorite. Status 0 with registration requirement 1
      // gives RegistrationFavorite. Status 0 with no requirement gives RankingFavorite when the
      // max degree is 3, and AzimovFavorite when it is 2.
      if (favoriteStatus < 0) {
        fav = new UnfavoritableFavorite(object);
      } else {
        if (object.getRegistrationRequirement() > 0) {
          fav = new RegistrationFavorite(object);
        } else {
          if (RankingFavorite.getMaxFavoriteDegree() > 2) {
            fav = new RankingFavorite(object);
          } else {
            fav = new AzimovFavorite(object);
          }
        }
      }
    } else {
      fav = new HiddenFavorite();
    }

    return fav;
  }
}
