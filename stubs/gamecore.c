/* Stand-in for the game core libgamecore.so: each native prints its name and arguments on Java's System.out. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *e, const char *format, ...) {
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*e)->FindClass(e, "java/lang/System");
	jobject out = (*e)->GetStaticObjectField(e, system, (*e)->GetStaticFieldID(e, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, out), "println", "(Ljava/lang/String;)V");
	(*e)->CallVoidMethod(e, out, println, (*e)->NewStringUTF(e, line));
}

#define GAME(type, name) JNIEXPORT type JNICALL Java_com_pridarel_game_PridaRel_##name
#define UTF(s) const char *u = s ? (*e)->GetStringUTFChars(e, s, 0) : "null"
#define FREE(s) if (s) (*e)->ReleaseStringUTFChars(e, s, u)

GAME(void, DBMCallBack)(JNIEnv *e, jclass c, jint dbm) { say(e, "DBMCallBack(%d)", dbm); }
GAME(void, batteryCallBack)(JNIEnv *e, jclass c, jfloat f) { say(e, "batteryCallBack(%g)", f); }
GAME(void, OnWxShareReply)(JNIEnv *e, jclass c, jint ret) { say(e, "OnWxShareReply(%d)", ret); }
GAME(void, homeTimeOutConnect)(JNIEnv *e, jclass c) { say(e, "homeTimeOutConnect()"); }
GAME(void, onNotifyOpenUrlComplete)(JNIEnv *e, jclass c, jint result) { say(e, "onNotifyOpenUrlComplete(%d)", result); }
GAME(void, UpdateDownSchedule)(JNIEnv *e, jclass c, jint id, jint current, jint total) {
	say(e, "UpdateDownSchedule(%d, %d, %d)", id, current, total);
}
GAME(jboolean, onNotifyOpenUrlError)(JNIEnv *e, jclass c, jint result, jstring msg) {
	UTF(msg); say(e, "onNotifyOpenUrlError(%d, %s)", result, u); FREE(msg);
	return JNI_FALSE;
}
GAME(jboolean, onNotifyOpenUrlStart)(JNIEnv *e, jclass c, jint result, jstring url) {
	UTF(url); say(e, "onNotifyOpenUrlStart(%d, %s)", result, u); FREE(url);
	return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_pridarel_game_GameJNI_onPayResult(JNIEnv *e, jclass c, jint type, jboolean success) {
	say(e, "onPayResult(%d, %s)", type, success ? "true" : "false");
}
JNIEXPORT void JNICALL Java_com_pridarel_game_GameJNI_native360Login(JNIEnv *e, jclass c, jstring token) {
	UTF(token); say(e, "native360Login(%s)", u); FREE(token);
}
