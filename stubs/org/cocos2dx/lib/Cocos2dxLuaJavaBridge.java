// Stand-in for the Cocos2d-x Lua bridge (org.cocos2dx.lib, native in the engine).
// It keeps and prints each call, so a run shows what Lua got.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    private static final List<String> CALLS = new ArrayList<>();

    private static int record(String s) {
        synchronized (CALLS) {
            CALLS.add(s);
        }
        System.out.println("Lua: " + s);
        // Always 0, whereas the engine's bridge returns what the Lua function returned.
        return 0;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return record("call " + luaFunctionId + " " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return record("release " + luaFunctionId);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return record("global " + luaFunctionName + " " + value);
    }

    public static List<String> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    public static void clear() {
        synchronized (CALLS) {
            CALLS.clear();
        }
    }
}
