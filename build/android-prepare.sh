#!/bin/bash
# Runs in Maven's generate-sources phase (see pom.xml), after the AARs are copied to target/aar-files.
# 1. Puts each AAR's classes.jar (and its libs/*.jar) on the compile and test class paths by
#    unpacking them into target/aar-classes, copied into target/classes; from ButterKnife 8.8.1 only Unbinder and internal.Utils;
#    androidx.test's monitor (test scope) into target/test-classes.
# 2. Links src/main/res with every AAR's res/ (and assets/) through Debian's aapt: R.java for the app, the
#    module packages and every AAR package, and the resource table Robolectric runs on.
# 3. Writes the test_config.properties through which Robolectric finds the manifest and resources.
set -e
base="$(cd "$(dirname "$0")/.." && pwd)"
target="${1:-$base/target}"
aars="$target/aar"
classes="$target/aar-classes"
gen="$target/generated-sources/r"
mkdir -p "$classes" "$gen" "$target/test-classes/com/android/tools"

stamp="$aars/.unpacked"
if [ ! -f "$stamp" ]; then
  for f in "$target"/aar-files/*.aar; do
    mkdir -p "$aars/$(basename "$f" .aar)" && unzip -qo "$f" -d "$aars/$(basename "$f" .aar)"
  done
fi
res_args=()
asset_args=()
packages="com.solradex.common:com.solradex.im:com.solradex.postcard"
for dir in "$aars"/*/; do
  name="$(basename "$dir")"
  if [ ! -f "$stamp" ]; then
    if [ -f "$dir/classes.jar" ]; then
      case "$name" in
        com.jakewharton.butterknife-8.8.1*)
          unzip -qo "$dir/classes.jar" 'butterknife/Unbinder*' 'butterknife/internal/Utils*' -d "$classes" ;;
        androidx.test.monitor-*)
          unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$target/test-classes" ;;
        *)
          # exit code 11: the jar holds nothing but META-INF
          unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$classes" >/dev/null 2>&1 || [ $? -eq 11 ] ;;
      esac
    fi
    for jar in "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$classes" >/dev/null 2>&1 || [ $? -eq 11 ]; fi
    done
  fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  # androidx parts are here only for EasyPermissions' classes; their res clash with support 28's
  case "$pkg" in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
    asset_args+=(-A "$dir/assets")
  fi
done
touch "$stamp"
mkdir -p "$target/classes" && cp -ru "$classes/." "$target/classes/"

aapt package -f -m --auto-add-overlay \
  -J "$gen" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" \
  -F "$target/app.ap_" 2>&1 | grep -v 'libpng warning' || true
[ "${PIPESTATUS[0]}" -eq 0 ] || exit 1

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=me.quavitor.act.www
PROPS
