package com.ralrovex.elcaptain.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app. The REST backend sits under /api/ of the same host
 * whose root serves the images of Services/ImagesUrl.
 */
public class InitializeRetrofit {
    private static final String BASE_URL = "http://images.example/api/";
    private static InitializeRetrofit instance;
    private final JsonPlaceHolder jsonPlaceHolder;

    private InitializeRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        jsonPlaceHolder = retrofit.create(JsonPlaceHolder.class);
    }

    public static synchronized InitializeRetrofit getInstance() {
        if (instance == null) {
            instance = new InitializeRetrofit();
        }
        return instance;
    }

    public JsonPlaceHolder getJsonPlaceHolder() {
        return jsonPlaceHolder;
    }
}
