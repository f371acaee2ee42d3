/*
 * Backs a ListView-style list of VIP types, each row showing a checkbox, a fixed action label and
 * the current price in yuan. getView reuses recycled row views through the holder stored in the
 * view tag, and it rebinds every row from its bean. A tap on a row forwards the bean to an
 * optional OnDashangListener, then its current price to an optional OnDashangMoneyChangListener.
 * This class never changes which bean is selected; the checkbox only reflects the bean's selected
 * flag.
 */
package com.elnorex.phonelocation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.VipListResponseBean;

import java.util.List;

public class SearchPayAdapter extends BaseAdapter {

    private List<VipListResponseBean.VipListBean.VipTypListBean> list;
    /**
     * Both listeners are optional and are null-checked on each tap.
     */
    private OnDashangListener onDashangListener;
    private OnDashangMoneyChangListener moneyChangListener;
    private Context context;
    private boolean isOtherPay = false;

    public SearchPayAdapter(Context context, List<VipListResponseBean.VipListBean.VipTypListBean> list) {
        this.list = list;
        this.context = context;
    }

    public SearchPayAdapter setOnDashangListener(OnDashangListener onDashangListener) {
        this.onDashangListener = onDashangListener;
        return this;
    }

    public SearchPayAdapter setMoneyChangListener(OnDashangMoneyChangListener moneyChangListener) {
        this.moneyChangListener = moneyChangListener;
        return this;
    }

    public List<VipListResponseBean.VipListBean.VipTypListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A null convertView means a fresh row: inflate it, look up its views once and store the
        // holder as the tag. Otherwise the holder from that earlier pass is read back, so any view
        // handed back here must have been built by this method.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search_pay, parent, false);
            viewHolder.checkBox = view.findViewById(R.id.checkbox);
            viewHolder.dashang = view.findViewById(R.id.tvDashang);
            viewHolder.itemView = view.findViewById(R.id.itemView);
            viewHolder.tvYuan = view.findViewById(R.id.tvYuan);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final VipListResponseBean.VipListBean.VipTypListBean bean = list.get(position);
        // The listener is replaced on every bind so it captures the bean for this position, not
        // the one the recycled row showed before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOtherPay = false;
                if (onDashangListener != null) {
                    onDashangListener.onItemClick(bean);
                }
                if (moneyChangListener != null) {
                    moneyChangListener.onChangMoney(bean.getViptypecurrentprice());
                }
            }
        });

        fillNormalValue(viewHolder, bean, position);
        return view;
    }

    private void fillNormalValue(ViewHolder viewHolder, VipListResponseBean.VipListBean.VipTypListBean bean, int position) {
        // The check state is read from the bean on every bind; otherwise a recycled row would keep
        // the previous row's check.
        viewHolder.checkBox.setChecked(bean.isSelected());
        viewHolder.dashang.setText("开通ROOT");
        // For example, a current price of 9.9 shows as "￥9.9元".
        viewHolder.tvYuan.setText("￥" + bean.getViptypecurrentprice() + "元" );
    }

    public boolean isOtherPay() {
        return true;
    }

    public interface OnDashangListener {
        void onItemClick(VipListResponseBean.VipListBean.VipTypListBean bean);
    }

    public interface OnDashangMoneyChangListener {
        void onChangMoney(float money);
    }

    /**
     * Holds a row's views inside its view tag. It is static because it needs nothing from the
     * adapter.
     */
    static class ViewHolder {
        RelativeLayout itemView;
        CheckBox checkBox;
        TextView dashang;
        TextView tvYuan;
    }
}
