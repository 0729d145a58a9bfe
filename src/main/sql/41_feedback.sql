-- Feedback forms: a question set with one question of each type, the events it is
-- linked to (1 and 2; the event details' FEEDBACK row names the set), and the store of the
-- attendee's answers.

CREATE TABLE IF NOT EXISTS feedback_set (serial INTEGER PRIMARY KEY, options TEXT);

CREATE TABLE IF NOT EXISTS event_feedback_set (
    event_ref INTEGER NOT NULL, feedback_set_ref INTEGER NOT NULL, PRIMARY KEY (event_ref, feedback_set_ref));

CREATE TABLE IF NOT EXISTS feedback_question (
    serial INTEGER PRIMARY KEY, feedback_set_ref INTEGER, title TEXT, hint TEXT, type TEXT,
    required INTEGER DEFAULT 0, options TEXT, sort_order INTEGER);

-- question -1 of an object holds its required-feedback state (1 given, -1 did not attend)
CREATE TABLE IF NOT EXISTS feedback_answer (
    object_id TEXT NOT NULL, feedback_set INTEGER NOT NULL, question INTEGER NOT NULL, answer TEXT,
    synchronized INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (object_id, feedback_set, question));

INSERT INTO feedback_set (serial, options) VALUES
    (1, '{"submitted_confirmation_text":"Thanks! Your feedback on this session was received."}');

INSERT INTO feedback_question (serial, feedback_set_ref, title, hint, type, required, options, sort_order) VALUES
    (1, 1, 'How would you rate this session?', NULL, 'number', 1, NULL, 1),
    (2, 1, 'Would you recommend it to a colleague?', NULL, 'yesno', 1, NULL, 2),
    (3, 1, 'How many hours did you attend?', NULL, 'slider', 0, '{"resolution":0.25,"time_range":1}', 3),
    (4, 1, 'How did you hear about it?', NULL, 'single', 0,
        '{"choices":[{"key":"web","name":"Website"},{"key":"friend","name":"A friend"},"Other"]}', 4),
    (5, 1, 'Which part was most useful?', NULL, 'multi', 0, '{"choices":["Talk","Demo","Q&A"]}', 5),
    (6, 1, 'Rate the speakers', NULL, 'event_type_link', 0, NULL, 6),
    (7, 1, 'What could be improved?', 'Your comments', 'description', 0, NULL, 7),
    (8, 1, 'Which track do you follow?', NULL, 'dropdown', 0,
        '{"choices":[{"key":"mobile","name":"Mobile"},{"key":"data","name":"Data"},"Other"]}', 8);

INSERT INTO event_feedback_set (event_ref, feedback_set_ref) VALUES (1, 1), (2, 1);

INSERT OR REPLACE INTO settings (key, value) VALUES
    ('CONFIG_feedback_show_confirmation', '1');
