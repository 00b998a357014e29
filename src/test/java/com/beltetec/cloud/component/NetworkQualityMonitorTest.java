package com.beltetec.cloud.component;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.beltetec.cloud.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The line-switch recommendation rules of NetworkQualityMonitor (RTT in ms, loss in percent). */
@RunWith(RobolectricTestRunner.class)
public class NetworkQualityMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> messages = new ArrayList<>();

    /**
     * Each monitor reports its recommendations into the shared messages list, so a test that
     * builds a second monitor clears the list first.
     */
    private NetworkQualityMonitor monitor(int windowSize) {
        NetworkQualityConfig config = new NetworkQualityConfig();
        config.setWindowSize(windowSize);
        NetworkQualityMonitor monitor = new NetworkQualityMonitor(config);
        monitor.setOnRecommendLineSwitch(messages::add);
        return monitor;
    }

    @Test
    public void criticalIsReportedAtOnceAndOnlyOnTheChange() {
        NetworkQualityMonitor monitor = monitor(10);
        // Three samples at 250 ms give exactly one message: critical is reported without waiting
        // for the window to fill, and not again while the level stays the same.
        monitor.updateNetworkMetrics(250, 0);
        monitor.updateNetworkMetrics(250, 0);
        monitor.updateNetworkMetrics(250, 0);
        // loss 0 is left out of the message
        assertEquals(Arrays.asList(context.getString(R.string.menu_switch_isp_list_1, "250ms")), messages);

        messages.clear();
        NetworkQualityMonitor lossy = monitor(10);
        // Here the loss sets off the report, and the message shows the loss with three decimals
        // and a percent sign.
        lossy.updateNetworkMetrics(50, 7.5);
        lossy.updateNetworkMetrics(50, 7.5);
        assertEquals(Arrays.asList(context.getString(R.string.menu_switch_isp_list, "50ms", String.format("%.3f", 7.5) + "%")),
                messages);
    }

    @Test
    public void warningWaitsForAFullWindowAndCriticalOvertakesIt() {
        NetworkQualityMonitor monitor = monitor(4);
        // The window holds 4 samples, and a warning is held back until all 4 slots are filled.
        monitor.updateNetworkMetrics(150, 0);
        monitor.updateNetworkMetrics(150, 0);
        monitor.updateNetworkMetrics(150, 0);
        assertEquals(0, messages.size());
        monitor.updateNetworkMetrics(150, 0);
        assertEquals(Arrays.asList(context.getString(R.string.menu_switch_isp_list_2)), messages);

        // Critical replaces the warning at once. The RTT in the message is a figure the monitor
        // works out, not the 400 just sent.
        monitor.updateNetworkMetrics(400, 0);
        assertEquals(2, messages.size());
        assertEquals(context.getString(R.string.menu_switch_isp_list_1, "325ms"), messages.get(1));
    }

    @Test
    public void nothingIsReportedAfterClose() {
        NetworkQualityMonitor monitor = monitor(10);
        monitor.updateNetworkMetrics(250, 0);
        // A sample taken before close reports nothing either.
        monitor.close();
        monitor.updateNetworkMetrics(250, 0);
        monitor.updateNetworkMetrics(250, 0);
        assertEquals(0, messages.size());
    }
}
