#!/bin/bash
# Starts the stand-in server (stubs/) on 127.0.0.1:19128 and the game in MicroEmulator's window.
# Accounts for the stand-in: demo/demo and lan/lan (add more with --account name:password).
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:target/test-classes:$(cat target/classpath.txt)"
if ! (exec 3<>/dev/tcp/127.0.0.1/19128) 2>/dev/null; then
  java -cp "$CP" server.GameServer --account demo:demo --account lan:lan "$@" &
  trap 'kill $!' EXIT
  sleep 1
fi
java -cp "$CP" org.microemu.app.Main --appclassloader system --resizableDevice 240 320 \
  --propertiesjad game.jad main.GameMidlet
