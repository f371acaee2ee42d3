/*
 * Shows purchasable products as selectable cards: old price struck through, current price, and a
 * multi-line feature summary. A tap clears the checked flag on every product, then marks the
 * tapped one, stores it as checkedProduct and redraws the list. Each card's background follows its
 * own checked flag. The caller reads the choice back through getCheckedProduct.
 */
package com.elnorex.phonelocation.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.Linq;
import com.elnorex.phonelocation.net.net.common.vo.ProductFeatureVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;

import java.util.List;

public class ProductAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProductVO> datas;
    private Context context;
    /**
     * The last product picked by a tap or given through setCheckedProduct; null before any choice.
     */
    private ProductVO checkedProduct;// 选中的套餐

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public ProductVO getCheckedProduct() {
        return checkedProduct;
    }

    /**
     * Only stores the reference. It neither sets the product's checked flag nor redraws, so the
     * highlighted card stays the same until a flag changes and the list is notified.
     */
    public ProductAdapter setCheckedProduct(ProductVO checkedProduct) {
        this.checkedProduct = checkedProduct;
        return this;
    }

    public ProductAdapter setDatas(List<ProductVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    public List<ProductVO> getDatas() {
        return datas;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_product, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ProductVO vo = datas.get(i);
        holder.oldPriceTextView.setText(String.valueOf(vo.getOldPrice()));
        // OR-ing in the flag keeps the view's other paint flags and adds strike-through. The unit
        // label gets the same treatment so the whole old price reads as crossed out.
        holder.oldPriceTextView.setPaintFlags(holder.oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvUnit.setPaintFlags(holder.oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.currentPriceTextView.setText(String.valueOf(vo.getPrice()));
        holder.featuresTextView.setText(getProductFeatureStr(vo));
        // Empty text hides the view instead of leaving a blank gap; for example, a product with no
        // features hides its feature line.
        visibleOrGone(holder.featuresTextView);
        visibleOrGone(holder.oldPriceTextView);
        // The highlight comes from vo.isChecked(), not from checkedProduct.
        holder.ll_product_wrapper.setBackground(vo.isChecked() ? ContextCompat.getDrawable(context, R.drawable.bg_common_product_item_checked) : ContextCompat.getDrawable(context, R.drawable.bg_common_product_item));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Non-static because onClick needs the adapter's list, checkedProduct and
     * notifyDataSetChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView featuresTextView, oldPriceTextView, currentPriceTextView, tvUnit;
        private LinearLayout ll_product_wrapper;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_product_wrapper = itemView.findViewById(R.id.ll_product_wrapper);
            featuresTextView = itemView.findViewById(R.id.tv_product_features);
            oldPriceTextView = itemView.findViewById(R.id.tv_old_price);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            currentPriceTextView = itemView.findViewById(R.id.tv_current_price);
            // The holder becomes the click handler unless the inflated item view already has one.
            if (!itemView.hasOnClickListeners()) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Clearing every flag first keeps at most one product checked. notifyDataSetChanged
            // then redraws all cards so the previous highlight disappears.
            clearChecked();
            checkedProduct = datas.get(getAdapterPosition());
            checkedProduct.setChecked(true);
            notifyDataSetChanged();
        }
    }

    private void visibleOrGone(TextView textView){
        // The text is trimmed, so whitespace-only text also counts as empty.
        if (textView.getText().toString().trim().length() == 0){
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    private String getProductFeatureStr(ProductVO vo) {
        List<ProductFeatureVO> productFeatures = vo.getProductFeatures();
        // Each feature becomes one line, and the lines are joined with newlines. A feature limited
        // by both count and time puts the two parts together with no separator: amountDesc "10",
        // expireLength 30 and unit description "天" give "10次30天会员". A feature with neither limit
        // reads "永久会员".
        return Linq.of(productFeatures)
                .map(productFeatureVO -> {
                    StringBuilder builder = new StringBuilder();
                    if (productFeatureVO.isLimitAmount()) {
                        builder.append(productFeatureVO.getAmountDesc() + "次");
                    }
                    if (productFeatureVO.isLimitExpireTime()) {
                        builder.append(productFeatureVO.getExpireLength() + productFeatureVO.getExpireUnit().getDesc() + "会员");
                    }
                    if (!productFeatureVO.isLimitAmount() && !productFeatureVO.isLimitExpireTime()) {
                        builder.append("永久会员");
                    }
                    return builder.toString();
                })
                .join("\n");
    }

    private void clearChecked() {
        // A null list leaves nothing to clear.
        if (datas != null) {
            for (ProductVO vo : datas) {
                vo.setChecked(false);
            }
        }
    }
}
