package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import java.math.BigDecimal;
import java.util.List;

/**
 * Adapta o item de um documento (pedido, nota...) à inclusão de kits: o item pai dá origem aos itens do kit.
 */
public interface KitAdapter<T> {

	Item getItem();

	RelacionamentoGrade getGrade();

	void setGrade(RelacionamentoGrade grade);

	void setUnidade(Unidade unidade);

	Double getQuantidade();

	void setQuantidade(double quantidade);

	Double getPreco();

	void setPreco(Double preco);

	Double getDescontoPerc();

	void setDescontoPerc(BigDecimal descontoPerc);

	Double getDescontoSobreTotalItem();

	void setDescontoSobreTotalItem(BigDecimal descontoSobreTotalItem);

	TabelaPreco getTabelaPreco();

	void setTabelaPrecoItem(TabelaPrecoItem tabelaPrecoItem);

	/**
	 * Novo adaptador, do mesmo documento, para o item dado.
	 */
	KitAdapter<T> novo(Item item);

	void preencheComplemento();

	/**
	 * Inclui no documento os itens montados a partir do kit.
	 */
	void incluiItens(List<KitAdapter<T>> itens);
}
