#!/usr/bin/env bash
# Unzips each copied AAR into target/aars/NAME and its classes (classes.jar and libs/*.jar) into
# target/classes. aapt 1 rejects aapt2's <id name="x"/> form, which some AARs carry: it is rewritten.
set -euo pipefail
target=$1
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  [[ -d $dir && $dir -nt $aar ]] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [[ -f $jar ]]; then unzip -q -o "$jar" -d "$target/classes"; fi
  done
  if [[ -d $dir/res ]]; then
    grep -rl '<id name=' "$dir/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
  fi
done
