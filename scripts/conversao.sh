#!/usr/bin/env bash
# Starts conversaowin, the converter of the Delphi system's Firebird database into this program's
# PostgreSQL database (window com.ats.conversaowin.view.half.TesteConversao; another main class of
# conversaowin may be given as argument, e.g. com.ats.conversaowin.view.half.ConfigTabelas):
#   scripts/conversao.sh [main class]
# It installs and starts what the conversion needs: PostgreSQL (scripts/db.sh), Firebird
# (scripts/firebird.sh), the ElasticSearch node that the session factory connects to first and the
# licence server's stand-in (as scripts/start.sh), then runs the window with scripts/ferramenta.sh.
# The window asks for the Firebird database file (path on this machine, or a jdbc:firebirdsql: url).
# The conversion runs under the tenant "conversorJava" (com.ats.config/default/inquilinos/conversorJava).
# Without a display it runs under Xvfb (Debian's xvfb, installed if missing).
# Settings: ATS_DB_NAME, ATS_DB_USER, ATS_DB_PASSWORD, ATS_DB_PORT (PostgreSQL, as scripts/db.sh),
# ATS_FB_PASSWORD (Firebird's SYSDBA), ATS_ES_PORT (9300), ATS_REGISTRO_PORT (8099).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target

DB_URL="jdbc:postgresql://localhost:${ATS_DB_PORT:-5432}/${ATS_DB_NAME:-ats}"
ES_PORT=${ATS_ES_PORT:-9300}
REGISTRO_PORT=${ATS_REGISTRO_PORT:-8099}

bash scripts/db.sh
bash scripts/firebird.sh

. scripts/servicos.sh
prepara_stubs
inicia elasticsearch "$ES_PORT" 120 ElasticSearch $JAVA_OPENS -javaagent:"$STUBS_JAR" -cp "$STUBS_CP" \
	com.ats.stubs.elasticsearch.ElasticSearchLauncher "$ES_PORT" ats-elasticsearch target/elasticsearch
inicia registro "$REGISTRO_PORT" 30 "the licence server's stand-in" -cp "$STUBS_CP" \
	com.ats.stubs.registro.RegistroLicencaServer "$REGISTRO_PORT"

XVFB=()
if [ -z "${DISPLAY:-}" ]; then
	if ! command -v xvfb-run >/dev/null; then
		apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb >/dev/null
	fi
	XVFB=(xvfb-run -a -s "-screen 0 1024x768x24")
fi

export JAVA_TOOL_OPTS="${JAVA_TOOL_OPTS:-} -Dats.db.url=$DB_URL -Dats.db.usuario=${ATS_DB_USER:-ats} -Dats.db.senha=${ATS_DB_PASSWORD:-ats} \
-Dconversaowin.java.url=$DB_URL -Dconversaowin.java.usuario=${ATS_DB_USER:-ats} -Dconversaowin.java.senha=${ATS_DB_PASSWORD:-ats} \
-Dconversaowin.delphi.usuario=SYSDBA -Dconversaowin.delphi.senha=${ATS_FB_PASSWORD:-masterkey} \
-Dats.elasticsearch.port=$ES_PORT -Dsenha.registro.url=http://127.0.0.1:$REGISTRO_PORT/webRegistro.exe/soap/IRegistro"
exec "${XVFB[@]}" bash scripts/ferramenta.sh "${1:-com.ats.conversaowin.view.half.TesteConversao}"
