/*
 * Builds one ICMS ST assessment per state from the records already in the file. After the parent
 * links are refreshed, each record carrying ST values is assigned to a state. The state comes from
 * its parent's customs clearance UF or from the participant's registered address. The record's ST
 * amount is then added to the return, reimbursement, other credit, retained and extemporaneous
 * totals, depending on record type, CFOP and the parent's date. Each state then has its balance
 * computed, and an E200 header and E210 assessment are appended, followed by an E250 obligation
 * when ST is due. States appear in the order they were first met.
 */
package com.ats.efd.service.conteudo.apuracao;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroApuracao;
import com.ats.efd.model.pojo.auxiliar.RegistroParticipante;
import com.ats.efd.model.pojo.auxiliar.RegistroSituacao;
import com.ats.efd.model.pojo.auxiliar.RegistroValorST;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE200RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE210RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE250RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorMovimentoStEFD;
import com.ats.efd.model.pojo.enumeration.ObrigacaoIcmsRecolherEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.model.pojo.filter.ImpostoRecolherEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.efd.util.HierarquiaEFD;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StApuracaoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	/**
	 * C190 records with these CFOPs and an in-period parent count as returns.
	 */
	private static final Set<Integer> CFOPS_DEVOLUCAO = CollectionUtil.setOf(1410, 1411, 1414, 1415, 1660, 1661, 1662, 2410, 2411, 2414, 2415, 2660,
		2661, 2662);
	private static final Set<Integer> CFOPS_RESSARCIMENTO = CollectionUtil.setOf(1603, 2603);
	/**
	 * Holds the same codes as CFOPS_DEVOLUCAO, so a C190 counted as a return is never also counted
	 * as other credit.
	 */
	private static final Set<Integer> CFOPS_REJEITADOS_OUTRO_CREDITO = CollectionUtil.setOf(1410, 1411, 1414, 1415, 1660, 1661, 1662, 2410, 2411, 2414,
		2415, 2660, 2661, 2662);
	/**
	 * Only these record types can contribute to the retained total.
	 */
	private static final Set<TipoRegistroEFD> REGISTROS_RETENCAO = CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C190, TipoRegistroEFD.REGISTRO_C590,
		TipoRegistroEFD.REGISTRO_C690, TipoRegistroEFD.REGISTRO_C791, TipoRegistroEFD.REGISTRO_D590, TipoRegistroEFD.REGISTRO_D690);

	/**
	 * Injected through setPessoaBO and needed only when a state must come from the participant's
	 * address.
	 */
	private PessoaBO<Pessoa> pessoaBO;

	public int numeroSequencia() {
		return 30200;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {

		Map<String, DadoST> mapaUF = new LinkedHashMap<>();

		// atualizando arvore
		HierarquiaEFD.atualizaArvore(conteudo.getRegistros());

		Registro0000RegistroEFD abertura = buscaAbertura(conteudo);
		for (AbstractRegistroEFD reg : conteudo.getRegistros()) {
			if (!(reg instanceof RegistroValorST)) {
				continue;
			}

			// Records whose participant parent has no code are skipped entirely. A parent that is
			// not a participant is not skipped here and makes getUf throw.
			if (reg.getRegistroPai() instanceof RegistroParticipante) {
				RegistroParticipante part = (RegistroParticipante) reg.getRegistroPai();
				if (NullUtil.isEmpty(part.getCodigoParticipante())) {
					continue;
				}
			}

			RegistroValorST st = (RegistroValorST) reg;

			// One record can add to several totals at once. For example, an extemporaneous
			// retained record adds to both the retained and the extra-assessment totals.
			DadoST dado = buscaCriaRegistroEstado(mapaUF, abertura, reg);

			dado.apuracao.setTotalDevolucao(dado.apuracao.getTotalDevolucao().add(calculaDevolucao(conteudo, st)));
			dado.apuracao.setTotalRessarcimento(dado.apuracao.getTotalRessarcimento().add(calculaRessarcimento(conteudo, st)));
			dado.apuracao.setTotalOutroCredito(dado.apuracao.getTotalOutroCredito().add(calculaOutroCredito(conteudo, st)));
			dado.apuracao.setTotalRetido(dado.apuracao.getTotalRetido().add(calculaRetido(conteudo, st)));
			dado.apuracao.setExtraApuracao(dado.apuracao.getExtraApuracao().add(calculaExtraApuracao(conteudo, st)));
		}

		// Records are added only after the loop over getRegistros ends. Each state's E200, E210
		// and optional E250 are emitted consecutively.
		for (DadoST dado : mapaUF.values()) {
			totaliza(dado);
			conteudo.getRegistros().add(dado.cabecalho);
			conteudo.getRegistros().add(dado.apuracao);
			montaObrigacaoRecolher(conteudo, dado.apuracao);
		}
	}

	private BigDecimal calculaExtraApuracao(ConteudoArquivoEFD conteudo, RegistroValorST st) {
		return isSituacaoExtemporaneo(st) ? st.getValorIcmsST() : BigDecimal.ZERO;
	}

	private void montaObrigacaoRecolher(ConteudoArquivoEFD conteudo, RegistroE210RegistroEFD apuracao) {

		// Zero or negative ST to pay produces no E250 and no alert.
		if (!BigDecimalUtil.isPositive(apuracao.getTotalStRecolher())) {
			return;
		}

		ArquivoEFDFilter filtro = conteudo.getFiltro();
		ImpostoRecolherEFD stRecolher = filtro.getStRecolher();
		// Missing payment data only raises an alert. The E250 is still built with whatever due
		// date and revenue code the filter holds.
		if (stRecolher.isInexistente() || NullUtil.isEmpty(stRecolher.getCodigoReceita())) {
			conteudo
				.getMensagens()
				.adicionarAlerta(
					"Existe imposto a recolher, mas não foram informados os dados referentes ao recolhimento de ICMS ST. O registro E250 pode não ser gerado corretamente.");
		}

		RegistroE250RegistroEFD reg = new RegistroE250RegistroEFD();
		reg.setObrigacaoRecolhimento(ObrigacaoIcmsRecolherEFD.ICMS_ST_SAIDA);
		reg.setValorRecolher(apuracao.getTotalStRecolher());
		reg.setDataVencimento(stRecolher.getDataVencimento());
		reg.setCodigoReceita(stRecolher.getCodigoReceita());
		// The reference month is taken from the start date of the filter period.
		reg.setMesReferencia(AnoMesUtil.deData(filtro.getPeriodo().getDataInicio()));
		conteudo.getRegistros().add(reg);
	}

	private void totaliza(DadoST dado) {

		RegistroE210RegistroEFD reg = dado.apuracao;

		BigDecimal saldoDevedor = calculaSaldoDevedor(reg);

		// A negative balance leaves nothing previously owed and is carried forward as credit. For
		// example, retained 100 against credits of 180 gives -80, so 80 is carried and 0 is due.
		// Retained 300 against credits of 150 gives 150 owed and 0 carried.
		reg.setSaldoDevedorAnterior(BigDecimalUtil.isNegative(saldoDevedor) ? BigDecimal.ZERO : saldoDevedor);
		// Must run after the owed balance is set, because the amount due is that balance minus
		// deductions, which stay zero here.
		reg.setTotalStRecolher(calculaTotalStRecolher(reg));
		reg.setSaldoCredorTransportar(BigDecimalUtil.isNegative(saldoDevedor) ? saldoDevedor.abs() : BigDecimal.ZERO);
	}

	private BigDecimal calculaTotalStRecolher(RegistroE210RegistroEFD reg) {
		return reg.getSaldoDevedorAnterior().subtract(reg.getTotalDeducoes());
	}

	private BigDecimal calculaSaldoDevedor(RegistroE210RegistroEFD reg) {
		BigDecimal devedor = reg.getTotalRetido().add(reg.getTotalOutroDebito()).add(reg.getTotalAjusteDebito());
		// Previous credit and both adjustment totals remain zero, so only returns, reimbursements
		// and other credits reduce the retained amount.
		BigDecimal credor = reg.getSaldoCredorAnterior().add(reg.getTotalDevolucao()).add(reg.getTotalRessarcimento()).add(reg.getTotalOutroCredito())
			.add(reg.getTotalAjusteCredito());

		return devedor.subtract(credor);
	}

	private BigDecimal calculaRetido(ConteudoArquivoEFD conteudo, RegistroValorST st) {

		if (!REGISTROS_RETENCAO.contains(((AbstractRegistroEFD) st).getTipo())) {
			return BigDecimal.ZERO;
		}

		// Even a retention-type record adds nothing unless its CFOP parses to 5000–6999. A
		// non-numeric CFOP throws NumberFormatException.
		if (st.getCfop() == null || Integer.parseInt(st.getCfop()) < 5000 || Integer.parseInt(st.getCfop()) > 6999) {
			return BigDecimal.ZERO;
		}

		return st.getValorIcmsST();
	}

	private BigDecimal calculaOutroCredito(ConteudoArquivoEFD conteudo, RegistroValorST st) {

		if (((AbstractRegistroEFD) st).getTipo() != TipoRegistroEFD.REGISTRO_C190) {
			return BigDecimal.ZERO;
		}

		// Requires a C190 with CFOP below 3000 that is neither a return nor a reimbursement and
		// whose parent falls within the period.
		if (st.getCfop() == null || Integer.parseInt(st.getCfop()) >= 3000) {
			return BigDecimal.ZERO;
		}

		// Returns and reimbursements are excluded so each C190 amount lands in at most one credit
		// total.
		if (CFOPS_REJEITADOS_OUTRO_CREDITO.contains(Integer.valueOf(st.getCfop())) || CFOPS_RESSARCIMENTO.contains(Integer.valueOf(st.getCfop()))) {
			return BigDecimal.ZERO;
		}

		if (!isDentroPeriodo(conteudo, st)) {
			return BigDecimal.ZERO;
		}

		return st.getValorIcmsST();
	}

	private BigDecimal calculaRessarcimento(ConteudoArquivoEFD conteudo, RegistroValorST st) {

		if (((AbstractRegistroEFD) st).getTipo() != TipoRegistroEFD.REGISTRO_C190) {
			return BigDecimal.ZERO;
		}

		// Only the two reimbursement CFOPs qualify, and only when the C190's parent falls in the
		// period.
		if (st.getCfop() == null || !CFOPS_RESSARCIMENTO.contains(Integer.valueOf(st.getCfop()))) {
			return BigDecimal.ZERO;
		}

		if (!isDentroPeriodo(conteudo, st)) {
			return BigDecimal.ZERO;
		}

		return st.getValorIcmsST();
	}

	private BigDecimal calculaDevolucao(ConteudoArquivoEFD conteudo, RegistroValorST st) {

		if (((AbstractRegistroEFD) st).getTipo() != TipoRegistroEFD.REGISTRO_C190) {
			return BigDecimal.ZERO;
		}

		if (st.getCfop() == null || !CFOPS_DEVOLUCAO.contains(Integer.valueOf(st.getCfop()))) {
			return BigDecimal.ZERO;
		}

		if (!isDentroPeriodo(conteudo, st)) {
			return BigDecimal.ZERO;
		}

		return st.getValorIcmsST();
	}

	private boolean isDentroPeriodo(ConteudoArquivoEFD conteudo, RegistroValorST st) {
		AbstractRegistroEFD o = (AbstractRegistroEFD) st;
		// Requires the parent to be a RegistroApuracao. Callers reach this only for C190 records.
		RegistroApuracao ap = (RegistroApuracao) o.getRegistroPai();
		return PeriodoUtil.dentroPeriodo(ap.dataApuracao(), conteudo.getFiltro().getPeriodo());
	}

	private boolean isSituacaoExtemporaneo(RegistroValorST st) {
		AbstractRegistroEFD o = (AbstractRegistroEFD) st;

		boolean extemporaneo = false;

		// A parent that carries no situation never counts as extemporaneous.
		if (o.getRegistroPai() instanceof RegistroSituacao) {
			RegistroSituacao sit = (RegistroSituacao) o.getRegistroPai();
			extemporaneo = sit.getSituacao() == SituacaoDocumentoFiscalEFD.EXTEMPORANEO || sit.getSituacao() == SituacaoDocumentoFiscalEFD.EXTEMPORANEO_COMPLEMENTAR;
		}

		return extemporaneo;
	}

	private DadoST buscaCriaRegistroEstado(Map<String, DadoST> mapaUF, Registro0000RegistroEFD abertura, AbstractRegistroEFD reg) {
		String uf = getUf(reg);

		DadoST dado = mapaUF.get(uf);
		// Every E210 amount starts at zero so the additions and the balance never meet a null. The
		// movement indicator is always COM_OPERACAO because a state is created only once one of
		// its records exists.
		if (dado == null) {
			dado = new DadoST();

			RegistroE200RegistroEFD cab = new RegistroE200RegistroEFD();
			cab.setUf(uf);
			cab.setDataInicio(abertura.getDataInicio());
			cab.setDataFinal(abertura.getDataFinal());
			dado.cabecalho = cab;

			RegistroE210RegistroEFD apur = new RegistroE210RegistroEFD();
			apur.setIndicadorMovimento(IndicadorMovimentoStEFD.COM_OPERACAO);
			apur.setSaldoCredorAnterior(BigDecimal.ZERO);
			apur.setTotalDevolucao(BigDecimal.ZERO);
			apur.setTotalRessarcimento(BigDecimal.ZERO);
			apur.setTotalOutroCredito(BigDecimal.ZERO);
			apur.setTotalAjusteCredito(BigDecimal.ZERO);
			apur.setTotalRetido(BigDecimal.ZERO);
			apur.setTotalOutroDebito(BigDecimal.ZERO);
			apur.setTotalAjusteDebito(BigDecimal.ZERO);
			apur.setSaldoDevedorAnterior(BigDecimal.ZERO);
			apur.setTotalDeducoes(BigDecimal.ZERO);
			apur.setTotalStRecolher(BigDecimal.ZERO);
			apur.setSaldoCredorTransportar(BigDecimal.ZERO);
			apur.setExtraApuracao(BigDecimal.ZERO);
			dado.apuracao = apur;

			mapaUF.put(uf, dado);
		}

		return dado;
	}

	private String getUf(AbstractRegistroEFD reg) {

		// MessageFormat puts the child type in {0} and the parent type in {1}, so the message
		// names the parent first.
		if (!(reg.getRegistroPai() instanceof RegistroParticipante)) {
			throw new ValidationException(MessageFormat.format("O registro {1}, pai do registro {0} não possui participante.",
				reg.getTipo().getValorArquivoFiscal(), reg.getRegistroPai().getTipo().getValorArquivoFiscal()));
		}

		// A C100 with a customs clearance UF takes that UF without any participant lookup.
		if (reg.getRegistroPai() instanceof RegistroC100RegistroEFD) {
			RegistroC100RegistroEFD c100 = (RegistroC100RegistroEFD) reg.getRegistroPai();
			if (!NullUtil.isEmpty(c100.getUfDesembaraco())) {
				return c100.getUfDesembaraco();
			}
		}

		RegistroParticipante part = (RegistroParticipante) reg.getRegistroPai();
		Pessoa pessoa = this.getPessoaBO().buscaPeloCodigo(part.getCodigoParticipante());
		// When the participant's address, city or state is missing, the error reports the
		// participant as not found.
		if (pessoa.getEndereco() != null && pessoa.getEndereco().getCidade() != null && pessoa.getEndereco().getCidade().getEstado() != null) {
			return pessoa.getEndereco().getCidade().getEstado().getUf();
		}

		throw new ValidationException(MessageFormat.format("Não foi encontrado o participante com o código \"{0}\".", part.getCodigoParticipante()));
	}

	/**
	 * Same lookup as in the IPI service: the first 0000 wins, and a missing one throws before
	 * anything is appended.
	 */
	private Registro0000RegistroEFD buscaAbertura(ConteudoArquivoEFD conteudo) {
		for (Object o : conteudo.getRegistros()) {
			if (o instanceof Registro0000RegistroEFD) {
				return (Registro0000RegistroEFD) o;
			}
		}

		throw new ValidationException("Cabeçalho do arquivo não encontrado.");
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		// An unset BO fails only when a participant lookup is actually reached.
		if (this.pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return this.pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	/**
	 * Pairs the E200 header of one state with its running E210 totals until totaliza finalises
	 * them.
	 */
	private static class DadoST {

		RegistroE200RegistroEFD cabecalho;
		RegistroE210RegistroEFD apuracao;
	}
}
