/*
 * Empty Glide AppGlideModule subclass, so Glide's defaults stay unchanged.
 */
package cn.com.prirenia.intranet.baselibrary;

import com.bumptech.glide.module.AppGlideModule;

public class GlobalGlideConfig extends AppGlideModule {//glide公共配置
}
