#!/usr/bin/env bash
# Installs (Debian's package firebird3.0-server, non-interactive, if missing) and starts the Firebird
# server on this machine (localhost:3050): the Delphi system's database that conversaowin reads.
# Sets the password of SYSDBA to ATS_FB_PASSWORD (default masterkey). Used by .ci/run and
# scripts/conversao.sh.
set -euo pipefail

FB_PASSWORD=${ATS_FB_PASSWORD:-masterkey}
FB_SENHAS=/etc/firebird/3.0/SYSDBA.password

SUDO=""
if [ "$(id -u)" != 0 ]; then SUDO="sudo"; fi

if [ ! -x /usr/sbin/fbguard ]; then
	echo "Installing Firebird (Debian package)..."
	$SUDO apt-get update -qq
	DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq firebird3.0-server >/dev/null
fi

if ! (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null; then
	echo "Starting Firebird..."
	$SUDO /etc/init.d/firebird3.0 start
	for i in $(seq 1 30); do
		if (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null; then break; fi
		sleep 1
	done
fi

# the package sets a random SYSDBA password (kept in $FB_SENHAS): set ours, through a scratch database
RASCUNHO=/tmp/ats-firebird-senha-$$.fdb
if ! echo "create database 'localhost:$RASCUNHO' user 'SYSDBA' password '$FB_PASSWORD'; drop database; quit;" \
		| isql-fb -q >/dev/null 2>&1; then
	ISC_PASSWORD=$($SUDO sh -c ". $FB_SENHAS; echo \$ISC_PASSWORD")
	echo "create database 'localhost:$RASCUNHO' user 'SYSDBA' password '$ISC_PASSWORD';
alter user SYSDBA password '$FB_PASSWORD'; commit; drop database; quit;" | isql-fb -q
	$SUDO sed -i "s/^ISC_PASSWORD=.*/ISC_PASSWORD=\"$FB_PASSWORD\"/" "$FB_SENHAS"
fi
echo "Firebird ready: localhost:3050 (user SYSDBA)"
