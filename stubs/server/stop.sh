#!/bin/bash
# Stops the stand-ins that stubs/server/start.sh started (only those, by the pids it recorded).
DIR=$(cd "$(dirname "$0")" && pwd)
RUN="$DIR/../../target/stub-server"
for name in backend mosquitto; do
  pidfile="$RUN/$name.pid"
  if [ -f "$pidfile" ]; then
    pid=$(cat "$pidfile")
    if kill -0 "$pid" 2>/dev/null; then
      kill "$pid"
      for i in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
      echo "stopped $name (pid $pid)"
    fi
    rm -f "$pidfile"
  fi
done
