/*
 * Callback for favorite items, with one method for new items and one for updates that carry
 * idFavoritoCliente and isTrabajo.
 */
package pe.com.renlerel.listener;

public interface OnItemFavoritoListener {
    void onItemFavsNew(Object selectedItem, boolean isNew);

    void onItemFavsUpdate(Object selectedItem, boolean isNew, int idFavoritoCliente, boolean isTrabajo);
}
