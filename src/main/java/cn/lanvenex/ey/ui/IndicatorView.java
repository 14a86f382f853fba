/*
 * Draws a row of page titles for a ViewPager, one equal-width cell each, with dividers between
 * cells, optional full-width top and bottom lines, and a bar under the current page's title.
 * setViewPager must come first: it registers this view as the pager's listener and stores the
 * adapter whose titles onMeasure and onDraw read. onMeasure sets itemWidth and viewHeight, which
 * onDraw, scrollToItem and onTouchEvent rely on.
 */
package cn.lanvenex.ey.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import cn.lanvenex.column.R;
import cn.lanvenex.column.StyleableIds;

/**
 * Horizontal title strip with one equal-width item per pager page. It forwards the three listener
 * callbacks to pageListener after its own handling.
 */
public class IndicatorView extends View implements OnPageChangeListener{

    private ViewPager viewPager;
    private Paint textPaint = new Paint();
    private Paint dividerPaint = new Paint();
    private Paint topLinePaint = new Paint();
    private Paint bottomLinePaint = new Paint();
    private Paint indicatorPaint = new Paint();
    private PagerAdapter adapter;
    private Rect textBounds = new Rect();
    /**
     * Cell width shared by all items; each measure starts from the previous value, so it never
     * shrinks.
     */
    private int itemWidth = 0;
    /**
     * Set once, from the first title's height plus verticalPadding, on the first measure that has
     * a page; later measures keep it.
     */
    private int viewHeight = 0;
    private OnPageChangeListener pageListener = null;
    private int itemPadding;
    private int verticalPadding;
    private int dividerWidth;
    private int topLineHeight;
    private int bottomLineHeight;
    private int indicatorHeight;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setAntiAlias(true);

        Resources resources = getResources();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.indicatorViewAttrs);
        try {
            int defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, resources.getDisplayMetrics());
            textPaint.setTextSize(typedArray.getDimension(R.styleable.IndicatorView_textSize, defaultTextSize));
            textPaint.setColor(typedArray.getColor(R.styleable.IndicatorView_textColor, Color.WHITE));
            // The cast applies to getDimension before the doubling, and the doubled value covers
            // both sides of a centred title: 18dp at density 2 is 36 px, stored as 72.
            itemPadding = (int) typedArray.getDimension(R.styleable.IndicatorView_itemPadding, DimenUtil.dpToPx(resources, 18)) * 2;
            verticalPadding = (int) typedArray.getDimension(R.styleable.IndicatorView_verticalPadding, DimenUtil.dpToPx(resources, 8)) * 2;
            dividerWidth = (int) typedArray.getDimension(R.styleable.IndicatorView_dividerWidth, DimenUtil.dpToPx(resources, 1));
            dividerPaint.setColor(typedArray.getColor(R.styleable.IndicatorView_dividerColor, Color.BLACK));
            // A zero default means no top or bottom line shows unless the layout sets a height.
            topLineHeight = (int) typedArray.getDimension(R.styleable.IndicatorView_topLineHeight, 0);
            topLinePaint.setColor(typedArray.getColor(R.styleable.IndicatorView_topLineColor, Color.WHITE));
            bottomLineHeight = (int) typedArray.getDimension(R.styleable.IndicatorView_bottomLineHeight, 0);
            bottomLinePaint.setColor(typedArray.getColor(R.styleable.IndicatorView_bottomLineColor, Color.WHITE));
            indicatorHeight = (int) typedArray.getDimension(R.styleable.IndicatorView_indicatorHeight, DimenUtil.dpToPx(resources, 2));
            indicatorPaint.setColor(typedArray.getColor(R.styleable.IndicatorView_indicatorColor, Color.BLACK));
        }finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle();
        }
    }

    private void scrollToItem(int position) {
        if (getParent() instanceof HorizontalScrollView) {
            HorizontalScrollView scrollView = (HorizontalScrollView) getParent();
            // Subtracts half the number of cells that fit in the scroll view so the chosen cell
            // lands near the middle: 1080 px over 270 px cells fits 4, so position 5 scrolls to
            // cell 3, at 810 px.
            int toPosition = position - (scrollView.getMeasuredWidth() / itemWidth / 2);
            scrollView.smoothScrollTo(toPosition * itemWidth, 0);
        }
        // Redraws even without a scrolling parent, so the bar moves to the new current item.
        invalidate();
    }

    @Override
    public final void onPageSelected(int position) {
        scrollToItem(position);
        if(pageListener != null){
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(pageListener != null){
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * viewPager.getAdapter() must be non-null and a TitleProvider, else a RuntimeException. Both checks run
     * before setOnPageChangeListener(this), so a rejected pager is left unchanged. Until this succeeds,
     * onMeasure and onDraw use the plain View behaviour and a tap does nothing.
     */
    public final void setViewPager(ViewPager viewPager) {
        if(viewPager.getAdapter() == null){
            throw new RuntimeException("必须为viewPager设置一个Adapter");
        }
        if(!(viewPager.getAdapter() instanceof TitleProvider)){
            throw new RuntimeException("Adapter必须实现cn.moqi.ui.indicator.IndicatorView.TitleProvider接口");
        }
        viewPager.setOnPageChangeListener(this);
        this.viewPager = viewPager;
        this.adapter = viewPager.getAdapter();
    }

    public final void setOnPageChangeListener(OnPageChangeListener listener){
        this.pageListener = listener;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if(pageListener != null){
            pageListener.onPageScrollStateChanged(state);
        }
    }

    public final void setIndicatorColor(int color){
        indicatorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.adapter != null) {
            int count = adapter.getCount();
            TitleProvider titleProvider = (TitleProvider) this.adapter;
            int x = 0;
            int y = 0;
            for(int i = 0; i < count; i++){
                String title = titleProvider.getTitle(i);

                //得到文字的宽度
                textPaint.getTextBounds(title, 0, title.length(), textBounds);
                int textWidth = textBounds.width();
                int textHeight = textBounds.height();
                // This is the start of cell i; the next lines add half the spare width to centre
                // the title, so a 100 px title in a 270 px cell starts 85 px in.
                x = i * itemWidth;

                // The baseline comes from the first title only and is reused, so all titles share
                // one line; with viewHeight 80 and text height 30 it is 55, centring the 30 px
                // box.
                y = y == 0 ? (viewHeight + textHeight) / 2 : y;
                x += (itemWidth - textWidth) / 2;

                canvas.drawText(title, x, y, textPaint);

                // The bar sits 5dp below the baseline and spans exactly this title's width.
                int indicatorY = y + DimenUtil.dpToPx(getResources(), 5);

                //选中的话画指示器
                if(viewPager.getCurrentItem() == i){
                    canvas.drawRect(x, indicatorY, x + textWidth, indicatorY + indicatorHeight, indicatorPaint);
                }

                //画分割线
                if (i < count - 1) {
                    // Dividers fill the last dividerWidth pixels of every cell but the last,
                    // running from this title's centred top down to the bar's top.
                    canvas.drawRect(i * itemWidth + itemWidth - dividerWidth, (getHeight() - textHeight) / 2, i * itemWidth + itemWidth, indicatorY, dividerPaint);
                }
            }
            // Both lines are drawn after the titles across the whole width, so they paint over
            // anything beneath them.
            canvas.drawRect(0, 0, getWidth(), topLineHeight, topLinePaint);
            canvas.drawRect(0, getHeight() - bottomLineHeight, getWidth(), getHeight(), bottomLinePaint);
        }else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.adapter != null) {

            // The size is used whatever the spec mode; a size of zero leaves each cell at its
            // title width.
            int width = MeasureSpec.getSize(widthMeasureSpec);

            int count = adapter.getCount();
            TitleProvider titleProvider = (TitleProvider) this.adapter;
            for (int i = 0; i < count; i++) {
                String title = titleProvider.getTitle(i);

                //得到文字的宽度
                textPaint.getTextBounds(title, 0, title.length(), textBounds);
                int textWidth = textBounds.width();
                int textHeight = textBounds.height();
                //计算控件应有的宽度
                itemWidth = Math.max(itemWidth, textWidth + itemPadding);

                //计算height
                if (viewHeight == 0) {
                    viewHeight += verticalPadding + textHeight;
                }
            }
            // Items stretch to fill the given width: 1080 px over 4 titles makes each 270 px.
            // heightMeasureSpec is ignored. With no pages the strip takes no width.
            itemWidth = count == 0 ? itemWidth : Math.max(width / count, itemWidth);
            // The total can exceed the offered width: 6 cells of 300 px in 1080 px give 1800 px,
            // which a HorizontalScrollView parent can scroll.
            setMeasuredDimension(itemWidth * count, viewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP && viewPager != null) {
            //设置选中的tab到ViewPager中
            int index = (int) (event.getX() / itemWidth);
            viewPager.setCurrentItem(index);
            //滚动
            scrollToItem(index);
        }
        // Consuming every event, ACTION_DOWN included, is what lets this view receive the later
        // ACTION_UP.
        return true;
    }
}
