package MivoLio;

/**
 * Called by ZoomImageView when the picture is tapped once.
 */
public interface OnImageTouchedListener {
    void onImageTouched();
}
