/*
 * Drives the paged return list. loadFirstPage resets to page 1 and loadMore requests the next
 * page; fetchPage sends each request through ReturnListModel and routes the reply to showFirstPage
 * or appendPage. The loading, loadingMore and noMore flags block overlapping or useless requests,
 * and any reply clears the first two. The same object acts as both interceptors of its
 * DefaultPresenter, which goes along with each request; both interceptors answer by the current
 * page and, for success, by whether the list has rows.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.List;

public class ReturnListPresenter implements PresenterContract.ErrorInterceptor, PresenterContract.SuccessInterceptor {
    private Context context;
    private ReturnListContract.ReturnListView view;
    private PresenterContract.Presenter callback;
    private ReturnListSource model;

    /**
     * Set only by loadFirstPage and cleared by stopLoading; it blocks a second first-page request.
     */
    private boolean loading;
    private boolean loadingMore;
    /**
     * Set when a reply's page equals its total page count; loadMore then does nothing until
     * loadFirstPage clears it.
     */
    private boolean noMore;
    /**
     * Last page requested; it stays 0 until the first load.
     */
    private int page;

    public ReturnListPresenter(Context context, ReturnListContract.ReturnListView view) {
        this.context = context;
        this.view = view;
        this.callback = new PresenterContract.DefaultPresenter(this, this);
        this.model = new ReturnListModel();
    }

    public PresenterContract.Presenter getCallback() {
        return this.callback;
    }

    private void stopLoading() {
        loading = false;
        loadingMore = false;
        view.hideLoading();
    }

    public void loadFirstPage() {
        if (loading) return;
        loading = true;
        noMore = false;
        page = 1;
        fetchPage(page);
    }

    public void loadMore() {
        if (loadingMore || noMore) return;
        loadingMore = true;
        // Lifts an unset page of 0 to 1, so loadMore called before any first load goes 0 to 1 to 2
        // and requests page 2.
        if (page < 1) {
            page = 1;
        }
        // The page advances before the request; onError steps it back if this request fails and
        // the page still equals it.
        page++;
        fetchPage(page);
    }

    @SuppressLint("CheckResult")
    private void fetchPage(final int pageIndex) {
       model.fetchList(new PageRequest(pageIndex), callback, new RequestCallback<ReturnListResponse>() {
           @Override
           public void onSuccess(ReturnListResponse returnListResponse) {
               stopLoading();
               if (returnListResponse != null) {
                   // For example, page 3 of 3 sets noMore, while page 2 of 3 clears it and allows
                   // another loadMore.
                   noMore = returnListResponse.getPage() == returnListResponse.getTotalPage();
                   // A null or empty list leaves the view's rows as they are.
                   if (returnListResponse.getReturnList() != null && returnListResponse.getReturnList().size() > 0) {
                       if (pageIndex == 1) {
                           view.showFirstPage(returnListResponse.getReturnList());
                       } else {
                           view.appendPage(returnListResponse.getReturnList());
                       }
                   }  else {
                       stopLoading();
                   }
               }
           }

           @Override
           public void onError(Throwable throwable) {
               stopLoading();
               // Rolls back only when no later page has been requested since, e.g. a failed page 3
               // while page is 3 returns it to 2, so the next loadMore asks for 3 again; page 1 is
               // never rolled back.
               if (pageIndex > 1 && page == pageIndex) {
                   page--;
               }
               ToastUtils.show(context, throwable != null ? throwable.getMessage() : context.getText(R.string.after_market_empty_description).toString());
           }
       });
    }

    @Override
    public boolean intercept2(Throwable throwable, PresenterContract.Presenter presenter, PresenterContract.StateView stateView) {
        // True once the list is past page 1, i.e. while page is 2 or more.
        return page > 1;
    }

    @Override
    public boolean intercept(Object o) {
        // For later pages every reply returns true; on page 1 only a non-empty list does.
        if (this.page > 1) {
            return true;
        }

        if (o instanceof ReturnListResponse) {
            List<ReturnListResponse.ReturnListItem> list = ((ReturnListResponse) o).getReturnList();
            if (list != null && list.size() > 0) {
                return true;
            }
        }

        return false;
    }
}
