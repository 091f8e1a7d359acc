/*
 * Shows a scrollable, month-by-month calendar as a seven-column grid: each month gets a full-width
 * header row, then its days padded with blank cells so that week rows start on Sunday. days()
 * builds the flat DateBean list from startDate through endDate, marking today and every day found
 * in dateList. setCalendarDate and setHaveData replace the adapter's list with a fresh build. A
 * tap on a day cell passes from the adapter's click listener to onClick, which notifies the
 * OnDateSelected listener and moves the highlight. setSelectDate and removeAllSelect toggle a
 * separate per-cell check mark without a rebuild.
 */
package com.valsato.health.customview.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsato.health.R;
import com.valsato.health.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarList2 extends FrameLayout {


    RecyclerView recyclerView;
    CalendarAdapter adapter;

    /**
     * These are the range bounds. days() overwrites both with their midnight-truncated values, so
     * after any build they carry no time of day.
     */
    public Date startDate;
    public Date endDate;

    OnDateSelected onDateSelected;

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private Context mContext;


    public Date getStartDate() {
        return startDate;
    }


    public Date getEndDate() {
        return endDate;
    }

    public CalendarList2(Context context) {
        super(context);
        this.mContext = context;
        init(mContext);
    }

    public CalendarList2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(mContext);
    }

    public CalendarList2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(mContext);
    }
    // 哪些天有数据
    private List<Date> dateList = new ArrayList<>();

    private void init(Context context) {
        // The inflated layout must contain a RecyclerView with id recyclerView; it is attached
        // before findViewById so the lookup can find it.
        addView(LayoutInflater.from(context).inflate(R.layout.item_calendar2, this, false));
        recyclerView = findViewById(R.id.recyclerView);


        adapter = new CalendarAdapter(mContext);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7);
        // Month header cells span all 7 columns, so each month starts on its own row; every other
        // cell, day or blank, takes one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (DateBean.item_type_month == adapter.data.get(position).getItemType()) {
                    return 7;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // 默认时间：开始时间和结束时间都为当前
        startDate = new Date();
        endDate = new Date();

        // With both bounds set to now, the first build shows only the current month.
        adapter.data.addAll(days());

        adapter.setOnRecyclerviewItemClick(new CalendarAdapter.OnRecyclerviewItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes adapter.data directly; header and blank cells are filtered
                // out in onClick, not here.
                onClick(adapter.data.get(position));
            }
        });

    }


    /**
     * Ignores headers and blank placeholders, which have no day text. The listener is called
     * before the highlight moves; then every cell is reset to normal and only the tapped one is
     * marked selected, so today's initial selected state is dropped, though onBindViewHolder still
     * draws today specially.
     */
    private void onClick(DateBean dateBean) {
        if (dateBean.getItemType() == DateBean.item_type_month) {
            return;
        }

        if (TextUtils.isEmpty(dateBean.getDay())) {
            return;
        }

        if (onDateSelected != null) {
            onDateSelected.selected(dateBean.getDate());
        }

        clearState();
        dateBean.setItemState(DateBean.ITEM_STATE_SELECTED);
        adapter.notifyDataSetChanged();
    }


    private void setState() {
        if (endDate == null || startDate == null) {
            return;
        }

        int start = adapter.data.indexOf(startDate) + 1;
        int end = adapter.data.indexOf(endDate);

        for (int i = start; i < end; i++) {
            DateBean dateBean = adapter.data.get(i);
            if (!TextUtils.isEmpty(dateBean.getDay())) {
                dateBean.setItemState(DateBean.ITEM_STATE_SELECTED);
            }
        }
    }


    /**
     * Resets only itemState; the separate isSelected check marks set by setSelectDate are left
     * untouched.
     */
    private void clearState() {
        for (int i = 0; i < adapter.data.size(); i++) {
            adapter.data.get(i).setItemState(DateBean.ITEM_STATE_NORMAL);
        }
    }


    /**
     * Builds headers, leading blanks, days and trailing blanks for every month in the range, then
     * applies the today and haveData marks. If formatting or parsing throws, the cells built so
     * far are still marked and returned; a null endDate, for example, yields an empty list.
     */
    private List<DateBean> days() {
        List<DateBean> data = new ArrayList<>();

        try {
            Calendar greCal = Calendar.getInstance();

            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
            //将时间设置成startTime
            greCal.setTime(startDate);  //设置成开始时间

            Log.d("TAG", "startDate:" + startDate + "----------endDate:" + endDate);
            Log.d("TAG", "startDate:" + dayFormat.format(startDate) + "----------endDate:" + dayFormat.format(endDate));


            // 把具体时间去掉，这样比较的时候，才能比较到当天
            String endDateStr = dayFormat.format(endDate);
            // Both fields are overwritten here, so getStartDate and getEndDate return midnight
            // values after any build.
            endDate = dayFormat.parse(endDateStr);
            String startDateStr = dayFormat.format(startDate);
            startDate = dayFormat.parse(startDateStr);


            // greCal restarts from the truncated start, so every date derived from it is at
            // midnight, which keeps the exact equality test against monthEndDate valid.
            greCal.setTime(startDate);  //设置时间
            Log.d("TAG", "startDateStr:" + startDateStr + "---------endDate:" + dayFormat.format(endDate));
            Log.d("TAG", "endDateStr:" + endDateStr + "---------endDate:" + dayFormat.format(endDate));
            // 从本月一号开始，计算日历
            greCal.set(Calendar.DATE, 1);

            //通过while来遍历有哪些月份，没有天
            Calendar c = Calendar.getInstance();
            // Runs once per month, from the start month through the end month inclusive. greCal
            // always sits on a 1st, which is never later than endDate while it is in endDate's
            // month.
            while (greCal.getTimeInMillis() <= endDate.getTime()) {

                DateBean monthDate = new DateBean();
                // 补充月份头部的数据
                monthDate.setDate(greCal.getTime());
                monthDate.setMonthStr(monthFormat.format(monthDate.getDate()));
                monthDate.setItemType(DateBean.item_type_month);
                data.add(monthDate);


                //将开始时间copy给c,好比把月份的一号拿出来
                c.setTime(greCal.getTime());

                //填充日期天
                //1.将c设成一号
                c.set(Calendar.DATE, 1);

                // 月份的开始日期
                Date monthStartDate = greCal.getTime();
                // 月份的最后一天的日期
                c.add(Calendar.MONTH, 1);
                // Example: in a 30-day month, the 1st plus one month is the next month's 1st, and
                // minus one day gives the 30th.
                c.add(Calendar.DAY_OF_MONTH, -1);
                Date monthEndDate = c.getTime();


                // 重新把 calendar 对象 复位 到开始位置
                c.set(Calendar.DATE, 1);


                Log.d("TAG", "月份的开始日期:" + dayFormat.format(monthStartDate) + "---------结束日期:" + dayFormat.format(monthEndDate));

                //开始设置每个月的天,判断c的时间是不是小于结束时间
                while (c.getTimeInMillis() <= monthEndDate.getTime()) {
                    //2.拿到c这个时间对应的日期放到c中
                    if (c.get(Calendar.DATE) == 1) {
                        //2.1要找到1号（c）对应的是星期几
                        // 补充月份前面的数据
                        switch (c.get(Calendar.DAY_OF_WEEK)) { //7天  星期几
                            // Weeks are Sunday-first: a 1st on Monday needs 1 blank and a 1st on
                            // Saturday needs 6. Sunday is absent from this switch, so it gets
                            // none.
                            case Calendar.MONDAY:
                                addDatePlaceholder(data, 1, monthDate.getMonthStr());
                                break;
                            case Calendar.TUESDAY:
                                addDatePlaceholder(data, 2, monthDate.getMonthStr());
                                break;
                            case Calendar.WEDNESDAY:
                                addDatePlaceholder(data, 3, monthDate.getMonthStr());
                                break;
                            case Calendar.THURSDAY:
                                addDatePlaceholder(data, 4, monthDate.getMonthStr());
                                break;
                            case Calendar.FRIDAY:
                                addDatePlaceholder(data, 5, monthDate.getMonthStr());
                                break;
                            case Calendar.SATURDAY:
                                addDatePlaceholder(data, 6, monthDate.getMonthStr());
                                break;
                        }
                    }

                    // 补充普通日期数据
                    DateBean dayDateBean = new DateBean();
                    // Each real day keeps its own Date and its day-of-month as text; the non-empty
                    // day text is what onClick uses to tell days from blanks.
                    dayDateBean.setDate(c.getTime());
                    dayDateBean.setDay(c.get(Calendar.DATE) + "");
                    dayDateBean.setMonthStr(monthDate.getMonthStr());
                    data.add(dayDateBean);


                    //3补充月份尾部的数据
                    if (c.getTimeInMillis() == monthEndDate.getTime()) {
                        // Trailing blanks fill the last row up to 7. A month ending on Sunday gets
                        // 6, one ending on Friday gets 1, and Saturday, absent here, gets none.
                        // For example, a last day on Wednesday gets 3 blanks for Thursday through
                        // Saturday.
                        switch (c.get(Calendar.DAY_OF_WEEK)) { //7天
                            case Calendar.SUNDAY:
                                addDatePlaceholder(data, 6, monthDate.getMonthStr());
                                break;
                            case Calendar.MONDAY:
                                addDatePlaceholder(data, 5, monthDate.getMonthStr());
                                break;
                            case Calendar.TUESDAY:
                                addDatePlaceholder(data, 4, monthDate.getMonthStr());
                                break;
                            case Calendar.WEDNESDAY:
                                addDatePlaceholder(data, 3, monthDate.getMonthStr());
                                break;
                            case Calendar.THURSDAY:
                                addDatePlaceholder(data, 2, monthDate.getMonthStr());
                                break;
                            case Calendar.FRIDAY:
                                addDatePlaceholder(data, 1, monthDate.getMonthStr());
                                break;
                        }
                    }

                    // 取下一个日期
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }

                // 下一个月月初
                greCal.add(Calendar.MONTH, 1);
            }


        } catch (Exception e) {

        }


        // Today's cell is marked selected, and every cell, today's included, whose day is in
        // dateList gets the data flag.
        Date now = DateUtil.getNow();
        for (int i = 0; i < data.size(); i++) {

            if (data.get(i).getDate() != null && DateUtil.isSameDay(data.get(i).getDate(), now)) {
                data.get(i).setItemState(DateBean.ITEM_STATE_SELECTED);
            }
            // 将当前日期列表循环过去，如果有日期，那么就给标记为有数据
            for (int j = 0; j < dateList.size(); j++) {
                // This costs one comparison per cell per listed date; a duplicate in dateList only
                // sets the same flag again.
                if (data.get(i).getDate() != null && DateUtil.isSameDay(data.get(i).getDate(), dateList.get(j))) {
                    data.get(i).setHaveData(true);
                }
            }
        }


        return data;
    }

    /**
     * Replaces the range and rebuilds every cell, so itemState and haveData are recomputed and
     * earlier check marks go away with the old beans. startDate must be non-null, because it is
     * formatted here before the rebuild.
     */
    public void setCalendarDate(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;

        Log.e("TAG", "setCalendarDate: " + simpleDateFormat.format(this.startDate));


        adapter.data.clear();
        adapter.data.addAll(days());
        adapter.notifyDataSetChanged();
    }
    /**
     * Keeps the list by reference and rebuilds for the current range. dateList must not be null,
     * because days() iterates it outside its try block.
     */
    public void setHaveData(List<Date> dateList){
        this.dateList = dateList;
        adapter.data.clear();
        adapter.data.addAll(days());
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the check-mark flag on the first cell whose date falls on the same calendar day and
     * redraws only that cell; a date outside the range changes nothing.
     */
    public void setSelectDate(Date date,boolean selected){
        for (int i = 0; i < adapter.data.size(); i++) {
            if (adapter.data.get(i).getDate() != null && DateUtil.isSameDay(adapter.data.get(i).getDate(), date)) {
                adapter.data.get(i).setSelected(selected);
                adapter.notifyItemChanged(i);
                break;
            }

        }
    }

    /**
     * Clears every check mark and redraws all cells; itemState and haveData are left as they are.
     */
    public void removeAllSelect(){
        for (int i = 0; i < adapter.data.size(); i++) {
            adapter.data.get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Blank cells carry only monthStr. With no date they are skipped by the today and data marks,
     * and with no day text onClick ignores them.
     */
    private void addDatePlaceholder(List<DateBean> data, int size, String monthStr) {
        Log.e("TAG", "addDatePlaceholder: "+size);
        int i = 0;
        while (i < size) {
            DateBean dateBean = new DateBean();
            dateBean.setMonthStr(monthStr);
            data.add(dateBean);
            i++;
        }
    }


    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    public interface OnDateSelected {
        public void selected(Date date);
    }


    /**
     * The enclosing view fills and mutates data directly; the adapter only maps cells to views and
     * reports taps by position.
     */
    public static class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<DateBean> data = new ArrayList<>();
        private OnRecyclerviewItemClick onRecyclerviewItemClick;


        /**
         * Leaves mContext null, while onBindViewHolder needs it to load drawables for day cells.
         */
        public CalendarAdapter() {
        }

        private Context mContext;

        public CalendarAdapter(Context context) {
            this.mContext = context;
        }

        public OnRecyclerviewItemClick getOnRecyclerviewItemClick() {
            return onRecyclerviewItemClick;
        }

        public void setOnRecyclerviewItemClick(OnRecyclerviewItemClick listener) {
            this.onRecyclerviewItemClick = listener;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            // View types come straight from DateBean.getItemType through getItemViewType.
            if (viewType == DateBean.item_type_day) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_day2, viewGroup, false);

                // 选择天数监听
                DayViewHolder dayViewHolder = new DayViewHolder(view);
                // The position is read at tap time through getLayoutPosition, so a holder reused
                // for another cell reports that cell's index.
                dayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onRecyclerviewItemClick != null) {
                            onRecyclerviewItemClick.onItemClick(view, dayViewHolder.getLayoutPosition());
                        }
                    }
                });

                return dayViewHolder;
            } else if (viewType == DateBean.item_type_month) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_month2, viewGroup, false);
                MonthViewHolder monthViewHolder = new MonthViewHolder(view);
                // 选择月
                monthViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onRecyclerviewItemClick != null) {
                            onRecyclerviewItemClick.onItemClick(view, monthViewHolder.getLayoutPosition());
                        }
                    }
                });
                return monthViewHolder;
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

            // Every holder that is not a month header is bound as a day, including blank
            // placeholders, whose day text is empty.
            if (!(viewHolder instanceof MonthViewHolder)) {
                DayViewHolder holder = (DayViewHolder) viewHolder;

                holder.tv_day.setText(data.get(position).getDay());
                holder.tv_have_data.setVisibility(View.INVISIBLE);

                DateBean dateBean = data.get(position);

                Date now = DateUtil.getNow();
                // The order matters: itemState picks the base background, then the today check at
                // the end overrides it with the other rounded drawable and white text, so today
                // looks the same whether selected or not.
                if (dateBean.getItemState() == DateBean.ITEM_STATE_SELECTED) {
                    holder.tv_day.setBackground(mContext.getResources().getDrawable(R.drawable.radius_45_f));
                } else {
                    holder.tv_day.setBackgroundColor(Color.parseColor("#EDF7F5"));
                    holder.tv_day.setTextColor(Color.BLACK);
                }

                // The check mark and the data indicator are exclusive: a checked cell hides the
                // data indicator even when haveData is true.
                if(dateBean.isSelected()){
                    holder.iv_check.setVisibility(View.VISIBLE);
                }else {
                    holder.iv_check.setVisibility(View.INVISIBLE);
                    if(dateBean.isHaveData()){
                        holder.tv_have_data.setVisibility(View.VISIBLE);
                    }else {
                        holder.tv_have_data.setVisibility(View.INVISIBLE);

                    }
                }

                if (data.get(position).getDate() != null && DateUtil.isSameDay(data.get(position).getDate(), now)) {
                    holder.tv_day.setBackground(mContext.getResources().getDrawable(R.drawable.radius_45));
                    holder.tv_day.setTextColor(Color.WHITE);
                }


            }
        }

        @Override
        public int getItemViewType(int position) {
            return data.get(position).getItemType();
        }

        public interface OnRecyclerviewItemClick {
            void onItemClick(View view, int position);
        }

        public class DayViewHolder extends RecyclerView.ViewHolder {


            public TextView tv_day;
            public TextView tv_have_data;
            public ImageView iv_check;

            public DayViewHolder(@NonNull View itemView) {
                super(itemView);
                // tv_have_data is the view with id tv_check_in_check_out and iv_check is the one
                // with id tv_check_select; item_day2 must provide all three ids, because binding
                // uses them without null checks.
                tv_day = itemView.findViewById(R.id.tv_day);
                tv_have_data = itemView.findViewById(R.id.tv_check_in_check_out);
                iv_check = itemView.findViewById(R.id.tv_check_select);
            }
        }


        public class MonthViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_month;

            public MonthViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_month = itemView.findViewById(R.id.tv_month);
            }
        }
    }

}
