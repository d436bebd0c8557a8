/*
 * Keeps a per-date stock snapshot tied to a fiscal printer's manufacturing number: one
 * EstoqueReducaoZ header with EstoqueReducaoZItem lines per product. The public
 * registraEstoqueData reuses the header from buscaUltimoRegistro and moves its first-movement date
 * forward. It then upserts item quantities only for products that ComplementoProdutoBO reports as
 * changed since the previous date. The private montaEstoque methods instead build an unsaved
 * snapshot of every product, paging through ProdutoBO and summing per-grade quantities from an
 * EstoqueStrategy. Entities are detached with desanexa as soon as they are saved or read, and
 * collaborator BOs come from setters whose getters throw ConfigurationException when unset.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.ecf.model.bo.EstoqueReducaoZBO;
import com.ats.ecf.model.dao.EstoqueReducaoZDAO;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZItem;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class EstoqueReducaoZBOImpl<Pojo extends EstoqueReducaoZ> extends GenericBO<Pojo, Long> implements EstoqueReducaoZBO<Pojo> {

	private static final long serialVersionUID = -642212594367251240L;
	
	/**
	 * Page size for montaEstoque: products are read five at a time, at positions 0, 5, 10 and so
	 * on, until a page comes back empty.
	 */
	private static final int REGISTROS_POR_VEZ = 5;
	
	/**
	 * Collaborators are injected by setter; each getter throws ConfigurationException rather than
	 * returning null when its setter was never called.
	 */
	private ProdutoBO<Produto> produtoBO;
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	
	@Override
	public boolean requerAtualizacao(final Date dataHoraMovimento) {
		// DateUtil.somenteData strips the time of day, so the DAO check is made per calendar date
		// rather than per instant.
		return getEstoqueReducaoZDAO().existeNaData(DateUtil.somenteData(dataHoraMovimento));
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void registraEstoqueData(final Filial filial, final Date dataHoraMovimento, final String numeroFabricacaoImpressora) {
		// Only one header is maintained: the record found is updated in place, and a fresh
		// EstoqueReducaoZ is created only when none is stored yet.
		Pojo erz = buscaUltimoRegistro();
		if (erz == null) {
			erz = (Pojo) new EstoqueReducaoZ();
		}
		// The previous date must be read before setDataHoraPrimeiroMovimento overwrites it,
		// because it is the cutoff for finding changed stock below.
		final Date dataAnterior = DateUtil.somenteData(erz.getDataHoraPrimeiroMovimento());
		erz.setDataHoraPrimeiroMovimento(dataHoraMovimento);
		erz.setNumeroFabricacaoImpressora(numeroFabricacaoImpressora);
		// Items are not carried with the header save; each line is looked up and saved separately
		// below through the DAO.
		erz.setItens(null);
		// A null id means the header was never persisted, so it is inserted; otherwise the stored
		// row is updated.
		if (erz.getId() == null) {
			inclui(erz);
		} else {
			altera(erz);
		}
		// Flushing writes the header before buscaItem queries for lines that reference it.
		flush();
		
		// Modificados somente
		final Iterable<TotalEstoqueProduto> lista = getComplementoProdutoBO().estoquesModificadosDesde(filial, dataAnterior);
		for (TotalEstoqueProduto totalProduto : lista) {
			// The existing line for this header and product is reused, so a product keeps a single
			// line per header.
			EstoqueReducaoZItem estq = getEstoqueReducaoZDAO().buscaItem(erz, totalProduto.getProduto());
			if (estq == null) {
				estq = new EstoqueReducaoZItem();
			}
			estq.setEstoqueReducaoZ(erz);
			estq.setProduto(totalProduto.getProduto());
			estq.setQuantidade(totalProduto.getEstoque());
			// Each line is saved, flushed and detached together with its product right away, so
			// loaded entities do not accumulate across the loop.
			getEstoqueReducaoZDAO().salvaItem(estq);
			flush();
			desanexa(estq);
			desanexa(totalProduto.getProduto());
		}
		// The header is detached last, after every line referencing it has been written.
		desanexa(erz);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void registraEstoqueData(final Pojo pojo) {
		eliminaRegistrosAntigos();
		if (!NullUtil.isEmpty(pojo.getItens())) {
			// Garante que os produtos estão anexados
			for (EstoqueReducaoZItem rzi : pojo.getItens()) {
				rzi.setEstoqueReducaoZ(pojo);
				rzi.setProduto(getProdutoBO().busca(rzi.getProduto()));
			}
		}
		inclui(pojo);
		flush();
	}
	
	@SuppressWarnings("unused")
	private Pojo montaEstoqueAtual(final Filial filial, final Date dataHoraMovimento) {
		// The date only becomes the header's first-movement date; EstoqueAtualStrategy reads
		// current stock regardless of it.
		return montaEstoque(filial, dataHoraMovimento, new EstoqueAtualStrategy());
	}
	
	@SuppressWarnings("unused")
	private Pojo montaEstoque(final Filial filial, final Date dataHoraMovimento, final EstoqueStrategy estoqueStrategy) {
		final EstoqueReducaoZ erz = new EstoqueReducaoZ();
		erz.setDataHoraPrimeiroMovimento(dataHoraMovimento);
		erz.setItens(new HashSet<EstoqueReducaoZItem>());
		int posicao = 0;
		Collection<Produto> itens = getProdutoBO().buscaTodos(posicao, REGISTROS_POR_VEZ);
		while (!NullUtil.isEmpty(itens)) {
			montaEstoque(filial, dataHoraMovimento, erz, itens, estoqueStrategy);
			posicao += REGISTROS_POR_VEZ;
			itens = getProdutoBO().buscaTodos(posicao, REGISTROS_POR_VEZ);
		}
		return (Pojo) erz;
	}

	private void montaEstoque(final Filial filial, final Date dataMovimento, 
							  final EstoqueReducaoZ erz, final Collection<Produto> itens, 
							  final EstoqueStrategy estoqueStrategy) {
		// A product's quantity is the strategy's value summed over all its RelacionamentoGrade
		// entries, so grades giving 2 and 3.5 yield 5.5; a product with no grade entries still
		// gets a line with zero.
		for (Produto produto : itens) {
			EstoqueReducaoZItem estq = new EstoqueReducaoZItem();
			estq.setEstoqueReducaoZ(erz);
			estq.setProduto(produto);
			estq.setQuantidade(BigDecimalUtil.QUANTIDADE_ZERO);
			for (RelacionamentoGrade grade : produto.getRelacionamentosGrade()) {
				estq.setQuantidade(estq.getQuantidade().add(estoqueStrategy.obtemEstoque(filial, produto, grade, dataMovimento)));
			}
			erz.getItens().add(estq);
			desanexa(produto);
		}
	}
	
	@Override
	public Pojo buscaUltimoRegistro() {
		// Returns the first element produced by buscaTodos, or null when there is none; which
		// record that is depends on the order buscaTodos returns. The collection is fetched a
		// second time to obtain that element.
		final Collection<Pojo> lista = buscaTodos();
		return NullUtil.isEmpty(lista) ? null : buscaTodos().iterator().next();
	}
	
	private void eliminaRegistrosAntigos() {
		// Deletes every stored header through the DAO and flushes, so the deletions reach the
		// database before the following insert.
		final Collection<Pojo> lista = buscaTodos();
		if (!NullUtil.isEmpty(lista)) {
			for (Pojo pojo : lista) {
				getDao().exclui(pojo);
			}
		}
		flush();
	}
	
	protected EstoqueReducaoZDAO<Pojo> getEstoqueReducaoZDAO() {
		// The configured DAO must implement EstoqueReducaoZDAO, otherwise this cast throws
		// ClassCastException.
		return (EstoqueReducaoZDAO<Pojo>) getDao();
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(final ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de movimento de estoque não informado.");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(final MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complemento de produto não informado.");
		}
		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(final ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	/**
	 * Supplies the quantity of one product grade at a branch for a date; montaEstoque adds these
	 * values up per product.
	 */
	private interface EstoqueStrategy {
		
		BigDecimal obtemEstoque(final Filial filial, final Produto produto, 
				final RelacionamentoGrade grade, final Date dataMovimento);
		
	}
	
	/**
	 * Reads the ComplementoProduto for the product, branch and grade; a missing record counts as
	 * zero, and the date is not used.
	 */
	private class EstoqueAtualStrategy implements EstoqueStrategy {

		@Override
		public BigDecimal obtemEstoque(final Filial filial, final Produto produto, 
					final RelacionamentoGrade grade, final Date dataMovimento) {
			final ComplementoProduto complemento = getComplementoProdutoBO().busca(produto, filial, grade);
			if (complemento != null) {
				// NullUtil.doubleNotNull handles a null stock before conversion, and the
				// complemento is detached once its value has been copied.
				final BigDecimal quantidade = BigDecimalUtil.quantity(NullUtil.doubleNotNull(complemento.getEstoque()));
				desanexa(complemento);
				return quantidade;
			} else {
				return BigDecimalUtil.QUANTIDADE_ZERO;
			}
		}
		
	}
	
	/**
	 * Reads the day's MovimentoEstoque for the product grade instead of current stock; no movement
	 * on that date counts as zero.
	 */
	private class EstoqueDiaStrategy implements EstoqueStrategy {

		@Override
		public BigDecimal obtemEstoque(final Filial filial, final Produto produto, 
					final RelacionamentoGrade grade, final Date dataMovimento) {
			final MovimentoEstoque movimento = getMovimentoEstoqueBO().buscaMovimentoDia(filial, produto, grade, dataMovimento);
			if (movimento != null) {
				final BigDecimal quantidade = BigDecimalUtil.quantity(NullUtil.doubleNotNull(movimento.getEstoque()));
				desanexa(movimento);
				return quantidade;
			} else {
				return BigDecimalUtil.QUANTIDADE_ZERO;
			}
		}
		
	}
	
}
