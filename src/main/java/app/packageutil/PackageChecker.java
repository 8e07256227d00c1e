/*
 * Answers questions about other installed packages through the context stored in AppContextHolder,
 * so AppContextHolder.setContext must have been called first; otherwise both methods return their
 * fallback value at once. Failures are caught, logged under TAG and turned into the same
 * fallbacks, false or an empty string.
 */
package app.packageutil;

import android.util.Log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 判断应用是否已安装
 */
public class PackageChecker {

    public static final String TAG = "d";

    /**
     * @param pkgName 包名
     * @return 是否已安装
     */
    public static boolean isPackageInstalled(String pkgName) {
        Context context = AppContextHolder.applicationContext;
        if (context == null) {
            return false;
        }
        boolean isExist = false;
        PackageManager pkgManager = context.getPackageManager();
        List<ApplicationInfo> pkgList = null;
        try {
            if (pkgManager == null) {
                return false;
            }
            // Flag 0 asks for no extra data; the list is scanned in order and the loop stops at
            // the first exact, case-sensitive name match. A null pkgName matches nothing, so the
            // result is false.
            pkgList = pkgManager.getInstalledApplications(0);
            if (null == pkgList) {
                return false;
            }
            for (ApplicationInfo pi : pkgList) {
                if (pi.packageName.equals(pkgName)) {
                    isExist = true;
                    break;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "exception");
        } catch (Throwable e) {
            Log.d(TAG, "throwable");
        }
        return isExist;
    }

    /**
     * 获取版本名称
     *
     * @param pkg 包名
     * @return 版本名
     */
    public static String getVersionName(String pkg) {
        Context context = AppContextHolder.applicationContext;
        if (context == null) {
            return "";
        }
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            // versionName is taken as stored, so a package that declares none yields null rather
            // than an empty string.
            PackageInfo info = manager.getPackageInfo(pkg, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getVersion NameNotFoundException : " + e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, "getVersion: " + e.getMessage());
        } catch (Throwable e) {
            Log.d(TAG, "throwable");
        }
        return version;
    }
}
