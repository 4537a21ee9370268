// Stand-in for net.bohush.geometricprogressview.TYPE (GeometricProgressView, not on Maven Central):
// the shape of the spinner's pieces.
package net.bohush.geometricprogressview;

public enum TYPE { KITE, TRIANGLE }
