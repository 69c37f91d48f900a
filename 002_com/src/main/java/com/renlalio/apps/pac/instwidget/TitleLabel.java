/*
 * Label for panel and column titles, drawn in blue through ThemedLabel; the no-argument form
 * starts with null text.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.Color;

//=============================================================================
// TitleLabel
//=============================================================================

class TitleLabel extends ThemedLabel {
    // Constructor

    TitleLabel() {
        this(null);
    }

    TitleLabel(String text) {
        super(text, Color.blue);
    }
}
