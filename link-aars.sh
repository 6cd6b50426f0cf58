#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpacks each AAR that maven-dependency-plugin copied to target/aars,
# puts its classes into target/classes (those of the tests into target/test-classes), then links
# src/main/res and every AAR's res with Debian's aapt into R.java and target/resources.ap_.
set -e
mkdir -p target/aars/unpacked target/classes target/test-classes target/generated-sources/r
res="-S src/main/res"
for scope in compile test; do
    for aar in target/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=target/aars/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        out=target/classes
        if [ $scope = test ]; then out=target/test-classes; fi
        if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out; fi
        if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.cardview:android.support.compat:android.support.coordinatorlayout
