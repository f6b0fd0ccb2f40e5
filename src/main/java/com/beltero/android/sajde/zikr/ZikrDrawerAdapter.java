package com.beltero.android.sajde.zikr;

import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.models.zikr.JamaatZikrEntity;
import com.beltero.android.sajde.models.zikr.ZikrEntity;
import com.beltero.android.sajde.models.zikr.ZikrManager;

import java.util.List;

/**
 * The dhikr screen's drawer list: first, unless searching or there are none, a pager of the
 * jamaat dhikrs (JamaatZikrHolder pages, a tap on the pager goes to the screen's drawer gesture
 * detector), then one row per personal dhikr of the given list, the current one marked. A row's
 * click hands its index in the list and its dhikr id to the callback.
 */
public class ZikrDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Callback {
        void onZikrSelected(int index, int zikrBaseId);
    }

    /** The jamaat dhikr whose page the pager shows, kept while the screen is away. */
    public static Integer selectedJamaatId;

    private static final int TYPE_JAMAAT = 0, TYPE_ZIKR = 1;

    private final ZikrActivity activity;
    private final List<ZikrEntity> zikrs;
    private final Callback callback;
    private boolean searchMode;
    /** Set when the jamaat pager has to be built again at the next refresh. */
    public boolean needsReset;

    public ZikrDrawerAdapter(ZikrActivity activity, List<ZikrEntity> zikrs, Callback callback) {
        this.activity = activity;
        this.zikrs = zikrs;
        this.callback = callback;
    }

    /** Whether the list shows search results (the search field is open). */
    public boolean hasSearchText() {
        return searchMode;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        notifyDataSetChanged();
    }

    /**
     * Redraws the list: all of it when its contents changed or a reset is due, else only the
     * rows (their marks).
     */
    public void notifyFilterChanged(boolean filterChanged) {
        if (filterChanged || needsReset) {
            needsReset = false;
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(hasJamaatPage() ? 1 : 0, zikrs.size());
        }
    }

    private boolean hasJamaatPage() {
        return !searchMode && ZikrManager.getInstance().jamaatZikrs.size() > 0;
    }

    @Override
    public int getItemCount() {
        return zikrs.size() + (hasJamaatPage() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasJamaatPage() && position == 0 ? TYPE_JAMAAT : TYPE_ZIKR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_JAMAAT) {
            return new JamaatPageHolder(parent);
        }
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = AppUtils.dpToPx(16.0);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {};
        row.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition() - (hasJamaatPage() ? 1 : 0);
            if (index >= 0 && index < zikrs.size() && zikrs.get(index).getZikrBase() != null) {
                callback.onZikrSelected(index, zikrs.get(index).getZikrBase().getZikrId());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof JamaatPageHolder) {
            ((JamaatPageHolder) holder).reset();
            return;
        }
        ZikrEntity zikr = zikrs.get(position - (hasJamaatPage() ? 1 : 0));
        TextView row = (TextView) holder.itemView;
        row.setText(zikr.getTitle() != null ? zikr.getTitle() : zikr.getDescription());
        Integer current = ZikrManager.getInstance().currentZikrId;
        boolean selected = !ZikrManager.getInstance().currentIsJamaatZikr && current != null
                && zikr.getZikrBase() != null && zikr.getZikrBase().getZikrId() == current;
        row.setSelected(selected);
        row.setAlpha(selected ? 1f : 0.7f);
    }

    /**
     * The jamaat dhikrs' row: a header over a pager of one JamaatZikrHolder per jamaat dhikr.
     */
    public class JamaatPageHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final ViewPager pager;
        public final JamaatPagerAdapter adapter = new JamaatPagerAdapter();

        JamaatPageHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header = new TextView(parent.getContext());
            header.setText(R.string.dhikr_jamaat);
            int padding = AppUtils.dpToPx(16.0);
            header.setPadding(padding, padding, padding, 0);
            row.addView(header);
            pager = new ViewPager(parent.getContext());
            pager.setId(View.generateViewId());
            pager.setAdapter(adapter);
            pager.setOnTouchListener((v, event) -> {
                activity.drawerGestureDetector.onTouchEvent(event);
                return false;
            });
            row.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(120.0)));
        }

        /** The page of the selected jamaat dhikr (the first without one). */
        public int currentPosition() {
            List<JamaatZikrEntity> jamaatZikrs = ZikrManager.getInstance().jamaatZikrs;
            for (int i = 0; i < jamaatZikrs.size(); i++) {
                if (selectedJamaatId != null && jamaatZikrs.get(i).getJamaatZikrBase().getZikrId() == selectedJamaatId) {
                    return i;
                }
            }
            return 0;
        }

        /** Builds the pages again from the jamaat dhikrs and turns to the selected one. */
        public void reset() {
            adapter.clear();
            adapter.notifyDataSetChanged();
            header.setVisibility(searchMode ? View.GONE : View.VISIBLE);
            pager.setCurrentItem(currentPosition(), false);
        }
    }

    /**
     * One JamaatZikrHolder per jamaat dhikr of ZikrManager, made when first asked for.
     */
    public class JamaatPagerAdapter extends PagerAdapter {
        private final SparseArray<JamaatZikrHolder> holders = new SparseArray<>();

        public JamaatZikrHolder getHolder(int position) {
            JamaatZikrHolder holder = holders.get(position);
            if (holder == null) {
                holder = new JamaatZikrHolder(ZikrManager.getInstance().jamaatZikrs.get(position), activity, null, 0);
                holders.put(position, holder);
            }
            return holder;
        }

        /** Shows the counts again on the page of the given jamaat dhikr (on every page for null). */
        public void notifyZikrChanged(Integer zikrId) {
            for (int i = 0; i < holders.size(); i++) {
                JamaatZikrHolder holder = holders.valueAt(i);
                if (zikrId == null || (holder.getJamaatZikrBase() != null && holder.getJamaatZikrBase().getZikrId() == zikrId)) {
                    holder.bindData();
                }
            }
        }

        void clear() {
            for (int i = 0; i < holders.size(); i++) {
                holders.valueAt(i).cancelTimers();
            }
            holders.clear();
        }

        @Override
        public int getCount() {
            return ZikrManager.getInstance().jamaatZikrs.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            JamaatZikrHolder holder = getHolder(position);
            if (holder.getParent() != null) {
                ((ViewGroup) holder.getParent()).removeView(holder);
            }
            container.addView(holder);
            return holder;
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
}
