-- Main database of the app (assets/melmeBex.zip, copied to melmeBex and melmeBex_child).
-- Tables are created here only: the code creates none at run time. They ship empty; the event
-- server's rows arrive by sync (SyncAsyncTask and the table loads), which fill every column whose
-- name is a key of the JSON row and leave the others NULL, with INSERT OR REPLACE. So a server
-- table is keyed on its server id, and no column is NOT NULL.
-- DatabaseHelper.dbVersion is 7; a copy at 7 is opened as is (1..6 would run onUpgrade).
PRAGMA user_version = 7;

-- Configuration and infrastructure

-- Written row by row by insertRecord, which needs the table's last column in every JSON row: the
-- key, which every row carries, is therefore last.
CREATE TABLE tb_websites (
    parent_id INTEGER,
    sort_order INTEGER,
    config TEXT,
    path_config TEXT,
    event_name TEXT,
    appName TEXT,
    event_date TEXT,
    event_date_text TEXT,
    event_address TEXT,
    event_city_id INTEGER,
    city_name TEXT,
    state_id INTEGER,
    state_name TEXT,
    custom_city_name TEXT,
    radius INTEGER,
    is_live INTEGER,
    latitude TEXT,
    longitude TEXT,
    timezone TEXT,
    weather_code TEXT,
    short_code TEXT,
    website_type_id INTEGER,
    sync_time INTEGER,
    is_auto_sync INTEGER,
    tc_count INTEGER,
    check_back_desc TEXT,
    terms_condition TEXT,
    access_code TEXT,
    admin_access_code TEXT,
    google_map_key TEXT,
    child_pdf_name TEXT,
    child_text_description TEXT,
    attendee_privacy TEXT,
    updated_date TEXT,
    website_id INTEGER PRIMARY KEY
);

-- Read by position: 0 id, 1 website_id, 2 module_id, 3 revision.
CREATE TABLE tb_website_module_relation (
    id INTEGER PRIMARY KEY,
    website_id INTEGER,
    module_id INTEGER,
    revision INTEGER
);

-- Date of the last sync per website; empty until the first sync, which then asks for everything.
CREATE TABLE tb_checkupdate (
    website_id INTEGER PRIMARY KEY,
    updated_date TEXT
);

-- Also written by insertRecord from a push message, which always carries website_id: kept last.
CREATE TABLE tb_announcements (
    announcement_id INTEGER PRIMARY KEY,
    title TEXT,
    description TEXT,
    announcement_date TEXT,
    announcement_time TEXT,
    is_active INTEGER,
    website_id INTEGER
);

CREATE TABLE tb_artwork_images (
    artwork_image_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    image_name TEXT,
    image_type TEXT,
    banner_name TEXT,
    banner_link TEXT,
    device_type TEXT,
    width_height TEXT,
    is_verified INTEGER,
    csv_file_name TEXT,
    floor_plan_name TEXT,
    order_index INTEGER,
    modules TEXT,
    user_group TEXT,
    updated_date TEXT
);

CREATE TABLE tb_artwork_images_parent (
    image_name TEXT,
    is_verified INTEGER,
    device_type TEXT
);

CREATE TABLE tb_customization (
    website_id INTEGER,
    fieldType TEXT,
    custom1 TEXT,
    custom2 TEXT,
    custom3 TEXT
);

-- Content modules

CREATE TABLE tb_about_app (
    about_app_content TEXT,
    about_app_content_2 TEXT
);

CREATE TABLE tb_aboutus (
    about_us_content TEXT
);

CREATE TABLE tb_welcome_content (
    letter_content TEXT
);

CREATE TABLE tb_clone (
    id INTEGER PRIMARY KEY,
    clone_name TEXT,
    title TEXT,
    clone_type TEXT,
    URL TEXT,
    upload_file TEXT,
    clone_image TEXT,
    description TEXT,
    order_index INTEGER,
    is_active INTEGER
);

CREATE TABLE tb_faqs (
    faq_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    question_name TEXT,
    question_answer TEXT,
    is_active INTEGER,
    order_index INTEGER
);

CREATE TABLE tb_industries (
    industry_id INTEGER PRIMARY KEY,
    fieldName TEXT,
    fieldValue TEXT,
    is_active INTEGER
);

CREATE TABLE tb_photo_gallery (
    photo_id INTEGER PRIMARY KEY,
    user_id INTEGER,
    pic_filename TEXT,
    is_active INTEGER,
    updated_date TEXT
);

CREATE TABLE tb_news (
    news_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    headlines TEXT,
    story TEXT,
    newsDate TEXT,
    story_image TEXT,
    is_active INTEGER,
    order_index INTEGER
);

CREATE TABLE tb_hotels (
    hotel_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    venue_type_id INTEGER,
    hotel_name TEXT,
    hotel_add1 TEXT,
    hotel_add2 TEXT,
    hotel_city TEXT,
    hotel_state TEXT,
    hotel_zip TEXT,
    hotel_country TEXT,
    hotel_tel TEXT,
    hotel_fax TEXT,
    hotel_email TEXT,
    hotel_web TEXT,
    hotel_cost TEXT,
    hotel_desc TEXT,
    hotel_lat TEXT,
    hotel_longi TEXT,
    is_active INTEGER
);

CREATE TABLE tb_venue_levels (
    venue_type_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    venue_level TEXT,
    is_active INTEGER,
    order_index INTEGER
);

-- The booth and room areas of a floor plan (floor_plan_name as in tb_artwork_images), each a
-- rectangle in the image's pixels.
CREATE TABLE tb_floor_plan_pixilation (
    pixilation_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    floor_plan_name TEXT,
    booth_name TEXT,
    room_name TEXT,
    x INTEGER,
    y INTEGER,
    w INTEGER,
    h INTEGER
);

-- Exhibitors, sponsors, speakers, attendees

CREATE TABLE tb_exhibitor (
    exhibitor_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    exhibitor_type_id INTEGER,
    exhibitor_name TEXT,
    exhibitor_sub_name TEXT,
    exhibitor_booth TEXT,
    exhibitor_floor_plan TEXT,
    exhibitor_category TEXT,
    exhibitor_contact_name TEXT,
    exhibitor_contact_title TEXT,
    exhibitor_add1 TEXT,
    exhibitor_add2 TEXT,
    exhibitor_city TEXT,
    exhibitor_state TEXT,
    exhibitor_zip TEXT,
    exhibitor_country TEXT,
    exhibitor_tel TEXT,
    exhibitor_fax TEXT,
    exhibitor_email TEXT,
    exhibitor_url TEXT,
    exhibitor_short_description TEXT,
    exhibitor_long_description TEXT,
    exhibitor_keywords TEXT,
    special_offers TEXT,
    featured_exhibitor TEXT,
    custom1 TEXT,
    custom2 TEXT,
    custom3 TEXT,
    custom_field1 TEXT,
    custom_field2 TEXT,
    custom_field3 TEXT,
    custom_field4 TEXT,
    is_active INTEGER
);

-- One logo per exhibitor.
CREATE TABLE tb_exhibitor_logo (
    exhibitor_id INTEGER PRIMARY KEY,
    logo_file_name TEXT,
    is_active INTEGER
);

CREATE TABLE tb_exhibitor_handouts (
    handout_id INTEGER PRIMARY KEY,
    exhibitor_id INTEGER,
    website_id INTEGER,
    handout_name TEXT,
    handout_file_name TEXT,
    is_pdf INTEGER,
    is_active INTEGER,
    order_index INTEGER
);

-- One contact row per exhibitor (the export reads the first).
CREATE TABLE tb_exhibitor_contact_details (
    exhibitor_id INTEGER PRIMARY KEY,
    exhibitor_contact_name TEXT,
    exhibitor_contact_title TEXT,
    exhibitor_add1 TEXT,
    exhibitor_add2 TEXT,
    exhibitor_city TEXT,
    exhibitor_state TEXT,
    exhibitor_zip TEXT,
    exhibitor_country TEXT,
    exhibitor_tel TEXT,
    exhibitor_email TEXT,
    exhibitor_url TEXT
);

CREATE TABLE tb_sponsors (
    sponsor_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    sponsor_type_id INTEGER,
    sponsor_name TEXT,
    sponsor_sub_name TEXT,
    sponsor_booth TEXT,
    sponsor_floor_plan TEXT,
    sponsor_web TEXT,
    sponsor_email TEXT,
    sponsor_tel TEXT,
    sponsor_long_description TEXT,
    sponsor_offer TEXT,
    sponsor_keywords TEXT,
    is_active INTEGER
);

CREATE TABLE tb_sponsor_levels (
    sponsor_type_id INTEGER PRIMARY KEY,
    sponsor_level TEXT,
    is_active INTEGER,
    order_index INTEGER
);

-- One logo per sponsor.
CREATE TABLE tb_sponsor_logo (
    sponsor_id INTEGER PRIMARY KEY,
    logo_file_name TEXT,
    is_active INTEGER
);

CREATE TABLE tb_speakers (
    speaker_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    speaker_type_id INTEGER,
    speaker_name TEXT,
    speaker_last_name TEXT,
    speaker_title TEXT,
    speaker_company_name TEXT,
    speaker_address1 TEXT,
    speaker_address2 TEXT,
    speaker_city TEXT,
    speaker_state TEXT,
    speaker_zip TEXT,
    speaker_country TEXT,
    speaker_email TEXT,
    speaker_phone TEXT,
    speaker_web TEXT,
    speaker_bio TEXT,
    speaker_twitter_handle TEXT,
    featured_speaker TEXT,
    order_index INTEGER,
    is_active INTEGER,
    role_type TEXT
);

-- One photo per speaker.
CREATE TABLE tb_speaker_photo (
    speaker_id INTEGER PRIMARY KEY,
    photo_file_name TEXT,
    is_active INTEGER
);

-- session_id is tb_events.event_id; a speaker may hold several roles in one session.
CREATE TABLE tb_speaker_sess_relation (
    speaker_id INTEGER,
    session_id INTEGER,
    role_type TEXT
);

-- Also written by insertRecord (profile reload by attendee id): the key is last.
CREATE TABLE tb_attendees (
    unique_attendee_id TEXT,
    website_id INTEGER,
    first_name TEXT,
    last_name TEXT,
    company_name TEXT,
    title TEXT,
    email TEXT,
    address_1 TEXT,
    address_2 TEXT,
    city TEXT,
    state TEXT,
    zip TEXT,
    country TEXT,
    phone TEXT,
    office_phone TEXT,
    home_phone TEXT,
    other_phone TEXT,
    fax TEXT,
    website TEXT,
    linkedin_url TEXT,
    attendee_twitter_handle TEXT,
    attendee_bio TEXT,
    interests TEXT,
    industry1 TEXT,
    industry2 TEXT,
    industry3 TEXT,
    attendee_type TEXT,
    photo_name TEXT,
    privacy_settings TEXT,
    device_settings TEXT,
    qrcode TEXT,
    is_active INTEGER,
    is_visible INTEGER,
    attendee_id INTEGER PRIMARY KEY
);

CREATE TABLE tb_attendee_interrelation (
    attendee_id INTEGER,
    related_attendee_id INTEGER
);

-- Schedule

-- event_type must keep INTEGER affinity (the export binds ' 3 '). Topics added in the app have no
-- event_id and get one from the row id.
CREATE TABLE tb_events (
    event_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    parent_id INTEGER,
    event_type INTEGER,
    is_custom INTEGER,
    event_user_id INTEGER,
    website_user_id TEXT,
    month_id INTEGER,
    order_index INTEGER,
    event_name TEXT,
    event_sub_name TEXT,
    event_sem TEXT,
    event_date TEXT,
    event_date_items TEXT,
    event_start_time TEXT,
    event_end_time TEXT,
    event_location TEXT,
    event_room TEXT,
    event_floor_name TEXT,
    event_mapit_address TEXT,
    event_track TEXT,
    grouping TEXT,
    filter3 TEXT,
    event_short_description TEXT,
    event_long_description TEXT,
    event_keywords TEXT,
    event_chairs TEXT,
    event_moderator_name TEXT,
    event_speaker_name TEXT,
    event_speaker_emails TEXT,
    event_sponsor_name TEXT,
    sponsor_logo TEXT,
    event_fee TEXT,
    event_handout_link TEXT,
    event_url TEXT,
    hasSubevent TEXT,
    survey_url TEXT,
    polling_url TEXT,
    checkin_code TEXT,
    checkout_code TEXT,
    capacity TEXT,
    is_conversation INTEGER,
    custom1 TEXT,
    custom2 TEXT,
    custom3 TEXT,
    custom4 TEXT,
    is_active INTEGER
);

-- Joined to tb_events with unqualified column names: it may share no other column with it.
CREATE TABLE tb_calendar_month (
    month_id INTEGER PRIMARY KEY,
    month TEXT,
    is_expand INTEGER,
    is_active INTEGER,
    order_index INTEGER
);

CREATE TABLE tb_event_handouts (
    handout_id INTEGER PRIMARY KEY,
    event_id INTEGER,
    handout_name TEXT,
    handout_file_name TEXT,
    is_pdf INTEGER,
    is_active INTEGER,
    order_index INTEGER
);

CREATE TABLE tb_audience_response (
    poll_question_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    is_active INTEGER,
    order_index INTEGER
);

CREATE TABLE tb_audience_resp_sess_rel (
    poll_question_id INTEGER,
    session_id INTEGER
);

-- Flickr is other_url and Instagram custom1_url; custom2 and custom3 carry their own names.
CREATE TABLE tb_social_networks (
    social_network_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    facebook_url TEXT,
    twitter_url TEXT,
    linkedin_url TEXT,
    youtube_url TEXT,
    other_url TEXT,
    custom1_url TEXT,
    custom2_name TEXT,
    custom2_url TEXT,
    custom3_name TEXT,
    custom3_url TEXT,
    is_active INTEGER
);

-- Surveys: the overall event survey (is_overall_survey 1), session questions and speaker
-- questions (is_speaker_survey 1). A session or speaker question with is_general '1' is asked
-- everywhere, the others where a relation row names it. Objective questions (is_objective '1')
-- offer the choices of tb_survey_answers.
CREATE TABLE tb_survey_questions (
    survey_question_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    question_name TEXT,
    is_objective TEXT,
    is_general TEXT,
    is_overall_survey INTEGER,
    is_speaker_survey INTEGER,
    is_active INTEGER,
    order_index INTEGER
);

CREATE TABLE tb_survey_answers (
    survey_answer_id INTEGER PRIMARY KEY,
    survey_question_id INTEGER,
    question_answer TEXT,
    is_active INTEGER,
    order_index INTEGER
);

CREATE TABLE tb_survey_session_relation (
    survey_question_id INTEGER,
    event_id INTEGER
);

CREATE TABLE tb_survey_speaker_relation (
    survey_question_id INTEGER,
    speaker_id INTEGER
);

-- Written by the app.
CREATE TABLE tb_event_following (
    website_id INTEGER,
    user_id INTEGER,
    event_id INTEGER
);

-- Personal events, check-ins, leads, messages, city guide

-- The server's copy of the user's personal events.
CREATE TABLE tb_personal_events (
    local_event_id INTEGER,
    website_id INTEGER,
    event_id INTEGER PRIMARY KEY,
    event_name TEXT,
    event_date TEXT,
    event_start_time TEXT,
    event_end_time TEXT,
    event_location TEXT,
    notes TEXT,
    is_active INTEGER
);

-- Local changes to personal events, until uploaded. local_event_id is never written by the app.
CREATE TABLE tb_sync_personal_events (
    local_event_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    event_id INTEGER,
    event_name TEXT,
    event_date TEXT,
    event_start_time TEXT,
    event_end_time TEXT,
    event_location TEXT,
    notes TEXT,
    is_active INTEGER,
    is_status TEXT
);

CREATE TABLE tb_user_checkins (
    checkin_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    event_id INTEGER,
    user_id INTEGER,
    is_active INTEGER,
    checkin_date_time TEXT,
    checkout_date_time TEXT,
    created_date TEXT,
    updated_date TEXT
);

-- Local check-ins, until uploaded; checkin_id is a local id (often "0"), so not a key.
CREATE TABLE tb_user_checkins_sync (
    checkin_id TEXT,
    website_id INTEGER,
    event_id INTEGER,
    user_id INTEGER,
    is_active INTEGER,
    is_status TEXT,
    checkin_date_time TEXT,
    checkout_date_time TEXT,
    created_date TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_leads (
    local_lead_id INTEGER,
    website_id INTEGER,
    lead_id INTEGER PRIMARY KEY,
    user_id INTEGER,
    attendee_id INTEGER,
    name TEXT,
    title TEXT,
    company TEXT,
    address TEXT,
    website TEXT,
    email TEXT,
    work_phone TEXT,
    mobile_phone TEXT,
    home_phone TEXT,
    other_phone TEXT,
    twitter_handle TEXT,
    notes TEXT,
    qualifiers TEXT
);

-- Local leads, until uploaded. local_lead_id is never written by the app; lead_id is 0 for new ones.
CREATE TABLE tb_user_leads_sync (
    local_lead_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    lead_id INTEGER,
    user_id INTEGER,
    attendee_id INTEGER,
    name TEXT,
    title TEXT,
    company TEXT,
    address TEXT,
    website TEXT,
    email TEXT,
    work_phone TEXT,
    mobile_phone TEXT,
    home_phone TEXT,
    other_phone TEXT,
    twitter_handle TEXT,
    notes TEXT,
    qualifiers TEXT,
    flag TEXT,
    created_date TEXT
);

-- Filled from the message API with SQLiteDatabase.replace.
CREATE TABLE tb_messages (
    message_id INTEGER PRIMARY KEY,
    parent_message_id INTEGER,
    sender_id INTEGER,
    receiver_id INTEGER,
    subject TEXT,
    message TEXT,
    message_status TEXT,
    deleted_by TEXT,
    created_date TEXT,
    updated_date TEXT,
    website_id TEXT
);

CREATE TABLE tb_destination_content (
    content_id INTEGER PRIMARY KEY,
    sight_name TEXT,
    sight_name2 TEXT,
    sight_type_id INTEGER,
    sight_type_name2 TEXT,
    cuisine_type_name2 TEXT,
    neighbourhood TEXT,
    neighbourhood_name2 TEXT,
    region TEXT,
    address1 TEXT,
    address2 TEXT,
    city INTEGER,
    city_name TEXT,
    state TEXT,
    state_name TEXT,
    country TEXT,
    country_name TEXT,
    zip TEXT,
    tel1 TEXT,
    tel2 TEXT,
    email TEXT,
    web TEXT,
    hours TEXT,
    subway_stop TEXT,
    cost_dollar TEXT,
    cost_pound TEXT,
    cost_euro TEXT,
    latitude REAL,
    longitude REAL,
    minimap_description TEXT,
    cityguides_description TEXT,
    picture_1 TEXT,
    is_active INTEGER
);

-- User "My Show" relation tables. The sync takes the LAST column's name as the column to read in
-- the delete database, so the item id is last. The app inserts without checking: no key.

CREATE TABLE tb_user_exhibitor_relation (
    user_id INTEGER,
    exhibitor_id INTEGER
);

CREATE TABLE tb_user_event_relation (
    user_id INTEGER,
    event_id INTEGER
);

CREATE TABLE tb_user_destination_relation (
    user_id INTEGER,
    content_id INTEGER
);

CREATE TABLE tb_user_attendee_relation (
    user_id INTEGER,
    attendee_id INTEGER
);

CREATE TABLE tb_user_speaker_relation (
    user_id INTEGER,
    speaker_id INTEGER
);

-- User notes: exactly three columns (an upgrade copies them back with values(?,?,?)).

CREATE TABLE tb_user_event_notes (
    user_id INTEGER,
    event_id INTEGER,
    event_notes TEXT
);

CREATE TABLE tb_user_exhibitor_notes (
    user_id INTEGER,
    exhibitor_id INTEGER,
    exhibitor_notes TEXT
);

CREATE TABLE tb_user_speaker_notes (
    user_id INTEGER,
    speaker_id INTEGER,
    speaker_notes TEXT
);

CREATE TABLE tb_user_attendee_notes (
    user_id INTEGER,
    attendee_id INTEGER,
    attendee_notes TEXT
);

CREATE TABLE tb_user_poster_notes (
    user_id INTEGER,
    poster_id INTEGER,
    poster_notes TEXT
);

-- Client challenge: challenge_type is Question, Photo, Text or Stamp; only Question items have
-- choices. Which answer is right is kept by the server alone, which judges every answer.

CREATE TABLE tb_client_challenge (
    question_id INTEGER PRIMARY KEY,
    website_id INTEGER,
    challenge_type TEXT,
    question_name TEXT,
    weightage INTEGER,
    tips TEXT,
    booth TEXT,
    sponsor_text TEXT,
    sponsor_logo TEXT,
    is_active INTEGER,
    order_index INTEGER
);

CREATE TABLE tb_client_challenge_answers (
    answer_id INTEGER PRIMARY KEY,
    question_id INTEGER,
    answer TEXT,
    is_active INTEGER,
    order_index INTEGER
);

-- Tables known only by name

-- Taps counted by ClickCountDAOImpl.insertClickCount(code, itemId, label), uploaded and then
-- cleared by the sync.
CREATE TABLE tb_clickCounts (
    click_code INTEGER,
    item_id INTEGER,
    label TEXT,
    user_id INTEGER,
    created_date TEXT
);

-- Kept when the user switches child event.
CREATE TABLE tb_user_contest_score (
    user_id INTEGER,
    website_id INTEGER,
    score INTEGER
);
