/*
 * Handles the add action on a search-result row. It reads the name and id of the searchResults
 * entry at that position and returns them as the extras classString and classId with result code
 * 2. Then it closes ClassificationActivity.
 */
package com.example.wls.demo;

import android.content.Intent;

import adapter.ClassListAdapter;

class ClassificationClickListener implements ClassListAdapter.OnAddListener
{
    final ClassificationActivity classificationActivity;

    ClassificationClickListener(ClassificationActivity activity)
    {
        classificationActivity = activity;
    }

    @Override
    public void onAdd(int position)
    {
        String classString = classificationActivity.searchResults.get(position).getName();
        int classID = classificationActivity.searchResults.get(position).getId();

        Intent intent = new Intent();
        intent.putExtra("classString", classString);
        intent.putExtra("classId", classID);
        classificationActivity.setResult(2, intent);
        classificationActivity.finish();
    }
}
