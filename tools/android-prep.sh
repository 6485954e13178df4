#!/usr/bin/env bash
# The Android part of the Maven build (phase generate-sources), with Debian's aapt and no Android SDK:
#  1. every AAR's classes.jar (and libs/*.jar) unzipped into target/classes, so kotlinc, javac and surefire see them;
#  2. the AARs' res rewritten for aapt v1 and API 29 (tools/fixres.py), then linked with src/main/res by aapt;
#  3. R.java for the app and every library package (tools/gen_r.py), BuildConfig.java;
#  4. target/src-included: src/main/java less the files named in tools/left-out.txt (what the build compiles),
#     and the view bindings of the app's layouts that those sources use (tools/gen_bindings.py);
#  5. Robolectric's test_config.properties.
# Usage: android-prep.sh PROJECT_DIR APP_PACKAGE BASE_URL GOOGLE_WEB_CLIENT_ID
set -euo pipefail
base=$1; pkg=$2; base_url=$3; web_client_id=$4
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aars" "$t/test-classes" "$t/android" "$t/generated-sources/r"

# 1. AAR classes (target/classes is laid anew each time, so that no class of a file that has left the build
#    stays behind from an earlier compile)
rm -rf "$t/classes"; mkdir -p "$t/classes"
for aar in "$t"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aars/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes"; done
done

# 2. resources
if [ ! -s "$t/android/framework-public.txt" ]; then
  aapt dump resources "$fw" | grep 'spec resource' | grep 'flags=0x4' \
    | sed -E 's/.*android:([a-zA-Z0-9_]+)\/([A-Za-z0-9_.]+):.*/\1\/\2/' | sort -u > "$t/android/framework-public.txt"
fi
res_dirs=()
for dir in "$t"/aars/*/; do [ -d "$dir/res" ] && res_dirs+=("$dir"); done
python3 "$base/tools/fixres.py" "$t/aar-res" "$t/android/framework-public.txt" "${res_dirs[@]}"
s_args=()
[ -d "$base/src/main/res" ] && s_args+=(-S "$base/src/main/res")
for dir in "$t"/aar-res/*/; do s_args+=(-S "${dir}res"); done
rm -rf "$t/android/rjava" "$t/android/R.txt"; mkdir -p "$t/android/rjava"
aapt package -f -m -J "$t/android/rjava" --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${s_args[@]}" -I "$fw" \
  --output-text-symbols "$t/android" -F "$t/android/resources.ap_" 2>&1 \
  | grep -vE "has no default translation|nothing matches overlay file" || true
[ -s "$t/android/R.txt" ] || { echo "aapt failed"; exit 1; }
cp "$base/src/main/AndroidManifest.xml" "$t/android/AndroidManifest.xml"

# 3. R and BuildConfig
libs=()
for dir in "$t"/aar-res/*/; do
  [ -f "$dir/package" ] && libs+=("$(cat "$dir/package")=${dir}R.txt")
done
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
python3 "$base/tools/gen_r.py" "$t/android/R.txt" "$t/generated-sources/r" "$pkg" io.solrerio.core "${libs[@]}"
bc=$t/generated-sources/r/${pkg//.//}/BuildConfig.java
cat > "$bc" <<JAVA
package $pkg;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$pkg";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  /** The Maven property google.web.client.id. */
  public static final String GOOGLE_WEB_CLIENT_ID = "$web_client_id";
  /** The booking server: the Maven property base.url, by default stubs/server on this machine. */
  public static final String BASE_URL = "$base_url";
}
JAVA

# 4. the sources that the build compiles
rm -rf "$t/src-included"; mkdir -p "$t/src-included"
(cd "$base/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$t/all-sources.txt"
grep -v '^\s*#' "$base/tools/left-out.txt" | sed '/^\s*$/d; s|^src/main/java/||' | sort > "$t/left-out.sorted" || true
comm -23 "$t/all-sources.txt" "$t/left-out.sorted" | while read -r f; do
  mkdir -p "$t/src-included/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$t/src-included/$f"
done

python3 "$base/tools/gen_bindings.py" "$base/src/main/res" "$t/generated-sources/r" "$pkg" "$t/src-included"

# 5. Robolectric's view of the linked resources
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$t/android/AndroidManifest.xml
android_resource_apk=$t/android/resources.ap_
android_custom_package=$pkg
PROPS
