/*
 * Decides when the host k calls x(), based on its list i and its object F. With a null or empty
 * list it calls x() at once. When the first entry is a bid type and F exists, an F whose b() is
 * still false is forced with a(true) and u(), and then access$6200 and x() follow; with F null
 * only x() runs. Otherwise, an F whose b() is true leads straight to access$6200 and x(). An
 * unfinished F instead gets a d callback registered on G, so those steps run later.
 */
package cn.zalretro.adsuyi.a.b;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * 根据首位广告源类型决定何时发起请求
 */
class e implements Runnable {

    final k a;
    e(k host) {
        this.a = host;
    }

    @Override
    public void run() {
        // 平台集合为空时直接发起请求
        if (a.i == null || a.i.size() <= 0) {
            ADSuyiLogUtil.ti("","");
            a.x();
        } else {

            // 根据第一个广告源类型判断
            if (((ADSuyiPlatformPosId) a.i.get(0)).isBidType()) {

                ADSuyiLogUtil.ti("", "HB 出价排位第一");
                // 竞价排位第一的，看看当前是否有预加载渠道
                if (a.F != null) {

                    ADSuyiLogUtil.ti("", "预加载不为空，有并发请求的情况下");

                    if (!a.F.b()) {
                        ADSuyiLogUtil.ti("", "瀑布流第一位还没有返回值，则强制标记结束");
                        //还没有返回值，则强制标记结束
                        a.F.a(true);
                        a.u();
                    } else {
                        ADSuyiLogUtil.ti("", "瀑布流第一位已经有返回状态了");
                    }

                    ADSuyiLogUtil.ti("", "执行这里已经明确并发请求有结果了（无论是正常结束还是强制结束） 过滤结果，发起请求");
                    k.access$6200(a, a.i);
                } else {

                    ADSuyiLogUtil.ti("", "没有并发请求预加载渠道，直接发起请求");
                }
                a.x();
            } else {

                ADSuyiLogUtil.ti("", "瀑布流 出价排位第一");
                if (a.F != null) {
                    ADSuyiLogUtil.ti("", "预加载不为空，有并发请求的情况下");
                    if (a.F.b()) {
                        ADSuyiLogUtil.ti("", "并发请求已完成，过滤结果发起发起请求");
                        k.access$6200(a, a.i);
                        a.x();
                    } else {
                        ADSuyiLogUtil.ti("", "并发请求未完成，开始注册监听并发回调结束发起请求");
                        // d keeps this Runnable and reaches the host through its a field.
                        d callback = new d(this);
                        a.G.a(callback);
                    }
                } else {
                    ADSuyiLogUtil.ti("", "没有并发请求预加载渠道，直接发起请求");
                    a.x();
                }
            }
        }
    }
}
