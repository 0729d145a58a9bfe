package com.selbero.azimov.game;

/**
 * Kinds of game actions the app sends to the game server.
 */
public enum GameActionType {
    CODE,
    ENABLE_BLUETOOTH
}
