#!/bin/bash
# Compiles and starts the backend stand-in (stubs/server) on 127.0.0.1:PORT, in the foreground.
# usage: bash stubs/server/run.sh PORT
set -e
PORT=${1:?usage: bash stubs/server/run.sh PORT}
DIR="$(cd "$(dirname "$0")" && pwd)"
ROOT="$(cd "$DIR/../.." && pwd)"
OUT="$ROOT/target/server-classes"
mkdir -p "$OUT"
javac -encoding UTF-8 -nowarn -d "$OUT" "$DIR"/server/*.java
exec java -Djava.awt.headless=true -Dfile.encoding=UTF-8 -cp "$OUT" server.Main "$PORT" "$DIR/seed.json"
