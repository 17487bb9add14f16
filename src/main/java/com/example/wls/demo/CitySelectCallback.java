/*
 * Receives the city picked in CityHeadFragment and returns it from CityActivity: the id and name
 * go into the activity's own intent as extras, with result code 2, and the activity finishes.
 */
package com.example.wls.demo;

import android.content.Intent;

import fragment.CityHeadFragment;

class CitySelectCallback  implements  CityHeadFragment.CityTransmitListener{

    final CityActivity host;

    CitySelectCallback(CityActivity owner) {
        this.host = owner;
    }

    @Override
    public void onCityTransmit(String id, String name) {
        Intent intent = host.getIntent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        host.setResult(2, intent);
        host.finish();
    }
}
