/*
 * Holds signal IDs; AlarmReceiver checks the broadcast ID against RESTART.
 */
package com.hb.db;

// HB自有的常量定义类
public class HBDefine {

    // 信号ID枚举
    public static class SignalID {
        public final static int RESTART = 9000; // 应用重启
    }

}
