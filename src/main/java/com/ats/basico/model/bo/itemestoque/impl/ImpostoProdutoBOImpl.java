/*
 * Business rules for product tax profiles: this class fills defaults before display, links child
 * records back to the profile before saving, validates CST codes against the tax situation and the
 * ECF ICMS rate, and finds the ICMS rate for a pair of people. Validation collects the superclass
 * errors and its own into one ValidationDSL and reports them together at the end. The rate lookup
 * decorates each person to read their state, then scans the profile's ICMS entries for the
 * matching origin and destination pair. The message BO, decorator factory and person BO are set
 * through setters, and their getters throw ConfigurationException when unset.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.dao.itemestoque.ImpostoProdutoDAO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.imposto.ICMS;
import com.ats.basico.model.pojo.imposto.IPI;
import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.pojo.imposto.ST;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.IcmsProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPEntrada;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementacao da classe ImpostoProdutoBO
 *
 */
public class ImpostoProdutoBOImpl<Pojo extends ImpostoProduto> extends ImpostoItemBOImpl<Pojo> implements
		ImpostoProdutoBO<Pojo> {

	private static final long serialVersionUID = -8807345534038050252L;
	/**
	 * Used only in valida, to log at debug level the superclass validation failure whose messages
	 * are merged.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ImpostoProdutoBOImpl.class);

	/**
	 * Injected through the setter; the getter refuses a null value instead of returning it.
	 */
	private BO<MensagemTributaria> mensagemTributariaBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private PessoaBO<Pessoa> pessoaBO;

	@Override
	public List<Estado> listaEstadosFiliais() {
		return getFilialBO().listaEstadosFiliais();
	}

	@Override
	public void inicializaParaExibicao(final Pojo t) {
		super.inicializaParaExibicao(t);

		// A missing tax situation becomes ISENTO, so display and later CST validation always see a
		// value.
		t.setSituacaoTributaria(t.getSituacaoTributaria() != null ?
				t.getSituacaoTributaria() : SituacaoTributaria.ISENTO);
		t.setLucroSubstTribEntrada(NullUtil.doubleNotNull(t.getLucroSubstTribEntrada()));
		// Replaces a null ECF ICMS with a new instance, so the form always has an object to bind
		// to.
		t.setAliqIcmsEcf(preparaICMS(t.getAliqIcmsEcf()));
	}

	@Override
	protected void preparaGravacao(final Pojo pojo) {

		// Child records get their owning profile before the superclass prepares the save, so both
		// sides of each relation agree when persisted.
		preparaImposto(pojo.getAliqIcmsEcf());
		preparaImpostos(pojo, pojo.getValoresICMS());

		// listNotNull lets a null operation list be skipped instead of failing in the loop.
		for (final OperacaoCFOPEntrada entrada : NullUtil.listNotNull(pojo.getOperacaoCFOPEntrada())) {
			entrada.setImpostoProduto(pojo);
		}
		for (final OperacaoCFOPSaida saida : NullUtil.listNotNull(pojo.getOperacaoCFOPSaida())) {
			saida.setImpostoProduto(pojo);
		}

		super.preparaGravacao(pojo);
	}

	/**
	 * Sets the owning profile on every ICMS entry; a null or empty set returns at once.
	 */
	protected void preparaImpostos(final Pojo pojo, final Set<IcmsGeral> valoresICMS) {
		if (NullUtil.isEmpty(valoresICMS)) {
			return;
		}

		for (final IcmsGeral geral : valoresICMS) {
			geral.setImpostoProduto(pojo);
		}
	}

	/**
	 * Hook called for each tax object being prepared; it does nothing here, and subclasses may
	 * override it.
	 */
	protected void preparaImposto(final Imposto imposto) {

	}

	/**
	 * A null ICMS is replaced by a new one, and the result goes through the preparaImposto hook;
	 * callers must store the returned instance because a new one is not visible through the
	 * argument.
	 */
	protected ICMS preparaICMS(ICMS icms) {
		if (icms == null) {
			icms = new ICMS();
		}
		preparaImposto(icms);
		return icms;
	}

	/**
	 * Same pattern as preparaICMS: null becomes a new IPI before the hook runs.
	 */
	protected IPI preparaIPI(IPI ipi) {
		if (ipi == null) {
			ipi = new IPI();
		}
		preparaImposto(ipi);
		return ipi;
	}

	protected ST preparaST(ST st) {
		if (st == null) {
			st = new ST();
		}
		preparaImposto(st);
		return st;
	}

	/**
	 * Expects a non-null IcmsProduto and replaces its ICMS and substitution objects with prepared,
	 * non-null ones.
	 */
	protected void preparaIcmsProduto(final IcmsProduto icmsProduto) {
		icmsProduto.setIcms(preparaICMS(icmsProduto.getIcms()));
		icmsProduto.setSubstituicaoTributaria(preparaST(icmsProduto.getSubstituicaoTributaria()));
	}

	@Override
	public boolean valida(final Pojo pojo) {
		// Errors are collected rather than thrown one by one, so the user sees every problem in a
		// single pass.
		final ValidationDSL validation = new ValidationDSL();

		try {
			// A superclass failure is caught and its messages merged, so the product-specific
			// checks below still run.
			super.valida(pojo);
		} catch (final ValidationException e) {
			logger.debug("Validação de item", e);
			validation.adiciona(e.getMensagens());
		}

		// falso records its message when the condition is true; null profit or rate counts through
		// doubleNotNull and is not rejected here.
		validation.falso("O preenchimento do campo \"CST\" é obrigatório.", pojo.getCst() == null)
				.falso("O lucro de substituição tributária não pode ser menor que zero.",
						NullUtil.doubleNotNull(pojo.getLucroSubstTribEntrada()) < 0)
				.falso("A alíquota do ICMS sobre ECF não pode ser menor que zero.",
						NullUtil.doubleNotNull(pojo.getAliqIcmsEcf() != null ? pojo.getAliqIcmsEcf().getAliquota() : null) < 0);

		// Only a rate that is actually set is checked against the 100% limit.
		if (pojo.getAliqIcmsEcf() != null && pojo.getAliqIcmsEcf().getAliquota() != null
				&& BigDecimalUtil.percentualMaiorQueCem(pojo.getAliqIcmsEcf().getAliquota())) {
			validation.erro("A alíquota de ICMS sobre o ECF não pode ser maior que 100%.");
		}


		// Each tax situation accepts only certain final two CST digits: TRIBUTADO 00, 20, 50, 51,
		// 70, 90; NAO_TRIBUTADO 20, 30, 41, 50, 51, 70, 90; ISENTO 20, 30, 40, 50, 51, 70, 90;
		// SUBSTITUICAO_TRIBUTARIA 10, 30, 60, 70, 90. For example, TRIBUTADO with a code ending in
		// 40 matches none of its endings, erro becomes 1 and one message is added. An empty code
		// or any other situation adds nothing.
		if (pojo.getCst() != null && pojo.getSituacaoTributaria() != null) {
			int erro = 0;
			if (pojo.getSituacaoTributaria().equals(SituacaoTributaria.TRIBUTADO) && pojo.getCst() != null
					&& !NullUtil.isEmpty(pojo.getCst().getCodigoCST()) && !pojo.getCst().getCodigoCST().endsWith("00")
					&& !pojo.getCst().getCodigoCST().endsWith("20") && !pojo.getCst().getCodigoCST().endsWith("50")
					&& !pojo.getCst().getCodigoCST().endsWith("51") && !pojo.getCst().getCodigoCST().endsWith("70")
					&& !pojo.getCst().getCodigoCST().endsWith("90")) {
				erro++;
			}
			if (pojo.getSituacaoTributaria().equals(SituacaoTributaria.NAO_TRIBUTADO) && pojo.getCst() != null
					&& !NullUtil.isEmpty(pojo.getCst().getCodigoCST()) && !pojo.getCst().getCodigoCST().endsWith("20")
					&& !pojo.getCst().getCodigoCST().endsWith("30") && !pojo.getCst().getCodigoCST().endsWith("41")
					&& !pojo.getCst().getCodigoCST().endsWith("50")  && !pojo.getCst().getCodigoCST().endsWith("51")
					&& !pojo.getCst().getCodigoCST().endsWith("70") && !pojo.getCst().getCodigoCST().endsWith("90")) {
				erro++;
			}
			if (pojo.getSituacaoTributaria().equals(SituacaoTributaria.ISENTO) && pojo.getCst() != null
					&& !NullUtil.isEmpty(pojo.getCst().getCodigoCST()) && !pojo.getCst().getCodigoCST().endsWith("20")
					&& !pojo.getCst().getCodigoCST().endsWith("30") && !pojo.getCst().getCodigoCST().endsWith("40")
					&& !pojo.getCst().getCodigoCST().endsWith("50") && !pojo.getCst().getCodigoCST().endsWith("51")
					&& !pojo.getCst().getCodigoCST().endsWith("70") && !pojo.getCst().getCodigoCST().endsWith("90")) {
				erro++;
			}
			if (pojo.getSituacaoTributaria().equals(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA) && pojo.getCst() != null
					&& !NullUtil.isEmpty(pojo.getCst().getCodigoCST()) && !pojo.getCst().getCodigoCST().endsWith("10")
					&& !pojo.getCst().getCodigoCST().endsWith("30") && !pojo.getCst().getCodigoCST().endsWith("60")
					&& !pojo.getCst().getCodigoCST().endsWith("70") && !pojo.getCst().getCodigoCST().endsWith("90")) {
				erro++;
			}
			validation.falso("O código de CST informado não é compatível com a situação tributária selecionada.", erro > 0);
		}

		// Two rate rules by CST ending: 30, 40, 41, 50 or 60 require a zero ECF rate, with null
		// counting as zero; any ending outside 20, 30, 40, 41, 50, 51, 60 and 90 requires a
		// non-zero rate. For example, a code ending in 00 with no rate fails the second rule,
		// while one ending in 20 accepts any rate.
		if (pojo.getCst() != null) {
			validation.falso("Se os dois últimos dígitos do CST terminar em 30, 40, 41, 50 ou 60, o campo \"Alíquota do ICMS sobre ECF\" deve ser zero.",
					(pojo.getCst().getCodigoCST().endsWith("30") || pojo.getCst().getCodigoCST().endsWith("40") || pojo
							.getCst().getCodigoCST().endsWith("41") || pojo.getCst().getCodigoCST().endsWith("50") || pojo
							.getCst().getCodigoCST().endsWith("60"))
							&& NullUtil.doubleNotNull(pojo.getAliqIcmsEcf() != null ? pojo.getAliqIcmsEcf().getAliquota() : null) != 0.0)
					.falso("Se os dois últimos dígitos do CST for diferente de 20, 30, 40, 41, 50, 51, 60 ou 90, o campo \"Alíquota do ICMS sobre ECF\" deve ser maior que zero.",
							!pojo.getCst().getCodigoCST().endsWith("20") && !pojo.getCst().getCodigoCST().endsWith("51") && !pojo
									.getCst().getCodigoCST().endsWith("90")
									&& !pojo.getCst().getCodigoCST().endsWith("30")
									&& !pojo.getCst().getCodigoCST().endsWith("40")
									&& !pojo.getCst().getCodigoCST().endsWith("41")
									&& !pojo.getCst().getCodigoCST().endsWith("50")
									&& !pojo.getCst().getCodigoCST().endsWith("60")
									&& NullUtil.doubleNotNull(pojo.getAliqIcmsEcf() != null ? pojo.getAliqIcmsEcf().getAliquota() : null) == 0.0);
		}
		// A filled CST IPI must have two characters and be one of the exit codes 50 to 55 or 99;
		// both checks run, so a value like 5 produces both messages.
		if (!NullUtil.isEmpty(pojo.getCstIPI())) {
			validation.verdadeiro("O \"CST IPI\" deve possuir exatamente 2 dígitos.", pojo.getCstIPI().length() == 2);
			validation.verdadeiro("O CST IPI informado não corresponde a movimentos de saída.", ObjectUtil.estaDentre(pojo.getCstIPI(), new String[] {"50", "51", "52", "53", "54", "55", "99"}));
		}

		// Collected errors are reported through validation.valida(); the method returns true
		// whenever it gets past that call.
		validation.valida();

		return true;
	}

	@Override
	protected void aposInclusao(final Pojo pojo) {
		super.aposInclusao(pojo);

		// Forces pending changes to the persistence layer right after the superclass post-insert
		// step; aposAlteracao does the same after an update.
		flush();
	}

	@Override
	protected void aposAlteracao(final Pojo pojo) {
		super.aposAlteracao(pojo);

		flush();
	}

	@Override
	public IcmsProduto determinaIcmsPessoa(final Pojo imposto, final Pessoa pessoa) {
		if (imposto == null) {
			return null;
		}

		return null;
	}

	/**
	 * Returns null if any argument is null. Both states and each ICMS entry are deproxied, so
	 * equals compares loaded objects rather than lazy proxies. The first entry whose origin and
	 * destination both match wins; no match gives null.
	 */
	protected IcmsGeral determinaAliquota(final Pojo imposto, final Estado origem, final Estado destino) {
		if (imposto == null || origem == null || destino == null) {
			return null;
		}

		final Estado deproxyOrigem = PersistentUtil.deproxy(origem, Estado.class);
		final Estado deproxyDestino = PersistentUtil.deproxy(destino, Estado.class);
		for (IcmsGeral icms : NullUtil.collectionNotNull(imposto.getValoresICMS())) {

			icms = PersistentUtil.deproxy(icms, IcmsGeral.class);
			if (deproxyOrigem.equals(icms.getOrigem()) && deproxyDestino.equals(icms.getDestino())) {
				return icms;
			}
		}

		return null;
	}

	@Override
	public IcmsGeral determinaAliquota(final Pojo imposto, final Pessoa origem, final Pessoa destino) {
		if (imposto == null || origem == null || destino == null) {
			return null;
		}

		// The double cast through Object is needed because decora's result type is chosen by the
		// caller.
		final PessoaDecorator origDec = (PessoaDecorator) (Object) decora(origem);
		final PessoaDecorator destDec = (PessoaDecorator) (Object) decora(destino);
		final Estado ufOrigem = origDec.getEstado();
		final Estado ufDestino = destDec.getEstado();

		// Para consumidor final a aliquota considerada e a interna do estado de origem
		return determinaAliquota(imposto, ufOrigem, isConsumidorFinal(destino) ? ufOrigem : ufDestino);
	}

	/**
	 * Verifica se a pessoa é considerada consumidor final.
	 *
	 * @param pessoa the pessoa
	 * @return booleano indicando se é consumidor final.
	 */
	private boolean isConsumidorFinal(final Pessoa pessoa) {
		return getPessoaBO().isConsumidorFinal(pessoa);
	}

	/**
	 * The cast is unchecked; a wrong target type shows up as a ClassCastException where the result
	 * is used.
	 */
	private <T, W extends Wrapper<?>> W decora(final T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	@Override
	public boolean impostoUtilizado(final Pojo pojo) {
		return getImpostoProdutoDAO().verificaImpostoProdutoJaUtilizado(pojo);
	}

	@Override
	public IcmsGeral buscaIcmsGeralPeloId(final Long id) {
		return getImpostoProdutoDAO().buscaIcmsGeralPeloId(id);
	}

	/**
	 * Assumes the configured DAO implements ImpostoProdutoDAO; otherwise the cast fails at call
	 * time.
	 */
	private ImpostoProdutoDAO<Pojo> getImpostoProdutoDAO() {
		return (ImpostoProdutoDAO<Pojo>) getDao();
	}

	@Override
	public Map<Long, ImpostoProduto> mapaPerfilImpostoProduto() {
		return getImpostoProdutoDAO().mapaPerfilImpostoProduto();
	}

	@Override
	public BO<MensagemTributaria> getMensagemTributariaBO() {
		if (mensagemTributariaBO == null) {
			throw new ConfigurationException("BO de mensagem tributária não informado.");
		}

		return mensagemTributariaBO;
	}

	@Override
	public void setMensagemTributariaBO(final BO<MensagemTributaria> mensagemTributariaBO) {
		this.mensagemTributariaBO = mensagemTributariaBO;
	}

	/**
	 * Like the message BO getter, this throws ConfigurationException instead of returning null;
	 * getPessoaBO below does the same.
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}

		return decoratorFactory;
	}

	public void setDecoratorFactory(final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}

		return pessoaBO;
	}

	public void setPessoaBO(final PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

}
