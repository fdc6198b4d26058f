-- Stand-in for the Elexis host: its tables, created where missing whenever a database is
-- connected. One table per class; every field is a column of the same name in lower case.
-- BLOB becomes the binary type of the database.
CREATE TABLE IF NOT EXISTS config (param VARCHAR(255) PRIMARY KEY, wert TEXT);
CREATE TABLE IF NOT EXISTS localconfig (param VARCHAR(255) PRIMARY KEY, wert TEXT);
CREATE TABLE IF NOT EXISTS userconfig (userid VARCHAR(40), param VARCHAR(255), value TEXT);
CREATE TABLE IF NOT EXISTS xid (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1), type VARCHAR(255),
	object VARCHAR(40), domain VARCHAR(255), domain_id VARCHAR(255));
CREATE TABLE IF NOT EXISTS kontakt (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	bezeichnung1 VARCHAR(255), bezeichnung2 VARCHAR(255), bezeichnung3 VARCHAR(255),
	geburtsdatum VARCHAR(8), geschlecht VARCHAR(1), titel VARCHAR(255), strasse VARCHAR(255),
	plz VARCHAR(10), ort VARCHAR(255), land VARCHAR(3), telefon1 VARCHAR(40), telefon2 VARCHAR(40),
	natel VARCHAR(40), fax VARCHAR(40), email VARCHAR(255), bemerkung TEXT, patientnr VARCHAR(40),
	istperson CHAR(1), istorganisation CHAR(1), istpatient CHAR(1), istanwender CHAR(1),
	istmandant CHAR(1), istlabor CHAR(1));
CREATE TABLE IF NOT EXISTS faelle (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	patientid VARCHAR(40), bezeichnung VARCHAR(255), grund VARCHAR(255), datumvon VARCHAR(8),
	datumbis VARCHAR(8));
CREATE TABLE IF NOT EXISTS behandlungen (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	fallid VARCHAR(40), mandantid VARCHAR(40), datum VARCHAR(8), eintrag TEXT);
CREATE TABLE IF NOT EXISTS leistungsblock (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	name VARCHAR(255), mandantid VARCHAR(40), leistungen TEXT);
CREATE TABLE IF NOT EXISTS agntermine (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	beiwem VARCHAR(255), tag VARCHAR(8), beginn VARCHAR(10), dauer VARCHAR(10), typ VARCHAR(255),
	status VARCHAR(255), wer VARCHAR(40), grund TEXT);
CREATE TABLE IF NOT EXISTS laboritems (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	kuerzel VARCHAR(80), titel VARCHAR(255), einheit VARCHAR(80), typ VARCHAR(20),
	gruppe VARCHAR(255), refmann VARCHAR(255), reffrau VARCHAR(255), digits VARCHAR(4),
	visible CHAR(1), laborid VARCHAR(40));
CREATE TABLE IF NOT EXISTS laborwerte (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	patientid VARCHAR(40), itemid VARCHAR(40), datum VARCHAR(8), zeit VARCHAR(6),
	observationtime VARCHAR(14), resultat TEXT, kommentar TEXT, flags VARCHAR(10),
	originid VARCHAR(40), unit VARCHAR(80), refmale VARCHAR(255), reffemale VARCHAR(255),
	transmissiontime VARCHAR(14), pathodesc VARCHAR(255));
CREATE TABLE IF NOT EXISTS laborder (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	userid VARCHAR(40), mandantid VARCHAR(40), patientid VARCHAR(40), itemid VARCHAR(40),
	resultid VARCHAR(40), orderid VARCHAR(80), groupname VARCHAR(255), ordertime VARCHAR(14),
	state VARCHAR(20));
CREATE TABLE IF NOT EXISTS labmapping (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	originid VARCHAR(40), itemname VARCHAR(255), labitemid VARCHAR(40), charge CHAR(1));
