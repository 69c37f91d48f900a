package com.jidesoft.status;

public class LabelStatusBarItem extends StatusBarItem {
}
