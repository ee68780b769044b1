/*
 * Shows a pager of task pages with two slide-in filter panels, one for time and one for cost, each
 * driven by a FloatingActionButton toggle and a seek bar. Each seek bar maps its progress onto a
 * fixed list of values, shows the value in text views, and saves both the value and the raw
 * progress through BaseSettingsManager when the finger lifts. On creation the saved progress is
 * written back to the bars. The pager wraps MyPagerAdapter in InfinitePagerAdapter, so every page
 * is a fresh TaskFragment. A flag set in onStop makes the first page built afterwards a restored
 * one. A touch filter lets only right-to-left drags reach the pager, and EventBus messages switch
 * paging off and on while a task loads.
 */
package com.galrolio.shufflemylife.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrolio.shufflemylife.R;
import com.galrolio.shufflemylife.backend.database.Task;
import com.galrolio.shufflemylife.backend.settings.BaseSettingsManager;
import com.galrolio.shufflemylife.ui.views.ClickableTextView;
import com.galrolio.shufflemylife.ui.views.InfinitePagerAdapter;
import com.galrolio.shufflemylife.ui.views.JazzyViewPager;
import com.getbase.floatingactionbutton.FloatingActionButton;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShuffleFragment extends Fragment
{
    TextView amount_text, cost_filter_text, minutes_text, cost_filter_value, time_filter_value;
    JazzyViewPager vpPager;
    List<Task> tasks;
    Animation in, out;
    MyPagerAdapter adapterViewPager;
    InfinitePagerAdapter infinitePagerAdapter;
    ClickableTextView shuffle_title;
    RelativeLayout time_filter, cost_filter;
    ImageView time_close_filter, cost_close_filter;
    FloatingActionButton time_setting, money_setting;
    SeekBar time_seek_bar, cost_seek_bar;
    /**
     * At most one of these is true after a button press, because opening one panel clears the
     * other flag and hides the other panel.
     */
    boolean showingTimeFilter = false, showingCostFilter = false;
    /**
     * The last values mapped from the seek bars: minutes for time, dollars for cost. They are only
     * persisted when tracking stops.
     */
    int position, costFilterValue = 0, timeFilterValue = 0;

    public double latitude = 0, longitude = 0, temperature = 0;
    public String weather_conditions = "clear";

    public static ShuffleFragment newInstance(int sectionNumber)
    {
        ShuffleFragment fragment = new ShuffleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ShuffleFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_shuffle, container, false);

        shuffle_title = (ClickableTextView) rootView.findViewById(R.id.task_title);
        // Registration here is undone in onDestroyView, so onEvent receives messages only while
        // this view exists.
        EventBus.getDefault().register(this);

        time_setting = (FloatingActionButton) rootView.findViewById(R.id.time_setting);
        money_setting = (FloatingActionButton) rootView.findViewById(R.id.money_setting);

        time_close_filter = (ImageView) rootView.findViewById(R.id.time_close_filter);
        cost_close_filter = (ImageView) rootView.findViewById(R.id.cost_close_filter);

        time_filter = (RelativeLayout) rootView.findViewById(R.id.time_filter);
        cost_filter = (RelativeLayout) rootView.findViewById(R.id.cost_filter);

        time_seek_bar = (SeekBar) rootView.findViewById(R.id.time_seekBar);
        cost_seek_bar = (SeekBar) rootView.findViewById(R.id.cost_seekBar);

        amount_text = (TextView) rootView.findViewById(R.id.amount_text);
        minutes_text = (TextView) rootView.findViewById(R.id.minutes_text);

        cost_filter_text = (TextView) rootView.findViewById(R.id.cost_filter_text);
        cost_filter_value = (TextView) rootView.findViewById(R.id.cost_filter_value);

        time_filter_value = (TextView) rootView.findViewById(R.id.time_filter_value);

        in = AnimationUtils.loadAnimation(getActivity(), R.anim.in_bottom);
        out = AnimationUtils.loadAnimation(getActivity(), R.anim.out_bottom);

        // The first press opens the time panel and closes the cost panel. A second press while it
        // is showing hides both.
        time_setting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!showingTimeFilter)
                {
                    showingTimeFilter = true;
                    showingCostFilter = false;
                    time_filter.setVisibility(View.VISIBLE);
                    cost_filter.setVisibility(View.GONE);
                }
                else
                {
                    showingTimeFilter = false;
                    showingCostFilter = false;
                    time_filter.setVisibility(View.GONE);
                    cost_filter.setVisibility(View.GONE);
                }
            }
        });

        // Mirrors the time button: it opens the cost panel and hides the time one, or hides both
        // when already open.
        money_setting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!showingCostFilter)
                {
                    showingCostFilter = true;
                    showingTimeFilter = false;
                    time_filter.setVisibility(View.GONE);
                    cost_filter.setVisibility(View.VISIBLE);
                }
                else
                {
                    showingCostFilter = false;
                    showingTimeFilter = false;
                    cost_filter.setVisibility(View.GONE);
                    time_filter.setVisibility(View.GONE);
                }
            }
        });

        // The close icons hide only their own panel and clear only its flag, leaving the other
        // panel as it was.
        time_close_filter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                time_filter.setVisibility(View.GONE);
                showingTimeFilter = false;
            }
        });

        cost_close_filter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cost_filter.setVisibility(View.GONE);
                showingCostFilter = false;
            }
        });

        // Progress is split into bands that each map to one duration, stored in minutes. The first
        // bands are 5 wide, except the first, which covers 0 to 9. From 35 upward the bands are 10
        // wide.
        time_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Example: progress 40 fails every test up to progress < 45. It shows "2 hours"
                // and stores 120.
                if (progress < 10)
                {
                    time_filter_value.setText("5");
                    minutes_text.setText("minutes");
                    timeFilterValue = 5;
                }
                else if (progress < 15)
                {
                    time_filter_value.setText("10");
                    minutes_text.setText("minutes");
                    timeFilterValue = 10;
                }
                else if (progress < 20)
                {
                    time_filter_value.setText("15");
                    minutes_text.setText("minutes");
                    timeFilterValue = 15;
                }
                else if (progress < 25)
                {
                    time_filter_value.setText("30");
                    minutes_text.setText("minutes");
                    timeFilterValue = 30;
                }
                else if (progress < 30)
                {
                    time_filter_value.setText("45");
                    minutes_text.setText("minutes");
                    timeFilterValue = 45;
                }
                else if (progress < 35)
                {
                    time_filter_value.setText("1");
                    minutes_text.setText("hour");
                    timeFilterValue = 60;
                }
                else if (progress < 45)
                {
                    time_filter_value.setText("2");
                    minutes_text.setText("hours");
                    timeFilterValue = 120;
                }
                else if (progress < 55)
                {
                    time_filter_value.setText("3");
                    minutes_text.setText("hours");
                    timeFilterValue = 180;
                }
                else if (progress < 65)
                {
                    time_filter_value.setText("4");
                    minutes_text.setText("hours");
                    timeFilterValue = 240;
                }
                else if (progress < 75)
                {
                    time_filter_value.setText("5");
                    minutes_text.setText("hours");
                    timeFilterValue = 300;
                }
                else if (progress < 85)
                {
                    time_filter_value.setText("6");
                    minutes_text.setText("hours");
                    timeFilterValue = 360;
                }
                else if (progress < 95)
                {
                    time_filter_value.setText("12");
                    minutes_text.setText("hours");
                    timeFilterValue = 720;
                }
                else
                {
                    // Progress of 95 and above shows "any duration" and stores 90000, far larger
                    // than every other choice.
                    time_filter_value.setText("any");
                    minutes_text.setText("duration");
                    timeFilterValue = 90000;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            // Saving happens on release rather than in onProgressChanged, so a drag writes the
            // settings once, with the band reached at the end. The raw progress is saved too, so
            // the bar can be restored to the same spot.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                BaseSettingsManager.setTimeFilter(timeFilterValue);
                BaseSettingsManager.setTimeSeekBarSetting(seekBar.getProgress());
            }
        });

        cost_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Cost bands, in dollars. Example: progress 55 falls in the progress < 60 band,
                // shows "10 dollars" and stores 10.
                if (progress < 25)
                {
                    cost_filter_value.setText("free");
                    amount_text.setText("approx");
                    // Only the free band swaps the caption to the free wording. The check below
                    // swaps it back for every paid band.
                    cost_filter_text.setText(getResources().getString(R.string.cost_filter_text_free));
                    costFilterValue = 0;
                }
                else if (progress < 50)
                {
                    cost_filter_value.setText("5");
                    amount_text.setText("dollars");
                    costFilterValue = 5;
                }
                else if (progress < 60)
                {
                    cost_filter_value.setText("10");
                    amount_text.setText("dollars");
                    costFilterValue = 10;
                }
                else if (progress < 70)
                {
                    cost_filter_value.setText("20");
                    amount_text.setText("dollars");
                    costFilterValue = 20;
                }
                else if (progress < 80)
                {
                    cost_filter_value.setText("30");
                    amount_text.setText("dollars");
                    costFilterValue = 30;
                }
                else if (progress < 90)
                {
                    cost_filter_value.setText("50");
                    amount_text.setText("dollars");
                    costFilterValue = 50;
                }
                else
                {
                    cost_filter_value.setText("100");
                    amount_text.setText("dollars");
                    costFilterValue = 100;
                }

                // Restores the normal caption after leaving the free band. Without it the free
                // wording would stay once shown.
                if (progress >= 25)
                {
                    cost_filter_text.setText(getResources().getString(R.string.cost_filter_text));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                BaseSettingsManager.setCostFilter(costFilterValue);
                BaseSettingsManager.setCostSeekBarSetting(seekBar.getProgress());
            }
        });

        // The listeners are attached first, so a restored progress that differs from the current
        // one runs onProgressChanged. That refreshes the labels and the filter fields.
        time_seek_bar.setProgress(BaseSettingsManager.getTimeSeekBarSetting());
        cost_seek_bar.setProgress(BaseSettingsManager.getCostSeekBarSetting());

        vpPager = (JazzyViewPager) rootView.findViewById(R.id.vpPager);

        vpPager.setTransitionEffect(JazzyViewPager.TransitionEffect.RotateUp);
        // Keeps up to three pages on each side of the current one alive.
        vpPager.setOffscreenPageLimit(3);

        // Pages are managed by the activity's support fragment manager, not by a child manager of
        // this fragment.
        adapterViewPager = new MyPagerAdapter(getActivity().getSupportFragmentManager());

        // The wrapper sits between the pager and MyPagerAdapter; the pager only sees the wrapper.
        infinitePagerAdapter = new InfinitePagerAdapter(adapterViewPager);

        vpPager.setAdapter(infinitePagerAdapter);

        // Consume move events unless they form a right-to-left swipe
        vpPager.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {

                // Records where the gesture started. detectSwipeRightToLeft measures every later
                // move against this x.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    initialXValue = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    // Returning true consumes the move, so the pager never sees drags that are
                    // short or go left to right. Only a leftward drag past the threshold is passed
                    // on and can change page.
                    if (detectSwipeRightToLeft(event) == false)
                    {
                        return true;
                    }
                }
                return false;
            }
        });

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                adapterViewPager.getItem(position - 1);

                // The first page change sets swipedOnce. The second sets swipedTwice, sets the
                // last-task-completed flag to false and sets the multiple-task bonus to 0. Once
                // both flags are set, later page changes leave these settings alone.
                if (!BaseSettingsManager.getSwipedOnce())
                {
                    BaseSettingsManager.setSwipedOnce(true);
                }
                else
                {
                    if (!BaseSettingsManager.getSwipedTwice())
                    {
                        BaseSettingsManager.setSwipedOnce(true);
                        BaseSettingsManager.setSwipedTwice(true);
                        BaseSettingsManager.setCompletedLastTask(false);
                        BaseSettingsManager.setMultipleTaskBonus(0);
                    }
                }
            }
        };
        vpPager.setOnPageChangeListener(listener);

        return rootView;
    }

    /**
     * Supplies a new TaskFragment for every requested position. The count is effectively endless,
     * so the pager never reaches a last page.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter
    {

        ViewGroup mContainer;
        Object obj;

        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // Integer.MAX_VALUE stands in for an unbounded number of pages.
            return Integer.MAX_VALUE; // Infinite pages
        }

        @Override
        public Fragment getItem(int position)
        {
            TaskFragment f;

            // The flag is set in onStop and cleared here, so only the first page built after the
            // fragment stops gets newInstance(true). Every other page gets newInstance(false).
            if (BaseSettingsManager.hasRestartedApp())
            {
                BaseSettingsManager.setHasRestartedApp(false);
                Log.d("ShuffleFragment", "position: saved task fragment");
                f = TaskFragment.newInstance(true);
            }
            else
            {
                Log.d("ShuffleFragment", "position: " + position);
                f = TaskFragment.newInstance(false);
            }

            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // obj and mContainer keep only the most recently instantiated page and its container.
            // With offscreen pages this need not be the page on screen. getObj and getContainer
            // return them.
            obj = super.instantiateItem(container, position);
            mContainer = container;

            vpPager.setObjectForPosition(obj, position);
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
        }

        public Object getObj()
        {
            return obj;
        }

        public ViewGroup getContainer()
        {
            return mContainer;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return null;
        }
    }

    /**
     * Advances one page. This goes through the same page-change listener as a swipe, so the swipe
     * flags are updated as well.
     */
    public void nextTask()
    {
        vpPager.setCurrentItem(vpPager.getCurrentItem() + 1);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Marks that the fragment was stopped, so the next page the adapter builds uses the saved
        // task.
        BaseSettingsManager.setHasRestartedApp(true);
    }

    /**
     * Written on ACTION_DOWN by the pager's touch listener. It stays 0 until the first touch.
     */
    private float initialXValue;

    /**
     * Returns true only when the finger has moved more than 50 pixels left of where it went down.
     * Any exception is printed and reported as false.
     */
    private boolean detectSwipeRightToLeft(MotionEvent event)
    {
        final int SWIPE_MIN_DISTANCE = 50;
        boolean result = false;

        try
        {
            float diffX = event.getX() - initialXValue;
            // Example: down at x=300 and a move to x=240 give a diffX of -60, so the result is
            // true. A move to x=320 gives 20, which is under the threshold, so the result is
            // false.
            if (Math.abs(diffX) > SWIPE_MIN_DISTANCE)
            {
                if (diffX < 0)
                {
                    // from right to left
                    result = true;
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return result;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for posted strings. "loadingTask" stops paging and "loadedTask" restores
     * it; any other string is ignored.
     */
    public void onEvent(String msg)
    {
        if (msg.equals("loadingTask"))
        {
            vpPager.setPagingEnabled(false);
        }
        else if (msg.equals("loadedTask"))
        {
            vpPager.setPagingEnabled(true);
        }
    }
}
