-- Contacts of the runtime example. $WTAG: 1.0 $
CREATE TABLE CONTACTS (
  ID integer NOT NULL PRIMARY KEY,
  NAME varchar(60) NOT NULL,
  COUNTRY char(2) DEFAULT 'CH',
  NOTES text,
  BORN datetime,
  BALANCE numeric(12,2) DEFAULT 0,
  PHOTO image
);
