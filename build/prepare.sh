#!/usr/bin/env bash
# Run by Maven in generate-sources (see build/app/pom.xml). Arguments: the build's output folder
# (OUT, target/ unless -Dout says otherwise), then the folders (or single files) under
# src/main/java that are in the build.
#  1. links them into OUT/build-src, the compilers' source root;
#  2. makes R.java for the app and every package in build/r-packages.txt and for each AAR with
#     resources, from src/main/res merged over the AARs' res, with Debian's aapt;
#  3. packs the resources for Robolectric ($out/resources.ap_) and writes
#     com/android/tools/test_config.properties for it.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=$1; shift
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$out"/build-src
mkdir -p "$out"/build-src
for f in $*; do
  src=src/main/java/$f
  [ -e "$src" ] || { echo "prepare.sh: $src is named in pom.xml but does not exist" >&2; exit 1; }
  # A file or folder inside a folder that is named too is in already.
  [ -e "$out/build-src/$f" ] && continue
  mkdir -p "$out/build-src/$(dirname "$f")"
  cp -rs "$top/$src" "$out/build-src/$(dirname "$f")/"
done

resdirs=()
[ -d src/main/res ] && resdirs+=(-S src/main/res)
packages=$(grep -v '^#' build/r-packages.txt | grep . || true)
for aar in target/aars/*/; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    fixed=target/aar-res/$(basename "$aar")
    if [ ! "$fixed/.stamp" -nt "$aar/.stamp" ]; then
      rm -rf "$fixed" && mkdir -p "$fixed" && cp -r "$aar/res" "$fixed/"
      find "$fixed/res" -path '*/values*/*.xml' -exec perl build/fix-aar-res.pl {} \;
      # aapt 1 wants an id defined before a layout names it with @id/: declare them all.
      ids=$(cat "$fixed"/res/layout*/*.xml 2>/dev/null | grep -o '"@id/[A-Za-z0-9_]*"' | sort -u | tr -d '"' | cut -d/ -f2 || true)
      if [ -n "$ids" ]; then
        { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$fixed/res/values/ids-forward.xml"
      fi
      touch "$fixed/.stamp"
    fi
    resdirs+=(-S "$fixed/res")
    packages="$packages $pkg"
  fi
done
extra=$(echo $packages | tr ' ' '\n' | sort -u | grep -vx com.rendavel.spoken | paste -sd: -)

rm -rf "$out"/generated-sources/r
mkdir -p "$out"/generated-sources/r "$out"/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${resdirs[@]}" -A src/main/assets -I "$framework" \
  -J "$out"/generated-sources/r --extra-packages "$extra" \
  -F "$out"/resources.ap_

cat > "$out"/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.rendavel.spoken
EOF
