package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.auxiliar.ParametroSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.google.common.base.Supplier;

import java.util.List;

/**
 * Interface exigida para exibir e executar os scripts SQL parametrizados.
 * <br><br>
 * 
 */
public interface ExecucaoScriptHelper {
	
	/** Tipo do script */
	public TipoScriptSQL getTipoScript();
	/**
	 * The enable rule comes from outside through setRegraHabilitado, as a Guava Supplier.
	 */
	public void setTipoScript(TipoScriptSQL tipoScript);
	
	/** Texto do script */
	public String getTextoScript();
	/**
	 * The text holds the parameters listed by getParametrosEmUso, and substituiParametros replaces
	 * them with the values fetched by consultar.
	 */
	public void setTextoScript(String textoScript);
	
	/** Indica se o comando pode ou não ser habilitado */
	public boolean isEnabled();
	
	/** Mensagem de erro dos parâmetros */
	public String getErroParametros();
	
	/** Lista de parâmetros utilizados no script e utilizada para preencher a tabela */
	public List<ParametroSQL> getParametrosEmUso();

	/** Conteúdo do script */
	public String conteudoScript();
	
	/** Regra de habilitação do botão executar */
	public void setRegraHabilitado(Supplier<Boolean> regraHabilitado);
	
	/** Operação de consultar os dados necessários para utilização do Script */
	public void consultar();
	
	/** Substitui os parâmetros com os dados consultados */
	public void substituiParametros(Iterable<ParametroSQL> parametros);

}
