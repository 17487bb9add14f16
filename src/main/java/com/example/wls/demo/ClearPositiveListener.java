package com.example.wls.demo;

import android.content.DialogInterface;

class ClearPositiveListener implements DialogInterface.OnClickListener {

    final AttentionMeActivity host;

    ClearPositiveListener(AttentionMeActivity owner) {
        this.host = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirming deletes every id collected in the activity's deleteList.
        host.delectInformation(host.deleteList);
    }
}
