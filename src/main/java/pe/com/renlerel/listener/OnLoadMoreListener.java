package pe.com.renlerel.listener;

/**
 * Callback with a single no-argument method, onLoadMore, for its implementer to act on.
 */
public interface OnLoadMoreListener {

    void onLoadMore();

}
