-- The tables of a guide's database (guide.db) that this code reads; the guide service ships the
-- database in the guide's bundle. One statement a line.
CREATE TABLE guide_option (key TEXT PRIMARY KEY, value TEXT);
CREATE TABLE tour_stop (_id INTEGER PRIMARY KEY, tour_id INTEGER NOT NULL, rank INTEGER NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL);
-- start_time is the event's start in the guide's local time, such as 2026-12-20T09:30:00.
CREATE TABLE event (_id INTEGER PRIMARY KEY, start_time TEXT NOT NULL);
