package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.auxiliar.DadoCreditoDetalhe;
import com.ats.basico.model.pojo.auxiliar.DadoCreditoMestre;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

import java.util.List;

/**
 * Credit rows are master-detail pairs of DadoCreditoMestre and DadoCreditoDetalhe shown in a
 * sortable table, and clean resets the table and fields.
 */
public interface DadosCreditoPessoaHelper {
	
	/** Tabela de dados */
	TabelaOrdenavelHelper<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> getTabelaOrdenavelCredito();
	
	/** Nome do id da view */
	void setNomeView(String nomeView);
	
	/** Lista de dados de créditos extraídos do banco */
	void setListaDados(List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> listaDados);
	
	/** Limpa tabela e campos */
	void clean();
	
}
