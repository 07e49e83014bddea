#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class paths and compiles the app's resources
# with Debian's aapt: the R sources for the app and each library, and the resource package that
# Robolectric loads. Run by Maven in generate-sources, from the project's root.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/res" "$T/generated-sources/r"
mkdir -p "$T/aar/res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

# unpack_classes AAR DIR: the AAR's classes.jar, unzipped into DIR
unpack_classes() {
    local tmp
    tmp=$(mktemp -d)
    unzip -q -o "$1" classes.jar -d "$tmp"
    unzip -q -o "$tmp/classes.jar" -d "$2"
    rm -rf "$tmp"
}

RES_DIRS=()
PACKAGES=()
for aar in "$T"/aar/main/*.aar; do
    unpack_classes "$aar" "$T/classes"
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" 'res/*' R.txt AndroidManifest.xml -d "$T/aar/res/$name" 2>/dev/null || true
    [ -d "$T/aar/res/$name/res" ] && RES_DIRS+=(-S "$T/aar/res/$name/res")
    if [ -s "$T/aar/res/$name/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/res/$name/AndroidManifest.xml")")
    fi
done
for aar in "$T"/aar/test/*.aar; do
    unpack_classes "$aar" "$T/test-classes"
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_DIRS[@]}" \
    -I "$FRAMEWORK" --extra-packages "$EXTRA" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
