// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart, not on Maven
// Central). The stand-in chart draws no description; it only keeps the switch.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
