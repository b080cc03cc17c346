package api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit services of the rate server. Their methods return the reply body itself:
 * the call runs synchronously on the caller's thread and gives null when it fails.
 */
public class ApiFactory {
    /** The exchange-rate server. */
    public static final String BASE_URL = "http://rate.api.example/";

    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(new CallAdapter.Factory() {
                @Override
                public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
                    return new CallAdapter<Object, Object>() {
                        @Override
                        public Type responseType() {
                            return returnType;
                        }

                        @Override
                        public Object adapt(Call<Object> call) {
                            try {
                                return call.execute().body();
                            } catch (IOException e) {
                                return null;
                            }
                        }
                    };
                }
            })
            .build();

    public static <T> T create(Class<T> service) {
        return RETROFIT.create(service);
    }
}
