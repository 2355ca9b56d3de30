package d.h.c.a0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for Gson's TypeToken: an anonymous subclass such as {@code new a_2<List<X>>(){}}
 * captures its type argument, which {@link #getType()} returns for Gson to read.
 */
public class a_2<T> {
    private final Type type;

    protected a_2() {
        ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
        this.type = superclass.getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }
}
