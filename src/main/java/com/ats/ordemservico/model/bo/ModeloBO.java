/*
 * Declares Modelo operations on top of BO and ExibicaoBO: listing active models, listing the
 * models of one Marca, and checking whether a model is in use.
 */
package com.ats.ordemservico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.ordemservico.model.pojo.Modelo;

import java.util.Collection;

public interface ModeloBO<Pojo extends Modelo> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public Collection<Pojo> listaModelosAtivos();

	public Collection<Pojo> buscaModelosPorMarca(Marca marca);

	public boolean isUtilizado(Pojo modelo);

}
