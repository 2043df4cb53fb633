#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar and target/test-aar, runs Debian's aapt to make
# R for the app (and for each library that has resources), and puts the libraries' classes on the
# class path. Called by maven-antrun-plugin in generate-sources with the framework-res.apk path.
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
t=target
mkdir -p "$t"
exec 9>"$t/.build-res.lock"
flock 9
# Up to date when nothing that aapt reads is newer than its output.
if [ -f "$t/resources.ap_" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$t/aar" -newer "$t/resources.ap_" -print -quit)" ]; then
  exit 0
fi
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res_args=(-S src/main/res)
extra=com.array.nearxy
for aar in "$t"/aar/*/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*'; done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    extra="$extra:$pkg"
  fi
done
for aar in "$t"/test-aar/*/*.aar; do
  [ -f "$aar" ] || continue
  [ -d "$t/aar/$(basename "$(dirname "$aar")")" ] && continue
  dir="$t/aar-x/test-$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/test-classes" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res_args[@]}" -A src/main/assets -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/resources.ap_"
base=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.array.nearxy.panel
PROPS
