#!/bin/bash
# Starts the Elexis host stand-in with every plug-in under Equinox, from platform/dist/target/bundles
# (filled by the build). usage: stubs/run.sh [JVM -D options...]
# env: RUN=<state folder, default ./run>  JAVA=<java binary>
set -euo pipefail
D=$(cd "$(dirname "$0")/.." && pwd)
B=$D/platform/dist/target/bundles
RUN=${RUN:-$D/run}
JAVA=${JAVA:-java}
rm -rf "$RUN/configuration"   # caches of an earlier set of bundles
mkdir -p "$RUN/configuration"
list=""
for j in "$B"/*.jar; do
  bsn=$(unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p')
  case "$bsn" in
    ""|org.eclipse.osgi|org.eclipse.equinox.launcher) continue ;;
    org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) s="@2:start" ;;
    org.eclipse.core.runtime) s="@start" ;;
    *) s="" ;;
  esac
  list="$list,reference:file:$j$s"
done
cat > "$RUN/configuration/config.ini" <<INI
osgi.bundles=${list#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=ch.elexis.standin.app
INI
FW=$(ls "$B"/org.eclipse.osgi-*.jar); LAUNCHER=$(ls "$B"/org.eclipse.equinox.launcher-*.jar)
exec "$JAVA" -Delexis.run="$RUN" -Djavax.net.ssl.trustStore="$D/stubs/localhost.p12" \
  -Djavax.net.ssl.trustStorePassword=changeit "$@" -Dosgi.framework="file:$FW" -jar "$LAUNCHER" \
  -configuration "$RUN/configuration" -data "$RUN/workspace" -clean -consoleLog
