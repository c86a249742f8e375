#!/bin/bash
# Android part of the Maven build (generate-sources): puts every unpacked AAR's classes.jar on the
# class path (target/classes), hands its res/ to Debian's aapt after the rewrites that aapt1 needs,
# and writes R classes, resources.ap_ and Robolectric's test_config.properties.
set -e
base=$1
framework=$2
target=$base/target
gen=$target/generated-sources/aapt
rm -rf "$target/aar-res" "$target/aar-unpacked" "$gen"
mkdir -p "$target/aar-res" "$target/aar-unpacked" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
for file in "$target"/aar/*.aar; do
    unzip -qo "$file" -d "$target/aar-unpacked/$(basename "$file" .aar)"
done
# Robolectric's androidx.test:monitor is an AAR too: its classes.jar is on the test class path.
unzip -qo "$target"/test-aar/monitor-*.aar classes.jar -d "$target/test-aar"
res_args=()
packages=()
for aar in "$target"/aar-unpacked/*/; do
    name=$(basename "$aar")
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    [ -d "$aar/res" ] || continue
    out=$target/aar-res/$name
    mkdir -p "$out"
    for dir in "$aar"/res/*/; do
        d=$(basename "$dir")
        # The framework is API 29: folders for API 30 and later are left out.
        if [[ $d =~ -v([0-9]+) ]] && (( BASH_REMATCH[1] >= 30 )); then continue; fi
        cp -r "$dir" "$out/$d"
    done
    find "$out" -path '*/values*/*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr name="android:lStar"[[:space:]]*/>|<attr name="android_lStar" format="float"/>|g' {} +
    res_args+=(-S "$out")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.seldavio.lockscreenios16' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" -I "$framework" \
    -F "$target/resources.ap_" -J "$gen" --extra-packages "$extra"
# The committed R.java is excluded by path from compilation; the app's generated R moves out of it.
mv "$gen/com/seldavio/lockscreenios16/R.java" "$gen/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.seldavio.lockscreenios16
PROPS
