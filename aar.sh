#!/usr/bin/env bash
# Run by the build: unzips these AARs' classes into target/classes; makes R and target/res.apk.
set -e
t=$PWD/target/aar
rm -rf $t; mkdir -p $t/r $t/x
for c in androidx.activity:activity{,-compose,-ktx}:1.8.2 androidx.arch.core:core-runtime:2.2.0 \
androidx.compose.animation:animation{,-core}-android:1.7.6 androidx.compose.foundation:foundation{,-layout}-android:1.7.6 \
androidx.compose.material3:material3-android:1.3.1 androidx.compose.runtime:runtime{,-saveable}-android:1.7.6 \
androidx.compose.ui:ui{,-geometry,-graphics,-text,-unit,-util,-test,-test-junit4}-android:1.7.6 \
androidx.core:core:1.13.1 androidx.customview:customview-poolingcontainer:1.0.0 \
androidx.emoji2:emoji2:1.3.0 androidx.lifecycle:lifecycle-{runtime{,-compose}-android,viewmodel-android,viewmodel-savedstate}:2.8.7 \
androidx.savedstate:savedstate:1.2.1 androidx.tracing:tracing:1.0.0 androidx.test:{core:1.5.0,monitor:1.6.1} \
androidx.test.espresso:espresso-{core,idling-resource}:3.5.0; do
  IFS=: read g a v <<<"$c"
  d+="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>
<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
done
echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version>
<dependencies>$d</dependencies></project>" >$t/pom.xml
mvn -q -f $t/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=$t/lib
p=com.cylara.news.core.ui.view; s=()
for f in $t/lib/*.aar; do
  x=$t/x/$(basename $f .aar)
  unzip -qo $f -d $x
  unzip -qo $x/classes.jar -d target/classes
  [ -d $x/res ] && s+=(-S $x/res)
  p+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml)
done
# This aapt refuses <id name="x"/> and android:lStar.
sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' $t/x/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${s[@]}" \
-I /usr/share/android-framework-res/framework-res.apk -J $t/r --extra-packages $p -F target/res.apk
javac -d target/classes $(find $t/r -name R.java)
