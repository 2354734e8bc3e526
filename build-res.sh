#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes or target/test-classes) and links the
# app's resources with theirs through aapt, generating the R classes. Args: main AARs, test AARs.
set -e
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
res=() pkgs=() n=0
unpack() { # $1 = colon-separated AARs, $2 = where their classes go
  IFS=: read -ra list <<< "$1"
  for aar in "${list[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n + 1)); dir=target/aar/$n
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$1" target/classes
unpack "$2" target/test-classes
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
