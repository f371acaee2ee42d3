/*
 * Page of results plus the total page count; content defaults to an empty list when the JSON omits
 * it.
 */
package com.elnorex.phonelocation.net.net;

import java.util.ArrayList;
import java.util.List;

public class PagedList<T> {
    private List<T> content = new ArrayList<>();
    private int totalPages;

    public List<T> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
