/*
 * Measures how far a display cutout reaches into the screen of the current Unity activity and
 * keeps the result as fractions of the screen's longer side. updateCutoutRect picks one source:
 * the platform DisplayCutout on API 28 and later, otherwise the first of the HW, OPPO, VIVO, MI
 * and Lenovo checks that passes, whose paired reader then supplies the size. Vendor APIs are
 * reached through reflection, class loaders or system properties, and their failures are
 * swallowed, so checks give false and readers give null. The four padding getters read the shared
 * static array, which every reader fills only at index 0.
 */
package com.sydatec.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SafeAreaHelper {
    /**
     * Indexed top, right, bottom, left, as the getters read it; each value is a cutout size
     * divided by the screen's longer side, so 80 px on a 2340 px side is stored as about 0.0342.
     * Null until a reader has produced a value.
     */
    private static float [] cutoutRect;
    private final static float CUTOUT_VIVO_HEIGHT_DP = 27;
    private static final String TAG = "SafeAreaHelper";
    private static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;//是否有刘海
    /**
     * All four getters read cutoutRect directly, so updateCutoutRect must have returned true
     * before any of them is called; the current readers set only index 0, so the other three
     * getters return 0.
     */
    public static float getPaddingTop(){
        return cutoutRect[0];
    }
    public static float getPaddingButtom(){
        return cutoutRect[2];
    }
    public static float getPaddingLeft(){
        return cutoutRect[3];
    }
    public static float getPaddingRight(){
        return cutoutRect[1];
    }
    /**
     * Returns true when cutoutRect is non-null afterwards. A reader that fails stores null and so
     * gives false; when no branch applies, cutoutRect is left untouched, and a value from an
     * earlier call still gives true. With no current Unity activity it returns false and changes
     * nothing.
     */
    public static boolean updateCutoutRect(){
        boolean ret = false;
        Activity activity = UnityPlayer.currentActivity;
        if(activity == null){
            return ret;
        }
        // On API 28 and later only the platform path is tried, even if it returns null; the vendor
        // checks run only below that level, and the first one that passes decides which reader is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            cutoutRect = getCutoutSize_Google(activity);
        } else if (hasCutoutInScreen_HW(activity)) {
            cutoutRect = getCutoutSize_HW(activity);
        } else if (hasCutoutInScreen_OPPO(activity)) {
            cutoutRect = getCutoutSize_OPPO(activity);
        } else if (hasCutoutInScreen_VIVO(activity)) {
            cutoutRect = getCutoutSize_VIVO(activity);
        } else if (hasCutoutInScreen_MI(activity)) {
           cutoutRect = getCutoutSize_MI(activity);
        } else if (hasCutoutInScreen_Lenovo(activity)) {
            cutoutRect = getCutoutSize_Lenovo(activity);
        }
        if(cutoutRect != null) {
            ret = true;
        }
        return ret;
    }

    /**
     * 通过DisplayCutout获取刘海高度（API 28及以上）
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static float[] getCutoutSize_Google(Activity activity) {
        // The rotation selects which safe inset is reported, so the value follows the edge that
        // the natural top of the screen has turned to: the left inset for ROTATION_90, the bottom
        // for ROTATION_180 and the right for any other non-zero rotation.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        View decorView = activity.getWindow().getDecorView();
        try {
            // Asks the decor view to dispatch its insets again before they are read; a reflection
            // failure here is only printed, and reading goes on.
            Method method = decorView.getClass().getMethod("requestApplyInsets");
            method.invoke(decorView);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // getRootWindowInsets returns null while the view is detached; the first use of insets is
        // inside the try below, so that case ends in null.
        WindowInsets insets = decorView.getRootWindowInsets();
        try {
            Class WindowInsetsClass = insets.getClass();
            // getDisplayCutout and the four safe-inset getters are reached by reflection; a null
            // cutout object means there is no cutout and falls through to the final return null.
            Method getDisplayCutoutMethod = WindowInsetsClass.getMethod("getDisplayCutout");
            Object displayCutoutObject = getDisplayCutoutMethod.invoke(insets);
            if (displayCutoutObject != null) {
                Class displayCutoutClass = displayCutoutObject.getClass();
                Method getSafeInsetTopMethod = displayCutoutClass.getMethod("getSafeInsetTop");
                Method getSafeInsetBottomMethod = displayCutoutClass.getMethod("getSafeInsetBottom");
                Method getSafeInsetLeftMethod = displayCutoutClass.getMethod("getSafeInsetLeft");
                Method getSafeInsetRightMethod = displayCutoutClass.getMethod("getSafeInsetRight");
                Object safeInsetTopObject = getSafeInsetTopMethod.invoke(displayCutoutObject);
                Object safeInsetBottomObject = getSafeInsetBottomMethod.invoke(displayCutoutObject);
                Object safeInsetLeftObject = getSafeInsetLeftMethod.invoke(displayCutoutObject);
                Object safeInsetRightObject = getSafeInsetRightMethod.invoke(displayCutoutObject);
                Log.i(TAG, "getCutoutSize_Google : currentThread = " + Thread.currentThread().getName());
                Log.i(TAG, "getCutoutSize_Google : rotation = " + rotation);
                Log.i(TAG, "getCutoutSize_Google : safeInsetTopObject = " + safeInsetTopObject);
                Log.i(TAG, "getCutoutSize_Google : safeInsetBottomObject = " + safeInsetBottomObject);
                Log.i(TAG, "getCutoutSize_Google : safeInsetLeftObject = " + safeInsetLeftObject);
                Log.i(TAG, "getCutoutSize_Google : safeInsetRightObject = " + safeInsetRightObject);
                if (safeInsetTopObject == null ||
                        safeInsetBottomObject == null ||
                        safeInsetLeftObject == null ||
                        safeInsetRightObject == null) {
                    return null;
                }
                // The (int) casts unbox the Integer results. Example: rotation 90, a left inset of
                // 80 and a 1080 x 2340 decor view give 80 / 2340, about 0.0342, at index 0.
                int top = 0;
                if (rotation == Surface.ROTATION_0) {
                    top = (int)safeInsetTopObject;
                } else if (rotation == Surface.ROTATION_90) {
                    top = (int)safeInsetLeftObject;
                } else if (rotation == Surface.ROTATION_180) {
                    top = (int)safeInsetBottomObject;
                } else {
                    top = (int)safeInsetRightObject;
                }
                return new float[]{1.0f * top / getHeightPixels(activity), 0, 0, 0};
            }
        } catch(Exception e) {
            return null;
        }
        return null;
    }
    /**
     * 判断华为是否有凹槽（刘海区域）
     */
    private static boolean hasCutoutInScreen_HW(Activity context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The utility class is loaded through the activity's class loader; a missing class, a
            // missing method or a failed call is swallowed, and the result stays false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }
    /**
     * 获取华为刘海尺寸
     * int[0]值为刘海宽度 int[1]值为刘海高度
     */
    private static float[] getCutoutSize_HW(Activity context) {
        // ret[1] is used as the cutout height in pixels; a failed lookup, a null result or an
        // array shorter than 2 gives null.
        int[] ret = null;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        if (ret != null && ret.length >= 2) {
            int height = ret[1];
            int ch_height = getHeightPixels(context);
            int cw_width = getWidthPixels(context);
            // When the height is over 80 and the shorter side is exactly 720, it is cut to two
            // thirds with integer division first: 100 becomes 100 / 3 * 2 = 66. Over a 1440 longer
            // side, that stores about 0.0458.
            if(height > 80 && cw_width == 720){
                height = (height / 3 * 2);
            }
            return new float[]{1.0f * height / ch_height, 0, 0, 0};
        }
        return null;
    }
    /**
     * 检测OPPO是否有刘海屏
     */
    private static boolean hasCutoutInScreen_OPPO(Activity context) {
        // Even with the heteromorphism feature, the device counts as having no cutout when the
        // system reports a non-immersive adjustment for this package, so the OPPO reader is
        // skipped.
        boolean ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if (ret) {
            ret = !isShouldNonImmersiveAdjust_OPPO(context.getPackageName());
        }
        return ret;
    }
    /**
     * 查询OPPO系统是否对该应用做非沉浸式调整
     */
    private static boolean isShouldNonImmersiveAdjust_OPPO(String packagename) {
        String str = null;
        try {
            // getInstance and shouldNonImmersiveAdjustForPkg are called by reflection; any
            // failure, a null return included, leaves str null and gives false. Only a result
            // whose text is "true", ignoring case, counts.
            Class<?> colorDisplayCompatUtilsClass = Class.forName("com.color.util.ColorDisplayCompatUtils");
            Object colorDisplayCompatUtils = colorDisplayCompatUtilsClass.getMethod("getInstance").invoke(null);

            Method method_get = colorDisplayCompatUtilsClass.getMethod("shouldNonImmersiveAdjustForPkg", new Class<?>[] { packagename.getClass() });
            Object returnObj = method_get.invoke(colorDisplayCompatUtils, new Object[]{packagename});
            str = returnObj.toString();
        } catch (Exception e) {
        }
        if (str != null) {
            Log.i(TAG, "isFullScreenOpen_OPPO : packagename" + packagename + "; str = " + str);
            if ("true".equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }
    private static float[] getCutoutSize_OPPO(Activity activity) {
        String ret = null;
        try {
            // Reads the system property through SystemProperties.get(String) by reflection; every
            // failure, including a last field that is not an integer, ends in null.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");

            //参数类型
            Class<?>[] paramTypes = { String.class};
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = { "ro.oppo.screen.heteromorphism" };
            ret = (String)get.invoke(SystemProperties.newInstance(), params);
            if(!TextUtils.isEmpty(ret)) {
                // The last comma-separated field is taken as the cutout height in pixels: a value
                // ending in ",80" on a 2280 longer side stores about 0.0351. A value made only of
                // commas splits into an empty array, which the length check catches.
                String[] para = ret.split(",");
                if(para.length > 0) {
                    int out_size = Integer.valueOf(para[para.length-1]);
                    return new float[]{1.0f * out_size / getHeightPixels(activity), 0, 0, 0};
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * 检测vivo是否有刘海屏
     */
    private static boolean hasCutoutInScreen_VIVO(Activity context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // isFeatureSupport is asked about the notch flag; a supported notch counts only if the
            // user setting checked next marks this app as full screen. Any reflection failure
            // gives false.
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VIVO);
            if (ret) {
                ret = isFullScreenOpen_VIVO(context);
            }
        } catch (Exception e) {
        }
        return ret;
    }
    private static boolean isFullScreenOpen_VIVO(Activity context) {
        boolean ret = false;
        String KEY_MODIFYBY_USER = "full_screen_app_modified_by_user";
        try {
            // The setting is searched for this package name, and the single character one place
            // past the end of the name (one separator skipped) is read; only "2" counts. Example:
            // "com.a.b" found at index 10 is read at 10 + 7 + 1 = 18. An empty setting gives
            // false, and a read past the end throws, which also gives false.
            String value = Settings.Secure.getString(context.getContentResolver(), KEY_MODIFYBY_USER );
            Log.i("fullScreenSetting", value);
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(value) && value.contains(packageName)) {
                // 包名后一位的字符为该应用的全屏设置
                int packageNameIndex = value.indexOf(packageName) + packageName.length() + 1;
                String isOpenHole = value.substring(packageNameIndex, packageNameIndex+1);
                if ("2".equals(isOpenHole)) {
                    ret = true;
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }
    /**
     * 获取vivo刘海高度
     */
    private static float[] getCutoutSize_VIVO(Activity context) {
        // No size is read from the device; the fixed dp height is converted instead: at density 3
        // it gives 27 * 3 + 0.5 = 81.5 px, over a 2340 longer side about 0.0348.
        return new float[]{dp2px(context, CUTOUT_VIVO_HEIGHT_DP)/getHeightPixels(context), 0, 0, 0};
    }
    private static boolean hasCutoutInScreen_MI(Activity context) {
        // Only a ro.miui.notch value that parses to 1 counts; a missing, empty or non-numeric
        // value throws, leaves result at 0 and gives false. The initial true is always
        // overwritten.
        boolean ret = true;
        int result = 0;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class<?>[] paramTypes = { String.class };
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params= { "ro.miui.notch" };
            String notch = (String)get.invoke(SystemProperties.newInstance(), params);
            result = Integer.parseInt(notch);
        } catch (Exception e) {
        }
        ret = result == 1;
        return ret;
    }
    private static float[] getCutoutSize_MI(Activity activity) {
        float outSide = 0;
        // getIdentifier returns 0 when the framework has no notch_height dimen, and that case
        // takes the fallback branch.
        int resId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        if(resId > 0) {
            outSide = activity.getResources().getDimensionPixelSize(resId);
            return new float[]{1.0f * outSide / getHeightPixels(activity), 0, 0, 0};
        }else {
            // 无法读取时按屏幕高度取固定刘海高度
            int height = getHeightPixels(activity);
            int px = 0;
            // The fallback picks a fixed pixel height from the exact longer side: 2244 gives 85 /
            // 2244, about 0.0379, and any other size gives 89 over that size.
            if(height == 2244) {
                px = 85;
            }else {
                px = 89;
            }
            return new float[]{1.0f * px / getHeightPixels(activity), 0, 0, 0};
        }
    }
    /**
     * 判断 联想 是否有刘海屏
     */
    private static boolean hasCutoutInScreen_Lenovo(Activity context) {
        boolean ret = false;
        try {
            int id = getReflectField("com.android.internal.R$bool", "config_screen_has_notch");
            // getReflectField returns -1 on any failure, which is taken here as no cutout. An id
            // that does not resolve throws, is caught, and also gives false.
            if(id == -1) {
                ret = false;
            } else {
                ret = context.getResources().getBoolean(id);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    private static float[] getCutoutSize_Lenovo(Activity activity) {
        try {
            // The internal integer notch_h is used as a height in pixels; -1 from getReflectField,
            // or a lookup that throws, gives null.
            int id = getReflectField("com.android.internal.R$integer", "notch_h");
            if(id == -1) {
                return null;
            } else {
                int cl_h = activity.getResources().getInteger(id);
                return new float[]{cl_h * 1.0f/getHeightPixels(activity), 0, 0, 0};
            }
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Reads a public static int field by class and field name, here internal resource ids; any
     * failure, such as a missing class or field or a non-int field, returns -1, which the callers
     * treat as absent.
     */
    private static int getReflectField(String className, String param_name) {
        try {
            Class clazz = Class.forName(className);
            Field field = clazz.getField(param_name);
            field.setAccessible(true);
            return field.getInt(null);
        } catch (Exception e) {
        }
        return -1;
    }
    /**
     * Scales dp by the display density; the added 0.5 is a rounding offset, but the result is
     * returned as a float without truncation.
     */
    private static float dp2px(Activity context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }
    /**
     * These two helpers return the shorter and longer side of the decor view, so they do not
     * change with orientation: 1080 x 2340 and 2340 x 1080 both give 1080 and 2340. Both are 0
     * until the view has been laid out.
     */
    private static int getWidthPixels(Activity activity){
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        return Math.min(width ,height);
    }
    private static int getHeightPixels(Activity activity){
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        return Math.max(width ,height);
    }
}
