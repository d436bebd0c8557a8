/*
 * Builds cash book query results from a branch, sub-cash-box and period. It loads the movements
 * through the MovimentoCaixaBO returned by getBo(). It passes them, with the filter, to an
 * injected RelatorioLivroCaixaService, which assembles the movements, totals and balances.
 */
package com.ats.caixa.facade.impl;

import com.ats.caixa.facade.LivroCaixaConsultaFacade;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.consulta.DadoLivroCaixa;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.service.consulta.RelatorioLivroCaixaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Collection;

public class LivroCaixaConsultaFacadeImpl<Pojo extends MovimentoCaixa, Filtro extends RelatorioLivroCaixaFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements LivroCaixaConsultaFacade<Pojo, Filtro>, Serializable {
	/**
	 * ID de serialização.
	 */
	private static final long serialVersionUID = 5869502500781669948L;

		private RelatorioLivroCaixaService<Filtro> relatorioLivroCaixaService;
		
		@SuppressWarnings("unchecked")
		@Override
		public DadoLivroCaixa consultaLivroCaixa(Filtro filtro) {
			// Requires a filter whose period is non-null, since both dates are read from it.
			// getBo() must return a MovimentoCaixaBO, or the cast fails.
			Collection<MovimentoCaixa> movimentos = ((MovimentoCaixaBO)getBo()).buscaMovimentos(
					filtro.getFilial(), filtro.getSubCaixa(),
					filtro.getPeriodo().getDataInicio(), filtro.getPeriodo().getDataFinal());
			
			DadoLivroCaixa dados = getRelatorioLivroCaixaService().geraDadosConsulta(filtro, movimentos);
			
			//Verifica se encontrou movimentos no livro caixa para o período informado
			if(dados.getMovimentos().size() > 0)
			{
				return dados;
			}
			else
			{
				return null;
			}
		}
		
		@Override
		public Pojo buscaPeloId(Pojo pojo) {
			// The database is queried only for a positive id. A null pojo or a missing or zero id
			// goes through PersistentUtil.nullOrId and NullUtil.longNotNull and leads to null.
			if(NullUtil.longNotNull(PersistentUtil.nullOrId(pojo))>0){
				return (Pojo)((MovimentoCaixaBO)getBo()).buscaPeloId(pojo.getId());
			}
			return null;
		}
		
		public RelatorioLivroCaixaService<Filtro> getRelatorioLivroCaixaService() {
			// Fails at first use with a ConfigurationException when the service was never
			// injected.
			if (relatorioLivroCaixaService == null) {
				throw new ConfigurationException("Filtro de relatório de livro de caixa não informado.");
			}
			return relatorioLivroCaixaService;
		}
		
		public void setRelatorioLivroCaixaService(RelatorioLivroCaixaService<Filtro> relatorioLivroCaixaService) {
			this.relatorioLivroCaixaService = relatorioLivroCaixaService;
		}
}
