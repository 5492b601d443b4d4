#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aars, puts their classes into target/classes and makes R.java and the resource
# apk (target/app.ap_) with aapt, for javac and for Robolectric.
# Arguments: the build directory (target) and the folder for the generated sources.
set -euo pipefail
target=$1
gen=$2
mkdir -p "$target/classes" "$target/aar" "$gen"
res=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$target/classes"
    if [ -n "$(find "$dir/res" -type f 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/app.ap_" \
    --extra-packages "$extra"
