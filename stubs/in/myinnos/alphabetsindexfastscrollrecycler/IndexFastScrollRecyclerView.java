// Stand-in for myinnos' IndexFastScrollRecyclerView (alphabet index fast-scroll RecyclerView; not on Maven Central).
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that draws its adapter's SectionIndexer sections as a bar along the right edge;
 * touching a section scrolls to that section's first position.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean highlightVisible = false;
    private boolean strokeVisible = true;
    private boolean previewVisible = true;
    private float margin = 5f;
    private int currentSection = -1;

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
        init();
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.set(textPaint);
        highlightPaint.setFakeBoldText(true);
        barPaint.setColor(0xFF000000);
        barPaint.setAlpha(153);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFF000000);
        setWillNotDraw(false);
    }

    public void setIndexBarHighLightTextVisibility(boolean visible) {
        highlightVisible = visible;
        invalidate();
    }

    public void setIndexBarTransparentValue(float value) {
        barPaint.setAlpha((int) (255 * value));
        invalidate();
    }

    public void setIndexBarStrokeVisibility(boolean visible) {
        strokeVisible = visible;
        invalidate();
    }

    public void setIndexbarMargin(float margin) {
        this.margin = margin;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        highlightPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * The flag is only stored and nothing in this stub reads it, so touching the bar never shows a
     * preview of the section, unlike the library, which draws the touched section's text in a box
     * over the list while preview visibility is on.
     */
    public void setPreviewVisibility(boolean visible) {
        previewVisible = visible;
    }

    public void setIndexBarTextColor(int colorRes) {
        textPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setIndexbarHighLightTextColor(int colorRes) {
        highlightPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    private Object[] sections() {
        Adapter<?> adapter = getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            if (sections != null) return sections;
        }
        return new Object[0];
    }

    private float barWidth() {
        return textPaint.getTextSize() * 2;
    }

    private float barTop() {
        return margin * getResources().getDisplayMetrics().density;
    }

    private float sectionHeight(int count) {
        return (getHeight() - 2 * barTop()) / count;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections.length == 0) return;
        float left = getWidth() - barWidth();
        float top = barTop();
        canvas.drawRect(left, top, getWidth(), getHeight() - top, barPaint);
        if (strokeVisible) canvas.drawRect(left, top, getWidth(), getHeight() - top, strokePaint);
        float step = sectionHeight(sections.length);
        for (int i = 0; i < sections.length; i++) {
            Paint paint = highlightVisible && i == currentSection ? highlightPaint : textPaint;
            canvas.drawText(String.valueOf(sections[i]), left + barWidth() / 2, top + step * i + step / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = sections();
        boolean inBar = ev.getX() >= getWidth() - barWidth();
        if (sections.length > 0 && (inBar || currentSection >= 0)) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                currentSection = -1;
                invalidate();
                return true;
            }
            int section = (int) ((ev.getY() - barTop()) / sectionHeight(sections.length));
            section = Math.max(0, Math.min(sections.length - 1, section));
            currentSection = section;
            int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            } else {
                scrollToPosition(position);
            }
            invalidate();
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
