#!/usr/bin/env bash
# Run by Maven in generate-sources (exec-maven-plugin). Args: <basedir> <build dir>.
# 1) installs Debian's aapt + framework-res.apk if missing
# 2) puts the classes of every unpacked AAR (target/aar/{main,test}/*) on the class path
# 3) compiles resources with aapt -> target/app.ap_ + R.java for the app, the 2nd package and every AAR package
# 4) writes com/android/tools/test_config.properties so Robolectric finds the resource APK
set -euo pipefail
B=$(cd "$1" && pwd); T=$(mkdir -p "$2" && cd "$2" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -q && DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q aapt android-framework-res
fi

mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
# maven-dependency-plugin copied the AAR files to target/aar/{main,test}/*.aar; unzip each into a folder
for f in "$T"/aar/*/*.aar; do
  d=${f%.aar}; [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f"); }
done
# AAR res/ was merged by aapt2; Debian's aapt (v1) does not know the short <id name=".."/> form
# and the framework attribute android:lStar (API 31) is not in its framework-res.apk (API 29): drop it here,
# and alias R.styleable.ColorStateListItem_android_lStar to ColorStateListItem_lStar after aapt (see below)
find "$T"/aar/main/*/res -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
extract() { # <aar dir> <class dir>
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$2" && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
  done
}
for a in "$T"/aar/main/*/; do extract "$a" "$T/classes"; done
# the refresh-layout kernel 2.x is built against the support library: point it at AndroidX (as Gradle's jetifier)
python3 "$B/build/jetify.py" "$T/classes/com/scwang"
for a in "$T"/aar/test/*/; do extract "$a" "$T/test-classes"; done

RES=(-S "$B/src/main/res"); PKGS=com.wondertek.cj_yun:com.zt.player
for a in "$T"/aar/main/*/; do
  if [ -d "$a/res" ]; then RES+=(-S "$a/res"); fi
  PKGS+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)"
done
ASSETS=(); if [ -d "$B/src/main/assets" ]; then ASSETS=(-A "$B/src/main/assets"); fi # assets go into the resource APK
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" -I $FW \
  -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$T/app.ap_"
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's#(int ColorStateListItem_lStar ?= ?([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar = \2;#' {} +

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.xjmty.hetianfabu
PROPS

