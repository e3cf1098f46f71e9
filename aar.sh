#!/bin/bash
# Usage: aar.sh <AAR files joined by ':'> (the output of dependency:build-classpath -DincludeTypes=aar).
# 1. Unzips every AAR once, extracts its classes.jar into target/classes and compiles its res/ with aapt2.
# 2. Links all res (the app's last, so it wins) against Debian's framework-res.apk into target/app.ap_ and
#    writes R.java for the app's packages and every AAR's package.
# 3. Writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
T=$PWD/target FW=/usr/share/android-framework-res/framework-res.apk
APP_PKGS=com.norrenia.cms:com.norrenia.login:com.norrenia.serviceaccounts:com.jalravel.module.webview:com.velbetix.update
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1"; }
rm -rf $T/gen; mkdir -p $T/aar $T/gen $T/classes $T/test-classes/com/android/tools
args=() pkgs=$APP_PKGS
for a in ${1//:/ }; do
  d=$T/aar/$(basename $a .aar)
  if [ ! -f $d.done ]; then
    unzip -qo $a -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
    [ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip
    touch $d.done
  fi
  [ -f $d.zip ] && args+=(-R $d.zip)
  [ -d $d/assets ] && args+=(-A $d/assets)
  pkgs+=:$(pkg $d/AndroidManifest.xml)
done
aapt2 compile --dir src/main/res -o $T/aar/app.zip
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay "${args[@]}" -R $T/aar/app.zip \
  --java $T/gen --extra-packages $pkgs -o $T/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  $PWD/src/main/AndroidManifest.xml $T/app.ap_ $(pkg src/main/AndroidManifest.xml) > $T/test-classes/com/android/tools/test_config.properties
