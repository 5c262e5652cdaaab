package com.nordenex.hepaiandroid.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

/**
 * My energy value: the user's energy value (intent extra "extra_object") and the level it reaches.
 */
public class MyEnergyValueActivity extends MyBaseActivity {

    /** Level names, indexed by level (0..10). */
    public static final String[] LEVEL_NAMES = {"萌新", "见习", "初级", "中级", "高级", "资深", "精英", "达人", "大师", "宗师", "传奇"};

    /** Energy value at which each level starts, indexed by level. */
    private static final int[] LEVEL_STARTS = {0, 10, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000};

    public static int getEnergyLevel(int energy) {
        int level = 0;
        for (int i = 0; i < LEVEL_STARTS.length; i++) {
            if (energy >= LEVEL_STARTS[i])
                level = i;
        }
        return level;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("能量值");
        int energy = getIntent().getIntExtra("extra_object", 0);
        int level = getEnergyLevel(energy);
        TextView textView = new TextView(this);
        textView.setText(energy + "  lv." + level + " " + LEVEL_NAMES[level]);
        setContentView(textView);
    }
}
