// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart, not on Maven
// Central). The stand-in chart draws no legend; it only keeps the switch.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
