// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// Holds the start state the launch screen sets before it is created.
package me.goldze.mvvmhabit.base;

public class LaunchState {
    private static final LaunchState INSTANCE = new LaunchState();
    private int state;

    public static LaunchState getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }
}
