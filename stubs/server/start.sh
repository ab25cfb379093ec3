#!/bin/bash
# Starts the stand-ins for the app's outside services, unless they already run (idempotent):
#   mosquitto (MQTT broker, port 61613, mosquitto.conf) and the backend stand-in (BackendServer.java,
#   http 80 and https 443 on 127.0.0.1). Waits until both answer and prints their pids.
# The app's JVM reaches them by host name through: -Djdk.net.hosts.file=stubs/server/hosts
#   -Djavax.net.ssl.trustStore=stubs/server/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
# Run state (compiled server, pids, logs) goes to target/stub-server/ of the project.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
RUN="$DIR/../../target/stub-server"
mkdir -p "$RUN/classes"
RUN=$(cd "$RUN" && pwd)

# The server's key and the app's trust store: a self-signed certificate for the hosts in the hosts file,
# made again when a host in the hosts file is missing from it.
HOSTS=$(grep -v '^#' "$DIR/hosts" | awk '{for (i = 2; i <= NF; i++) print $i}')
covered() {
  [ -f "$DIR/backend.p12" ] && [ -f "$DIR/truststore.p12" ] || return 1
  local names h
  names=$(keytool -list -v -keystore "$DIR/backend.p12" -storepass changeit 2>/dev/null | grep -o 'DNSName: [^ ]*')
  for h in $HOSTS; do grep -qx "DNSName: $h" <<<"$names" || return 1; done
}
if ! covered; then
  rm -f "$DIR/backend.p12" "$DIR/truststore.p12" "$RUN/backend.crt"
  SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=backend stand-in" \
    -ext "SAN=${SAN}ip:127.0.0.1" -storetype PKCS12 -keystore "$DIR/backend.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -rfc -alias backend -keystore "$DIR/backend.p12" -storepass changeit -file "$RUN/backend.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias backend -file "$RUN/backend.crt" -storetype PKCS12 \
    -keystore "$DIR/truststore.p12" -storepass changeit >/dev/null 2>&1
fi

alive() { [ -f "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null; }
port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

if ! alive "$RUN/mosquitto.pid"; then
  if port_open 61613; then
    echo "start.sh: port 61613 is already taken by another process; using it as the broker" >&2
  else
    mosquitto -c "$DIR/mosquitto.conf" >"$RUN/mosquitto.log" 2>&1 &
    echo $! >"$RUN/mosquitto.pid"
  fi
fi

if ! alive "$RUN/backend.pid"; then
  if port_open 80; then
    echo "start.sh: port 80 is already taken by another process; using it as the backend" >&2
  else
    CLASS="$RUN/classes/server/BackendServer.class"
    if [ ! -f "$CLASS" ] || [ "$DIR/BackendServer.java" -nt "$CLASS" ]; then
      javac -d "$RUN/classes" "$DIR/BackendServer.java"
    fi
    java -Djava.awt.headless=true -cp "$RUN/classes" server.BackendServer "$DIR" >"$RUN/backend.log" 2>&1 &
    echo $! >"$RUN/backend.pid"
  fi
fi

# Wait until the broker takes connections and the backend answers a request.
backend_answers() {
  (exec 3<>/dev/tcp/127.0.0.1/80 &&
   printf 'GET /dd-page/mapDataSource.json HTTP/1.1\r\nHost: www.maps.example\r\n\r\n' >&3 &&
   sed -n 1p <&3 | grep -q ' 200 ') 2>/dev/null
}
for i in $(seq 1 100); do
  if port_open 61613 && backend_answers && port_open 443; then
    echo "mosquitto pid $(cat "$RUN/mosquitto.pid" 2>/dev/null || echo '?')  (tcp://mqtt.example:61613)"
    echo "backend   pid $(cat "$RUN/backend.pid" 2>/dev/null || echo '?')  (http :80, https :443; log $RUN/backend.log)"
    exit 0
  fi
  sleep 0.2
done
echo "start.sh: the stand-ins did not answer within 20 s; see $RUN/mosquitto.log and $RUN/backend.log" >&2
exit 1
