/*
 * Read by SwipyRefreshLayout in setDirection, getDirection and its refresh callbacks.
 */
package MivoLio;

/**
 * Where a SwipyRefreshLayout refreshes from: pulling down at the top, pulling up at the bottom,
 * or both.
 */
public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
