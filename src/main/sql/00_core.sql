-- Core tables of the bundled database (navigation, settings, content objects) and a few demo rows.
-- Times are unix seconds (UTC). Top-level rows have parent_ref 0.

CREATE TABLE IF NOT EXISTS settings (key TEXT PRIMARY KEY, value TEXT);

CREATE TABLE IF NOT EXISTS navigation_section (
    serial INTEGER PRIMARY KEY, name TEXT, device TEXT, pinned INTEGER DEFAULT 0, sort_order INTEGER);

CREATE TABLE IF NOT EXISTS navigation (
    serial INTEGER PRIMARY KEY, title TEXT, icon TEXT, classname TEXT, options TEXT, device TEXT,
    navigation_section_ref INTEGER, link_url TEXT, access_restriction TEXT, sort_order INTEGER);

CREATE TABLE IF NOT EXISTS top_filter (serial INTEGER PRIMARY KEY, name TEXT, color TEXT, sort_order INTEGER);

CREATE TABLE IF NOT EXISTS event_category (
    serial INTEGER PRIMARY KEY, name TEXT, picture_url TEXT, parent_ref INTEGER DEFAULT 0,
    top_filter_ref INTEGER, color TEXT, sort_order INTEGER);

CREATE TABLE IF NOT EXISTS venue_category (serial INTEGER PRIMARY KEY, name TEXT);

CREATE TABLE IF NOT EXISTS map_region (serial INTEGER PRIMARY KEY, name TEXT, picture_url TEXT, sort_order INTEGER);

CREATE TABLE IF NOT EXISTS venue (
    serial INTEGER PRIMARY KEY, name TEXT, subtitle TEXT, description TEXT, picture_url TEXT, address TEXT,
    map_region_ref INTEGER, category_ref INTEGER, parent_ref INTEGER DEFAULT 0, details_display_type TEXT,
    sort_order INTEGER);

CREATE TABLE IF NOT EXISTS event (
    serial INTEGER PRIMARY KEY, name TEXT, subtitle TEXT, description TEXT, picture_url TEXT,
    time_start INTEGER, time_end INTEGER, venue_ref INTEGER, top_filter_ref INTEGER, category_ref INTEGER,
    parent_ref INTEGER DEFAULT 0, is_whatson INTEGER DEFAULT 0, registration_requirement INTEGER DEFAULT 0,
    access_restriction TEXT, access_effect TEXT, details_display_type TEXT);

CREATE TABLE IF NOT EXISTS idx (
    serial INTEGER PRIMARY KEY, name TEXT, subtitle TEXT, description TEXT, picture_url TEXT, venue_ref INTEGER,
    parent_ref INTEGER DEFAULT 0, group_name TEXT, details_display_type TEXT, sort_order INTEGER);

CREATE TABLE IF NOT EXISTS event_idx (event_ref INTEGER, idx_ref INTEGER, PRIMARY KEY (event_ref, idx_ref));

CREATE TABLE IF NOT EXISTS attendee (
    serial INTEGER PRIMARY KEY, name TEXT, subtitle TEXT, company TEXT, description TEXT, picture_url TEXT,
    details_display_type TEXT);

CREATE TABLE IF NOT EXISTS details_display (
    serial INTEGER PRIMARY KEY, title TEXT, style TEXT, adapter TEXT, options TEXT, access_restriction TEXT,
    type TEXT, sort_order INTEGER);

CREATE TABLE IF NOT EXISTS action_link_section (serial INTEGER PRIMARY KEY, name TEXT, sort_order INTEGER);

CREATE TABLE IF NOT EXISTS action_link (
    serial INTEGER PRIMARY KEY, name TEXT, subtitle TEXT, picture_url TEXT, url TEXT,
    section_ref INTEGER NOT NULL DEFAULT 0, parent_ref INTEGER NOT NULL DEFAULT 0,
    navigation_page_ref INTEGER NOT NULL DEFAULT 0, sort_order INTEGER);

CREATE TABLE IF NOT EXISTS advertising_banners (
    serial INTEGER PRIMARY KEY, name TEXT, picture_url TEXT, picture_url_landscape TEXT, picture_url_tablet TEXT,
    url_link TEXT, ad_type TEXT, color TEXT, sort_order INTEGER);

CREATE TABLE IF NOT EXISTS advertising_links (serial_ref INTEGER, page TEXT);

-- settings the start reads (others add theirs with INSERT OR REPLACE)
INSERT OR REPLACE INTO settings (key, value) VALUES ('CONFIG_vip_access', '1');

INSERT INTO navigation_section (serial, name, device, pinned, sort_order) VALUES
    (1, 'Explore', 'android', 0, 1),
    (2, 'My Event', 'android', 0, 2);

-- one tab per screen; rows 3, 4 and 6 use old class names, row 9 a link_url overriding its class,
-- row 10 a restriction that is refused (CONFIG_enable_debug_tabs is not set)
INSERT INTO navigation (serial, title, icon, classname, options, device, navigation_section_ref, link_url, access_restriction, sort_order) VALUES
    (1, 'Categories', NULL, 'EventCategoryList_Activity_Fragment', NULL, 'android', 1, NULL, NULL, 1),
    (2, 'Map', NULL, 'Places_GMap_Activity_Fragment', '{"region":"1"}', 'android', 1, NULL, NULL, 2),
    (3, 'Info', NULL, 'ActionLinks_Activity_Fragment', '{"parent_ref":"0","navigation_page_ref":"1"}', 'android', 1, NULL, NULL, 3),
    (4, 'Game', NULL, 'Game_Activity', NULL, 'android', 1, NULL, NULL, 4),
    (5, 'Favorites', NULL, 'Favorites_Activity_Fragment', NULL, 'android', 2, NULL, NULL, 1),
    (6, 'Matches', NULL, 'AttendeeList_Activity', NULL, 'android', 2, NULL, NULL, 2),
    (7, 'Feedback', NULL, 'FeedbackList_Activity_Fragment', NULL, 'android', 2, NULL, NULL, 3),
    (8, 'My Profile', NULL, 'MyProfile_Fragment', NULL, 'android', 2, NULL, NULL, 4),
    (9, 'Keynotes', NULL, 'Schedule_Pager_Fragment', NULL, 'android', 1, '/EventList_Activity_Fragment?category=1', NULL, 5),
    (10, 'Beacon debug', NULL, 'BeaconDebug_Fragment', NULL, 'android', 2, NULL, 'setting:CONFIG_enable_debug_tabs', 5),
    (11, 'iOS only', NULL, 'Matches_Fragment', NULL, 'ios', 2, NULL, NULL, 6);

INSERT INTO top_filter (serial, name, color, sort_order) VALUES
    (1, 'Day 1', '#3366CC', 1),
    (2, 'Day 2', '#CC6633', 2);

INSERT INTO event_category (serial, name, picture_url, parent_ref, top_filter_ref, color, sort_order) VALUES
    (1, 'Keynotes', NULL, 0, 1, '#3366CC', 1),
    (2, 'Technology', NULL, 0, 1, '#33AA66', 2),
    (3, 'Mobile', NULL, 2, 1, '#33AA66', 1),
    (4, 'Data', NULL, 2, 2, '#33AA66', 2),
    (5, 'Social', NULL, 0, 2, '#CC6633', 3),
    (6, 'Meetups', NULL, 5, 2, '#CC6633', 1);

INSERT INTO venue_category (serial, name) VALUES (1, 'Halls'), (2, 'Food & Drinks');

INSERT INTO map_region (serial, name, picture_url, sort_order) VALUES
    (1, 'Ground Floor', NULL, 1),
    (2, 'First Floor', NULL, 2);

INSERT INTO venue (serial, name, subtitle, description, picture_url, address, map_region_ref, category_ref, parent_ref, sort_order) VALUES
    (1, 'Main Hall', 'Ground floor', 'The big hall for keynotes.', NULL, '1 Congress Square', 1, 1, 0, 1),
    (2, 'Room A', 'First floor', 'Breakout room.', NULL, '1 Congress Square', 2, 1, 1, 2),
    (3, 'Food Court', 'Ground floor', 'Lunch and coffee.', NULL, '1 Congress Square', 1, 2, 0, 3);

INSERT INTO event (serial, name, subtitle, description, picture_url, time_start, time_end, venue_ref, top_filter_ref, category_ref, parent_ref, is_whatson, access_restriction, access_effect) VALUES
    (1, 'Opening Keynote', 'Welcome to the congress', 'The opening talk of the congress.', NULL, 1780304400, 1780309800, 1, 1, 1, 0, 0, NULL, NULL),
    (2, 'Android at Scale', 'Mobile track', 'Building apps for millions.', NULL, 1780309800, 1780315200, 2, 1, 3, 0, 0, NULL, NULL),
    (3, 'Data Pipelines', 'Data track', 'Moving data reliably.', NULL, 1780398000, 1780403400, 2, 2, 4, 0, 0, NULL, NULL),
    (4, 'Networking Lunch', 'Meet the others', 'Lunch in the food court.', NULL, 1780403400, 1780408800, 3, 2, 5, 0, 1, NULL, NULL),
    (5, 'VIP Dinner', 'For VIP guests', 'Dinner with the speakers.', NULL, 1780340400, 1780347600, 3, 1, 5, 0, 0, 'setting:CONFIG_vip_access', 'hidden'),
    (6, 'Staff Briefing', 'Staff only', 'Briefing before day 2.', NULL, 1780387200, 1780390800, 2, 2, 5, 0, 0, 'setting:CONFIG_staff_access', NULL),
    (7, 'Q&A with the speakers', 'After the keynote', 'Questions from the audience.', NULL, 1780308000, 1780309800, 1, 1, 1, 1, 0, NULL, NULL);

INSERT INTO idx (serial, name, subtitle, description, picture_url, venue_ref, parent_ref, group_name, sort_order) VALUES
    (1, 'Katherine Johnson', 'NASA', 'Speaker on orbital mechanics.', NULL, 1, 0, 'Speakers', 1),
    (2, 'Tim Berners-Lee', 'W3C', 'Speaker on the web.', NULL, 2, 0, 'Speakers', 2),
    (3, 'Margaret Hamilton', 'MIT', 'Speaker on software engineering.', NULL, 2, 0, 'Speakers', 3);

INSERT INTO event_idx (event_ref, idx_ref) VALUES (1, 1), (1, 2), (2, 3), (3, 2), (7, 1);

INSERT INTO attendee (serial, name, subtitle, company, description, picture_url) VALUES
    (1, 'Sam Tester', 'Selbero', 'Selbero', 'The test attendee.', NULL),
    (2, 'Ada Lovelace', 'Analytical Engines', 'Analytical Engines', 'Mathematician.', NULL),
    (3, 'Alan Turing', 'Bletchley Park', 'Bletchley Park', 'Computer scientist.', NULL),
    (4, 'Grace Hopper', 'US Navy', 'US Navy', 'Compiler pioneer.', NULL),
    (5, 'Linus Pauling', 'Caltech', 'Caltech', 'Chemist.', NULL);

INSERT INTO action_link_section (serial, name, sort_order) VALUES
    (1, 'Practical Info', 1),
    (2, 'Follow Us', 2);

INSERT INTO action_link (serial, name, subtitle, picture_url, url, section_ref, parent_ref, navigation_page_ref, sort_order) VALUES
    (1, 'Venue Map', 'Find your way', NULL, '/Places_GMap_Activity_Fragment', 0, 0, 1, 1),
    (2, 'Sessions by Category', NULL, NULL, '/EventCategoryList_Activity_Fragment', 1, 0, 1, 1),
    (3, 'Travel & Wi-Fi', NULL, NULL, 'https://example.com/travel', 1, 0, 1, 2),
    (4, 'Our Website', NULL, NULL, 'https://example.com', 2, 0, 1, 1);

INSERT INTO advertising_banners (serial, name, picture_url, picture_url_landscape, picture_url_tablet, url_link, ad_type, color, sort_order) VALUES
    (1, 'Sponsor A', 'megaphone', NULL, NULL, 'https://example.com/sponsor-a', 'banner', '#3366CC', 1),
    (2, 'Sponsor B', 'megaphone', NULL, NULL, 'https://example.com/sponsor-b', 'banner', '#CC6633', 2);

INSERT INTO advertising_links (serial_ref, page) VALUES
    (1, 'events'), (2, 'events'), (1, 'EventCategoryList_F'), (2, 'EventCategoryList_F');
