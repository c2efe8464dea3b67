/*
 * Immutable pair of paging values, a limit and an offset, fixed at construction and only readable
 * afterwards.
 */
package br.telnerio.api.publicapi.base;

public class LimitOffset {

    private final int limit;
    private final int offset;

    public LimitOffset(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }
}
