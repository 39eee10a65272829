#!/bin/bash
# Unpacks the classes of each AAR that Maven copied to target/aars and links the app's resources
# with theirs through aapt, which writes R.java for the app and for every library package.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/generated-sources/aapt && mkdir -p $T/aar-x $T/classes $T/test-aar-classes $T/generated-sources/aapt $T/aapt
RES=() PKGS=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar); dir=$T/aar-x/$name
    unzip -q -o "$aar" -d "$dir"
    out=$T/classes
    case "$name" in androidx.test*) out=$T/test-aar-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    [ -d "$dir/res" ] && RES+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=() && [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$EXTRA" -J $T/generated-sources/aapt -F $T/aapt/resources.ap_
