#!/bin/sh
# Packs src/main/AndroidManifest.xml and src/main/res into target/resources.ap_ for
# Robolectric, giving every resource the id that the committed R.java gives it.
set -e
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OUT=target/aapt
R_JAVA=src/main/java/com/weldevan/HouseSale/R.java
rm -rf "$OUT"
mkdir -p "$OUT/scan" "$OUT/public/values"

# androidx.test:monitor comes as an .aar: its classes.jar goes on the test classpath.
(cd target/aar && jar xf monitor.aar classes.jar)

# First pass: what res/ defines, as aapt's own R.
aapt package -f -m -J "$OUT/scan" -M src/main/AndroidManifest.xml -S src/main/res -I "$FRAMEWORK"

# public.xml from that list and R.java's ids.
awk -v out="$OUT/public/values/public.xml" '
  FNR == 1 { file++ }
  /static final class/ { type = $5; next }
  type == "styleable" { next }
  file == 1 && /static final int / { split($5, kv, "="); ids[type "/" kv[1]] = kv[2]; sub(/;$/, "", ids[type "/" kv[1]]) }
  file == 2 && /static final int / { split($5, kv, "="); defined[type "/" kv[1]] = 1 }
  END {
    print "<resources>" > out
    for (key in defined) {
      if (!(key in ids)) { print "R.java has no id for " key > "/dev/stderr"; missing = 1; continue }
      split(key, tn, "/")
      if (tn[1] == "id") print "  <item type=\"id\" name=\"" tn[2] "\"/>" > out
      print "  <public type=\"" tn[1] "\" name=\"" tn[2] "\" id=\"" ids[key] "\"/>" > out
    }
    print "</resources>" > out
    exit missing
  }' "$R_JAVA" "$OUT/scan/com/weldevan/HouseSale/R.java"

# Second pass: the resource apk with those ids.
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S "$OUT/public" --auto-add-overlay \
  -I "$FRAMEWORK" -F target/resources.ap_
