package com.renlalio.apps.pac.instwidget;

import java.awt.GridBagLayout;

public class LabelledValueField extends TransparentPanel {
    public LabelledValueField() {
        super(new GridBagLayout());
    }
}
