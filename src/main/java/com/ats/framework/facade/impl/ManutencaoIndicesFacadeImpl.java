package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.SearchException;
import com.ats.framework.facade.ManutencaoIndicesFacade;
import com.ats.framework.model.dao.search.SearchDAOFactory;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SumarioIndice;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

/**
 * Implementação do facade para manutenção dos índices.
 * 
 * @see ManutencaoIndicesFacade
 * 
 */
public class ManutencaoIndicesFacadeImpl implements ManutencaoIndicesFacade {


	private SearchDAOFactory searchDAOFactory;

    /* (non-Javadoc)
     * @see com.ats.framework.facade.ManutencaoIndicesFacade#listaStatusIndices()
     */
    @Override
    public List<SumarioIndice> listaStatusIndices() {
		return this.getSearchDAOFactory().listaStatusIndices();
	}

    /* (non-Javadoc)
     * @see com.ats.framework.facade.ManutencaoIndicesFacade#reindexa(com.ats.framework.model.pojo.SumarioIndice)
     */
    @Override
    public void reindexa(SumarioIndice sumario) {
		// sumario must not be null; only its class name is used.
		this.getSearchDAOFactory().reindexa(sumario.getNomeClasse());
	}

	/**
	 * Aguarda a entidade sair do índice.
	 *
	 * @param entidade a ser considerado
	 * @param timeoutMillis tempo em milissegundos para tentar aguardar a saída do índice.
     */
    @Override
	public void aguardaSairDoIndice(final Persistent entidade, final long timeoutMillis) {
		final long prazoFinal = System.currentTimeMillis() + timeoutMillis;
		// The interval is a tenth of the timeout, capped at five minutes. For example,
		// timeoutMillis 10000 gives a check every 1000 ms. A timeout under 10 ms gives an interval
		// of 0, so checks repeat without pausing.
		final long intervalo = Math.min(timeoutMillis / 10, TimeUnit.MINUTES.toMillis(5));
		try {
			// With timeoutMillis zero or negative, the loop never runs and the index is checked
			// only once, after the loop, before the method throws.
			while (System.currentTimeMillis() < prazoFinal) {
				if (!this.getSearchDAOFactory().constaNoIndice(entidade)) {
					return; // a entidade já saiu do índice
				}
				Thread.sleep(intervalo); // Espera antes de checar novamente
			}
			if (!this.getSearchDAOFactory().constaNoIndice(entidade)) {
				return; // a entidade saiu do índice durante a última espera
			}
		} catch (InterruptedException e) {
			// Interruption is reported with the same message as a timeout, with the
			// InterruptedException as the cause.
			throw new SearchException("O dado ainda consta no índice.", e);
		}
		throw new SearchException("O dado ainda consta no índice.");

	}

	public SearchDAOFactory getSearchDAOFactory() {
		if (this.searchDAOFactory == null)
			throw new ConfigurationException("SerchDAOFactory não informado.");
		return this.searchDAOFactory;
	}

	@Resource(name = "hibernateSearchDAOFactory")
	public void setSearchDAOFactory(SearchDAOFactory searchDAOFactory) {
		this.searchDAOFactory = searchDAOFactory;
	}




}
