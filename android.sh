# Makes R.java and target/resources.ap_ and unpacks the aars' classes from Maven repository $1.
set -e
mkdir -p target/gen
aapt package -f -m -J target/gen -M src/main/AndroidManifest.xml -S src/main/res \
	-I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
unpack() { unzip -p $1 classes.jar > target/aar.jar && unzip -qo target/aar.jar -d target/$2; }
unpack $1/com/actionbarsherlock/actionbarsherlock/4.4.0/actionbarsherlock-4.4.0.aar classes
unpack $1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar test-classes
