package com.telbevik.malltoc;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * 初始化配置, application必填
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Config {
    final Application application;
    int environment;
    final LogUploader uploader;

    final EventInfo deviceInfo;
    final EventStore fileCache;
    final EventStore memoryCache;

    ParamsListener extraFields;

    ParamsListener extraHeaders;
    EventConverter paramProvider;
    ViewEventListener listener;
    private Config(
            Application application,
            int environment,
            LogUploader uploader,
            EventInfo deviceInfo,
            EventStore fileCache,
            EventStore memoryCache,
            ParamsListener extraFields,
            ParamsListener extraHeaders,
            EventConverter paramProvider,
            ViewEventListener listener
    ) {
        this.application = application;
        this.environment = environment;
        this.uploader = uploader;
        this.deviceInfo = deviceInfo;
        this.fileCache = fileCache;
        this.memoryCache = memoryCache;
        this.extraFields = extraFields;
        this.extraHeaders = extraHeaders;
        this.paramProvider = paramProvider;
        this.listener = listener;
    }

    public static class Builder {
        private Application application;
        private int environment;
        private OkHttpClient.Builder clientBuilder;
        private EventInfo deviceInfo;
        ParamsListener extraFields;
        ParamsListener extraHeaders;
        EventConverter paramProvider;
        ViewEventListener listener;
        int uploadType;

        public Builder() {
        }

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public Builder listener(ViewEventListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 环境配置
         */
        public Builder environment(int environment) {
            this.environment = environment;
            return this;
        }

        public Builder deviceInfo(EventInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Config build() {
            if (application == null) {
                throw new IllegalArgumentException("请在MCAnalysisConfig.Builder中初始化application");
            }
            if (deviceInfo == null) {
                throw new IllegalArgumentException("请接入必要参数，参考 MCAnalysisParamNecessary");
            }
            if (clientBuilder == null) {
                clientBuilder = new OkHttpClient.Builder();
            }
            LogUploader uploader = uploadType == 1 ? new JsonLogUploader(clientBuilder.addInterceptor(new RequestInterceptor(application)).build()) :  new ProtoLogUploader(clientBuilder.addInterceptor(new RequestInterceptor(application)).build());
            final EventStore fileCache = new FileLogCache(application, environment);
            final EventStore memoryCache = new MemoryLogCache();
            return new Config(
                    application,
                    environment,
                    uploader,
                    deviceInfo,
                    fileCache,
                    memoryCache,
                    extraFields,
                    extraHeaders,
                    paramProvider,
                    listener
            );
        }
    }

}
