-- Schema of assets/iTuner.sqlite, the database the app copies on first start. No content rows:
-- places, routes and images come from the data update (DataUpdate).
-- Build: sqlite3 src/main/assets/iTuner.sqlite < src/main/db/iTuner.sql
-- Column names are spelled as the code reads and writes them (longtitude, interal_min).
-- DataUpdate binds every value as text; INTEGER, REAL and NUMERIC columns turn numeric text into
-- numbers. A REAL value read back with Cursor.getString comes as "%g" text, six significant digits
-- (100.4927 gives "100.493"), so columns that the code reads only as text and parses itself
-- (latitude, longtitude, distance_km) are TEXT; columns compared in SQL are numeric, NUMERIC
-- where fractions may come (an integral value then stays INTEGER and reads back exactly).

-- Places: one table for every table name in PlaceTypes, all with the same columns. DataUpdate
-- makes each server property a column of the same name.

CREATE TABLE tg_pl_parks (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_monuments (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_museums (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_theaters (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_waterparks (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_beaches (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_stadiums (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_feeds (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_subway (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_hospitals (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_ponds (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_sights (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_hotels (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_temples (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_markets (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_airports (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_bus_stations (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_railway_stations (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_ports (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_marinas (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_piers (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_bazaars (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_police (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

CREATE TABLE tg_pl_resorts (
	entity_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

-- Cities: matched on name_en by DataUpdate.updateCity, which then writes every property.
CREATE TABLE it_cities (
	id INTEGER PRIMARY KEY,
	entity_id INTEGER,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	address_en TEXT,
	address_ru TEXT,
	rating INTEGER,
	age_restriction INTEGER,
	stars_rating INTEGER,
	start_work_time TEXT,
	end_work_time TEXT,
	work_time_comment_en TEXT,
	work_time_comment_ru TEXT
);

-- Images and galleries
CREATE TABLE tg_image_thumbnails (
	image_id INTEGER PRIMARY KEY,
	bin_data_128 BLOB,
	bin_data_256 BLOB,
	bin_data_512 BLOB,
	mime_type TEXT
);

CREATE TABLE tg_image_gallery (
	image_gallery_id INTEGER PRIMARY KEY,
	title_en TEXT,
	title_ru TEXT
);

CREATE TABLE tg_gallery_to_images (
	image_id INTEGER,
	image_gallery_id INTEGER,
	PRIMARY KEY (image_gallery_id, image_id)
);

-- entity_id is a place's entity_id (or any other object id that has galleries)
CREATE TABLE tg_object_to_image_galleries (
	entity_id INTEGER,
	image_gallery_id INTEGER,
	PRIMARY KEY (entity_id, image_gallery_id)
);

-- Prices
CREATE TABLE tg_prices (
	id INTEGER PRIMARY KEY,
	comment_en TEXT,
	comment_ru TEXT,
	currency TEXT,
	price NUMERIC
);

-- One price for each ordinal of an object; Places.getPricesForPlace wants ordinals 0, 1, 2 ...
CREATE TABLE tg_object_to_prices (
	entity_id INTEGER,
	ordinal INTEGER,
	price_id INTEGER,
	PRIMARY KEY (entity_id, ordinal)
);

-- Routes
CREATE TABLE tg_rt_route_types (
	id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT
);

CREATE TABLE tg_rt_routes (
	id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	type_id INTEGER,
	season_bitmask INTEGER,
	icon_image_id INTEGER,
	last_touched TEXT,
	create_timestamp TEXT,
	days_count INTEGER,
	sum_distance_km NUMERIC,
	sum_interval_min INTEGER,
	sum_price_id INTEGER,
	start_point_id INTEGER,
	finish_point_id INTEGER
);

-- object_id and object_type name the place a point stands for (object_type is a type name of
-- PlaceTypes, e.g. "Temple" or "Pier")
CREATE TABLE tg_rt_points (
	id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	latitude TEXT,
	longtitude TEXT,
	object_id INTEGER,
	object_type TEXT,
	is_overnight INTEGER,
	price_id INTEGER
);

CREATE TABLE tg_rt_transfer_types (
	id INTEGER PRIMARY KEY,
	def_avg_speed_kmh REAL,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT
);

CREATE TABLE tg_rt_transfers (
	id INTEGER PRIMARY KEY,
	avg_speed_kmh REAL,
	description_en TEXT,
	description_ru TEXT,
	distance_km TEXT,
	interal_min INTEGER,
	is_overnight INTEGER,
	price_id INTEGER,
	transfer_type_id INTEGER
);

-- A step of a route holds a point, a transfer or both, at its ordinal (0, 1, 2 ...)
CREATE TABLE tg_rt_steps (
	step_id INTEGER PRIMARY KEY,
	ordinal INTEGER,
	point_id INTEGER,
	route_id INTEGER,
	transfer_id INTEGER
);

-- Knowledge base: content items of a book (top-level items have no content_item) and articles
CREATE TABLE tg_kb_content_items (
	id INTEGER PRIMARY KEY,
	book_id INTEGER,
	content_item INTEGER,
	article_id INTEGER,
	ordinal INTEGER,
	name_en TEXT,
	name_ru TEXT
);

CREATE TABLE tg_kb_articles (
	id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_ru TEXT,
	description_en TEXT,
	description_ru TEXT,
	content_en TEXT,
	content_ru TEXT
);

-- DatabaseOpenHelper's DB_VERSION, so SQLiteOpenHelper finds the version it expects
PRAGMA user_version = 1;
