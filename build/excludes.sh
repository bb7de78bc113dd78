#!/usr/bin/env bash
# Rewrites the exclusion list in pom.xml: the sources under src/main/java that javac cannot compile
# yet (each needs a class that is still missing), found by compiling and dropping failing files
# until the rest compiles. Run after `mvn generate-sources` (it needs the unpacked AARs and R).
set -euo pipefail
cd "$(dirname "$0")/.."
tmp=$(mktemp -d)
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$tmp/cp" >/dev/null
CP="target/classes:$(tr ':' '\n' < "$tmp/cp" | grep -v '\.aar$' | paste -sd:)"
find src/main/java stubs -name '*.java' | grep -vE '\.[0-9]+\.java$' | sort > "$tmp/all"
find target/generated-sources/r -name '*.java' > "$tmp/r"
cp "$tmp/all" "$tmp/inc"
mkdir -p "$tmp/out"
while :; do
  javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$tmp/out" -cp "$CP" @"$tmp/inc" @"$tmp/r" > "$tmp/log" 2>&1 || true
  grep -oE '^[^ :]+\.java:[0-9]+: error' "$tmp/log" | cut -d: -f1 | sort -u > "$tmp/bad" || true
  grep -q ': error' "$tmp/log" && [ ! -s "$tmp/bad" ] && { cat "$tmp/log"; exit 1; }
  [ -s "$tmp/bad" ] || break
  grep -vxF -f "$tmp/bad" "$tmp/inc" > "$tmp/inc2" || true
  mv "$tmp/inc2" "$tmp/inc"
done
{ grep -vxF -f "$tmp/inc" "$tmp/all" | grep '^src/main/java/' | sed 's|^src/main/java/||; s|.*|            <exclude>&</exclude>|' || true
  ls src/main/java/com/fenlero/client/activity/ | grep -E '\.[0-9]+\.java$' | sed 's|.*|            <exclude>com/fenlero/client/activity/&</exclude>|' || true
} > "$tmp/ex"
python3 - "$tmp/ex" <<'PY'
import re, sys
ex = open(sys.argv[1]).read()
pom = open('pom.xml').read()
pom = re.sub(r'(<!-- Sources that do not compile yet[^\n]*\n).*?(\s*</excludes>)', lambda m: m.group(1) + ex.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
PY
echo "excluded: $(grep -c '<exclude>' pom.xml)"
rm -rf "$tmp"
