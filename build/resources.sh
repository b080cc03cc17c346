#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the class path, runs aapt over the app's and the AARs'
# resources (R.java + resources.ap_), and writes Robolectric's test_config.properties.
# Args: AAR_DIR TARGET_DIR CLASSES_DIR
set -euo pipefail
aar=$1 target=$2 classes=$3 root=$(pwd)
mkdir -p "$classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
cd "$aar"
res=() pkgs=()
for f in *.aar; do
  d=${f%.aar}
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "../$f")
  [ -f "$d/classes.jar" ] && (cd "$classes" && unzip -qo "$aar/$d/classes.jar" -x 'META-INF/*')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$aar/$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
cd "$root"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.u.weather
P
# a self-signed key for the https server replacements in stubs/
[ -f "$target/stubs.p12" ] || keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=stubs -ext "SAN=$(awk '/^127/{print "dns:"$2}' stubs/hosts | paste -sd,)" -storetype PKCS12 \
  -keystore "$target/stubs.p12" -storepass stubpass -keypass stubpass >/dev/null 2>&1
