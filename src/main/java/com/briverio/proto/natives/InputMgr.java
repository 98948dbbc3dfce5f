/*
 * Forwards touch and key events to native code as plain ints.
 */
package com.briverio.proto.natives;

public class InputMgr {
    public static native void AddTouchEvent(int touchNr, int action, int x, int y);
    public static native void AddKeyEvent(int key, int action);
}
