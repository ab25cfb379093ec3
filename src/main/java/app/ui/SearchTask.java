/*
 * A Kotlin no-argument function object that starts an HTTP request when invoked and returns Unit.
 * Mode 0 requests the URL held in keyword and routes the reply to a ResponseHandler whose payload
 * is specify. Any other mode builds a place-search query URL from keyword and specify and routes
 * the reply to a ServerResponseCallback. Calls are enqueued, so invoke returns before any reply
 * arrives.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import com.raldetro.app.MainActivity;
import app.util.CommonUtils;

public final class SearchTask extends Lambda implements Function0 {
    public final int mode;
    public final String keyword;
    public final String specify;
    public final MainActivity activity;

    public SearchTask(String keyword, String specify, MainActivity activity, int mode) {
        // Arity 0 matches Function0.
        super(0);
        this.mode = mode;
        this.keyword = keyword;
        this.specify = specify;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                performSearch();
                break;
            default:
                performSearch();
                break;
        }
        return unit;
    }

    public final void performSearch() {
        switch (mode) {
            case 0:
                // A new OkHttpClient is created for each search, with its own connection pool and
                // dispatcher.
                OkHttpClient httpClient1 = new OkHttpClient();
                Request.Builder requestBuilder1 = new Request.Builder();
                // In this mode keyword must be a complete http or https URL, or
                // Request.Builder.url throws IllegalArgumentException.
                requestBuilder1.url(keyword);
                Request request1 = requestBuilder1.build();
                Call call1 = httpClient1.newCall(request1);
                call1.enqueue(new ResponseHandler(activity, specify));
                break;
            default:
                StringBuilder stringBuilder = new StringBuilder("https://api.tianditu.gov.cn/v2/search?postStr={\"keyWord\":\"");
                // Both values go through encodeValue before they are placed inside the postStr
                // JSON text.
                String url = stringBuilder.append(encodeValue(keyword)).append("\",\"queryType\":12,\"start\":0,\"count\":10,\"specify\":\"").append(encodeValue(specify)).append("\"}&type=query&tk=YOUR_TIANDITU_KEY").toString();
                OkHttpClient httpClient = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                Request request = requestBuilder.build();
                Call call = httpClient.newCall(request);
                call.enqueue(new ServerResponseCallback(activity, 1));
                break;
        }
    }

    private static String encodeValue(String value) {
        try {
            // URLEncoder uses form encoding, where a space becomes '+'. Replacing '+' gives
            // query-style spaces, so 'a b' becomes 'a%20b'. A literal '+' is already '%2B' by then
            // and is not affected.
            return URLEncoder.encode(CommonUtils.jsonText(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
