#!/bin/sh
# Run by Maven in generate-sources, as an Android build would: Debian's aapt makes R for the app and
# the SDK and the compiled resources Robolectric reads, BuildConfig takes the server URL setting,
# and the classes of the AAR libraries are unpacked into $out/classes.
set -e
repo=$1
server_url=$2
out=$3
mkdir -p "$out/generated-sources/r/com/melrerel/sdk" "$out/classes/com/android/tools" "$out/aar"
aapt package -f -m --auto-add-overlay --extra-packages com.melrerel.sdk \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out"/generated-sources/r/com/melrerel/sdk/BuildConfig.java <<JAVA
package com.melrerel.sdk;

/** Build-time configuration of the SDK, written by prepare-android.sh. */
public final class BuildConfig {
    public static final String MELREREL_SERVER_URL = "$server_url";
}
JAVA
printf 'android_resource_apk=%s/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=com.fendevia.appv2\n' "$out" "$PWD" \
  > "$out"/classes/com/android/tools/test_config.properties
# Robolectric needs androidx.test's monitor on the test classpath (surefire's additionalClasspathElements)
(cd "$out/aar" && jar xf "$repo/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar && mv classes.jar monitor.jar)
# AAR libraries (copied to $out/aars by the dependency plugin): their classes go into $out/classes
for aar in "$out"/aars/*.aar; do
  (cd "$out/aar" && jar xf "$aar" classes.jar && cd ../classes && jar xf ../aar/classes.jar && rm ../aar/classes.jar)
done
