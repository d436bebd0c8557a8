package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.auxiliar.DadoItemVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

import java.util.List;

/**
 * Detalhamento lets an implementation use a subtype of the sales master-detail pair.
 */
public interface DadosVendasPessoaHelper<Detalhamento extends MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>> {
	
	/** Tabela de dados */
	TabelaOrdenavelHelper<Detalhamento> getTabelaOrdenavel();
	
	/** Habilita ou desabilita a visualização de todos os itens mestre/detalhe da tabela */
	void comutaTodosDetalhes();
	
	public void setDados(List<Detalhamento> dados);

	public void setNomeView(String nomeView);

	public void limpa();

	/**
	 * Takes the list as an argument, so totals can be computed for rows other than those passed to
	 * setDados.
	 */
	void totalizaValores(List<Detalhamento> dados);
	
}
