package com.fentetia.dyshop.store.biz;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.utils.L;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The one way the app talks to the shop backend: a form POST through xUtils whose reply is handed
 * to a ResponseListener on the main thread.
 */
public class RequestUtils {

    private static final String TAG = "RequestUtils";

    /**
     * JVM system property naming the server every backend URL is sent to, as scheme://host[:port]
     * (for example http://127.0.0.1:8765). Unset, URLs are used as written.
     */
    private static final String SERVER_PROPERTY = "dyshop.server";

    /**
     * The backend's answer to an unknown or expired token: {"retvalue":"-1","msg":"登陆失效"}.
     */
    private static final String LOGIN_INVALID = "登陆失效";

    private RequestUtils() {
    }

    /**
     * POSTs the params. The reply text goes to success, an expired-login reply to loginOut, a
     * failed request to fial (the HTTP status text when the server answered with an error, else
     * "网络连接失败"), a cancelled one to cancle.
     *
     * @return the handle that cancels the request
     */
    public static Callback.Cancelable post(RequestParams params, final ResponseListener listener) {
        params.setUri(toServer(params.getUri()));
        final String url = params.getUri();
        return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.contains(LOGIN_INVALID)) {
                    listener.loginOut();
                } else {
                    listener.success(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(TAG, url + " : " + ex);
                // An error status from the server gives its text, e.g. "Internal Server Error".
                listener.fial(ex instanceof HttpException ? ex.getMessage() : "网络连接失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                listener.cancle();
            }

            @Override
            public void onFinished() {
                // Every outcome is reported by the three callbacks above.
            }
        });
    }

    /**
     * Points a web URL at the configured server: with the system property "dyshop.server" set,
     * the URL's scheme://host[:port] is replaced by its value and the rest (path, "//api/Name"
     * double slash included, query) is kept; without it the URL is returned unchanged. The
     * property is read on every call.
     */
    public static String toServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null
                || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        int end = url.indexOf("://") + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return server + url.substring(end);
    }
}
