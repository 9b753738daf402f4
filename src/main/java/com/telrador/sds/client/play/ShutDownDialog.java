/*
 * Lets the user set a sleep timer for playback, either as a fixed number of minutes or as a count
 * of programs, and stores the choice in shared AppData fields. The dialog is built from either a
 * PlayPagerFragment or a MoreSubView and keeps whichever owner it got. onCreate inflates the
 * layout, puts two RadioButtonView pages into a ViewPager and wires the listeners. Tapping a title
 * row or swiping selects a page; this moves the underline mark and restores that page's checked
 * button from AppData. Confirming reads the checked button on the current page, writes AppData,
 * starts the activity timer in the time case, asks the owner to refresh through checkTimer, sends
 * a broadcast and closes the dialog.
 */
package com.telrador.sds.client.play;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.more.MoreSubView;
import com.telrador.sds.client.play.adapter.PlayPagerAdapter;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.play.view.RadioButtonView;

import java.util.ArrayList;
import java.util.List;

public class ShutDownDialog extends Dialog {

    /**
     * Page 0 of the pager; its checked button chooses a duration. Both page views are created in
     * initLayout from the owner's context.
     */
    private RadioButtonView timeView;
    /**
     * Page 1 of the pager; its checked button chooses how many programs play before stopping.
     */
    private RadioButtonView programView;

    private RelativeLayout shutDownByTime;
    private RelativeLayout shutDownByProgram;
    private RelativeLayout title_shut_down;
    private TextView cancleButton;
    private ImageView cancleImage;
    private TextView ensureButton;
    private LinearLayout byTimeLayout;
    private LinearLayout byProgramLayout;
    private LinearLayout.LayoutParams params;
    private ViewPager viewPager;
    private View byTimeMark;
    private View byProgramMark;
    /**
     * Button number 1 to 5 of the last confirmed choice, or 0 when no listed button matched; on
     * the program page it becomes AppData.shutDownProgramNum.
     */
    private int radioButtonPosition;
    /**
     * Duration in milliseconds picked in turnOnShutDown, e.g. button 2 gives 20 * 60 * 1000 =
     * 1,200,000; 0 when no listed button matched.
     */
    private int timer;

    /**
     * Set only by the two-argument constructor, and fragment only by the other, so exactly one of
     * fragment and subView is non-null; each branch below tests which one.
     */
    private MoreSubView subView;
    /**
     * Used only to reach MainActivity for startTimer when the dialog was opened from the
     * MoreSubView side.
     */
    private FindFragment findFragment;
    private PlayPagerFragment fragment;

    /**
     * Opens the dialog from the play pager; that fragment's activity hosts the window, and its
     * checkTimer is called after confirming.
     */
    public ShutDownDialog(PlayPagerFragment flag) {
        super(flag.getActivity(), R.style.shareDialog);
        this.fragment = flag;
    }

    /**
     * Opens the dialog from the more screen, hosted by the activity of moreSubView's kids
     * fragment.
     */
    public ShutDownDialog(MoreSubView moreSubView, FindFragment findFragment) {
        super(moreSubView.getKidsFragment().getActivity(), R.style.shareDialog);
        this.subView = moreSubView;
        this.findFragment = findFragment;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shut_down);
        // Touching outside does not close it, so it closes through the cancel controls, a
        // confirmation or a cancel key press.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        // initLayout must run before initListener, which attaches listeners to the views that
        // initLayout looks up.
        initLayout();
        initListener();
    }

    private void initLayout() {
        cancleImage = (ImageView) findViewById(R.id.iv_play_dialog_shut_down_cancle);
        cancleButton = (TextView) findViewById(R.id.tv_play_dialog_shut_down_cancle);
        ensureButton = (TextView) findViewById(R.id.tv_play_dialog_shut_down_ensure);
        shutDownByTime = (RelativeLayout) findViewById(R.id.rl_play_dialog_shut_down_by_time);
        shutDownByProgram = (RelativeLayout) findViewById(R.id.rl_play_dialog_shut_down_by_program);
        title_shut_down = (RelativeLayout) findViewById(R.id.title_shut_down);
        title_shut_down.setBackgroundColor(getContext().getResources().getColor(R.color.main_back_color));
        byTimeMark = findViewById(R.id.v_play_dialog_shut_down_by_time_mark);
        byProgramMark = findViewById(R.id.v_play_dialog_shut_down_by_program_mark);
        byProgramMark.setBackgroundColor(getContext().getResources().getColor(R.color.main_back_color));
        byTimeMark.setBackgroundColor(getContext().getResources().getColor(R.color.main_back_color));
        viewPager = (ViewPager) findViewById(R.id.vp_play_dialog_shut_down);
        List<View> viewList = new ArrayList<View>();
        // The pages take the owner's context; which branch runs depends on the constructor used.
        if (fragment != null) {

            timeView = new RadioButtonView(fragment.mContext, R.layout.dialog_shut_down_view_by_time);
            programView = new RadioButtonView(fragment.mContext, R.layout.dialog_shut_down_view_by_program);
        }
        if (subView != null) {
            timeView = new RadioButtonView(subView.getContext(), R.layout.dialog_shut_down_view_by_time);
            programView = new RadioButtonView(subView.getContext(), R.layout.dialog_shut_down_view_by_program);
        }
        // Both pages share one params object: full width, and as tall as their content.
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeView.setLayoutParams(params);
        programView.setLayoutParams(params);
        viewList.add(timeView);
        viewList.add(programView);
        // Page order matters: position 0 is the time view and 1 the program view, as
        // onPageSelected, the title clicks and turnOnShutDown assume.
        viewPager.setAdapter(new PlayPagerAdapter(viewList));
    }

    private void initListener() {
        ShutDownClickListener clickListener = new ShutDownClickListener();
        shutDownByTime.setOnClickListener(clickListener);
        shutDownByProgram.setOnClickListener(clickListener);
        cancleButton.setOnClickListener(clickListener);
        cancleImage.setOnClickListener(clickListener);
        ensureButton.setOnClickListener(clickListener);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Runs when the selected page changes, by swipe or by setCurrentItem from a title
            // click. It moves the underline and reloads the page's check state from AppData so the
            // page shows the stored setting.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    changeToByTime();
                    initTimerRadioButton();
                }
                if (position == 1) {
                    changeToByProgram();
                    initProgramRadioButton();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private class ShutDownClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Cancel text and cancel image share a case and just dismiss without touching AppData.
            // The title rows only switch pages, which in turn fires onPageSelected.
            switch (v.getId()) {
                case R.id.tv_play_dialog_shut_down_cancle:
                case R.id.iv_play_dialog_shut_down_cancle:
                    ShutDownDialog.this.dismiss();
                    break;
                case R.id.tv_play_dialog_shut_down_ensure:
                    turnOnShutDown();
                    break;
                case R.id.rl_play_dialog_shut_down_by_time:
                    viewPager.setCurrentItem(0);
                    break;

                case R.id.rl_play_dialog_shut_down_by_program:
                    viewPager.setCurrentItem(1);
                    break;
            }

        }
    }

    /**
     * Applies the choice shown on the visible page. The other mode is always zeroed, so only one
     * kind of shutdown is stored at a time.
     */
    private void turnOnShutDown() {
        int index = viewPager.getCurrentItem();
        int id = 0;
        if (index == 0) {
            id = timeView.getRadioButtonID();
        } else {
            id = programView.getRadioButtonID();
        }

        // Both pages are matched against the same five button ids, which map to positions 1 to 5
        // and to 10, 20, 30, 60 or 90 minutes in milliseconds; any other id yields 0 and 0.
        switch (id) {
            case R.id.rb_play_dialog_shut_down_radio_button1:
                radioButtonPosition = 1;
                timer = (int) (10 * 60 * 1000);
                break;
            case R.id.rb_play_dialog_shut_down_radio_button2:
                radioButtonPosition = 2;
                timer = (int) (20 * 60 * 1000);
                break;
            case R.id.rb_play_dialog_shut_down_radio_button3:
                radioButtonPosition = 3;
                timer = (int) (30 * 60 * 1000);
                break;
            case R.id.rb_play_dialog_shut_down_radio_button4:
                radioButtonPosition = 4;
                timer = (int) (60 * 60 * 1000);
                break;
            case R.id.rb_play_dialog_shut_down_radio_button5:
                radioButtonPosition = 5;
                timer = (int) (90 * 60 * 1000);
                break;

            default:
                radioButtonPosition = 0;
                timer = 0;
                break;
        }
        // Time page: e.g. the third button stores 30 * 60 * 1000 = 1,800,000 ms and sets the
        // program count to 0. startTimer is then called on the owner's activity, which must be a
        // MainActivity for the cast to succeed.
        if (index == 0) {
            AppData.shutDownTimer = timer;
            AppData.shutDownProgramNum = 0;
            if (fragment != null) {
                ((MainActivity) fragment.getActivity()).startTimer();
            }
            if (subView != null) {
                ((MainActivity) findFragment.getActivity()).startTimer();
            }
        } else {
            // Program page: e.g. the third button stores a count of 3 and clears the timer; no
            // timer is started here.
            AppData.shutDownProgramNum = radioButtonPosition;
            AppData.shutDownTimer = 0;

        }
        // The owner refreshes its own display of the timer state after AppData has been written.
        if (fragment != null) {
            fragment.checkTimer();
        }
        if (subView != null) {
            subView.checkTimer();
        }
        // Broadcast with a custom action so receivers elsewhere can react to the new setting.
        getContext().sendBroadcast(new Intent("UPTIMECLOSDSETACTION"));
        dismiss();
    }

    /**
     * Exactly one of the two marks is visible, underlining the active title.
     */
    private void changeToByProgram() {
        byTimeMark.setVisibility(View.GONE);
        byProgramMark.setVisibility(View.VISIBLE);
    }

    private void changeToByTime() {
        byProgramMark.setVisibility(View.GONE);
        byTimeMark.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses the mapping in turnOnShutDown: a stored duration checks its button, e.g. 3,600,000
     * ms checks button 4. A value of 0 clears all checks, and any unlisted value leaves the
     * current check unchanged.
     */
    private void initTimerRadioButton() {
        if (AppData.shutDownTimer != 0) {
            switch (AppData.shutDownTimer) {
                case (int) (10 * 60 * 1000):
                    timeView.setChecked(1);
                    break;
                case (int) (20 * 60 * 1000):
                    timeView.setChecked(2);
                    break;
                case (int) (30 * 60 * 1000):
                    timeView.setChecked(3);
                    break;
                case (int) (60 * 60 * 1000):
                    timeView.setChecked(4);
                    break;
                case (int) (90 * 60 * 1000):
                    timeView.setChecked(5);
                    break;
                default:
                    break;
            }
        } else {
            timeView.clearCheck();
        }
    }

    /**
     * Stored counts 1 to 5 check the button of the same number; 0 clears the checks, and any other
     * value leaves them as they are.
     */
    private void initProgramRadioButton() {
        if (AppData.shutDownProgramNum != 0) {
            switch (AppData.shutDownProgramNum) {
                case 1:
                    programView.setChecked(1);
                    break;
                case 2:
                    programView.setChecked(2);
                    break;
                case 3:
                    programView.setChecked(3);
                    break;
                case 4:
                    programView.setChecked(4);
                    break;
                case 5:
                    programView.setChecked(5);
                    break;
                default:
                    break;
            }
        } else {
            programView.clearCheck();
        }
    }
}
