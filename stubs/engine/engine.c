/*
 * Stand-in for the game's native engine library, which is not part of this project and is not
 * rebuilt here. It exists so that the game activity's System.loadLibrary call succeeds and every
 * GameActivity.Jni native links: each function does nothing, and processTouchpadAsPointer answers
 * false.
 */
#include <jni.h>

#define JNI(name) JNIEXPORT void JNICALL Java_sts_game_GameActivity_00024Jni_##name

JNI(init)(JNIEnv *env, jclass cls, jint width, jint height, jfloat dpi, jobject renderer,
	jstring deviceId, jstring systemVersion, jstring deviceModel, jstring languageCode,
	jstring countryCode, jstring configFile, jstring configPath, jstring cachePath) {}
JNI(step)(JNIEnv *env, jclass cls) {}
JNI(touchBegin)(JNIEnv *env, jclass cls, jfloat x, jfloat y) {}
JNI(touchEnd)(JNIEnv *env, jclass cls, jfloat x, jfloat y) {}
JNI(touchMove)(JNIEnv *env, jclass cls, jfloat x, jfloat y) {}
JNI(touchCancel)(JNIEnv *env, jclass cls, jfloat x, jfloat y) {}
JNI(onKeyUp)(JNIEnv *env, jclass cls, jint key) {}
JNI(onKeyDown)(JNIEnv *env, jclass cls, jint key) {}
JNI(completeTextInput)(JNIEnv *env, jclass cls, jbyteArray utf8Text) {}
JNI(completeSystemAlertMessage)(JNIEnv *env, jclass cls) {}
JNI(completeSystemConfirmMessage)(JNIEnv *env, jclass cls, jboolean ok) {}
JNI(onPause)(JNIEnv *env, jclass cls) {}
JNI(onResume)(JNIEnv *env, jclass cls) {}
JNI(onFocusChanged)(JNIEnv *env, jclass cls, jboolean focused) {}
JNI(updatePushNotificationDeviceToken)(JNIEnv *env, jclass cls, jstring registrationId) {}
JNI(updateApplicationLaunchedByType)(JNIEnv *env, jclass cls, jstring launchType, jlong notificationKeyCrc) {}
JNI(onInAppPurchaseSkusReceived)(JNIEnv *env, jclass cls, jobject products) {}
JNI(onInAppPurchaseSuccess)(JNIEnv *env, jclass cls, jstring oid, jstring purchaseId,
	jstring transactionId, jstring transactionReceipt) {}
JNI(onInAppPurchaseFailure)(JNIEnv *env, jclass cls, jstring oid, jbyteArray utf8Error) {}
JNI(touchpadMove)(JNIEnv *env, jclass cls, jint touchpadId, jfloat touchX, jfloat touchY) {}
JNIEXPORT jboolean JNICALL Java_sts_game_GameActivity_00024Jni_processTouchpadAsPointer(
	JNIEnv *env, jclass cls, jobject rootView, jboolean safelyHandleSeparateMotionHandler) { return JNI_FALSE; }
JNI(onUrlImageLoaded)(JNIEnv *env, jclass cls, jstring url, jint width, jint height, jintArray pixels) {}
JNI(completeAsyncResolve)(JNIEnv *env, jclass cls, jstring hostname, jintArray addresses) {}
JNI(onFacebookLogin)(JNIEnv *env, jclass cls, jstring accessToken, jstring userId) {}
JNI(onFacebookFriend)(JNIEnv *env, jclass cls, jstring facebookId, jbyteArray name, jboolean appFriend, jstring pictureUrl) {}
JNI(onFacebookLogout)(JNIEnv *env, jclass cls) {}
JNI(onFacebookRequest)(JNIEnv *env, jclass cls, jstring requestId, jstring senderId, jstring data) {}
JNI(onFacebookRequestSent)(JNIEnv *env, jclass cls, jstring requestId, jstring recipientId) {}
JNI(onGoogleAuthSetPlayerCredentials)(JNIEnv *env, jclass cls, jstring playerId, jstring displayName, jstring token) {}
JNI(onGoogleAuthSignInFailed)(JNIEnv *env, jclass cls) {}
JNI(setNativeXAvailable)(JNIEnv *env, jclass cls, jboolean isAvailable) {}
JNI(setNativeXIsFetchingOfferWall)(JNIEnv *env, jclass cls, jboolean isFetching) {}
JNI(onAdColonyVideoStarted)(JNIEnv *env, jclass cls) {}
JNI(onAdColonyVideoCompleted)(JNIEnv *env, jclass cls) {}
JNI(onAdColonyVideoUnavailable)(JNIEnv *env, jclass cls) {}
