/*
 * Binds ShareOption items into rows of the group_share_item layout, setting each row's icon and
 * name from the option. convert hands every row to bindItem, so a subclass can change the binding
 * in one place.
 */
package basic.common.share;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.kaixin001.question.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GroupShareAdapter extends BaseQuickAdapter<ShareOption,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShareOption data) {
        bindItem(baseViewHolder, data);
    }

    protected void bindItem(BaseViewHolder holder, ShareOption option) {
        TextView name=(TextView)holder.getView(R.id.share_way);
        ImageView icon=(ImageView)holder.getView(R.id.share_icon);
        icon.setImageDrawable(option.getIcon());
        name.setText(option.getName());
    }

    /**
     * The constructor is protected, so instances come from subclasses or this package, and it
     * fixes the row layout given to the base adapter.
     */
    protected GroupShareAdapter() {
        super(R.layout.group_share_item);
    }
}
