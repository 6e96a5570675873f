/*
 * Defines how a screen and its presenter agree on load states. The view offers four states:
 * content, network error, API error and empty. The presenter maps a result or a thrown error onto
 * one of them. DefaultPresenter holds the bound view and two optional interceptors. bindView must
 * come first, because showSuccess and showError do nothing while no view is bound. A success
 * interceptor, when present, alone decides between content and empty. An error interceptor may
 * claim an error before the built-in type mapping runs.
 */
package com.telbevik.malltoc;

import java.util.List;

/**
 * 契约，约定View与Presenter之间的关系
 */
public interface PresenterContract {
    //View提供接口
    interface StateView {
        void showContent(); //显示内容
        void showNetError();    //显示网络错误
        void showApiError();    //显示Api错误
        void showEmpty();   //显示空
    }
    //Presenter提供接口
    interface Presenter {
        //View通过Presenter绑定自己
        void bindView(StateView targetView);
        //View通过Presenter展示成功数据
        void showSuccess(Object obj);
        //View通过Presenter展示错误
        void showError(Throwable th);
    }

    //成功拦截器
    interface SuccessInterceptor {
        //如果返回true继续展示成功给View，否则展示为空
        boolean intercept(Object obj);
    }

    //错误拦截器
    interface ErrorInterceptor {
        //如果返回true拦截错误
        boolean intercept2(Throwable th, Presenter presenter, StateView targetView);
    }

    class DefaultPresenter implements Presenter {
        private StateView targetView;
        /**
         * When null, the built-in rule decides: null or an empty List shows empty, and anything
         * else shows content.
         */
        private PresenterContract.SuccessInterceptor successInterceptor;
        /**
         * When null, every error goes through the type-based mapping in showError.
         */
        private PresenterContract.ErrorInterceptor errorInterceptor;
        public DefaultPresenter() {

        }

        public DefaultPresenter(SuccessInterceptor successInterceptor) {
            // Error handling keeps the default mapping, because the error interceptor is passed as
            // null.
            this(successInterceptor,null);
        }

        public DefaultPresenter(SuccessInterceptor successInterceptor, ErrorInterceptor errorInterceptor) {
            this.successInterceptor = successInterceptor;
            this.errorInterceptor = errorInterceptor;
        }

        @Override
        public void bindView(StateView targetView) {
            AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter bind view!");
            this.targetView = targetView;
        }
        @Override
        public void showSuccess(Object obj) {
            // Reads the field into a local once, so the null check and the later calls use the
            // same view even if bindView runs meanwhile.
            StateView targetView = this.targetView;
            if (targetView == null) {
                AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter showSuccess targetView is null!");
                return;
            }

            // With an interceptor, its boolean alone picks content or empty, so even a null or
            // empty list shows content if it returns true.
            if(successInterceptor != null){
                if(successInterceptor.intercept(obj)){
                    AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter showSuccess successInterceptor intercept showSuccess!");
                    targetView.showContent();
                }else{
                    AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter showSuccess successInterceptor intercept showEmpty!");
                    targetView.showEmpty();
                }
                return;
            }

            if (obj == null) {
                AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter showSuccess obj is null, then showEmpty!");
                targetView.showEmpty();
            } else if (obj instanceof List && ((List) obj).size() == 0) {
                AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter showSuccess List is empty, then showEmpty!");
                targetView.showEmpty();
            } else {
                //其它默认展示正常内容
                AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter showSuccess !");
                targetView.showContent();
            }
        }
        @Override
        public void showError(Throwable th) {
            StateView targetView = this.targetView;
            if (targetView == null) {
                AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter showError targetView is null!");
                return;
            }

            // A true result means the interceptor has handled the error itself, using the
            // presenter and view it receives; the default mapping is then skipped.
            if(errorInterceptor != null){
                if(errorInterceptor.intercept2(th,this,targetView)){
                    AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter showSuccess errorInterceptor intercept!");
                    return;
                }
            }

            // EmptyDataException is checked before ApiException, so it maps to empty rather than
            // to an API error even if one type extends the other.
            if (th instanceof EmptyDataException) {
                AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter showError ApiDataEmptyThrowable showEmpty!");
                targetView.showEmpty();
            }else if(th instanceof ApiException){
                AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter showError showApiError!");
                targetView.showApiError();
            } else {
                //其它默认展示网络错误
                AppLogger.logVerbose("Mall2cExceptionViewGroupConstruct","DefaultPresenter showError showNetError!");
                // Any other throwable, including a null one, falls through to network error, since
                // instanceof is false for null.
                targetView.showNetError();
            }
        }
    }
}
