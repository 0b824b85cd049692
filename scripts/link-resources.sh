#!/bin/bash
# Unpacks the support AARs (their classes into target/classes) and links the app's resources with
# Debian's aapt: R.java for the app and each AAR package, and target/opendoor.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
RES_ARGS=()
PACKAGES=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d $T/classes
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        PACKAGES+=("$pkg")
    fi
done
rm -rf $T/classes/META-INF
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${RES_ARGS[@]}" \
    ${EXTRA:+--extra-packages "$EXTRA"} \
    -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/opendoor.ap_
