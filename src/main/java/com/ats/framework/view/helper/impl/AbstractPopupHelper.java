/*
 * Keeps the visible or hidden state of a popup. exibir and ocultar return a null outcome, so the
 * page stays on the current view.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.view.helper.PopupHelper;

/**
 * Implementação-base genérica para {@code PopupHelper}.
 * */
public abstract class AbstractPopupHelper implements PopupHelper {
    private boolean popUpVisivel;

    @Override
    public String exibir() {
        // Returning null keeps JSF on the current view, which re-renders with the popup shown.
        this.popUpVisivel = true;
        return null;
    }

    @Override
    public String ocultar() {
        this.popUpVisivel = false;
        return null;
    }

    @Override
    public boolean isPopUpVisivel() {
        return this.popUpVisivel;
    }

}
