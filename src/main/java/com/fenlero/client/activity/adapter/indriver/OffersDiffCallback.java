/*
 * Tells DiffUtil how to compare the adapter's current offers with a newly filtered batch. Rows
 * match by offer id, and a matched row counts as unchanged only when both offers serialize to the
 * same JSON. No change payload is produced, so each changed row is rebound in full.
 */
package com.fenlero.client.activity.adapter.indriver;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import pe.com.renlerel.bean.indriver.BeanOfertaIndriver;
import pe.com.selnelia.bean.BeanMapper;

public class OffersDiffCallback extends DiffUtil.Callback {

    /**
     * The old list is the adapter's current contents and the new list is the filtered batch, both
     * passed in by AdapterOfertas.updateOfertaListItems.
     */
    private final List<BeanOfertaIndriver> mOldOffersList;
    private final List<BeanOfertaIndriver> mNewOffersList;

    public OffersDiffCallback(List<BeanOfertaIndriver>oldDadtes, List<BeanOfertaIndriver>newDates){
        this.mOldOffersList = oldDadtes;
        this.mNewOffersList = newDates;
    }

    @Override
    public int getOldListSize() {
        return mOldOffersList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewOffersList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The offer id is the row identity. An offer whose fare changes therefore keeps its row
        // and is reported as changed instead of being removed and inserted again.
        return  mOldOffersList.get(oldItemPosition).getIdServicioOferta() ==  mNewOffersList.get(newItemPosition).getIdServicioOferta();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final BeanOfertaIndriver oldBeanPosition = mOldOffersList.get(oldItemPosition);
        final BeanOfertaIndriver newBeanPosition = mNewOffersList.get(newItemPosition);
        // Contents count as equal only when every field matches (the bean has no equals()), so a
        // changed fare, rating or time on an existing offer rebinds its row.
        return BeanMapper.toJson(oldBeanPosition).equals(BeanMapper.toJson(newBeanPosition));
    }

    /**
     * The inherited method returns null, so RecyclerView rebinds changed rows without partial
     * updates.
     */
    @androidx.annotation.Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Optional
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
