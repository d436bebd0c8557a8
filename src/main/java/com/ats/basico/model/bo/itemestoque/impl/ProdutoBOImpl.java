/*
 * Business rules for products, layered over the generic item rules: they normalise a product
 * before it is saved, validate it, keep its grade relations and per-branch complements in step
 * with the product row, and record sale and cost price movements when prices are entered by hand.
 * A save runs preparaGravacao, then valida (which for a new product may also generate grade
 * references, or for an existing one saves its grade relations), then aposInclusao or
 * aposAlteracao, which write grade relations before complements. Stock, cost and unit lookups read
 * the complement of the branch returned by the access service. Many query methods pass straight
 * through to the product DAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.config.parameter.ParametroRelacionamentoGrade;
import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.InfoItemPMBO;
import com.ats.basico.model.bo.itemestoque.MovimentoPrecoCustoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoFornecedorBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.dao.itemestoque.ItemDAO;
import com.ats.basico.model.dao.itemestoque.ProdutoDAO;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.InfoItemPM;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoCusto;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.ParametroSistemaMultiLoja;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosPlanilhaContagemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ModeloAplicabilidadeAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.SugestaoCompraAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoAcaoItemPainel;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoMovPreco;
import com.ats.basico.model.pojo.itemestoque.filtro.AcabadoSearchFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.AtualizarDadosProdutosFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.Paginator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Generic over the product subtype so subclasses reuse these rules with their own pojo; every
 * collaborator field below is injected through its setter, and each getter throws
 * ConfigurationException when the field was never set, so missing wiring fails at first use with a
 * clear message.
 */
public class ProdutoBOImpl<Pojo extends Produto> extends ItemBOImpl<Pojo> implements ProdutoBO<Pojo> {

	private static final long serialVersionUID = 5439809614994900285L;
	private BO<Fornecedor> fornecedorBO;
	private LocalizacaoBO<Localizacao> localizacaoBO;
	private ComplementoProdutoBO<ComplementoProduto> complementoBO;
	private RelacionamentoFornecedorBO<RelacionamentoFornecedor> relacionamentoFornecedorBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	/**
	 * Asked per branch inside valida; when it reports that grade relations are not used for the
	 * current branch, the product's grade profile is cleared before the grade checks run.
	 */
	private ParametroRelacionamentoGrade parametroRelacionamentoGrade;
	private AcessoService<Permissao> acessoService;
	/**
	 * Used to delete a product's cost movements before it is removed, and the movements of grade
	 * relations dropped during a manual change.
	 */
	private MovimentoPrecoCustoBO<MovimentoPrecoCusto> movimentoPrecoCustoBO;
	private InfoItemPMBO<InfoItemPM> infoItemPMBO;
	/**
	 * When getOficial() is true, each insert and update also writes an InfoItemPM record holding
	 * the product code, the time and the kind of action.
	 */
	private ParametroSistemaMultiLoja parametroSistemaMultiLoja;

	@Override
	public List<DadosPlanilhaContagemAuxiliar> listaPlanilhaContagemEstoque(final PlanilhaContagemEstoqueFilter filter) {
		return this.getProdutoDAO().listaPlanilhaContagemEstoque(filter);
	}

	@Override
	public Collection<Pojo> lookupPorValor(final String valor) {
		// Three similarity searches run in the order description, reference, manufacturer
		// reference, and their results are appended with no merging, so a product matching in two
		// fields appears twice in the returned collection.
		final Collection<Pojo> retornos = new ArrayList<>();

		Collection<Pojo> descricoes = new ArrayList<>();
		descricoes = super.getDao().listaPorSemelhanca("descricao", valor);
		if (descricoes.size() > 0) {
			retornos.addAll(descricoes);
		}

		Collection<Pojo> referencias = new ArrayList<>();
		referencias = super.getDao().listaPorSemelhanca("referencia", valor);
		if (referencias.size() > 0) {
			retornos.addAll(referencias);
		}

		Collection<Pojo> referenciasFabricante = new ArrayList<>();
		referenciasFabricante = super.getDao().listaPorSemelhanca("referenciaFabricante", valor);
		if (referenciasFabricante.size() > 0) {
			retornos.addAll(referenciasFabricante);
		}

		return retornos;
	}

	@Override
	protected void preparaGravacao(final Pojo pojo) {
		// The product's own unit is removed from the entry list, so the list holds only
		// alternative units, and each remaining unit is marked as an entry unit with a missing
		// conversion factor set to 1.
		if (pojo.getUnidadesEntrada() != null) {
			pojo.getUnidadesEntrada().remove(pojo.getUnidade());
			for (final UnidadeItem uni : pojo.getUnidadesEntrada()) {
				uni.setEntradaSaida(EntradaSaida.ENTRADA);
				if (uni.getFatorConversao() == null) {
					uni.setFatorConversao(1d);
				}
			}
		}
		// Same treatment for the exit units: the base unit is removed, each one is marked SAIDA,
		// and a null factor becomes 1.
		if (pojo.getUnidadesSaida() != null) {
			pojo.getUnidadesSaida().remove(pojo.getUnidade());
			for (final UnidadeItem uni : pojo.getUnidadesSaida()) {
				uni.setEntradaSaida(EntradaSaida.SAIDA);
				if (uni.getFatorConversao() == null) {
					uni.setFatorConversao(1d);
				}
			}
		}
		// A zero sale multiple or minimum sale is stored as null, so 0 and not informed mean the
		// same thing once saved.
		if (pojo.getVendaMultiplo() != null && pojo.getVendaMultiplo() == 0d) {
			pojo.setVendaMultiplo(null);
		}
		if (pojo.getVendaMinima() != null && pojo.getVendaMinima() == 0d) {
			pojo.setVendaMinima(null);
		}

		// When the product lowers stock of another product, a null or zero lowering factor becomes
		// 1; the entry factor below gets the same rule.
		if (pojo.getProdutoBaixar() != null) {
			if (pojo.getFatorConversaoBaixa() == null || pojo.getFatorConversaoBaixa() == 0d) {
				pojo.setFatorConversaoBaixa(1d);
			}
		}
		if (pojo.getProdutoEntrar() != null) {
			if (pojo.getFatorConversaoEntrada() == null || pojo.getFatorConversaoEntrada() == 0d) {
				pojo.setFatorConversaoEntrada(1d);
			}
		}
		// The location list is rebuilt: each entry is reloaded through the location BO, linked
		// back to this product, and given a stock-lowering priority in list order starting at 1,
		// so three locations get priorities 1, 2 and 3. A null list becomes an empty one.
		List<LocalizacaoProduto> listalocalizacoes = new ArrayList<>();
		if (pojo.getLocalizacoes() != null) {
			int prioridade = 1;
			for (final LocalizacaoProduto local : pojo.getLocalizacoes()) {
				local.setLocalizacao(this.getLocalizacaoBO().busca(local.getLocalizacao()));
				local.setProduto(pojo);
				local.setPrioridadeBaixaEstoque(prioridade);

				listalocalizacoes.add(local);
				prioridade++;
			}
		}
		pojo.setLocalizacoes(listalocalizacoes);
		if (pojo.getLocalizacaoPrincipal() != null) {
			pojo.getLocalizacoes().contains(pojo.getLocalizacaoPrincipal());
		}

		// The default grade is ensured before the complements are completed, and
		// completaComplementos checks it again; super.preparaGravacao runs only after all
		// product-level defaults are in place, and the flush pushes pending changes before the
		// save continues.
		this.checaDefaultGrade(pojo);
		PersistentUtil.removeIdsTemporarios(pojo.getRelacionamentosGrade());
		this.completaComplementos(pojo);
		super.preparaGravacao(pojo);
		this.flush();
	}

	/**
	 * Pode ser redefinido pelas subclasses.
	 *
	 * @param pojo Produto
	 */
	protected void checaDefaultGrade(final Pojo pojo) {
		if (NullUtil.isEmpty(pojo.getRelacionamentosGrade())) {
			pojo.setRelacionamentosGrade(new ArrayList<RelacionamentoGrade>());
			final RelacionamentoGrade grade = this.gradePadrao();
			grade.setProduto(pojo);
			pojo.getRelacionamentosGrade().add(grade);
		}
	}

	public LocalizacaoBO<Localizacao> getLocalizacaoBO() {
		if (this.localizacaoBO == null) {
			throw new ConfigurationException("BO de localizações não está configurada corretamente");
		}
		return this.localizacaoBO;
	}

	public void setLocalizacaoBO(final LocalizacaoBO<Localizacao> localizacaoBO) {
		this.localizacaoBO = localizacaoBO;
	}

	public BO<Fornecedor> getFornecedorBO() {
		if (this.fornecedorBO == null) {
			throw new ConfigurationException("BO de fornecedor não configurado.");
		}
		return this.fornecedorBO;
	}

	public void setFornecedorBO(final BO<Fornecedor> fornecedorBO) {
		this.fornecedorBO = fornecedorBO;
	}

	@Override
	public ComplementoProdutoBO<ComplementoProduto> getComplementoBO() {
		if (this.complementoBO == null) {
			throw new ConfigurationException("BO de complemento não configurado.");
		}
		return this.complementoBO;
	}

	@Override
	public void setComplementoBO(final ComplementoProdutoBO<ComplementoProduto> complementoBO) {
		this.complementoBO = complementoBO;
	}

	/**
	 * Validações específicas para produtos.
	 *
	 */
	@Override
	public boolean valida(final Pojo pojo) {
		final ListaMensagens erros = new ListaMensagens();

		this.flush();

		// One supplier relation and no main supplier: that supplier becomes the main one. With two
		// or more relations and no main supplier, an error is recorded instead.
		if (pojo.getRelacionamentosFornecedores() != null && !pojo.getRelacionamentosFornecedores().isEmpty()
				&& pojo.getFornecedorPrincipal() == null) {
			if (pojo.getRelacionamentosFornecedores().size() == 1) {
				final RelacionamentoFornecedor relacionamento = pojo.getRelacionamentosFornecedores().iterator().next();
				pojo.setFornecedorPrincipal(relacionamento.getFornecedor());
			} else {
				erros.adicionarErro("Se informar fornecedores para o item, deverá também selecionar o principal.");
			}
		}

		// remover localizações duplicadas
		if (pojo.getLocalizacoes() != null) {
			// Duplicates are removed by equals, keeping the first occurrence and the original
			// order; lists of zero or one entry are left as they are.
			if (pojo.getLocalizacoes().size() > 1) {
				final List<LocalizacaoProduto> semdupl = new ArrayList<>();
				final List<LocalizacaoProduto> localizacoes = pojo.getLocalizacoes();
				for (final LocalizacaoProduto teste : localizacoes) {

					if (!semdupl.contains(teste)) {
						semdupl.add(teste);
					}
				}
				pojo.setLocalizacoes(semdupl);
			}
		}

		// Checked after deduplication: any location at all without a main location is an error.
		if (!NullUtil.isEmpty(pojo.getLocalizacoes()) && pojo.getLocalizacaoPrincipal() == null) {
			erros.adicionarErro("Ao informar localização secundária, é obrigatório informar uma localização principal.");
		}

		if (pojo.getRelacionamentosFornecedores() != null) {

			boolean fornecedorNulo = false;

			// The loop stops at the first relation with no supplier, so one message is recorded
			// however many relations are blank.
			for (final RelacionamentoFornecedor rf : pojo.getRelacionamentosFornecedores()) {
				if (rf.getFornecedor() == null) {
					fornecedorNulo = true;
					break;
				}
			}

			if (fornecedorNulo) {
				erros.adicionarErro("Pelo menos um dos relacionamentos de fornecedores está com o fornecedor em branco. Favor, verificar os fornecedores associados a este item.");
			}
		}

		// Done before the lot/serial/grade check below, so with the branch parameter off a grade
		// profile can no longer block linking to another product.
		if (!this.getParametroRelacionamentoGrade().getUsaRelacionamentoGrade(this.getAcessoService().getFilial())) {
			pojo.setPerfilGrade(null);
		}

		// A product that lowers or feeds stock of another product may not use lots or serials, nor
		// grades; grades only count here when the list is non-empty and a grade profile is set, so
		// a lone default grade relation without a profile passes.
		if ((pojo.getProdutoBaixar() != null || pojo.getProdutoEntrar() != null) && (NullUtil.booleanNotNull(pojo.getUsaLote()) || NullUtil.booleanNotNull(pojo.getUsaSerial()) || (pojo.getRelacionamentosGrade() != null && pojo.getRelacionamentosGrade().size() > 0 && pojo.getPerfilGrade() != null))) {
			erros.adicionarErro("Este produto não pode ser configurado para dar entrada ou baixar em um outro produto porque você informou que ele usa seriais ou lotes ou grades");
		}

		// Null flags become false here so the plain boolean tests below, which auto-unbox these
		// Boolean values, never unbox a null.
		pojo.setUsaLote(NullUtil.booleanNotNull(pojo.getUsaLote()));
		pojo.setUsaSerial(NullUtil.booleanNotNull(pojo.getUsaSerial()));
		pojo.setUsaGrade(NullUtil.booleanNotNull(pojo.getUsaGrade()));

		if (pojo.getUsaLote() && pojo.getUsaSerial()) {
			erros.adicionarErro("Um produto não pode conter Seriais e Lotes ao mesmo tempo");
		}

		// contemRelacionamentoGrade only looks at the first grade relation and whether it holds
		// any grades.
		if (pojo.getUsaLote() && this.contemRelacionamentoGrade(pojo)) {
			erros.adicionarErro("Um produto não pode conter relacionamentos de grade e lotes ao mesmo tempo");
		}

		// validaDadosIPI returns early when the tax profile is null, so a missing profile produces
		// only this one message.
		if (pojo.getImposto() == null) {
			erros.adicionarErro("O preenchimento do campo \"Perfil de imposto\" é obrigatório.");
		}

		this.validaDadosIPI(pojo, erros);

		// Null weight, volume, multiple and minimum count as 0 through doubleNotNull, so only
		// negative values are rejected.
		if (NullUtil.doubleNotNull(pojo.getPeso()) < 0d) {
			erros.adicionarErro("Não é possivel salvar Peso negativo.");
		}
		if (NullUtil.doubleNotNull(pojo.getVolume()) < 0d) {
			erros.adicionarErro("Não é possivel salvar Volume negativo.");
		}
		if (NullUtil.doubleNotNull(pojo.getVendaMultiplo()) < 0d) {
			erros.adicionarErro("Não é possivel salvar Venda múltiplo negativa.");
		}
		if (NullUtil.doubleNotNull(pojo.getVendaMinima()) < 0d) {
			erros.adicionarErro("Não é possivel salvar Venda mínima negativa.");
		}

		// Minimum and maximum stock are checked only when negative stock is not allowed; each
		// offending complement adds its own message, so two bad complements give two identical
		// messages.
		if (!NullUtil.booleanNotNull(pojo.getPermiteEstoqueNegativo())) {
			if (!NullUtil.isEmpty(pojo.getComplementos())) {
				for (final ComplementoProduto complemento : pojo.getComplementos()) {
					if (complemento != null) {
						if (NullUtil.doubleNotNull(complemento.getEstoqueMinimo()) < 0d) {
							erros.adicionarErro("Não é possivel salvar Estoque mínimo negativo.");
						}
						if (NullUtil.doubleNotNull(complemento.getEstoqueMaximo()) < 0d) {
							erros.adicionarErro("Não é possivel salvar Estoque máximo negativo.");
						}
					}
				}
			}
		}

		// A grade product needs at least one relation that is active and has grades; the labelled
		// break leaves the whole if block as soon as one is found.
		if (pojo.getUsaGrade()) {
			boolean semGrade = true;
			relacionamentos:
			if (!NullUtil.isEmpty(pojo.getRelacionamentosGrade())) {
				for (final RelacionamentoGrade relGrade : pojo.getRelacionamentosGrade()) {
					// Se possuir pelo menos um relacionamento de grade ativo, entre os existentes, o sistema não deve exibir a mensagem
					if (!NullUtil.isEmpty(relGrade.getGrades()) && relGrade.getAtivo()) {
						semGrade = false;
						break relacionamentos;
					}
				}
			}

			if (semGrade) {
				// Se o produto usa grade e não possui nenhum relacionamento de grade ativo, deve exibir a mensagem:
				erros.adicionarErro("Para produtos que usam grade, é obrigatório possuir pelo menos uma combinação de grade relacionada no grid e ativa.");
			} else {
				// Only when a valid grade exists are references checked for repeats, both inside
				// this product and against others, through the grade relation BO.
				final List<RelacionamentoGrade> referenciasRepetidas = this.getRelacionamentoGradeBO().listaGradesReferenciasRepetidas(pojo);
				if (!NullUtil.isEmpty(referenciasRepetidas)) {
					erros.adicionarErro(this.montaMensagemReferenciasRepetidas(referenciasRepetidas, pojo));
				}
			}

			// A null limit counts as 0, so asking to limit references without a positive length is
			// an error.
			if (NullUtil.booleanNotNull(pojo.getGerarReferenciasGrade())) {
				if (NullUtil.booleanNotNull(pojo.getLimitarReferenciaGrade())
						&& NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade()) <= 0) {
					erros.adicionarErro("Ao marcar para limitar a referência da grade, o campo tamanho limite deve ser maior que zero.");
				}
			}
		}

		this.flush();

		// Errors from the item-level validation are merged into the same list rather than escaping
		// on their own.
		try {
			super.valida(pojo);
		} catch (final ValidationException e) {
			erros.adicionarLista(e.getMensagens());
		}

		this.flush();
		ValidationUtil.trataMensagens(erros);

		// A new product (null id) gets references generated only when both the generate flag and
		// usaGrade are set; an existing product has its grade relations completed and saved here,
		// during validation.
		if (pojo.getId() == null) {
			if (NullUtil.booleanNotNull(pojo.getGerarReferenciasGrade()) && pojo.getUsaGrade()) {
				this.geraReferenciasGrades(pojo);
			}
		} else {
			this.gravaRelacionamentosGrade(pojo);
		}

		return true;
	}

	/**
	 * The CST/classification check runs only when the tax profile has a CST IPI and a
	 * classification is chosen; if either is missing nothing is checked.
	 */
	private void validaDadosIPI(final Pojo pojo, final ListaMensagens erros) {

		if (pojo.getImposto() == null) {
			return;
		}

		if (pojo.getImposto() != null && !NullUtil.isEmpty(pojo.getImposto().getCstIPI()) && pojo.getEnquadramentoIPI() != null) {
			final String cstIPI = pojo.getImposto().getCstIPI();
			if (!NullUtil.isEmpty(cstIPI) && pojo.getEnquadramentoIPI() != null
					&& !this.validaCstIPIEnquadramento(cstIPI, pojo.getEnquadramentoIPI())) {
				erros.adicionarErro("O enquadramento de IPI " + pojo.getEnquadramentoIPI().getCodigo()
						+ " não pode ser utilizado com CST IPI " + cstIPI + " informado no perfil de imposto.");
			}
		}
	}

	/**
	 * Caso a validação passe, o método retorna true.
	 * Caso contrário, será retornado false.
	 */
	private boolean validaCstIPIEnquadramento(final String cstIPI, final EnquadramentoIPI enquadramentoIPI) {
		if (NullUtil.isEmpty(cstIPI) || enquadramentoIPI == null) {
			return false;
		}

		// CST 02 ou 52: enquadramento de 301 a 399
		if (ObjectUtil.estaDentre(Integer.parseInt(cstIPI), new Integer[] { 2, 52 })
				&& (Integer.parseInt(enquadramentoIPI.getCodigo()) < 301 || Integer.parseInt(enquadramentoIPI.getCodigo()) > 399)) {
			return false;
		}

		// CST 04 ou 54: enquadramento de 001 a 099
		if (ObjectUtil.estaDentre(Integer.parseInt(cstIPI), new Integer[] { 4, 54 })
				&& (Integer.parseInt(enquadramentoIPI.getCodigo()) < 1 || Integer.parseInt(enquadramentoIPI.getCodigo()) > 99)) {
			return false;
		}

		// CST 05 ou 55: enquadramento de 101 a 199
		if (ObjectUtil.estaDentre(Integer.parseInt(cstIPI), new Integer[] { 5, 55 })
				&& (Integer.parseInt(enquadramentoIPI.getCodigo()) < 101 || Integer.parseInt(enquadramentoIPI.getCodigo()) > 199)) {
			return false;
		}

		// CST 00, 01, 50 ou 51: enquadramento de 601 a 608
		if (ObjectUtil.estaDentre(Integer.parseInt(cstIPI), new Integer[] { 0, 1, 50, 51 })
				&& (Integer.parseInt(enquadramentoIPI.getCodigo()) < 601 || Integer.parseInt(enquadramentoIPI.getCodigo()) > 608)) {
			return false;
		}

		// CST 03, 49, 53 ou 99: enquadramento 999
		if (ObjectUtil.estaDentre(Integer.parseInt(cstIPI), new Integer[] { 3, 49, 53, 99 }) && Integer.parseInt(enquadramentoIPI.getCodigo()) != 999) {
			return false;
		}

		return true;
	}

	/**
	 * Monta a mensagem de erro com as referências de grade repetidas.
	 */
	private String montaMensagemReferenciasRepetidas(final List<RelacionamentoGrade> referenciasRepetidas,
			final Pojo pojo) {
		String referencias = "";
		String produtos = "";

		boolean primeiroRegistro = true;
		boolean primeiroRegistroProduto = true;
		String referenciasProduto = "";
		final List<String> referenciasProdutoJaAdicionadas = new ArrayList<>();

		for (final RelacionamentoGrade grade : referenciasRepetidas) {
			this.getRelacionamentoGradeBO().desanexa(grade);

			if (grade.getProduto() != null && NullUtil.longNotNull(pojo.getId()) != 0
					&& !NullUtil.stringNotNull(grade.getProduto().getCodigo())
							.equals(NullUtil.stringNotNull(pojo.getCodigo()))) {
				if (primeiroRegistro) {
					referencias = grade.getReferencia();
					produtos = grade.getProduto().getCodigo() + " - " + grade.getProduto().getDescricao();
					primeiroRegistro = false;
				} else {
					referencias = referencias + ", " + grade.getReferencia();
					produtos = produtos + ", " + grade.getProduto().getCodigo() + " - "
							+ grade.getProduto().getDescricao();
				}
			} else {
				if (primeiroRegistroProduto) {
					referenciasProduto = grade.getReferencia();
					referenciasProdutoJaAdicionadas.add(grade.getReferencia());
					primeiroRegistroProduto = false;
				} else if (!referenciasProdutoJaAdicionadas.contains(grade.getReferencia())) {
					referenciasProduto = referenciasProduto + ", " + grade.getReferencia();
					referenciasProdutoJaAdicionadas.add(grade.getReferencia());
				}
			}
		}

		// Three message shapes: both groups, only references held by other products, or only
		// references repeated in the current product.
		if (!NullUtil.isEmpty(referencias) && !NullUtil.isEmpty(referenciasProduto)) {
			return "A(s) referência(s) " + referencias
					+ " já está(ão) gravada(s) no(s) produto(s) " + produtos + ". "
					+ "A(s) referência(s) " + referenciasProduto + " está(ão) repetindo no produto atual.";
		} else if (!NullUtil.isEmpty(referencias)) {
			return "A(s) referência(s) " + referencias
					+ " já está(ão) gravada(s) no(s) produto(s) " + produtos + ".";
		} else {
			return "A(s) referência(s) " + referenciasProduto + " está(ão) repetindo no produto atual.";
		}
	}

	/**
	 * Only the first grade relation is inspected; a product whose first relation has no grades
	 * counts as having none even if later relations do.
	 */
	protected boolean contemRelacionamentoGrade(final Pojo pojo) {
		if (pojo.getRelacionamentosGrade() != null && pojo.getRelacionamentosGrade().size() > 0
				&& pojo.getRelacionamentosGrade().get(0).getGrades() != null
				&& pojo.getRelacionamentosGrade().get(0).getGrades().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean completaComplementos(final Pojo pojo) {
		this.checaDefaultGrade(pojo);
		return this.getComplementoBO().completaComplementos(pojo);
	}

	/**
	 * Hook for subclasses; here the default relation is a blank RelacionamentoGrade that
	 * checaDefaultGrade then links to the product.
	 */
	protected RelacionamentoGrade gradePadrao() {
		return new RelacionamentoGrade();
	}

	@Override
	protected void validaPrecoItem(final Pojo pojo, final TabelaPrecoItem preco, final ListaMensagens erros) {
		super.validaPrecoItem(pojo, preco, erros);
	}

	/**
	 * Procura, na coleção informada, a unidade do item correspondente à unidade.
	 */
	protected UnidadeItem procuraUnidadeItem(final Unidade unid, final Collection<UnidadeItem> unidadesItem) {
		for (final UnidadeItem ui : unidadesItem) {
			if (ui.getUnidade().equals(unid)) {
				return ui;
			}
		}
		return null;
	}

	@Override
	public List<LocalizacaoProduto> atualizaLocalizacoes(Collection<LocalizacaoProduto> original,
			final Collection<Localizacao> novosDados) {
		if (novosDados != null) {
			if (original == null) {
				original = new ArrayList<>();
			}

			final List<LocalizacaoProduto> novaLista = new ArrayList<>();

			// Para cada localização dos novos dados:
			for (final Localizacao loca : novosDados) {
				// Procura na lista original:
				LocalizacaoProduto localizacaoProduto = this.buscaLocalizacao(original, loca);

				// Se não encontrou, cria
				if (localizacaoProduto == null) {
					localizacaoProduto = new LocalizacaoProduto();
					localizacaoProduto.setLocalizacao(loca);
				}

				// Coloca na lista de retorno
				novaLista.add(localizacaoProduto);
			}

			return novaLista;
		} else {
			return new ArrayList<>();
		}
	}

	protected LocalizacaoProduto buscaLocalizacao(final Collection<LocalizacaoProduto> original,
			final Localizacao loca) {
		for (final LocalizacaoProduto lp : original) {
			// Matching by equals or by id also finds the same stored location when it arrives as a
			// different object instance.
			if (lp.getLocalizacao().equals(loca) || lp.getLocalizacao().getId().equals(loca.getId())) {
				return lp;
			}
		}
		return null;
	}

	@Override
	public UnidadeItem buscaUnidade(final Pojo pojo, final Unidade unidade, final EntradaSaida entradaSaida) {
		if (unidade != null) {
			if (entradaSaida == null || EntradaSaida.ENTRADA.equals(entradaSaida)) {
				for (final UnidadeItem unidadeItem : pojo.getUnidadesEntrada()) {
					if (unidadeItem.getUnidade() != null && unidade.equals(unidadeItem.getUnidade())) {
						return unidadeItem;
					}
				}
			}
			if (entradaSaida == null || EntradaSaida.SAIDA.equals(entradaSaida)) {
				for (final UnidadeItem unidadeItem : pojo.getUnidadesSaida()) {
					if (unidadeItem.getUnidade() != null && unidade.equals(unidadeItem.getUnidade())) {
						return unidadeItem;
					}
				}
			}
		}
		return super.buscaUnidade(pojo, unidade, entradaSaida);
	}

	@Override
	public Double getCusto(final Pojo pojo) {
		if (!NullUtil.isEmpty(pojo.getComplementos())) {
			final Filial filial = this.getAcessoService().getFilial();
			for (final ComplementoProduto cp : pojo.getComplementos()) {
				if (filial.equals(cp.getFilial())) {
					return NullUtil.doubleNotNull(cp.getPrecoCusto());
				}
			}
		}
		return super.getCusto(pojo);
	}

	@Override
	protected void aposAlteracao(final Pojo pojo) {
		this.flush();
		super.aposAlteracao(pojo);
		this.flush();
		this.gravaRelacionamentosGrade(pojo);
		this.flush();
		this.gravaComplementos(pojo);
		this.flush();

		if (this.getParametroSistemaMultiLoja().getOficial()) {
			this.getInfoItemPMBO().inclui(this.registraInformacoesPM(pojo, TipoAcaoItemPainel.ALTERACAO));
		}

		this.flush();
	}

	@Override
	protected void aposInclusao(final Pojo pojo) {
		super.aposInclusao(pojo);
		this.gravaRelacionamentosGrade(pojo);
		this.gravaComplementos(pojo);

		if (this.getParametroSistemaMultiLoja().getOficial()) {
			this.getInfoItemPMBO().inclui(this.registraInformacoesPM(pojo, TipoAcaoItemPainel.CRIACAO));
		}
	}

	@Override
	public void geraReferenciasGradesPerfil(final Pojo pojo) {
		this.geraReferenciasGrades(pojo);
		this.gravaRelacionamentosGrade(pojo);
	}

	/**
	 * Builds an unsaved record holding the product code, the current time and the action; the
	 * caller passes it to the InfoItemPM BO.
	 */
	private InfoItemPM registraInformacoesPM(final Pojo pojo, final TipoAcaoItemPainel tipoAcao) {
		final InfoItemPM retorno = new InfoItemPM();
		retorno.setCodProduto(pojo.getCodigo());
		retorno.setDataAcao(new Date());
		retorno.setTipoAcao(tipoAcao);
		return retorno;
	}

	/**
	 * A generated reference is the product code followed by a counter shared across all grades and
	 * retries, so no counter value is reused within one call. With code 100 and two grades without
	 * reference, they get 1001 and 1002; if another grade already held 1002, the second would get
	 * 1003. The while loop then asks the grade BO which new references already exist elsewhere and
	 * regenerates those until none repeat. Descriptions of the grades touched are kept so a
	 * failure can clear what was generated.
	 */
	private void geraReferenciasGrades(final Pojo pojo) {
		String referencia = "";
		int numeroSequencial = 1;
		final List<String> chavesGradesReferenciasGeradas = new ArrayList<>();

		List<String> referenciasIncluidas = new ArrayList<>();
		final List<String> referenciasProduto = this.preencheReferenciasProduto(pojo);

		// Grades that already have a reference keep it; only empty ones are filled.
		for (final RelacionamentoGrade grade : NullUtil.collectionNotNull(pojo.getRelacionamentosGrade())) {
			if (NullUtil.isEmpty(grade.getReferencia())) {
				do {
					referencia = pojo.getCodigo() + numeroSequencial;

					grade.setReferencia(referencia);
					this.trataLimiteReferenciaGrade(pojo, grade, chavesGradesReferenciasGeradas);
					numeroSequencial++;
				} while (referenciasProduto.contains(grade.getReferencia()));

				referenciasIncluidas.add(grade.getReferencia());
				chavesGradesReferenciasGeradas.add(grade.getDescricao());
			}
		}

		List<String> referenciasRepetidas = this.getRelacionamentoGradeBO().listaReferenciasRepetidas(referenciasIncluidas, pojo.getId());
		while (!NullUtil.isEmpty(referenciasRepetidas)) {
			referenciasIncluidas = new ArrayList<>();
			for (final RelacionamentoGrade grade : pojo.getRelacionamentosGrade()) {
				if (referenciasRepetidas.contains(grade.getReferencia())) {
					do {
						referencia = pojo.getCodigo() + numeroSequencial;
						grade.setReferencia(referencia);
						this.trataLimiteReferenciaGrade(pojo, grade, chavesGradesReferenciasGeradas);
						numeroSequencial++;
					} while (referenciasProduto.contains(grade.getReferencia()));

					referenciasIncluidas.add(grade.getReferencia());
					chavesGradesReferenciasGeradas.add(grade.getDescricao());
				}
			}

			referenciasRepetidas = this.getRelacionamentoGradeBO().listaReferenciasRepetidas(referenciasIncluidas, pojo.getId());
		}
	}

	/**
	 * Collects the non-empty references present before generation, which the generator must skip.
	 */
	private List<String> preencheReferenciasProduto(final Pojo pojo) {
		final List<String> referenciasProduto = new ArrayList<>();
		for (final RelacionamentoGrade relac : NullUtil.collectionNotNull(pojo.getRelacionamentosGrade())) {
			if (!NullUtil.isEmpty(relac.getReferencia())) {
				referenciasProduto.add(relac.getReferencia());
			}
		}
		return referenciasProduto;
	}

	/**
	 * When limiting is on and the reference is longer than the limit, the leading excess is cut
	 * off. The cut is allowed only when StringUtil reports the removed prefix as repeated
	 * characters and it contains a 0: with limit 3, "00057" becomes "057", while "12057" clears
	 * this reference and every one generated so far and throws ValidationException.
	 */
	protected void trataLimiteReferenciaGrade(final Pojo pojo, final RelacionamentoGrade grade,
			final List<String> chavesGradesReferenciasGeradas) {
		if (NullUtil.booleanNotNull(pojo.getLimitarReferenciaGrade())
				&& NullUtil.stringNotNull(grade.getReferencia()).length() > NullUtil
						.integerNotNull(pojo.getLimiteReferenciaGrade())) {

			final String conteudoRemovido = grade.getReferencia().substring(0, grade.getReferencia().length()
					- NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade()));

			if (StringUtil.isSequenciaCaracteresRepetidos(conteudoRemovido) && conteudoRemovido.contains("0")) {
				grade.setReferencia(grade.getReferencia().substring(
						grade.getReferencia().length() - NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade())));
			} else {
				grade.setReferencia("");
				this.removeReferenciasGeradas(pojo, chavesGradesReferenciasGeradas);
				throw new ValidationException("O limite de caracteres configurado para as referências de grade irá remover conteúdo diferente de zero. Favor alterar o limite e tentar novamente.");
			}
		}
	}

	/**
	 * Grades are matched by description, so every grade sharing a listed description has its
	 * reference cleared.
	 */
	private void removeReferenciasGeradas(final Pojo pojo, final List<String> chavesReferenciasGeradas) {
		if (NullUtil.isEmpty(chavesReferenciasGeradas)) {
			return;
		}

		for (final RelacionamentoGrade grade : NullUtil.collectionNotNull(pojo.getRelacionamentosGrade())) {
			if (chavesReferenciasGeradas.contains(grade.getDescricao())) {
				grade.setReferencia("");

			}
		}
	}

	/**
	 * Each complement that already has an id is reloaded and detached before the complement BO
	 * saves the product's complement list.
	 */
	protected void gravaComplementos(final Pojo pojo) {
		for (ComplementoProduto cp : pojo.getComplementos()) {
			if (cp.getId() != null) {
				cp = this.getComplementoBO().busca(cp);
				this.getComplementoBO().desanexa(cp);
			}
		}
		this.getComplementoBO().gravaComplementos(pojo);
	}

	/**
	 * Grade relations are completed before being saved; both steps go through the grade relation
	 * BO.
	 */
	protected void gravaRelacionamentosGrade(final Pojo pojo) {
		this.getRelacionamentoGradeBO().completaRelacionamentosGrade(pojo);
		this.getRelacionamentoGradeBO().gravaRelacionamentosGrade(pojo);

	}

	/**
	 * Retorna o estoque total do produto na filial atual.
	 */
	@Override
	public Double getEstoque(final Pojo pojo) {
		return this.getComplementoBO().estoqueTotal(pojo, this.getAcessoService().getFilial(), null);
	}

	@Override
	public Double getEstoqueReservado(final Pojo pojo) {
		return this.getComplementoBO().estoqueReservado(pojo, this.getAcessoService().getFilial(), null);
	}

	@Override
	public Double getEstoque(final Pojo pojo, RelacionamentoGrade rel) {
		return this.getEstoque(this.getAcessoService().getFilial(), pojo, rel);
	}

	@Override
	public Double getEstoqueReservado(final Pojo pojo, RelacionamentoGrade rel) {
		return this.getEstoqueReservado(this.getAcessoService().getFilial(), pojo, rel);
	}

	@Override
	public Double getEstoque(final Filial filial, final Pojo pojo, RelacionamentoGrade rel) {
		rel = this.getRelacionamentoGradeBO().busca(rel);
		final ComplementoProduto compl = this.getComplementoBO().busca(pojo, filial, rel);
		if (compl == null) {
			return null;
		}
		Double estoqueSemReserva;
		Double estoqueReservado = NullUtil.doubleNotNull(compl.getEstoqueReservado());
		estoqueReservado = estoqueReservado < 0 ? 0 : estoqueReservado;
		estoqueSemReserva = NullUtil.doubleNotNull(compl.getEstoque()) - estoqueReservado;
		return estoqueSemReserva;
	}

	@Override
	public Double getEstoqueReservado(final Filial filial, final Pojo pojo, RelacionamentoGrade rel) {
		rel = this.getRelacionamentoGradeBO().busca(rel);
		final ComplementoProduto compl = this.getComplementoBO().busca(pojo, filial, rel);
		if (compl == null) {
			return null;
		}
		return compl.getEstoqueReservado();
	}

	@Override
	public ComplementoProduto getComplementoFilialAtual(final Pojo pojo) {
		if (!NullUtil.isEmpty(pojo.getComplementos())) {
			for (final ComplementoProduto complemento : pojo.getComplementos()) {
				if (complemento.getFilial().equals(this.getAcessoService().getFilial())) {
					return complemento;
				}
			}
		}
		return null;
	}

	@Override
	public void setEstoqueMaximoMinimoFilialAtual(final Pojo pojo, final Double estoqueMaximo,
			final Double estoqueMinimo) {

		this.checaDefaultGrade(pojo);

		final Filial filial = this.getAcessoService().getFilial();

		if (pojo.getComplementos() == null) {
			pojo.setComplementos(new ArrayList<ComplementoProduto>());
		}

		this.completaComplementos(pojo);

		for (final ComplementoProduto complemento: pojo.getComplementos()) {
			if (filial.equals(complemento.getFilial())) {
				complemento.setEstoqueMaximo(estoqueMaximo);
				complemento.setEstoqueMinimo(estoqueMinimo);
			}
		}
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		this.desanexa(pojo);
		pojo = this.busca(pojo);

		if (!NullUtil.isEmpty(pojo.getComplementos())) {
			pojo.getComplementos().clear();
			this.gravaComplementos(pojo);
		}

		if (!NullUtil.isEmpty(pojo.getRelacionamentosGrade())) {
			final Collection<RelacionamentoGrade> grades = new ArrayList<>(pojo.getRelacionamentosGrade());
			pojo.getRelacionamentosGrade().clear();
			for (final RelacionamentoGrade grade : grades) {
				this.getRelacionamentoGradeBO().exclui(grade);
			}
			this.getDao().altera(pojo);
		}
		this.desanexa(pojo);
		super.preparaExclusao(pojo);
	}

	@Override
	public boolean exclui(final Pojo pojo) {
		final ItemDAO<Pojo> prod = (ItemDAO<Pojo>) this.getDao();
		if (prod.verificaItemJaUtilizado(pojo)) {
			final ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro(
					"Este produto já foi movimentado e portanto não será permitido excluí-lo. Sugestão: Altere seu cadastro e marque-o como inativo.");
			ValidationUtil.trataMensagens(msg);
		}

		// Remove movimentos:
		this.getMovimentoPrecoCustoBO().removeMovimentosItem(pojo);

		return super.exclui(pojo);
	}

	/**
	 * Implementação para os produtos.
	 */
	@Override
	public Boolean getControlaSerial() {
		return this.getProdutoDAO().getControlaSerial();
	}

	/**
	 * Implementação para os produtos.
	 */
	@Override
	public Boolean getControlaLote() {
		return this.getProdutoDAO().getControlaLote();
	}

	/**
	 * Implementação para os produtos.
	 */
	@Override
	public Boolean getBaixarProduto() {
		return this.getProdutoDAO().getBaixarProduto();
	}

	/**
	 * Casts the configured DAO, so this class needs a DAO that implements ProdutoDAO.
	 */
	private ProdutoDAO<Pojo> getProdutoDAO() {
		return (ProdutoDAO<Pojo>) this.getDao();
	}

	/**
	 * Estende o método padrão para considerar também a lista de Unidades de Entrada para procurar pela Unidade do Item.
	 */
	@Override
	public UnidadeItem buscaUnidadeItemEntrada(final Pojo pojo, final Long idUnidadeItem) {
		// The product's entry units are searched by id first; the item-level lookup runs only when
		// none matches.
		final UnidadeItem unidadeItem = this.buscaUnidadeItemColecao(pojo.getUnidadesEntrada(), idUnidadeItem);
		if (unidadeItem != null) {
			return unidadeItem;
		}
		return super.buscaUnidadeItemEntrada(pojo, idUnidadeItem);
	}

	/**
	 * Estende o método padrão para considerar também a lista de Unidades de Saída para procurar pela Unidade do Item.
	 */
	@Override
	public UnidadeItem buscaUnidadeItemSaida(final Pojo pojo, final Long idUnidadeItem) {
		// Same order for exit units: the product's own list first, then the item-level lookup.
		final UnidadeItem unidadeItem = this.buscaUnidadeItemColecao(pojo.getUnidadesSaida(), idUnidadeItem);
		if (unidadeItem != null) {
			return unidadeItem;
		}
		return super.buscaUnidadeItemSaida(pojo, idUnidadeItem);
	}

	private UnidadeItem buscaUnidadeItemColecao(final Collection<UnidadeItem> colecao, final Long idUnidadeItem) {
		// A null id or an empty collection gives null at once.
		if (idUnidadeItem != null && !NullUtil.isEmpty(colecao)) {
			for (final UnidadeItem ui : colecao) {
				if (idUnidadeItem.equals(ui.getId())) {
					return ui;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	public Collection<RelacionamentoGrade> buscaGrades(final Pojo pojo) {
		// Returns a new list, so changes to it do not alter the product's list; advancing each
		// grade set's iterator once reads its first element before the list is returned.
		final ArrayList<RelacionamentoGrade> grades = new ArrayList<>(pojo.getRelacionamentosGrade());
		for (final RelacionamentoGrade grade : grades) {
			final Iterator<Grade> it = grade.getGrades() == null ? null : grade.getGrades().iterator();
			if (it != null && it.hasNext()) {
				it.next();
			}
		}

		return grades;
	}

	/**
	 * Executa o flush.
	 */
	@Override
	public void executaFlush() {
		this.flush();
	}

	@Override
	public Date ultimaModificacaoFoto(final String codigoProduto) {
		return this.getProdutoDAO().ultimaModificacaoFoto(codigoProduto);
	}

	@Override
	public void inicializaParaExibicao(final Pojo pojo) {
		if (pojo == null) {
			return;
		}
		PersistentUtil.inicializa(pojo.getUnidade());
		PersistentUtil.inicializa(pojo.getUnidadesEntrada());
		PersistentUtil.inicializa(pojo.getUnidadesSaida());
		PersistentUtil.inicializa((Persistent) PersistentUtil.deproxy(pojo.getFabricante(), Fabricante.class));
		PersistentUtil.inicializa((Persistent) PersistentUtil.deproxy(pojo.getMarca(), Marca.class));
		PersistentUtil.inicializa(pojo.getRelacionamentosFornecedores());
		PersistentUtil.inicializa(pojo.getLocalizacoes());
		super.inicializaParaExibicao(pojo);
	}

	@Override
	public Map<String, Pojo> buscaCodigoFornecedor(final Fornecedor fornecedor, final List<String> codigos) {
		// The supplier is mandatory; an empty or null code list returns null rather than an empty
		// map, so callers must handle null.
		new ValidationDSL()
		.naoNulo("fornecedor", fornecedor)
		.validaParametros();

		return NullUtil.isEmpty(codigos) ? null : this.getProdutoDAO().buscaCodigoFornecedor(fornecedor, codigos);
	}

	@Override
	public RelacionamentoFornecedor relacaoFornecedor(final Pojo produto, final Fornecedor fornecedor) {
		if (NullUtil.isEmpty(produto.getRelacionamentosFornecedores())) {
			return null;
		}
		for (final RelacionamentoFornecedor rel : produto.getRelacionamentosFornecedores()) {
			if (fornecedor.equals(rel.getFornecedor())) {
				return rel;
			}
		}
		return null;
	}

	/**
	 * Verifica se existe algum produto que usa grade.
	 */
	@Override
	public boolean existeProdutoGrade() {
		return this.getProdutoDAO().existeProdutoGrade();
	}

	/**
	 * Realiza uma busca no banco.
	 */
	@Override
	public Collection<Produto> buscaListaProduto(final EtiquetaProdutoFilter filtro) {
		// Both paging arguments are passed as -1 to the DAO, the same path the paged search uses
		// with real values.
		return (Collection<Produto>) this.buscaListaProduto(filtro, -1, -1);
	}

	@SuppressWarnings("unchecked")
	private List<Pojo> buscaListaProduto(final EtiquetaProdutoFilter filtro, final int firstResult,
			final int maxResults) {
		return this.getProdutoDAO().buscaListaProduto(filtro, firstResult, maxResults);
	}

	@Override
	public Boolean existeMovimentoParaProdutoUnidade(final Pojo pojo, final Unidade unidade) {
		if (pojo == null) {
			return false;
		}
		return this.getProdutoDAO().existeMovimentoParaProdutoUnidade(pojo, unidade);
	}

	@Override
	public Boolean existeMovimentoEstoque(final Pojo pojo) {
		if (pojo == null) {
			return false;
		}
		return this.getProdutoDAO().existeMovimentoEstoque(pojo);
	}

	@Override
	public Boolean jaExisteReferencia(final Pojo pojo) {
		if (!NullUtil.isEmpty(pojo.getReferencia())) {
			return this.getProdutoDAO().jaExisteReferencia(pojo);
		} else {
			return false;
		}
	}

	@Override
	public Collection<Pojo> listaProdutosAtivos() {
		return this.getProdutoDAO().listaProdutosAtivos();
	}

	@Override
	public List<TotalEstoqueProduto> listaEstoqueAbaixoMinimo(final Filial filial, final Integer maximoItens) {
		return this.getProdutoDAO().listaEstoqueAbaixoMinimo(filial, maximoItens);
	}

	@Override
	public Paginator<Pojo> busca(final SearchFilter filtro) {
		if (filtro instanceof AcabadoSearchFilter) {
			if (((AcabadoSearchFilter) filtro).isUsandoAvancado()) {
				final EtiquetaProdutoFilter filtroAvancado = ((AcabadoSearchFilter) filtro).getAvancado();
				return new Paginator<Pojo>() {

					@Override
					public Iterator<Pojo> page(final int posicaoInicial, final int tamanhoPagina) {
						return ProdutoBOImpl.this.buscaListaProduto(filtroAvancado, posicaoInicial, tamanhoPagina)
								.iterator();
					}

					public int size() {
						return -1;
					}
				};
			}
		}
		return super.busca(filtro);
	}

	@Override
	public void incluiManual(final Pojo pojo) {
		super.incluiManual(pojo);
		if (NullUtil.booleanNotNull(pojo.getUsaGrade())) {
			final List<RelacionamentoGrade> gradesComPrecoInformado = new ArrayList<>();
			for (final RelacionamentoGrade grade : NullUtil.collectionNotNull(pojo.getRelacionamentosGrade())) {
				// Se o preço não for 0, adiciona na lista:
				if (!NullUtil.doubleNotNull(grade.getPreco()).equals(0d)) {
					gradesComPrecoInformado.add(grade);
				}
			}
			if (!NullUtil.isEmpty(gradesComPrecoInformado)) {
				this.gravaMovimentoPrecoVendaGrade(gradesComPrecoInformado);
			}
		}

		final List<ComplementoProduto> complementosComPrecoInformado = new ArrayList<>();
		for (final ComplementoProduto complemento : NullUtil.collectionNotNull(pojo.getComplementos())) {
			// Se o preço não for 0, adiciona na lista:
			if (!NullUtil.doubleNotNull(complemento.getPrecoCusto()).equals(0d)) {
				complementosComPrecoInformado.add(complemento);
			}
		}
		if (!NullUtil.isEmpty(complementosComPrecoInformado)) {
			this.gravaMovimentoPrecoCusto(complementosComPrecoInformado);
		}
	}

	@Override
	public void alteraManual(final Pojo pojo) {

		// Armazena as informações das grades e complementos antes da alteração para gerar os registros de movimentação de preços após a gravação:
		final HashMap<Long, Double> gradesAntesGravacao = this.getProdutoDAO().listaGradesItemAntesAlteracao(pojo);
		final HashMap<Long, Double> complementosAntesGravacao = this.getProdutoDAO().listaComplementosAntesAlteracao(pojo);

		final List<Long> idGradesExcluidas = new ArrayList<>();
		final List<Long> idsGradesPojo = this.retornaListaIdTabelas(pojo.getRelacionamentosGrade());
		for (final Long idGrade : gradesAntesGravacao.keySet()) {
			if (!idsGradesPojo.contains(idGrade)) {
				idGradesExcluidas.add(idGrade);
			}
		}
		this.getMovimentoPrecoVendaBO().removeMovimentosGradesProduto(idGradesExcluidas);
		this.getMovimentoPrecoCustoBO().removeMovimentosGradesProduto(idGradesExcluidas);
		super.alteraManual(pojo);
		this.geraMovimentoPrecoVendaGrade(gradesAntesGravacao, pojo.getRelacionamentosGrade());
		this.geraMovimentoPrecoCusto(complementosAntesGravacao, pojo.getComplementos());
	}

	/**
	 * Null or zero ids are left out, so grades not yet saved never count as present.
	 */
	private List<Long> retornaListaIdTabelas(final List<RelacionamentoGrade> relacionamentosGrade) {
		final List<Long> idsGradesPojo = new ArrayList<>();
		for (final RelacionamentoGrade grade : NullUtil.collectionNotNull(relacionamentosGrade)) {
			if (NullUtil.longNotNull(grade.getId()) != 0) {
				idsGradesPojo.add(grade.getId());
			}
		}
		return idsGradesPojo;
	}

	/**
	 * One MANUAL movement per grade, with no price table, stamped with the access date moved to
	 * the current hour, the current branch and user; nothing is written for an empty list.
	 */
	private void gravaMovimentoPrecoVendaGrade(final List<RelacionamentoGrade> relacionamentosGrade) {
		final List<MovimentoPrecoVenda> movimentos = new ArrayList<>();
		for (final RelacionamentoGrade grade : NullUtil.collectionNotNull(relacionamentosGrade)) {
			final MovimentoPrecoVenda movimento = new MovimentoPrecoVenda();
			movimento.setDataHoraMovimento(DateUtil.alterarParaHoraCorrente(this.getAcessoService().getDataAcesso()));
			movimento.setFilial(this.getAcessoServ().getFilial());
			movimento.setItem(grade.getProduto());
			movimento.setPrecoVenda(BigDecimal.valueOf(NullUtil.doubleNotNull(grade.getPreco())));
			movimento.setRelacionamentoGrade(grade);
			movimento.setTabelaPrecoItem(null);
			movimento.setTipoMovPreco(TipoMovPreco.MANUAL);
			movimento.setUsuario(this.getAcessoServ().getUsuario());

			movimentos.add(movimento);
		}

		if (!NullUtil.isEmpty(movimentos)) {
			this.getMovimentoPrecoVendaBO().gravaMovimentos(movimentos);
		}
	}

	/**
	 * Unlike the sale movements, each cost movement takes the complement's own branch and grade
	 * relation.
	 */
	private void gravaMovimentoPrecoCusto(final List<ComplementoProduto> complementos) {
		final List<MovimentoPrecoCusto> movimentos = new ArrayList<>();
		for (final ComplementoProduto complemento : NullUtil.collectionNotNull(complementos)) {
			final MovimentoPrecoCusto movimento = new MovimentoPrecoCusto();
			movimento.setDataHoraMovimento(DateUtil.alterarParaHoraCorrente(this.getAcessoService().getDataAcesso()));
			movimento.setFilial(complemento.getFilial());
			movimento.setItem(complemento.getProduto());
			movimento.setPrecoCusto(BigDecimal.valueOf(NullUtil.doubleNotNull(complemento.getPrecoCusto())));
			movimento.setRelacionamentoGrade(complemento.getRelacionamentoGrade());
			movimento.setTipoMovPreco(TipoMovPreco.MANUAL);
			movimento.setUsuario(this.getAcessoServ().getUsuario());

			movimentos.add(movimento);
		}

		if (!NullUtil.isEmpty(movimentos)) {
			this.getMovimentoPrecoCustoBO().gravaMovimentos(movimentos);
		}
	}

	/**
	 * A grade whose id was not in the snapshot is new and gets a movement only with a non-zero
	 * price; an existing grade gets one only when its previous price was not null and differs, so
	 * 10.0 changed to 12.5 is recorded while an unchanged 10.0 is not.
	 */
	private void geraMovimentoPrecoVendaGrade(final HashMap<Long, Double> gradesAntesGravacao,
			List<RelacionamentoGrade> gradesAposGravacao) {
		final List<RelacionamentoGrade> gradesAlteradas = new ArrayList<>();
		gradesAposGravacao = (List<RelacionamentoGrade>) NullUtil.collectionNotNull(gradesAposGravacao);
		for (final RelacionamentoGrade grade : gradesAposGravacao) {

			// Grades criadas ou com preço alterado:
			if (!gradesAntesGravacao.containsKey(grade.getId())) {
				if (!NullUtil.doubleNotNull(grade.getPreco()).equals(0d)) {
					gradesAlteradas.add(grade);
				}
			} else {
				final Double precoGradeAnterior = gradesAntesGravacao.get(grade.getId());
				if (precoGradeAnterior != null
						&& !NullUtil.doubleNotNull(precoGradeAnterior).equals(NullUtil.doubleNotNull(grade.getPreco()))) {
					gradesAlteradas.add(grade);
				}
			}
		}
		this.gravaMovimentoPrecoVendaGrade(gradesAlteradas);
	}

	/**
	 * New complements get a movement when their cost is non-zero; existing ones only when they
	 * belong to the current branch and their previous, non-null cost differs from the new one.
	 */
	private void geraMovimentoPrecoCusto(final HashMap<Long, Double> complementosAntesGravacao,
			List<ComplementoProduto> complementosAposGravacao) {
		final List<ComplementoProduto> complementosAlterados = new ArrayList<>();
		complementosAposGravacao = (List<ComplementoProduto>) NullUtil.collectionNotNull(complementosAposGravacao);
		for (final ComplementoProduto complemento : complementosAposGravacao) {

			// Complementos criados ou com preço alterado:
			if (!complementosAntesGravacao.containsKey(complemento.getId())) {
				// Complemento está sendo criado, por isso não será gerado movimento se o preço de custo for 0:
				if (!NullUtil.doubleNotNull(complemento.getPrecoCusto()).equals(0d)) {
					complementosAlterados.add(complemento);
				}
			} else {
				// Complemento sendo alterado. O movimento somente é gerado se a filial do complemento for a filial atual:
				if (complemento.getFilial().getId().equals(this.getAcessoServ().getFilial().getId())) {
					final Double precoComplementoAnterior = complementosAntesGravacao.get(complemento.getId());
					if (precoComplementoAnterior != null && !NullUtil.doubleNotNull(precoComplementoAnterior)
							.equals(NullUtil.doubleNotNull(complemento.getPrecoCusto()))) {
						complementosAlterados.add(complemento);
					}
				}
			}
		}
		this.gravaMovimentoPrecoCusto(complementosAlterados);
	}

	@Override
	public void inicializaComplementos(final Pojo pojo) {
		PersistentUtil.inicializa(pojo.getRelacionamentosGrade());
		for (final RelacionamentoGrade relacionamento : NullUtil.collectionNotNull(pojo.getRelacionamentosGrade())) {
			PersistentUtil.inicializa(relacionamento.getGrades());
		}

		PersistentUtil.inicializa(pojo.getComplementos());
		if (pojo.getComplementos() != null) {
			for (final ComplementoProduto cp : pojo.getComplementos()) {
				PersistentUtil.inicializa(cp.getRelacionamentoGrade());
				if (cp.getRelacionamentoGrade() != null) {
					PersistentUtil.inicializa(cp.getRelacionamentoGrade().getGrades());
				}
			}
		}
		PersistentUtil.inicializa(pojo.getFotos());
	}

	@Override
	public void inicializaFotos(final Pojo pojo) {
		PersistentUtil.inicializa(pojo.getFotos());
	}

	@Override
	public void inicializaDadosProduto(final Pojo pojo) {
		if (pojo == null) {
			return;
		}
		PersistentUtil.inicializa(pojo.getRelacionamentosFornecedores());
		PersistentUtil.inicializa(pojo.getImposto());
		if (pojo.getImposto() != null) {
			PersistentUtil.inicializa(pojo.getImposto().getOperacaoCFOPEntrada());
		}
		PersistentUtil.inicializa(pojo.getUnidadesEntrada());
		PersistentUtil.inicializa(pojo.getRelacionamentosGrade());
	}

	@Override
	public List<ConsultaPosicaoEstoqueAux> listaConsultaPosicaoEstoque(final ConsultaPosicaoEstoqueFilter filtro) {
		return this.getProdutoDAO().listaConsultaPosicaoEstoque(filtro);
	}

	@Override
	public List<EstoqueMinMaxAuxiliar> listaResultadosEstoqueMinMax(final ConsultaSugestaoCompraFilter filtro) {
		return this.getProdutoDAO().listaResultadosEstoqueMinMax(filtro);
	}

	@Override
	public List<SugestaoCompraAuxiliar> listaResultadosSugestaoCompra(final ConsultaSugestaoCompraFilter filtro) {
		return this.getProdutoDAO().listaResultadosSugestaoCompra(filtro);
	}

	@Override
	public void amarraFornecedorProduto(final Pojo pojo, final Fornecedor fornecedor,
			final String codigoProdutoFornecedor) {

		final RelacionamentoFornecedor rf = new RelacionamentoFornecedor();
		rf.setCodigoItem(codigoProdutoFornecedor);
		rf.setFornecedor(fornecedor);
		rf.setProduto(pojo);

		if (pojo.getRelacionamentosFornecedores() == null) {
			pojo.setRelacionamentosFornecedores(new ArrayList<RelacionamentoFornecedor>());
		}

		pojo.getRelacionamentosFornecedores().add(rf);

		this.getProdutoDAO().altera(pojo);
	}

	@Override
	public Long retornaTotalProdutosQueUsaSerial(final Collection<Item> itensADesconsiderar) {
		// A null count from the DAO becomes 0.
		return NullUtil.longNotNull(this.getProdutoDAO().retornaTotalProdutosQueUsaSerial(itensADesconsiderar));
	}

	@Override
	public Paginator<Pojo> retornaProdutosQueUsaSerialParaAcertoGeral(final Collection<Item> itensADesconsiderar,
			final int posicaoInicial, final int tamanhoPagina) {
		return this.getProdutoDAO().retornaProdutosQueUsaSerialParaAcertoGeral(itensADesconsiderar, posicaoInicial,
				tamanhoPagina);
	}

	@Override
	public List<Produto> listaProdutosArquivoColetor(final ExportacaoArquivoColetorFilter filtro) {
		return this.getProdutoDAO().listaProdutosArquivoColetor(filtro);
	}

	@Override
	public boolean isReferenciaFabricanteRepetida(final Pojo pojo) {
		return this.getProdutoDAO().isReferenciaFabricanteRepetida(pojo);
	}

	@Override
	public List<ModeloAplicabilidadeAux> buscaModelosAplicadosProduto(final Pojo pojo) {
		return this.getProdutoDAO().buscaModelosAplicadosProduto(pojo);
	}

	@Override
	public List<Pojo> buscaProdutosPorPerfilGrade(final PerfilGrade perfilGrade) {
		return this.getProdutoDAO().buscaProdutosPorPerfilGrade(perfilGrade);
	}

	@Override
	public List<DadosProduto> buscaDadosAtualizacaoProdutos(final AtualizarDadosProdutosFilter filtro) {
		return this.getProdutoDAO().buscaDadosAtualizacaoProdutos(filtro);
	}

	@Override
	public void alteraAtualizacaoDadosProd(final Pojo pojo) {
		this.validaAtualizacaoDadosProd(pojo);
		this.getDao().altera(pojo);
	}

	private void validaAtualizacaoDadosProd(final Pojo pojo) {

		if (pojo.getImposto() != null && !NullUtil.isEmpty(pojo.getImposto().getCstIPI()) && pojo.getEnquadramentoIPI() != null) {
			final String cstIPI = pojo.getImposto().getCstIPI();

			if (!this.validaCstIPIEnquadramento(cstIPI, pojo.getEnquadramentoIPI())) {
				throw new ValidationException("Produto " + pojo.getCodigo() + " - " + pojo.getDescricao()
				+ ": O enquadramento de IPI " + pojo.getEnquadramentoIPI().getCodigo() +" não pode ser utilizado com o CST IPI " + cstIPI + ".");
			}
		}
	}

	@Override
	public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoReferencias(final String valor) {
		return this.getProdutoDAO().buscaPeloCodigoDescricaoReferencias(valor);
	}

	/**
	 * Supplies the current branch, user and access date used for stock, cost, complement and price
	 * movement logic throughout this class.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("O Acesso não foi configurado corretamente!");
		}
		return this.acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroRelacionamentoGrade getParametroRelacionamentoGrade() {
		if (this.parametroRelacionamentoGrade == null) {
			throw new ConfigurationException(
					"O parâmetro de relacionamentos de grade não foi configurado corretamente!");
		}
		return this.parametroRelacionamentoGrade;
	}

	public void setParametroRelacionamentoGrade(final ParametroRelacionamentoGrade parametroRelacionamentoGrade) {
		this.parametroRelacionamentoGrade = parametroRelacionamentoGrade;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (this.relacionamentoGradeBO == null) {
			throw new ConfigurationException("O bo de relacionamento de grades não foi configurado corretamente");
		}
		return this.relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(
			final RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public RelacionamentoFornecedorBO<RelacionamentoFornecedor> getRelacionamentoFornecedorBO() {
		if (this.relacionamentoFornecedorBO == null) {
			throw new ConfigurationException(
					"O BO de relacionamentos de fornecedor não foi configurado corretamente");
		}
		return this.relacionamentoFornecedorBO;
	}

	public void setRelacionamentoFornecedorBO(
			final RelacionamentoFornecedorBO<RelacionamentoFornecedor> relacionamentoFornecedorBO) {
		this.relacionamentoFornecedorBO = relacionamentoFornecedorBO;
	}

	public MovimentoPrecoCustoBO<MovimentoPrecoCusto> getMovimentoPrecoCustoBO() {
		if (this.movimentoPrecoCustoBO == null) {
			throw new ConfigurationException("BO de movimento preço de custo não informado.");
		}
		return this.movimentoPrecoCustoBO;
	}

	public void setMovimentoPrecoCustoBO(final MovimentoPrecoCustoBO<MovimentoPrecoCusto> movimentoPrecoCustoBO) {
		this.movimentoPrecoCustoBO = movimentoPrecoCustoBO;
	}

	public InfoItemPMBO<InfoItemPM> getInfoItemPMBO() {
		if (this.infoItemPMBO == null) {
			throw new ConfigurationException("BO de informações de itens criados ou alterados no Resulth Multi não foi confiugrado corretamente.");
		}
		return this.infoItemPMBO;
	}

	public void setInfoItemPMBO(final InfoItemPMBO<InfoItemPM> infoItemPMBO) {
		this.infoItemPMBO = infoItemPMBO;
	}

	public ParametroSistemaMultiLoja getParametroSistemaMultiLoja() {
		if (this.parametroSistemaMultiLoja == null) {
			throw new ConfigurationException("O Parâmetro do Sistema MultiLojas não foi configurado corretamente.");
		}
		return this.parametroSistemaMultiLoja;
	}

	public void setParametroSistemaMultiLoja(final ParametroSistemaMultiLoja parametroSistemaMultiLoja) {
		this.parametroSistemaMultiLoja = parametroSistemaMultiLoja;
	}
}
