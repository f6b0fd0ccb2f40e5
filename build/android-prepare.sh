#!/usr/bin/env bash
# Android build steps that plain Maven lacks (called from maven-antrun-plugin in generate-sources):
#  1. unpack each AAR from $AAR_FILES into $AAR_DIR/<file name>/ (classes.jar, libs/, res/, manifest, R.txt)
#  2. extract every AAR's classes.jar (+ libs/*.jar) into $CLASSES_DIR (= target/classes), which Maven
#     puts first on the compile and test class paths
#  3. run Debian's aapt over the app's res/ plus every AAR's res/: R.java for the app package, for every
#     AAR package (--extra-packages) and for $EXTRA_PACKAGES; plus the binary resource apk for Robolectric
set -euo pipefail
: "${AAR_FILES:?}" "${AAR_DIR:?}" "${CLASSES_DIR:?}" "${MANIFEST:?}" "${RES_DIR:?}" "${FRAMEWORK_RES:?}" "${R_DIR:?}" "${RES_APK:?}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES (apt-get install -y android-framework-res)" >&2; exit 1; }

unz() { # unz archive destdir [patterns...]
  local a=$1 d=$2; shift 2
  if command -v unzip >/dev/null; then unzip -q -o "$a" "$@" -d "$d" 2>/dev/null || [ $? -eq 11 ]  # 11 = no match
  else python3 - "$a" "$d" "$@" <<'PY'
import sys, zipfile, fnmatch
a, d, pats = sys.argv[1], sys.argv[2], sys.argv[3:]
with zipfile.ZipFile(a) as z:
    for n in z.namelist():
        if not pats or any(fnmatch.fnmatch(n, p) for p in pats): z.extract(n, d)
PY
  fi
}

mkdir -p "$AAR_DIR" "$CLASSES_DIR"
fixres=()
stamp="$AAR_DIR/.classes-stamp"
for f in "$AAR_FILES"/*.aar; do
  d="$AAR_DIR/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unz "$f" "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*'
    [ -d "$d/res" ] && fixres+=("$d/res")
    touch "$d"
  fi
  if [ ! -f "$stamp" ] || [ "$d" -nt "$stamp" ] || [ ! -f "$CLASSES_DIR/.aar-classes" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unz "$j" "$CLASSES_DIR" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'META-INF/*.version' 'META-INF/com.android.tools/*' 'META-INF/proguard/*' 'module-info.class'
      # two libraries may ship a kotlin_module of the same name (rxbinding 3 and 4): keep each under its AAR's name too
      [ -f "$j" ] && for m in $(unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null); do unzip -p "$j" "$m" > "$CLASSES_DIR/META-INF/$(basename "$d")--$(basename "$m")"; done
    done
  fi
done
touch "$stamp" "$CLASSES_DIR/.aar-classes"
# FlexibleAdapter 5.1.0 (the only version served) ships Java 21 class files (major 65) with no newer bytecode in them;
# mark such library classes as Java 17 (major 61) so that javac 17 and the JVM 17 under Robolectric load them
python3 - "$CLASSES_DIR" <<'PY'
import os, sys
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if f.endswith('.class'):
            p = os.path.join(root, f)
            with open(p, 'r+b') as h:
                head = h.read(8)
                if len(head) == 8 and head[:4] == b'\xca\xfe\xba\xbe' and int.from_bytes(head[6:8], 'big') > 61:
                    h.seek(6); h.write((61).to_bytes(2, 'big'))
PY
# drop the app's own classes of an earlier build, so that a file left out now can't be satisfied by its old class
keep=$(mktemp)
for j in "$AAR_DIR"/*/classes.jar "$AAR_DIR"/*/libs/*.jar; do [ -f "$j" ] && unzip -Z1 "$j"; done | sort -u > "$keep"
(cd "$CLASSES_DIR" && find . -type f \( -name '*.class' -o -name '*.kotlin_module' \) ! -name '*--*.kotlin_module' | sed 's|^\./||' | sort | comm -23 - "$keep" | xargs -r rm -f)
rm -f "$keep"
# make AAPT2-era resources digestible for aapt 1 (one JVM for all AARs, only for freshly unpacked ones)
if [ ${#fixres[@]} -gt 0 ]; then java "$(dirname "$0")/AarResCompat.java" "${fixres[@]}"; fi

res_args=(-S "$RES_DIR")
libs=()
for d in "$AAR_DIR"/*/; do
  d=${d%/}; m="$d/AndroidManifest.xml"; [ -f "$m" ] || continue
  p=$(grep -o '[[:space:]]package="[^"]*"' "$m" | head -1 | sed 's/.*package="\([^"]*\)"/\1/')
  [ -n "$p" ] && libs+=("$p=$d/R.txt")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
done

rm -rf "$R_DIR"; mkdir -p "$R_DIR" "$(dirname "$RES_APK")"
rtxt_dir="$(dirname "$RES_APK")/r-txt"; mkdir -p "$rtxt_dir"
asset_args=(); [ -n "${ASSETS_DIR:-}" ] && [ -d "$ASSETS_DIR" ] && asset_args=(-A "$ASSETS_DIR")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_DIR" --output-text-symbols "$rtxt_dir" \
  -F "$RES_APK"
# library R classes from each AAR's R.txt (ids from the app's table), plus full copies for EXTRA_PACKAGES
java "$(dirname "$0")/RGen.java" "$rtxt_dir/R.txt" "$R_DIR" "${EXTRA_PACKAGES:--}" "${libs[@]}"
