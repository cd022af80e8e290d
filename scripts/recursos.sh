#!/usr/bin/env bash
# Resource build, run by Maven before compile (generate-sources). Needs Debian's aapt, sqlite3 and
# android-framework-res. Links src/main/res, the AARs' res/ and the assets (with the question bank
# made from src/main/sql) into BUILD/recursos.ap_, the file Robolectric loads. Every resource the
# app defines gets exactly the id that the committed R.java names (aapt2 --stable-ids); the
# libraries' R classes come from the same link. The AARs' classes are unpacked into BUILD/classes.
set -euo pipefail
B=$1
cd "$(dirname "$0")/.."
P=com.velreno.simuladoja_concursos
FW=/usr/share/android-framework-res/framework-res.apk
A=$B/aar
R=$B/recursos
rm -rf "$R" "$B/generated-sources/r"
mkdir -p "$R/flat" "$R/gen" "$R/assets/databases" "$R/lstar/res/values" "$B/classes" "$B/generated-sources/r"

# API 29's framework lacks android:attr/lStar (androidx.core >= 1.7 names it): a tiny package
# "android" gives it, with its id in the android-all 35 that Robolectric runs.
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$R/lstar/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/></resources>' > "$R/lstar/res/values/attrs.xml"
echo '<resources><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$R/lstar/res/values/public.xml"
aapt package -f -x -M "$R/lstar/AndroidManifest.xml" -S "$R/lstar/res" -F "$R/lstar.apk"

# Stable ids from R.java: "package:type/name = 0x7f......"; R.java writes a style A.B as A_B.
awk -v p="$P" '
  /public static final class/ { t = $5 }
  /public static final int/ {
    n = $5; v = $7; sub(";", "", v)
    if (t == "style") gsub("_", ".", n)
    printf "%s:%s/%s = 0x%08x\n", p, t, n, v
  }' src/main/java/com/velreno/simuladoja_concursos/R.java > "$R/ids.txt"

# The question bank, built from its SQL.
if [ -f src/main/sql/SimuladoJaProvas.sql ]; then
  sqlite3 "$R/assets/databases/SimuladoJaProvas.db" < src/main/sql/SimuladoJaProvas.sql
fi

pacotes=()
overlays=()
for f in "$A"/*.aar; do
  n=$(basename "$f" .aar)
  d=$R/aar/$n
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$R/flat/$n.zip"
    overlays+=(-R "$R/flat/$n.zip")
  fi
  pk=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pk" ] && pacotes+=("$pk")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$B/classes" -x 'META-INF/*'
  done
done
aapt2 compile --dir src/main/res -o "$R/flat/app.zip"
overlays+=(-R "$R/flat/app.zip")

aapt2 link -o "$B/recursos.ap_" -I "$FW" -I "$R/lstar.apk" \
  --manifest src/main/AndroidManifest.xml --stable-ids "$R/ids.txt" --auto-add-overlay \
  --java "$R/gen" --extra-packages "$(IFS=:; echo "${pacotes[*]}")" --non-final-ids \
  -A "$R/assets" "${overlays[@]}"

# The app's R.java is the committed one; only the libraries' R classes are compiled from here.
rm -rf "$R/gen/com/velreno"
cp -r "$R/gen/." "$B/generated-sources/r/"

# Test-only AARs (androidx.test): their classes.jar on the test class path.
for f in "$B"/aar-teste/*.aar; do
  [ -f "$f" ] && unzip -qo "$f" classes.jar -d "$B/aar-teste/$(basename "$f" .aar)"
done

# Robolectric finds the app through this file on the test class path.
mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/recursos.ap_
android_custom_package=$P
EOF
