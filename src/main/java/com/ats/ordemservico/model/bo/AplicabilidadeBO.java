/*
 * Declares operations on Aplicabilidade records beyond BO: a usage check, a per-Item registration
 * check, and a filtered listing returned as a Paginator.
 */
package com.ats.ordemservico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.filtro.AplicabilidadeFilter;

public interface AplicabilidadeBO<Pojo extends Aplicabilidade> extends BO<Pojo> {

	public boolean isUtilizado(Pojo aplicabilidade);

	public boolean aplicabilidadeJaCadastrada(Item item);

	public Paginator<Pojo> listaItens(AplicabilidadeFilter filtro);

}
