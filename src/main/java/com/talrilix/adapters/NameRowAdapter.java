package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Branch;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

/**
 * Single-label Branch row adapter; rows come from its own items list, not the SimpleAdapter data.
 */
public final class NameRowAdapter extends SimpleAdapter{
	
	//Private adapter vars
	private ArrayList items  = null;
	private Context context = null;
	private boolean loading = false;
	
	//Class Constructor
	public NameRowAdapter(Context context, int layout, ArrayList data){
		//Set parent parameters
		super(context,null,R.layout.row_text,null,null);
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
	public final Branch getLastItem(){
		// Throws IndexOutOfBoundsException while the list is empty, including right after clear.
		return (Branch) items.get(items.size()-1);
	}//Method getting last item closed
	
	
	//Method for clearing adapter
	public final void clear(){
		// Notifying after clearing makes the list view drop its old rows at once.
		items.clear();
		notifyDataSetChanged();
	}//Method for clearing adapter closed
	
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
		// The id is the position, so ids change whenever earlier rows change.
		return position;
	}//Member getItemId(int) closed
	
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
	    CodeRowHolder holder = null;
		//Initialize inflater
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Recycled rows reuse the holder in their tag instead of looking up the label again.
		if(convertView == null)
		{
			//Inflate layout
			convertView = inflater.inflate(R.layout.row_text, parent, false);
			//Initialize view holder object
			holder = new CodeRowHolder();
			//Assign references
			holder.label = (TextView) convertView.findViewById(R.id.category_name);
			//Associate holder with view
			convertView.setTag(holder);
		}//If view is null (instantiated first time)
		else
		{
			//Re-initialize holder
			holder = (CodeRowHolder) convertView.getTag();
		}//Else of if view is null (instantiated first time)
		//Assign new values to holder members
		holder.label.setText(((Branch)items.get(position)).getName());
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
	
}//Class closure. Represents the NameRowAdapter
