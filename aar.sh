#!/bin/sh
# Run by the build: the AARs' classes go to target/classes, aapt makes their R classes and res.apk.
set -e
mvn -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar
cd target
S= P=
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d && unzip -qo $d/classes.jar -d classes
  P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)
  # aapt 1 knows neither <id> tags nor android:lStar.
  [ -d $d/res ] && S="$S -S $d/res" && find $d/res -name '*.xml' | xargs -r sed -i 's/<id /<item type="id" /; s/name="android:lStar"/format="float" name="android_lStar"/'
done
mkdir -p gen && aapt package -fm --auto-add-overlay --extra-packages ${P#:} -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $S -J gen -F res.apk
javac -d classes $(find gen -name R.java)
