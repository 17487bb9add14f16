/*
 * Fills a grid with class names from AllClassBean entries, inflating adapter_gridview2 cells with
 * the context given at construction. Cells are reused through a ClassGridHolder stored in each
 * view's tag. setData replaces the list and redraws, and getItem returns the bean at the given
 * position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.AllClassBean;

import com.example.wls.demo.R;

import java.util.List;

public class GridClassAdapter extends BaseAdapter {
    private List<AllClassBean> classes;
    private Context context;

    public GridClassAdapter(Context context,List<AllClassBean> classes){
        this.context=context;
        this.classes=classes;
    }


    public void setData(List<AllClassBean> classes) {
        // A null list is ignored, so the grid keeps showing its previous data.
        if (classes != null){
            this.classes = classes;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // A null list, possible only through the constructor, counts as empty.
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
        ClassGridHolder holder;
        if (convertView != null){
            holder= (ClassGridHolder) convertView.getTag();
        }else{
            holder=new ClassGridHolder();
            // Inflating with a null root drops the cell layout's root layout params, and the grid
            // supplies defaults.
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_gridview2,null);
            holder.name= (TextView) convertView.findViewById(R.id.text_channel);
            convertView.setTag(holder);
        }
        // The name is set on every call because a recycled cell may still show another class.
        holder.name.setText(classes.get(position).getName());
        return convertView;
    }


    public class ClassGridHolder{
        TextView name;
    }
}
