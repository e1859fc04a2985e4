#!/usr/bin/env bash
# Packages the app's and the AARs' resources with Debian's aapt (v1) into target/resources.ap_,
# generates the libraries' R classes, puts the AARs' classes on the class path and writes the
# test_config.properties through which Robolectric finds the manifest and the resources.
# The hand-written src/main/java/com/velvinex/app/R.java keeps the app's ids: a public.xml made
# from it pins them for the resources that exist.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=$PWD/target
rm -rf "$t/res" "$t/generated-sources/r"
mkdir -p "$t/res/ids/values" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

unpack_classes() { # aar, destination
  local dir=$t/res/unpacked/$(basename "$1" .aar)
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  echo "$dir"
}

for aar in "$t"/aars/test/*.aar; do unpack_classes "$aar" "$t/test-classes" > /dev/null; done

sources=() packages=()
for aar in "$t"/aars/main/*.aar; do
  dir=$(unpack_classes "$aar" "$t/classes")
  [ -n "$(ls -A "$dir/res" 2> /dev/null)" ] || continue
  # aapt v1 knows neither <id name=...> nor a format on a framework attribute in a styleable
  for f in "$dir"/res/values*/*.xml; do
    sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' "$f"
  done
  sources+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

# The app's resources, with public.xml pinning the ids that R.java gives
app=$t/res/app
cp -r src/main/res "$app"
{
  # what exists, as "type name resource-name"
  for d in "$app"/*/; do
    type=$(basename "$d"); type=${type%%-*}
    [ "$type" = values ] && continue
    for f in "$d"*; do n=$(basename "$f"); n=${n%%.*}; echo "$type $n $n"; done
  done
  grep -ohE '<(string|color|style|dimen|string-array|array|attr|bool|integer|item type="id")[^>]* name="[^"]+"' "$app"/values*/*.xml |
    sed -E 's/<(string-array|array)[^>]*name="([^"]+)"/array \2/; s/<item type="id"[^>]*name="([^"]+)"/id \1/; s/<([a-z]+)[^>]*name="([^"]+)"/\1 \2/' |
    awk '{ n = $2; gsub(/\./, "_", n); print $1, n, $2 }'
  { grep -rohE '@\+id/[A-Za-z0-9_]+' "$app" || true; } | sed 's#@+id/##' | awk '{ print "id", $1, $1 }'
} | sort -u > "$t/res/existing.txt"
awk 'NR == FNR { real[$1 " " $2] = $3; next }
  /public static final class/ { type = $5 }
  /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
    name = $4; key = type " " name
    if (key in real) {
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, real[key], $6 + 0
      if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
    }
  }' "$t/res/existing.txt" src/main/java/com/velvinex/app/R.java |
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; sort -u; echo '</resources>'; } > "$app/values/public.xml"

# aapt v1 wants each @id/ that a library uses declared up front
grep -rhoE '@id/[A-Za-z0-9_]+' "$t"/res/unpacked/*/res | sed 's#@id/##' | sort -u |
  awk 'BEGIN { print "<resources>" } { printf "  <item type=\"id\" name=\"%s\"/>\n", $1 } END { print "</resources>" }' \
  > "$t/res/ids/values/ids.xml"

aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
  -S "$app" "${sources[@]}" -S "$t/res/ids" -m --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
rm "$t/generated-sources/r/com/velvinex/app/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.velvinex.app
EOF
