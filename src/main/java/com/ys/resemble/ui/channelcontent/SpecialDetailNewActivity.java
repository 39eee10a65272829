package com.ys.resemble.ui.channelcontent;

/** The special detail screen under the name its callers open (extra "id"). */
public class SpecialDetailNewActivity extends SpecialDetailActivity {
}
