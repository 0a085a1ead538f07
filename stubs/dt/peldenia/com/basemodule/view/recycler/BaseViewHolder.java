// Stand-in for the maker's base module recycler BaseViewHolder, which no registry serves: a holder that
// binds one item of type T.
package dt.peldenia.com.basemodule.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(T data, int position);
}
