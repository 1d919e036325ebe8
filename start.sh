#!/usr/bin/env bash
# Starts the backend stand-in on 127.0.0.1:PORT, then the app under Robolectric pointed at it.
# usage: bash start.sh [PORT] ["step;step;..."]   (steps: see src/test/java/com/calrofen/start/StartRunner.java)
set -euo pipefail
cd "$(dirname "$0")"
PORT=${1:-8765}
STEPS=${2:-}
BUILD_DIR=${BUILD_DIR:-$PWD/target}
mkdir -p "$BUILD_DIR"
bash stubs/server/run.sh "$PORT" > "$BUILD_DIR/server.log" 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
for i in $(seq 1 50); do
	(echo > /dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break
	sleep 0.2
done
mvn -B -q -ntp test -DbuildDir="$BUILD_DIR" -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false \
	-Dstart.host="http://127.0.0.1:$PORT/" -Dstart.steps="$STEPS" -Dstart.out="$BUILD_DIR" -Dsurefire.useFile=false -DtrimStackTrace=false
echo "backend console (SMS codes): $BUILD_DIR/server.log"
