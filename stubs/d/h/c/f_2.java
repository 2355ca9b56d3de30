package d.h.c;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrerel.internal.logger.Logger;

import java.lang.reflect.Type;

/**
 * Thin class over Gson's Gson. Fields holding the SDK's Logger are left out, so objects that keep
 * a logger (such as geo regions) are written and read back without it.
 */
public final class f_2 {
    private final Gson gson;

    public f_2() {
        this.gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes field) {
                        return field.getDeclaredClass() == Logger.class;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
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
