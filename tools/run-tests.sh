#!/usr/bin/env bash
# Developers' helper (not part of the build): runs the named test classes (comma-separated, surefire
# -Dtest form) against stubs/server on port ${STUB_PORT:-8765}, at most 3 runs at once on this machine.
set -u
port=${STUB_PORT:-8765}
for i in 0 1 2; do exec 9>/tmp/mvn-slot.$i; flock -n 9 && break; exec 9>&-; done
[ -e /proc/self/fd/9 ] || { exec 9>/tmp/mvn-slot.$((RANDOM % 3)); flock 9; }
mvn -B -q test -Dbase.url=http://127.0.0.1:$port/ -Dtest="$1" -Dsurefire.failIfNoSpecifiedTests=false > target-tests.log 2>&1; rc=$?
flock -u 9
grep -E "Tests run:|FAIL|<<<" target-tests.log | tail -15
echo "rc=$rc (log: target-tests.log, reports: target/surefire-reports)"
exit $rc
