package com.telbevik.malltoc;

import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProtoLogUploader implements LogUploader {

    private static final MediaType PROTO_MEDIA_TYPE = MediaType.parse("application/x-protobuf; charset=UTF-8");
    private OkHttpClient client;

    ProtoLogUploader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public boolean uploadLogs(List<AnalysisEvent> list) {
        try {
            byte[] data = encodeLogs(list);
            return postBytes(data);
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    @Override
    public boolean uploadBytes(byte[] list) {
        return postBytes(list);
    }

    private boolean postBytes(byte[] data) {
        try {
            String server;
            int environment = Analytics.getInstance().getEnvironment();
            switch (environment) {
                case 0:
                    // Environment 0 (this machine): the server that the setting "malltoc.server" names.
                    server = System.getProperty(Mall2CApp.SERVER_SETTING, "") + "encryptLog";
                    break;
                case 1:
                    server = "https://logengine.test.company.example/encryptLog";
                    break;
                case 2:
                    server = "https://logengine.stage.company.example/encryptLog";
                    break;
                case 3:
                    server = "https://logengine.company.example/encryptLog";
                    break;
                default:
                    Logger.wtf("环境值=%s当前不支持", environment);
                    return false;
            }
            final RequestBody body = RequestBody.create(PROTO_MEDIA_TYPE, data);
            Request request = new Request.Builder().url(server).post(body).build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // 处理返回数据
                    try {
                        DeviceInfoProto.DeviceReport.ResultMessage result = DeviceInfoProto.DeviceReport.ResultMessage.parseFrom(responseBody.bytes());
                        Logger.debug("埋点接口请求返回 -> %s", result);
                    } catch (Exception e) {
                        Logger.error(e); // 返回数据错误,不影响上传.
                    }
                } else {
                    Logger.error("埋点接口没有返回数据！！！");
                }
                return true;
            }

            Logger.debug("埋点接口请求失败，httpCode=%s", response.code());
            response.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }
    private byte[] encodeLogs(List<AnalysisEvent> logs) {
        DeviceInfoProto.DeviceReport.DaqBuilder daqBuilder = DeviceInfoProto.DeviceReport.newBuilder();
        DeviceInfoProto.DeviceReport.Event.EventBuilder builder;
        for (AnalysisEvent log : logs) {
            builder = DeviceInfoProto.DeviceReport.Event.newBuilder();

            builder.setPageId(log.pageId)
                    .setUrl(DeviceInfo.nullToEmpty(log.url))
                    .setReferrer(DeviceInfo.nullToEmpty(log.referrer))
                    .setType(log.type)
                    .setSpm(DeviceInfo.nullToEmpty(log.spm))
                    .setParams(DeviceInfo.nullToEmpty(JsonUtils.toJson(log.params)))
                    .setExtra(DeviceInfo.nullToEmpty(JsonUtils.toJson(log.extra)))
                    .setTs(log.timestamp)
                    .setTsOffset(log.tsOffset)
                    .setNet(DeviceInfo.nullToEmpty(log.net))
                    .setMno(DeviceInfo.nullToEmpty(log.mno))
                    .setCityId(log.cityId)
                    .setAreaId(log.areaId)
                    .setLatitude(DeviceInfo.nullToEmpty(log.latitude))
                    .setLongitude(DeviceInfo.nullToEmpty(log.longitude));
            DeviceInfoProto.DeviceReport.Event event =
                    builder.setEvent(log.event)
                    .setUid((int)log.uid)
                    .setPassportId(log.passportId)
                    .setOpenId(DeviceInfo.nullToEmpty(log.openId))
                    .setAppId(log.appId)
                    .setAppVersion(DeviceInfo.nullToEmpty(log.appVersion))
                    .setAppRuntime(DeviceInfo.nullToEmpty(log.appRuntime))
                    .setAppSystem(DeviceInfo.nullToEmpty(log.appSystem))
                    .setDeviceId(DeviceInfo.nullToEmpty(log.deviceId))
                    .setSn(DeviceInfo.nullToEmpty(log.sn))
                    .setSdkVer(DeviceInfo.nullToEmpty(log.sdkVer))
                    .setOs(DeviceInfo.nullToEmpty(log.os))
                    .setOsVersion(DeviceInfo.nullToEmpty(log.osVersion))
                    .build();
            daqBuilder.addDot(event);
        }
        final DeviceInfoProto.DeviceReport data = daqBuilder.build();
        if (Logger.isThrowOnError()) {
            Logger.debug("埋点上传的数据 -> %s", data);
        }
        return data.toByteArray();
    }
}
