#!/usr/bin/env bash
# Android build step that Maven lacks. The AARs that maven-dependency-plugin copied into target/aar:
# their classes are unpacked into target/classes (javac and Robolectric see them), their resources
# are linked with the app's by Debian's aapt (v1) into R classes and target/resources.ap_, which
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-res/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  if [ -d "$d/res" ]; then
    # aapt v1 does not take <id name="x"/>: write it as <item type="id" name="x"/>.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
done
extra="$(IFS=:; echo "${pkgs[*]}"):pe.com.selnelia:pe.com.renlerel"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
# The same resources under each other client code that the tests start the app with
# (ClientCodeRunner): the codes whose endpoints the Remote Config stand-in serves, one resource file
# each with that COD_NEXUS_CLIENT in params.properties.
own=$(sed -n 's/^COD_NEXUS_CLIENT=//p' src/main/assets/params.properties)
rm -rf "$T/clients"
for code in $(sed -n 's/^CLIENT_CODES=//p' stubs/com/google/firebase/remoteconfig/remote_config.properties); do
  [ "$code" = "$own" ] && continue
  d="$T/clients/$code"
  mkdir -p "$d/assets"
  sed "s/^COD_NEXUS_CLIENT=.*/COD_NEXUS_CLIENT=$code/" src/main/assets/params.properties > "$d/assets/params.properties"
  cp "$T/resources.ap_" "$d/resources.ap_"
  (cd "$d" && aapt remove resources.ap_ assets/params.properties \
    && aapt add resources.ap_ assets/params.properties) > /dev/null
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.fenlero.client
PROPS
