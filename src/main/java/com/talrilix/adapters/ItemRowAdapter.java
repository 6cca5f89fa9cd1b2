package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.SalesSummary;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

/**
 * Rows come only from this class's own items list, not the SimpleAdapter data, so count, item and
 * view calls all read from it.
 */
public final class ItemRowAdapter extends SimpleAdapter{
	
	//Private adapter vars
	private ArrayList items  = null;
	private Context context = null;
	/**
	 * Only stored and returned here; building rows never reads it.
	 */
	private boolean loading = false;
	
	//Class Constructor
	public ItemRowAdapter(Context context, int layout, ArrayList data){
		//Set parent parameters
		super(context,null,R.id.loading_message,null,null);
		//Set startup list
		items = null;
		// The list always starts empty; rows arrive only through addItems.
		if(items == null)
			items = new ArrayList(0);
		//Set context
		this.context = context;
	}//Close class constructor
	
	
	//Method for adding elements dynamically
	public final void addItems(ArrayList mitems)
	{
		// Appends without removing duplicates; a null list throws NullPointerException.
		items.addAll(mitems);
		// Must follow the append so the list view asks getCount again and draws the new rows.
		notifyDataSetChanged();
	}//Method for adding elements dynamically closed
	
	
	//Method for setting loading state
	public final void setLoading(boolean mloading){
	loading = mloading;
	}//Method for setting loading state closed
	
	
	//Method for getting loading state
	public final boolean getLoading(){
	return loading;
	}//Method for getting loading state closed
	
	
	//Method getting last item
	public final SalesSummary getLastItem(){
		// Throws IndexOutOfBoundsException while the list is still empty.
		return (SalesSummary) items.get(items.size()-1);
	}//Method getting last item closed
	
	//Member getCount()
	@Override
	public final int getCount(){
		return items.size();
	}
	
	
	//Member getItem(int) and getItemId(int)
	@Override
	public final Object getItem(int position){
		return items.get(position);
	}//Member getItem(int) closed
	
	@Override
	public final long getItemId(int position){
		// The id is the position, so ids change whenever rows before it change.
		return position;
	}//Member getItemId(int) closed
	
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		ItemViewHolder3 holder = null;
		//Initialize inflater
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row keeps its holder in the tag, so findViewById runs only once per row view.
		if(convertView == null)
		{
			//Inflate layout
			convertView = inflater.inflate(R.layout.row_items, parent, false);
			//Initialize view holder object
			holder = new ItemViewHolder3();
			//Assign references
			holder.name = (TextView) convertView.findViewById(R.id.loading_message);
			holder.code = (TextView) convertView.findViewById(R.id.error_label);
			holder.category =(TextView) convertView.findViewById(R.id.error_description);
			holder.price =(TextView) convertView.findViewById(R.id.item_price);
			holder.status =(TextView) convertView.findViewById(R.id.item_status);
			//Associate holder with view
			convertView.setTag(holder);
		}//If view is null (instantiated first time)
		else
		{
			//Re-initialize holder
			holder = (ItemViewHolder3) convertView.getTag();
		}//Else of if view is null (instantiated first time)
		//Assign new values to holder members
		holder.name.setText(((SalesSummary)items.get(position)).getCode().toString());
		holder.code.setText(((SalesSummary)items.get(position)).getName());
		holder.category.setText(((SalesSummary)items.get(position)).getScmToday().toString());
		// Shows the weekly value with two decimals in the default locale, e.g. 12.5 becomes
		// "12.50". A value that is not a floating-point number throws
		// IllegalFormatConversionException.
		holder.price.setText(String.format("%.2f",((SalesSummary)items.get(position)).getScmWeek()));
		holder.status.setText(((SalesSummary)items.get(position)).getScmMonth().toString());
		//Check odd/even positions
		if (position % 2 == 0) {
			//Apply even row background
			convertView.setBackgroundResource(IconSet.getIconOne());
			}
		else {
		   //Apply odd row background
			convertView.setBackgroundResource(IconSet.getIconTwo());
		}
		//Return assembled row view
		return convertView;
	}//Member getView(int, View, ViewGroup) closed
	
}//Class closure. Represents the ItemRowAdapter
