#!/usr/bin/env bash
# Runs one of the program's main() tools from the repository root (the tools read and write paths
# relative to it: docs/, temp/, toolsrc/, bin/conf/spring/), over the compiled classes (and the test
# classes for the tools that live under src/test) and every dependency, with the JVM flags of
# scripts/start.sh (the stubs' javaagent and the --add-opens that ElasticSearch and Hibernate need):
#   scripts/ferramenta.sh <main class> [arguments...]
# Extra JVM options: JAVA_TOOL_OPTS (e.g. -Dconversaowin.delphi.senha=...).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target temp

. scripts/servicos.sh

if [ ! -f stubs/target/ats-stubs-1.0.jar ]; then mvn -B -q -f stubs/pom.xml install -DskipTests >&2; fi
MAVEN_OPTS="${MAVEN_OPTS:--Xmx2g}" mvn -B -q test-compile >&2
if [ ! -f target/ferramenta.classpath ] || [ pom.xml -nt target/ferramenta.classpath ]; then
	mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$PWD/target/ferramenta.classpath" >&2
fi

CLASSES=target/classes
if [ -f "src/test/java/$(echo "$1" | tr . /).java" ]; then CLASSES="$CLASSES:target/test-classes"; fi
exec java -Xmx2g -Duser.timezone=America/Sao_Paulo $JAVA_OPENS -javaagent:stubs/target/ats-stubs-1.0.jar ${JAVA_TOOL_OPTS:-} \
	-cp "$CLASSES:$(cat target/ferramenta.classpath)" "$@"
