package com.jidesoft.tooltip.shapes;

public class RoundedRectangularBalloonShape extends com.jidesoft.tooltip.BalloonShape {
}
