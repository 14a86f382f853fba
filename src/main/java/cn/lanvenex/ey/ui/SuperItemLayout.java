/*
 * Lays out its children in a two-column grid with gaps of 15dp between columns and 18dp between
 * rows. onMeasure splits the given width into two equal columns, derives the row height from the
 * column width, measures each child to exactly one cell, and stores columnWidth and rowHeight.
 * onLayout then uses them to put child i at column i % 2, row i / 2.
 */
package cn.lanvenex.ey.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SuperItemLayout extends ViewGroup {

    private int rowHeight;
    private int columnWidth;

    /** 列之间的间距 */
    private int horizontalSpacing = 0;

    /** 行之间的间距 */
    private int verticalSpacing = 0;

    public SuperItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        horizontalSpacing = DimenUtil.dpToPx(context.getResources(), 15);
        verticalSpacing = DimenUtil.dpToPx(context.getResources(), 18);
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // 计算i项在gridView中的列索引
            int columnIndex = i % 2;
            // 计算i项在gridView中的行索引
            int rowIndex = i / 2;
            // The second column starts one column width plus one gap from the left.
            int leftPosition = columnIndex * columnWidth + columnIndex * horizontalSpacing;
            int topPosition = rowIndex * rowHeight + rowIndex * verticalSpacing;
            childView.layout(leftPosition, topPosition, leftPosition + columnWidth, topPosition + rowHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desireWidth = MeasureSpec.getSize(widthMeasureSpec);
        // One gap sits between the two columns: 1080 px with a 30 px gap gives columns of 525 px.
        columnWidth = (desireWidth - (2 - 1) * horizontalSpacing) / 2;

        // 列宽与行高之比
        double rate = 2.72;
        // The row height follows the column width, so 525 px columns give rows of 193 px.
        rowHeight = (int) (columnWidth / rate);
        int childCount = getChildCount();
        // Rounds up, so 5 children take 3 rows; no children take no height.
        int rowNumber = (childCount - 1 + 2) / 2;
        // Gaps come only between rows: 3 rows of 193 px with a 36 px gap take 651 px.
        int desireHeight = rowNumber == 0 ? 0 : rowHeight * rowNumber + (rowNumber - 1) * verticalSpacing;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(desireWidth, desireHeight);
    }
}
