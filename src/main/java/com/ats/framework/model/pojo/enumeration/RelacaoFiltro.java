/*
 * Two constants, E and OU; SimpleModeloFiltroImpl stores one as a filter's relacao.
 */
package com.ats.framework.model.pojo.enumeration;

public enum RelacaoFiltro {

    E, OU

}
