-- Counters of ICDContext.getNextSequence
CREATE TABLE CD_SEQUENCE (
  SEQNAME varchar(100) NOT NULL PRIMARY KEY,
  SEQVALUE integer NOT NULL
);
