/*
 * A callback base whose public call forwards its varargs unchanged to callback.
 */
package MivoLio.citypickerview.widget;

public abstract class XCallbackListener {
    public void call(Object... params) {
        callback(params);
    }

    protected abstract void callback(Object... params);
}
