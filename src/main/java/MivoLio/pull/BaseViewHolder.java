/*
 * A base holder that binds annotated views and makes the whole item view clickable, passing each
 * tap to onItemClick with the holder's adapter position.
 */
package MivoLio.pull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 列表的ViewHolder基类: binds the subclass's @Bind fields to the item view, and routes a tap on
 * the item to onItemClick with the holder's current position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * Fills the item for the given adapter position.
     */
    public abstract void onBindViewHolder(int position);

    public void onItemClick(View view, int position) {
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION once the item has been removed or while the whole data set is being rebound;
        // such taps are dropped.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            onItemClick(v, position);
        }
    }
}
