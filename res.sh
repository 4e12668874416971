# Build step run by pom.xml: unpacks each aar given (its classes into target/classes), then makes
# R.java (target/gen) and the resource apk (target/res.apk) with Debian's aapt.
set -e
rm -rf target/aar target/gen
mkdir -p target/aar target/gen target/classes
n=0 res=
for aar in "$@"; do
    n=$((n + 1))
    unzip -qo "$aar" -d target/aar/$n
    [ ! -f target/aar/$n/classes.jar ] || unzip -qo target/aar/$n/classes.jar -d target/classes -x 'META-INF/*'
    [ ! -d target/aar/$n/res ] || res="$res -S target/aar/$n/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat:android.support.v7.cardview \
    -J target/gen -F target/res.apk
