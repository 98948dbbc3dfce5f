/*
 * Declares native entry points that pass three directory paths to native code.
 */
package com.briverio.proto.natives;

public class FileMgr {
    public static native void SetApkPath(String path);
    public static native void SetDocDir(String path);
    public static native void SetAppDir(String path);
}
