/*
 * Stand-in for the Cocos2d-x scene side (libgame): the engine and its scenes are not rebuilt here.
 * Each call the Java side makes only writes one line naming it and its arguments to stderr
 * (stdout would break surefire's channel to the test JVM).
 */
#include <jni.h>
#include <stdio.h>

#define SCENE(name) Java_com_zenvatix_DriftBottleReloaded_DriftBottleReloaded_##name

static void told(const char *call) {
	fprintf(stderr, "scene: %s\n", call);
	fflush(stderr);
}

JNIEXPORT void JNICALL SCENE(updateMenuInbox)(JNIEnv *env, jclass cls, jint inboxCount) {
	fprintf(stderr, "scene: updateMenuInbox(%d)\n", inboxCount);
	fflush(stderr);
}

JNIEXPORT void JNICALL SCENE(updateMenuSent)(JNIEnv *env, jclass cls, jint sentCount) {
	fprintf(stderr, "scene: updateMenuSent(%d)\n", sentCount);
	fflush(stderr);
}

JNIEXPORT void JNICALL SCENE(findBottleShow)(JNIEnv *env, jclass cls, jint findCount, jboolean bOK) {
	fprintf(stderr, "scene: findBottleShow(%d, %s)\n", findCount, bOK ? "true" : "false");
	fflush(stderr);
}

JNIEXPORT void JNICALL SCENE(playBgSound)(JNIEnv *env, jobject obj, jboolean on) {
	fprintf(stderr, "scene: playBgSound(%s)\n", on ? "true" : "false");
	fflush(stderr);
}

JNIEXPORT void JNICALL SCENE(exitApp)(JNIEnv *env, jobject obj) { told("exitApp()"); }
JNIEXPORT void JNICALL SCENE(backToTitle)(JNIEnv *env, jobject obj) { told("backToTitle()"); }
JNIEXPORT void JNICALL SCENE(showBottle)(JNIEnv *env, jobject obj) { told("showBottle()"); }
JNIEXPORT void JNICALL SCENE(showMsg)(JNIEnv *env, jobject obj) { told("showMsg()"); }
JNIEXPORT void JNICALL SCENE(postSucc)(JNIEnv *env, jobject obj) { told("postSucc()"); }

JNIEXPORT void JNICALL Java_com_zenvatix_DriftBottleReloaded_WriteMsgActivity_hideBottle(JNIEnv *env, jobject obj) { told("hideBottle()"); }
JNIEXPORT void JNICALL Java_com_zenvatix_DriftBottleReloaded_WriteMsgActivity_writeDone(JNIEnv *env, jobject obj) { told("writeDone()"); }
