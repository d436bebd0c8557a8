/*
 * Produces the DES text file of service documents received in the filter's period and hands it
 * back as a temporary download. geraArquivoFiscal loads the documents first; when none are found
 * it adds an alert and returns null without creating a file. Otherwise TempFileService receives a
 * callback that builds the records and writes them through an ISO-8859-1 writer via
 * ArquivoFiscalService. The records are one H header for the filter's branch followed by one R
 * record per document. A record that fails validation is left out, and its messages are added to
 * msg instead of stopping the run. The three collaborators are injected through setters, and their
 * getters throw ConfigurationException when one is missing.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.arquivofiscal.facade.GeraArquivoFiscalFacade;
import com.ats.arquivofiscal.service.ArquivoFiscalService;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeEspecialTributario;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.auxiliar.RegistroArquivoDES;
import com.ats.documentofiscal.model.pojo.auxiliar.RegistroHArquivoDES;
import com.ats.documentofiscal.model.pojo.auxiliar.RegistroRArquivoDES;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESMotivoNaoRetencao;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESSituacaoEspecial;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESTipoRecolhimento;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESTipoSimplesNacional;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.filtro.ArquivoDESFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.TempFileService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.io.OutputCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Registro must accept both RegistroHArquivoDES and RegistroRArquivoDES at run time, since both
 * are cast to it before being stored in the same list.
 */
public class GeracaoArquivoDESFacadeImpl<Filtro extends ArquivoDESFilter, Pojo extends DocumentoEntradaSimples, Registro extends RegistroArquivoDES>
		implements GeraArquivoFiscalFacade<Filtro> {

	private DocumentoEntradaSimplesBO<Pojo> documentoEntradaSimplesBO;

	private ArquivoFiscalService<Registro> arquivoFiscalService;

	private TempFileService tempFileService;

	@Override
	public InformacaoDownload geraArquivoFiscal(final Filtro filtro, ListaMensagens msg) {
		final List<Pojo> dados = NullUtil.listNotNull(consultaDados(filtro));

		// Both an empty list and no data end here, so the caller must handle a null download and
		// read the alert from msg.
		if (dados.isEmpty()) {
			msg.adicionarAlerta("Nenhum documento de entrada foi encontrado para os filtros informados.");
			return null;
		}

		// The name joins the period's start and end as "arquivo-DES-" + start + end + ".txt", with
		// no separator between the two dates; since the argument is a String, MessageFormat
		// inserts it as is.
		return getTempFileService().geraDownloadTemporario(
				MessageFormat.format("arquivo-DES-{0}.txt",
						DateUtil.dataParaFileName(filtro.getPeriodo().getDataInicio())
								+ DateUtil.dataParaFileName(filtro.getPeriodo().getDataFinal())), "text/plain",
				new OutputCallback() {
					@Override
					public void produzConteudo(OutputStream out) throws IOException {

						// The writer buffers characters, so the flush after generation is what
						// pushes the last bytes into out; the writer is not closed, so closing out
						// is left to the caller.
						Writer writer = new OutputStreamWriter(out, "ISO8859-1");

						geraArquivo(filtro, dados, msg, writer);

						writer.flush();
					}
				});
	}

	private List<Pojo> consultaDados(Filtro filtro) {
		// This overwrites any models already set on the caller's filter, so the query only ever
		// sees these five service models.
		filtro.setModelos(CollectionUtil.listOf(ModeloNotaFiscal.NF_SERVICO, ModeloNotaFiscal.NF_FATURA_SERVICO,
				ModeloNotaFiscal.NF_SERVICO_AVULSA, ModeloNotaFiscal.NFSe_SERVICO_ELETRONICA,
				ModeloNotaFiscal.NF_SERVICO_TELECOMUNICACAO));

		return getDocumentoEntradaSimplesBO().listaDadosArquivoDES(filtro);
	}

	private void geraArquivo(Filtro filtro, List<Pojo> dados, ListaMensagens msg, Writer writer) {
		getArquivoFiscalService().geraArquivo(geraRegistros(filtro, dados, msg), writer);
	}

	private Collection<Registro> geraRegistros(Filtro filtro, List<Pojo> dados, ListaMensagens msg) {
		List<Registro> registros = new ArrayList<Registro>();

		// The header is added before any R record, so it comes first in the collection handed to
		// ArquivoFiscalService.
		registroH(msg, registros, filtro);
		registroR(msg, registros, dados);

		return registros;
	}

	@SuppressWarnings("unchecked")
	private void registroR(ListaMensagens msg, List<Registro> registros, List<Pojo> dados) {

		for (Pojo pojo : dados) {

			// Documents the BO classifies as conhecimento get no R record and produce no message.
			if (getDocumentoEntradaSimplesBO().isConhecimento(pojo)) {
				continue;
			}

			try {
				Pessoa prestador = pojo.getPessoa();

				RegistroRArquivoDES reg = new RegistroRArquivoDES();

				reg.setPrestador(prestador);

				reg.setDataPagamento(pojo.getDataEntrada());
				reg.setDataEmissao(pojo.getDataEmissao());

				// Only NFS-e keeps its own model, with series "0"; every other service model is
				// written as NF_SERVICO with series "1".
				if (ModeloNotaFiscal.NFSe_SERVICO_ELETRONICA.equals(pojo.getModeloNotaFiscal())) {
					reg.setModelo(ModeloNotaFiscal.NFSe_SERVICO_ELETRONICA);
					reg.setSerie("0");
				} else {
					reg.setModelo(ModeloNotaFiscal.NF_SERVICO);
					reg.setSerie("1");
				}

				reg.setSituacaoEspecial(ArquivoDESSituacaoEspecial.EXCLUSIVAMENTE_PRESTACAO_SERVICO);

				// A retained ISS value above zero marks the document as ISSQN_RETIDO and, through
				// that, OCORREU_RETENCAO; for example 12.50 retained gives both, while 0 gives
				// NAO_RETIVO and NAO_OCORREU_RETENCAO.
				reg.setMotivoNaoRetido(BigDecimalUtil.isPositive(pojo.getValorNF().getIss().getValorRetido()) ? ArquivoDESMotivoNaoRetencao.ISSQN_RETIDO
						: ArquivoDESMotivoNaoRetencao.NAO_RETIVO);

				// The incidence place, and the service place and country below, are read back from
				// the prestador set on reg earlier, so setPrestador has to run first.
				reg.setLocalIncidencia(reg.getPrestadorCidade());

				reg.setTipoRecolhimentoISSQN(reg.getMotivoNaoRetido() == ArquivoDESMotivoNaoRetencao.ISSQN_RETIDO ? ArquivoDESTipoRecolhimento.OCORREU_RETENCAO
						: ArquivoDESTipoRecolhimento.NAO_OCORREU_RETENCAO);

				reg.setNumeroDocumento(pojo.getNumero());

				// NFS-e: número do documento prefixado pelo ano de emissão
				if (pojo.getModeloNotaFiscal() == ModeloNotaFiscal.NFSe_SERVICO_ELETRONICA) {
					// The document number is set from the note first and only then prefixed, so
					// non-NFS-e models keep the plain number.
					reg.setNumeroDocumento(DateUtil.toCalendar(pojo.getDataEmissao()).get(Calendar.YEAR)
							+ reg.getNumeroDocumento());
				}

				// Gross value and service value are both the note total without retention, so they
				// are always equal in the file.
				reg.setValorBruto(pojo.getValorNF().getTotalNF().getValorTotalSemRetencao());
				reg.setValorServico(pojo.getValorNF().getTotalNF().getValorTotalSemRetencao());

				reg.setTipoSimplesNacional(getTipoSimplesNacional(prestador));

				reg.setAliquota(NullUtil.bigDecimalNotNull(pojo.getValorNF().getIss().getAliquota()));

				reg.setLocalPrestacao(reg.getPrestadorCidade());
				reg.setPaisPrestacao(reg.getPrestadorPais());

				// Any failed check makes valida() throw ValidationException, and the catch below
				// records its messages, so a bad document drops only its own record.
				new ValidationDSL()
						.naoNulo("Tipo registro", reg.tipoRegistro())
						.naoNulo("Data de pagamento ou reconhecimento do crédito", reg.getDataPagamento())
						.naoNulo("Data de emissão", reg.getDataEmissao())
						.naoVazio("Modelo do Documento", reg.getModelo())
						.naoVazio("Série do Documento", reg.getSerie())
						.naoNulo("Situação Especial de Responsabilidade", reg.getSituacaoEspecial())
						.naoNulo("Motivo de não Retenção", reg.getMotivoNaoRetido())
						.naoNulo("Tipo de recolhimento do ISSQN", reg.getTipoRecolhimentoISSQN())
						.naoNulo("Valor Bruto do documento", reg.getValorBruto())
						.naoNulo("Valor do serviço", reg.getValorServico()).naoNulo("Alíquota", reg.getAliquota())
						.naoNulo("Simples Nacional", reg.getTipoSimplesNacional())
						.naoVazio("Nome do prestador", reg.getPrestadorNome())
						.naoVazio("Logradouro do prestador", reg.getPrestadorLogradouro())
						.naoVazio("Número do imóvel do prestador", reg.getPrestadorNumero())
						.naoVazio("Bairro do prestador", reg.getPrestadorBairro())
						.naoVazio("Cidade do prestador", reg.getPrestadorCidade())
						.naoVazio("País do prestador", reg.getPrestadorPais())
						.naoVazio("CEP do prestador", reg.getPrestadorCep())
						.naoVazio("Local da prestação dos serviços", reg.getLocalPrestacao())
						.naoVazio("País da prestação dos serviços", reg.getPaisPrestacao()).valida();

				// The cast is unchecked because of erasure; a Registro type that does not fit
				// would only fail later, when the list is used.
				registros.add((Registro) reg);

			} catch (ValidationException e) {
				msg.adicionarLista(e.getMensagens());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void registroH(ListaMensagens msg, List<Registro> registros, Filtro filtro) {
		// The header identifies the filter's branch, through the decorator, by municipal
		// registration and CPF/CNPJ.
		PessoaDecorator decorator = new PessoaDecorator(filtro.getFilial());

		try {
			RegistroHArquivoDES reg = new RegistroHArquivoDES();
			reg.setInscricaoMunicipal(decorator.getInscricaoMunicipal());
			reg.setCpfCnpj(decorator.getCpfCnpj());
			reg.setVersao("VERSÃO" + "300");

			// Only the record type and the municipal registration are required here; CPF/CNPJ is
			// written as returned.
			new ValidationDSL().naoNulo("Tipo registro", reg.tipoRegistro())
					.naoVazio("Inscrição Municipal", reg.getInscricaoMunicipal()).valida();

			registros.add((Registro) reg);

		} catch (ValidationException e) {
			// If the header fails, its messages are added and the R records are still generated,
			// so the list then starts with an R record.
			msg.adicionarLista(e.getMensagens());
		}
	}

	/**
	 * Protected so subclasses can change the mapping; deproxy lets instanceof see the real
	 * Fornecedor behind a persistence proxy. A non-supplier or a supplier with no regime or a
	 * normal regime gives NAO_OPTANTE, a supplier with the special MEI regime gives OPTANTE_MEI,
	 * and any other supplier gives OPTANTE_ME_EPP.
	 */
	protected ArquivoDESTipoSimplesNacional getTipoSimplesNacional(Pessoa pessoa) {
		pessoa = PersistentUtil.deproxy(pessoa, Pessoa.class);

		if (!(pessoa instanceof Fornecedor)) {
			return ArquivoDESTipoSimplesNacional.NAO_OPTANTE;
		}

		Fornecedor fornec = (Fornecedor) pessoa;

		if (fornec.getRegimeTributario() == null
				|| (fornec.getRegimeTributario() != null && fornec.getRegimeTributario().isNormal())) {
			return ArquivoDESTipoSimplesNacional.NAO_OPTANTE;

		} else if (RegimeEspecialTributario.MEI_SIMPLES_NACIONAL.equals(fornec.getRegimeEspecTribut())) {
			return ArquivoDESTipoSimplesNacional.OPTANTE_MEI;

		} else {
			return ArquivoDESTipoSimplesNacional.OPTANTE_ME_EPP;
		}
	}

	/******************************************************************************/
	/* G E T T E R S / S E T T E R S */
	/******************************************************************************/

	public TempFileService getTempFileService() {
		// Each getter fails fast with ConfigurationException when its dependency was not injected.
		if (tempFileService == null) {
			throw new ConfigurationException("TempFileService não informado.");
		}
		return tempFileService;
	}

	public void setTempFileService(TempFileService tempFileService) {
		this.tempFileService = tempFileService;
	}

	public ArquivoFiscalService<Registro> getArquivoFiscalService() {
		if (arquivoFiscalService == null) {
			throw new ConfigurationException("ArquivoFiscalService não informado.");
		}
		return arquivoFiscalService;
	}

	public void setArquivoFiscalService(ArquivoFiscalService<Registro> arquivoFiscalService) {
		this.arquivoFiscalService = arquivoFiscalService;
	}

	public DocumentoEntradaSimplesBO<Pojo> getDocumentoEntradaSimplesBO() {
		if (documentoEntradaSimplesBO == null) {
			throw new ConfigurationException("DocumentoEntradaSimplesBO não informado.");
		}
		return documentoEntradaSimplesBO;
	}

	public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<Pojo> documentoEntradaSimplesBO) {
		this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
	}
}
