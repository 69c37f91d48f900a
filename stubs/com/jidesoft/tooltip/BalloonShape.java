package com.jidesoft.tooltip;

public class BalloonShape {
}
