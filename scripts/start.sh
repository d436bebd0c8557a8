#!/usr/bin/env bash
# Starts the program on this machine: PostgreSQL (scripts/db.sh), the ElasticSearch node that the
# session factory connects to first (stubs' ElasticSearchLauncher, port 9300, cluster
# ats-elasticsearch), the licence server's stand-in (stubs' RegistroLicencaServer, refuses every
# licence, port 8099), then the web application with jetty:run on port 8080:
#   http://localhost:8080/app/demo/login.ats
# Run from anywhere; the tenant configuration is read from ./com.ats.config (user.dir = repository root).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target

. scripts/servicos.sh

scripts/db.sh

prepara_stubs
# ElasticSearch 0.20.6 (node and client) needs this agent on JDK 9+ (stubs' BootClassPathAgent)
JAVA_OPENS="$JAVA_OPENS -javaagent:$STUBS_JAR"

inicia elasticsearch 9300 120 ElasticSearch $JAVA_OPENS -cp "$STUBS_CP" \
	com.ats.stubs.elasticsearch.ElasticSearchLauncher 9300 ats-elasticsearch target/elasticsearch
inicia registro 8099 30 "the licence server's stand-in" -cp "$STUBS_CP" com.ats.stubs.registro.RegistroLicencaServer 8099

# telefonia and integrations: stand-ins of the outside servers (stubs/), at the settings' default addresses:
# SMS gateway SendMessage on 8097 (ats.sms.url), the operator's services on 8098 (ats.operadora.url),
# NeoGrid's IntegracaoWS on 8095 (ats.neogrid.url), the URA's IDadosCliente on 8094 (ura.dadosCliente.url)
inicia sms 8097 30 "the SMS gateway's stand-in" -cp "$STUBS_CP" com.ats.stubs.sms.SmsServer 8097
inicia operadora 8098 30 "the operator services' stand-in" -cp "$STUBS_CP" com.ats.stubs.operadora.OperadoraServer 8098
inicia neogrid 8095 30 "NeoGrid's stand-in" -cp "$STUBS_CP" com.ats.stubs.neogrid.NeoGridServer 8095
inicia ura 8094 30 "the URA's stand-in" -cp "$STUBS_CP" com.ats.stubs.ura.UraServer 8094
MAVEN_OPTS="${MAVEN_OPTS:-} -Dura.dadosCliente.url=${URA_URL:-http://127.0.0.1:8094/cgi-bin/WSURA.exe/soap/IDadosCliente}"
# end of telefonia and integrations

# financeiro: stand-ins of the cobrança eletrônica web service on 8096 (setting ats.cobrancaeletronica.url) and of
# the card-file service ArquivoCartaoWebservice on 8093 (setting ats.arquivocartao.url)
inicia cobrancaeletronica 8096 30 "the cobrança eletrônica stand-in" -cp "$STUBS_CP" com.ats.stubs.cobranca.CobrancaEletronicaServer 8096
inicia arquivocartao 8093 30 "the card-file service's stand-in" -cp "$STUBS_CP" com.ats.stubs.arquivocartao.ArquivoCartaoServer 8093
# and an SMTP server on 2525 (SMTP_PORT; GreenMail from Maven Central, mail taken without authentication) for the
# branches' e-mail settings (Filiais: servidor localhost, porta 2525), which the cartas a clientes are sent through
mvn -B -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target
inicia smtp "${SMTP_PORT:-2525}" 30 "the SMTP server (GreenMail)" -Dgreenmail.smtp.hostname=127.0.0.1 \
	-Dgreenmail.smtp.port="${SMTP_PORT:-2525}" -Dgreenmail.auth.disabled -jar target/greenmail-standalone-1.6.15.jar
# end of financeiro

# fiscal: stand-ins of the SEFAZ NF-e web services on 8089 (setting ats.sefaz.url) and of the NF-e
# disponibilização service IDisponibilizaNFe on 8090 (setting disponibilizaNFe.endereco), at these addresses by default
inicia sefaz 8089 30 "the SEFAZ stand-in" -cp "$STUBS_CP" com.ats.stubs.sefaz.SefazServer 8089
inicia disponibilizanfe 8090 30 "the NF-e disponibilização stand-in" -cp "$STUBS_CP" com.ats.stubs.disponibiliza.DisponibilizaNFeServer 8090
# end of fiscal

# basico (bcad): stand-in of the ClamAV daemon (virusScanner, the script execution screen) on 8082 (setting ats.clamav.port)
inicia clamd "${CLAMAV_PORT:-8082}" 30 "the ClamAV daemon's stand-in" -cp "$STUBS_CP" com.ats.stubs.clamav.ClamdServer "${CLAMAV_PORT:-8082}"
MAVEN_OPTS="${MAVEN_OPTS:-} -Dats.clamav.port=${CLAMAV_PORT:-8082}"
# end of basico (bcad)

export MAVEN_OPTS="${MAVEN_OPTS:-} -Xmx3g -Duser.timezone=America/Sao_Paulo $JAVA_OPENS"
exec mvn jetty:run -Dmaven.test.skip=true -Dsenha.registro.url=http://127.0.0.1:8099/webRegistro.exe/soap/IRegistro "$@"
