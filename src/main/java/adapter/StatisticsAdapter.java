/*
 * Recycler adapter that inflates an item_list_statistics row for each string in its list. Binding
 * leaves every row as the layout defines it, because the holder caches no views and the strings
 * are never read.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

import util.recyclerUtils.BaseRecyclerAdapter;
import util.recyclerUtils.BaseViewHolder;

public class StatisticsAdapter extends BaseRecyclerAdapter<String> {

    public StatisticsAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the row layout's root layout params, so the recycler
        // supplies default ones.
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_list_statistics, null);
        return new StatisticsHolder(view);
    }

    static class StatisticsHolder extends BaseViewHolder {

        public StatisticsHolder(View view) {
            super(view);
        }
    }
}
