package com.ats.ecf.facade;

import com.ats.ecf.model.pojo.ECFConfigAliquota;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.facade.PesquisaFiltravelFacade;
import com.ats.framework.model.pojo.Filter;

/**
 * Search facade for ECFConfigAliquota using the generic Filter.
 */
public interface ECFConfigAliquotaPesquisaFiltravelFacade extends PesquisaFiltravelFacade<ECFConfigAliquota,Filter>, PesquisaFacade<ECFConfigAliquota> {

}
