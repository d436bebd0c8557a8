/*
 * Search contract for InformacaoImpressoraECF that combines filtered search over the generic
 * Filter with plain search, declaring nothing of its own.
 */
package com.ats.ecf.facade;

import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.facade.PesquisaFiltravelFacade;
import com.ats.framework.model.pojo.Filter;

public interface InformacaoImpressoraECFPesquisaFacade extends PesquisaFiltravelFacade<InformacaoImpressoraECF,Filter>, PesquisaFacade<InformacaoImpressoraECF> {

}
