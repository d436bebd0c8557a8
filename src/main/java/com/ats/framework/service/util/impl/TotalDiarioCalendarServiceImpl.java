package com.ats.framework.service.util.impl;

import com.ats.framework.model.pojo.TotalDiario;

import java.util.Date;
import java.util.List;

/**
 * Implementação do serviço de montagem de calendários.
 * <p><br>
 * Está configurado para utilizar a estratégia de objetos {@link TotalDiario TotalDiario}.
 */
public class TotalDiarioCalendarServiceImpl extends AbstractCalendarService<TotalDiario> {
	/**
	 * Java cannot create arrays of a type parameter, so the concrete TotalDiario arrays and
	 * instances are built in these overrides.
	 */
	@Override
	protected TotalDiario[][] converteLista(final List<TotalDiario[]> lista) {
		return lista.toArray(new TotalDiario[lista.size()][]);
	}

	@Override
	protected TotalDiario[] criaArray(final int tamanho) {
		return new TotalDiario[tamanho];
	}

	@Override
	protected TotalDiario criaInstanciaData(final Date data) {
		// A new entry carries only its date.
		TotalDiario td = new TotalDiario();
		td.setData(data);
		return td;
	}

	@Override
	protected Date getData(final TotalDiario t) {
		return t.getData();
	}
}
