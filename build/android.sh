#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, resources beside) and runs aapt:
# R classes for the app and every library package, and the resource APK that Robolectric loads.
set -e
t=$(realpath -m "${1:-target}")
mkdir -p $t/classes $t/aar-x $t/generated-sources/r $t/test-classes/com/android/tools
res=(); pkgs=()
for aar in $t/aar/*.aar; do
  x=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$x"
  [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d $t/classes
  if [ -d "$x/res" ]; then
    sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' "$x"/res/values*/*.xml 2>/dev/null || true
    sed -i "s|\"@id/|\"@+id/|g" "$x"/res/layout*/*.xml 2>/dev/null || true
    res+=(-S "$x/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.welsatra.secreateapplock
EOP
