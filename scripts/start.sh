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

JAVA_OPENS="--add-opens=java.base/java.lang=ALL-UNNAMED --add-opens=java.base/java.lang.reflect=ALL-UNNAMED \
--add-opens=java.base/java.util=ALL-UNNAMED --add-opens=java.base/java.io=ALL-UNNAMED \
--add-opens=java.base/java.net=ALL-UNNAMED --add-opens=java.base/java.nio=ALL-UNNAMED \
--add-opens=java.base/sun.nio.ch=ALL-UNNAMED --add-opens=java.base/java.text=ALL-UNNAMED \
--add-opens=java.desktop/java.beans=ALL-UNNAMED"

espera_porta() {
	for i in $(seq 1 "$2"); do
		if (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; then return 0; fi
		sleep 1
	done
	echo "Nothing listens on port $1." >&2
	return 1
}

scripts/db.sh

mvn -B -q -f stubs/pom.xml install -DskipTests
mvn -B -q -f stubs/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/target/stubs.classpath"
STUBS_JAR="$PWD/stubs/target/ats-stubs-1.0.jar"
STUBS_CP="$STUBS_JAR:$(cat target/stubs.classpath)"
# ElasticSearch 0.20.6 (node and client) needs this agent on JDK 9+ (stubs' BootClassPathAgent)
JAVA_OPENS="$JAVA_OPENS -javaagent:$STUBS_JAR"

if ! (exec 3<>/dev/tcp/127.0.0.1/9300) 2>/dev/null; then
	echo "Starting ElasticSearch (log: target/elasticsearch.log)..."
	java $JAVA_OPENS -cp "$STUBS_CP" com.ats.stubs.elasticsearch.ElasticSearchLauncher 9300 ats-elasticsearch target/elasticsearch \
		> target/elasticsearch.log 2>&1 &
	echo $! > target/elasticsearch.pid
	espera_porta 9300 120
fi

if ! (exec 3<>/dev/tcp/127.0.0.1/8099) 2>/dev/null; then
	echo "Starting the licence server's stand-in (log: target/registro.log)..."
	java -cp "$STUBS_CP" com.ats.stubs.registro.RegistroLicencaServer 8099 > target/registro.log 2>&1 &
	echo $! > target/registro.pid
	espera_porta 8099 30
fi

# telefonia and integrations: stand-ins of the outside servers (stubs/): SMS gateway SendMessage on 8097
# (setting ats.sms.url)
if ! (exec 3<>/dev/tcp/127.0.0.1/8097) 2>/dev/null; then
	echo "Starting the SMS gateway's stand-in (log: target/sms.log)..."
	java -cp "$STUBS_CP" com.ats.stubs.sms.SmsServer 8097 > target/sms.log 2>&1 &
	echo $! > target/sms.pid
	espera_porta 8097 30
fi
# end of telefonia and integrations

export MAVEN_OPTS="${MAVEN_OPTS:-} -Xmx3g -Duser.timezone=America/Sao_Paulo $JAVA_OPENS"
exec mvn jetty:run -Dmaven.test.skip=true -Dsenha.registro.url=http://127.0.0.1:8099/webRegistro.exe/soap/IRegistro "$@"
