/*
 * Contract for product complements keyed by product, branch (Filial) and grid relation
 * (RelacionamentoGrade). It covers filling and saving complements, reading, writing and locking
 * stock per key, and totals across branches. Most stock methods take the same three-part key.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ComplementoProdutoBO<Pojo extends ComplementoProduto> extends BO<Pojo> {

	/**
	 * Unlike the import variant below, this one reports a boolean result.
	 */
	boolean completaComplementos(Produto produto);

	void completaComplementosParaImportacao(Produto produto);

	void gravaComplementos(Produto produto);

	Pojo busca(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

	/**
	 * Writes the stock quantity for one key. deveAtualizarCusto selects
	 * whether the cost and average prices are updated as well.
	 */
	void gravaEstoque(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade, Double estoque, Double precoCusto, Double precoMedio, boolean deveAtualizarCusto);

	void lock(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

	EstoqueProduto informacoesEstoque(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

	/**
	 * Batch form of the lookup above. It takes many keys at once and returns a map keyed by the
	 * same ChaveProdutoGradeFilialData type.
	 */
	Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> chaves);

	/**
	 * These return primitive double, so they cannot give null. The other-branch queries below
	 * return boxed Boolean and Double.
	 */
	double estoqueTotal(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

	double estoqueReservado(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

	double estoqueTotalFiliais(Produto produto, Collection<Filial> filiais);

	Collection<Pojo> lista(Filial filial);

	/**
	 * Overload that also takes a collection of items alongside the branch.
	 */
	Collection<Pojo> lista(Filial filial, Collection<Item> itens);

	/**
	 * Takes a branch and a minimum modification date, and yields TotalEstoqueProduto entries.
	 */
	Iterable<TotalEstoqueProduto> estoquesModificadosDesde(Filial filial, Date minimoModificacao);

	Boolean existeRelacionamentoGradeParaFilial(Filial filial);

	Collection<Pojo> buscaComplementos(Produto produto, RelacionamentoGrade relacionamentoGrade);

	Boolean contemEstoqueEmOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

	Double estoqueOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

	/**
	 * The argument order differs from the three-argument form: the grid relation comes before the
	 * branch, followed by a list of branches.
	 */
	Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade relacionamentoGrade, Filial filial, List<Filial> filiais);
}
