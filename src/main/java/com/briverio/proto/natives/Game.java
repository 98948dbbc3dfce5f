/*
 * Declares static native calls that drive the native game: setup, texture reload, the begin,
 * update, render and end steps of a frame, and stop, pause and resume.
 */
package com.briverio.proto.natives;

public class Game {
    public static native void Init();
    public static native void ReloadTextures();
    public static native void BeginFrame();
    public static native void Update();
    public static native void Render();
    public static native void EndFrame();
    public static native void Stop();
    public static native void Pause();
    public static native void Resume();
}
