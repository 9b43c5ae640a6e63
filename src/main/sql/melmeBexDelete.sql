-- Delete database (assets/melmeBexDelete.zip, copied to melmeBexDelete and melmeBexDelete_child):
-- the offline log of "My Show" adds and removals, flag 'insert' or 'delete', uploaded and then
-- cleared by the sync. The item column of each table is named after the last column of the
-- main database's table of the same name. Tables ship empty.
-- tb_offline_surveys holds the surveys answered offline (SurveyFragment's JSON) until
-- SubmitSurveyTask sends them.
-- RelDatabaseHelper's version is 2.
PRAGMA user_version = 2;

CREATE TABLE tb_user_exhibitor_relation (
    exhibitor_id INTEGER,
    flag TEXT,
    user_id INTEGER
);

CREATE TABLE tb_user_event_relation (
    event_id INTEGER,
    flag TEXT,
    user_id INTEGER
);

CREATE TABLE tb_user_destination_relation (
    content_id INTEGER,
    flag TEXT,
    user_id INTEGER
);

CREATE TABLE tb_user_attendee_relation (
    attendee_id INTEGER,
    flag TEXT,
    user_id INTEGER
);

CREATE TABLE tb_user_speaker_relation (
    speaker_id INTEGER,
    flag TEXT,
    user_id INTEGER
);

CREATE TABLE tb_offline_surveys (
    offline_survey_id INTEGER PRIMARY KEY AUTOINCREMENT,
    survey_json TEXT
);
