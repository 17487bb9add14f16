/*
 * Reacts to a letter picked in the CitySelect index bar. It shows the letter in the activity's
 * clickCity view and scrolls the city list to the entry in displayNames that equals that letter.
 */
package com.example.wls.demo;

import android.annotation.TargetApi;

import custem.CitySelect;

class CityLetterSelectListener implements CitySelect.CityLetterSelectCallback
{
    final CityActivity.CityCallback parentListener;

    CityLetterSelectListener(CityActivity.CityCallback callback)
    {
        this.parentListener = callback;
    }

    @TargetApi(11)
    @Override
    public void onLetterSelected(int position, String letter)
    {
        parentListener.cityActivity.clickCity.setText(letter);
        for(int i = 0; i < parentListener.cityActivity.displayNames.size(); i++)
        {
            if(parentListener.cityActivity.displayNames.get(i).equals(letter))
            {
                // The list row is the displayNames index plus one, the same offset clicks undo
                // with position - 1. If several entries match, each one scrolls, so the last match
                // wins.
                parentListener.cityActivity.cityListView.smoothScrollToPositionFromTop(i + 1, 0);
            }
        }
    }

}
