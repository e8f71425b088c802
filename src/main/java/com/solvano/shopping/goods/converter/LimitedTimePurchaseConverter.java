/*
 * Binds the limited-time purchase row and drives its countdown. A bind fills in the date label,
 * the image, the last formatted time and a click that opens the limited-time page. For a new item
 * with a positive countdown, it also starts a one-second CountDownTimer. Each tick writes hour,
 * minute and second strings into the item at adapter index 2. It then calls update with the
 * payload "countDownTime", which bindCountDownPayload uses to redraw only the time text. When the
 * timer finishes, a CountDownFinishedEvent is posted on the default EventBus.
 */
package com.solvano.shopping.goods.converter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.DictionaryUtils;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.lib.view.spantextview.SpanTextView;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.RespLimitTimePurchase;
import com.solvano.shopping.goods.limitedTime.LimitedTimePurchaseActivity;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LimitedTimePurchaseConverter extends SimpleConverter {

    /**
     * A converter instance has one timer; starting a new item cancels the previous one first.
     */
    private LimitedTimeCountDown countDownTimer;
    /**
     * This is compared by identity, so a reloaded item object restarts the timer even if its data
     * is equal.
     */
    private RespLimitTimePurchase startedItem;
    /**
     * Only the first adapter seen is kept, and the timer's ticks update that adapter.
     */
    private BaseAdapterCompat adapter;
    @Override
    public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
        bindPurchase(adapter, holder, (RespLimitTimePurchase) item, position);
    }

    @Override
    public void convertWithPayloads(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position, List payloads) {
        bindCountDownPayload(adapter, holder, (RespLimitTimePurchase) item, position, payloads);
    }


    public void bindPurchase(BaseAdapterCompat adapter, BaseViewHolderCompat holder, RespLimitTimePurchase item, int position) {
        if (this.adapter == null) {
            this.adapter = adapter;
        }

        holder.itemView.setFocusableInTouchMode(false);
        holder.itemView.requestFocus();
        // The start date is shown with a fixed suffix appended.
        holder.setText(R.id.tv_limited_purchase_time, String.format("%s场", item.getStartDate()));

        ImageView pictureImageView = holder.getView(R.id.iv_limited_time_purchase_bg);
        Glide.with(holder.itemView.getContext()).load(item.getImgurl())
                .placeholder(R.drawable.place_holder_card)
                .error(R.drawable.place_holder_card).into(pictureImageView);

        // A positive countdown starts the timer from that value once per item, so a rebind of the
        // same row keeps the running timer and a reloaded item starts a new one, ticking every
        // 1000 ms. A zero or negative value leaves any running timer going.
        if (item.getCountDown() > 0 && item != startedItem) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            startedItem = item;
            // getCountDown is passed as millisInFuture, so it is read as milliseconds; e.g. 90000
            // gives 90 ticks, one per second.
            countDownTimer = new LimitedTimeCountDown(item.getCountDown(), 1000);
            countDownTimer.start();
        }

        // The time is drawn only once hours are present, so before the first tick the view keeps
        // its layout text.
        if (!TextUtils.isEmpty(item.getHh())) {
            SpanTextView timeTextView = holder.getView(R.id.tv_count_down);
            String timeFormat = timeTextView.getResources().getString(R.string.shopping_limited_purchase_count_down);
            timeTextView.setText(String.format(timeFormat, item.getHh(), item.getMm(), item.getSs()));
        }

        holder.setOnClickListener(R.id.rl_limit_time_purchase, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LimitedTimePurchaseActivity.launch(v.getContext());
            }
        });

    }

    /**
     * Reads only the first payload, so at least one is required. A non-String payload fails the
     * cast, and any other string leaves the row unchanged.
     */
    public void bindCountDownPayload(BaseAdapterCompat adapter, BaseViewHolderCompat holder, RespLimitTimePurchase item, int position, List<Object> payloads) {
        Object o = payloads.get(0);
        if (TextUtils.equals((String) o, "countDownTime")) {
            SpanTextView timeTextView = holder.getView(R.id.tv_count_down);
            String timeFormat = timeTextView.getResources().getString(R.string.shopping_limited_purchase_count_down);
            timeTextView.setText(String.format(timeFormat, item.getHh(), item.getMm(), item.getSs()));
        }
    }

    /**
     * Marker event with no data, posted when the countdown reaches zero.
     */
    public static class CountDownFinishedEvent {

    }

    /**
     * Inner class so each tick can reach the converter's stored adapter.
     */
    private class LimitedTimeCountDown extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public LimitedTimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String timeString = DictionaryUtils.TIME_FORMAT.format(millisUntilFinished);
            // The formatted time must split into at least three colon-separated fields; e.g.
            // "01:02:03" gives 01, 02 and 03.
            String[] times = timeString.split(":");

            // The limited-time row is assumed to sit at adapter index 2; any other item there
            // fails this cast.
            RespLimitTimePurchase limitTimePurchase = (RespLimitTimePurchase) adapter.itemList.get(2);
            limitTimePurchase.setHh(times[0]);
            limitTimePurchase.setMm(times[1]);
            limitTimePurchase.setSs(times[2]);
            // This payload string must match the check in bindCountDownPayload, or the tick never
            // reaches the screen.
            adapter.update(limitTimePurchase, 2, "countDownTime");
        }

        @Override
        public void onFinish() {
            CommonUtils.logCaller(LimitedTimePurchaseConverter.class, "onFinished!!!");
            EventBus.getDefault().post(new CountDownFinishedEvent());
        }
    }


}
