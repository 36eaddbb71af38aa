/*
 * Looks up a color resource by its name at runtime and returns its ID. The app's accent color is
 * returned whenever the lookup cannot give a usable ID.
 */
package cn.com.prirenia.intranet.hospitalportalnew.common;

import android.content.Context;

import cn.com.prirenia.intranet.hospitalportalnew.R;

/**
 * 资源读取帮助类
 */
public class ResourceHelper {

    /**
     * 通过反射获取颜色资源
     * @param context 资源上下文
     * @param name 资源名称
     * @return 颜色的资源ID
     */
    public static int getResourceColor(Context context, String name){
        // Without a context no resources can be reached, so the default color is returned at once.
        if (context == null){
            return R.color.colorAccent;
        }
        try {
            String packageName = context.getApplicationContext().getPackageName();
            int resId = context.getResources().getIdentifier(name, "color", packageName);
            // getIdentifier gives 0 when the package has no color of that name, so any
            // non-positive ID falls back to the accent color.
            if (resId > 0){
                return resId;
            }
            return R.color.colorAccent;
        }catch (Exception e){
            e.printStackTrace();
            return R.color.colorAccent;
        }
    }
}
