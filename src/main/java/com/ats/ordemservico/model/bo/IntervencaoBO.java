/*
 * Declares Intervencao operations on top of BO and ExibicaoBO: several listings, a usage check,
 * and a lookup by a boxed Long id that therefore also accepts null at compile time.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.ordemservico.model.pojo.Intervencao;

import java.util.Collection;

public interface IntervencaoBO<Pojo extends Intervencao> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public Collection<Pojo> listaIntervencoesAtivas();

	public Collection<Pojo> listaRecusas();

	public Collection<Pojo> listaParalizacoes();

	public boolean intervencaoUtilizada(Pojo intervencao);

	public Collection<Pojo> cancelamentos();

	public Pojo buscaIntervencao(Long id);
	
}
