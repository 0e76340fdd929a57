/*
 * Supplies rows for a list or spinner of Category items, building the closed view and every
 * drop-down entry from the same row layout. A new row is inflated once, its title view is found
 * and given the regular font, and a holder is stored in the row's tag. A recycled row reuses that
 * holder, and only its title text changes.
 */
package com.valreno.android.driverapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.model.Category;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Category> {
    private Context mContext;
    /**
     * The context is kept so that row building can load the typeface. The resource ids still go to
     * the superclass, although rows are inflated from their own layout.
     */
    public CategoryAdapter(Activity context, int resource, int textViewResourceId, List<Category> objects) {
        super(context, resource, textViewResourceId, objects);
        mContext = context;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }
    LayoutInflater flater;
    /**
     * Both getView and getDropDownView call this, so the selected item and the list entries look
     * the same.
     */
    private View rowview(View convertView, int position){

        Category list_vehicle = getItem(position);
        viewHolder holder ;
        View rowview = convertView;
        if (rowview==null) {
            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.category_view, null, false);
            holder.txtTitle = rowview.findViewById(R.id.title);
            holder.txtTitle.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
            rowview.setTag(holder);
        }else{
            holder = (viewHolder) rowview.getTag();
        }

        holder.txtTitle.setText(list_vehicle.getTitle());
        return  rowview;
    }

    private class viewHolder{
        TextView txtTitle  ;
    }
}
