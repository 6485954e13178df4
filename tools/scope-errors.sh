#!/usr/bin/env bash
# Developers' helper (not part of the build): compiles with every left-out file brought in, except the
# lines of tools/never-in.txt, then puts tools/left-out.txt back. Prints the Kotlin errors per file, or
# only those under the path prefixes given as arguments. Java files are checked by javac only once
# Kotlin compiles. Run from a worktree root.
set -u
cp tools/left-out.txt /tmp/scope.$$.orig
{ head -1 tools/left-out.txt; cat tools/never-in.txt 2>/dev/null; } > tools/left-out.txt
# at most 3 compiles at once on this machine (shared slots under /tmp)
slot=/tmp/mvn-slot.$((RANDOM % 3)); exec 9>$slot; flock 9
mvn -B -q compile > target-scope.log 2>&1; rc=$?
flock -u 9
cp /tmp/scope.$$.orig tools/left-out.txt
grep -E '^\[ERROR\] (file://)?/' target-scope.log | sed -E 's|^\[ERROR\] (file://)?[^ ]*/target/src-included/|src/main/java/|' | sort -u | sort -t: -k1,1 -k2,2n -s > target-scope.err
if [ $# -gt 0 ]; then pat=$(printf '%s|' "$@"); grep -E "^(${pat%|})" target-scope.err; fi
echo "rc=$rc; errors: $(wc -l < target-scope.err) in $(cut -d: -f1 target-scope.err | sort -u | wc -l) files (target-scope.err)"
