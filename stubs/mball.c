/*
 * Stand-in for libmball, the game's native library, which is not in this repository. It exports
 * every native method that the Java side declares, and each reports its own name and arguments in
 * one line through the program's own Utils.Print. It draws nothing and holds no game.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void report(JNIEnv *env, const char *line)
{
	jclass utils = (*env)->FindClass(env, "com/briverio/proto/natives/Utils");
	jmethodID print = (*env)->GetStaticMethodID(env, utils, "Print", "(Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, utils, print, (*env)->NewStringUTF(env, line));
}

/* Reports "call(text<tail>)", where text is a Java string that may be null. */
static void report_text(JNIEnv *env, const char *call, jstring text, const char *tail)
{
	const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : "null";
	char *line = malloc(strlen(call) + strlen(chars) + strlen(tail) + 3);
	sprintf(line, "%s(%s%s)", call, chars, tail);
	report(env, line);
	free(line);
	if (text)
		(*env)->ReleaseStringUTFChars(env, text, chars);
}

#define NO_ARGS(cls, name) \
	JNIEXPORT void JNICALL Java_com_briverio_proto_natives_##cls##_##name(JNIEnv *env, jclass c) \
	{ \
		report(env, #cls "." #name "()"); \
	}

#define PATH_ARG(name) \
	JNIEXPORT void JNICALL Java_com_briverio_proto_natives_FileMgr_##name(JNIEnv *env, jclass c, jstring path) \
	{ \
		report_text(env, "FileMgr." #name, path, ""); \
	}

NO_ARGS(Game, Init)
NO_ARGS(Game, ReloadTextures)
NO_ARGS(Game, BeginFrame)
NO_ARGS(Game, Update)
NO_ARGS(Game, Render)
NO_ARGS(Game, EndFrame)
NO_ARGS(Game, Stop)
NO_ARGS(Game, Pause)
NO_ARGS(Game, Resume)
NO_ARGS(Utils, Register)
NO_ARGS(Utils, InitAll)
NO_ARGS(Utils, DestroyAll)
PATH_ARG(SetApkPath)
PATH_ARG(SetDocDir)
PATH_ARG(SetAppDir)

JNIEXPORT void JNICALL Java_com_briverio_proto_natives_Utils_SetResolution(JNIEnv *env, jclass c, jint width, jint height)
{
	char line[64];
	sprintf(line, "Utils.SetResolution(%d, %d)", width, height);
	report(env, line);
}

JNIEXPORT void JNICALL Java_com_briverio_proto_natives_InputMgr_AddTouchEvent(JNIEnv *env, jclass c, jint touchNr, jint action, jint x, jint y)
{
	char line[96];
	sprintf(line, "InputMgr.AddTouchEvent(%d, %d, %d, %d)", touchNr, action, x, y);
	report(env, line);
}

JNIEXPORT void JNICALL Java_com_briverio_proto_natives_InputMgr_AddKeyEvent(JNIEnv *env, jclass c, jint key, jint action)
{
	char line[64];
	sprintf(line, "InputMgr.AddKeyEvent(%d, %d)", key, action);
	report(env, line);
}

JNIEXPORT void JNICALL Java_com_briverio_proto_AsyncHttpRequest_RequestEnded(JNIEnv *env, jclass c, jstring str, jint id)
{
	char tail[24];
	sprintf(tail, ", %d", id);
	report_text(env, "AsyncHttpRequest.RequestEnded", str, tail);
}
