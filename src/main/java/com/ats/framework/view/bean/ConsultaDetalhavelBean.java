/*
 * Declares a paged query whose rows are MestreDetalhe pairs of Mestre and Detalhe, and adds an
 * incluir action.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.MestreDetalhe;

public interface ConsultaDetalhavelBean<Filtro, Mestre, Detalhe> extends ConsultaPaginavelBean<Filtro, MestreDetalhe<Mestre,
    Detalhe>> {

    public String incluir();

}
