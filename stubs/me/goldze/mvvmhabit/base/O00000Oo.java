// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// Holds the start state the launch screen sets before it is created.
package me.goldze.mvvmhabit.base;

public class O00000Oo {
    private static final O00000Oo INSTANCE = new O00000Oo();
    private int state;

    public static O00000Oo O000000o() {
        return INSTANCE;
    }

    public void O000000o(int state) {
        this.state = state;
    }
}
