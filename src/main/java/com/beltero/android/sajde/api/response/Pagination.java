package com.beltero.android.sajde.api.response;

/**
 * Paging of a list response: the numbers of the next and previous pages (null at either end) and
 * the total count of items.
 */
public class Pagination {
    public Integer next;
    public Integer previous;
    public Integer count;

    public Pagination() {}
}
