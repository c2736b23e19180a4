#!/bin/bash
# Resource step of the Maven build (generate-sources): unpacks the AAR dependencies (classes onto
# the class path, res/ into the link), compiles and links the resources with Debian's aapt2 into
# com.syraro.android.R, the libraries' R classes and the resource package Robolectric loads.
# Every resource named in AppResources keeps the id written there (stable ids).
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aapt
rm -rf "$work" && mkdir -p "$work/aar" "$work/flat" "$target/classes" "$target/generated-sources/aapt" "$target/test-classes/com/android/tools"

libs=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/aar/$name
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$target/classes" -x "META-INF/*" > /dev/null 2>&1 || true
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
    libs+=(-R "$work/flat/$name.zip")
  fi
done

# Pins: "package:type/name = 0x7f......" for every constant of AppResources (styleable aside).
awk '/static final class [a-z]+ \{/ { type = $5 }
     type != "styleable" && /public static final int [A-Za-z0-9_]+ = [0-9]+;/ {
       name = $5; id = $7; sub(";", "", id)
       printf "com.syraro.android:%s/%s = 0x%08x\n", type, name, id
     }' src/main/java/com/syraro/android/AppResources.java > "$work/stable-ids.txt"
# A style defined with dots (AppTheme.NoActionBar) stands in AppResources with underscores.
for style in $(grep -rhoE '<style name="[A-Za-z0-9_]+\.[A-Za-z0-9_.]+"' src/main/res | cut -d'"' -f2); do
  sed -i "s#:style/${style//./_} =#:style/$style =#" "$work/stable-ids.txt"
done

aapt2 compile --dir src/main/res -o "$work/flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --stable-ids "$work/stable-ids.txt" --extra-packages "$extra" -A src/main/assets \
  "${libs[@]}" -R "$work/flat/app.zip" --java "$target/generated-sources/aapt" -o "$target/resources.apk"

root=$(cd "$target" && pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/resources.apk
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.syraro.android
PROPS
