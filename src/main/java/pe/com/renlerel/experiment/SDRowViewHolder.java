/*
 * RecyclerView holder that listens on its own row view and turns a tap or long press into
 * onItemClick or onItemLongClick with the current adapter position. Both callbacks do nothing
 * here, so a subclass overrides them to react.
 */
package pe.com.renlerel.experiment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The ViewHolder that implements both the short and long click events.
 */
public class SDRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, RowClickListener {

    public SDRowViewHolder(final View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        onItemClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(final View v) {
        onItemLongClick(getAdapterPosition(), v);
        // Returning false leaves the long press unconsumed, so the view can still deliver onClick
        // when the finger lifts.
        return false;
    }

    @Override
    public void onItemClick(final int position, final View v) {

    }

    @Override
    public void onItemLongClick(final int position, final View v) {

    }
}
