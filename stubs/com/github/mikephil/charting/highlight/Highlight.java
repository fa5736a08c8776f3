// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.highlight.Highlight: the type of
// the selection the value-selected listener is told of. The chart stand-ins select nothing, so
// none is ever made.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
