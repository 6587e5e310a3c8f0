#!/usr/bin/env bash
# Unpacks the AARs (their classes go to target/classes, their res/ to aapt), then makes R.java for
# ctrip.android.pay, the other R packages the code imports and the AARs' own packages, and the
# resource apk that Robolectric loads, with Debian's aapt, in the package id the code names.
# Called by pom.xml: aapt.sh <target> <framework-res.apk> <packages>
set -euo pipefail
target=$1; framework=$2; packages=$3
args=(-S src/main/res)
mkdir -p "$target/classes" "$target/generated-sources/r"
for file in "$target"/aar-files/*.aar; do
  aar="$target/aar/$(basename "$file" .aar)"
  if [ ! -d "$aar" ]; then
    mkdir -p "$aar"
    unzip -q -o "$file" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$aar" 2>/dev/null || true
    [ -f "$aar/classes.jar" ] && unzip -qq -o "$aar/classes.jar" -d "$target/classes"
    # aapt (v1) refuses a format on android: attributes that a styleable redeclares
    [ -d "$aar/res" ] && find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' {} +
  fi
  if [ -d "$aar/res" ]; then
    args+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages" \
  2> >(grep -v "has no default translation" >&2)
# the code names its own resources by number in package 0x58 (e.g. 0x58070000)
python3 package_id.py "$target/resources.ap_" "$target/generated-sources/r" 0x58
