/*
 * Retrofit declaration for fetching icon entries for a named position. IconRequest becomes the
 * POST body. Gson maps the reply's items list into IconItem objects, whose getters expose width,
 * height, content, an action code and a payload.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IconConfig {
    /**
     * Gson fills these fields by reflection. If the items key is absent, getItems returns null.
     */
    class IconResponse {

        @SerializedName("items")
        private List<IconItem> items;

        public List<IconItem> getItems() {
            return items;
        }

        /**
         * Each field keeps its Java default (0 or null) when its key is missing from the JSON.
         */
        public static class IconItem {
            @SerializedName("width")    // 宽度
            private int width;
            @SerializedName("height")   // 高度
            private int height;
            @SerializedName("content")
            private String content;
            @SerializedName("action")
            private int action;
            @SerializedName("payload")
            private String payload;

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getContent() {
                return content;
            }

            public int getAction() {
                return action;
            }

            public String getPayload() {
                return payload;
            }
        }
    }

    /**
     * The position string is the only field sent in the request.
     */
    class IconRequest {

        @SerializedName("position")
        private String position;

        public IconRequest(String position) {
            this.position = position;
        }
    }

    @POST("/ad/info")
    Observable<ApiResponse<IconResponse>> fetchIcons(@Body IconRequest request);

}
