#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven resolved, puts their classes on the
# class path and compiles their res with the app's through aapt into R.java and target/app.ap_,
# the resource package that Robolectric loads.
# $1: the runtime AARs, $2: the test-only AARs, each a class path.
set -euo pipefail
out=target/aar
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res=(-S src/main/res)
packages=

unpack() { # $1: the AARs, $2: where their classes go
  local aar dir
  IFS=: read -ra aars <<< "$1"
  for aar in "${aars[@]}"; do
    dir=$out/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
    if [ "$2" = target/classes ] && [ -d "$dir/res" ]; then
      # aapt 1 reads neither <id name="x"/> nor the API 31 attribute android:lStar.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
        -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
      res+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
      fi
    fi
  done
}
unpack "${1:-}" target/classes
unpack "${2:-}" target/test-classes

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J target/generated-sources/r -F target/app.ap_
