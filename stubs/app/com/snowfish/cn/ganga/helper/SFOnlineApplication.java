package com.snowfish.cn.ganga.helper;

import android.app.Application;

/**
 * Stand-in for the channel SDK's Application base class.
 */
public class SFOnlineApplication extends Application {
}
