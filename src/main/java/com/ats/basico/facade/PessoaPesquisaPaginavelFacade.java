/*
 * Re-exposes the framework's paginated search contract unchanged, passing Valor and Filtro
 * through.
 */
package com.ats.basico.facade;

import com.ats.framework.facade.PesquisaPaginavelFacade;

public interface PessoaPesquisaPaginavelFacade<Valor, Filtro> extends PesquisaPaginavelFacade<Valor, Filtro> {
}
