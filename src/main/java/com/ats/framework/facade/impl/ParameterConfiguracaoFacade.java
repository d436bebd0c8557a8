package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;

import java.io.Serializable;

public class ParameterConfiguracaoFacade<Pojo extends Serializable> extends AbstractConfiguracaoFacade<Pojo> {

	/**
	 * Serves only as a template for its class. This instance is never filled or returned; each
	 * load creates a fresh one.
	 */
	private Pojo pojo;

	private Object servicoParametro;

	/**
	 * Executa o carregamento, criando nova instância do Pojo e preenchendo-a
	 * com as propriedades do serviço de parâmetros
	 * 
	 * @return Pojo com as propriedades setadas para uso
	 */
	@Override
	protected Pojo executaCarregamento() {

		// A new pojo is created on every load, so callers never share the template instance.
		Pojo pj = this.criaPojo();
		this.preenchePojo(pj);

		return pj;
	}

	/**
	 * Executa o salvamento, delegando para o serviço de parâmetros a setagem
	 * dos respectivos valores
	 * 
	 * @param configuracoes Pojo de configuracao com os valores respectivos
	 */
	@Override
	protected void executaSalvamento(Pojo configuracoes) {
		this.salvaPojo(configuracoes);
	}

	/**
	 * Usa a implementação base para copiar as propriedades do serviço de
	 * parâmetro
	 * 
	 * @param pojo a ser preenchido.
     */
	protected void preenchePojo(Pojo pojo) {
		// On load, properties are copied from the parameter service into the pojo. salvaPojo
		// copies in the opposite direction.
		ClassUtil.copiaPropriedades(this.getServicoParametro(), pojo);
	}

	/**
	 * Usa a implementação base para copiar as propriedades para o serviço de
	 * parâmetro
	 * 
	 * @param pojo de onde as propriedades são copiadas.
     */
	protected void salvaPojo(Pojo pojo) {

		ClassUtil.copiaPropriedades(pojo, this.getServicoParametro());
	}

	/**
	 * Cria nova instancia do Pojo
	 * 
	 * @return nova instância da mesma classe do Pojo configurado
     */
	protected Pojo criaPojo() {
		try {
			// Class.newInstance needs an accessible no-argument constructor. Both reflection
			// failures are rethrown as RuntimeException with the same message and cause.
			return (Pojo) this.getPojo().getClass().newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getMessage(), e);
		}

	}

	public Pojo getPojo() {
		if (this.pojo == null)
			throw new ConfigurationException("Pojo não configurado.");
		return this.pojo;
	}

	/**
	 * Prepara um pojo qualquer para ser usado como instanciador do facade.
	 * 
	 * @param pojo to set
     */
	public void setPojo(final Pojo pojo) {
		this.pojo = pojo;
	}

	/**
	 * Obtém o serviço de parâmetros
	 * 
	 * @return serviço de parâmetros
     */
	public Object getServicoParametro() {
		// Throws ConfigurationException when no service was set, so both load and save fail before
		// any copy.
		if (this.servicoParametro == null)
			throw new ConfigurationException("Serviço de parâmetros não configurado.");
		return this.servicoParametro;
	}

	public void setServicoParametro(final Object servicoParametro) {
		this.servicoParametro = servicoParametro;
	}
}
