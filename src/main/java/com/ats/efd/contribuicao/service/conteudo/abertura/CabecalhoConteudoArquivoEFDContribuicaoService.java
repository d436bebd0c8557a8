/*
 * Builds the opening records of the contribution file (0000, 0001, 0100 and 0110) from the
 * content's filter, the head-office branch and that branch's SPED settings. geraConteudo first
 * requires both period dates. It then loads the branch and its settings and stores the settings in
 * the shared content context. Finally it appends the four records in order. The 0000 and 0110
 * builders raise validation failures through ValidationDSL and so stop generation, while the
 * accountant step turns its failures into messages on the content and adds no record. The three
 * collaborators are injected through setters and read through getters that reject a missing one.
 */
package com.ats.efd.contribuicao.service.conteudo.abertura;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0000RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0110RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroContadorSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class CabecalhoConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {

	private static final Logger	logger	= Logger.getLogger(CabecalhoConteudoArquivoEFDContribuicaoService.class);

	private FilialBO<Filial>									filialBO;
	private DecoratorFactory<Object, Wrapper<Object>>			decoratorFactory;
	private SpedConfiguracaoService								spedConfiguracaoService;

	/**
	 * Returns the constant 0, the lowest of the sequence values returned by the three services in
	 * this package.
	 */
	public int numeroSequencia() {
		return 0;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		// The dates are checked first because montaAberturaArquivo compares the final date against
		// the layout cutoff and copies both dates into the 0000 record.
		new ValidationDSL()
				.naoNulo("Data inicial", conteudo.getFiltro().getPeriodo().getDataInicio())
				.naoNulo("Data final", conteudo.getFiltro().getPeriodo().getDataFinal())
				.valida();

		// The filter's head office is reloaded through the BO, and this loaded instance, not the
		// filter's, feeds every builder below.
		Filial filial = getFilialBO().busca(conteudo.getFiltro().getMatriz());
		PessoaDecorator filDec = decora(filial);

		ParametroSpedLivrosFiscais config = getSpedConfiguracaoService().carrega(filial);
		// The settings are stored keyed by their class, so code holding this same content object
		// can read them after this service has run.
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, config);

		// Records are appended as 0000, 0001, 0100 and 0110; the 0100 step may add nothing,
		// because montaDadosContabilista returns an empty list when the accountant data is
		// rejected.
		conteudo.getRegistros().add(montaAberturaArquivo(conteudo, filial, filDec));
		conteudo.getRegistros().add(montaAberturaBloco0());
		conteudo.getRegistros().addAll(montaDadosContabilista(conteudo, filial, config));
		conteudo.getRegistros().add(montaDadosRegimeApuracao(conteudo, filial, config));
	}

	/**
	 * Copies incidence, credit-appropriation method and contribution type from the filter; the
	 * writing criterion is added only for a presumed-profit branch whose incidence is the
	 * cumulative regime, so a presumed-profit branch with any other or a null incidence leaves it
	 * unset.
	 */
	private Registro0110RegistroEFDContribuicao montaDadosRegimeApuracao(ConteudoArquivoEFDContribuicao conteudo, Filial filial,
			ParametroSpedLivrosFiscais config) {

		validaDadosRegimeApuracao(filial, config);

		Registro0110RegistroEFDContribuicao reg = new Registro0110RegistroEFDContribuicao();
		reg.setIncidenciaTributariaPeriodo(conteudo.getFiltro().getIncidenciaTributariaPeriodo());
		reg.setMetodoApropriacaoCredito(conteudo.getFiltro().getMetodoApropriacaoCreditosComuns());
		reg.setTipoContribuicaoApurada(conteudo.getFiltro().getTipoContribuicaoApuradaPeriodo());

		if (filial.getRegimeTributario() == RegimeTributario.LUCRO_PRESUMIDO) {
			if (reg.getIncidenciaTributariaPeriodo() != null && reg.getIncidenciaTributariaPeriodo()
					.equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO)) {
				reg.setCriterioEscrituracao(config.getGeral().getCriterioEscrituracaoEFDContribuicao());
			}
		}

		return reg;

	}

	/**
	 * The criterion is required for every presumed-profit branch, although
	 * montaDadosRegimeApuracao copies it only under the cumulative regime. When the regime is null
	 * the second condition is false, so only the first message can apply. The branch label uses
	 * codigoFilial and falls back to codigo when that is empty.
	 */
	private void validaDadosRegimeApuracao(Filial filial, ParametroSpedLivrosFiscais config) {
		new ValidationDSL()
				.falso("O regime tributário da filial " + (NullUtil.isEmpty(filial.getCodigoFilial()) ? filial.getCodigo() : filial.getCodigoFilial()) + " - " + filial.getNome() + " é de preenchimento obrigatório. Sugestão: Entre no cadastro desta filial e preencha o regime tributário.",
						filial.getRegimeTributario() == null)
				.falso("O critério de apuração é de preenchimento obrigatório. Sugestão: Entre nas configurações do SPED e preencha o critério de apuração.",
						filial.getRegimeTributario() == RegimeTributario.LUCRO_PRESUMIDO && config.getGeral().getCriterioEscrituracaoEFDContribuicao() == null)
				.valida();
	}

	/**
	 * Returns a single 0100 record, or an empty list when validaContabilista rejects the settings;
	 * in that case the exception is logged and its messages are added to the content instead of
	 * aborting the file.
	 */
	private List<Registro0100RegistroEFDContribuicao> montaDadosContabilista(ConteudoArquivoEFDContribuicao conteudo, Filial filial, ParametroSpedLivrosFiscais config) {
		try {
			validaContabilista(config);
			ParametroContadorSped contador = config.getContador();

			Registro0100RegistroEFDContribuicao reg = new Registro0100RegistroEFDContribuicao();
			reg.setNomeContabilista(contador.getNome());
			// CPF, CNPJ and CEP become null when empty and otherwise lose their formatting; phone
			// and fax go through somenteDigitos without that empty check.
			reg.setCpf(NullUtil.isEmpty(contador.getCpf()) ? null : CNPJCPFUtil.removeFormatacao(contador.getCpf()));
			reg.setInscricaoCRC(contador.getCrc());
			reg.setCnpj(NullUtil.isEmpty(contador.getCnpj()) ? null : CNPJCPFUtil.removeFormatacao(contador.getCnpj()));
			reg.setCep(NullUtil.isEmpty(contador.getCep()) ? null : StringUtil.somenteDigitos(contador.getCep()));
			reg.setEndereco(contador.getEndereco());
			reg.setNumeroImovel(contador.getNumero());
			reg.setComplemento(contador.getComplemento());
			reg.setBairro(contador.getBairro());
			reg.setFone(StringUtil.somenteDigitos(contador.getTelefone()));
			reg.setFax(StringUtil.somenteDigitos(contador.getFax()));
			reg.setEmail(contador.getEmail());
			// The municipality code is the city's IBGE code as text, or null when either the city
			// or its code is missing.
			reg.setCodigoMunicipio(contador.getCidade() != null && contador.getCidade().getCodigoIBGE() != null ? contador.getCidade().getCodigoIBGE().toString() : null);

			return Collections.singletonList(reg);
		} catch (ValidationException e) {
			logger.warn(e);
			conteudo.getMensagens().adicionarLista(e.getMensagens());
		}

		return Collections.emptyList();
	}

	/**
	 * Only the name, the CRC and the CPF are mandatory; the CNPJ, address and contact fields may
	 * be empty in the 0100 record.
	 */
	private void validaContabilista(ParametroSpedLivrosFiscais config) {
		new ValidationDSL()
				.falso("O nome do contabilista é de preenchimento obrigatório. Sugestão: Entre nas configurações do SPED e preencha o nome do contabilista.",
						NullUtil.isEmpty(config.getContador().getNome()))
				.falso("O CRC do contabilista é de preenchimento obrigatório. Sugestão: Entre nas configurações do SPED e preencha o CRC do contabilista.",
						NullUtil.isEmpty(config.getContador().getCrc()))
				.falso("O CPF do contabilista é de preenchimento obrigatório. Sugestão: Entre nas configurações do SPED e preencha o CPF do contabilista.",
						NullUtil.isEmpty(config.getContador().getCpf()))
				.valida();
	}

	/**
	 * Returns null for an empty phone, otherwise the phone's text form reduced to digits and
	 * trimmed.
	 */
	protected String converteTelefone(Telefone fone) {
		return TelefoneUtil.isEmpty(fone) ? null : StringUtil.somenteDigitos(TelefoneUtil.toString(fone)).trim();
	}

	/**
	 * The 0001 record always declares that data is informed, and no other field is set here.
	 */
	private Registro0001RegistroEFDContribuicao montaAberturaBloco0() {
		Registro0001RegistroEFDContribuicao reg = new Registro0001RegistroEFDContribuicao();
		reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		return reg;
	}

	/**
	 * Each valida call closes a stage, so the city is checked only after the address passes and
	 * the state only after the city passes; the city and state read later in this method are
	 * therefore known to be non-null.
	 */
	private Registro0000RegistroEFDContribuicao montaAberturaArquivo(ConteudoArquivoEFDContribuicao conteudo, Filial filial, PessoaDecorator filDec) {
		new ValidationDSL()
				.falso("O endereço da filial selecionada é de preenchimento obrigatório. Sugestão: Entre no cadastro da filial e preencha o endereço.", filial.getEndereco() == null)
				.valida()
				.falso("A cidade da filial selecionada é de preenchimento obrigatório. Sugestão: Entre no cadastro da filial e preencha a cidade.", filDec.getCidade() == null)
				.valida()
				.falso("O estado da filial selecionada é de preenchimento obrigatório. Sugestão: Entre no cadastro da filial e preencha o estado.", filDec.getEstado() == null)
				.valida();

		Registro0000RegistroEFDContribuicao reg = new Registro0000RegistroEFDContribuicao();

		// Se Data final for menor que 01/07/2012 então o Layout é o antigo cod
		// 2
		if (conteudo.getFiltro().getPeriodo().getDataFinal().before(DateUtil.stringParaData("01/07/2012"))) {
			reg.setCodigoVersaoLeiaute(2);
		} else {
			reg.setCodigoVersaoLeiaute(3);
		}

		reg.setTipoEscrituracao(conteudo.getFiltro().getFinalidadeArquivo());
		reg.setIndicadorSituacaoEspecial(conteudo.getFiltro().getIndicadorSituacaoEspecial());

		// The previous receipt number is copied only for a substitute file; for any other purpose
		// it stays unset.
		if (reg.getTipoEscrituracao().equals(TipoFinalidadeEFD.SUBSTITUTO)) {
			reg.setNumeroReciboEscrituracaoAnterior(conteudo.getFiltro().getReciboDeclaracaoAnterior());
		}

		reg.setDataInicio(conteudo.getFiltro().getPeriodo().getDataInicio());
		reg.setDataFinal(conteudo.getFiltro().getPeriodo().getDataFinal());

		reg.setNomeEntidade(filial.getNome());
		// The document number is converted for every branch, but the CNPJ field is filled only for
		// a legal entity and is null otherwise.
		long cpfCnpj = CNPJCPFUtil.toLong(filDec.getCpfCnpj());
		reg.setCnpj(filDec.isJuridica() ? Long.valueOf(cpfCnpj) : null);
		reg.setUf(filDec.getEstado().getUf());
		reg.setCodigoMunicipio(NullUtil.integerNotNull(filDec.getCidade().getCodigoIBGE()));
		// SUFRAMA is always written as nine zeros in this record.
		reg.setSuframa("000000000");
		reg.setIndicadorNaturezaPessoaJuridica(conteudo.getFiltro().getNaturezaPessoaJuridica());
		reg.setTipoAtividade(conteudo.getFiltro().getTipoAtividade());

		return reg;
	}

	/**
	 * Casts the factory's wrapper to the wrapper type the caller assigns it to, for example
	 * PessoaDecorator; a mismatch shows up as a ClassCastException at the call site.
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		Wrapper<Object> dec = getDecoratorFactory().decora(t);
		return (W) dec;
	}

	/**
	 * Each getter throws ConfigurationException when its setter was never called, so missing
	 * wiring fails on first use with a readable message.
	 */
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public SpedConfiguracaoService getSpedConfiguracaoService() {
		if (spedConfiguracaoService == null) {
			throw new ConfigurationException("Serviço de configuração de SPED não informado.");
		}
		return spedConfiguracaoService;
	}

	public void setSpedConfiguracaoService(SpedConfiguracaoService spedConfiguracaoService) {
		this.spedConfiguracaoService = spedConfiguracaoService;
	}

}
