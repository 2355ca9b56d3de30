package d.h.c;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Thin class over Gson's Gson.
 */
public final class f_2 {
    private final Gson gson;

    public f_2() {
        this.gson = new Gson();
    }

    /** fromJson(String, Class) */
    public <T> T j(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /** fromJson(String, Type) */
    public <T> T k(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /** toJson(Object) */
    public String s(Object src) {
        return gson.toJson(src);
    }
}
