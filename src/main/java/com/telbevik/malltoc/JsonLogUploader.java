package com.telbevik.malltoc;

import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

class JsonLogUploader implements LogUploader {
    static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;
    JsonLogUploader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public boolean uploadLogs(List<AnalysisEvent> logs) {
        try {
            String server;
            int environment = Analytics.getInstance().getEnvironment();
            switch (environment) {
                case 0:
                    // Environment 0 (this machine): the server that the setting "malltoc.server" names.
                    server = System.getProperty(Mall2CApp.SERVER_SETTING, "");
                    break;
                case 1:
                    server = "https://logengine.test.company.example";
                    break;
                case 2:
                    server = "https://logengine.stage.company.example";
                    break;
                case 3:
                    server = "https://logengine.company.example";
                    break;
                default:
                    Logger.wtf("环境值=%s当前不支持", environment);
                    return false;
            }
            final String json = JsonUtils.toJson(logs);
            final RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
            Request request = new Request.Builder().url(server).post(body).build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // 处理返回数据
                    try {
                        UploadResult result = JsonUtils.fromJson(responseBody.charStream(), UploadResult.class);
                        Logger.debug("埋点接口请求返回 -> %s", result);
                    } catch (Exception e) {
                        Logger.error(e); // 返回数据错误,不影响上传.
                    }
                } else {
                    Logger.error("埋点接口没有返回数据！！！");
                }
                response.close();
                return true;
            }

            Logger.debug("埋点接口请求失败，httpCode=%s", response.code());
            response.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    @Override
    public boolean uploadBytes(byte[] list) {
        return false;
    }
}
