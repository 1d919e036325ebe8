/*
 * Lays out added views in wrapping rows: a vertical LinearLayout holding horizontal row layouts. A
 * new row starts whenever the next item would push the running row width past the screen width
 * minus 24 dp. After enableSelection, each added view is tagged with its index. Clicks go through
 * LinearItemClickListener, which keeps at most one item selected, restyles the old and the new
 * item, and tells an OnItemClickListener. enableSelection must be called before addItem, with a
 * size at least the number of items added.
 */
package com.calrofen.cmn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.customer.util.UiUtil;

public class LinearItemAdapter extends LinearLayout {

    private Context context;
    private LinearLayout currentRow;
    private LinearLayout.LayoutParams rowParams;
    private int maxRowWidth;
    private int rowWidth = 0;
    /**
     * One flag per item index; getSelectedPos returns the first true one, or -1 if none is set.
     */
    boolean[] selectedStates = null;
    private int childIndex = 0;
    private boolean selectable = false;

    // 选中项改变时的回调
    OnItemClickListener listener = null;
    View[] itemViews = null;

    public void enableSelection(int size, OnItemClickListener listener) {

        this.selectable = true;
        this.selectedStates = new boolean[size];
        this.itemViews = new View[size];
        this.listener = listener;
    }

    final int getSelectedPos() {
        for (int i = 0; i < selectedStates.length; i++) {
            if (selectedStates[i]) return i;
        }
        return -1;
    }

    void setItemSelected(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextColor(getResources().getColor(R.color.color_red));
            textView.setBackgroundResource(R.drawable.ic_comment_label_pressed);
        } else {

            textView.setTextColor(Color.parseColor("#a5333333"));
            textView.setBackgroundResource(R.drawable.ic_comment_label_normal);
        }
        // Padding is set after the background because setBackgroundResource can replace the view's
        // padding with the drawable's own.
        textView.setPadding(UiUtil.dipToPx(15), UiUtil.dipToPx(5), UiUtil.dipToPx(15), UiUtil.dipToPx(5));
    }

    private View.OnClickListener clickListener = new LinearItemClickListener(this);

    public void addItem(View view) {

        layoutItem(view);
        if (selectable) {
            // 用tag保存索引
            itemViews[childIndex] = view;
            // Tags hold Integer indexes in the order items were added; the click listener parses
            // them back.
            view.setTag(childIndex++);
            view.setOnClickListener(clickListener);
        }
    }

    private void layoutItem(View view) {
        rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rowParams.setMargins(UiUtil.dipToPx(5), 0, UiUtil.dipToPx(5), 0);
        view.setLayoutParams(rowParams);
        // 测量view
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int w = view.getMeasuredWidth();
        // Each item counts its width plus 10 dp for its 5 dp left and right margins. For example,
        // at 3x density with maxRowWidth 1000 px and items 300 px wide, the running width goes
        // 330, 660, 990. A fourth item makes 1320, which starts a new row whose width restarts at
        // 300.
        rowWidth += w + UiUtil.dipToPx(10);
        // 当前行放不下时换行
        if (rowWidth > maxRowWidth) {
            rowWidth = w;
            // 新建一个横向LinearLayout
            currentRow = new LinearLayout(context);
            rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dipToPx(30));
            // The first row, created in initView, has no top margin; each later row gets 11 dp.
            rowParams.topMargin = UiUtil.dipToPx(11);
            currentRow.setLayoutParams(rowParams);
            currentRow.setOrientation(LinearLayout.HORIZONTAL);

            this.addView(currentRow);
        }
        // 将ITEM加入LinearLayout
        currentRow.addView(view);

    }

    public LinearItemAdapter(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public LinearItemAdapter(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LinearItemAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        rowWidth = 0;
        currentRow = new LinearLayout(context);
        rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dipToPx(30));
        currentRow.setLayoutParams(rowParams);
        this.addView(currentRow);
        // UiUtil is initialised before its screenWidth is read for the row limit.
        UiUtil.init(context);
        maxRowWidth = UiUtil.screenWidth - UiUtil.dipToPx(24);
    }

    public static interface OnItemClickListener {
        void onItemClick(View view);
    }

}
