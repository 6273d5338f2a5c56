#!/bin/bash
# usage: aar-res.sh AAR_DIR MANIFEST RES_DIR ASSETS_DIR GEN_DIR OUT_APK
# Unzips each AAR, then runs aapt over the app's res and every AAR's res, making R.java for the app
# and for each library package with a non-empty R.txt, and the resource apk that Robolectric reads.
set -euo pipefail
AAR=$1 MANIFEST=$2 APPRES=$3 ASSETS=$4 GEN=$5 APK=$6
RES=() PKGS=()
for a in "$AAR"/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -q "$a" -d "$d"
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
mkdir -p "$GEN"
# The first -S wins on conflicts (the app's); the AARs' folders are overlays.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$APPRES" "${RES[@]}" -A "$ASSETS" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" --extra-packages "$EXTRA" -F "$APK"
