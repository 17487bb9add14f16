package custem;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.wls.demo.MyInformationActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Birthday picker for the profile: starts at the date shown in dateView (else today), shows the
 * picked date there as yyyy-MM-dd and saves it as {"birthday": ...}.
 */
public class DateSelector {

    public void show(final MyInformationActivity activity, final TextView dateView) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(dateView.getText().toString()));
        } catch (ParseException e) {
            // no date shown yet: start at today
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                String date = format.format(picked.getTime());
                dateView.setText(date);
                activity.updatePerson(new JSONObject(Collections.singletonMap("birthday", date)).toString());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
