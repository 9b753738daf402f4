#!/bin/bash
# Builds the stand-ins for the app's native decoder libraries (libmp3.so over Debian's libmpg123,
# libfaad2.so over Debian's libfaad) into OUTDIR, where java.library.path points.
# Usage: bash stubs/native/build.sh OUTDIR
set -e
OUT=${1:?usage: build.sh OUTDIR}
SRC=$(cd "$(dirname "$0")" && pwd)
JDK=${JAVA_HOME:-}
if [ -z "$JDK" ] || [ ! -f "$JDK/include/jni.h" ]; then
  JAVAC=$(command -v javac || true)
  if [ -n "$JAVAC" ]; then JDK=$(dirname "$(dirname "$(readlink -f "$JAVAC")")"); fi
fi
if [ ! -f "$JDK/include/jni.h" ]; then
  JDK=$(dirname "$(dirname "$(ls /usr/lib/jvm/*/include/jni.h | head -1)")")
fi
mkdir -p "$OUT"
CFLAGS="-shared -fPIC -O2 -Wall -I$JDK/include -I$JDK/include/linux"
gcc $CFLAGS -o "$OUT/libmp3.so" "$SRC/mp3.c" -lmpg123 -lpthread
gcc $CFLAGS -o "$OUT/libfaad2.so" "$SRC/faad2.c" -lfaad -lpthread
