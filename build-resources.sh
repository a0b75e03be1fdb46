#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes), and compiles the app's resources with theirs through aapt v1 into the R
# classes (target/generated-sources/r) and the resource package that Robolectric reads.
set -euo pipefail
T=target G=target/generated-sources/r
rm -rf $T/aar $G $T/assets; mkdir -p $T/aar $G $T/classes $T/assets
res=(-S src/main/res); declare -A rtxt
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    # aapt2-era syntax that aapt v1 rejects
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && rtxt[$p]+=" $d/R.txt"
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $G --output-text-symbols $T -F $T/app.ap_
# one R per library package: its R.txt symbols with the final ids of the app's R.txt
for p in "${!rtxt[@]}"; do
  mkdir -p $G/${p//.//}
  awk -v pkg="$p" 'NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    ($2 " " $3) in val && !seen[$2 " " $3]++ {
      t[$2] = t[$2] sprintf("    public static final %s %s = %s;\n", $1, $3, val[$2 " " $3]) }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (k in t) printf "  public static final class %s {\n%s  }\n", k, t[k]
          print "}" }' $T/R.txt ${rtxt[$p]} > $G/${p//.//}/R.java
done
