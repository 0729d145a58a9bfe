/*
 * Builds the list of profile tiles from the JSON array in the CONFIG_my_profile_tile setting. It
 * falls back to five fixed tiles with localized titles when nothing usable is parsed. parseTile
 * turns each array element into a tile by mapping its type text onto the Type enum, then applies
 * the optional title color, icon name and login flag.
 */
package com.selbero.azimov.factories;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.interfaces.ProfileTile;
import com.selbero.azimov.model.InboxTile;
import com.selbero.azimov.model.LeadAddTile;
import com.selbero.azimov.model.LeadListTile;
import com.selbero.azimov.model.NoteTile;
import com.selbero.azimov.model.SettingTile;
import com.selbero.azimov.model.WebsiteTile;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileTileFactory {

  private static final String TAG = "ProfileTileFactory";

  public static List<ProfileTile> getTiles() {

    // Get custom profile tile definition
    final String myProfileTiles = Settings.getString("CONFIG_my_profile_tile", "[]");
    List<ProfileTile> tiles = new ArrayList<>();
    // A JSONException from any element ends the loop, for example a missing title or type, or a
    // WEBSITE entry without url. Tiles parsed before that element are kept.
    try {

      // Parse tile definition
      JSONArray tileArray = new JSONArray(myProfileTiles);

      for (int i = 0; i < tileArray.length(); i++) {
        JSONObject tileObj = tileArray.getJSONObject(i);

        ProfileTile tile = parseTile(tileObj);
        if (tile != null) {
          tiles.add(tile);
        }
      }

    } catch (JSONException e) {
      Log.e(TAG, "getMyProfileTiles", e);
    }

    // An empty array, a failure before the first tile, or entries of only unknown types all leave
    // the list empty and select the defaults.
    if (tiles.isEmpty()) {
      tiles = getDefaultTiles();
    }

    return tiles;
  }

  private static List<ProfileTile> getDefaultTiles() {
    // Titles come from string resources through the application instance used as the Context.
    final Context context = Controller.getInstance();
    List<ProfileTile> tiles = new ArrayList<>();

    tiles.add(new LeadAddTile(context.getString(R.string.attendee_my_profile_add_lead)));
    tiles.add(new LeadListTile(context.getString(R.string.attendee_my_profile_leads)));
    tiles.add(new NoteTile(context.getString(R.string.attendee_my_profile_notes)));
    tiles.add(new InboxTile(context.getString(R.string.attendee_my_profile_inbox)));
    tiles.add(new SettingTile(context.getString(R.string.attendee_my_profile_settings)));

    return tiles;
  }

  private static ProfileTile parseTile(JSONObject tileObj) throws JSONException {

    final String title = tileObj.getString("title");
    // Upper-casing lets "website" match WEBSITE, in any device locale.
    final String typeText = tileObj.getString("type").toUpperCase(Locale.US);

    Type type;
    try {
      // Unknown type names are logged and skipped instead of failing the whole array.
      type = Type.valueOf(typeText);
    } catch (IllegalArgumentException ex) {
      Log.e(TAG, "Invalid profile tile type: " + typeText);
      return null;
    }

    ProfileTile tile = null;
    // Every Type constant has a case, so tile is non-null after the switch and the setters below
    // can run.
    switch (type) {
      case WEBSITE:
        final String url = tileObj.getString("url");
        tile = new WebsiteTile(title, url);
        break;

      case LEAD_ADD:
        tile = new LeadAddTile(title);
        break;

      case LEAD_LIST:
        tile = new LeadListTile(title);
        break;

      case NOTES:
        tile = new NoteTile(title);
        break;

      case INBOX:
        tile = new InboxTile(title);
        break;

      case SETTINGS:
        tile = new SettingTile(title);
        break;
    }

    final String colorString = tileObj.optString("titleColor");
    if (!TextUtils.isEmpty(colorString)) {
      // A color string that parseHexaColor rejects returns the null default and is ignored,
      // leaving the tile's own title color.
      Integer color = ViewUtil.parseHexaColor(colorString, null);
      if (color != null) {
        tile.setTitleColor(color);
      }
    }

    final String iconResName = tileObj.optString("thumb-android");
    if (!TextUtils.isEmpty(iconResName)) {
      tile.setIconResName(iconResName);
    }

    // A missing needs_login field is treated as false.
    final boolean needsLogin = tileObj.optBoolean("needs_login", false);
    tile.setNeedsLogin(needsLogin);

    return tile;
  }

  /**
   * Constant names are the upper-cased values accepted in each tile's type field.
   */
  public enum Type {
    LEAD_LIST,
    LEAD_ADD,
    NOTES,
    INBOX,
    SETTINGS,
    WEBSITE
  }
}
