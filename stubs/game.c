/* Stand-in for the game's native library: each of AppActivity's native methods logs its name and
 * the value it got through android.util.Log (tag cocos2d-x), so a run shows what the engine received. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *name, const char *value)
{
	char line[256];
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	snprintf(line, sizeof line, "%s %s", name, value);
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2d-x"), (*env)->NewStringUTF(env, line));
}

static void sayString(JNIEnv *env, const char *name, jstring value)
{
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	say(env, name, chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

#define STRING_METHOD(name) \
	JNIEXPORT void JNICALL Java_com_brateto_hracebet_AppActivity_##name(JNIEnv *env, jclass c, jstring value) \
	{ sayString(env, #name, value); }
#define BOOLEAN_METHOD(name) \
	JNIEXPORT void JNICALL Java_com_brateto_hracebet_AppActivity_##name(JNIEnv *env, jclass c, jboolean value) \
	{ say(env, #name, value ? "true" : "false"); }

STRING_METHOD(updateCountryCode)
STRING_METHOD(saveSystemHash)
STRING_METHOD(saveUserStore)
STRING_METHOD(saveAppVersionString)
BOOLEAN_METHOD(appGratisUser)
BOOLEAN_METHOD(exitGameLayer)
