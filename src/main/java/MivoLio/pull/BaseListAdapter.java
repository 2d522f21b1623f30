/*
 * Wraps a subclass's data rows and adds at most one footer row at position getDataCount(). The
 * footer shows a spinner while a page loads, or a retry text after a failed page. PullRecycler
 * drives it: onLoadMoreStateChanged adds or removes the footer, loadNoNet turns it into the retry
 * state, and a tap on that state calls loadMore and then the OnFooterRetryListener that
 * PullRecycler installs. The flags isLoadMoreFooterShown and isNoNet are the only state. Each
 * change to them is followed by a notify call for the footer position, so the RecyclerView stays
 * in step with getItemCount.
 */
package MivoLio.pull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;

/**
 * 下拉列表的Adapter基类: the subclass gives the data rows (count, type, holder); this class adds
 * one footer row at the end while more is loading ("正在加载...") or after a failed page
 * ("网络不给力,点击重试", a tap on it asks the PullRecycler for the page again).
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Footer view type. A subclass's getDataViewType must not return 100, or its rows would be
     * built as footers.
     */
    protected static final int VIEW_TYPE_LOAD_MORE_FOOTER = 100;

    /**
     * Set by PullRecycler.setAdapter: called when the no-network footer is tapped.
     */
    interface OnFooterRetryListener {
        void onFooterRetry();
    }

    /**
     * True while the footer row is counted in getItemCount; isNoNet only matters while this is
     * true.
     */
    private boolean isLoadMoreFooterShown;
    private boolean isNoNet;
    private OnFooterRetryListener footerRetryListener;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE_FOOTER) {
            return new LoadMoreFooterViewHolder(parent.getContext());
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Set on every bind because holders are recycled: a data row that reuses a footer's holder
        // gets full span switched back off.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // footer and section headers take the whole row of a staggered grid
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(
                    isLoadMoreFooter(position) || isSectionHeader(position));
        }
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        // Example: 20 data rows with the footer shown give 21, and the footer sits at position 20.
        return getDataCount() + (isLoadMoreFooterShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreFooter(position)) {
            return VIEW_TYPE_LOAD_MORE_FOOTER;
        }
        return getDataViewType(position);
    }

    public boolean isLoadMoreFooter(int position) {
        // Reads the live count, so the footer is always the last position, wherever the data ends.
        return isLoadMoreFooterShown && position == getItemCount() - 1;
    }

    public boolean isSectionHeader(int position) {
        return false;
    }

    /**
     * Shows or removes the loading footer. Showing it also leaves the no-network state.
     */
    public void onLoadMoreStateChanged(boolean isShown) {
        if (isShown) {
            isNoNet = false;
            if (!isLoadMoreFooterShown) {
                isLoadMoreFooterShown = true;
                // The flag is set first, so getItemCount() - 1 is already the new footer's
                // position.
                notifyItemInserted(getItemCount() - 1);
            } else {
                // Already shown: it is only rebound, which turns a retry text back into the
                // spinner.
                notifyItemChanged(getItemCount() - 1);
            }
        } else if (isLoadMoreFooterShown) {
            isLoadMoreFooterShown = false;
            isNoNet = false;
            // The flag is cleared first, so getItemCount() now equals the data count, which was
            // the removed footer's position; with 20 rows that is 20.
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Puts the footer back to "loading", e.g. when a new page is asked for.
     */
    public void loadMore() {
        // Unlike onLoadMoreStateChanged(true), this never inserts a footer; it only rebinds one
        // that is already shown.
        isNoNet = false;
        if (isLoadMoreFooterShown) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Shows the footer in its no-network state below the rows that are already there.
     */
    public void loadNoNet() {
        // isNoNet is cleared again only by loadMore, or by showing or hiding the footer through
        // onLoadMoreStateChanged.
        isNoNet = true;
        if (!isLoadMoreFooterShown) {
            isLoadMoreFooterShown = true;
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * PullRecycler uses this to stop load-more on scroll and to keep the retry footer after a
     * failed page.
     */
    boolean isNoNetFooterShown() {
        return isLoadMoreFooterShown && isNoNet;
    }

    void setOnFooterRetryListener(OnFooterRetryListener listener) {
        this.footerRetryListener = listener;
    }

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    protected abstract int getDataCount();

    protected int getDataViewType(int position) {
        return 0;
    }

    /**
     * An inner, not static, class, so binding and taps read the adapter's current isNoNet and
     * listener.
     */
    private class LoadMoreFooterViewHolder extends BaseViewHolder {
        final ProgressBar progressBar;
        final TextView tvState;

        LoadMoreFooterViewHolder(Context context) {
            super(createFooterView(context));
            LinearLayout layout = (LinearLayout) itemView;
            // Children are taken by index, so the order in createFooterView (spinner first, text
            // second) must stay.
            progressBar = (ProgressBar) layout.getChildAt(0);
            tvState = (TextView) layout.getChildAt(1);
        }

        @Override
        public void onBindViewHolder(int position) {
            progressBar.setVisibility(isNoNet ? View.GONE : View.VISIBLE);
            tvState.setText(isNoNet ? "网络不给力,点击重试" : "正在加载...");
        }

        @Override
        public void onItemClick(View view, int position) {
            // Taps on the loading state do nothing. loadMore runs first, so the footer shows the
            // spinner before the new request starts.
            if (isNoNet && footerRetryListener != null) {
                loadMore();
                footerRetryListener.onFooterRetry();
            }
        }
    }

    private static View createFooterView(Context context) {
        // Built in code: full width and 48dp high, with a 20dp spinner and a text 8dp to its
        // right.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(context, 48)));
        ProgressBar progressBar = new ProgressBar(context);
        int size = DisplayUtils.dip2px(context, 20);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        TextView tvState = new TextView(context);
        tvState.setTextSize(13);
        tvState.setTextColor(0xFF999999);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DisplayUtils.dip2px(context, 8);
        layout.addView(tvState, lp);
        return layout;
    }
}
