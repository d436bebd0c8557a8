package com.ats.venda.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

import java.util.List;

/**
 * Business object (BO) na camada de ON-LINE do pojo <ProdutosInativosConsulta>.
 *
 * @param <Pojo> Tipo do POJO utilizado
 */
public interface ProdutosInativosBO<Pojo extends ProdutosInativosConsulta> extends BO<Pojo> {

	/**
	 * The result is typed to the base ProdutosInativosConsulta, not Pojo; the filter drives which
	 * products are listed.
	 */
	List<ProdutosInativosConsulta> listaProdutosInativos(ProdutosInativosFilter produtosInativosFilter);
}
