#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path,
# makes R and the resource APK with Debian's aapt, writes Robolectric's test config,
# and makes the stub server's TLS key.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes" "$out/test-classes/com/android/tools"

res=() pkgs=()
for a in "$out"/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"

  [ -f "$d/classes.jar" ] && (cd "$out/classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$out/resources.ap_" ${extra:+--extra-packages "$extra"}

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ralridex.cd99dna.android.chy
PROPS

ks=$out/stub-keystore.jks
[ "$ks" -nt build/prepare.sh ] || { rm -f "$ks"; keytool -genkeypair -keystore "$ks" -storepass changeit -keypass changeit -alias stub \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext "SAN=dns:localhost,dns:m.service.example,dns:m.chatapp.example,dns:m.tagcheck.example,dns:m.chatservice.example,dns:m.chat.example,dns:m.campusapp.example,dns:m.vendor.example,ip:127.0.0.1" >/dev/null 2>&1; }

# The native SerialPort library (stubs/native, JNI) that com.tordeno.serialport.SerialPort loads,
# found through java.library.path (surefire argLine), and the pty helper that the device stand-ins
# of the tests run (target/native/ptypair).
nat=$out/native
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$nat"
gcc -O2 -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$nat/libSerialPort.so" stubs/native/serial_port.c
gcc -O2 -o "$nat/ptypair" stubs/native/ptypair.c
