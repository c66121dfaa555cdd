package com.jwt.calpol.news;

import android.os.CountDownTimer;
import android.view.View;

import com.jwt.calpolireland.R;

/**
 * CountdownTimer servicing a single Countdown
 */
final class CountdownTicker extends CountDownTimer {
    private Countdown countdown; 

    CountdownTicker(Countdown countdown, long toCountdownTime) {
        super(toCountdownTime, 1000);
        this.countdown = countdown;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Milliseconds are cut to whole seconds, e.g. 90061000 gives 25 hours, 1 minute and 1
        // second.
        long seconds = millisUntilFinished / 1000;
        long days = seconds / 86400;
        long hours = seconds / 3600;
        long minutes = ((seconds % 86400) % 3600) / 60;
        long secondsInMinute = ((seconds % 86400) % 3600) % 60;
        
        // The zero-padded strings are not used by the views below.
        String daysDisplay = String.format("%02d", days);
        String hoursDisplay = String.format("%02d", hours);
        String minutesDisplay = String.format("%02d", minutes);
        String secondsDisplay = String.format("%02d", secondsInMinute);         
        
        
        // Update UI as necessary
        if (hours > 0) {
            // Showing H:M
            countdown.hoursView.setText(String.valueOf(hours));
            // Days are shown as hours, so a countdown of 1 day 2 hours shows as 26 hours.
            countdown.minutesView.setText(String.valueOf(minutes));
        } else if (minutes > 0) {
            // Showing M
            countdown.hoursView.setVisibility(View.GONE);
            // Once hidden, the hour views are not shown again by this ticker.
            countdown.hoursLabel.setVisibility(View.GONE);
            countdown.minutesView.setText(String.valueOf(minutes));
        } else {
            // Showing seconds
            countdown.hoursView.setVisibility(View.GONE);
            countdown.hoursLabel.setVisibility(View.GONE);
            countdown.minutesView.setText(String.valueOf(secondsInMinute));
            countdown.minutesLabel.setText(countdown.getResources().getString(R.string.seconds));
        }
    }

    @Override
    public void onFinish() {
        // Swaps the countdown layout for the ready view when time runs out.
        countdown.countdownLayout.setVisibility(View.GONE);
        countdown.readyView.setVisibility(View.VISIBLE);
    }
}
