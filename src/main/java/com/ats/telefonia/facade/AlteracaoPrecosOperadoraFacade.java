/*
 * Declares a filtered, read-only listing of TabelaPrecoItemTelefonia items and a transactional
 * save of a list of those items.
 */
package com.ats.telefonia.facade;

import com.ats.framework.service.util.factory.annotations.RestoreOnException;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AlteracaoPrecosOperadoraFacade {

    @Transactional(readOnly = true)
    List<TabelaPrecoItemTelefonia> lista(AlteracaoPrecosOperadoraFilter filtro);

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void salva(@RestoreOnException List<TabelaPrecoItemTelefonia> itens);
}
