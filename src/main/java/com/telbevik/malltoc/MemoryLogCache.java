package com.telbevik.malltoc;

import java.util.LinkedList;
import java.util.List;

public class MemoryLogCache implements EventStore {
    private static final LinkedList<AnalysisEvent> cache = new LinkedList<AnalysisEvent>();

    @Override
    public List<AnalysisEvent> takeEvents(int count) {
        if(count<=0){
            Logger.debug("读内存缓存--count必须大于0");
            return null;
        }
        // 先判断大小
        if (cache.size() == 0) {
            Logger.debug("读内存缓存--没有缓存");
            return null;
        }
        LinkedList<AnalysisEvent> list = new LinkedList<AnalysisEvent>();
        for (int i = 0; i < count; i++) {
            AnalysisEvent event = cache.pollFirst();
            if (event == null) {
                break;
            }
            list.addLast(event);
        }
        Logger.debug("读内存缓存--目标读取数量count=%s,读取数量size=%s",count,list.size());
        return list;
    }

    @Override
    public int size() {
        int size = cache.size();
        Logger.debug("读内存缓存--内存总数量size=%s",size);
        return size;
    }

    @Override
    public void saveEvent(AnalysisEvent event) {
        if(event==null){
            Logger.debug("写内存缓存--忽略空数据");
            return ;
        }
        Logger.debug("写内存缓存。%s", event);
        cache.addLast(event);
    }

    @Override
    public void saveEvents(List<AnalysisEvent> events) {
        if(DeviceInfo.isListEmpty(events)){
            Logger.debug("写内存缓存--忽略空数据数组");
            return ;
        }
        Logger.debug("写内存缓存。%s", events);
        cache.addAll(events);
    }
}
