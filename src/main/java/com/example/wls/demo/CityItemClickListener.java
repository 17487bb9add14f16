package com.example.wls.demo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener
{
    final CityActivity.CityCallback parentListener;

    CityItemClickListener(CityActivity.CityCallback callback)
    {
        this.parentListener = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        // Data rows start at list position 1, so the index into cityIds and the adapter is one
        // less. The header row at position 0 is not a city.
        if(position < 1)
        {
            return;
        }
        String cityId = parentListener.cityActivity.cityIds.get(position - 1);
        String city = parentListener.cityActivity.arrayAdapter.getItem(position - 1);

        // Rows with id "11" ignore the click entirely.
        if(!cityId.equals("11"))
        {
            // index letters are headers, not cities
            for(int i = 0; i < CityActivity.letters.length; i++)
            {
                if(city.equals(CityActivity.letters[i]))
                {
                    return;
                }
            }

            // Returns id and name on the intent that started this activity, with result code 2.
            Intent intent = parentListener.cityActivity.getIntent();
            intent.putExtra("id", cityId);
            intent.putExtra("name", city);
            parentListener.cityActivity.setResult(2, intent);
            parentListener.cityActivity.finish();

        }
    }
}
