/*
 * Builds the data for one Jasper report of conflicting and nonexistent references. criaDados turns
 * three lists from the filter into row objects held by a single data object: conflicting reference
 * strings, nonexistent reference strings and conflicting items. montaDataSource wraps that one
 * object as the only bean and adds the branch label and the current date-time as parameters.
 * listaRelatorios offers one report entry that is tied to an Excel template name.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioReferenciasConflitantes;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioReferenciasConflitantes;
import com.ats.estoque.model.pojo.filtro.RelatorioReferenciasInexistentesConflitantesFilter;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioReferenciasDivergentesServiceImpl implements SimplesRelatorioService<RelatorioReferenciasInexistentesConflitantesFilter>{

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioReferenciasInexistentesConflitantesFilter filtro) {
		DadosRelatorioReferenciasConflitantes dados = criaDados(filtro);
		// The data source holds a one-element list, so the template reads a single bean and gets
		// its rows from that bean's three lists. "empresa" is "Filial: " followed by the branch
		// name, and "data" is the time of this call.
		DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(
				new JRBeanCollectionDataSource(CollectionUtil.listOf(dados)),
				new MapBuilder()
				.put("empresa", new StringBuilder("Filial: ").append(filtro.getFilial().getNome()).toString())
				.put("data", DateUtil.dataHoraParaString(new Date()))
				.getMap());
		return dadosRelatorio;
	}

	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		// Only the Excel template name and the title are set on this entry; setNomeModelo is not
		// called.
		rel.setNomeModeloExcel("relatorioReferenciasDivergentes");
		rel.setTitulo("RELATÓRIO REFERENCIAS CONFLITANTES");
		colecao.add(rel);
		return colecao;
	}

	/**
	 * Each list is created empty before its loop, so an empty filter list gives the report an
	 * empty list rather than null. The for loops dereference the filter lists, so those lists must
	 * not be null.
	 */
	private DadosRelatorioReferenciasConflitantes criaDados(RelatorioReferenciasInexistentesConflitantesFilter filtro) {
		DadosRelatorioReferenciasConflitantes dados = new DadosRelatorioReferenciasConflitantes();
		dados.setChavesConflitantes(new ArrayList<>());
		
		for (String ref : filtro.getReferenciasConflitantes()) {
			ItemRelatorioReferenciasConflitantes it = new ItemRelatorioReferenciasConflitantes();
			it.setReferenciaConflitante(ref);
			dados.getChavesConflitantes().add(it);
		}
		
		dados.setReferenciasInexistentes(new ArrayList<>());
		
		// Nonexistent references reuse the same row type, and each value is stored in its
		// referenciaConflitante field.
		for (String refInex : filtro.getReferenciasInexistentes()) {
			ItemRelatorioReferenciasConflitantes itInex = new ItemRelatorioReferenciasConflitantes();
			itInex.setReferenciaConflitante(refInex);
			dados.getReferenciasInexistentes().add(itInex);

		}
		
		dados.setItensComGradeConflitantes(new ArrayList<>());
		
		// Only these item rows also carry the item code and description; the reference comes from
		// the item itself.
		for (Item item : filtro.getItensConflitantes()) {
			ItemRelatorioReferenciasConflitantes itGradeConflitante = new ItemRelatorioReferenciasConflitantes();
			itGradeConflitante.setReferenciaConflitante(item.getReferencia());
			itGradeConflitante.setCodigoItem(item.getCodigo());
			itGradeConflitante.setNomeItem(item.getDescricao());
			dados.getItensComGradeConflitantes().add(itGradeConflitante);
		}
		
		return dados;
	}

}
