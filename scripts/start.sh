#!/bin/bash
# Starts what a user needs, as root from any directory: Firebird 3, the stand-in servers, and Tomcat 9 with
# AdminWeb at http://localhost:8080/AdminWeb/. Tomcat runs in the foreground from run/, where the schema
# scripts are (AppController hands them to the Servidor de Datos) and the report designs (recursos/Reportes).
# ini.properties (/home/tomcat/) keeps what it has; the addresses of the stand-ins are set on loopback.
set -e
cd "$(dirname "$0")/.."
TOMCAT_VERSION=9.0.98
RUN="$PWD/run"

bash scripts/firebird.sh
mvn -B -q install -DskipTests
bash scripts/servidores.sh

INI=/home/tomcat/ini.properties
mkdir -p /home/tomcat
touch "$INI"
pon() { grep -q "^$1=" "$INI" || echo "$1=$2" >> "$INI"; }
pon puertoSD 2000
pon ServidorLlaves http://127.0.0.1:2010/llaves
pon IPServidorTareas 127.0.0.1
pon PuertoServidorTareas 2020
pon ServidorS3 http://127.0.0.1:2050
pon S3Usuario ddlocal
pon S3Clave ddlocal-secreto
pon URLServiciosAdministrados http://127.0.0.1:2040/nube/ServiciosAdministrados
pon IPServidorListaNegra 127.0.0.1
pon PuertoServidorListaNegra 2040
pon URLAutenticacionSAT http://127.0.0.1:2030/Autenticacion/Autenticacion.svc
pon URLSolicitudDescargaSAT http://127.0.0.1:2030/SolicitaDescargaService.svc
pon URLVerificacionDescargaSAT http://127.0.0.1:2030/VerificaSolicitudDescargaService.svc
pon URLDescargaSAT http://127.0.0.1:2030/DescargaMasivaService.svc

mkdir -p "$RUN"
if [ ! -x "$RUN/apache-tomcat-$TOMCAT_VERSION/bin/catalina.sh" ]; then
    mvn -B -q dependency:unpack -Dartifact=org.apache.tomcat:tomcat:$TOMCAT_VERSION:zip -DoutputDirectory="$RUN"
    chmod +x "$RUN/apache-tomcat-$TOMCAT_VERSION"/bin/*.sh
fi
CATALINA_HOME="$RUN/apache-tomcat-$TOMCAT_VERSION"
rm -rf "$CATALINA_HOME/webapps/AdminWeb" "$CATALINA_HOME/webapps/AdminWeb.war"
cp 001_dd/target/AdminWeb.war "$CATALINA_HOME/webapps/"
cp 001_dd/src/main/sql/*.sql "$RUN/"
cp -r 001_dd/src/main/recursos "$RUN/"
cd "$RUN"
export CATALINA_HOME
# the CFDI readers cast to the JDK's ElementNSImpl
export JAVA_OPTS="$JAVA_OPTS --add-exports java.xml/com.sun.org.apache.xerces.internal.dom=ALL-UNNAMED"
exec "$CATALINA_HOME/bin/catalina.sh" run
