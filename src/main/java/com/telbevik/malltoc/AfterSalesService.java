package com.telbevik.malltoc;

import java.util.List;

/**
 * Fetches progress entries for one order item from /afs/return-progress.
 */
public interface AfterSalesService {
    @ApiPath("/afs/return-progress")
    bjx<ApiResponse<List<AfterSalesDetail2>>> fetchProgress(@byf OrderItemKey key);
}
