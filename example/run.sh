#!/usr/bin/env bash
# Runs the runtime example: the Maker writes the CONTACTS classes into example/valdetor/cd/example,
# javac compiles them with Example.java, and Example runs on H2. Start after `mvn -B package`.
set -euo pipefail
cd "$(dirname "$0")/.."
java -cp target/classes valdetor.cd.maker.Maker -J -C -s example -p valdetor.cd.example -f CONTACTS.sql
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/example.classpath > target/example.log || { cat target/example.log; exit 1; }
rm -rf target/example && mkdir -p target/example
javac -d target/example -cp target/classes example/valdetor/cd/example/*.java
java -cp "target/example:target/classes:example:$(cat target/example.classpath)" valdetor.cd.example.Example
