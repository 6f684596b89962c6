#!/bin/bash
# Starts the stand-in servers of stubs/servidores in the background, each unless its port already answers:
# the Servidor de Datos (127.0.0.1:2000), the licence key server (127.0.0.1:2010), the task server
# (127.0.0.1:2020), the SAT bulk-download service (127.0.0.1:2030, CFDI XML read from run/sat/), the blacklist
# services (127.0.0.1:2040), the S3 server (S3Proxy, 127.0.0.1:2050) and the SMTP server (GreenMail, 127.0.0.1:2525).
# Run as root from any directory after `mvn -B install -DskipTests` (the Servidor de Datos writes Firebird's
# databases.conf). Pids, logs and the stand-ins' data go to run/.
set -e
cd "$(dirname "$0")/.."
RUN="$PWD/run"
JAR=stubs/servidores/target/servidores-1.0.jar
mkdir -p "$RUN"

escucha() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

# arranca NOMBRE PUERTO CLASE [opciones de la JVM...]
arranca() {
    local nombre=$1 puerto=$2 clase=$3
    shift 3
    if escucha "$puerto"; then
        echo "$nombre already listening on 127.0.0.1:$puerto"
        return 0
    fi
    if [ ! -f "$JAR" ]; then
        echo "$JAR is missing: run mvn -B install -DskipTests first" >&2
        exit 1
    fi
    setsid nohup java "$@" -cp "$JAR" "$clase" >>"$RUN/$nombre.log" 2>&1 </dev/null &
    echo $! >"$RUN/$nombre.pid"
    for _ in $(seq 1 30); do
        if escucha "$puerto"; then
            echo "$nombre listening on 127.0.0.1:$puerto (pid $(cat "$RUN/$nombre.pid"), log run/$nombre.log)"
            return 0
        fi
        if ! kill -0 "$(cat "$RUN/$nombre.pid")" 2>/dev/null; then
            echo "$nombre did not start; see run/$nombre.log" >&2
            tail -n 20 "$RUN/$nombre.log" >&2
            exit 1
        fi
        sleep 1
    done
    echo "$nombre did not answer on 127.0.0.1:$puerto within 30 s; see run/$nombre.log" >&2
    exit 1
}

arranca servidordatos 2000 servidordatos.ServidorDatos \
    -Dsd.puerto=2000 -Dsd.registro="$RUN/sd-alias.txt" -Dsd.planes="$RUN/sd-planes.txt"
arranca servidorllaves 2010 servidorllaves.ServidorLlaves -Dservidorllaves.puerto=2010
# data files of the stand-ins (empty until filled; see README)
touch "$RUN/sat-cancelados.txt" "$RUN/lista69b.txt" "$RUN/listanegra-contratos.txt"
mkdir -p "$RUN/buzon" "$RUN/correo"

arranca servidortareas 2020 servidortareas.ServidorTareas -Dservidortareas.puerto=2020 \
    -Dservidortareas.registro="$RUN/tareas.log" -Dservidortareas.smtp=127.0.0.1:2525 \
    -Dservidortareas.cancelados="$RUN/sat-cancelados.txt" -Dservidortareas.listanegra="$RUN/lista69b.txt" \
    -Dservidortareas.buzon="$RUN/buzon"
arranca servidorlistanegra 2040 servidorlistanegra.ServidorListaNegra -Dservidorlistanegra.puerto=2040 \
    -Dservidorlistanegra.contratos="$RUN/listanegra-contratos.txt" -Dservidorlistanegra.registro="$RUN/listanegra-rfcs.txt"
arranca servidors3 2050 servidors3.ServidorS3 -Dservidors3.puerto=2050
arranca servidorcorreo 2525 servidorcorreo.ServidorCorreo -Dservidorcorreo.puerto=2525 -Dservidorcorreo.carpeta="$RUN/correo"
mkdir -p "$RUN/sat"
arranca servidorsat 2030 servidorsat.ServidorSAT -Dservidorsat.puerto=2030 -Dservidorsat.cfdis="$RUN/sat"
