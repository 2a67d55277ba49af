CREATE TABLE membf (
  membno VARCHAR(100) DEFAULT '' NOT NULL,
  typeno VARCHAR(100) DEFAULT '',
  membna VARCHAR(100) DEFAULT '',
  aborna VARCHAR(100) DEFAULT '',
  churchno VARCHAR(100) DEFAULT '',
  dieyn VARCHAR(1) DEFAULT 'F',
  idno VARCHAR(100) DEFAULT '',
  sexno VARCHAR(100) DEFAULT '',
  birthdate VARCHAR(8) DEFAULT '',
  fathername VARCHAR(100) DEFAULT '',
  monthname VARCHAR(100) DEFAULT '',
  marryname VARCHAR(100) DEFAULT '',
  fatherbno VARCHAR(100) DEFAULT '',
  monthbno VARCHAR(100) DEFAULT '',
  fax VARCHAR(100) DEFAULT '',
  htel VARCHAR(100) DEFAULT '',
  ptel VARCHAR(100) DEFAULT '',
  mobil VARCHAR(100) DEFAULT '',
  czip VARCHAR(100) DEFAULT '',
  caddr VARCHAR(100) DEFAULT '',
  lzip VARCHAR(100) DEFAULT '',
  laddr VARCHAR(100) DEFAULT '',
  email VARCHAR(100) DEFAULT '',
  familyno VARCHAR(100) DEFAULT '',
  famextno VARCHAR(100) DEFAULT '',
  sysarea VARCHAR(100) DEFAULT '',
  jobno VARCHAR(100) DEFAULT '',
  prtyn VARCHAR(1) DEFAULT 'F',
  mobyn VARCHAR(1) DEFAULT 'F',
  milyn VARCHAR(1) DEFAULT 'F',
  remark VARCHAR(100) DEFAULT '',
  PRIMARY KEY (membno)
);
CREATE TABLE typef (
  typeno VARCHAR(100) DEFAULT '' NOT NULL,
  typena VARCHAR(100) DEFAULT '',
  PRIMARY KEY (typeno)
);
CREATE TABLE sexf (
  sexno VARCHAR(100) DEFAULT '' NOT NULL,
  sexna VARCHAR(100) DEFAULT '',
  PRIMARY KEY (sexno)
);
CREATE TABLE churchf (
  churchno VARCHAR(100) DEFAULT '' NOT NULL,
  churchna VARCHAR(100) DEFAULT '',
  PRIMARY KEY (churchno)
);
CREATE TABLE fatherf (
  fatherno VARCHAR(100) DEFAULT '' NOT NULL,
  fatherna VARCHAR(100) DEFAULT '',
  PRIMARY KEY (fatherno)
);
CREATE TABLE famextf (
  famextno VARCHAR(100) DEFAULT '' NOT NULL,
  famextna VARCHAR(100) DEFAULT '',
  PRIMARY KEY (famextno)
);
CREATE TABLE jobf (
  jobno VARCHAR(100) DEFAULT '' NOT NULL,
  jobna VARCHAR(100) DEFAULT '',
  PRIMARY KEY (jobno)
);
CREATE TABLE posf (
  posno VARCHAR(100) DEFAULT '' NOT NULL,
  posna VARCHAR(100) DEFAULT '',
  PRIMARY KEY (posno)
);
CREATE TABLE orgf (
  orgno VARCHAR(100) DEFAULT '' NOT NULL,
  orgna VARCHAR(100) DEFAULT '',
  PRIMARY KEY (orgno)
);
CREATE TABLE orgmbf (
  orgno VARCHAR(100) DEFAULT '' NOT NULL,
  membno VARCHAR(100) DEFAULT '' NOT NULL,
  posno VARCHAR(100) DEFAULT '',
  mobyn VARCHAR(1) DEFAULT 'F',
  prtyn VARCHAR(1) DEFAULT 'F',
  milyn VARCHAR(1) DEFAULT 'F',
  jobno VARCHAR(100) DEFAULT '',
  remark VARCHAR(100) DEFAULT '',
  PRIMARY KEY (orgno,membno)
);
CREATE TABLE baptf (
  baptno VARCHAR(100) DEFAULT '' NOT NULL,
  membno VARCHAR(100) DEFAULT '',
  baptname VARCHAR(100) DEFAULT '',
  churchno VARCHAR(100) DEFAULT '',
  baptdate VARCHAR(8) DEFAULT '',
  baptfather VARCHAR(100) DEFAULT '',
  baptfaname VARCHAR(100) DEFAULT '',
  baptmoname VARCHAR(100) DEFAULT '',
  remark VARCHAR(100) DEFAULT '',
  PRIMARY KEY (baptno)
);
CREATE TABLE conff (
  confno VARCHAR(100) DEFAULT '' NOT NULL,
  membno VARCHAR(100) DEFAULT '',
  confname VARCHAR(100) DEFAULT '',
  churchno VARCHAR(100) DEFAULT '',
  confdate VARCHAR(8) DEFAULT '',
  conffather VARCHAR(100) DEFAULT '',
  conffaname VARCHAR(100) DEFAULT '',
  confmoname VARCHAR(100) DEFAULT '',
  remark VARCHAR(100) DEFAULT '',
  PRIMARY KEY (confno)
);
CREATE TABLE marryf (
  marryno VARCHAR(100) DEFAULT '' NOT NULL,
  membnom VARCHAR(100) DEFAULT '',
  membnof VARCHAR(100) DEFAULT '',
  marrychurchno VARCHAR(100) DEFAULT '',
  marrydate VARCHAR(8) DEFAULT '',
  marryfather VARCHAR(100) DEFAULT '',
  marrybakername1 VARCHAR(100) DEFAULT '',
  marrybakername2 VARCHAR(100) DEFAULT '',
  remark VARCHAR(100) DEFAULT '',
  PRIMARY KEY (marryno)
);
CREATE TABLE dief (
  dieno VARCHAR(100) DEFAULT '' NOT NULL,
  membno VARCHAR(100) DEFAULT '',
  churchno VARCHAR(100) DEFAULT '',
  diedate VARCHAR(8) DEFAULT '',
  dieplace VARCHAR(100) DEFAULT '',
  diereason VARCHAR(100) DEFAULT '',
  dieburyplace VARCHAR(100) DEFAULT '',
  yesnosang VARCHAR(1) DEFAULT 'F',
  remark VARCHAR(100) DEFAULT '',
  PRIMARY KEY (dieno)
);
