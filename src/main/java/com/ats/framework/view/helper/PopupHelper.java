package com.ats.framework.view.helper;

/**
 * exibir and ocultar return navigation outcomes. isPopUpVisivel reports whether the panel is
 * shown.
 */
public interface PopupHelper {

    public abstract String exibir();

    public abstract String ocultar();

    /**
     * Método auxiliar para definir se o componente visual <b>PopUpPanel</b> para informar ou solicitar dados do usuário está visível ou não.
     * <p/>
     * @return {@code true}, quando o PopUp está visível; caso contrário, {@code false};
     */
    public abstract boolean isPopUpVisivel();
}
