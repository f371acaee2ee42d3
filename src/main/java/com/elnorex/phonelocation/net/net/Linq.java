/*
 * A small list wrapper that copies an iterable into its own list, maps the items into a new Linq
 * through a function, and joins the items' string forms with a separator. A null source gives an
 * empty Linq. map and join keep the source order, and joining an empty list gives an empty string.
 */
package com.elnorex.phonelocation.net.net;

import java.util.ArrayList;
import java.util.List;

public class Linq<T> {
    public interface Func<T, R> {
        R apply(T t);
    }

    private final List<T> items = new ArrayList<>();

    public static <T> Linq<T> of(Iterable<T> source) {
        Linq<T> linq = new Linq<>();
        if (source != null) {
            for (T t : source) {
                linq.items.add(t);
            }
        }
        return linq;
    }

    public <R> Linq<R> map(Func<T, R> func) {
        Linq<R> linq = new Linq<>();
        for (T t : items) {
            linq.items.add(func.apply(t));
        }
        return linq;
    }

    public String join(String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            // append(Object) writes a null item as the text null rather than skipping it.
            builder.append(items.get(i));
        }
        return builder.toString();
    }
}
