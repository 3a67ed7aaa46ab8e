// Stand-in for the GDT ad SDK (not served): global settings.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    private static volatile int personalizedState;

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
