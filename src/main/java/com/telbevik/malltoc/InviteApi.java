package com.telbevik.malltoc;

/**
 * Endpoints for the paged invite list and the current user's invite code.
 */
public interface InviteApi {


    @byt(a = "invite/get-my-invite-list")
    bjx<ApiResponse<InviteListResult>> getInviteList(@byf InviteListRequest request);


    @byt(a = "invite/get-invitecode-by-tickets")
    bjx<ApiResponse<InviteCodeResult>> getInviteCode();
}
