#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies copied the AARs.
# Usage: sh android-res.sh <project.build.directory>     (working directory = project basedir)
set -eu
T=$1
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
RES= PKGS=
for a in "$T"/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  # library code -> target/classes: javac and surefire both see it
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  # every library's R class must exist (AARs ship without R.class): collect its manifest package
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
for a in "$T"/aar-test/*.aar; do
  [ -f "$a" ] && unzip -qo "$a" classes.jar -d "${a%.aar}" && unzip -qo "${a%.aar}/classes.jar" -d "$T/test-classes"
done
if [ -d src/main/aidl ]; then  # no framework.aidl in Debian: for Bundle/Intent/... add -p FILE with "parcelable android.os.Bundle;" lines
  find src/main/aidl -name '*.aidl' -exec aidl --lang=java -Isrc/main/aidl -o"$T/generated-sources/aapt" {} +
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
# Robolectric 4.18.1 (DefaultManifestFactory) reads only these keys; assets must be inside the apk (-A above)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.elnorex.phonelocation\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
