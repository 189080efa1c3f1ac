/*
 * Retrofit endpoint that sends a GET to shop with an Authorization header and a lang query value.
 * It emits the parsed Shop through an RxJava Observable.
 */
package obvilix.item.shop.skins.dances.battleroyale.Retrofit;

import obvilix.item.shop.skins.dances.battleroyale.Model.Shop;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface iShop {
    @GET("shop?lang=")
    Observable<Shop> getShop(@Header("Authorization") String token, @Query("lang") String language);
}
