package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import self.is.ccahill.com.au.beantracker.Activities.AddGreenBeanActivity;
import self.is.ccahill.com.au.beantracker.R;

public class AddGreenBeanTextWatcher implements TextWatcher {

    public final AddGreenBeanActivity activity;

    public AddGreenBeanTextWatcher(AddGreenBeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String nameEntered = String.valueOf(activity.nameEdit.getText());
        if (nameEntered.equals("")) {
            activity.saveButton.setEnabled(false);
            activity.saveButton.setTextColor(
                    b.i.c.a_2.b(
                            activity.getApplicationContext(),
                            R.color.disabledGrey
                    )
            );

        } else {
            activity.saveButton.setEnabled(true);
            activity.saveButton.setTextColor(
                    b.i.c.a_2.b(
                            activity.getApplicationContext(),
                            R.color.colorAccent
                    )
            );
        }
    }
}
