#!/usr/bin/env bash
# Runs at generate-sources (exec-maven-plugin), after maven-dependency-plugin has copied
# every AAR of the resolved set into target/aar-files/{main,test}/.
#  - unzips each into target/aars/{main,test}/<artifact>-<version>/
#  - extracts each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs)
#    or target/test-classes (test-only AARs such as androidx.test:monitor)
#  - runs aapt once over the app's res plus every AAR's res, writing R.java for the app
#    package and for each library package, and the compiled resource apk Robolectric loads.
set -euo pipefail

BASEDIR=${BASEDIR:-$(cd "$(dirname "$0")" && pwd)}
TARGET=${TARGET:-$BASEDIR/target}
APP_PACKAGE=${APP_PACKAGE:?}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "build-res.sh: $AAPT not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "build-res.sh: $FRAMEWORK_RES not found (apt-get install android-framework-res)" >&2; exit 1; }

manifest_package() {
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1
}

extract_jars() { # <aar dir> <dest>
  mkdir -p "$2"
  if [ -f "$1/classes.jar" ]; then unzip -qo "$1/classes.jar" -d "$2"; fi
  for j in "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}

# unzip target/aar-files/{main,test}/*.aar into target/aars/{main,test}/<name>/
for scope in main test; do
  rm -rf "$TARGET/aars/$scope"; mkdir -p "$TARGET/aars/$scope"
  for f in "$TARGET/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    unzip -qo "$f" -d "$TARGET/aars/$scope/$n"
    # aapt (v1) takes <attr name="android:x" format="..."/> inside a declare-styleable as a
    # second definition of android:x ("Attribute "android:alpha" has already been defined");
    # aapt2, which AARs are built for, ignores the format there. Drop it.
    # aapt (v1) also does not know the short <id name="x"/> (lifecycle 2.3.x, savedstate 1.1.0:
    # "Found tag id where item is expected"): write <item type="id" name="x"/>.
    if [ -d "$TARGET/aars/$scope/$n/res" ]; then
      find "$TARGET/aars/$scope/$n/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
        -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
      # aapt (v1) wants an id declared (@+id/x) before a plain @id/x reference to it; aapt2 does
      # not (material >= 1.3.0's layouts fail: "No resource found that matches the given name
      # (at 'checkedButton' with value '@id/material_clock_period_am_button')"). Declare them.
      find "$TARGET/aars/$scope/$n/res" -name '*.xml' -not -path '*/values*' \
        -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    fi
  done
done

RES_ARGS=(-S "$BASEDIR/src/main/res")
ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS+=(-A "$BASEDIR/src/main/assets")
PKGS=()

for d in "$TARGET"/aars/main/*/; do
  d=${d%/}
  extract_jars "$d" "$TARGET/classes"
  has_res=
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res"); has_res=1
  fi
  # every library with resources gets its own R class (its classes.jar refers to it)
  if [ -s "$d/R.txt" ] || [ -n "$has_res" ]; then
    p=$(manifest_package "$d/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && PKGS+=("$p")
  fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then
    ASSET_ARGS+=(-A "$d/assets")
  fi
done
# copy-dependencies cannot give "test scope only" (excludeScope=runtime still copies compile
# scope), so the test-only AARs are those in test/ that are not in main/
for d in "$TARGET"/aars/test/*/; do
  [ -d "$d" ] || continue
  d=${d%/}
  [ -d "$TARGET/aars/main/$(basename "$d")" ] && continue
  extract_jars "$d" "$TARGET/test-classes"
done

# the app's code also imports R under the wallet module's packages
PKGS+=(com.zensara.wallet com.zensara.baselib)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
GEN="$TARGET/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"

EXTRA_ARGS=()
[ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")

# -S order = precedence: the app's res first, then the AARs (alphabetical by directory name)
"$AAPT" package -f -m \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" ${ASSET_ARGS[@]+"${ASSET_ARGS[@]}"} \
  --auto-add-overlay \
  --custom-package "$APP_PACKAGE" \
  ${EXTRA_ARGS[@]+"${EXTRA_ARGS[@]}"} \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

# Every package gets the full R: keep the app's and let the others extend it (javac reads far less).
APP_R="$GEN/${APP_PACKAGE//.//}/R.java"
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$APP_R"
inner=$(sed -n 's/^ *public static class \([a-z_]*\) {/\1/p' "$APP_R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  f="$GEN/${p//.//}/R.java"
  { echo "package $p;"; echo "public final class R {";
    for c in $inner; do echo "  public static class $c extends $APP_PACKAGE.R.$c {}"; done
    echo "}"; } > "$f"
done

# The sources in the build: each glob of build-sources.txt (and of EXTRA_SOURCES) under src/main/java
# or stubs/java, linked into one tree that Kotlin and javac compile.
SEL="$TARGET/selected-src"
rm -rf "$SEL"; mkdir -p "$SEL"
n=0
(
  cd "$BASEDIR"
  shopt -s globstar nullglob
  for g in $(grep -v '^#' build-sources.txt) ${EXTRA_SOURCES:-}; do
    for f in $g; do
      [ -f "$f" ] || continue
      rel=${f#src/main/java/}; rel=${rel#stubs/java/}
      mkdir -p "$SEL/$(dirname "$rel")"
      ln -sf "$BASEDIR/$f" "$SEL/$rel"
    done
  done
)
echo "build-res.sh: $(find "$SEL" -type l | wc -l) sources selected"
echo "build-res.sh: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $APP_PACKAGE + ${#PKGS[@]} library packages -> $GEN, $TARGET/resources.ap_"
