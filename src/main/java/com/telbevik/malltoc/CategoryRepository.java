/*
 * Thin facade over one CategoryLoader, created with each repository.
 */
package com.telbevik.malltoc;

/**
 * 分类数据仓库
 */
public class CategoryRepository {
    private CategoryLoader loader;
    private CategoryFragment fragment;

    public CategoryRepository(CategoryFragment fragment) {
        this.fragment = fragment;
        loader = new CategoryLoader();
    }

    /**
     * Returns the loader's own presenter, the same instance its requests pass to
     * ResponseTransformer.
     */
    public PresenterContract.Presenter getFirstLevelResult() {
        return loader.firstLevelPresenter;
    }

    public PresenterContract.Presenter getSecondLevelResult() {
        return loader.secondLevelPresenter;
    }

    /**
     * An empty or null categoryId makes the loader use the first category returned.
     */
    public void loadCategories(CategoryCallback callback, String categoryId) {
        loader.loadFirstLevel(callback, categoryId);
    }

    /**
     * cmsId is sent as the first-level id; id is only echoed back in the callback.
     */
    public void loadGoods(int cmsId, long id, CategoryLoadCallback callback) {
        loader.loadGoods(cmsId, id, callback);
    }
}
