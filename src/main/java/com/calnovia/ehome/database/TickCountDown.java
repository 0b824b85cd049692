/*
 * Countdown timer driven by a Handler. start fixes an end time on the elapsed-since-boot clock and
 * posts a message. Each handled message measures the time left, then finishes, waits out a last
 * partial interval, or calls onTick and schedules the next tick. start and message handling lock
 * the same object, and cancel drops pending messages and stops new ticks from being scheduled.
 */
package com.calnovia.ehome.database;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 *  计时器
 */
public abstract class TickCountDown{

    /** 毫秒为单位跑完整个过程 */
    private final long millisInFuture;
    /** 倒计时间隔的毫秒数 **/
    private final long interval;
    /** 计时结束的时间 */
    private long finishTime;
    /** 停止计时 */
    private boolean cancelled = false;

    /**
     * @param  millisInFuture
     * 要发生的未来时间。计时500秒，则变量为500000;
     * @param countDownInterval
     * 计数执行的时间间隔。如每一秒执行，则变量为1000;
     */
    public TickCountDown(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.interval = countDownInterval;
    }

    /**
     * 停止计时器，删除所有未完成的计时。
     */
    public final void cancel() {
        handler.removeMessages(MSG);
        cancelled = true;
    }

    /**
     * 启动计时器。
     */
    public synchronized final TickCountDown start() {
        // A zero or negative length finishes at once on the calling thread, without posting
        // anything.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        cancelled = false;
        return this;
    }


    /**
     * 时间间隔间的回调。
     *
     * @param millisUntilFinished 自从计时间隔开始，从未来需要计时的剩余时间
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 计时完成后的回调
     */
    public abstract void onFinish();


    private static final int MSG = 1;


    // handles counting down
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (TickCountDown.this) {
                /**
                 * millisLeft 计时剩余时间
                 * finishTime 计时完成的时间
                 * SystemClock.elapsedRealtime()发生的这个设备开机后的时间
                 * */
                final long millisLeft = finishTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {//剩余时间小于0（即：计时完成时）
                    onFinish();//计时完成结束
                } else if (millisLeft < interval) {//剩余时间小于间隔值（即：计时执行的时间间隔）
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);//则发延迟消息
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // Subtracts the time onTick took so ticks stay on the interval grid. With
                    // interval 1000 and a 2500 ms onTick, delay is -1500, and raising it by 1000
                    // twice gives 500.
                    long delay = lastTickStart + interval - SystemClock.elapsedRealtime();

                    while (delay < 0) delay += interval;

                    if (!cancelled) {//未停止则安排下一次计时
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };
}
