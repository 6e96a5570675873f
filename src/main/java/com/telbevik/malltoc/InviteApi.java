/*
 * Declares the invite endpoints as Retrofit POST calls, each returning an RxJava Observable of the
 * wrapped response.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface InviteApi {


    @POST(value = "invite/get-my-invite-list")
    Observable<ApiResponse<InviteListResult>> getInviteList(@Body InviteListRequest request);


    @POST(value = "invite/get-invitecode-by-tickets")
    Observable<ApiResponse<InviteCodeResult>> getInviteCode();
}
