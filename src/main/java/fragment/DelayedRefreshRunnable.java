/*
 * Waits one second, then has fragmentList request news for the current MainActivity.page and
 * clears MainActivity.delayRefresh.
 */
package fragment;

import com.example.wls.demo.MainActivity;

class DelayedRefreshRunnable implements Runnable {

    final FragmentList fragmentList;

    DelayedRefreshRunnable(FragmentList fragmentList) {
        this.fragmentList = fragmentList;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            // 此刻自动执行下拉刷新
            fragmentList.requestNews(String.valueOf(MainActivity.page));
            MainActivity.delayRefresh = false;
        } catch (InterruptedException e) {
            // If the sleep is interrupted, neither the request nor the flag reset happens.
            e.printStackTrace();
        }
    }

}
