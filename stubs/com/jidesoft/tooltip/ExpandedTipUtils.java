package com.jidesoft.tooltip;

public class ExpandedTipUtils {
}
