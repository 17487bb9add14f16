/*
 * Lists AllClassBean entries in a ListView, showing each class name beside an add button. getView
 * reuses views through a ClassItemHolder stored in the tag. Every bind attaches a fresh
 * AddClickListener that calls back into onAddListener with the row position, and the owner
 * registers that callback through setOnAddListener. setData replaces the list and refreshes the
 * view.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.AllClassBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

public class ClassListAdapter extends BaseAdapter{
    private List<AllClassBean> classes;
    public ClassListAdapter(List<AllClassBean> classes){
        this.classes=classes;
    }

    public void setData(List<AllClassBean> classes) {
        // A null list is ignored, so the previous data stays on screen.
        if (classes != null){
            this.classes = classes;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // A null list, which only the constructor can set, counts as empty.
        return classes==null?0:classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassItemHolder holder;
        if (convertView != null){
            holder= (ClassItemHolder) convertView.getTag();
        }else{
            holder=new ClassItemHolder();
            convertView= LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.adapter_list_class,null);
            holder.name= (TextView) convertView.findViewById(R.id.class_name);
            holder.addButton= (TextView) convertView.findViewById(R.id.class_add);
            convertView.setTag(holder);
        }
        holder.name.setText(classes.get(position).getName());
        // The listener is replaced on every bind, so a recycled button reports the position it
        // shows now rather than the one it first showed.
        holder.addButton.setOnClickListener(new AddClickListener(this,position));
        return convertView;
    }


    public class ClassItemHolder{
        TextView name;
        TextView addButton;
    }

    public interface OnAddListener{
        void onAdd(int position);
    }

    public OnAddListener onAddListener;

    public void setOnAddListener(OnAddListener listener){
        this.onAddListener=listener;
    }

}
