/*
 * Shows a single-choice dialog of the two options, with sexView's current text pre-checked.
 * Picking one writes it to the view, sends it through updatePerson as a one-key JSON object, and
 * closes the dialog.
 */
package custem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.example.wls.demo.MyInformationActivity;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Picks 男 or 女 for the profile: shows it in sexView and saves it as {"sex": ...}.
 */
public class SexSelector {

    private static final String[] SEXES = {"男", "女"};

    public void show(final MyInformationActivity activity, final TextView sexView) {
        // indexOf gives -1 when the text matches neither option, and then no item starts checked.
        int checked = Arrays.asList(SEXES).indexOf(sexView.getText().toString());
        new AlertDialog.Builder(activity).setTitle("选择性别")
                .setSingleChoiceItems(SEXES, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sexView.setText(SEXES[which]);
                        activity.updatePerson(new JSONObject(Collections.singletonMap("sex", SEXES[which])).toString());
                        dialog.dismiss();
                    }
                }).show();
    }
}
