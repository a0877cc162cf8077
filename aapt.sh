# Packs the app's resources at R.java's ids into target/app.ap_; $1 is the local Maven repository
set -e
g=$PWD/target/gen
rm -rf $g && mkdir -p $g/values $g/raw $g/drawable-mdpi target/npm target/test-classes
awk 'BEGIN{print "<resources>"} / class /{t=$5} / int /{split($4,a,"[=;]"); if(t=="style")gsub("_",".",a[1]); print "<public type=\""t"\" name=\""a[1]"\" id=\""a[2]"\"/>"} END{print "</resources>"}' src/main/java/com/ie/controlgeotecnia/R.java >$g/values/public.xml
cd target/npm
for p in @expo/vector-icons@14.0.4 @react-navigation/elements@2.9.47 @react-navigation/drawer@7.14.2; do
  d=node_modules/${p%@*}
  [ -d $d ] || { mkdir -p $d; tar xzf $(npm pack -q $p) -C $d --strip-components=1; }
done
for f in $(find node_modules -path '*lib/module/*.png' -o -path '*Fonts/*.ttf'); do
  n=$(echo ${f%.*} | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  t=raw; [[ $f = *.png ]] && t=drawable-mdpi
  if grep -q "\"$n\"" $g/values/public.xml; then cp $f $g/$t/$n.${f##*.}; fi
done
cd ../..
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $g --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
cd target/test-classes && unzip -p $1/androidx/test/monitor/*/*.aar classes.jar | jar x
