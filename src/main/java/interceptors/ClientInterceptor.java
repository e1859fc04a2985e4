/*
 * OkHttp interceptor that hands each intercepted chain to one of two static ApiClient handlers,
 * chosen by the branch given at construction.
 */
package interceptors;

import com.velvinex.app.API.ApiClient;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ClientInterceptor implements Interceptor {
    public final int branch;

    public ClientInterceptor(int branch) {
        this.branch = branch;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        // Only 0 selects interceptRetrofitRequest; every other value, negative ones included, goes
        // to interceptClientRequest.
        switch (branch) {
            case 0:
                return ApiClient.interceptRetrofitRequest(chain);
            default:
                return ApiClient.interceptClientRequest(chain);
        }
    }
}
