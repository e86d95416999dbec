#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks the androidx aars, compiles and links every
# resource with Debian's aapt2 into the apk that Robolectric reads, and writes R for the app and
# for each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar" "$target/res" "$target/generated-sources/r" \
    "$target/test-classes/com/android/tools"

packages=()
zips=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # javac reads the classes from target/classes, so both main and test code see them.
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$target/res/$name.zip"
        zips+=(-R "$target/res/$name.zip")
    fi
done

for aar in "$target"/test-aars/*.aar; do
    if [ ! -f "$target/aars/$(basename "$aar")" ]; then
        unzip -q -o -d "$target/test-aars" "$aar" classes.jar
        unzip -q -o "$target/test-aars/classes.jar" -d "$target/test-classes"
    fi
done

# androidx core declares android:lStar (API 31), which Debian's API 29 framework lacks: a
# one-attribute overlay of the android package adds it.
lstar="$target/lstar"
mkdir -p "$lstar/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$lstar/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
    > "$lstar/res/values/values.xml"
aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -F "$target/lstar.apk" 2>/dev/null

aapt2 compile --dir src/main/res -o "$target/res/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$target/resources.ap_" -I "$framework" -I "$target/lstar.apk" \
    --manifest src/main/AndroidManifest.xml --java "$target/generated-sources/r" \
    --extra-packages "$extra" --auto-add-overlay "${zips[@]}" -R "$target/res/app.zip"

here=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$here/$target/resources.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_custom_package=com.vallerex.offlinemdm
EOF
