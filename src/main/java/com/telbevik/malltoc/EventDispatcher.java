/*
 * Buffers analytics events in memory and uploads them in batches of ten on one background
 * HandlerThread. addEvent and the foreground/background callbacks only post messages, and
 * EventHandler runs the matching private method on the looper, so this class reaches memoryCache
 * and fileCache from that thread alone. Going to background uploads one batch and spills the rest
 * to fileCache, and returning to foreground reloads cached events. Failed uploads are also saved
 * to fileCache.
 */
package com.telbevik.malltoc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.List;

/**
 * 1. 拿到新增的事件
 * 2. 到了临界大小
 * 3. 上报
 */
class EventDispatcher implements ForegroundListener {
    private static final int MSG_EVENT_ADD_ONE = 1;
    private static final int MSG_ON_FOREGROUND = 1 << 11;
    private static final int MSG_ON_BACKGROUND = 1 << 21;
    private static final int MSG_EVENT_FLUSH_BATCH = 1 << 20;
    private static final int MSG_APP_RISK = 1 << 27;
    /**
     * 每批次上报事件大小
     */
    private static final int BATCH_SIZE = 10;
    /**
     * 事件分发的Handler
     */
    private final Handler handler;
    /**
     * Supplies the memoryCache, fileCache, uploader, application and device info that every
     * handler method uses.
     */
    private Config context;

    EventDispatcher(Config context) {
        this.context = context;

        // The single looper thread handles one message at a time, so adds, flushes and cache moves
        // run strictly in queue order.
        HandlerThread thread = new HandlerThread("MCAnalysis", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new EventHandler(thread.getLooper());
    }

    /**
     * 增加埋点事件
     *
     * @param event 埋点事件
     */
    void addEvent(AnalysisEvent event) {
        // Can be called from any thread; the event is passed through LogRecordFiller.fillRecord
        // and cached later, on the handler thread.
        Message msg = handler.obtainMessage(MSG_EVENT_ADD_ONE);
        msg.obj = event;
        handler.sendMessage(msg);
    }

    @Override
    public void onForeground() {
        //从后台回来
        handler.sendEmptyMessage(MSG_ON_FOREGROUND);
    }

    @Override
    public void onBackground() {
        //切到后台
        handler.sendEmptyMessage(MSG_ON_BACKGROUND);
    }

    private void handleAddEvent(AnalysisEvent record) {
        context.memoryCache.saveEvent(record);
        scheduleBatch();
    }

    /**
     * Example: with 9 events cached, adding a tenth makes size 10, so a flush is placed at the
     * front of the queue and runs before any adds that are already pending.
     */
    private void scheduleBatch() {
        if (context.memoryCache.size() >= BATCH_SIZE) {
            //发送一批次上报
            handler.sendMessageAtFrontOfQueue(Message.obtain(handler, MSG_EVENT_FLUSH_BATCH));
        }
    }

    private void sendBatch() {
        List<AnalysisEvent> events = context.memoryCache.takeEvents(BATCH_SIZE);
        uploadEvents(events);
    }

    /**
     * Wraps the filled device info in a DeviceReport and hands its serialized protobuf bytes
     * straight to the uploader, without going through memoryCache or fileCache.
     */
    private void uploadRiskEvent(DeviceInfoProto.DeviceReport.DeviceInfo.Builder event) {
        DeviceInfoProto.DeviceReport.DeviceInfo deviceInfo = LogRecordFiller.buildDeviceInfo(
                event,
                context.application,
                context.deviceInfo
        );
        DeviceInfoProto.DeviceReport deviceReport =
                DeviceInfoProto.DeviceReport.newBuilder()
                        .setDeviceInfo(deviceInfo)
                        .build();
        if (Logger.isThrowOnError()) {
            Logger.debug("风控上传的数据 -> %s", deviceReport);
        }
        context.uploader.uploadBytes(deviceReport.toByteArray());
    }

    /**
     * Order matters: the first batch is removed before the rest is drained with Integer.MAX_VALUE,
     * so at most ten events are uploaded now and the rest go to fileCache, and a failed upload
     * saves that batch there too.
     */
    private void flushOnBackground() {
        //取出一批次用于上报
        List<AnalysisEvent> batch = context.memoryCache.takeEvents(BATCH_SIZE);
        //剩下的数据缓存到本地
        List<AnalysisEvent> remain = context.memoryCache.takeEvents(Integer.MAX_VALUE);
        context.fileCache.saveEvents(remain);
        uploadEvents(batch);
    }

    private void restoreCachedEvents() {
        List<AnalysisEvent> events = context.fileCache.takeEvents(BATCH_SIZE);

        context.memoryCache.saveEvents(events);
        scheduleBatch();
    }

    private void uploadEvents(List<AnalysisEvent> events) {
        if (DeviceInfo.isListEmpty(events)) {
            Logger.debug("上传的埋点数组为空，已忽略");
            return;
        }

        //发送数据之前计算出时间偏移
        for (AnalysisEvent event : events) {
            // The offset is measured at send time: an event stamped 3000 ms earlier gets tsOffset
            // 3000, and it is measured again if the event is reloaded and sent later.
            event.tsOffset = System.currentTimeMillis() - event.timestamp;
        }
        if (context.uploader.uploadLogs(events)) {
            Logger.debug("埋点上传成功。。。");
        } else {
            Logger.debug("埋点上传失败。。。正在缓存到本地");
            context.fileCache.saveEvents(events);
        }
    }

    class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            switch (msg.what) {
                case MSG_EVENT_FLUSH_BATCH:
                    sendBatch();
                    break;
                case MSG_EVENT_ADD_ONE:
                    // Messages whose obj is not an AnalysisEvent are logged and dropped.
                    if (obj instanceof AnalysisEvent) {
                        handleAddEvent(LogRecordFiller.fillRecord((AnalysisEvent) obj, context));
                    } else {
                        Logger.wtf("MSG_EVENT_ADD_ONE 增加埋点时传递参数不对");
                    }

                    break;
                case MSG_ON_FOREGROUND:
                    restoreCachedEvents();
                    break;
                case MSG_ON_BACKGROUND:
                    flushOnBackground();
                    break;
                case MSG_APP_RISK:
                    if (obj instanceof DeviceInfoProto.DeviceReport.DeviceInfo.Builder) {
                        uploadRiskEvent((DeviceInfoProto.DeviceReport.DeviceInfo.Builder) obj);
                    } else {
                        Logger.wtf("MSG_APP_RISK 增加埋点时传递参数不对");
                    }
                    break;
                default:
                    Logger.wtf("default TODO 埋点未知类型-->%s", msg.what);
                    break;
            }


        }
    }

}
