#!/usr/bin/env bash
# Links the app's resources and those of its AARs with Debian's aapt into R classes and a resource
# package that Robolectric loads; unpacks each AAR's classes into target/classes.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know the <id name="..."/> shorthand.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$pkg" != "androidx.recyclerview" ] && packages+=("$pkg")
  fi
done
# Test-only AARs (Robolectric's androidx.test runtime): their classes go to target/test-classes.
for aar in "$T"/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > "$T/aar/test.jar"
  unzip -qo "$T/aar/test.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanvavia.uhmsco
PROPS
