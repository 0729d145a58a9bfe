/*
 * Checks the profile tiles: the defaults on screen with their website link, and how
 * ProfileTileFactory turns the CONFIG_my_profile_tile JSON into tiles. tiles() writes the setting
 * and encodes the result as one string.
 */
package com.selbero.azimov;

import android.view.ViewGroup;

import com.selbero.azimov.factories.ProfileTileFactory;
import com.selbero.azimov.interfaces.ProfileTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen's tiles from CONFIG_my_profile_tile, else the defaults. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTilesTest {

    @Test
    public void profileShowsTilesAndOpensWebsite() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.menu(activity, "My Profile");
        // The content view's first child holds the tile row as its own first child.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) AppRun.content(activity).getView()).getChildAt(0);
        ViewGroup tiles = (ViewGroup) scroll.getChildAt(0);
        assertEquals("[Event website, My notes]", AppRun.texts(tiles).toString());
        tiles.getChildAt(0).performClick();
        assertEquals("https://example.org/event", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static String tiles(String json) {
        Settings.put("CONFIG_my_profile_tile", json);
        String out = "";
        // Each tile becomes its title, then + if it needs login, then its colour in hex and a
        // comma. For example, A with login and #00FF00 gives "A+ff00ff00,".
        for (ProfileTile t : ProfileTileFactory.getTiles()) out += t.getTitle() + (t.needsLogin() ? "+" : "") + Integer.toHexString(t.getTitleColor()) + ",";
        return out;
    }

    /** Malformed entry stops the parse (earlier kept), unknown type skipped, defaults, colour, needs_login, any locale. */
    @Test
    public void parseRules() throws Exception {
        AppRun.start();
        // The untitled second entry stops the parse, so B is dropped.
        assertEquals("A+ff00ff00,", tiles("[{title:A,type:notes,needs_login:true,titleColor:'#00FF00'},{type:inbox},{title:B,type:inbox}]"));
        // coupons is skipped and B gets the default colour ff333333.
        assertEquals("Bff333333,", tiles("[{title:A,type:coupons},{title:B,type:inbox}]"));
        // An entry that stops the parse before any tile leaves the five defaults; split drops the
        // trailing empty piece.
        assertEquals(5, tiles("[{type:inbox}]").split(",").length);
        Locale.setDefault(new Locale("tr")); // "inbox" still names INBOX
        assertEquals("Cff333333,", tiles("[{title:C,type:inbox}]"));
    }
}
