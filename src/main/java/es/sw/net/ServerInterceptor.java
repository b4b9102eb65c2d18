/*
 * Rewrites every outgoing OkHttp request by appending two query parameters, an operating-system
 * name and a fixed app version string, then sends the rebuilt request down the interceptor chain.
 */
package es.sw.net;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class ServerInterceptor implements Interceptor {

  private static final String PARAM_OPERATION_SYSTEM = "so";
  private static final String PARAM_VERSION_NAME     = "version_number";

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl url = request.httpUrl();
    HttpUrl.Builder uBuilder = url.newBuilder();
    // addQueryParameter appends rather than replaces, so a URL that already has these names ends
    // up with both values.
    uBuilder.addQueryParameter(PARAM_OPERATION_SYSTEM, "Android");
    uBuilder.addQueryParameter(PARAM_VERSION_NAME, "1.12.4");

    HttpUrl newUrl = uBuilder.build();
    Request newRequest = request.newBuilder().url(newUrl).build();
    return chain.proceed(newRequest);
  }
}
