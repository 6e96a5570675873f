package com.telbevik.malltoc;

import java.util.List;

interface LogUploader {
    boolean uploadLogs(List<AnalysisEvent> list);
    boolean uploadBytes(byte[] list);
}
