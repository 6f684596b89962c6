#!/bin/bash
# Installs Firebird 3 (Debian's firebird3.0-server) if it is missing and starts it on 127.0.0.1:3050.
# The SYSDBA password is the one the tests use: masterkey.
set -e
if ! command -v isql-fb >/dev/null 2>&1; then
    export DEBIAN_FRONTEND=noninteractive
    {
        echo "firebird3.0-server shared/firebird/enabled boolean true"
        echo "firebird3.0-server shared/firebird/sysdba_password/first_install password masterkey"
    } | debconf-set-selections
    apt-get install -y -q firebird3.0-server firebird3.0-utils >/dev/null || {
        apt-get update -q >/dev/null && apt-get install -y -q firebird3.0-server firebird3.0-utils >/dev/null; }
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null; then
    mkdir -p /run/firebird3.0
    chown firebird:firebird /run/firebird3.0
    su -s /bin/sh firebird -c '/usr/sbin/fbguard -daemon -forever'
    for _ in $(seq 1 30); do
        (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null && break
        sleep 1
    done
fi
echo "Firebird listening on 127.0.0.1:3050"
