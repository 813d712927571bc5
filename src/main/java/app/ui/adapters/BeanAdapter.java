/*
 * Renders each bean as a list row showing its id, country and name, supplier, stock with its unit,
 * and a bar whose width shows that bean's share of all stock in BeanStore.beans. The bar's layout
 * width on the first row drawn is taken as full scale, saved in the static widthScale and reused
 * for every later row. The per-instance flag scaleUnset records that this capture has happened.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.csvio.Bean;
import app.csvio.BeanStore;

import app.util.FormatUtils;

import java.util.List;

import self.is.ccahill.com.au.beantracker.R;

public class BeanAdapter extends ArrayAdapter<Bean> {
    /**
     * Holds the bean of the row drawn most recently; each getView call overwrites it.
     */
    public Bean bean;
    /**
     * Pixels per percent of stock; being static, every BeanAdapter shares one value.
     */
    public static Double widthScale;
    public Boolean scaleUnset = true;
    public TextView stockBar;

    public BeanAdapter(Context context, List<Bean> beans) {
        super(context, 0, beans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        bean = getItem(position);
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.green_bean_cell, parent, false);
        TextView idTextView = convertView.findViewById(R.id.beanCellId);
        TextView countryName = convertView.findViewById(R.id.beanCellCountry);
        TextView supplierName = convertView.findViewById(R.id.beanCellSupplier);
        TextView qtyTextView = convertView.findViewById(R.id.beanCellqty);
        stockBar = convertView.findViewById(R.id.stockBar);
        idTextView.setText(bean.id);
        countryName.setText(String.format("%s %s", bean.country, bean.name));
        supplierName.setText(bean.supplier);
        qtyTextView.setText(String.format("%s%s", FormatUtils.formatWeight(bean.stock), bean.weightUnit()));
        // Sums stock over the whole shared BeanStore list, not just this adapter's items, each
        // time a row is drawn.
        double totalStock = 0.0;
        double stockPercent;
        for (Bean bean: BeanStore.beans)
            totalStock += Double.parseDouble(bean.stock);
        // Example: stocks 2, 3 and 5 give the bean holding 5 a share of 5 / 10 * 100 = 50. When
        // all stock is zero the share is NaN, and the int cast below turns that into width 0.
        stockPercent = Double.parseDouble(bean.stock) / totalStock * 100;
        // the bar's layout width is taken as 100% the first time and scaled to this bean's share of all stock
        if (scaleUnset) {
            // Example: a layout width of 300 gives 3 pixels per percent, so a 50 percent share
            // draws a 150 pixel bar.
            widthScale = (double) stockBar.getLayoutParams().width / 100;
            scaleUnset = false;
        }
        // Writes into the view's own params, so a recycled row keeps the width set for its
        // previous bean; this is why the full-scale width is captured only once.
        stockBar.getLayoutParams().width = (int) Math.rint(stockPercent * widthScale);
        return convertView;
    }
}
