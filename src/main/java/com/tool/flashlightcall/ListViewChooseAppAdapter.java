/*
 * Renders one row per app, showing its icon and name, for an app-choosing list, and reuses
 * recycled rows when the list supplies them.
 */
package com.tool.flashlightcall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ListViewChooseAppAdapter extends ArrayAdapter<String> {
	private Context context;
	private List<AppInfor> lstAppInfor;

	/**
	 * The base ArrayAdapter counts rows from lstAppname, while getView reads lstAppInfor at the
	 * same position, so both lists must have equal length and order.
	 */
	public ListViewChooseAppAdapter(List<AppInfor> lstAppInfor, List<String> lstAppname, Context ctx) {
		super(ctx, R.layout.popup_choose_app_item, lstAppname);
		this.lstAppInfor = lstAppInfor;
		context = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popup_choose_app_item, parent, false);
		}
		ImageView imgApp = (ImageView) view.findViewById(R.id.imgApp);
		imgApp.setImageDrawable(lstAppInfor.get(position).getAppImage());

		TextView txtAppName = (TextView) view.findViewById(R.id.txtAppName);
		txtAppName.setText(lstAppInfor.get(position).getAppName());
		// The package name is stored as the name view's tag, where code handling the row can read
		// it back.
		txtAppName.setTag(lstAppInfor.get(position).getPackageName());
		return view;
	}

}
