# Sourced by scripts/start.sh, scripts/conversao.sh and scripts/ferramenta.sh (from the repository root):
# the JVM flags of the program on JDK 17 and the start of the stand-ins and the ElasticSearch node of stubs/.

JAVA_OPENS="--add-opens=java.base/java.lang=ALL-UNNAMED --add-opens=java.base/java.lang.reflect=ALL-UNNAMED \
--add-opens=java.base/java.util=ALL-UNNAMED --add-opens=java.base/java.io=ALL-UNNAMED \
--add-opens=java.base/java.net=ALL-UNNAMED --add-opens=java.base/java.nio=ALL-UNNAMED \
--add-opens=java.base/sun.nio.ch=ALL-UNNAMED --add-opens=java.base/java.text=ALL-UNNAMED \
--add-opens=java.desktop/java.beans=ALL-UNNAMED --add-opens=java.xml/com.sun.org.apache.xerces.internal.dom=ALL-UNNAMED \
--add-opens=java.xml/com.sun.org.apache.xerces.internal.jaxp=ALL-UNNAMED --add-opens=java.xml/com.sun.org.apache.xerces.internal.util=ALL-UNNAMED \
--add-exports=java.base/sun.security.x509=ALL-UNNAMED"

espera_porta() {
	for i in $(seq 1 "$2"); do
		if (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; then return 0; fi
		sleep 1
	done
	echo "Nothing listens on port $1." >&2
	return 1
}

# installs the stubs' jar and sets STUBS_JAR and STUBS_CP (the jar and its dependencies)
prepara_stubs() {
	mvn -B -q -f stubs/pom.xml install -DskipTests
	mvn -B -q -f stubs/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/target/stubs.classpath"
	STUBS_JAR="$PWD/stubs/target/ats-stubs-1.0.jar"
	STUBS_CP="$STUBS_JAR:$(cat target/stubs.classpath)"
}

# inicia <name> <port> <seconds to wait> <what> <java arguments...>: unless something listens on the port,
# runs java in the background (log target/<name>.log, pid target/<name>.pid) and waits for the port
inicia() {
	local nome=$1 porta=$2 espera=$3 descricao=$4
	shift 4
	if ! (exec 3<>"/dev/tcp/127.0.0.1/$porta") 2>/dev/null; then
		echo "Starting $descricao (log: target/$nome.log)..."
		java "$@" > "target/$nome.log" 2>&1 &
		echo $! > "target/$nome.pid"
		espera_porta "$porta" "$espera"
	fi
}
