/*
 * Retrofit endpoint that sends a GET to list with an Authorization header and a lang query value.
 * It emits the parsed Root through an RxJava Observable.
 */
package obvilix.item.shop.skins.dances.battleroyale.Retrofit;

import obvilix.item.shop.skins.dances.battleroyale.Model.Root;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface iItems {
    @GET("list?lang=")
    Observable<Root> getRoot(@Header("Authorization") String token, @Query("lang") String language);
}
