#!/usr/bin/env bash
# Compiles src/main/AndroidManifest.xml and src/main/res with Debian's aapt against framework-res.apk
# (API 29), together with every AAR's res/, into target/resources.ap_ and the R classes (the app's
# and, through --extra-packages, each library's) under target/src.
set -euo pipefail
target=$1
aars=$target/aar/files
out=$target/aar/res
mkdir -p "$out"
args=(-S src/main/res)
pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -o -q "$aar" 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    # resources for API 30+ name attributes that framework-res (API 29) lacks
    mkdir -p "$dir/res"
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?$' -exec rm -rf {} + 2>/dev/null || true
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r python3 build/fix-res.py
  fi
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then args+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
mkdir -p "$target/src"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/src" -F "$target/resources.ap_" --extra-packages "$extra"
