/*
 * Shows a list of friends in a RecyclerView, one row per UserVO, with the remark (or a
 * placeholder) as the name and the user name beneath it. setDatas swaps in the whole list and
 * redraws every row, and getDatas hands that same list back. A tap on a row opens LocationActivity
 * for the user name shown in that row. A long press goes to an optional OnClickLongListener
 * together with the row position.
 */
package com.elnorex.phonelocation.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.ui.activity.friends.LocationActivity;

import java.util.List;

public class FriendAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserVO> datas;
    private Context context;

    /**
     * Optional; when it is null at bind time, the bound row gets no long-press handler.
     */
    private OnClickLongListener listener;

    public FriendAdapter(Context context) {
        this.context = context;
    }

    public FriendAdapter setDatas(List<UserVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    public List<UserVO> getDatas() {
        return datas;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_friend, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        UserVO vo = datas.get(i);
        // An empty or null remark shows the placeholder text in dark gray, otherwise the remark in
        // the darker color. The name text and its color are picked from the same emptiness test so
        // they stay in step.
        holder.tvName.setText(TextUtils.isEmpty(vo.getFriendRemark()) ? "还未命名" : vo.getFriendRemark());
        int color = TextUtils.isEmpty(vo.getFriendRemark()) ? context.getResources().getColor(R.color.dark_gray) : context.getResources().getColor(R.color.ad_prefix_black);
        holder.tvName.setTextColor(color);
        holder.tvPhone.setText(vo.getUserName());
        if (listener != null){
            // Returning true consumes the long press, so the row's ordinary click does not also
            // fire.
            holder.clItemRoot.setOnLongClickListener(v -> {
                listener.onItemLongClickListener(v, i);
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so no rows appear until setDatas is called.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Non-static so the click handler can reach the adapter's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView tvName;
        private TextView tvPhone;
        private ConstraintLayout clItemRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            clItemRoot = itemView.findViewById(R.id.clItemRoot);
            clItemRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The target user is read back from the text bound into tvPhone, trimmed, so this
            // relies on onBindViewHolder having written the user name there.
            LocationActivity.startIntent(context, tvPhone.getText().toString().trim());
        }

    }

    public interface OnClickLongListener{
        void onItemLongClickListener(View item, int position);
    }

    /**
     * Only rows bound after this call get the handler, because it is attached in onBindViewHolder.
     */
    public void setItemLongClickListener(OnClickLongListener listener){
        this.listener = listener;
    }
}
