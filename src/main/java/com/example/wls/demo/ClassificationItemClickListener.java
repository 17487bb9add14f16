/*
 * Handles a tap in the unfiltered list. The tapped position indexes the activity's classes list
 * directly, with no header offset, so rows must match classes one to one. The entry's name and id
 * go back as classString and classId with result code 2, and the activity finishes.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ClassificationItemClickListener implements AdapterView.OnItemClickListener
{
    final ClassificationActivity classificationActivity;

    ClassificationItemClickListener(ClassificationActivity activity)
    {
        classificationActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        String classString = classificationActivity.classes.get(position).getName();
        int classID = classificationActivity.classes.get(position).getId();

        Intent intent = new Intent();
        intent.putExtra("classString", classString);
        intent.putExtra("classId", classID);
        classificationActivity.setResult(2, intent);
        classificationActivity.finish();
    }
}
