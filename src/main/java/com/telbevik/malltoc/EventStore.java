package com.telbevik.malltoc;

import java.util.List;

/**
 * 缓存的Event
 */
interface EventStore {


    /**
     * 加入一条事件
     *
     * @param event 事件
     */
    void saveEvent(AnalysisEvent event);

    /**
     * 加入一组事件
     *
     * @param events 事件集合
     */
    void saveEvents(List<AnalysisEvent> events);

    /**
     * 取出一定量的事件
     *
     * @param count 数量
     * @return 取出的事件
     */
    List<AnalysisEvent> takeEvents(int count);

    /**
     * @return 事件数量
     */
    int size();
}
