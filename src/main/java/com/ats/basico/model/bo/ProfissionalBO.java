/*
 * Contract for Profissional business operations on top of BO and ExibicaoBO. It offers filtered
 * listings (ativos, conferentes, gerente, mecânicos), a usage check, initialisation of Filial and
 * dependent data on a given instance, and a motorista lookup.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.Collection;
import java.util.Map;

public interface ProfissionalBO<Pojo extends Profissional> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public Collection<Pojo> listaProfissionaisAtivos();

	public Boolean profissionalUtilizado(Pojo profissional);

	public Collection<Pojo> listaConferentes();

	public Collection<Pojo> listaGerente();

	public Collection<Pojo> listaMecanicos();

	public void inicializaDadosFiliais(Pojo profissional);

	public void inicializaDadosDependentes(Pojo profissional);
	
	public Map<String, Object> buscaMotoristaLookup(String filtro);

}
