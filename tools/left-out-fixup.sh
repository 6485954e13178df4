#!/usr/bin/env bash
# Developers' helper for tools/left-out.txt (not part of the build).
# Puts back into tools/left-out.txt every file that fails, until the build is clean (no removal).
set -u
for i in $(seq 1 10); do
  if mvn -B -q compile > /tmp/fixup.log 2>&1; then echo "clean after $i"; exit 0; fi
  files=$(grep -oE "target/src-included/[^:]+\.(kt|java)" /tmp/fixup.log | sed 's|target/src-included/|src/main/java/|' | sort -u)
  [ -z "$files" ] && { echo "fails without file errors"; tail -20 /tmp/fixup.log; exit 1; }
  echo "round $i: $(echo "$files" | wc -l) put back"
  echo "$files" >> tools/left-out.txt
done
exit 1
