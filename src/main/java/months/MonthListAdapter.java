package months;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltero.android.sajde.PrayerTimeSchedule;
import com.beltero.android.sajde.R;

/**
 * Month picker rows of the monthly schedule. Entries are month-name indexes from 0; each row is
 * tagged with an {@link Item} holding its month from 1 to 12, and the selected month is bold.
 */
public class MonthListAdapter extends ArrayAdapter<Integer> {

    /** Row tag read by the click handler. */
    public static class Item {
        public final int month;

        Item(int month) {
            this.month = month;
        }
    }

    private final String[] monthNames;
    private int selectedMonth;

    public MonthListAdapter(Context context, PrayerTimeSchedule schedule) {
        // The schedule is not needed for the rows; the caller passes it along with the context.
        super(context, R.layout.monthly_month_row);
        this.monthNames = context.getResources().getStringArray(R.array.monthNames);
    }

    public void setSelectedMonth(int month) {
        selectedMonth = month;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.monthly_month_row, parent, false);
        int index = getItem(position);
        int month = index + 1;
        TextView text = row.findViewById(R.id.text);
        text.setText(monthNames[index]);
        text.setTypeface(null, month == selectedMonth ? Typeface.BOLD : Typeface.NORMAL);
        row.setTag(new Item(month));
        return row;
    }
}
