package com.ats.estoque.model.bo.consulta.impl;

import com.ats.estoque.model.bo.consulta.TransferenciaEstoqueRelatorioBO;
import com.ats.estoque.model.config.ParametroTransferenciaEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Filter;
import com.ats.relatorio.model.bo.impl.RelatorioBOImpl;
import com.ats.relatorio.model.pojo.Relatorio;

/**
 * Sub-classe de RelatorioBO com a finalidade específica de imprimir os relatórios de transferência de estoque.
 */
public class TransferenciaEstoqueRelatorioBOImpl<Pojo extends Relatorio,Filtro extends Filter>
									extends RelatorioBOImpl<Pojo, Filtro>
									implements TransferenciaEstoqueRelatorioBO<Pojo,Filtro> {

	/**
	 * Serviço de parâmetros do relatório de transferência
	 */
	private ParametroTransferenciaEstoque parametroTransferenciaEstoque;
	
	
	/**
	 * The defaults are applied to the object returned by clonaRelatorio, and only where the value
	 * is null. A value set on the report, including false, wins over the configured parameter.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Pojo processaRelatorioParaImpressao(Pojo pojo,Filtro filtro) {
		
		//Clona relatório
		pojo = this.clonaRelatorio(pojo);
		
		//Se não estiver informado o duas por página, utilizar parâmetro da configuração do banco
		if(pojo.getDoisPorPagina()==null)
			pojo.setDoisPorPagina(this.getParametroTransferenciaEstoque().getDuasPorPagina());
		
		//Se não estiver informado o número de vias, utilizar parâmetro da configuração do banco
		if(pojo.getNumeroVias()==null)
			pojo.setNumeroVias(this.getParametroTransferenciaEstoque().getNumeroVias());
		
		
		// The parent receives the report with both defaults already filled.
		return super.processaRelatorioParaImpressao(pojo, filtro);
		
	}

	public ParametroTransferenciaEstoque getParametroTransferenciaEstoque() {
		// Fails fast when the parameter service was never injected; it is only reached when one of
		// the two values is null.
		if (this.parametroTransferenciaEstoque == null) {
			throw new ConfigurationException("Serviço de parâmetros de transferência não informado.");
		}
		return parametroTransferenciaEstoque;
	}


	public void setParametroTransferenciaEstoque(ParametroTransferenciaEstoque parametroTransferenciaEstoque) {
		this.parametroTransferenciaEstoque = parametroTransferenciaEstoque;
	}

	

}
