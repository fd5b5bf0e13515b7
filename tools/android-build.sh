#!/usr/bin/env bash
# Android steps of the Maven build: AAR classes onto the class path, R and the resources apk
# from aapt, the native relay stand-in (stubs/vscanner), and Robolectric's test config.
# Usage: tools/android-build.sh <target dir> <java home>
set -e
T=$1; JH=$2
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/native" "$T/generated-sources/r"
res=()
for a in "$T"/aars/*.aar; do rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
for d in "$T"/aars/*/; do
  out=$T/classes
  case $d in */monitor/|*/espresso-idling-resource/) out=$T/test-classes ;; esac
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'; fi
  if [ -d "$d/res" ] && [ "$out" = "$T/classes" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  --extra-packages androidx.leanback:androidx.recyclerview:androidx.core \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_"
gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o "$T/native/libvscanner.so" stubs/vscanner/vscanner.c -lpthread
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.vlive.gtotv\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
