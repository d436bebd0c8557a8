/*
 * Keeps, per session, the latest auto-save confirmation of each view, capped at 16 views.
 * confirmarSalvamento records the view with the current time under a lock on the map, replacing
 * any earlier entry for that view, then trims the oldest entries. Readers get a copy ordered by
 * view name.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.view.helper.AutoSaveSessionHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registra as confirmações de salvamento automático de cada view da sessão.
 */
public class AutoSaveSessionHelperImpl implements AutoSaveSessionHelper,
		Serializable {

	private static final long serialVersionUID = -1633628004974366402L;

	/** O tamanho máximo da lista de confirmações de salvamento. */
	private static final int TAMANHO_MAXIMO = 16;

	/**
	 * Keyed by view name, so each view holds only its latest confirmation and values come out
	 * sorted by name.
	 */
	private Map<String, SalvamentoConfirmado> confirmados = new TreeMap<String, SalvamentoConfirmado>();

	/**
	 * Set at construction, so it holds the creation time until the first confirmation.
	 */
	private Date ultimaConfirmacao = new Date();

	@Override
	public List<SalvamentoConfirmado> getConfirmados() {
		synchronized (confirmados) {
			return new ArrayList<SalvamentoConfirmado>(confirmados.values());
		}
	}

	@Override
	public Date getUltimaConfirmacao() {
		return ultimaConfirmacao;
	}

	@Override
	public void confirmarSalvamento(String view) {
		synchronized (confirmados) {
			registraConfirmacao(view);
			eliminaAntigos();
		}
	}

	private void eliminaAntigos() {
		// Example: when a 17th distinct view is confirmed, the one entry with the earliest time is
		// removed.
		if (confirmados.size() > TAMANHO_MAXIMO) {
			// ordena as views pela hora, para remover as mais antigas primeiro
			Map<Date, String> timeStamps = new TreeMap<Date, String>();
			for (SalvamentoConfirmado salv : confirmados.values()) {
				timeStamps.put(salv.getHora(), salv.getView());
			}
			Iterator<String> it = timeStamps.values().iterator();
			for (int i = confirmados.size(); i > TAMANHO_MAXIMO; i--) {
				if (it.hasNext()) {
					confirmados.remove(it.next());
				}
			}
		}
	}

	private synchronized void registraConfirmacao(String view) {
		ultimaConfirmacao = new Date();
		SalvamentoConfirmado confirmado = new SalvamentoConfirmado();
		confirmado.setView(view);
		confirmado.setHora(ultimaConfirmacao);
		confirmados.put(view, confirmado);
	}

}
