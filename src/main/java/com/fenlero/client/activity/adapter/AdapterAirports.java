/*
 * Backs a list view of airports, with one row per BeanAirport showing a gray-tinted place icon and
 * the airport name. The list is held by reference, so each row reflects whatever the caller's list
 * holds when the view asks for it. An optional selected position is stored through the constructor
 * or setter and read back by callers.
 */
package com.fenlero.client.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.renlerel.bean.BeanAirport;

public class AdapterAirports extends BaseAdapter {

	protected Activity activity;
	protected List<BeanAirport> items;
	private int positionSelected;

	public AdapterAirports(Activity activity, List<BeanAirport> items) {
		this.activity = activity;
		this.items = items;
	}

	public AdapterAirports(Activity activity, List<BeanAirport> items, int positionSelected) {
		this.activity = activity;
		this.items = items;
		setPositionSelected(positionSelected);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves, so an id does not follow an airport if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// A recycled row is reused when offered and a fresh one is inflated only otherwise; icon,
		// tint and text are all reset below, so reuse shows no stale data.
		if (convertView == null) vi = activity.getLayoutInflater().inflate(R.layout.item_aeropuerto, null);
		BeanAirport beanAirport = items.get(position);

		ImageView imagen = (ImageView) vi.findViewById(R.id.itm_tsh_imagen);
		imagen.setImageResource(R.drawable.vector_ic_place);
		imagen.setColorFilter(activity.getResources().getColor(R.color.colorImageGray));
		
		TextView descripcion = (TextView) vi.findViewById(R.id.itm_tsh_descripcion);
		descripcion.setText(beanAirport.getNombre());

		return vi;
	}

	public int getPositionSelected() {
		return positionSelected;
	}

	public void setPositionSelected(int positionSelected) {
		this.positionSelected = positionSelected;
	}

}
