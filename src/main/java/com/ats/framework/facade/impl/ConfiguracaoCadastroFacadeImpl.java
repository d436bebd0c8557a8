package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.service.util.ExceptionTranslationService;

/**
 * Exposes a PojoConfiguracaoFacade as a CadastroFacade. inclui and altera both save, busca and
 * limpa both reload the stored configuration, and those reads ignore their pojo argument.
 */
public class ConfiguracaoCadastroFacadeImpl<Pojo extends Persistent>
	extends PojoConfiguracaoFacade<Pojo>
	implements CadastroFacade<Pojo> {

	// Atributo de serialização
	private static final long                        serialVersionUID = -1659035236738660742L;
	private              PojoConfigurationService<Pojo> configurationService;
	private              ExceptionTranslationService translator;
	private              PojoConfiguracaoFacade<Pojo> delegate;

	@Override
	public void altera(Pojo pojo)
	{
		getDelegate().salva(pojo);
	}

	@Override
	public Pojo busca(Pojo pojo)
	{
		return getDelegate().carrega();
	}

	@Override
	public boolean exclui(Pojo pojo)
	{
		// Always throws, so exclui never returns false.
		throw new UnsupportedOperationException("Exclusão não suportada.");
	}

	@Override
	public void inclui(Pojo pojo)
	{
		getDelegate().salva(pojo);
	}

	@Override
	public void inicializaPropriedade(Pojo pojo, String nomePropriedade)
	{
		// Não faz nada
	}

	@Override
	public Pojo limpa(Pojo pojo)
	{
		return getDelegate().carrega();
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo)
	{
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo)
	{
		// No validation step: every pojo is accepted.
		return true;
	}

	private PojoConfiguracaoFacade<Pojo> getDelegate() {
		if (delegate == null) {
			// Built on first use, so setConfigurationService and setTranslator must be called
			// before any operation. Setter calls made later do not reach a delegate that already
			// exists.
			delegate = new PojoConfiguracaoFacade<Pojo>();
			delegate.setService(getConfigurationService());
			delegate.setTranslator(getTranslator());
		}
		return delegate;
	}

	/**
	 * Obtém o serviço de configuração a utilizar no carregamento e salvamento dos POJOs.
	 * 
	 * @return o PojoConfigurationService obtido
	 */
	public PojoConfigurationService<Pojo> getConfigurationService() {
		if (configurationService == null)
		{
			throw new ConfigurationException("Serviço de configuração não informado.");
		}
		return configurationService;
	}

	/**
	 * Configura o serviço de configuração a utilizar no carregamento e salvamento dos POJOs.
	 * 
	 * @param configurationService O PojoConfigurationService a configurar.
	 */
	public void setConfigurationService(PojoConfigurationService<Pojo> configurationService) {
		this.configurationService = configurationService;
	}

	@Override
	public void preservarFiltro(String nomeView, String pesquisa, Long idUsuarioLogado) {
		// NÃO IMPLEMENTADO!
	}

	@Override
	public void limparFiltroLucene(String nomeView, Long idUsuarioLogado) {
		// NÃO IMPLEMENTADO!
	}

	@Override
	public void limparFiltrosSemLucene(String nomeView, Long idUsuarioLogado) {
		// NÃO IMPLEMENTADO!
	}

	/**
	 * Obtém o tradutor de exceções.
	 * 
	 * @return Os ExceptionTranslationService obtido
	 */
	@Override
	public ExceptionTranslationService getTranslator() {
		// Overrides the inherited accessor with this class's own field. The translator set here is
		// the one handed to the delegate.
		if (translator == null)
		{
			throw new ConfigurationException("ExceptionTranslationService não definido!");
		}
		return translator;
	}

	/**
	 * Configura o tradutor de exceções.
	 * 
	 * @param translator Os ExceptionTranslationService a configurar.
	 */
	@Override
	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}
}
