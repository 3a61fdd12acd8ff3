#!/usr/bin/env bash
# Unpacks each copied AAR, puts its classes on the main class path and runs Debian's aapt over the
# app's resources and every AAR's, writing R for the app, each AAR package and the ad packages the
# app reads ids from.  Usage: aapt.sh AAR_DIR R_DIR CLASSES_DIR RESOURCES_AP
set -e
aars=$1; rdir=$2; classes=$3; apk=$4
mkdir -p "$rdir" "$classes"
res=(); pkgs=app.pnd.adshandler:com.facebook.ads:com.smaato.soma
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$classes" && jar xf "$lib"); done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
rm -rf "$classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$rdir" --extra-packages "$pkgs" -F "$apk"
