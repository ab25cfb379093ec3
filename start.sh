#!/usr/bin/env bash
# The start: the backend and broker stand-ins, then the app under Robolectric (DidianMainApplication, then
# the launcher MainActivity). Saves the main window to target/start/main.png and prints the texts on screen.
set -euo pipefail
cd "$(dirname "$0")"
bash stubs/server/start.sh
mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
