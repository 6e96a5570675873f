/*
 * Retrofit endpoints for evaluation. One POST fetches an order's evaluation data and the other
 * submits ratings; both send a JSON body and emit a wrapped ApiResponse.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface EvaluateApi{
    @POST(value = "/evaluate/get-evaluate-info")
    Observable<ApiResponse<DetailResponse>> fetchEvaluate(@Body GetEvaluateRequest request);

    @POST(value = "/evaluate/set-evaluate-info")
    Observable<ApiResponse<EvaluateMessageResponse>> submitEvaluate(@Body StartEvaluateCommitRequest request);
}
