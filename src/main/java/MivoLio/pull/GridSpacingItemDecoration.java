/*
 * A same-named subclass whose constructor only passes the span count, spacing and edge flag to the
 * library decoration.
 */
package MivoLio.pull;

/**
 * 网格间距, the same decoration as the current one.
 */
public class GridSpacingItemDecoration extends com.solradex.common.helper.GridSpacingItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
