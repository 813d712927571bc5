/*
 * UI tests of the green bean screens: add, list, detail, edit and delete. They seed through
 * AppTestBase, and after each action they check both BeanStore and the BEANTABLE, ROASTTABLE and
 * SUPPLIERTABLE rows. Private helpers read a view's text, list bean ids in adapter order, type
 * into the latest dialog's first EditText and tap an item of a platform list dialog.
 */
package self.is.ccahill.com.au.beantracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import app.csvio.Bean;
import app.csvio.BeanDatabase;
import app.csvio.BeanStore;
import app.csvio.RoastDatabase;
import app.csvio.RoastStore;
import app.csvio.SupplierDatabase;
import self.is.ccahill.com.au.beantracker.Activities.AddGreenBeanActivity;
import self.is.ccahill.com.au.beantracker.Activities.EditGreenBeanActivity;
import self.is.ccahill.com.au.beantracker.Activities.GreenBeanActivity;
import self.is.ccahill.com.au.beantracker.Activities.GreenBeanDetailActivity;

public class GreenBeanTest extends AppTestBase {

    /** Save follows the name; suppliers are added, selected and deleted by dialog; the bean is stored. */
    @Test
    public void addBeanWithPickedCountryAndSupplierStoresItInStoreAndTable() {
        // With pounds and euros set, the add screen's labels show "€", "per lb" and "lb".
        app.weightUnit = "Pounds";
        app.currency = "Euro - \u20ac";
        AddGreenBeanActivity add = start(AddGreenBeanActivity.class, null);
        assertEquals("\u20ac per lb lb", text(add, R.id.gBeanCurrencyTV) + " " + text(add, R.id.gBeanPerWeightTV)
                + " " + text(add, R.id.gBeanStockWeightTV));
        Button save = add.findViewById(R.id.addGreenButtonFinal);
        // Save stays disabled until the name has text, and delete is disabled while there is no
        // supplier.
        assertFalse(save.isEnabled());
        assertFalse(add.findViewById(R.id.deleteSupplierButton).isEnabled());
        ((EditText) add.findViewById(R.id.gbeanNameIn)).setText("Sidamo");
        assertTrue(save.isEnabled());

        Spinner spinner = add.findViewById(R.id.supplierSpinner);
        // Each supplier typed into the add dialog becomes the spinner's selection.
        for (String supplier : new String[] {"Bodhi", "Sweet Maria"}) {
            tap(add, "Add Supplier");
            type(supplier);
            answer(POSITIVE);
            assertEquals(supplier, spinner.getSelectedItem());
        }
        // Picking item 1 ("Sweet Maria") and answering with the negative button removes it from
        // both the spinner and the table, leaving "Bodhi".
        tap(add, R.id.deleteSupplierButton);
        pick(1);
        answer(NEGATIVE);
        assertEquals("Bodhi", spinner.getSelectedItem());
        assertEquals(1, spinner.getCount());
        assertEquals(1, count(SupplierDatabase.getInstance(app), "SUPPLIERTABLE", ""));

        tap(add, R.id.ccp);
        // Per the assertion below, item 4 of the country picker gives Ethiopia with code 251.
        pick(4);
        ((EditText) add.findViewById(R.id.gbeanPriceIn)).setText("12.5");
        ((EditText) add.findViewById(R.id.gbeanStockIn)).setText("3");
        tap(add, R.id.addGreenButtonFinal);

        assertTrue(add.isFinishing());
        assertEquals(1, BeanStore.beans.size());
        Bean bean = BeanStore.beans.get(0);
        // The price is kept as typed ("12.5"), while the stock "3" is stored as "3.00". Currency
        // and weight come from the settings in force.
        assertEquals("1 Sidamo Ethiopia 251 Bodhi 12.5 3.00 Euro - \u20ac Pounds", bean.id + " " + bean.name + " "
                + bean.country + " " + bean.countryCode + " " + bean.supplier + " " + bean.price + " " + bean.stock
                + " " + bean.currency + " " + bean.weight);
        assertEquals(1, count(BeanDatabase.getInstance(app), "BEANTABLE", "ID='1' and NAME='Sidamo' and "
                + "COUNTRY='Ethiopia' and COUNTRYCODE='251' and SUPPLIER='Bodhi' and PRICE='12.5' and STOCK='3.00' "
                + "and CURRENCY='Euro - \u20ac' and WEIGHT='Pounds'"));
    }

    /** The list starts in the default sort, re-sorts by the sort buttons, filters by search and opens a row. */
    @Test
    public void beanListSortsFiltersAndOpensTheTappedBean() {
        addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        addBean("Yirgacheffe", "Ethiopia", "251", "9.00", "5.00");
        addBean("Antigua", "Guatemala", "502", "10.00", "1.00");
        addBean("Sidamo", "Ethiopia", "251", "8.00", "3.00");
        // By country: Colombia (1), the two Ethiopian beans (4, 2), then Guatemala (3).
        app.defaultSort = "country";
        GreenBeanActivity list = start(GreenBeanActivity.class, null);
        ListView rows = list.findViewById(R.id.GreenBeanListView);
        assertEquals("1 4 2 3", ids(rows));

        tap(list, R.id.beansSortbutton);
        tap(list, R.id.sortByStock);
        // Stock sort puts the largest first: 5.00 (bean 2), then the two 3.00 beans, then 1.00.
        assertEquals("2 4 1 3", ids(rows));
        // The quantity cell joins the stock and the kilo unit with no space.
        assertEquals("5.00kg", ((TextView) rows.getChildAt(0).findViewById(R.id.beanCellqty)).getText().toString());
        tap(list, R.id.sortByID);
        assertEquals("4 3 2 1", ids(rows));

        tap(list, R.id.beansfilterbutton);
        SearchView search = list.findViewById(R.id.beanSearchBar);
        // Search ignores case and matches the name ("ANTIGUA") or the country ("ethiopia").
        // Results keep the current ID order, 4 before 2.
        search.setQuery("ANTIGUA", false);
        idle();
        assertEquals("3", ids(rows));
        search.setQuery("ethiopia", false);
        idle();
        assertEquals("4 2", ids(rows));

        // Position 1 of the filtered list is bean 2, so the detail screen gets id "2" and not the
        // id at position 1 of the full list.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        idle();
        Intent intent = started(list);
        assertEquals(GreenBeanDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
    }

    /** The detail shows the bean and its roast statistics; Modify Stock saves the new stock everywhere. */
    @Test
    public void beanDetailShowsStatisticsAndModifyStockSavesIt() {
        Bean bean = addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        Bean other = addBean("Yirgacheffe", "Ethiopia", "251", "9.00", "5.00");
        addRoast(bean, "MAR / 07 / 2024", "0.50", "8", "00 : 09 : 30");
        addRoast(other, "MAR / 08 / 2024", "1.00", "7", "00 : 09 : 00");
        addRoast(bean, "MAR / 09 / 2024", "0.25", "6", "00 : 09 : 10");
        GreenBeanDetailActivity detail = start(GreenBeanDetailActivity.class, "1");

        assertEquals("Green Bean - 1|Colombia|Supremo|$|12.50|per kg|3.00|kg", text(detail, R.id.beanDetHeaderTV)
                + "|" + text(detail, R.id.ccpTVdet) + "|" + text(detail, R.id.gbeanNameTVdet) + "|"
                + text(detail, R.id.gBeanCurrencyTVdet) + "|" + text(detail, R.id.gbeanPriceIndet) + "|"
                + text(detail, R.id.gBeanPerWeightTVdet) + "|" + text(detail, R.id.gbeanStockIndet) + "|"
                + text(detail, R.id.gBeanPerWeightTVdetStock));
        // Only bean 1's roasts count: 0.50 + 0.25 = 0.75 kg of green weight. The other bean's 1.00
        // is excluded.
        assertEquals("2", text(detail, R.id.roastCountTVdet));
        assertEquals("0.75 kg", text(detail, R.id.roastedTVdet));
        // 0.75 × 12.50 = 9.375, shown as "$ 9.38". The stock value 3.00 × 12.50 = 37.5 is shown
        // without padding.
        assertEquals("$ 9.38", text(detail, R.id.totalCostTVdet));
        assertEquals("$ 37.5", text(detail, R.id.inventoryHeldTVdet));

        tap(detail, "Modify Stock");
        type("1.5");
        answer(POSITIVE);
        assertEquals("1.50", text(detail, R.id.gbeanStockIndet));
        // After the change to 1.5, the stock is shown as "1.50" and valued at 1.5 × 12.50 = 18.75.
        assertEquals("$ 18.75", text(detail, R.id.inventoryHeldTVdet));
        assertEquals("1.50", BeanStore.findById("1").stock);
        assertEquals(1, count(BeanDatabase.getInstance(app), "BEANTABLE", "ID='1' and STOCK='1.50'"));
    }

    /** An edit is saved to store and table in the bean's own currency and unit; delete removes the bean and its roasts. */
    @Test
    public void editBeanSavesAndDeleteRemovesBeanWithItsRoasts() {
        // Both suppliers are inserted first so the edit spinner can select the bean's own "Sweet
        // Maria".
        SupplierDatabase.getInstance(app).insertSupplier("Bodhi");
        SupplierDatabase.getInstance(app).insertSupplier("Sweet Maria");
        Bean bean = addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        Bean other = addBean("Yirgacheffe", "Ethiopia", "251", "9.00", "5.00");
        addRoast(bean, "MAR / 07 / 2024", "0.50", "8", "00 : 09 : 30");
        addRoast(other, "MAR / 08 / 2024", "1.00", "7", "00 : 09 : 00");
        addRoast(bean, "MAR / 09 / 2024", "0.25", "6", "00 : 09 : 10");
        EditGreenBeanActivity edit = start(EditGreenBeanActivity.class, "1");
        assertEquals("Supremo", text(edit, R.id.gbeanNameInEdit));
        assertEquals("Colombia", text(edit, R.id.ccpEdit));
        assertEquals("Sweet Maria", ((Spinner) edit.findViewById(R.id.supplierSpinnerEdit)).getSelectedItem());

        ((EditText) edit.findViewById(R.id.gbeanNameInEdit)).setText("Huila");
        ((EditText) edit.findViewById(R.id.greenBeanPriceInEdit)).setText("14");
        tap(edit, R.id.ccpEdit);
        // Per the assertion below, item 9 gives Kenya with code 254.
        pick(9);
        // The settings change after the screen opened, but the saved bean still shows "$" and "kg"
        // from its own currency and weight.
        app.currency = "Euro - \u20ac";
        app.weightUnit = "Pounds";
        tap(edit, R.id.saveButtonEditGreen);
        assertTrue(edit.isFinishing());
        Bean saved = BeanStore.findById("1");
        assertEquals("Huila Kenya 254 14 Sweet Maria 3.00 $ kg", saved.name + " " + saved.country + " "
                + saved.countryCode + " " + saved.price + " " + saved.supplier + " " + saved.stock
                + " " + saved.currencySymbol() + " " + saved.weightUnit());
        assertEquals(1, count(BeanDatabase.getInstance(app), "BEANTABLE",
                "ID='1' and NAME='Huila' and COUNTRY='Kenya' and COUNTRYCODE='254' and PRICE='14'"));

        edit = start(EditGreenBeanActivity.class, "1");
        tap(edit, "Delete Bean");
        // Deleting bean 1 also removes its roasts 1 and 3. Bean 2 and roast 2 remain in the stores
        // and tables.
        answer(POSITIVE);
        assertEquals(1, BeanStore.beans.size());
        assertEquals("2", BeanStore.beans.get(0).id);
        assertEquals(1, RoastStore.roasts.size());
        assertEquals("2", RoastStore.roasts.get(0).id);
        assertEquals(0, count(BeanDatabase.getInstance(app), "BEANTABLE", "ID='1'"));
        assertEquals(1, count(BeanDatabase.getInstance(app), "BEANTABLE", ""));
        assertEquals(0, count(RoastDatabase.getInstance(app), "ROASTTABLE", "ID in ('1','3')"));
        assertEquals(1, count(RoastDatabase.getInstance(app), "ROASTTABLE", ""));
        Intent intent = started(edit);
        assertEquals(GreenBeanActivity.class.getName(), intent.getComponent().getClassName());
        // The return to the list clears the activities above it, and the edit screen finishes.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(edit.isFinishing());
    }

    /** A cleared name disables Save again (add, edit); empty price, stock and new stock fall back to zero. */
    @Test
    public void clearedNameDisablesSaveAndEmptyNumbersFallBackToZero() {
        addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        AddGreenBeanActivity add = start(AddGreenBeanActivity.class, null);
        EditText name = add.findViewById(R.id.gbeanNameIn);
        name.setText("Sidamo");
        name.setText("");
        assertFalse(add.findViewById(R.id.addGreenButtonFinal).isEnabled());
        name.setText("Sidamo");
        ((EditText) add.findViewById(R.id.gbeanPriceIn)).setText("");
        ((EditText) add.findViewById(R.id.gbeanStockIn)).setText("");
        // With no suppliers and no picked country, the bean gets Colombia 57 and an empty
        // supplier. Empty price and stock become "0" and "0.00". Its id is "2" because bean 1
        // exists.
        tap(add, R.id.addGreenButtonFinal);
        Bean bean = BeanStore.findById("2");
        assertEquals("Colombia 57 | 0 0.00", bean.country + " " + bean.countryCode + " |" + bean.supplier + " "
                + bean.price + " " + bean.stock);
        assertEquals(1, count(BeanDatabase.getInstance(app), "BEANTABLE",
                "ID='2' and SUPPLIER='' and PRICE='0' and STOCK='0.00'"));

        EditGreenBeanActivity edit = start(EditGreenBeanActivity.class, "1");
        EditText editName = edit.findViewById(R.id.gbeanNameInEdit);
        editName.setText("");
        // Clearing the name on the edit screen disables Save too, and new text enables it again.
        assertFalse(edit.findViewById(R.id.saveButtonEditGreen).isEnabled());
        editName.setText("Huila");
        assertTrue(edit.findViewById(R.id.saveButtonEditGreen).isEnabled());
        ((EditText) edit.findViewById(R.id.greenBeanPriceInEdit)).setText("");
        tap(edit, R.id.saveButtonEditGreen);
        assertEquals("0", BeanStore.findById("1").price);
        assertEquals(1, count(BeanDatabase.getInstance(app), "BEANTABLE", "ID='1' and NAME='Huila' and PRICE='0'"));

        GreenBeanDetailActivity detail = start(GreenBeanDetailActivity.class, "1");
        tap(detail, "Modify Stock");
        // An empty new stock is saved and shown as "0.00".
        type("");
        answer(POSITIVE);
        assertEquals("0.00", text(detail, R.id.gbeanStockIndet));
        assertEquals(1, count(BeanDatabase.getInstance(app), "BEANTABLE", "ID='1' and STOCK='0.00'"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String ids(ListView rows) {
        StringBuilder ids = new StringBuilder();
        // Uses the adapter's count rather than the visible children, so rows off screen are
        // included too.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            ids.append(i == 0 ? "" : " ").append(((Bean) rows.getItemAtPosition(i)).id);
        }
        return ids.toString();
    }

    private static void type(String text) {
        // Types into the first EditText found depth-first in the latest dialog.
        field(dialog().getWindow().getDecorView()).setText(text);
    }

    private static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void pick(int position) {
        ((AlertDialog) dialog()).getListView().performItemClick(null, position, position);
        idle();
    }
}
