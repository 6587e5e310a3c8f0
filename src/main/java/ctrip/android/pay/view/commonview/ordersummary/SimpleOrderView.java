/*
 * Single order-summary row that inflates pay_order_summary_item into itself and fills a title, an
 * optional tag and optional content. Tag and content are hidden with GONE when given empty or null
 * text and are shown again when given text, so a row can be refilled.
 */
package ctrip.android.pay.view.commonview.ordersummary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.fastpay.R;
import ctrip.foundation.util.StringUtil;

public class SimpleOrderView extends RelativeLayout {

    private TextView titleView;
    private TextView tagView;
    private TextView contentView;
    private String title;

    public SimpleOrderView(Context context){
        this(context,null);
    }

    public SimpleOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleOrderView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Passing this as root attaches the item layout directly, so the lookups below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_order_summary_item,this);
        titleView = findViewById(R.id.tv_title);
        tagView = findViewById(R.id.tv_tag);
        contentView = findViewById(R.id.tv_content);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setTagText(String text) {
        // Visibility is set in both branches, so a tag hidden earlier reappears once it gets text.
        if(StringUtil.emptyOrNull(text)){
            tagView.setVisibility(View.GONE);
        }else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(text);
        }
    }

    public void setContent(String content) {
        if(StringUtil.emptyOrNull(content)){
            contentView.setVisibility(View.GONE);
        }else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }

    /**
     * Returns the title view itself, so callers can style it directly.
     */
    public TextView getTitleView() {
        return titleView;
    }
}
