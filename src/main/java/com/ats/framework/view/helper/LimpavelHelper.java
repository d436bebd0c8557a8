package com.ats.framework.view.helper;

/**
 * MestreDetalheHelper and PopupUploadHelper inherit limpa from here.
 */
public interface LimpavelHelper {

    /**
     * Ato de limpar os dados de um {@code Bean}
     */
    public abstract void limpa();
}
