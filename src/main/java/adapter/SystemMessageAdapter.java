/*
 * Shows SystemMeBean messages as single-text rows in a recycler list. onCreateItemViewHolder
 * inflates item_system into a SystemHolder. onBindItemViewHolder sets the message content and,
 * when an item click listener is registered, wires the row to SystemClickListener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.SystemMeBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

import util.recyclerUtils.BaseRecyclerAdapter;
import util.recyclerUtils.BaseViewHolder;

public class SystemMessageAdapter extends BaseRecyclerAdapter<SystemMeBean> {

    public SystemMessageAdapter(Context context, List<SystemMeBean> datas) {
        super(context, datas);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        SystemHolder systemHolder = (SystemHolder) holder;
        final SystemMeBean systemMeBean = items.get(position);
        systemHolder.content.setText(systemMeBean.getContent());
        // The click route is attached only if the listener exists at bind time, so rows bound
        // earlier receive it on their next bind.
        if (itemClickListener != null) {
            systemHolder.itemView.setOnClickListener(new SystemClickListener(this, systemHolder, position, systemMeBean));
        }

    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the row layout's root layout params, and the recycler
        // supplies defaults.
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_system, null);
        return new SystemHolder(view);
    }

    static class SystemHolder extends BaseViewHolder {
        TextView content;

        public SystemHolder(View view) {
            super(view);
            content = (TextView) view.findViewById(R.id.sys_content);

        }
    }
}
