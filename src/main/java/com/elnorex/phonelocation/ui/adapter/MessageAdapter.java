/*
 * Renders one line of text per UserVO describing a friend event, built from a string resource with
 * the friend's remark and a formatted creation time. setDatas replaces the list and redraws all
 * rows. Rows have no click handling.
 */
package com.elnorex.phonelocation.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.TimeUtils;

import java.util.List;

public class MessageAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserVO> datas;
    private Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public MessageAdapter setDatas(List<UserVO> datas) {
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
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        UserVO vo = datas.get(i);
        // getCreateTime() must be non-null for every item; its getTime() value is formatted by
        // TimeUtils.
        String timeStr = TimeUtils.formatTime(vo.getCreateTime().getTime());
        // The format resource takes the remark and the time text as its two arguments, in that
        // order. The remark is passed unchecked, so an empty remark leaves that slot blank.
        String prompt = context.getResources().getString(R.string.tv_make_firend_prompt, vo.getFriendRemark(), timeStr);
        holder.tvPrompt.setText(prompt);
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list has been given.
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPrompt;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrompt = itemView.findViewById(R.id.tv_prompt);
        }

    }
}
