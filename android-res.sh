#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied
# every AAR (transitive ones too) to target/aar/. Needs: apt-get install -y aapt android-framework-res
# 0. sources: src/main/java and stubs/ together in target/src, the one source root of kotlinc and javac
# 1. unpack AARs; classes.jar (+ libs/*.jar) -> target/classes: javac, kotlinc, surefire all see them
# 2. merged manifest + aapt: app R.java, resources apk (Robolectric binary mode); R.java per library
# 3. target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)

# aapt 1 (Android 10) vs resources written for aapt2 / API 31+: make them digestible
fix_res() {
  [ -d "$1" ] || return 0
  rm -rf "$1"/*-v3[1-9]* "$1"/*-v[4-9][0-9]*                   # API 31+ only variants
  local macros; macros=$(perl -0777 -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' \
    "$1"/values/values.xml 2>/dev/null || true)
  find "$1" -name '*.xml' -print0 | MACROS=$macros xargs -0 -r perl -0777 -i -pe '
    BEGIN { %m = map { split /\t/ } split /\n/, $ENV{MACROS} }
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;                # aapt2-only <id>
    s{<attr (?:format="[^"]*" )?name="(android:[^"]+)"(?: format="[^"]*")?}{<attr name="$1"}g;  # re-typed android: attrs
    s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;  # API 31 attr; R field name kept
    s{\s*<macro name="[^"]+">[^<]*</macro>}{}g; s{\@macro/(\w+)}{$m{$1}}g;     # aapt2-only macros: inline
    s{"\@id/}{"\@+id/}g if $ARGV =~ m{/layout[^/]*/};                       # forward @id refs
    s{<dimen name="([^"]+)">([-\d.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
}

mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
rm -rf "$T/src" && mkdir -p "$T/src" && cp -a src/main/java/. stubs/. "$T/src/"
res_args=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}/
  if [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$aar" -d "$d"; fix_res "${d}res"
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  fi
  [ -n "$(ls -A "${d}res" 2>/dev/null)" ] && res_args+=(-S "${d}res")
done

# crude manifest merge (no providers: Robolectric would run their init code): library
# <uses-permission> + activities/services/receivers/meta-data, same-named elements combined
perl -0777 -e '
  my ($app, $pkg, @libs) = @ARGV; my (%perm, @order, %open, %body);
  my $m = do { local @ARGV = ($app); <> };
  for my $f (@libs) {
    my $x = do { local @ARGV = ($f); <> };
    $perm{$1} = $& while $x =~ m{<uses-permission\b[^>]*?android:name="([^"]+)"[^>]*/>}g;
    my ($b) = $x =~ m{<application\b[^>]*?(?<!/)>(.*)</application>}s or next;
    $b =~ s{<provider\b(?:[^>]*?/>|.*?</provider>)}{}gs;
    while ($b =~ m{<(activity|service|receiver|meta-data|uses-library)\b([^>]*?)\s*(?:/>|>(.*?)</\1>)}gs) {
      my ($tag, $attrs, $inner) = ($1, $2, $3 // "");
      my $k = "$tag " . ($attrs =~ /android:name="([^"]+)"/)[0];
      push @order, $k unless $open{$k}; $open{$k} //= "<$tag$attrs>"; $body{$k} .= $inner;
    }
  }
  my $add = join "\n", map { "$open{$_}$body{$_}</" . (split / /)[0] . ">" } @order;
  my $perms = join "\n", values %perm;
  for ($add, $perms) { s/\$\{applicationId\}/$pkg/g; s/\s+tools:\w+="[^"]*"//g }
  $m =~ s{</application>}{$add\n</application>}; $m =~ s{(<application\b)}{$perms\n$1};
  print $m' src/main/AndroidManifest.xml "$APP_PKG" "$T"/aar/*/AndroidManifest.xml > "$T/AndroidManifest.xml"

rm -rf "$T/r" && mkdir -p "$T/r"
assets=() ; [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/AndroidManifest.xml" -I "$FRAMEWORK" -S src/main/res "${res_args[@]}" --extra-packages com.module:com.common.module "${assets[@]}" \
  -J "$T/r" --output-text-symbols "$T/r" -F "$T/resources.ap_"

# library R classes (what AGP does): the symbols of each AAR's R.txt with the app's final ids
for rtxt in "$T"/aar/*/R.txt; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$rtxt")/AndroidManifest.xml" | head -1)
  [ -s "$rtxt" ] && [ "$pkg" != "$APP_PKG" ] || continue
  mkdir -p "$T/r/${pkg//.//}"
  awk -v pkg="$pkg" 'NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[$2 " " $3] = v; next }
    FNR == 1 { print "package " pkg ";\npublic final class R {" }
    ($2 " " $3) in id { if ($2 != t) { if (t) print "  }"; t = $2; print "  public static final class " t " {" }
                        print "    public static final " $1 " " $3 " = " id[$2 " " $3] ";" }
    END { if (t) print "  }"; print "}" }' "$T/r/R.txt" "$rtxt" > "$T/r/${pkg//.//}/R.java"
done
# copy only changed files, so javac's stale-source check does not rebuild everything every time
(cd "$T/r" && find . -name R.java) | while read -r f; do
  cmp -s "$T/r/$f" "$T/generated-sources/r/$f" || { mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r/$f" "$T/generated-sources/r/$f"; }
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
