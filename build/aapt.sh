#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): puts every AAR's classes on the class path,
# compiles src/main/res with every AAR's res into target/resources.apk with Debian's aapt, writes
# the libraries' R classes and Robolectric's test_config.properties.
set -euo pipefail
FRAMEWORK_RES="$1"
cd "$(dirname "$0")/.."
BASE=$(pwd)
T="$BASE/target"
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/app-r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/app-r" "$T/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects <id name="x"/> and a format on android: attrs inside styleables.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    res_args+=(-S "$dir/res")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

find "$T/classes" -name module-info.class -delete
rm -f "$T/classes/META-INF/MANIFEST.MF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK_RES" -F "$T/resources.apk" -m -J "$T/generated-sources/r" --extra-packages "$extra"

# The hand-written src/main/java/com/bp/gpttool/R.java is the app's R: a resource that exists must
# have the same id in aapt's R (res/values/public.xml pins them).
mv "$T/generated-sources/r/com/bp/gpttool/R.java" "$T/app-r/R.java"
ids() {
  awk '/class [a-z_]+ *\{/ { for (i = 1; i <= NF; i++) if ($i == "class") c = $(i + 1) }
       /static final int [A-Za-z0-9_]+ *=/ { sub(/.*int /, ""); sub(/;.*/, ""); split($0, a, / *= */)
         print c "." a[1], a[2] }' "$1" | while read -r n v; do echo "$n $((v))"; done | sort
}
differ=$(join <(ids src/main/java/com/bp/gpttool/R.java) <(ids "$T/app-r/R.java") | awk '$2 != $3')
if [ -n "$differ" ]; then
  echo "aapt.sh: ids that differ from R.java (name, R.java, aapt):" >&2
  echo "$differ" >&2
  exit 1
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.bp.gpttool
EOF
