package com.telbevik.malltoc;

/**
 * Read and write endpoints for evaluations; both results arrive wrapped in ApiResponse.
 */
public interface EvaluateApi{
    @byt(a = "/evaluate/get-evaluate-info")
    bjx<ApiResponse<DetailResponse>> fetchEvaluate(@byf GetEvaluateRequest request);

    @byt(a = "/evaluate/set-evaluate-info")
    bjx<ApiResponse<EvaluateMessageResponse>> submitEvaluate(@byf StartEvaluateCommitRequest request);
}
