/*
 * Builds the price-change report from rows the caller has already placed in the filter. Unlike the
 * other report services, it does no lookups and needs no injected services. It lists one template,
 * with no Excel variant.
 */
package com.ats.basico.service.relatorio.impl;

import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.basico.service.relatorio.RelatorioAlteracaoDePrecoService;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioAlteracaoDePrecoServiceImpl<Filtro extends RelatorioAlteracaoPrecoFilter> implements RelatorioAlteracaoDePrecoService<Filtro> {

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioAlteracaoPrecoFilter filtro) {
		DadosRelatorioSimples dadosRelatorio = null;
		dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()), new MapBuilder().put("empresa", "").getMap());
		return dadosRelatorio;
	}

	/**
	 * Only the PDF template name is set; setNomeModeloExcel is not called here.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioAlteracaoDePreco");
		rel.setTitulo("RELATORIO ALTERAÇÕES DE PREÇOS");
		colecao.add(rel);
		return colecao;
	}

}
