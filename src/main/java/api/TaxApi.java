package api;

import bean.RateResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The exchange-rate server: how much of currency "to" one unit of currency "from" buys.
 */
public interface TaxApi {

    /** Called on a worker thread; null when the server cannot be reached or its reply is unreadable. */
    @GET("currency/convert")
    RateResponse convert(@Query("key") String key, @Query("from") String from, @Query("to") String to);
}
