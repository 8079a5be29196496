/*
 * Fetches STS credentials over HTTP with a shared OkHttp client. getInstance lazily creates one
 * instance whose client has a 3-second read timeout, and requestStsToken makes a blocking GET and
 * parses data.key_id, data.key_secret and data.token into an STSAuth.
 */
package com.ralnofen.liveapp.manager;

import android.util.Log;

import com.ralnofen.liveapp.Constants;
import com.ralnofen.liveapp.model.STSAuth;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetManager {
    public static NetManager sInstance;

    public static NetManager getInstance() {
        if (sInstance == null) {
            synchronized (NetManager.class) {
                if (sInstance == null) {
                    sInstance = new NetManager();
                }
            }
        }
        return sInstance;
    }

    private OkHttpClient mClient = new OkHttpClient();

    /**
     * Replaces the default client with a copy that has a 3-second read timeout.
     */
    public NetManager() {
        mClient = mClient.newBuilder()
                .readTimeout(3, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Blocks the calling thread. A non-successful response is closed and raised as an IOException,
     * and a body without data or any of the three keys throws from JSONObject.
     */
    public STSAuth requestStsToken() throws Exception {
        Request request = new Request.Builder()
                .url(Constants.Net.STS_TOKEN_URL)
                .build();
        Response response = mClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("request requestStsToken not successful.");
        } else {
            // string() reads the whole body and closes it.
            String result = response.body().string();
            Log.d("TAG", "response str received");
            JSONObject object = new JSONObject(result);
            JSONObject data = object.getJSONObject("data");
            String keyId = data.getString("key_id");
            String keySecret = data.getString("key_secret");
            String token = data.getString("token");
            STSAuth auth = new STSAuth();
            auth.setKeyId(keyId);
            auth.setKeySecret(keySecret);
            auth.setToken(token);
            return auth;
        }

    }
}
