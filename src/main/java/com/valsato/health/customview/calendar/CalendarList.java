/*
 * Builds one flat list of DateBean cells for twelve months, shows it in a seven-column grid in
 * which month headers span a whole row, and turns taps on day cells into a date range. A tap goes
 * from the adapter's holder listener to onClick, which updates firstDate, startDate and endDate,
 * rewrites the cells' itemState through clearState or setState, and refreshes the grid. The
 * adapter only draws each cell from that state. The list is built once in init and never changes
 * size afterwards, so a position always points at the same cell.
 */
package com.valsato.health.customview.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsato.health.R;
import com.valsato.health.utils.DateUtil;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date range picker: the months from eleven months ago to the current one, one under the other,
 * each a Sunday-to-Saturday grid, opened on the current month. The first tap picks the start day,
 * the second the end day (a day before the start becomes the new start instead); a tap after that
 * starts a new range. When both ends are picked the listener gets them as "yyyy-MM-dd".
 */
public class CalendarList extends FrameLayout {

    /**
     * Months shown, the current one included; days() steps back MONTHS - 1 months from the current
     * month to find the first.
     */
    private static final int MONTHS = 12;

    RecyclerView recyclerView;
    CalendarAdapter adapter;

    /**
     * The day of the first tap, while the end is still to be picked; null otherwise.
     */
    private Date firstDate;
    /**
     * The picked range; both null until both ends are picked, and again when a new range starts.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Null until setOnDateSelected is called; onClick then skips the callback.
     */
    OnDateSelected onDateSelected;

    public CalendarList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    private void init(Context context) {
        // Inflating with this as the parent but attachToRoot false gives the layout's root
        // FrameLayout params; addView then attaches it.
        addView(LayoutInflater.from(context).inflate(R.layout.view_calendar_list, this, false));
        recyclerView = findViewById(R.id.calendar_recyclerview);

        // Weekday names over the grid, Sunday first like the grid.
        LinearLayout week = findViewById(R.id.calendar_week);
        // getShortWeekdays is indexed by the Calendar constants, SUNDAY 1 to SATURDAY 7, so the
        // loop reads entries 1 to 7 in the default locale's names.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setText(weekdays[i]);
            // Width 0 with weight 1 gives each of the seven labels an equal share of the row,
            // lining them up with the seven grid columns.
            week.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        adapter = new CalendarAdapter();
        adapter.data.addAll(days());
        // Seven spans, one per weekday column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Month headers take the whole row; days and blanks one column each.
                if (DateBean.item_type_month == adapter.data.get(position).getItemType()) {
                    return 7;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // The last cell belongs to the current month, so the list opens at its end.
        recyclerView.scrollToPosition(adapter.data.size() - 1);

        adapter.setOnRecyclerviewItemClick(new CalendarAdapter.OnRecyclerviewItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // data never changes size, so the holder's layout position maps to the same
                // DateBean that was tapped.
                onClick(adapter.data.get(position));
            }
        });
    }

    private void onClick(DateBean dateBean) {
        // Month headers and blank cells are not days.
        if (dateBean.getItemType() == DateBean.item_type_month || TextUtils.isEmpty(dateBean.getDay())) {
            return;
        }
        // days() sets every day cell to midnight, so the before and equals checks here and in
        // setState compare whole days.
        Date date = dateBean.getDate();
        // Example: a tap on the 10th, then on the 5th of the same month: the 5th is before the
        // 10th, so the range restarts at the 5th, and a tap on the 12th then ends it at 5th–12th.
        // After a complete range firstDate is null, so the next tap always takes this branch.
        if (firstDate == null || date.before(firstDate)) {
            // A new range begins at this day.
            firstDate = date;
            startDate = null;
            endDate = null;
            // Every cell goes back to normal first, so the marks of an earlier range or an earlier
            // start disappear before the new start is marked.
            clearState();
            dateBean.setItemState(DateBean.ITEM_STATE_BEGIN_DATE);
        } else {
            // Start and end may be the same day.
            startDate = firstDate;
            endDate = date;
            firstDate = null;
            // When start and end are the same day the start test in setState matches first, so
            // that one cell is marked as a begin date only.
            setState();
            if (onDateSelected != null) {
                // start is never after end here, because a tap before firstDate goes to the other
                // branch.
                onDateSelected.selected(DateUtil.dateToString(startDate), DateUtil.dateToString(endDate));
            }
        }
        // The whole list is refreshed because a range can change cells across all twelve months.
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the picked range: its first and last day, and the days between.
     */
    private void setState() {
        for (int i = 0; i < adapter.data.size(); i++) {
            DateBean dateBean = adapter.data.get(i);
            Date date = dateBean.getDate();
            // Month headers carry a date, their 1st, and are skipped by type; blank cells are
            // skipped because their date is null.
            if (dateBean.getItemType() != DateBean.item_type_day || date == null) {
                continue;
            }
            if (date.equals(startDate)) {
                dateBean.setItemState(DateBean.ITEM_STATE_BEGIN_DATE);
            } else if (date.equals(endDate)) {
                dateBean.setItemState(DateBean.ITEM_STATE_END_DATE);
            } else if (date.after(startDate) && date.before(endDate)) {
                dateBean.setItemState(DateBean.ITEM_STATE_SELECTED);
            } else {
                dateBean.setItemState(DateBean.ITEM_STATE_NORMAL);
            }
        }
    }

    private void clearState() {
        for (int i = 0; i < adapter.data.size(); i++) {
            // Headers are reset too, but their state is never read when they are drawn.
            adapter.data.get(i).setItemState(DateBean.ITEM_STATE_NORMAL);
        }
    }

    /**
     * Each month: its header, blanks up to the weekday of the 1st, its days at midnight, and blanks
     * that fill the last week so the next header starts a new row.
     */
    private List<DateBean> days() {
        List<DateBean> data = new ArrayList<>();
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
        // Starts from now, cut to midnight and moved to the 1st, so every day cell below gets a
        // midnight time and Date.equals in setState matches whole days.
        Calendar month = Calendar.getInstance();
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        month.set(Calendar.DATE, 1);
        // 1 - MONTHS is -11: from the current month's 1st this lands on the 1st eleven months
        // earlier, and the loop then walks forward one month at a time up to the current one.
        month.add(Calendar.MONTH, 1 - MONTHS);
        for (int m = 0; m < MONTHS; m++) {
            DateBean monthDate = new DateBean();
            monthDate.setDate(month.getTime());
            monthDate.setMonthStr(monthFormat.format(month.getTime()));
            monthDate.setItemType(DateBean.item_type_month);
            data.add(monthDate);

            // A clone, so setting days on c does not move month, which still holds the 1st when
            // month.add runs at the end of the loop.
            Calendar c = (Calendar) month.clone();
            // Leading blanks: DAY_OF_WEEK minus SUNDAY is 0 for a Sunday up to 6 for a Saturday,
            // so a month starting on a Wednesday (4) gets 3.
            addDatePlaceholder(data, c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY, monthDate.getMonthStr());
            int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int day = 1; day <= daysInMonth; day++) {
                c.set(Calendar.DATE, day);
                DateBean dayDateBean = new DateBean();
                // getTime returns a new Date on each call, so each cell keeps its own day even
                // though c keeps changing.
                dayDateBean.setDate(c.getTime());
                dayDateBean.setDay(String.valueOf(day));
                dayDateBean.setMonthStr(monthDate.getMonthStr());
                data.add(dayDateBean);
            }
            // c now holds the last day of the month: one ending on a Thursday (5) gets 7 - 5 = 2
            // trailing blanks, and one ending on a Saturday gets none.
            addDatePlaceholder(data, Calendar.SATURDAY - c.get(Calendar.DAY_OF_WEEK), monthDate.getMonthStr());

            month.add(Calendar.MONTH, 1);
        }
        return data;
    }

    private void addDatePlaceholder(List<DateBean> data, int size, String monthStr) {
        for (int i = 0; i < size; i++) {
            DateBean dateBean = new DateBean();
            // A blank gets only monthStr, with no date and no day, and that is how onClick and
            // setState tell it apart from a day.
            dateBean.setMonthStr(monthStr);
            data.add(dateBean);
        }
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    public interface OnDateSelected {
        /**
         * Both dates as "yyyy-MM-dd", start not after end.
         */
        void selected(String start, String end);
    }

    /**
     * data is filled and changed by CalendarList, which calls the notify methods.
     */
    public static class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<DateBean> data = new ArrayList<>();
        private OnRecyclerviewItemClick onRecyclerviewItemClick;

        public void setOnRecyclerviewItemClick(OnRecyclerviewItemClick listener) {
            this.onRecyclerviewItemClick = listener;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the DateBean item type, so onCreateViewHolder and the span lookup
            // agree on which cells are headers.
            return data.get(position).getItemType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            final RecyclerView.ViewHolder holder;
            if (viewType == DateBean.item_type_month) {
                holder = new MonthViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_calendar_month, viewGroup, false));
            } else {
                holder = new DayViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_calendar_day, viewGroup, false));
                // Only day and blank cells get a click listener; CalendarList's onClick ignores
                // the blanks.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, so it matches the list as it is now.
                        if (onRecyclerviewItemClick != null && holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
                            onRecyclerviewItemClick.onItemClick(view, holder.getLayoutPosition());
                        }
                    }
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            DateBean dateBean = data.get(position);
            // Headers show their "yyyy-MM" text and ignore itemState.
            if (viewHolder instanceof MonthViewHolder) {
                ((MonthViewHolder) viewHolder).tv_month.setText(dateBean.getMonthStr());
                return;
            }
            TextView tvDay = ((DayViewHolder) viewHolder).tv_day;
            Context context = tvDay.getContext();
            tvDay.setText(dateBean.getDay());
            // Every branch sets both the background and the text color, because a recycled holder
            // keeps whatever the last cell bound to it set.
            switch (dateBean.getItemState()) {
                case DateBean.ITEM_STATE_BEGIN_DATE:
                case DateBean.ITEM_STATE_END_DATE:
                    tvDay.setBackground(ContextCompat.getDrawable(context, R.drawable.radius_45));
                    tvDay.setTextColor(Color.WHITE);
                    break;
                case DateBean.ITEM_STATE_SELECTED:
                    tvDay.setBackgroundColor(Color.parseColor("#EDF7F5"));
                    tvDay.setTextColor(Color.BLACK);
                    break;
                default:
                    tvDay.setBackground(null);
                    tvDay.setTextColor(Color.BLACK);
                    break;
            }
        }

        public interface OnRecyclerviewItemClick {
            void onItemClick(View view, int position);
        }

        public static class DayViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_day;

            public DayViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_day = itemView.findViewById(R.id.calendar_day);
            }
        }

        public static class MonthViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_month;

            public MonthViewHolder(@NonNull View itemView) {
                super(itemView);
                // The month layout's root view is itself the TextView.
                tv_month = (TextView) itemView;
            }
        }
    }
}
