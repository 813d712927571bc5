/*
 * Renders each roast as a list row with its id, its bean's country and name, the roast date with
 * its bean count, and a rating image. Rows are reused through convertView, so every field is set
 * on each call, including clearing the image when there is no rating.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.csvio.Roast;

import app.util.FormatUtils;

import java.util.List;

import self.is.ccahill.com.au.beantracker.R;

public class RoastAdapter extends ArrayAdapter<Roast> {

	public RoastAdapter(Context context, List<Roast> roasts) {
		super(context, 0, roasts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Roast roast = getItem(position);
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.roast_cell, parent, false);
		TextView idTextView = convertView.findViewById(R.id.roastCellId);
		TextView countryName = convertView.findViewById(R.id.roastCellCountryName);
		TextView roastName = convertView.findViewById(R.id.roastCellRoastName);
		ImageView ratingImage = convertView.findViewById(R.id.ratingImageCell);

		// An empty rating clears the image with resource 0, so a reused row shows no stale rating;
		// a null rating throws NullPointerException here.
		if (roast.rating.equals(""))
			ratingImage.setImageResource(0);

		else
			ratingImage.setImageResource(FormatUtils.getRatingResource(roast.rating));

		idTextView.setText(roast.id);

		// roast.bean must be set, because its country and name are read.
		countryName.setText(String.format("%s %s", roast.bean.country, roast.bean.name));

		// A roast with bean count 4 shows its date, then five spaces, then "No. 4".
		roastName.setText(String.format("%s     No. %s", roast.date, roast.beanCount));

		return convertView;
	}

}
