package com.telbevik.malltoc;

/**
 * 售后管理接口
 */
public interface AfterSaleContract {

    /**
     * Callbacks the presenter sends to the screen.
     */
    interface View2 {

        void showError(String message);

        void showDetail(AfterSaleDetail detail);

        /**
         * 上传文件返回
         * @param response
         */
        void onUploadSuccess(UploadFileResponse response);

        /**
         * Also called when the upload request itself fails.
         */
        void onUploadFailed();

        /**
         * 申请售后返回
         * @param id
         */
        void onApplySuccess(String id);

    }

    interface Presenter {

        /**
         * 上传文件
         * @param path
         * @param compressPaht
         */
        void uploadImage(String path, String compressPaht);

        /**
         * After this, presenter callbacks go to a view that ignores them.
         */
        void detachView();

        /**
         * 拉取售后信息
         * @param orderId
         * @param orderItemId
         */
        void beforeCreate(String orderId, String orderItemId);

        /**
         * 提交售后申请
         * @param applyForRequest
         */
        void submitApply(ApplyForRequest applyForRequest);
    }
}
