/*
 * Shared static configuration plus screen helpers. It holds mutable locale flags, ad unit
 * identifiers for two ad networks, the FileProvider authority used for playing and sharing files,
 * and a notch flag. hasNotchScreen chains several manufacturer-specific probes, three of them
 * reflective and returning false or 0 on failure, and then the platform cutout API available from
 * API 28. The image-quality and small-screen helpers read the screen width through the application
 * context.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class SysConfig {

    /**
     * Mutable static flags that this class never sets.
     */
    public static boolean isChina = false;

    public static boolean isArabic = false;



    public static final String ADMOIB_PHOTO_MAIN                    =   "ca-app-pub-1/1";

    public static final String ADMOIB_VIDEO_MAIN                    =   "ca-app-pub-1/1";

    public static final String ADMOIB_PHOTO_GALLERY                 =   "ca-app-pub-1/1";

    public static final String ADMOIB_VIDEO_GALLERY                 =   "ca-app-pub-1/1";

    public static final String ADMOIB_STUDIO                        =   "ca-app-pub-1/1";

    public static final String ADMOIB_SHARE                         =   "ca-app-pub-1/1";

    public static final String ADMOIB_VIDEO_GALLERY_NATIVE          =   "ca-app-pub-1/1";




    public static final String FACEBOOK_PHOTO_MAIN                  =   "1";

    public static final String FACEBOOK_VIDEO_MAIN                  =   "1";

    public static final String FACEBOOK_PHOTO_GALLERY               =   "1";

    public static final String FACEBOOK_VIDEO_GALLERY               =   "1";

    public static final String FACEBOOK_STUDIO                      =   "1";

    public static final String FACEBOOK_SHARE                       =   "1";

    public static final String FACEBOOK_GALLERY                     =   "1";



    //file provider name
    public static final String FILE_PROVIDER = "com.jalvomex.videoeffects.starvideo.stars.fileprovider";

    /**
     * Bit values for a vendor feature query; hasNotchAtVivo passes VIVO_NOTCH.
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有凹槽
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    /**
     * Starts true and is not updated within this class.
     */
    public static boolean isNotchScreen = true;

    /**
     * Reads an integer system property by reflection on the hidden android.os.SystemProperties
     * class, passing 0 as the default. It runs only when isXiaomi() is true; otherwise, and on any
     * reflection failure, it returns 0. For example, hasNotchScreen passes "ro.miui.notch" and
     * treats 1 as a notch.
     */
    public static int getInt(String key, Activity context) {
        int mResult = 0;
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                @SuppressLint("PrivateApi") Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                Class<?>[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = new String(key);
                params[1] = new Integer(0);
                // getInt is static, so the receiver given to invoke is ignored; the cast unboxes
                // the Integer result.
                mResult = (int) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return mResult;
    }

    //判断是否是小米设备
    public static boolean isXiaomi() {
        // An exact, case-sensitive comparison with Build.MANUFACTURER.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    //判断华为是否是刘海屏
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Catching Throwable makes a missing class, a missing method or any runtime error
            // count as no notch.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable ignored) {
        }
        return ret;
    }

    //判断OPPO是否是刘海屏
    public static boolean hasNotchAtOPPO(Context context) {
        // A plain system-feature query with no reflection; it returns false where the feature is
        // not declared.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    //判断vivo是否是刘海屏
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi") Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            //键入参数类型
            Class[] paramType = new Class[1];
            paramType[0] = int.class;
            Method method = FtFeature.getMethod("isFeatureSupport", paramType);
            //键入参数
            Object[] params = new Object[1];
            params[0] = VIVO_NOTCH;
            // Asks whether the VIVO_NOTCH feature bit is supported; any failure leaves ret false.
            ret = (boolean) method.invoke(FtFeature, params);
        } catch (Throwable ignored) {
        }
        return ret;
    }

    //判断是否是刘海屏
    public static boolean hasNotchScreen(Activity activity) {
        // The probes run in this order and stop at the first true one, so later reflective calls
        // are skipped once an earlier check matches. Call this after the window is attached, or
        // the final cutout check sees no insets.
        return getInt("ro.miui.notch", activity) == 1
                || hasNotchAtHuawei(activity)
                || hasNotchAtOPPO(activity)
                || hasNotchAtVivo(activity)
                || isAndroidP(activity) != null;
    }

    //判断p的刘海屏
    public static DisplayCutout isAndroidP(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Below API 28 the method returns null without reading any insets.
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            // getRootWindowInsets is null until the view is attached to a window, so an early call
            // reports no cutout.
            if (windowInsets != null) {
                return windowInsets.getDisplayCutout();
            }
        }
        return null;
    }

    public static boolean isMinScreen(){
        // True when ScreenInfoUtil.screenWidth is 480 or less.
        return ScreenInfoUtil.screenWidth(RightVideoApplication.context) <= 480;
    }

    public static int getImageQuality() {
        // Stays 800 when ScreenInfoUtil.screenWidth is above 960. Smaller sizes are tested first, so each size gets
        // the quality of the smallest bound it fits: 480 or less gives 320, 960 or less 720.
        int vResult = 800;
        // The screen width is read again for each branch tested, so one call can query it up to
        // five times.
        if (ScreenInfoUtil.screenWidth(RightVideoApplication.context) <= 480) {
            vResult = 320;
        } else if (ScreenInfoUtil.screenWidth(RightVideoApplication.context) <= 540) {
            vResult = 480;
        } else if (ScreenInfoUtil.screenWidth(RightVideoApplication.context) <= 640) {
            vResult = 540;
        } else if (ScreenInfoUtil.screenWidth(RightVideoApplication.context) <= 720) {
            vResult = 640;
        } else if (ScreenInfoUtil.screenWidth(RightVideoApplication.context) <= 960) {
            vResult = 720;
        }
        return vResult;
    }

}
