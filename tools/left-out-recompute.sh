#!/usr/bin/env bash
# Developers' helper for tools/left-out.txt (not part of the build).
# Tries to bring every left-out file into the build: removes them all, compiles, puts back the ones
# that fail, repeats until the build is clean. Run from a worktree root.
set -u
cp tools/left-out.txt /tmp/lo.orig
grep -E '^#|^\s*$' tools/left-out.txt > /tmp/lo.head
: > /tmp/lo.back
for i in $(seq 1 12); do
  { cat /tmp/lo.head; sort -u /tmp/lo.back; } > tools/left-out.txt
  if mvn -B -q compile > /tmp/shrink.log 2>&1; then echo "clean after $i rounds"; break; fi
  files=$(grep -oE "target/src-included/[^:]+\.(kt|java)" /tmp/shrink.log | sed 's|target/src-included/|src/main/java/|' | sort -u)
  [ -z "$files" ] && { echo "build fails without file errors"; tail -20 /tmp/shrink.log; cp /tmp/lo.orig tools/left-out.txt; exit 1; }
  echo "round $i: $(echo "$files" | wc -l) failing"
  echo "$files" >> /tmp/lo.back
done
# keep the original order and section of each line that stays out
python3 - <<'PY'
back = set(l.strip() for l in open('/tmp/lo.back'))
orig = open('/tmp/lo.orig').read().splitlines()
out = [l for l in orig if l.startswith('#') or not l.strip() or l in back]
known = set(orig)
out += sorted(b for b in back if b and b not in known)
open('tools/left-out.txt', 'w').write('\n'.join(out) + '\n')
PY
echo "left out: $(grep -cvE '^#|^\s*$' tools/left-out.txt)"
