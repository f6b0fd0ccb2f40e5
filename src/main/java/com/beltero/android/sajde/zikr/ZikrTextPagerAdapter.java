package com.beltero.android.sajde.zikr;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.models.zikr.ZikrEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the dhikr being counted: its Arabic text and its transcription (each only while
 * switched on) and its translation, each a scrolling text in the screen's colours and text size.
 */
public class ZikrTextPagerAdapter extends PagerAdapter {

    /** Page kinds, in page order. */
    private static final int ARABIC = 0, TRANSCRIPTION = 1, TRANSLATION = 2;

    private final Context context;
    private final List<Integer> kinds = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private ColorSettings colors;
    private float textSize = 20f;
    private int currentPage = 0;

    public ZikrTextPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the pages of zikr; a page whose text is empty is left out.
     */
    public void bind(ZikrEntity zikr, boolean arabicOn, boolean transcriptOn, float textSize) {
        this.textSize = textSize;
        kinds.clear();
        texts.clear();
        if (arabicOn) {
            add(ARABIC, zikr.getText());
        }
        if (transcriptOn) {
            add(TRANSCRIPTION, zikr.getTranscription());
        }
        add(TRANSLATION, zikr.getTranslation());
        notifyDataSetChanged();
    }

    private void add(int kind, String text) {
        if (text != null && !text.trim().isEmpty()) {
            kinds.add(kind);
            texts.add(text);
        }
    }

    public void applyColors(ColorSettings colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    /** The page shown, as the pager reports it. */
    public void setCurrentPage(int position) {
        currentPage = position;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getCount() {
        return kinds.size();
    }

    /** Every page is built again on a change, so texts, colours and sizes apply at once. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int kind = kinds.get(position);
        TextView text = new TextView(context);
        text.setText(texts.get(position));
        text.setGravity(Gravity.CENTER);
        int padding = AppUtils.dpToPx(16.0);
        text.setPadding(padding, padding, padding, padding);
        // The Arabic text is set a third larger than the others.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, kind == ARABIC ? textSize * 4 / 3 : textSize);
        if (colors != null) {
            int color = kind == ARABIC ? colors.arabicTextColor : kind == TRANSCRIPTION ? colors.transcriptTextColor : colors.textColor;
            text.setTextColor(ContextCompat.getColor(context, color));
        }
        ScrollView page = new ScrollView(context);
        page.setFillViewport(true);
        page.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
