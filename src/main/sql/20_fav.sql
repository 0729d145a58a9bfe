-- Favorites: user-data tables and the settings of the favorites tabs

CREATE TABLE IF NOT EXISTS favorites (
    table_name TEXT NOT NULL,
    serial INTEGER NOT NULL,
    status INTEGER NOT NULL DEFAULT 0,
    modified INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (table_name, serial)
);

CREATE TABLE IF NOT EXISTS favorites_sync (
    table_name TEXT PRIMARY KEY,
    last_sync INTEGER NOT NULL
);

CREATE TABLE IF NOT EXISTS notes (
    table_name TEXT NOT NULL,
    serial INTEGER NOT NULL,
    note TEXT,
    modified INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (table_name, serial)
);

CREATE TABLE IF NOT EXISTS reminders (
    event_ref INTEGER PRIMARY KEY,
    minutes_before INTEGER NOT NULL
);

-- a few favorites; status -1 marks an event that cannot be favorited
INSERT OR REPLACE INTO favorites (table_name, serial, status, modified) VALUES
    ('event', 1, 1, 0),
    ('event', 2, 1, 0),
    ('event', 3, -1, 0),
    ('venue', 1, 1, 0),
    ('idx', 1, 1, 0),
    ('attendee', 2, 1, 0);

INSERT OR REPLACE INTO notes (table_name, serial, note, modified) VALUES
    ('event', 1, 'Ask about the roadmap', 1),
    ('venue', 1, 'Good seats near the front', 2);

INSERT OR REPLACE INTO settings (key, value) VALUES
    ('CONFIG_favorites_tabs', 'events,venues,indexes,attendees,notes,friends'),
    ('CONFIG_favorites_tab_events', '{"name":"Events","table":"event","style":"fav"}'),
    ('CONFIG_favorites_tab_venues', '{"name":"Venues","table":"venue","style":"fav"}'),
    ('CONFIG_favorites_tab_indexes', '{"name":"Tracks","table":"event_type","style":"fav"}'),
    ('CONFIG_favorites_tab_attendees', '{"name":"People","table":"attendee","style":"fav"}'),
    ('CONFIG_favorites_tab_notes', '{"name":"Notes","table":"notes","style":"note"}'),
    ('CONFIG_favorites_tab_friends', '{"name":"Friends","table":"attendee","style":"friend"}'),
    ('CONFIG_enable_favorite_sync', '1'),
    ('CONFIG_favorite_sync_tables', 'event,venue,event_type,attendee'),
    ('CONFIG_sync_show_logout_in_bottombar', '1'),
    ('CONFIG_enable_gridview_favorites', '1'),
    ('CONFIG_unfavoritable_on_favorite_message_-1', 'This session is full and cannot be added to your favorites');
