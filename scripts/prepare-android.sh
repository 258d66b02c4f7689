#!/usr/bin/env bash
# generate-sources step of the Maven build (see pom.xml):
#  1. unpacks the AAR dependencies (target/aar/main, target/aar/test) into class folders;
#  2. rewrites each AAR's res/ so Debian's aapt v1 can link it against the API-29 framework;
#  3. runs aapt: R.java for the app, target/resources.ap_ for Robolectric;
#  4. writes an R class for each library, extending the app's R;
#  5. copies src/main/java into target/src, less the files listed in scripts/excluded-sources.txt;
#  6. builds the native-lib stand-in (stubs/native) for the host.
set -euo pipefail
cd "$(dirname "$0")/.."
JAVA_HOME_DIR=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
T=target
A=$T/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$(readlink -f "$OLDPWD/$1")"); fi
}

# 1. AAR classes (Maven empties target/aar first; run by hand, the script keeps what is there)
[ -d "$A/classes" ] || for scope in main test; do
  out=$A/classes; [ $scope = test ] && out=$A/test-classes
  mkdir -p "$out"
  for aar in "$A/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e "$A/main/$name.aar" ] && continue
    unpack "$aar" "$A/x/$name"
    for jar in "$A/x/$name/classes.jar" "$A/x/$name"/libs/*.jar; do
      [ -e "$jar" ] && unpack "$jar" "$out"
    done
  done
done
rm -f "$A"/classes/META-INF/*.SF "$A"/classes/META-INF/*.RSA "$A"/classes/META-INF/MANIFEST.MF

# 2. library resources, rewritten for aapt v1
UNPACK_RES=1; [ -d "$A/res" ] && UNPACK_RES=0
mkdir -p "$A/res" "$A/extra/values"
cat > "$A/extra/values/attrs.xml" <<'XML'
<resources><attr name="android_lStar" format="float"/></resources>
XML
RES_ARGS=()
for d in "$A"/x/*/res; do
  [ -d "$d" ] || continue
  name=$(basename "$(dirname "$d")")
  [ -e "$A/main/$name.aar" ] || continue
  [ $UNPACK_RES = 1 ] && cp -r "$d" "$A/res/$name"
  RES_ARGS+=(-S "$A/res/$name")
done
[ $UNPACK_RES = 1 ] && find "$A/res" -maxdepth 2 -type d -regex '.*-v3[0-9]+\(-.*\)?' -exec rm -rf {} +
[ $UNPACK_RES = 1 ] && python3 - "$A/res" <<'PY'
import os, re, sys
macros = {}
files = []
for root, _, names in os.walk(sys.argv[1]):
    for n in names:
        if n.endswith('.xml'):
            p = os.path.join(root, n); s = open(p, encoding='utf-8').read(); files.append((p, s))
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', s):
                macros[m.group(1)] = m.group(2).strip()
for p, s in files:
    o = s
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>',
               lambda m: re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>', lambda a: re.sub(r'\s+format="[^"]*"', '', a.group(0)), m.group(0)), s, flags=re.S)
    s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
    s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
    s = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], s)
    s = s.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
    if '/layout' in p:
        s = s.replace('"@id/', '"@+id/')
    if s != o:
        open(p, 'w', encoding='utf-8').write(s)
PY

# 3. aapt: the app's R and the binary resources for Robolectric
mkdir -p $T/generated-sources/aapt
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -S "$A/extra" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/aapt -F $T/resources.ap_
APP_R=$T/generated-sources/aapt/com/ixtelio/imageGlitcher/R.java
python3 - "$APP_R" <<'PY'
import re, sys
p = sys.argv[1]; s = open(p).read()
s = re.sub(r'/\*.*?\*/', '', s, flags=re.S)
s = s.replace('public static final class', 'public static class')
s = '\n'.join(l for l in s.split('\n') if l.strip())
open(p, 'w').write(s + '\n')
PY

# 4. one R a library, extending the app's
python3 - "$A/x" $T/generated-sources/aapt <<'PY'
import os, re, sys
x, out = sys.argv[1:]
done = set()
for name in sorted(os.listdir(x)):
    rtxt = os.path.join(x, name, 'R.txt'); man = os.path.join(x, name, 'AndroidManifest.xml')
    if not (os.path.exists(rtxt) and os.path.getsize(rtxt) and os.path.exists(man)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
    if pkg in done or pkg == 'com.ixtelio.imageGlitcher':
        continue
    done.add(pkg)
    types = sorted({l.split()[1] for l in open(rtxt) if l.strip()})
    body = ''.join(f'  public static final class {t} extends com.ixtelio.imageGlitcher.R.{t} {{}}\n' for t in types)
    d = os.path.join(out, *pkg.split('.')); os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write(f'package {pkg};\npublic final class R {{\n{body}}}\n')
PY

# 5. the sources that are in the build
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | { grep -v -x -F -f <(grep -v '^#' scripts/excluded-sources.txt | sed '/^$/d') || true; } > $T/sources.txt
mkdir -p $T/src
(cd $T/src && find . -type f | sed 's|^\./||') | { grep -v -x -F -f $T/sources.txt || true; } | (cd $T/src && xargs -r rm -f)
while read -r f; do
  cmp -s "src/main/java/$f" "$T/src/$f" || { mkdir -p "$T/src/$(dirname "$f")"; cp "src/main/java/$f" "$T/src/$f"; }
done < $T/sources.txt

# AAR classes go where javac and surefire look (kapt is given target/aar/classes instead)
mkdir -p $T/classes $T/test-classes
cp -r "$A/classes/." $T/classes/
cp -r "$A/test-classes/." $T/test-classes/

# 6. native-lib stand-in
if [ -d stubs/native ]; then
  mkdir -p $T/native
  gcc -shared -fPIC -I"$JAVA_HOME_DIR/include" -I"$JAVA_HOME_DIR/include/linux" \
    -o $T/native/libnative-lib.so stubs/native/*.c
fi
