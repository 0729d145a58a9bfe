-- A sub-category on the second top filter (its parent is shown on that tab only).
INSERT INTO event_category (serial, name, picture_url, parent_ref, top_filter_ref, color, sort_order) VALUES
    (6, 'Meetups', NULL, 5, 2, '#CC6633', 1);
