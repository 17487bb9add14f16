/*
 * Dialog button handler that shows the edited nickname and sends it to
 * MyInformationActivity.updatePerson as a JSON string.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

class SaveUsernameListener implements DialogInterface.OnClickListener {

    final MyInformationActivity owner;

    SaveUsernameListener(MyInformationActivity activity){
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The view gets the text as typed, while the JSON value below is trimmed.
        owner.nicknameView.setText(owner.nicknameEdit.getText());
        try {
            JSONObject jsonObject = new JSONObject();
            // For example, "  Tom " becomes {"username":"Tom"}.
            jsonObject.put("username",owner.nicknameEdit.getText().toString().trim());
            owner.updatePerson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
