package com.ats.framework.view.helper;

/**
 * Bean auxiliar de navegação
 */
public interface NavegacaoHelper {

    /**
     * Takes voltaPara and returns a String navigation outcome.
     */
    public abstract String navegaPara(String voltaPara);
}
