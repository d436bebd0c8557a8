/*
 * Dialog for two billing settings: whether the general cost is updated and the cost-price formula.
 * Getters read the live ParametroGeralFatura and ParametroPorFilialFatura, while setters write
 * only into a staging ParametroGeralFaturaAux. Confirmation validates the staged values and then
 * copies them into the configuration. Cancelling leaves the configuration untouched.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.config.ParametroGeralFaturaAux;
import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.view.bean.ParametroGeralFaturaConfigurationBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

public class ParametroGeralFaturaConfigurationBeanImpl extends AbstractDialogoBean implements ParametroGeralFaturaConfigurationBean
{
	private static String RETORNO_CONFIRMAR = "confirmar";
	private static String RETORNO_CANCELAR = "cancelar";
	
	private ParametroGeralFatura parametroGeralFatura;
	private ParametroPorFilialFatura parametroPorFilialFatura;
	private ParametroGeralFaturaAux implementacao;
	
	public ParametroPorFilialFatura getParametroPorFilialFatura()
	{
		if(parametroPorFilialFatura == null)
			throw new ConfigurationException("Os parâmetros por filial não foram configurados corretamente");
		
		return parametroPorFilialFatura;
	}

	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura)
	{
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}

	/**
	 * Created lazily, so setters work even when no staging object was injected.
	 */
	public ParametroGeralFaturaAux getImplementacao()
	{
		if(implementacao == null)
			implementacao = new ParametroGeralFaturaAux();
		
		return implementacao;
	}

	public void setImplementacao(ParametroGeralFaturaAux implementacao)
	{
		this.implementacao = implementacao;
	}

	public ParametroGeralFatura getParametroGeralFatura()
	{
		if(parametroGeralFatura == null)
			throw new ConfigurationException("Os parâmetros gerais do fatura não foram configurados corretamente");
		
		return parametroGeralFatura;
	}
	
	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura)
	{
		this.parametroGeralFatura = parametroGeralFatura;
	}

	/**
	 * Shows the stored value, not the staged one, so a value set but not yet confirmed is not read
	 * back here.
	 */
	public Boolean getAtualizaCustoGeral(){
		return getParametroGeralFatura().getAtualizaCustoGeral();
	}

	public void setAtualizaCustoGeral(Boolean atualizaCustoGeral){
		getImplementacao().setAtualizaCustoGeral(atualizaCustoGeral);
	}

	public Formula getFormulaPrecoCusto()
	{
		// Reads the formula with a null argument, the same null that atribuiParametros passes when
		// writing it.
		return getParametroPorFilialFatura().getFormulaPrecoCusto(null);
	}

	public void setFormulaPrecoCusto(Formula formula)
	{
		getImplementacao().setFormulaPrecoCusto(formula);
	}

	protected String executaCancelamento()
	{
		return RETORNO_CANCELAR;
	}

	/**
	 * Collects both errors before throwing, so every missing value is reported at once; it never
	 * returns false, since it either throws or returns true.
	 */
	protected boolean validaParametros()
	{
		ListaMensagens msg = new ListaMensagens();
		
		if (getImplementacao().getAtualizaCustoGeral() == null)
			msg.adicionarErro("Você deve informar se o sistema deve ou não atualizar o custo geral");
		
		if(getImplementacao().getFormulaPrecoCusto() == null)
			msg.adicionarErro("Insira uma fórmula válida e tente novamente");
		
		if(msg.contemAlertas())
			throw new ValidationException(msg);
		
		return true;
	}
	
	protected void atribuiParametros()
	{
		getParametroGeralFatura().setAtualizaCustoGeral(getImplementacao().getAtualizaCustoGeral());
		getParametroPorFilialFatura().setFormulaPrecoCusto(getImplementacao().getFormulaPrecoCusto(), null);
	}
	/**
	 * A ValidationException from validaParametros propagates, so RETORNO_CONFIRMAR is returned
	 * only after the values were copied.
	 */
	protected String executaConfirmacao()
	{
		if(validaParametros())
		{
			atribuiParametros();
		}
		
		return RETORNO_CONFIRMAR;
	}
}
