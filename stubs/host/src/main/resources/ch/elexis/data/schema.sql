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
CREATE TABLE IF NOT EXISTS artikel (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	name VARCHAR(255), pharmacode VARCHAR(40));
CREATE TABLE IF NOT EXISTS bestellungen (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	titel VARCHAR(255), datum VARCHAR(8));
CREATE TABLE IF NOT EXISTS bestellung_entry (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	bestellungid VARCHAR(40), artikelid VARCHAR(40), lieferantid VARCHAR(40), anzahl VARCHAR(10));
CREATE TABLE IF NOT EXISTS textvorlagen (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	name VARCHAR(255), inhalt TEXT);
CREATE TABLE IF NOT EXISTS rechnungen (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	rnnummer VARCHAR(40), mandantid VARCHAR(40), rndatum VARCHAR(8), betrag VARCHAR(20),
	rnstatus VARCHAR(20));
CREATE TABLE IF NOT EXISTS curabill (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	invoiceid VARCHAR(40), invoicenr VARCHAR(40), datum VARCHAR(14), xmltype VARCHAR(20));
CREATE TABLE IF NOT EXISTS curabill_status (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	invoiceid VARCHAR(40), datum VARCHAR(14), status TEXT);
CREATE TABLE IF NOT EXISTS leistungen (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	behandlung VARCHAR(40), klasse VARCHAR(255), leistg_code VARCHAR(40), leistg_txt VARCHAR(255),
	zahl VARCHAR(10));
CREATE TABLE IF NOT EXISTS sticker (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1), name VARCHAR(255),
	foreground VARCHAR(6), background VARCHAR(6));
CREATE TABLE IF NOT EXISTS sticker_link (obj VARCHAR(40), sticker VARCHAR(40));
CREATE TABLE IF NOT EXISTS briefe (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1), betreff VARCHAR(255),
	datum VARCHAR(8), patientid VARCHAR(40), typ VARCHAR(40), mimetype VARCHAR(80), inhalt BLOB);
CREATE TABLE IF NOT EXISTS eigenartikel (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	name VARCHAR(255), ean VARCHAR(20), vkpreis VARCHAR(20));
CREATE TABLE IF NOT EXISTS omnivore_docs (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	patid VARCHAR(40), datum VARCHAR(8), category VARCHAR(80), titel VARCHAR(255),
	mimetype VARCHAR(255), keywords VARCHAR(255), doc BLOB);
CREATE TABLE IF NOT EXISTS messwerte (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	patientid VARCHAR(40), name VARCHAR(80), datum VARCHAR(8), befunde TEXT);
CREATE TABLE IF NOT EXISTS percentile (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	patient_id VARCHAR(40), bmi VARCHAR(20), date VARCHAR(8), growthrate VARCHAR(20),
	head VARCHAR(20), length VARCHAR(20), weight VARCHAR(20));
CREATE TABLE IF NOT EXISTS percentile_patient (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	patient_id VARCHAR(40), age_correction VARCHAR(20), len_father VARCHAR(20),
	len_mother VARCHAR(20));
CREATE TABLE IF NOT EXISTS percentile_checklist_data (id VARCHAR(40) PRIMARY KEY,
	deleted CHAR(1), patientid VARCHAR(40), questionid VARCHAR(40), formid VARCHAR(40),
	sortorder VARCHAR(10), konsdate VARCHAR(8), remark TEXT, answer TEXT);
CREATE TABLE IF NOT EXISTS percentile_checklist_question (id VARCHAR(40) PRIMARY KEY,
	deleted CHAR(1));
CREATE TABLE IF NOT EXISTS percentile_checklist_form (id VARCHAR(40) PRIMARY KEY,
	deleted CHAR(1));
CREATE TABLE IF NOT EXISTS medidata_messages (id VARCHAR(40) PRIMARY KEY, deleted CHAR(1),
	code VARCHAR(80), shortmessage VARCHAR(255), message TEXT, type CHAR(1));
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
