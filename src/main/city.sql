-- Source of res/raw/city (built with python3 sqlite3); name is the third column, stored as UTF-8 blobs.
PRAGMA page_size = 1024;
-- The app reads names with getBlob: the triggers keep names it inserts as text (getCityList refresh) as blobs too.
CREATE TABLE province (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, name BLOB);
CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, name BLOB, pcode TEXT);
CREATE TABLE district (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, name BLOB, pcode TEXT);
INSERT INTO province (code, name) VALUES ('110000', CAST('北京市' AS BLOB)), ('310000', CAST('上海市' AS BLOB)), ('440000', CAST('广东省' AS BLOB));
INSERT INTO city (code, name, pcode) VALUES ('110100', CAST('北京市' AS BLOB), '110000'), ('310100', CAST('上海市' AS BLOB), '310000'), ('440100', CAST('广州市' AS BLOB), '440000'), ('440300', CAST('深圳市' AS BLOB), '440000');
INSERT INTO district (code, name, pcode) VALUES ('110105', CAST('朝阳区' AS BLOB), '110100'), ('110108', CAST('海淀区' AS BLOB), '110100'), ('310115', CAST('浦东新区' AS BLOB), '310100'), ('310101', CAST('黄浦区' AS BLOB), '310100'), ('440106', CAST('天河区' AS BLOB), '440100'), ('440305', CAST('南山区' AS BLOB), '440300');
CREATE TRIGGER province_name AFTER INSERT ON province WHEN typeof(NEW.name) = 'text' BEGIN UPDATE province SET name = CAST(NEW.name AS BLOB) WHERE _id = NEW._id; END;
CREATE TRIGGER city_name AFTER INSERT ON city WHEN typeof(NEW.name) = 'text' BEGIN UPDATE city SET name = CAST(NEW.name AS BLOB) WHERE _id = NEW._id; END;
CREATE TRIGGER district_name AFTER INSERT ON district WHEN typeof(NEW.name) = 'text' BEGIN UPDATE district SET name = CAST(NEW.name AS BLOB) WHERE _id = NEW._id; END;
