-- Details pages: the details-display rows of each type (columns: title, style, adapter,
-- options, access_restriction, type, sort_order), the event participants and the objects' links
-- to outside services (live stream, radar, polls, Twitter, tickets, sponsors).

CREATE TABLE IF NOT EXISTS event_attendee (
    event_ref INTEGER NOT NULL, attendee_ref INTEGER NOT NULL, PRIMARY KEY (event_ref, attendee_ref));

CREATE TABLE IF NOT EXISTS details_link (
    obj_table TEXT NOT NULL, obj_serial INTEGER NOT NULL, kind TEXT NOT NULL, title TEXT, url TEXT);

-- Events. The "Staff notes" row is restricted (CONFIG_staff_access is not set); the feedback
-- row shows on the events its set is linked to (41_feedback.sql).
INSERT INTO details_display (title, style, adapter, options, access_restriction, type, sort_order) VALUES
    (NULL, 'HEADER_LONGBREATHED_TITLE_AND_CATEGORY', NULL, NULL, NULL, 'event', 1),
    ('Favorite', 'ADD_FAVORITE', NULL, NULL, NULL, 'event', 2),
    ('Schedule', 'SCHEDULE', NULL, NULL, NULL, 'event', 3),
    ('About', 'DATA_EXTENSION', 'description', NULL, NULL, 'event', 4),
    ('Speakers', 'SUBINDEX_COMBINED', NULL, NULL, NULL, 'event', 5),
    ('Speakers by group', 'SUBINDEX_BY_GROUP', NULL, NULL, NULL, 'event', 6),
    ('Participants', 'PARTICIPANTS', NULL, '{"max_items":1}', NULL, 'event', 7),
    ('Sessions', 'SUBEVENTS', NULL, NULL, NULL, 'event', 8),
    ('Part of', 'PARENT_OBJS', NULL, NULL, NULL, 'event', 9),
    ('Categories', 'CATEGORIES', NULL, NULL, NULL, 'event', 10),
    ('Map', 'VENUE_MAP', NULL, NULL, NULL, 'event', 11),
    ('Address', 'ACTION_ADDRESS', NULL, NULL, NULL, 'event', 12),
    ('Live stream', 'SESSION_LIVE_STREAM', NULL, NULL, NULL, 'event', 13),
    ('Live radar', 'SESSION_LIVE_RADAR', NULL, NULL, NULL, 'event', 14),
    ('Live polls', 'SESSION_LIVE_POLLS', NULL, NULL, NULL, 'event', 15),
    ('Twitter', 'SESSION_LIVE_TWITTER', NULL, NULL, NULL, 'event', 16),
    ('Tickets', 'ACTION_TICKETS', NULL, NULL, NULL, 'event', 17),
    ('Sponsors', 'SPONSORS', NULL, NULL, NULL, 'event', 18),
    ('Slides', 'DATA_EXTENSION', NULL, '{"url":"https://example.com/slides","label":"Slides"}', NULL, 'event', 19),
    ('Staff notes', 'DATA_EXTENSION', NULL, '{"url":"https://example.com/staff","label":"Staff notes"}', 'setting:CONFIG_staff_access', 'event', 20),
    ('Feedback', 'FEEDBACK', NULL, '{"feedback_set":1}', NULL, 'event', 21),
    ('My note', 'NOTES', NULL, NULL, NULL, 'event', 22),
    ('Reminder', 'ADD_REMINDER', NULL, NULL, NULL, 'event', 23),
    ('Share', 'SHARE', NULL, NULL, NULL, 'event', 24);

INSERT INTO details_display (title, style, adapter, options, access_restriction, type, sort_order) VALUES
    (NULL, 'HEADER', NULL, NULL, NULL, 'venue', 1),
    ('Favorite', 'ADD_FAVORITE', NULL, NULL, NULL, 'venue', 2),
    ('About', 'DATA_EXTENSION', 'description', NULL, NULL, 'venue', 3),
    ('Address', 'ACTION_ADDRESS', NULL, NULL, NULL, 'venue', 4),
    ('Map', 'VENUE_MAP', NULL, NULL, NULL, 'venue', 5),
    ('Categories', 'CATEGORIES', NULL, NULL, NULL, 'venue', 6),
    ('Rooms', 'SUBVENUES', NULL, NULL, NULL, 'venue', 7),
    ('Part of', 'PARENT_OBJS', NULL, NULL, NULL, 'venue', 8),
    ('Sessions here', 'SUBEVENTS', NULL, NULL, NULL, 'venue', 9),
    ('Share', 'SHARE', NULL, NULL, NULL, 'venue', 10);

INSERT INTO details_display (title, style, adapter, options, access_restriction, type, sort_order) VALUES
    (NULL, 'HEADER_CENTERED_TITLE', NULL, NULL, NULL, 'idx', 1),
    ('Favorite', 'ADD_FAVORITE', NULL, NULL, NULL, 'idx', 2),
    ('About', 'DATA_EXTENSION', 'description', NULL, NULL, 'idx', 3),
    ('Sessions', 'SUBEVENTS', NULL, NULL, NULL, 'idx', 4),
    ('Related', 'SUBINDEX_COMBINED', NULL, NULL, NULL, 'idx', 5),
    ('My note', 'NOTES', NULL, NULL, NULL, 'idx', 6);

INSERT INTO details_display (title, style, adapter, options, access_restriction, type, sort_order) VALUES
    (NULL, 'HEADER', NULL, NULL, NULL, 'attendee', 1),
    ('Favorite', 'ADD_FAVORITE', NULL, NULL, NULL, 'attendee', 2),
    ('About', 'DATA_EXTENSION', 'description', NULL, NULL, 'attendee', 3),
    ('Tags', 'TAGS', NULL, NULL, NULL, 'attendee', 4),
    (NULL, 'ADD_TAG', NULL, NULL, NULL, 'attendee', 5),
    ('Sessions', 'PARTICIPANTS', NULL, NULL, NULL, 'attendee', 6),
    ('Schedule', 'SHARE_MY_SCHEDULE', NULL, NULL, NULL, 'attendee', 7),
    ('My note', 'NOTES', NULL, NULL, NULL, 'attendee', 8);

INSERT INTO event_attendee (event_ref, attendee_ref) VALUES
    (1, 1), (1, 2), (1, 3), (2, 1), (2, 3), (2, 4), (3, 4), (4, 5);

INSERT INTO details_link (obj_table, obj_serial, kind, title, url) VALUES
    ('event', 1, 'live_stream', 'Watch the keynote live', 'https://example.com/live/keynote'),
    ('event', 1, 'live_radar', 'Live radar', 'https://example.com/radar/keynote'),
    ('event', 1, 'live_poll', 'Vote in the keynote poll', 'https://example.com/polls/keynote'),
    ('event', 1, 'twitter', '#openingkeynote', 'https://twitter.com/search?q=%23openingkeynote'),
    ('event', 1, 'tickets', 'Get your ticket', 'https://example.com/tickets'),
    ('event', 1, 'sponsor', 'Sponsor A', 'https://example.com/sponsor-a'),
    ('event', 1, 'sponsor', 'Sponsor B', 'https://example.com/sponsor-b'),
    ('event', 2, 'live_stream', 'Watch live', 'https://example.com/live/android');

-- Deep (indoor) maps: on, for the first floor region.
INSERT OR REPLACE INTO settings (key, value) VALUES
    ('CONFIG_deep_map_enabled', '1'),
    ('CONFIG_deep_map_regions', '2');
