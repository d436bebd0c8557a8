/*
 * Passes the rows already held in the filter straight to a Jasper bean data source, with no lookup
 * or sorting here. It adds a fixed title and a "code - name" branch label as parameters.
 * listaRelatorios offers a single report whose name and template are both
 * "relatorioReservaEstoque".
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.pojo.filtro.RelatorioReservaEstoqueFilter;
import com.ats.estoque.model.service.RelatorioReservaEstoqueService;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioReservaEstoqueServiceImpl implements RelatorioReservaEstoqueService{

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, 
			RelatorioReservaEstoqueFilter filtro) {
        DadosRelatorioSimples dadosRelatorio = null;
        // The branch label joins the code and the name with " - ", so branch code 3 named X
        // becomes "3 - X". The filter's branch must be non-null.
        dadosRelatorio = new DadosRelatorioSimples(
            new JRBeanCollectionDataSource(filtro.getDadosRelatorio()),
            new MapBuilder()
            .put("titleTop", "Relatório de reservas de estoque")
            .put("empresa", new StringBuilder()
                .append(filtro.getFilial().getCodigoFilial()).append(" - ")
                .append(filtro.getFilial().getNome()).toString())
            .getMap());
        return dadosRelatorio;
	}

	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNome("relatorioReservaEstoque");
		rel.setNomeModelo("relatorioReservaEstoque");
		colecao.add(rel);
		return colecao;
	}

}
