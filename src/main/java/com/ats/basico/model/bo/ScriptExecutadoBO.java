/*
 * Contract for SQL scripts supplied as text. It covers listing a script's parameters, registering
 * it as a ScriptExecutado whose returned Pojo feeds the read-only or read-write execution methods,
 * and recording an execution or an error. Every method except registraExecucao is declared
 * REQUIRES_NEW, so under Spring each one suspends any caller transaction and commits or rolls back
 * on its own.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ScriptExecutado;
import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.framework.model.bo.BO;

import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Parameter listing and read-only execution are declared readOnly = true, while registration,
 * read-write execution and error recording are declared readOnly = false.
 */
public interface ScriptExecutadoBO<Pojo extends ScriptExecutado> extends BO<Pojo> {

	/**
	 * Retorna a lista de Parâmetros passadas pelo usuário
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
	public String[] listaParametros(TipoScriptSQL tipoScriptSQL, String texto);

	/**
	 * somenteLeitura is passed at registration, before either execution method is called with the
	 * returned Pojo.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	public Pojo registraScript(TipoScriptSQL tipoScriptSQL, String texto, boolean somenteLeitura);

	/**
	 * The returned RetornoConsultaSQL carries the query result, and the Map keys are Strings.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
	public RetornoConsultaSQL executaScriptSomenteLeitura(Pojo script, Map<String, ?> listaParamentros);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	public void executaScriptLeituraGravacao(Pojo script);

	public void registraExecucao(Pojo script);

	/**
	 * With REQUIRES_NEW, the error record commits in its own transaction, independent of a
	 * rollback in the transaction that raised the exception.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	public void registraErro(Pojo script, Exception e);

}
