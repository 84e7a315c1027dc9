#!/bin/bash
# Unpacks the AARs (classes into target/classes, resources for aapt), fetches opening_hours.js
# into the assets and makes R and target/resources.ap_ with Debian's aapt.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/assets $T/generated-sources/r $T/aar-unpacked
if [ ! -f $T/assets/opening_hours.js ]; then
    (cd $T && npm pack --silent opening_hours@3.5.0 >/dev/null && tar xzf opening_hours-3.5.0.tgz package/opening_hours.js \
        && mv package/opening_hours.js assets/ && rm -rf package opening_hours-3.5.0.tgz)
fi
RES_ARGS=()
PACKAGES=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A $T/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$EXTRA" \
    -J $T/generated-sources/r -F $T/resources.ap_
