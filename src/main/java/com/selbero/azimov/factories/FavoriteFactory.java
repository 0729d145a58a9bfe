/*
 * Provides a lazily created, process-wide FavoriteFactory whose concrete class can be overridden
 * by a setting. It also declares the per-object getFavorite contract that subclasses implement.
 */
package com.selbero.azimov.factories;

import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.voting.VotingConfiguration;
import com.selbero.azimov.voting.VotingFavoriteFactory;

public abstract class FavoriteFactory {

  private static FavoriteFactory theInstance;

  public static FavoriteFactory getInstance() {
    if (theInstance == null) {
      // Check whether it is a voting event or not and use the appropriate factory
      VotingConfiguration config = new VotingConfiguration();
      // The CONFIG_class_favorite_factory setting takes precedence; the voting check only decides
      // which fallback class is used.
      final Class cls = Util.getClassFromSettings("CONFIG_class_favorite_factory",
              config.isVotingEnabled() ? VotingFavoriteFactory.class : DefaultFavoriteFactory.class);
      try {
        // newInstance needs a public no-argument constructor. A failure is rethrown as an
        // unchecked exception, so callers never receive null.
        theInstance = (FavoriteFactory) cls.newInstance();
      } catch (InstantiationException | IllegalAccessException ex) {
        throw new RuntimeException("Unable to instantiate FavoriteFactory");
      }
    }

    return theInstance;
  }

  public abstract Favorite getFavorite(final DataObject dataObject);
}
