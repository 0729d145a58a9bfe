-- Venue categories of the map's venue list and the profile tiles; rows go into
-- core's tables (00_core.sql).

INSERT INTO venue_category (serial, name) VALUES (502, 'Booths'), (503, 'Food');

INSERT OR REPLACE INTO settings (key, value) VALUES ('CONFIG_enable_venue_filter', '1');
INSERT OR REPLACE INTO settings (key, value) VALUES ('CONFIG_my_profile_tile',
 '[{"title":"Event website","type":"website","url":"https://example.org/event","titleColor":"#1565C0"},{"title":"My notes","type":"notes","needs_login":true,"thumb-android":"tile_notes"},{"title":"Rewards","type":"coupons"}]');
