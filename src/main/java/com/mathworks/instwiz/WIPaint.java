package com.mathworks.instwiz;

import java.awt.Color;
import java.awt.GradientPaint;

/**
 * Vertical gradient from white to light blue over the given height.
 */
public class WIPaint extends GradientPaint {
	public WIPaint(int height) {
		// Both x coordinates are 0, so colour varies only with y; rows below height keep the end
		// colour.
		super(0f, 0f, new Color(255, 255, 255, 255), 0f, height, new Color(202, 210, 233));
	}
}
