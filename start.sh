#!/usr/bin/env bash
# Starts the app: MainActivity under Robolectric, its host here, with the stand-ins of the web
# server (stubs/www) and of the game server (stubs/GameServer.java) on the ports of
# src/main/res/values/settings.xml. Prints the screen, then performs the steps of $1 (see README).
cd "$(dirname "$0")" || exit 1
settings=src/main/res/values/settings.xml
web_port=$(sed -n 's|.*"web_address">http://localhost:\([0-9]*\)/<.*|\1|p' $settings)
game_port=$(sed -n 's|.*"server_port">\([0-9]*\)<.*|\1|p' $settings)
mvn -B -q -Dstyle.color=never test-compile || exit 1
python3 -m http.server "$web_port" --bind 127.0.0.1 --directory stubs/www >/dev/null 2>&1 &
web=$!
java -cp target/classes stubs/GameServer.java "$game_port" stubs/gameserver.txt &
game=$!
trap 'kill $web $game 2>/dev/null' EXIT
sleep 3
mvn -B -q -Dstyle.color=never surefire:test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$1" 2>&1 | grep -v 'WARN: Android SDK 3[67]'
