#!/bin/bash
# Starts the stand-in servers in the background if they are not already listening:
# for now the Servidor de Datos (stubs/servidores) on 127.0.0.1:2000.
# Run as root from the project root after `mvn -B install -DskipTests` (the stand-in writes Firebird's
# databases.conf). Pid, log and the stand-in's data go to run/.
set -e
cd "$(dirname "$0")/.."
RUN="$PWD/run"
JAR=stubs/servidores/target/servidores-1.0.jar
mkdir -p "$RUN"

escucha() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

if escucha 2000; then
    echo "Servidor de Datos already listening on 127.0.0.1:2000"
    exit 0
fi
if [ ! -f "$JAR" ]; then
    echo "$JAR is missing: run mvn -B install -DskipTests first" >&2
    exit 1
fi
setsid nohup java -Dsd.puerto=2000 -Dsd.registro="$RUN/sd-alias.txt" -Dsd.planes="$RUN/sd-planes.txt" \
    -jar "$JAR" >>"$RUN/servidordatos.log" 2>&1 </dev/null &
echo $! >"$RUN/servidordatos.pid"
for _ in $(seq 1 30); do
    if escucha 2000; then
        echo "Servidor de Datos listening on 127.0.0.1:2000 (pid $(cat "$RUN/servidordatos.pid"), log run/servidordatos.log)"
        exit 0
    fi
    if ! kill -0 "$(cat "$RUN/servidordatos.pid")" 2>/dev/null; then
        echo "Servidor de Datos did not start; see run/servidordatos.log" >&2
        tail -n 20 "$RUN/servidordatos.log" >&2
        exit 1
    fi
    sleep 1
done
echo "Servidor de Datos did not answer on 127.0.0.1:2000 within 30 s; see run/servidordatos.log" >&2
exit 1
