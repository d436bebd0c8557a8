/*
 * Adapts a CadastroFacade for plain POJOs into one for wrappers around them. Each operation
 * unwraps getTarget and calls the injected inner facade; where that call returns a POJO, the POJO
 * is stored back into the same wrapper with setTarget. Insert and update run antesGravacao, the
 * inner call, then aposGravacao. Delete runs antesExclusao and aposExclusao around its call, and
 * lookup runs aposBusca after the target is replaced. The class is abstract and leaves the filter
 * operations of CadastroFacade to subclasses.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.PersistentWrapper;

public abstract class AbstractWrapperCadastroFacade
	<Pojo extends Persistent, Wrapper extends PersistentWrapper<Pojo>>
	implements CadastroFacade<Wrapper> {

	// Atributo de serialização
	private static final long         serialVersionUID = 8404549271476043400L;
	/**
	 * The inner facade that does the real persistence; getFachada throws ConfigurationException
	 * until setFachada supplies it.
	 */
	private              CadastroFacade<Pojo> fachada;

	@Override
	public void altera(Wrapper wrapper) {
		antesGravacao(wrapper);
		// If the inner call throws, aposGravacao does not run, so after-hooks run only when the
		// write succeeds.
		getFachada().altera(wrapper.getTarget());
		aposGravacao(wrapper);
	}

	@Override
	public Wrapper busca(Wrapper wrapper) {
		// The caller's wrapper object is reused and returned; only its target is replaced by
		// whatever the inner lookup returns.
		wrapper.setTarget(getFachada().busca(wrapper.getTarget()));
		aposBusca(wrapper);
		return wrapper;
	}

	@Override
	public boolean exclui(Wrapper wrapper) {
		boolean resultado;

		antesExclusao(wrapper);
		// The inner result is kept so it can still be returned after aposExclusao runs; if exclui
		// throws, aposExclusao is skipped.
		resultado = getFachada().exclui(wrapper.getTarget());
		aposExclusao(wrapper);
		return resultado;
	}

	@Override
	public void inclui(Wrapper wrapper) {
		antesGravacao(wrapper);
		getFachada().inclui(wrapper.getTarget());
		aposGravacao(wrapper);
	}

	@Override
	public void inicializaPropriedade(Wrapper wrapper, String nomePropriedade) {
		getFachada().inicializaPropriedade(wrapper.getTarget(), nomePropriedade);
	}

	@Override
	public Wrapper limpa(Wrapper wrapper) {
		wrapper.setTarget(getFachada().limpa(wrapper.getTarget()));
		return wrapper;
	}

	@Override
	public Wrapper preencheDefaults(Wrapper wrapper) {
		wrapper.setTarget(getFachada().preencheDefaults(wrapper.getTarget()));
		return wrapper;
	}

	@Override
	public boolean valida(Wrapper wrapper) {
		return getFachada().valida(wrapper.getTarget());
	}

	protected abstract void antesGravacao(Wrapper wrapper);

	protected abstract void aposGravacao(Wrapper wrapper);

	protected abstract void antesExclusao(Wrapper wrapper);

	protected abstract void aposExclusao(Wrapper wrapper);

	protected abstract void aposBusca(Wrapper wrapper);

	/**
	 * Obtém a fachada utilizada para as operações de banco de dados.
	 * 
	 * @return o CadastroFacade obtido
	 */
	public CadastroFacade<Pojo> getFachada() {
		if (fachada == null)
		{
			throw new ConfigurationException("Fachada não configurada.");
		}
		return fachada;
	}

	public void setFachada(CadastroFacade<Pojo> fachada) {
		this.fachada = fachada;
	}

}
