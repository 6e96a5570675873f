package com.telbevik.malltoc;

/**
 * Cart calls: each subscribes at once and reports through the callback given (on the main
 * thread, see ObservableUtil).
 */
public class CartRepository {
    private final CartApi cartApi = ServiceLocator.get(NetManagerApi.class).getService(CartApi.class);

    public void getCartList(RequestCallback<ApiResponse<CartData>> callback) {
        ObservableUtil.subscribe(cartApi.getCartList(), callback);
    }

    public void addCart(CartRequestParam.GoodsList<CartRequestParam.Modify> goodsList, RequestCallback<ApiResponse<CartData>> callback) {
        ObservableUtil.subscribe(cartApi.addCart(goodsList), callback);
    }

    /**
     * CartApi takes a list of any entries here; a list of counts is one of them.
     */
    @SuppressWarnings("unchecked")
    public void modifyCart(CartRequestParam.GoodsList<CartRequestParam.Modify> goodsList, RequestCallback<ApiResponse<CartData>> callback) {
        ObservableUtil.subscribe(cartApi.modifyCart((CartRequestParam.GoodsList<Object>) (CartRequestParam.GoodsList<?>) goodsList), callback);
    }
}
