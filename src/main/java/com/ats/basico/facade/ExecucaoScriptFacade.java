package com.ats.basico.facade;

import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;

import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Fachada de execução de scripts.
 * <p>
 * <br/>Dispõe dos seguintes comportamentos:
 * <ul>
 * 	<li>Execução de scripts SQL.</li>
 * 	<li>Identificação de parâmetros de execução.</li>
 * </ul>
 * @see com.ats.basico.model.pojo.enumeration.TipoScriptSQL
 * @see com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL
 */
public interface ExecucaoScriptFacade {

	/**
	 * Retorna a lista de parâmetros de execução para o script indicado
	 * @param tipo Tipo de script que será executado.
	 * @param script Conteúdo do script a ser executado.
	 * @return Array com a lista de parâmetros.
	 */
	public String[] listaParametros(TipoScriptSQL tipo, String script);

	/**
	 * Execução do script com a substituição dos parâmetros indicados.
	 * @param tipo Tipo de script que será executado.
	 * @param script Conteúdo do script a ser executado.
	 * @param valores Implementação de {@link Map} com os valores para os parâmetros do script.
	 * @return Retorno da execução do script.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public RetornoConsultaSQL executaScript(TipoScriptSQL tipo, String script, Map<String, ?> valores);

}
