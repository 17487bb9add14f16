/*
 * Saves the signature from a dialog button. It copies the edit box into the signature view and
 * sends the trimmed text to updatePerson as JSON.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

class DescribeClickListener implements DialogInterface.OnClickListener {

    final MyInformationActivity activity;

    DescribeClickListener(MyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.signatureView.setText(activity.signatureEdit.getText());
        try {
            JSONObject jsonObject = new JSONObject();
            // The view keeps the text as typed, but only the trimmed form is sent. For example, "
            // hi " is sent as {"describe":"hi"}.
            jsonObject.put("describe", activity.signatureView.getText().toString().trim());
            activity.updatePerson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
