/*
 * Retrofit endpoint that sends a GET to upcoming with an Authorization header and a lang query
 * value. It emits the parsed RootUpcoming through an RxJava Observable.
 */
package obvilix.item.shop.skins.dances.battleroyale.Retrofit;

import obvilix.item.shop.skins.dances.battleroyale.Model.RootUpcoming;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface iItemsUpcoming {
    @GET("upcoming?lang=")
    Observable<RootUpcoming> getRootUpcoming(@Header("Authorization") String token, @Query("lang") String language);
}
