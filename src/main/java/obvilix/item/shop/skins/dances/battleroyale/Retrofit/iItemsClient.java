package obvilix.item.shop.skins.dances.battleroyale.Retrofit;

import obvilix.item.shop.skins.dances.battleroyale.Common;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class iItemsClient {

    /**
     * Built at each call, so it takes the base URL that the remote config set last.
     */
    public static Retrofit getInstance() {
        return create(Common.base_item_url);
    }

    static Retrofit create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
