/*
 * Rates link quality from a stream of RTT and packet-loss samples and tells a listener when it
 * worsens. Each updateNetworkMetrics call pushes both samples into sliding windows and takes a
 * percentile of each. evaluateNetworkCondition then picks NORMAL, WARNING or CRITICAL against
 * NetworkQualityConfig. Only a change into CRITICAL or WARNING sends a message to the consumer,
 * while a return to NORMAL is silent. After close, samples are ignored.
 */
package com.beltetec.cloud.component;

import com.elvishew.xlog.XLog;
import com.beltetec.cloud.R;
import com.xuexiang.xutil.resource.ResUtils;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class NetworkQualityMonitor implements AutoCloseable {
    private Consumer<String> onRecommendLineSwitch;
    private final NetworkQualityConfig config;
    private final ConcurrentLinkedQueue<Integer> rttWindow = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<Double> lossWindow = new ConcurrentLinkedQueue<>();
    private NetworkState currentState = NetworkState.NORMAL;
    private boolean disposed;

    private enum NetworkState {
        NORMAL,
        WARNING,
        CRITICAL
    }

    public NetworkQualityMonitor(NetworkQualityConfig config) {
        this.config = config != null ? config : new NetworkQualityConfig();
    }

    public void setOnRecommendLineSwitch(Consumer<String> handler) {
        onRecommendLineSwitch = handler;
    }

    public void updateNetworkMetrics(int rtt, double loss) {
        if (disposed) return;

        updateWindow(rttWindow, rtt, config.getWindowSize());
        updateWindow(lossWindow, loss, config.getWindowSize());

        // Both windows grow together, so the first sample only fills them and evaluation starts
        // with the second.
        if (rttWindow.size() < 2 || lossWindow.size() < 2) return;

        // 动态百分位计算
        var rttPercentile = rttWindow.size() == 2 ? 0.5 : 0.9;
        var lossPercentile = lossWindow.size() == 2 ? 0.5 : 0.9;

        // With two samples the median is used, and from three on the 90th percentile. The RTT
        // result is truncated, so 137.9 becomes 137.
        var rttTarget = (int) calculatePercentile(rttWindow, rttPercentile);
        var lossTarget = calculatePercentile(lossWindow, lossPercentile);

        evaluateNetworkCondition(rttTarget, lossTarget);
    }

    private static <T extends Number & Comparable<T>> double calculatePercentile(Collection<T> samples, double percentile) {
        if (samples.isEmpty()) return 0;

        List<T> sorted = samples.stream()
                .sorted()
                .collect(Collectors.toList());

        // Interpolates between neighbouring ranks. For sorted [10, 20, 30, 40] at 0.9 the index is
        // 2.7, giving 30 + (40 - 30) * 0.7 = 37.
        double index = (sorted.size() - 1) * percentile;
        int lower = (int) Math.floor(index);
        int upper = (int) Math.ceil(index);

        return lower == upper
                ? sorted.get(lower).doubleValue()
                : sorted.get(lower).doubleValue() +
                (sorted.get(upper).doubleValue() - sorted.get(lower).doubleValue()) *
                        (index - lower);
    }

    /**
     * Appends the newest sample and drops the oldest until the window fits maxSize, first in first
     * out.
     */
    private <T> void updateWindow(ConcurrentLinkedQueue<T> window, T sample, int maxSize) {
        window.add(sample);
        while (window.size() > maxSize)
            window.poll();
    }

    /**
     * Listener exceptions are logged, not thrown into updateNetworkMetrics. The new state is
     * already stored, so the message is not resent.
     */
    private void safeInvokeEvent(Consumer<String> handler, String parameter) {
        try {
            if (handler != null) {
                handler.accept(parameter);
            }
        } catch (Exception ex) {
            XLog.e("事件触发失败: " + ex.getMessage());
        }
    }

    private void evaluateNetworkCondition(int roundTripTime, double packetLossRate) {
        // 确定新状态
        NetworkState newState = NetworkState.NORMAL;

        // Either percentile above its critical limit gives CRITICAL at once, even before the
        // window is full.
        if (roundTripTime > config.getRttCriticalThreshold() ||
                packetLossRate > config.getLossCriticalThreshold()) {
            newState = NetworkState.CRITICAL;
        } else if (rttWindow.size() == config.getWindowSize()) {
            // 只有在窗口填满时才检查警告状态
            var highRttCount = rttWindow.stream()
                    .filter(r -> r > config.getRttPoorThreshold())
                    .count();
            var avgLoss = lossWindow.stream()
                    .mapToDouble(x -> x)
                    .average()
                    .orElse(0);

            // WARNING checks the whole window, not the percentiles. With the defaults it needs at
            // least 6 of 10 RTTs above 100 ms (the count must exceed 10 / 2 = 5), or a mean loss
            // above 3.0.
            if (highRttCount > config.getWindowSize() / 2 ||
                    avgLoss > config.getLossPoorThreshold()) {
                newState = NetworkState.WARNING;
            }
        }

        XLog.i("evaluateNetworkCondition newState:" + newState + " oldState:" + currentState);
        XLog.i("evaluateNetworkCondition rtt:" + roundTripTime + " loss:" + packetLossRate);

        // 状态变更处理
        if (newState != currentState) {
            currentState = newState;
            String message = null;

            switch (currentState) {
                case CRITICAL:
                    // A positive loss is shown with three decimals next to the RTT, while zero
                    // loss uses the shorter RTT-only text.
                    if(packetLossRate > 0) {
                        message = String.format(ResUtils.getString(R.string.menu_switch_isp_list), roundTripTime + "ms", String.format("%.3f", packetLossRate) + "%");
                    }else {
                        message = String.format(ResUtils.getString(R.string.menu_switch_isp_list_1), roundTripTime + "ms");
                    }
                    break;
                case WARNING:
                    message = ResUtils.getString(R.string.menu_switch_isp_list_2);
                    break;
            }

            if (message != null && onRecommendLineSwitch != null) {
                safeInvokeEvent(onRecommendLineSwitch, message);
            }
        }
    }

    @Override
    public void close() {
        // currentState is kept, but it never changes again once disposed is set.
        disposed = true;
        rttWindow.clear();
        lossWindow.clear();
    }
}
