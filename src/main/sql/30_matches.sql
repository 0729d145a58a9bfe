-- Matches and tag lists: tags and the attendees linked to them.
-- Attendee serials 1..5 are core's attendee rows; 1 is the stand-in server's test attendee,
-- and these links mirror the stand-in's data.
CREATE TABLE IF NOT EXISTS tag (
    serial INTEGER PRIMARY KEY,
    name TEXT
);

CREATE TABLE IF NOT EXISTS attendee_tag (
    attendee_ref INTEGER NOT NULL,
    tag_ref INTEGER NOT NULL,
    PRIMARY KEY (attendee_ref, tag_ref)
);

INSERT OR REPLACE INTO tag (serial, name) VALUES
    (1, 'Android'),
    (2, 'Open source'),
    (3, 'Startups'),
    (4, 'Cryptography'),
    (5, 'Compilers'),
    (6, 'Chemistry');

INSERT OR REPLACE INTO attendee_tag (attendee_ref, tag_ref) VALUES
    (1, 1), (1, 2), (1, 3),
    (2, 1), (2, 2),
    (3, 3), (3, 4),
    (4, 5),
    (5, 2), (5, 3), (5, 6);
