// Stand-in for the maker's base module recycler BaseAdapter, which no registry serves: a RecyclerView
// adapter over its own list; subclasses create the holders, each row is bound through BaseViewHolder.onBind.
package dt.peldenia.com.basemodule.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    private final ArrayList<T> list = new ArrayList<>();

    public ArrayList<T> getList() {
        return list;
    }

    @Override
    public abstract BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.onBind(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
