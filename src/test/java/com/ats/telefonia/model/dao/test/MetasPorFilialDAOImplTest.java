/*
 * Builds three items in memory and a subclass of MetasPorFilialDAOImpl whose two lookups answer
 * from that list, so no database is involved. A group pojo with id 1 is then passed to buscaGrupo,
 * and the result's start and end months are compared with the earliest and latest item.
 */
package com.ats.telefonia.model.dao.test;

import com.ats.framework.model.pojo.AnoMes;
import com.ats.telefonia.model.dao.impl.MetasPorFilialDAOImpl;
import com.ats.telefoniapojo.model.pojo.MetasPorFilial;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoMetasPorFilial;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class MetasPorFilialDAOImplTest {

	/**
	 * A stored group of three months, read in the order 01, 03, 02, keeps 01 to 03 as its period.
	 */
	@Test
	public void buscaGrupoPeriodoDosItens() {
		final List<MetasPorFilial> itens = new ArrayList<MetasPorFilial>();
		for (String anoMes : new String[] { "2024/01", "2024/03", "2024/02" }) {
			MetasPorFilial meta = new MetasPorFilial();
			// getMesAno is read back after setMesAno, so each string goes into the AnoMes that was
			// just attached.
			meta.setMesAno(new AnoMes());
			meta.getMesAno().setAnoMes(anoMes);
			itens.add(meta);
		}
		// buscaPelaChave ignores its key and always returns the first item; buscaGrupo wraps the
		// whole list in a new group.
		MetasPorFilialDAOImpl<MetasPorFilial> dao = new MetasPorFilialDAOImpl<MetasPorFilial>() {
			private static final long serialVersionUID = 1L;

			@Override
			public MetasPorFilial buscaPelaChave(Long pk) {
				return itens.get(0);
			}

			@Override
			public AgrupamentoMetasPorFilial buscaGrupo(MetasPorFilial param) {
				AgrupamentoMetasPorFilial grupo = new AgrupamentoMetasPorFilial();
				grupo.setItens(itens);
				return grupo;
			}
		};
		AgrupamentoMetasPorFilial pojo = new AgrupamentoMetasPorFilial();
		pojo.setId(1L);

		AgrupamentoMetasPorFilial grupo = dao.buscaGrupo(pojo);

		Assert.assertEquals("2024/01", grupo.getMesAnoIni().getAnoMes());
		Assert.assertEquals("2024/03", grupo.getMesAnoFim().getAnoMes());
	}
}
