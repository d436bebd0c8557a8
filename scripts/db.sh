#!/usr/bin/env bash
# Installs (Debian's package, if missing) and starts PostgreSQL on this machine, then creates the
# application's user and databases: the tenants' one and the store tenant's (inquilinos/loja, ats.db.loja.url).
# Settings: ATS_DB_NAME, ATS_DB_LOJA_NAME (default <ATS_DB_NAME>_loja), ATS_DB_USER, ATS_DB_PASSWORD, ATS_DB_PORT.
# With --recria the two databases are dropped first and created empty (the CI's tests).
set -euo pipefail

DB_NAME=${ATS_DB_NAME:-ats}
DB_LOJA_NAME=${ATS_DB_LOJA_NAME:-${DB_NAME}_loja}
DB_USER=${ATS_DB_USER:-ats}
DB_PASSWORD=${ATS_DB_PASSWORD:-ats}
DB_PORT=${ATS_DB_PORT:-5432}

SUDO=""
if [ "$(id -u)" != 0 ]; then SUDO="sudo"; fi

if ! command -v pg_lsclusters >/dev/null 2>&1; then
	echo "Installing PostgreSQL (Debian package)..."
	$SUDO apt-get update -qq
	DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq postgresql >/dev/null
fi

# the first cluster that Debian's package created (e.g. "15 main")
read -r PG_VERSION PG_CLUSTER PG_CLUSTER_PORT STATUS _ < <(pg_lsclusters --no-header | head -1)
if [ -z "${PG_VERSION:-}" ]; then
	echo "No PostgreSQL cluster found (pg_lsclusters)." >&2
	exit 1
fi
if [ "$PG_CLUSTER_PORT" != "$DB_PORT" ]; then
	echo "PostgreSQL cluster $PG_VERSION/$PG_CLUSTER listens on $PG_CLUSTER_PORT, not $DB_PORT (set ATS_DB_PORT)." >&2
	exit 1
fi
if [ "$STATUS" != "online" ]; then
	echo "Starting PostgreSQL $PG_VERSION/$PG_CLUSTER..."
	$SUDO pg_ctlcluster "$PG_VERSION" "$PG_CLUSTER" start
fi

psql_pg() { $SUDO -u postgres psql -p "$DB_PORT" -v ON_ERROR_STOP=1 -qtA "$@"; }
if [ -z "$SUDO" ]; then psql_pg() { su postgres -c "psql -p $DB_PORT -v ON_ERROR_STOP=1 -qtA $(printf '%q ' "$@")"; }; fi

for i in $(seq 1 30); do
	if psql_pg -c "select 1" >/dev/null 2>&1; then break; fi
	sleep 1
done

if [ "$(psql_pg -c "select count(*) from pg_roles where rolname = '$DB_USER'")" = 0 ]; then
	psql_pg -c "create user $DB_USER with password '$DB_PASSWORD'"
fi
for BANCO in "$DB_NAME" "$DB_LOJA_NAME"; do
	if [ "${1:-}" = --recria ]; then psql_pg -c "drop database if exists $BANCO"; fi
	if [ "$(psql_pg -c "select count(*) from pg_database where datname = '$BANCO'")" = 0 ]; then
		psql_pg -c "create database $BANCO owner $DB_USER encoding 'UTF8' template template0"
	fi
	# the queries use unaccent()
	psql_pg -d "$BANCO" -c "create extension if not exists unaccent"
done

echo "PostgreSQL ready: jdbc:postgresql://localhost:$DB_PORT/$DB_NAME and $DB_LOJA_NAME (user $DB_USER)"
