/*
 * Exposes maintenance permissions as boxed Booleans, so a value may be null. It adds a print
 * permission to the four that AcessoHelper has.
 */
package com.ats.framework.view.helper;

public interface PermissaoManutencaoHelper {

    public abstract Boolean getPodeAlterar();

    public abstract Boolean getPodeConsultar();

    public abstract Boolean getPodeExcluir();

    public abstract Boolean getPodeImprimir();

    public abstract Boolean getPodeIncluir();
}
