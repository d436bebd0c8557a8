/*
 * Contract for a DRE view. listaDados fetches DadoDRE rows by filter, detalhaEstrutura and
 * calculaValores combine those rows with a NivelDRE list, and the NivelDRE configuration is loaded
 * and saved on its own.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DreConsultaFacade {

    List<DadoDRE> listaDados(DreFilter filter);

    void detalhaEstrutura(List<NivelDRE> nivelDRE, List<DadoDRE> contaDres);

    /**
     * Returns BigDecimal values keyed by Integer.
     */
    Map<Integer, BigDecimal> calculaValores(List<NivelDRE> nivelDRE, List<DadoDRE> contaDres);

    @Transactional(readOnly = true)
    public List<NivelDRE> carregaConfiguracao();

    /**
     * REQUIRES_NEW suspends any caller transaction and commits the save separately, so a later
     * rollback by the caller does not undo it.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public void salvaConfiguracao(List<NivelDRE> nivelDREList);
}
