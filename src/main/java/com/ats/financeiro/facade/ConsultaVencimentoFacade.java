/*
 * Master-detail query contract with no members of its own: it binds PesquisaDetalhavelFacade to
 * MestreConsultaVencimento masters, DetalheConsultaVencimento details and
 * ConsultaVencimentoFilter.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.framework.facade.PesquisaDetalhavelFacade;

public interface ConsultaVencimentoFacade extends PesquisaDetalhavelFacade<MestreConsultaVencimento, DetalheConsultaVencimento, ConsultaVencimentoFilter> {
}
