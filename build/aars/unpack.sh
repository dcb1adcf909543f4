#!/usr/bin/env bash
# Unpacks each AAR that build/aars/pom.xml copied into $1 (NAME.aar) to $1/NAME/: classes.jar,
# res/, assets/ and AndroidManifest.xml. An AAR without classes gets an empty classes.jar.
set -euo pipefail
cd "$1"
for aar in *.aar; do
  name=${aar%.aar}
  [ "$name/.stamp" -nt "$aar" ] && continue
  rm -rf "$name" && mkdir -p "$name"
  unzip -q -o "$aar" 'classes.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' -d "$name" 2>/dev/null || true
  if [ ! -f "$name/classes.jar" ]; then
    (cd "$name" && mkdir -p .empty && jar cf classes.jar -C .empty . && rmdir .empty)
  fi
  # arouter-api still names three support-library classes; Android builds turn them into their
  # AndroidX names (jetifier), and so does build/jetify.py here.
  if [ "$name" = arouter-api ]; then
    python3 "$(dirname "$0")/../jetify.py" "$name/classes.jar" "$name/classes.jetified.jar"
    mv "$name/classes.jetified.jar" "$name/classes.jar"
  fi
  touch "$name/.stamp"
done
