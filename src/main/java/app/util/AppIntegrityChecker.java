/*
 * Ends the current process when the app's signature differs from a fixed value, or when the app is
 * debuggable outside the baidu channel.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

/**
 * App 完整性校验 相关
 */
public class AppIntegrityChecker {

    /**
     * 验证APP签名，不一致时结束进程
     */
    public static void verifySignature(Context context) {
        // The signature text comes from StatusBarUtil and must match exactly.
        if(!StatusBarUtil.getSignature(context).equals("Mtjgrya64f7YtMnDHMYAuQ==")){
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * 是否为可调试（Debug）模式
     * @return Boolean
     */
    public static boolean checkDebuggable(Context context) {
        if((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // 可调试时，非 baidu 渠道直接结束进程
            if (!StatusBarUtil.getChannel(context).equals("baidu")) {
                Process.killProcess(Process.myPid());
            }
            // Only reached on the baidu channel, since other channels end the process first.
            return true;
        }
        return false;
    }
}
