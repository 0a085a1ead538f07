/*
 * Application entry point. On creation it stores itself for getInstance, sets up Fresco's image
 * pipeline and then restores the saved login. It also holds the city code found by location
 * (localcid) for other screens. handleMsgStack lets a caller process IM messages that queued up
 * during start-up.
 */
package com.peldenia.counsel;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.llylibrary.im.IMMessageManager;
import com.peldenia.counsel.ui.login.LoginHelper;

import dt.peldenia.com.basemodule.base.BaseApplication;

/**
 * 应用入口：初始化图片加载，恢复登录状态，保存定位得到的城市编码。
 */
public class PTApplication extends BaseApplication {
    private static PTApplication instance;
    private String localcid;

    public static PTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before Fresco and the login restore run, so getInstance returns null only until this
        // line.
        instance = this;
        // SoLoader is put in test mode before Fresco.initialize, whose pipeline is built with
        // native code disabled and BUFFER_MEMORY chunks.
        SoLoader.setInTestMode();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
        LoginHelper.restoreLogin();
    }

    /** 处理启动期间积压的 IM 消息。 */
    public void handleMsgStack() {
        IMMessageManager.getInstance().pollMessage();
    }

    public String getLocalcid() {
        return localcid;
    }

    public void setLocalcid(String localcid) {
        this.localcid = localcid;
    }
}
