/*
 * Opens the detail screen for a tapped row in the green bean list, passing the bean's id as the
 * "id" string extra.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.csvio.Bean;

import self.is.ccahill.com.au.beantracker.Activities.GreenBeanActivity;
import self.is.ccahill.com.au.beantracker.Activities.GreenBeanDetailActivity;

public class GreenBeanItemClickListener implements AdapterView.OnItemClickListener {

	public final GreenBeanActivity activity;

	public GreenBeanItemClickListener(GreenBeanActivity greenBeanActivity) {
		this.activity = greenBeanActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's adapter must hold Bean objects, or this cast throws ClassCastException.
		Bean bean = (Bean) activity.beanList.getItemAtPosition(position);

		Intent intent = new Intent(activity.getApplicationContext(), GreenBeanDetailActivity.class);
		// String.valueOf turns a null id into the text "null" rather than a null extra.
		intent.putExtra("id", String.valueOf(bean.id));

		this.activity.startActivity(intent);
	}
}
