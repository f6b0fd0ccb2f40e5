#!/usr/bin/env bash
# Lays out the sources that build into $OUT: src/main/java and stubs/ (hard links), less the files that
# build/left-out.txt names (a repo-relative path a line; # comments allowed). Called in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
: "${OUT:?}"
rm -rf "$OUT"; mkdir -p "$OUT"
skip=$(mktemp); { grep -v '^\s*\(#\|$\)' build/left-out.txt 2>/dev/null || true; } | sed 's/\s*$//' | sort -u > "$skip"
for root in src/main/java stubs; do
  [ -d "$root" ] || continue
  find "$root" -type f \( -name '*.kt' -o -name '*.java' \) | sort | comm -23 - "$skip" | while read -r f; do
    rel=${f#"$root"/}; mkdir -p "$OUT/$(dirname "$rel")"
    cp -l "$f" "$OUT/$rel" 2>/dev/null || cp "$f" "$OUT/$rel"
  done
done
rm -f "$skip"
