-- Map, venue lists, game and profile tiles (jobs 13-17).
-- Rows go into core's tables (00_core.sql): map_region(serial, name), venue_category(serial, name),
-- venue(serial, name, category_ref, map_region_ref), settings(key, value).

INSERT OR IGNORE INTO map_region (serial, name) VALUES (501, 'Exhibition Hall');
INSERT OR IGNORE INTO map_region (serial, name) VALUES (502, 'Conference Wing');

INSERT OR IGNORE INTO venue_category (serial, name) VALUES (501, 'Stages');
INSERT OR IGNORE INTO venue_category (serial, name) VALUES (502, 'Booths');
INSERT OR IGNORE INTO venue_category (serial, name) VALUES (503, 'Food');

INSERT OR IGNORE INTO venue (serial, name, category_ref, map_region_ref) VALUES (501, 'Main Stage', 501, 501);
INSERT OR IGNORE INTO venue (serial, name, category_ref, map_region_ref) VALUES (502, 'Sponsor Booth A', 502, 501);
INSERT OR IGNORE INTO venue (serial, name, category_ref, map_region_ref) VALUES (503, 'Coffee Corner', 503, 501);
INSERT OR IGNORE INTO venue (serial, name, category_ref, map_region_ref) VALUES (504, 'Room 101', 501, 502);
INSERT OR IGNORE INTO venue (serial, name, category_ref, map_region_ref) VALUES (505, 'Room 102', 501, 502);

INSERT OR REPLACE INTO settings (key, value) VALUES ('CONFIG_enable_venue_filter', '1');
INSERT OR REPLACE INTO settings (key, value) VALUES ('CONFIG_my_profile_tile',
 '[{"title":"Event website","type":"website","url":"https://example.org/event","titleColor":"#1565C0"},{"title":"My notes","type":"notes","needs_login":true,"thumb-android":"tile_notes"},{"title":"Rewards","type":"coupons"}]');
