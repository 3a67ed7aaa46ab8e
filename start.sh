#!/usr/bin/env bash
# Builds if needed, starts the game-server stand-in and runs the app under Robolectric from its
# launcher activity. Steps: click:TEXT wait:SECONDS open:ACTIVITY_CLASS back
# Example: ./start.sh click:同意 wait:30
cd "$(dirname "$0")" && START_STEPS="$(printf '%s\n' "$@")" mvn -B -q test-compile exec:exec@start
