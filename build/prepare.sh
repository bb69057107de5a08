#!/usr/bin/env bash
# Run by Maven (generate-sources). Lays out what the compilers and Robolectric read:
#  1. target/src-build: links to src/main/java and stubs/, less the files in build/not-yet-built.txt,
#     so that the Kotlin and the Java compile leave out the same files;
#  2. the AARs that Maven copied to target/aar: classes into a new target/classes (test ones into
#     a new target/test-classes), res/ kept for aapt;
#  3. aapt: R for the app and the libraries' packages, and the resource apk Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
T=$1
app=com.virtualpiano.pianokeyboard.realpiano.piano3d

rm -rf "$T/src-build"
mkdir -p "$T/src-build"
cp -rs "$base/src/main/java/." "$T/src-build/"
[ -d "$base/stubs" ] && cp -rs "$base/stubs/." "$T/src-build/"
{ grep -vE '^\s*(#|$)' "$base/build/not-yet-built.txt" || true; } | while read -r f; do rm -f "$T/src-build/$f"; done

res_args=(-S "$base/src/main/res")
packages=$(grep -vE '^\s*(#|$)' "$base/build/r-packages.txt" | paste -sd:)
for kind in main test; do
  # classes are laid anew each build, so that no class of a removed or renamed source stays behind
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  rm -rf "$out"; mkdir -p "$out"
  for aar in "$T/aar/$kind"/*.aar; do
    d=$T/aar/x/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    if [ $kind = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res_args+=(-S "$d/res")
      packages+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    fi
  done
done

mkdir -p "$T/generated-sources/r"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$app
PROPS
