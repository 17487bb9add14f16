/*
 * Live filter for the classification search box. On each text change it rebuilds the shared
 * searchResults list, which ClassificationClickListener also indexes, from the classes whose name
 * contains the typed text. It then switches between the result list and the full category views.
 */
package com.example.wls.demo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import bean.AllClassBean;

class ClassificationSearchWatcher implements TextWatcher
{
    final ClassificationActivity classificationActivity;

    ClassificationSearchWatcher(ClassificationActivity activity)
    {
        classificationActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String content = s.toString();
        // Cleared first so matches from the previous query never linger.
        classificationActivity.searchResults.clear();
        for(int i = 0; i < classificationActivity.classes.size(); i++)
        {
            String name = classificationActivity.classes.get(i).getName();
            // A case-sensitive substring test. An empty query is contained in every name, so
            // clearing the box copies all classes into searchResults.
            if(name.contains(content))
            {
                // Each match is copied into a new AllClassBean with its id, name and pid, instead
                // of adding the entry from classes.
                AllClassBean item = new AllClassBean();
                item.setId(classificationActivity.classes.get(i).getId());
                item.setName(classificationActivity.classes.get(i).getName());
                item.setPid(classificationActivity.classes.get(i).getPid());
                classificationActivity.searchResults.add(item);
            }
        }

        // The results list and clear button show only when the text is non-empty and at least one
        // name matched. Typing a name that matches nothing brings back allClassView and gridView.
        if(classificationActivity.searchResults.size() > 0 && content.length() > 0)
        {
            classificationActivity.allClassView.setVisibility(View.GONE);
            classificationActivity.gridView.setVisibility(View.GONE);
            classificationActivity.listView.setVisibility(View.VISIBLE);
            classificationActivity.listAdapter.setData(classificationActivity.searchResults);
            classificationActivity.clearButton.setVisibility(View.VISIBLE);
        }
        else if(classificationActivity.searchResults.size() <= 0 || content.length() == 0)
        {
            classificationActivity.allClassView.setVisibility(View.VISIBLE);
            classificationActivity.gridView.setVisibility(View.VISIBLE);
            classificationActivity.listView.setVisibility(View.GONE);
            classificationActivity.clearButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

}
