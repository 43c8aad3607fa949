/*
 * Stand-in for the game's native library libfhcq (the Cocos2d-x game itself is not part of this
 * project): each native method of MainActivity prints one line with its name and arguments.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_talronia_bananakong_MainActivity_finishGame(JNIEnv *env, jclass cls) {
	fprintf(stderr, "finishGame()\n");
	fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_talronia_bananakong_MainActivity_buyBack(JNIEnv *env, jclass cls, jint resultCode, jint status) {
	fprintf(stderr, "buyBack(%d, %d)\n", resultCode, status);
	fflush(stderr);
}
