package com.hireal.utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class CallLuaUtil {

	/**
	 * Calls the scripts' global function with the string, on the engine's GL thread.
	 */
	public static void luaCallByName(Cocos2dxActivity activity, final String function,
			final String arg) {
		activity.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, arg);
			}
		});
	}
}
