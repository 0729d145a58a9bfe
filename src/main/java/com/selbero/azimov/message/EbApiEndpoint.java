package com.selbero.azimov.message;

/**
 * Endpoints of the app's server API, as paths below the base URL (setting CONFIG_api_base_url).
 */
public enum EbApiEndpoint {
    login("login"),
    activate_badge("attendee/badge"),
    attendee_tags("attendee/tags"),
    attendee_matches("attendee/matches"),
    attendee_extension("attendee/extension"),
    feedback("feedback"),
    favorites("favorites"),
    shared_schedules("shared_schedules"),
    game_tabs("game/tabs"),
    game_leaderboard("game/leaderboard"),
    game_action("game/action");

    private final String mPath;

    EbApiEndpoint(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
