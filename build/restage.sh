#!/usr/bin/env bash
# Recomputes build/excluded-sources.txt: compiles everything, leaves out the files that fail, and
# repeats until the build is green (each pass starts from an empty class folder, so no stale class
# hides an error). Prints the entries that were not on the list before. An optional file of paths
# seeds the first pass (e.g. the files with errors of their own in a whole-tree compile).
set -u
cd "$(dirname "$0")/.."
cp build/excluded-sources.txt target/excluded-before.txt 2>/dev/null || { mkdir -p target; cp build/excluded-sources.txt target/excluded-before.txt; }
if [ $# -gt 0 ]; then cp "$1" build/excluded-sources.txt; else : > build/excluded-sources.txt; fi
for i in $(seq 1 40); do
  rm -rf target/classes
  mvn -o -B compile > target/restage-$i.log 2>&1
  if grep -aq "BUILD SUCCESS" target/restage-$i.log; then echo "green after $i passes"; break; fi
  bad=$(grep -a "^\[ERROR\]" target/restage-$i.log | grep -oE "staged/java/[^:]+\.(kt|java)" | sed 's|staged/java/||' | sort -u)
  [ -n "$bad" ] || { echo "errors outside src/main/java:"; grep -a "^\[ERROR\]" target/restage-$i.log | head -20; exit 1; }
  echo "pass $i: $(echo "$bad" | wc -l) files out"
  echo "$bad" >> build/excluded-sources.txt
  sort -u -o build/excluded-sources.txt build/excluded-sources.txt
done
echo "newly out:"; comm -13 <(sort target/excluded-before.txt) build/excluded-sources.txt
