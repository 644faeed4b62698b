#!/bin/bash
# Run by Maven (generate-sources): unpacks the classes of every AAR that the build depends on into
# target/classes (Maven puts no AAR on a class path), then links the app's resources with those of
# the AARs through aapt into target/resources.ap_ and R classes, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

n=0
res=()
packages=()
for aar in $(tr ':' '\n' < "$T/aars.txt" | grep '\.aar$'); do
    # Numbered folders: two AARs share a file name (runtime-1.1.1.aar).
    n=$((n + 1))
    dir=$T/aar/$n
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -f "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -J "$GEN" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalvivik.to.earn.online.money
EOF
