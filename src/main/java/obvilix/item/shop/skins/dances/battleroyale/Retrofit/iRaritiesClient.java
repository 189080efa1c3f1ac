/*
 * Uses the same Gson and RxJava setup as iItemsClient, but on Common.base_shop_url, and rebuilds
 * it per call.
 */
package obvilix.item.shop.skins.dances.battleroyale.Retrofit;

import obvilix.item.shop.skins.dances.battleroyale.Common;

import retrofit2.Retrofit;

public class iRaritiesClient {

    public static Retrofit getInstance() {
        return iItemsClient.create(Common.base_shop_url);
    }
}
