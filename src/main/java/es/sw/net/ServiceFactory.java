/*
 * Creates Retrofit implementations of a service interface for a base URL. There is an Rx flavour
 * and a Call flavour, and both share one builder setup.
 */
package es.sw.net;

import com.squareup.okhttp.OkHttpClient;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * Builds Retrofit services. Every request goes through ServerInterceptor, and JSON is read with a
 * default Gson, so model fields keep the server's names.
 */
public class ServiceFactory {

  /**
   * Services whose methods return rx.Observable.
   */
  public static <T> T createRetrofitRxService(Class<T> clazz, String baseUrl) {
    return builder(baseUrl)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build()
        .create(clazz);
  }

  /**
   * Services whose methods return retrofit.Call.
   */
  public static <T> T createRetrofitService(Class<T> clazz, String baseUrl) {
    return builder(baseUrl)
        .build()
        .create(clazz);
  }

  private static Retrofit.Builder builder(String baseUrl) {
    // Each service gets a new OkHttpClient, so services built here never share a client.
    OkHttpClient client = new OkHttpClient();
    // It is added as an application interceptor, so it sees each call once, before redirects and
    // retries.
    client.interceptors().add(new ServerInterceptor());
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create());
  }
}
