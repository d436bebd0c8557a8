package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalTipoMovimentacaoEstoque;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface MovimentoEstoqueDAO<Pojo extends MovimentoEstoque> extends DAO<Pojo, Long> {

	/**
	 * Boxed Boolean; unboxing a null result throws NullPointerException.
	 */
	public Boolean existeMovimentoItem(Item item);

	/**
	 * Two forms: one starts from an existing movement, the other from branch, item, grid link and
	 * date.
	 */
	public Pojo buscaMovimentoAnterior(Pojo movimento);

	public Pojo buscaMovimentoAnterior(Filial filial, Item item, RelacionamentoGrade relacionamento, Date data);

	public Pojo buscaUltimoMovimento(Filial filial, Item item, RelacionamentoGrade relacionamento);

	public Pojo buscaUltimoMovimentoPeloProdutoId(Long id);

	/**
	 * Returned as a boxed Double, so null must be handled, and the value carries binary
	 * floating-point rounding rather than exact decimals.
	 */
	public Double buscaEstoqueAntesAcerto(Filial filial, Item item, RelacionamentoGrade relacionamento, Date data);

	/**
	 * Unpaged and paged forms; in the paged ones start skips rows and offset limits them.
	 */
	public List<Pojo> listaMovimentosPosteriores(Pojo movimento);

	public List<Pojo> listaMovimentosPosteriores(Pojo movimento, int maxResults, int firstResult);

	public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relacionamento, Date data);

	public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relacionamento, Date data, int maxResults, int firstResult);

	/**
	 * Updates the given movements in one call; returns nothing, so a failure can surface only as
	 * an exception.
	 */
	public void atualizaMovimentos(Collection<Pojo> movimentos);

	public List<Pojo> listaMovimentos(Filial filial, Item item, RelacionamentoGrade relacionamento, Date inicio, Date fim);

	public Collection<TotalTipoMovimentacaoEstoque> totalizaPorTipo(MovimentoEstoqueFilter filtro);

	/**
	 * Ver se o item em questão pode ser editado ou excluído, pois alguns itens, como o ICMS, por exemplo, não podem ser editados e excluídos caso
	 * possua movimentações atreladas a eles.
	 *
	 * @param item Item do movimento de estoque.
	 * @return Se houver movimentos relacionados ao item, retorna verdadeiro, caso contrário retorna falso.
	 */
	public Boolean existeMovimentoItemInicioEstoque(Item item);

	/**
	 * Ver se não existe movimentações de estoque posteriores ao do movimento de início de estoque
	 *
	 * @param item item ao qual desejo buscar movimentações de estoque.
	 * @param inicioEstoqueMovimento do qual se deseja buscar a data ao qual serão filtrados as movimentações.
	 * @return Retorna verdadeiro caso exista algum movimento posterior, caso contrário retornará falso.
	 */
	public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento inicioEstoqueMovimento);

	/**
	 * Returns the matching movements rather than a flag, so callers test the collection instead of
	 * a Boolean.
	 */
	public Collection<Pojo> existeMovimentoPosteriorItemInventario(Filial filial, Item item, RelacionamentoGrade relacionamento, Date data, Long idInventario);

	/**
	 * Results are keyed by String codes, not by product objects.
	 */
	public Map<String, TotalEstoque> buscaPrecoEstoqueProdutosSintegra(SintegraFilter filtro);

	public Map<String, Double> buscaEstoqueTotalProdutosSintegra(Filial filial, Date data, Collection<String> codigosRelacionamento);

	/**
	 * Batch lookup whose results are keyed by the same ChaveProdutoGradeFilialData objects passed
	 * in, so that key type needs consistent equals and hashCode.
	 */
	public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> chaves);
}
