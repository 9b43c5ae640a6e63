#!/usr/bin/env bash
# Android resources for the Maven build: puts each AAR's classes on the class path, builds the
# databases from src/main/sql, runs Debian's aapt to make R and the resource apk, and writes the
# file Robolectric reads them from.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/assets $T/generated-sources/r
mkdir -p $T/aar-x $T/assets $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=(-S src/main/res); pkgs=()
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  out=$T/classes
  [[ $aar == $T/aar/test/* ]] && { [ -e "$T/aar/main/$name.aar" ] && continue; out=$T/test-classes; }
  x=$T/aar-x/$name; mkdir -p "$x"; unzip -q -o "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out"; done
  if [ "$out" = "$T/classes" ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res+=(-S "$x/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
for sql in src/main/sql/*.sql; do
  [ -f "$sql" ] || continue
  db=$(basename "$sql" .sql); rm -rf $T/db && mkdir -p $T/db
  python3 - "$sql" "$T/db/$db" <<'PY'
import sqlite3, sys
con = sqlite3.connect(sys.argv[2]); con.executescript(open(sys.argv[1], encoding="utf-8").read()); con.commit(); con.close()
PY
  (cd $T/db && python3 -c "import zipfile,sys; z=zipfile.ZipFile(sys.argv[1],'w',zipfile.ZIP_DEFLATED); z.write(sys.argv[2]); z.close()" "../assets/$db.zip" "$db")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ -A $T/assets
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.melmebex
PROPS
