// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves: the chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
