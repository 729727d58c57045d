#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aar: the app's, into target/classes; target/aar-test:
# the rest, which only the tests use, into target/test-classes), then makes R.java and the
# resource APK with Debian's aapt from the app's and the app AARs' resources, and tells Robolectric
# where they are.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t=$top/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
  name=$(basename "$aar" .aar)
  [[ $aar == */aar-test/* && -f $t/aar/$name.aar ]] && continue
  d=$t/aar-x/$name
  unzip -qo "$aar" -d "$d"
  out=$t/classes
  [[ $aar == */aar-test/* ]] && out=$t/test-classes
  [[ -f $d/classes.jar ]] && unzip -qo "$d/classes.jar" -d "$out"
  if [[ $out == "$t/classes" && -d $d/res ]]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" \
  "$top/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
