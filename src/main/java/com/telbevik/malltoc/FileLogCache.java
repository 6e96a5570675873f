package com.telbevik.malltoc;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 文件缓存
 */
class FileLogCache implements EventStore {
    private static final AtomicLong FILE_SEQ = new AtomicLong();
    private final File dir;
    FileLogCache(Context context, int environment) {
        String folderCompendOfEnvironment = envDirName(environment);
        if(DeviceInfo.isNotEmpty(folderCompendOfEnvironment)){
            this.dir = new File(context.getFilesDir(), "MCAnalysisLog" + File.separator + folderCompendOfEnvironment);
            if(!dir.exists()){
                dir.mkdirs();
            }
        } else {
            this.dir = null;
        }
    }

    // 根据不同的环境，文件夹不一样
    private String envDirName(int environment){
        switch (environment){
            case 0:
                return "none";
            case 1:
                return "test";
            case 2:
                return "stage";
            case 3:
                return "product";
            default:
                Logger.wtf("never here");
                return null;
        }
    }

    // 读多个文件
    @Override
    public List<AnalysisEvent> takeEvents(int count) {
        if (dir == null) {
            Logger.debug("忽略不正确的环境配置");
            return null;
        }
        if(count <= 0){
            Logger.debug("读文件缓存--count 必须大于0，your count = %s", count);
            return null;
        }
        if (!dir.exists()){
            dir.mkdirs();
        }
        if (!dir.exists()) {
            Logger.debug("读文件缓存--缓存文件夹不存在");
            return null;
        }
        File[] fileList = dir.listFiles( new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name != null && name.startsWith("log_");
            }
        });
        List<AnalysisEvent> eventList = new ArrayList<>();
        for (File file : fileList) {
            if (file.isDirectory()) {
                continue;
            }
            if (eventList.size() >= count) {
                break;
            }
            try {
                List<AnalysisEvent> logs = readLogFile(file);
                boolean deleted = file.delete(); // 读取后删除文件
                if (deleted && !DeviceInfo.isListEmpty(logs)) {
                    // 删除成功才输出数据，防止重复录入
                    eventList.addAll(logs);
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        }
        Logger.debug("读文件缓存--目标读取数量count=%s,读取数量size=%s", count, eventList.size());
        return eventList;
    }

    @Override
    public int size() {
        // 文件缓存不记录当前大小
        return 0;
    }

    // 写单个文件
    @Override
    public void saveEvent(AnalysisEvent event) {
        if (dir == null) {
            Logger.debug("忽略不正确的环境配置");
            return;
        }
        if (event == null) {
            Logger.debug("写文件缓存--忽略空数据");
            return;
        }
        List<AnalysisEvent> events = new LinkedList<>();
        events.add(event);
        saveEvents(events);
    }

    @Override
    public void saveEvents(List<AnalysisEvent> events) {
        if (dir == null) {
            Logger.debug("忽略不正确的环境配置");
            return;
        }
        if (DeviceInfo.isListEmpty(events)) {
            Logger.debug("写文件缓存--忽略空数据");
            return;
        }
        if (!dir.exists()){
            dir.mkdirs();
        }
        if (!dir.exists()) {
            Logger.debug("写文件缓存--缓存文件夹不存在");
            return;
        }

        // 写一个文件
        String fileName = newFileName();
        File file = new File(dir, fileName);
        if (file.exists()) {
            Logger.error("写文件缓存--fileName=%s is exists!", fileName);
            return;
        }
        writeFile(file, JsonUtils.toJson(events));
    }

    private List<AnalysisEvent> readLogFile(File file) throws FileNotFoundException {
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            List<AnalysisEvent> logs = JsonUtils.fromJsonList(reader, AnalysisEvent.class);
            return logs;
        }finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
    }

    private void writeFile(File file, String json){
        Writer fw = null;
        try {
            fw = new FileWriter(file);
            fw.write(json);
            Logger.debug("写文件缓存--写入文件成功fileName=%s,json=%s!", file.getName(), json);
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
    }

    private String newFileName() {
        return String.format("log_%s_%s", System.currentTimeMillis(), FILE_SEQ.getAndIncrement());
    }
}
