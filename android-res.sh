#!/bin/bash
# Android resource step of the Maven build (exec-maven-plugin, generate-sources): unzips the AARs listed in
# target/aar-*.txt, runs Debian's aapt on src/main/res and their res/ -> R.java + target/resources.ap_, and
# writes Robolectric's test_config.properties. Needs: apt-get install -y aapt android-framework-res unzip.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK ] || { echo "android-res.sh: run apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
RES=() PKGS=() i=0
for scope in main test; do
  [ $scope = main ] && out=$T/classes || out=$T/test-classes
  IFS=: read -ra aars < <(cat "$T/aar-$scope.txt"; echo)
  for aar in "${aars[@]}"; do
    i=$((i+1)); d=$T/aar/$i-$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
    [ $scope = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 knows neither aapt2's <id name=".."/> shorthand nor android:lStar (API 31)
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' -e '/<attr name="android:lStar"\/>/d' {} +
      RES+=(-S "$d/res")
    fi
    # an AAR whose R.txt is not empty has code using its own R class (even with no res/ of its own)
    if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  done
done
ASSETS=()
if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" -I $FRAMEWORK \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
EOF
