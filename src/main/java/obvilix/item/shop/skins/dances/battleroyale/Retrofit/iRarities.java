/*
 * Retrofit endpoint that sends a GET to rarities with only an Authorization header and no language
 * parameter, emitting RootRarities through an Observable.
 */
package obvilix.item.shop.skins.dances.battleroyale.Retrofit;

import obvilix.item.shop.skins.dances.battleroyale.Model.RootRarities;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface iRarities {

    @GET("rarities")
    Observable<RootRarities> getRootRarities(@Header("Authorization") String token);

}
