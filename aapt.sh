#!/bin/sh
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
# copy-dependencies put in target/aar and target/test-aar, puts their classes on the class path
# (target/classes, target/test-classes) and makes R and resources.ap_ with Debian's aapt.
set -e
ROOT=$(cd "$(dirname "$0")" && pwd)
T=$ROOT/target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # $1: folder of AARs, $2: where their classes go
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
        for lib in "$dir"/libs/*.jar; do
            if [ -f "$lib" ]; then (cd "$2" && jar xf "$lib"); fi
        done
    done
}
unpack "$T/aar" "$T/classes"
unpack "$T/test-aar" "$T/test-classes"

RES=""
PKGS=""
for dir in "$T"/aar/*/; do
    if [ -d "$dir/res" ]; then
        RES="$RES -S ${dir}res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        PKGS="${PKGS:+$PKGS:}$pkg"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$ROOT/src/main/AndroidManifest.xml" \
    -S "$ROOT/src/main/res" $RES \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$PKGS" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"
# The app keeps its own Manifest class (src/main/java), with the permissions its manifest declares.
rm -f "$T/generated-sources/r/cn/com/prirenia/intranet/hospitalportalnew/Manifest.java"
