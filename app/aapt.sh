#!/usr/bin/env bash
# Links the app's resources with Debian's aapt 1 against API 29's framework-res.apk, together with
# the res/ of every unpacked AAR (libs module), and writes R for cz.jalmevel.cityguide, the two other
# R packages the code names, and each library's R package. It packs the resource APK that Robolectric
# loads and writes the test_config.properties through which Robolectric finds it.
set -euo pipefail
root=$1; target=$2
aars=$root/libs/target/aars
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(); pkgs=cz.jalmevel.et_kutils:cz.jalmevel.beaconscan
for dir in "$aars"/*/; do
  manifest=$dir/AndroidManifest.xml
  [[ -f $manifest ]] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  [[ -n $pkg ]] && pkgs=$pkgs:$pkg
  [[ -d $dir/res ]] && args+=(-S "$dir/res")
done
assets=()
[[ -d $root/src/main/assets ]] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$root/src/main/res" "${args[@]}" "${assets[@]}" \
  --custom-package cz.jalmevel.cityguide --extra-packages "$pkgs" \
  -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cz.jalmevel.cityguide
PROPS
