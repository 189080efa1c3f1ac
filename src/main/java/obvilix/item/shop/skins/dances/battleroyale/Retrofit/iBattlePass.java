/*
 * Retrofit endpoint that sends a GET to battlepass with an Authorization header and lang and
 * season query parameters. It emits the parsed RootBattlePass through an RxJava Observable.
 */
package obvilix.item.shop.skins.dances.battleroyale.Retrofit;

import obvilix.item.shop.skins.dances.battleroyale.Model.RootBattlePass;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface iBattlePass {
    @GET("battlepass")
    Observable<RootBattlePass> getBattlePass(@Header("Authorization") String token, @Query("lang") String language, @Query("season") String season);
}
