/*
 * Contract for Unidade business operations on top of BO and ExibicaoBO: lookup by número or by any
 * named field, filling a map of units, and checks for usage and repetition.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.HashMap;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface UnidadeBO<Pojo extends Unidade> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public Pojo buscarUnidade(String numeroUnidade);

	/**
	 * The field is given by name as a String, and the value is an untyped Object to match against
	 * it.
	 */
	public Pojo buscaUnidadePorCampo(String nomeCampo, Object valor);

	/**
	 * Returns nothing, so any result reaches the caller only through the HashMap it passes in.
	 * SUPPORTS joins a caller's transaction if one exists and otherwise runs without one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public void retornaHashMapUnidade(HashMap<String, Unidade> unidadeMap);

	public boolean verificaUtilizacaoDaUnidade(Pojo unidade);

	/**
	 * Returns nothing, so any outcome of the check cannot come back as a return value.
	 */
	public void verificaUnidadeRepetida(Pojo unidade);
}
