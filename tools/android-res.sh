#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun in generate-sources), given the target folder:
#  - unpacks each AAR copied to target/aars; its classes.jar and libs/*.jar go into target/classes,
#    so the compiler and the tests find the library classes;
#  - copies the AARs' resources, rewriting the three things Debian's aapt refuses;
#  - runs aapt: R.java for fma.app and each library package (target/generated-sources/r) and the
#    compiled resources (target/resources.ap_) for Robolectric's binary resource mode.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aar
gen=$target/generated-sources/r
rm -rf "$aars" "$gen" "$target/aar-ids"
mkdir -p "$aars" "$gen" "$target/classes" "$target/aar-ids/values" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$dir/res" ]; then
    # 1. <id name="x"/> in values files; 2. android: attributes redeclared with a format.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/(<attr name="android:[A-Za-z_]+") format="[^"]*"/\1/g' {} +
    res_args+=(-S "$dir/res")
  fi
done

# 3. Forward @id/x references in the AARs' layouts, declared in a values file of their own.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '"@id/[A-Za-z0-9_]+"' "$aars"/*/res 2>/dev/null | sort -u \
    | sed -E 's#"@id/([A-Za-z0-9_]+)"#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > "$target/aar-ids/values/aar_ids.xml"
res_args+=(-S "$target/aar-ids")

extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'fma.app' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
EOF
