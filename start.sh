#!/usr/bin/env sh
# Starts MainActivity under Robolectric and plays the Dart side from standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile </dev/null
mvn -B -q -f app.xml dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.cp </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:android-libs/target/aar/monitor/classes.jar:$(cat target/start.cp)" \
    com.ixvora.nurviewer.start.DartConsole "$@"
