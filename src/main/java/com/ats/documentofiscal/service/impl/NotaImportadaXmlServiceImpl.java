/*
 * Turns an NF-e XML into a NotaImportada, resolves what it needs from the database in two
 * validation phases, and then builds an unsaved NotaEntradaMercadoria from it. importaXml checks
 * the signature, unmarshals the XML with JAXB, extracts the access key and wraps each det with its
 * tax groups. resolvePendenciasIniciais and then resolvePendenciasFinais fill in the supplier,
 * products, CST, CSOSN, CFOP and units. Questions for the user are tracked through the pendencias
 * and confirmacoes objects on the nota: a flag set in pendencias with no answer in confirmacoes
 * blocks the final phase. montaDocumentoEntrada then copies the resolved data, the XML totals and
 * the duplicates into the entry document.
 */
package com.ats.documentofiscal.service.impl;

import br.inf.portalfiscal.nfe.TNFe.InfNFe;
import br.inf.portalfiscal.nfe.TNFe.InfNFe.Cobr.Dup;
import br.inf.portalfiscal.nfe.TNFe.InfNFe.Dest;
import br.inf.portalfiscal.nfe.TNFe.InfNFe.Det;
import br.inf.portalfiscal.nfe.TNFe.InfNFe.Det.Imposto.IPI;
import br.inf.portalfiscal.nfe.TNFe.InfNFe.Emit;
import br.inf.portalfiscal.nfe.TNFe.InfNFe.Ide;
import br.inf.portalfiscal.nfe.TNFe.InfNFe.Total.ICMSTot;
import br.inf.portalfiscal.nfe.TNfeProc;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CestBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EnquadramentoIPIBO;
import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.enumeration.TipoLogradouro;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPEntrada;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.bo.ManifestoDestinatarioBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.pojo.DadoOriginalItemNota;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.CofinsItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ConfirmacoesNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.FornecedorImportado;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.IcmsItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.IpiItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportadaGrade;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.PendenciasNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.PisItemNotaImportada;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.TipoManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeProc;
import com.ats.documentofiscal.service.NotaImportadaXmlService;
import com.ats.documentofiscal.service.PisCofinsService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcms;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.PendenciaConfirmacaoException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Holds no per-import state: everything produced during an import lives on the NotaImportada
 * passed between calls, and the fields are only the injected collaborators.
 */
public class NotaImportadaXmlServiceImpl implements NotaImportadaXmlService {

	private static final Logger logger = LoggerFactory.getLogger(NotaImportadaXmlServiceImpl.class);

	/**
	 * Collaborators are injected through the setters at the end of the class and always read
	 * through their getters, which fail with ConfigurationException when one was never set.
	 */
	private CSTBO<CST> cstBO;
	private CFOPBO<CFOP> cfopBO;
	private CSOSNBO<CSOSN> csosnBO;
	private FornecedorBO<Fornecedor> fornecedorBO;
	private CepBO<Cep> cepBO;
	private CidadeBO<Cidade> cidadeBO;
	private ProdutoBO<Produto> produtoBO;
	private ItemBO<Item> itemBO;
	private UnidadeBO<Unidade> unidadeBO;
	private OrdemCompraBO<OrdemCompra> ordemCompraBO;
	private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private AcessoService<Permissao> acessoService;
	private ValorNFService<ValorNF> valorNFService;
	private PisCofinsService pisCofinsService;
	private MessageService messageService;
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
	private ManifestoDestinatarioBO<ManifestoDestinatario> manifestoDestinatarioBO;
	private ItemNotaBO<ItemNota> itemNotaBO;
	private EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO;
	private CestBO<Cest> cestBO;

	/**
	 * Importa a NFe a partir dos bytes originais do arquivo XML
	 */
	@Override
	public NotaImportada importaXml(byte[] bytesXml) {
		try {
			// UTF-8 is a charset every Java platform must support, so the catch only converts the
			// checked exception; the bytes are always decoded as UTF-8 regardless of any encoding
			// declared in the XML prolog.
			return importaXml(new String(bytesXml, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Problema inesperado com a codificação UTF-8", e);
		}
	}

	/**
	 * Método que recebendo o XML, cria a NFeProc do mesmo, carrega cada item, e
	 * retorna uma NotaImportada com XML, NFeProc,InfNFe e itens importados!
	 *
	 * @param xml
	 * @return NotaImportada
	 *
	 */
	@Override
	public NotaImportada importaXml(String xml) {
		logger.debug("Entrando em importaXml(String xml)");
		Document doc;
		try {
			// A parse failure becomes a ValidationException with a user-facing message instead of
			// a low-level IO error.
			doc = XMLUtil.toDocument(xml);
		} catch (RuntimeIOException e) {
			throw new ValidationException("O arquivo não aparenta ser um XML válido.", e);
		}
		NotaImportada nota = new NotaImportada();
		nota.setXml(xml);
		// Each of these three steps reads what the previous one stored on the nota (NfeProc, then
		// InfNFe, then its Id), so their order cannot change.
		nota.setNfeProc(carregaNfeProc(doc));
		nota.setInfNFe(carregaInfNfe(nota));
		nota.setChaveNFe(chaveNota(nota));
		// Only tpAmb "1" means production; any other value, including a missing one, is treated as
		// homologation.
		nota.setAmbiente("1".equals(nota.getInfNFe().getIde().getTpAmb()) ? AmbienteNFe.PRODUCAO : AmbienteNFe.HOMOLOGACAO);
		List<ItemNotaImportada> itens = new ArrayList<>();
		nota.setPendencias(new PendenciasNotaImportada());
		nota.setConfirmacoes(new ConfirmacoesNotaImportada());
		// Collects the distinct non-empty xPed order numbers of all items so a purchase order can
		// be suggested when the whole note refers to a single one.
		Set<String> xPeds = new HashSet<>();
		for (Det det : nota.getInfNFe().getDet()) {
			ItemNotaImportada item = new ItemNotaImportada();
			item.setDet(det);
			item.setIcms(montaIcmsItem(det));
			item.setPis(montaPisItem(det));
			item.setCofins(montaCofinsItem(det));
			item.setIpi(montaIpiItem(det));
			// The IPI group is optional in the XML, so the enquadramento is looked up only when
			// the group exists and has a cEnq; otherwise it stays null and resolveCST later warns
			// if cEnq was given but not found.
			if ((det.getImposto().getIPI() != null) && !NullUtil.isEmpty(det.getImposto().getIPI().getCEnq())) {
				item.setEnquadramentoIPI(getEnquadramentoIPIBO().buscaPeloCodigo(det.getImposto().getIPI().getCEnq()));
			}
			if (!NullUtil.isEmpty(det.getProd().getCEST())) {
				// CEST is searched by digits only, so a value written as "01.001.00" is looked up
				// as "0100100".
				item.setCest(getCestBO().buscaPeloCodigo(StringUtil.somenteDigitos(det.getProd().getCEST())));
			}
			itens.add(item);
			if (!NullUtil.isEmpty(det.getProd().getXPed())) {
				xPeds.add(det.getProd().getXPed());
			}
		}
		// An order is attached only when exactly one distinct xPed was found: items with "A", "A"
		// and an empty xPed give {"A"} and load it, while "A" and "B" give two codes and leave the
		// order empty for the user to pick.
		if (xPeds.size() == 1) {
			String codigo = xPeds.iterator().next();
			nota.setOrdemCompra(getOrdemCompraBO().buscaPeloCodigo(codigo));
		}
		nota.setItens(itens);
		return nota;
	}

	/**
	 * The IPI group may be absent, giving a null delegate; otherwise the non-taxed group IPINT is
	 * preferred and IPITrib is used when it is null, and the proxy exposes the chosen group as
	 * IpiItemNotaImportada.
	 */
	private IpiItemNotaImportada montaIpiItem(Det det) {
		IPI ipi = det.getImposto().getIPI();
		Object delegate = (ipi == null) ? null
				: NullUtil.coalesce(ipi.getIPINT(), ipi.getIPITrib());
		return ClassUtil.duckProxy(IpiItemNotaImportada.class, delegate);
	}

	/**
	 * Takes the first non-null COFINS variant in the order Aliq, NT, Outr, Qtde; the COFINS group
	 * itself is read without a null check, so every det is expected to carry one.
	 */
	private CofinsItemNotaImportada montaCofinsItem(Det det) {
		Det.Imposto.COFINS cofins = det.getImposto().getCOFINS();
		Object delegate = NullUtil.coalesce(
				cofins.getCOFINSAliq(), cofins.getCOFINSNT(),
				cofins.getCOFINSOutr(), cofins.getCOFINSQtde());
		return ClassUtil.duckProxy(CofinsItemNotaImportada.class, delegate);
	}

	/**
	 * Same selection as COFINS: the first non-null PIS variant in the order Aliq, NT, Outr, Qtde
	 * is wrapped as PisItemNotaImportada.
	 */
	private PisItemNotaImportada montaPisItem(Det det) {
		Det.Imposto.PIS pis = det.getImposto().getPIS();
		Object delegate = NullUtil.coalesce(
				pis.getPISAliq(), pis.getPISNT(), pis.getPISOutr(), pis.getPISQtde());
		return ClassUtil.duckProxy(PisItemNotaImportada.class, delegate);
	}

	/**
	 * An item carries one ICMS variant; the first non-null one in the listed order (the normal
	 * CSTs, then the partition group, then the Simples Nacional CSOSN groups, then ICMSST) becomes
	 * the delegate, so later code reads CST, CSOSN, pICMS, vBC and similar fields uniformly
	 * regardless of which variant the issuer used.
	 */
	private IcmsItemNotaImportada montaIcmsItem(Det det) {
		Det.Imposto.ICMS icms = det.getImposto().getICMS();
		Object delegate = NullUtil.coalesce(
				icms.getICMS00(), icms.getICMS10(),
				icms.getICMS20(), icms.getICMS30(),
				icms.getICMS40(), icms.getICMS51(),
				icms.getICMS60(), icms.getICMS70(),
				icms.getICMS90(), icms.getICMSPart(),
				icms.getICMSSN101(), icms.getICMSSN102(),
				icms.getICMSSN201(), icms.getICMSSN202(),
				icms.getICMSSN500(), icms.getICMSSN900(),
				icms.getICMSST());
		return ClassUtil.duckProxy(IcmsItemNotaImportada.class, delegate);
	}

	private InfNFe carregaInfNfe(NotaImportada nota) {
		TNfeProc nfeProc = nota.getNfeProc();
		// Checks that both NFe and infNFe exist before they are dereferenced, so a well-formed XML
		// of another document type fails with a readable message.
		new ValidationDSL()
			.verdadeiro("Não foi encontrado o elemento principal da nota.",
					(nfeProc.getNFe() != null) && (nfeProc.getNFe().getInfNFe() != null))
			.valida();
		return nfeProc.getNFe().getInfNFe();
	}

	private TNfeProc carregaNfeProc(Document doc) {
		try {
			// The signature is verified on the DOM before unmarshalling, so an altered or
			// corrupted XML is rejected before any of its content is interpreted.
			new ValidationDSL()
				.verdadeiro("A assinatura do XML da nota é inválida; o XML pode estar corrompido, ou "
						+ "ter sido indevidamente modificado.",
						XMLUtil.isAssinaturaValida(doc))
				.valida();
			// The JAXB context is built from the package of TNfeProc on every call, and unmarshal
			// with the declared type accepts a root element that is not itself mapped as a global
			// element of that package.
			JAXBContext jaxbContext = JAXBContext.newInstance(TNfeProc.class.getPackage().getName());
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			return jaxbUnmarshaller.unmarshal(doc, TNfeProc.class).getValue();
		} catch (JAXBException e) {
			throw new ValidationException("Ocorreu um erro ao interpretar o XML da nota.", e);
		}
	}

	private String chaveNota(NotaImportada nota) {
		String id = nota.getInfNFe().getId();
		// The Id must be exactly "NFe" followed by 44 digits; group 1 returns only the 44-digit
		// key, so "NFe" plus 44 digits yields those 44 digits, while a trailing space or a
		// 43-digit key fails the validation.
		Matcher mat = Pattern.compile("^NFe(\\d{44})$").matcher(id);
		new ValidationDSL()
			.verdadeiro("Chave de nota inválida no XML", mat.find())
			.valida();
		return mat.group(1);
	}

	/**
	 * Método principal para preenchimento e validação da etapa de importação!
	 * Resolvendo de acordo com sua necessidade, Produto,CST,CFOP,Fornecedor.
	 * Concomitante valida o cabecalho geral da nota.
	 *
	 * Informando suas pendencias na própria nota importada!
	 *
	 */
	@Override
	public void resolvePendenciasIniciais(final NotaImportada nota) {
		ValidationDSL validation = new ValidationDSL();

		// Valida cabecalho da nota
		validaCabecalho(nota, validation);

		// Resolve e valida CST
		resolveCST(nota, validation);

		// Resolve e valida fornecedor
		resolveFornecedor(nota, validation);

		// Resolve necessidades de Produto
		resolveProdutos(nota, validation);

		validation.valida();
	}

	/**
	 * Executa as validações finais da importação, incluindo as que dependem do
	 * preenchimento de uma ordem de compras, caso seja selecionada
	 *
	 * @param nota
	 */
	@Override
	public void resolvePendenciasFinais(NotaImportada nota) {
		// Runs after the user has edited the import screen, repeating supplier and product
		// resolution because the answers may have changed. Order errors are raised on their own
		// first; then all remaining errors are raised together; only after both pass are the open
		// confirmations checked and the optional links to supplier and unit written to the
		// database.
		ValidationDSL validation = new ValidationDSL();

		// Replaces the selected order with a reloaded, display-initialized instance so the
		// quantity comparison below sees current data rather than what was loaded in an earlier
		// request.
		recarregaOrdemCompra(nota);

		// Resolve e valida ordem de compras
		resolveOrdemCompras(nota, validation);
		validation.valida();

		// Resolve e valida fornecedor
		resolveFornecedor(nota, validation);

		// Resolve necessidades de Produto
		resolveProdutos(nota, validation);

		// Verifica se todos os items tiveram produtos associados
		exigeProdutos(nota, validation);

		// Resolve e valida CFOPs
		resolveCFOPs(nota, validation);

		// Resolve necessidades de unidade
		resolveUnidades(nota, validation);

		// Resolve e valida series
		resolveSeries(nota, validation);

		// Resolve e valida grades
		resolveGrades(nota, validation);

		// Valida campos diretamente digitados
		validaCamposDigitados(nota, validation);

		validation.valida();

		// Valida pendencias de confirmação
		if (temConfirmacoesPendentes(nota)) {
			// Thrown after validation passes when some pendency still has no user answer, so the
			// screen can ask the questions and call this method again.
			throw new PendenciaConfirmacaoException();
		}

		// Vincula fornecedor ao produto se necessário
		vinculaFornecedor(nota);

		// Vincula produto a unidade se necessário
		vinculaUnidade(nota);
	}

	/**
	 * Recarrega e inicializa a ordem de compra da nota.
	 * 
	 * @param nota
	 */
	private void recarregaOrdemCompra(NotaImportada nota) {
		// A null nota or a nota without an order is left untouched.
		if ((nota != null) && (nota.getOrdemCompra() != null)) {
			OrdemCompra oc = getOrdemCompraBO().recarrega(nota.getOrdemCompra());
			getOrdemCompraBO().inicializaParaExibicao(oc);
			nota.setOrdemCompra(oc);
		}
	}

	/**
	 * Valida as variações de grade informadas: para itens que usam grade, a
	 * soma das quantidades das variações deve ser igual à quantidade da nota.
	 * 
	 * @param nota
	 * @param validation
	 */
	private void resolveGrades(NotaImportada nota, ValidationDSL validation) {
		// A TreeSet keeps the offending products sorted and without repeats in the single error
		// message built below.
		Set<String> problemas = new TreeSet<>();
		for (ItemNotaImportada itemImp : nota.getItens()) {
			Item item = itemImp.getProduto();
			if ((item != null) && getItemBO().usaGrade(item)) {
				BigDecimal qtdTotal = BigDecimal.ZERO;
				// Missing grade lists or quantities count as zero, so an item using grade with no
				// variations entered always fails when its XML quantity is non-zero.
				for (ItemNotaImportadaGrade itemGrade : NullUtil.listNotNull(itemImp.getGradesNf())) {
					qtdTotal = qtdTotal.add(NullUtil.bigDecimalNotNull(itemGrade.getQuantidade()));
				}
				// compareTo ignores scale, so 10 and 10.000 are equal; variations 4 and 5 against
				// a qCom of 10 add up to 9 and produce an error.
				if (qtdTotal.compareTo(itemImp.getDet().getProd().getQCom()) != 0) {
					problemas.add(MessageFormat.format("{0} - {1}", item.getCodigo(), item.getDescricao()));
				}
			}
		}
		if (!problemas.isEmpty()) {
			String todos = StringUtil.join(ArrayUtil.toArray(problemas, String.class), ", ", " e ");
			validation.erro("As variações de grade e quantidades informadas para o(s) produto(s) " + todos + " não correspondem aos dados contidos no arquivo XML a ser importado");
		}
	}

	/**
	 * Verica oc, se possui, ou se é obrigatorio dependendo da configuração. 
	 * 
	 * @param importada
	 * @param validation
	 */
	private void resolveOrdemCompras(NotaImportada importada, ValidationDSL validation) {
		if (importada.getOrdemCompra() == null) {
			// The order becomes mandatory only when the branch's parameter is on and the user also
			// has access to TipoSistema.JAVA_BUSINESS; a null parameter counts as off.
			boolean obrigaOC = NullUtil.booleanNotNull(
					getParametroDocumentoFiscalEntrada().getIntegraImportacaoXmlOC(getAcessoService().getFilial()))
					&& getAcessoService().permiteAcesso(TipoSistema.JAVA_BUSINESS);
			validation.falso("O sistema está configurado para integrar a importação de XML com ordem de compra, e portanto a informação do número da ordem de compra é obrigatória.", obrigaOC);
		} else {
			// Modifica essa nota para simular a entrada que seria gerada a partir desta importação
			// Isso é necessário para conferência de quantidade superior à da OC
			NotaEntradaMercadoria nota = new NotaEntradaMercadoria();
			// The throwaway note has no operacao set, so basePercIcms inside preencheItensNF skips
			// its operation-based branch; only the items and the order matter to the quantity
			// check below.
			preencheItensNF(nota, importada);
			nota.setOrdemCompra(importada.getOrdemCompra());
			// The pendency is raised only while the user has not yet answered; once any answer
			// exists, the quantity check is skipped.
			if ((importada.getConfirmacoes().getPermitirQuantidadeSuperior() == null) &&
					getNotaEntradaMercadoriaBO().possuiQuantidadeSuperiorOC(nota.getItens(), nota.getOrdemCompra())) {
				importada.getPendencias().setPermitirQuantidadeSuperior(true);
			}
		}
	}

	/**
	 * Valida seções que permitem preenchimento de números de série. Por
	 * hora apenas garantimos que se o item usa série, devem ser informados
	 * seriais e que a quantidade informada deve ser igual a
	 * quantidade da nota. 
	 * 
	 * @param nota
	 * @param validation
	 */
	private void resolveSeries(NotaImportada nota, ValidationDSL validation) {
		for (ItemNotaImportada itemImp : nota.getItens()) {
			Item item = itemImp.getProduto();
			if ((item != null) && getItemBO().usaSeriais(item)) {
				// Each message is prefixed with the product code and description so several items
				// can be told apart in one report.
				String prefixo = MessageFormat.format("Item {0} {1}: ", item.getCodigo(), item.getDescricao());
				// The second check only applies when serials were entered, so an item with none
				// gets one message, not two. intValue truncates, so a qCom of 3.5 expects exactly
				// 3 serials.
				validation.falso(prefixo + "O produto controla série, mas não teve seus seriais informados.", NullUtil
						.isEmpty(itemImp.getSeriais()))
					.falso(prefixo + "Séries digitadas diferem da quantidade informada.",
						!NullUtil.isEmpty(itemImp.getSeriais())
								&& (itemImp.getSeriais().size() != itemImp.getDet().getProd().getQCom().intValue()));
			}
		}
	}

	/**
	 * Valida campos que são especificamente digitados na tela de importação,
	 * ou seja, que não são carregados do XML, nem da ordem de compra, nem do
	 * relacionamento pré-existente com o fornecedor.
	 *
	 * @param nota
	 * @param validation
	 */
	private void validaCamposDigitados(NotaImportada nota, ValidationDSL validation) {
		// Se frete deve sofrer icms
		if (BigDecimalUtil.isPositive(nota.getInfNFe().getTotal().getICMSTot().getVFrete()) &&
				NullUtil.booleanNotNull(nota.getOperacao().getBaseIcms().getFrete())) {
			validation
				.verdadeiro("O tipo de operação selecionado está configurado para que o frente incida sobre ICMS; "
							+ "desta forma o valor do campo \"Base de ICMS do frete\" deve ser maior que zero.",
						BigDecimalUtil.isPositive(nota.getBaseIcmsFrete()))
				.verdadeiro("O tipo de operação selecionado está configurado para que o frente incida sobre ICMS; "
							+ "desta forma o valor do campo \"Alíquota de ICMS do frete\" deve ser maior que zero.",
						BigDecimalUtil.isPositive(nota.getAliquotaIcmsFrete()));
		}
		// Data da entrada
		validation.naoNulo("Data de entrada", nota.getDataEntrada());
	}

	private void validaCabecalho(NotaImportada nota, ValidationDSL validation) {
		// Operation missing is reported, but the destination check below still runs.
		validation.naoNulo("Operação de entrada", nota.getOperacao());

		Filial filial = getAcessoService().getFilial();
		// The branch's TipoPessoa is unwrapped with PersistentUtil.deproxy before the instanceof
		// tests choose between a CPF and a CNPJ comparison; any other subtype gets no check.
		TipoPessoa tipoPessoa = PersistentUtil.deproxy(filial.getTipoPessoa(), TipoPessoa.class);
		Dest dest = nota.getInfNFe().getDest();
		if (tipoPessoa instanceof Fisica) {
			Fisica fisica = (Fisica) tipoPessoa;
			// The comparison is an exact string match, so the branch's CPF must be stored in the
			// same digits-only form the XML uses.
			validation.verdadeiro(
					"O CPF da filial corrente não coincide com o CPF do destinatário da nota importada.A nota que está sendo importada não pertence a esta filial.",
					fisica.getCpf().equals(dest.getCPF()));
		} else if (tipoPessoa instanceof Juridica) {
			Juridica juridica = (Juridica) tipoPessoa;
			validation.verdadeiro(
					"O CNPJ da filial corrente não coincide com o CNPJ do destinatário da nota importada.A nota que está sendo importada não pertence a esta filial.",
					juridica.getCnpj().equals(dest.getCNPJ()));
		}

	}

	private void vinculaUnidade(NotaImportada nota) {
		// Runs only when the user accepted automatic linking of units; a null answer counts as no.
		if (!NullUtil.booleanNotNull(nota.getConfirmacoes().getAmarrarUnidadesEntrada())) {
			return;
		}
		// Supplier and items are fetched again because earlier flushes in this method or in
		// vinculaFornecedor may have left the held instances outdated.
		Fornecedor fornecedor = getFornecedorBO().busca(nota.getFornecedorImportado().getFornecedor());
		nota.getFornecedorImportado().setFornecedor(fornecedor);
		for (ItemNotaImportada itemImp : nota.getItens()) {
			Item item = getItemBO().busca(itemImp.getProduto());
			itemImp.setProduto(item);
			if (faltaVincularUnidade(itemImp)) {
				// adiciona unidade de entrada com preenchimemento automatico e amarra com item
				UnidadeItem nova = new UnidadeItem();
				nova.setUnidade(itemImp.getUnidade());
				nova.setFatorConversao(itemImp.getUnidade().getFatorConversao());
				nova.setEntradaSaida(EntradaSaida.ENTRADA);
				Produto produto = (Produto) item;
				if (produto.getUnidadesEntrada() == null) {
					produto.setUnidadesEntrada(new ArrayList<>());
				}
				produto.getUnidadesEntrada().add(nova);
				nova.setItem(produto);
				getProdutoBO().altera(produto);
				((FlushingBO) getProdutoBO()).flush();
			}
		}
	}

	/**
	 * Relaciona Produto com fornecedor caso essa opção esteja selecionada!
	 *
	 * Este metodo e chamado apos a confirmacao do fornecedor e OC.
	 *
	 * @param nota
	 */
	private void vinculaFornecedor(NotaImportada nota) {
		// Runs only when the user accepted linking products to the supplier; null counts as no.
		if (!NullUtil.booleanNotNull(nota.getConfirmacoes().getVincularProdutosFornecedor())) {
			return;
		}
		Fornecedor fornecedor = getFornecedorBO().busca(nota.getFornecedorImportado().getFornecedor());
		nota.getFornecedorImportado().setFornecedor(fornecedor);
		for (ItemNotaImportada itemImp : nota.getItens()) {
			// A lista de produtos pode ter mudado por causa da recarga por causa
			// dos flushes
			Item item = getItemBO().busca(itemImp.getProduto());
			itemImp.setProduto(item);
			if (faltaVincularFornecedor(item, fornecedor)) {
				// Adiciona relacionamento de fornecedor com preenchimemento automatico
				if (fornecedor != null && !NullUtil.isEmpty(itemImp.getDet().getProd().getCProd())) {
					getProdutoBO().amarraFornecedorProduto((Produto) item, fornecedor, itemImp.getDet().getProd()
							.getCProd());
					((FlushingBO) getProdutoBO()).flush();
				}
			}
		}
	}

	private void exigeProdutos(NotaImportada nota, ValidationDSL validation) {
		// Any item without a product yields one generic error, no matter how many items are
		// missing; the map only records which cProd codes were unmatched.
		Map<String, String> faltantes = new TreeMap<>();
		for (ItemNotaImportada item : nota.getItens()) {
			if (item.getProduto() == null) {
				faltantes.put(item.getDet().getProd().getCProd(), item.getDet().getProd().getXProd());
			}
		}
		if (!faltantes.isEmpty()) {
			validation.erro("Um ou mais produtos não foram relacionados. "
					+ "Será necessário cadastrá-los ou selecionar seus equivalentes para prosseguir com a geração da nota.");
		}
	}

	/**
	 * Método principal para identificar se existe: 1º Vincular Produto/fornecedor | 2º
	 * Vincular unidade( Produto/unidade. ) | 3º Cadastro automatico de fornecedor
	 *
	 * Utiliza puramente as informacoes contidas na entidade 'PendenciaNotaImportada'
	 *
	 * @param nota
	 * @return boolean
	 */
	private boolean temConfirmacoesPendentes(NotaImportada nota) {
		// Checks the three questions in a fixed order and stops at the first that is still open;
		// the result only says whether any question is open, not which one.
		PendenciasNotaImportada pendencias = nota.getPendencias();
		ConfirmacoesNotaImportada confirmacoes = nota.getConfirmacoes();

		// 1 fornecedor
		if (isPendente(pendencias.getVincularProdutosFornecedor(), confirmacoes.getVincularProdutosFornecedor())) {
			return true;
		}
		// 2 - unidades
		else if (isPendente(pendencias.getAmarrarUnidadesEntrada(), confirmacoes.getAmarrarUnidadesEntrada())) {
			return true;
		}
		// 3 - Cadastro automatico de fornecedor 
		else if (isPendente(pendencias.getCadastrarFornecedorAutomaticamente(),
				confirmacoes.getCadastrarFornecedorAutomaticamente())) {
			return true;
		}
		return false;
	}

	/**
	 * Metodo auxiliar do 'temConfirmacoesPendentes'
	 *
	 * @param pendencia
	 * @param confirmacao
	 * @return boolean
	 */
	private boolean isPendente(Boolean pendencia, Boolean confirmacao) {
		// A pendency counts as open only when it was raised and the user has given no answer; an
		// answer of false also closes it, leaving the consequence to the resolve methods (for
		// example pendency true with confirmation false is not pending).
		if ((pendencia != null) && (confirmacao == null)) {
			return true;
		}
		return false;
	}

	protected void resolveUnidades(NotaImportada nota, ValidationDSL validation) {
		for (final ItemNotaImportada itemImp : nota.getItens()) {
			// Each item needs a unit; a missing one adds an error labelled "unidade" for that
			// item.
			validation.naoNulo("unidade", itemImp.getUnidade());

			// Se a unidade setada no objeto ItemNotaImportado.java nao está
			// amarrada ao ITEM.

			if (faltaVincularUnidade(itemImp)) {
				// unidades
				if (nota.getConfirmacoes().getAmarrarUnidadesEntrada() == null) {
					nota.getPendencias().setAmarrarUnidadesEntrada(true);
				} else if (!NullUtil.booleanNotNull(nota.getConfirmacoes().getAmarrarUnidadesEntrada())) {
					validation
						.verdadeiro("Uma ou mais das unidades selecionadas não está vinculada ao produto correspondente, "
										+ "e optou-se por não realizar a vinculação automática. "
										+ "Para prosseguir com a importação, será necessário selecionar unidades "
										+ "que já estejam vinculadas.",
								nota.getConfirmacoes().getAmarrarUnidadesEntrada());
				}
			}
		}
	}

	protected void resolveCFOPs(final NotaImportada nota, final ValidationDSL validation) {

		// Caches CFOP lookups by the XML's own CFOP code so items sharing a code query the
		// database once.
		Map<String, CFOP> cfops = new HashMap<>();

		for (ItemNotaImportada itemImp : nota.getItens()) {

			CFOP cfopXml = cfops.get(itemImp.getDet().getProd().getCFOP());
			if (cfopXml == null) {
				cfopXml = getCfopBO().lookupPorChave(itemImp.getDet().getProd().getCFOP());
				cfops.put(itemImp.getDet().getProd().getCFOP(), cfopXml);
			}

			// Busca CFOP e CST no perfil de imposto do produto para a operação de entrada da nota
			if ((cfopXml != null) && (itemImp.getProduto() != null) && (itemImp.getProduto() instanceof Produto)) {
				ImpostoProduto imp = ((Produto) itemImp.getProduto()).getImposto();
				if ((imp != null) && (!NullUtil.isEmpty(imp.getOperacaoCFOPEntrada()))) {
					// The collection is initialized before iteration because it belongs to a
					// persistent product that may have been loaded in another request.
					PersistentUtil.inicializa(imp.getOperacaoCFOPEntrada());
					for (OperacaoCFOPEntrada cfopEntrada : imp.getOperacaoCFOPEntrada()) {
						CFOP cfopNota = null;
						CFOP cfopPerfil = null;
						// The XML CFOP's origin chooses which pair of the profile entry is
						// compared: INTERESTADUAL uses the other-state pair, NAMESMAUF uses the
						// same-state pair, and any other value leaves both null so no entry
						// matches.
						if (cfopXml.getProcedenciaDestino() == ProcedenciaDestino.INTERESTADUAL) {
							cfopNota = cfopEntrada.getDistintaUFNota();
							cfopPerfil = cfopEntrada.getDistintaUFPerfil();
						} else if (cfopXml.getProcedenciaDestino() == ProcedenciaDestino.NAMESMAUF) {
							cfopNota = cfopEntrada.getMesmaUFNota();
							cfopPerfil = cfopEntrada.getMesmaUFPerfil();
						}
						// The first entry for the nota's operation whose note-side CFOP equals the
						// XML CFOP wins, and its profile CFOP and CST replace the item's current
						// ones.
						if (cfopEntrada.getOperacaoEntrada().equals(nota.getOperacao()) && cfopXml.equals(cfopNota)) {
							itemImp.setCfop(PersistentUtil.deproxy(cfopPerfil,CFOP.class));
							itemImp.setCst(PersistentUtil.deproxy(cfopEntrada.getCst(),CST.class));
							break;
						}
					}
				}
			}
		}
	}

	private boolean faltaVincularUnidade(ItemNotaImportada itemImp) {

		// True only when a unit was chosen, the item is a Produto and the product has no ENTRADA
		// unit for it; a null unit or a non-Produto item never asks for linking.
		if (itemImp.getUnidade() != null) {
			if (itemImp.getProduto() instanceof Produto) {
				UnidadeItem unidade = getItemBO().buscaUnidade(itemImp.getProduto(), itemImp.getUnidade(),
						EntradaSaida.ENTRADA);
				if (unidade == null) {
					return true;
				}
			}
		}
		return false;
	}

	protected void resolveProdutos(final NotaImportada nota, final ValidationDSL validation) {
		// Supplier codes can be matched only when resolveFornecedor found a registered supplier;
		// otherwise that map stays empty.
		Fornecedor fornecedor = PersistentUtil.deproxy(nota.getFornecedorImportado().getFornecedor(),Fornecedor.class);
		Boolean preenchimentoAuto = false;
		Map<String, Unidade> mapaUnidades = new HashMap<>();
		// The cProd codes are gathered first so both lookups below each run as one batch query
		// instead of one query per item.
		List<String> codigosProdutosXML = new ArrayList<>();
		for (ItemNotaImportada itemImp : nota.getItens()) {
			codigosProdutosXML.add(itemImp.getDet().getProd().getCProd());
		}
		Map<String, Produto> mapProdutosXmlRelacFornecedor;
		if ((fornecedor != null) && !NullUtil.isEmpty(codigosProdutosXML)) {
			mapProdutosXmlRelacFornecedor = getProdutoBO().buscaCodigoFornecedor(fornecedor, codigosProdutosXML);
		} else {
			mapProdutosXmlRelacFornecedor = new HashMap<>();
		}

		Map<String, Item> mapProdutosXmlReferencia;
		if (!NullUtil.isEmpty(codigosProdutosXML)) {
			mapProdutosXmlReferencia = getItemBO().buscaCodProdPorRef(codigosProdutosXML);
		} else {
			mapProdutosXmlReferencia = new HashMap<>();
		}

		for (ItemNotaImportada itemImp : nota.getItens()) {
			// Tentando vincular produto caso nao sete sido vinculado pela Ordem
			// de compra!
			if (itemImp.getProduto() == null) {
				String ean = itemImp.getDet().getProd().getCEAN();
				Item item = null;

				// 1 prioridade maxima, codigo do produto no fornecedor (cProd)
				if (fornecedor != null) {
					item = mapProdutosXmlRelacFornecedor.get(itemImp.getDet().getProd().getCProd());
				}
				
				// 2 iterada, cod barras (EAN)
				if (item == null) {
				 item = NullUtil.isEmpty(ean) ? null : getItemBO().buscaEAN(ean);
				}
				
				// 3 iteracao cProd + Referencia de produto
				if (item == null) {
					 item = NullUtil.isEmpty(itemImp.getDet().getProd().getCProd()) ? null : mapProdutosXmlReferencia.get(itemImp.getDet().getProd().getCProd());
				}

				// Busca relacionamento de grade e unidade de entrada pelo código de barras
				if (!NullUtil.isEmpty(ean)) {
					RelacionamentoGrade relaciGrade = getRelacionamentoGradeBO().buscaPorReferencia(ean);

					if (relaciGrade != null) {
						if (item == null) {
							item = relaciGrade.getProduto();
						}
						if (!relaciGrade.getProduto().getId().equals(item.getId())) {
							getMessageService().error(MessageFormat
									.format("O código de barras \"{0}\" pertence a um produto diferente do \"{1} {2}\" ",
											ean, item.getCodigo(), item.getDescricao()));
						} else if (item instanceof Produto) {
							// With a matching variation the whole XML quantity goes into that
							// single variation, which satisfies the sum check in resolveGrades.
							ItemNotaImportadaGrade itemGrade = new ItemNotaImportadaGrade();
							itemGrade.setQuantidade(itemImp.getDet().getProd().getQCom());
							itemGrade.setRelacionamentoGrade(relaciGrade);
							itemImp.setGradesNf(CollectionUtil.listOf(itemGrade));
							preenchimentoAuto = true;
						}
					}
					if ((item != null) && (item instanceof Produto)) {
						// An entry unit whose reference equals the EAN is preselected, so a
						// barcode registered for a box unit picks that unit instead of the XML
						// uCom.
						for (UnidadeItem unidadeItem : ((Produto) item).getUnidadesEntrada()) {
							if (NullUtil.stringNotNull(unidadeItem.getReferencia()).equals(ean)) {
								itemImp.setUnidade(unidadeItem.getUnidade());
								preenchimentoAuto = true;
								break;
							}
						}
					}

				}

				itemImp.setProduto(item);

			}
			if (itemImp.getProduto() != null) {
				// Runs for every matched item, including ones matched earlier, so the link
				// pendency reflects all current products.
				Item item = PersistentUtil.deproxy(itemImp.getProduto(),Item.class);
				if (faltaVincularFornecedor(item, fornecedor)) {
					nota.getPendencias().setVincularProdutosFornecedor(true);
				}
			}

			// Units are matched by the XML uCom text; only found units are cached, so an unknown
			// code is looked up again for each item that uses it and the item's unit stays null.
			if (itemImp.getUnidade() == null) {
				if (!mapaUnidades.containsKey(itemImp.getDet().getProd().getUCom())) {
					Unidade unidade = getUnidadeBO().lookupPorChave(itemImp.getDet().getProd().getUCom());
					if (unidade != null) {
						mapaUnidades.put(itemImp.getDet().getProd().getUCom(), unidade);
					}
					itemImp.setUnidade(unidade);
				} else {
					itemImp.setUnidade(mapaUnidades.get(itemImp.getDet().getProd().getUCom()));
				}
			}
		}
		// One info message at most per call, however many items were filled automatically.
		if (preenchimentoAuto) {
			getMessageService()
				.info("O sistema preencheu automaticamente os dados de alguns produtos e seus relacionamentos de grade. "
							+ "Certifique-se de que os dados automaticamente preenchidos estejam corretos antes de concluir a importação.");
		}
	}

	/**
	 * Verifica se o produto ainda não possui relacionamento com o fornecedor.
	 *
	 * @param item
	 * @param fornecedor
	 * @return
	 */
	private boolean faltaVincularFornecedor(Item item, Fornecedor fornecedor) {
		// Only a Produto with a known supplier can need a link; when the supplier is null, or the
		// item is not a Produto, this returns false.
		boolean faltaVincularFornecedor = false;
		if ((item instanceof Produto) && ( (fornecedor != null) )) {
			Produto produto = (Produto) item;
			if (getProdutoBO().relacaoFornecedor(produto, fornecedor) == null) {
				faltaVincularFornecedor = true;
			}
		}
		return faltaVincularFornecedor;
	}

	protected void resolveFornecedor(final NotaImportada nota, final ValidationDSL validation) {
		Emit emit = nota.getInfNFe().getEmit();
		FornecedorImportado importado = nota.getFornecedorImportado();
		if (importado == null) {
			importado = new FornecedorImportado();
			nota.setFornecedorImportado(importado);
		}
		// The supplier is searched by the first document given by StringUtil.coalesce, CNPJ before
		// CPF.
		Fornecedor cadastrado = getFornecedorBO().retornaPessoaPeloCpfCnpj(
				StringUtil.coalesce(new String[] { emit.getCNPJ(), emit.getCPF() }));
		// A registered supplier must be active. When none is found, a null answer raises the
		// auto-registration question, false rejects the import, and true still fails because the
		// new supplier has not been saved yet; a later call finds it once saved.
		if (cadastrado != null) {
			importado.setFornecedor(cadastrado);
			validation.verdadeiro("O fornecedor desta nota está inativo. Não será possível prosseguir com a importação.", cadastrado.getAtivo());
		} else if (nota.getConfirmacoes().getCadastrarFornecedorAutomaticamente() == null) {
			nota.getPendencias().setCadastrarFornecedorAutomaticamente(true);
		} else if (!nota.getConfirmacoes().getCadastrarFornecedorAutomaticamente()) {
			validation.erro("O fornecedor da NF-e não está cadastrado no sistema e portanto não será possível prosseguir com a importação.");
		} else {
			validation.erro("Você requisitou o cadastro automático do fornecedor, mas ainda não o salvou. "
					+ "Finalize o cadastro do fornecedor para poder prosseguir com a importação.");
		}

	}

	private void preencheFornecedor(Fornecedor fornecedor, Emit emit) {
		// Fills an existing or new Fornecedor from the emitter and replaces its TipoPessoa when
		// the subtype does not match: a CPF makes it Fisica, anything else Juridica with CNPJ, IE
		// and IM.
		fornecedor.setNome(emit.getXNome());

		TipoPessoa tipo = PersistentUtil.deproxy(fornecedor.getTipoPessoa(),TipoPessoa.class);

		if (!NullUtil.isEmpty(emit.getCPF())) {
			// CPF
			if (!(tipo instanceof Fisica)) {
				tipo = new Fisica();
				fornecedor.setTipoPessoa(tipo);
			}
			Fisica fisica = (Fisica) tipo;
			fisica.setCpf(emit.getCPF());
		} else {
			if (!(tipo instanceof Juridica)) {
				tipo = new Juridica();
				fornecedor.setTipoPessoa(tipo);
			}
			Juridica juridica = (Juridica) tipo;
			juridica.setCnpj(emit.getCNPJ());
			juridica.setInscricaoEstadual(emit.getIE());
			juridica.setInscricaoMunicipal(emit.getIM());
		}
		if (fornecedor.getTelefone() == null) {
			fornecedor.setTelefone(new Telefone());
		}
		// A phone longer than 11 characters that starts with "55" loses that prefix, so a 13-digit
		// value "55" plus 11 digits becomes the 11 digits. The change is written back into the
		// emitter object of the parsed XML.
		if ((emit != null) && (emit.getEnderEmit() != null) && (NullUtil.length(emit.getEnderEmit().getFone()) > 11)
				&& (emit.getEnderEmit().getFone().startsWith("55"))) {
			emit.getEnderEmit().setFone(emit.getEnderEmit().getFone().replaceFirst("^55", ""));
		}
		TelefoneUtil.fromString(fornecedor.getTelefone(), emit.getEnderEmit().getFone());
		Endereco endereco = fornecedor.getEndereco();
		if (endereco == null) {
			endereco = new Endereco();
			fornecedor.setEndereco(endereco);
		}
		preencheEndereco(emit, endereco);
	}

	private void preencheEndereco(Emit emit, Endereco endereco) {
		String logradouro = emit.getEnderEmit().getXLgr();
		TipoLogradouro tipoLogradouro = null;
		// Splits at the first space only: if porAproximacao recognizes the first word of, for
		// example, "Avenida Brasil", that word becomes the type and "Brasil" the logradouro;
		// one-word or unrecognized values keep the full text and default to RUA.
		String[] partesEndereco = logradouro.split(" ", 2);
		if (partesEndereco.length > 1) {
			tipoLogradouro = TipoLogradouro.porAproximacao(partesEndereco[0]);
			if (tipoLogradouro != null) {
				logradouro = partesEndereco[1];
			}
		}
		endereco.setTipo((tipoLogradouro == null ? TipoLogradouro.RUA : tipoLogradouro).name());
		endereco.setLogradouro(logradouro);
		endereco.setNumero(emit.getEnderEmit().getNro());
		endereco.setBairro(emit.getEnderEmit().getXBairro());
		// An unknown CEP gets a new, unsaved Cep holding just the number instead of failing.
		Cep cep = getCepBO().buscaPorNumeroCep(emit.getEnderEmit().getCEP());
		if (cep == null) {
			cep = new Cep();
			cep.setNumero(emit.getEnderEmit().getCEP());
		}
		endereco.setCep(cep);
		// cMun is the IBGE city code; a non-numeric value throws NumberFormatException from
		// Integer.parseInt.
		Cidade cidade = getCidadeBO().buscaCodigoIBGE(Integer.parseInt(emit.getEnderEmit().getCMun()));
		endereco.setCidade(cidade);
	}

	protected void resolveCST(final NotaImportada nota, final ValidationDSL validation) {
		// Problems found here with CFOP, IPI framing or CEST are only warnings collected in a
		// separate ValidationDSL; they never block the import, while CST and CSOSN problems go to
		// the shared validation.
		ValidationDSL alertas = new ValidationDSL();
		Filial filial = getAcessoService().getFilial();
		// Whether the current branch is under the Simples regime decides below whether the item's
		// CSOSN comes from the XML or from its CST.
		boolean filialSimples = RegimeTributario.isSimples(filial.getRegimeTributario());
		Map<String, CST> mapaCST = new HashMap<>();
		Map<String, CSOSN> mapaCSOSN = new HashMap<>();
		Map<String, CFOP> mapaCFOP = new HashMap<>();
		for (ItemNotaImportada it : nota.getItens()) {
			String sufixoCst = it.getIcms().getCST();

			// Items with ICMS CST 30 or 51 stop the whole resolution immediately, since valida is
			// called right after the error.
			if (!NullUtil.isEmpty(sufixoCst) && (ObjectUtil.estaDentre(sufixoCst, new String[] { "30", "51" }))) {
				validation
					.erro("A rotina de importação de XML não contempla produtos que se enquadram nos tipos ICMS30 ou ICMS51.")
					.valida();
			}

			String codigoCst = null;
			String codigoCsosn = it.getIcms().getCSOSN();

			// The CST is the origin digit plus the XML's two-digit CST, e.g. origin "0" and "00"
			// give "000". Without a CST but with a CSOSN, it is converted from origin plus CSOSN
			// using the computed ICMS base percent and aliquot, falling back to "090" when no
			// conversion exists.
			if (NullUtil.isEmpty(sufixoCst)) {
				if (!NullUtil.isEmpty(codigoCsosn)) {
					codigoCst = getCsosnBO().converteParaCST(it.getIcms().getOrig() + codigoCsosn,
							basePercIcms(nota.getOperacao(), it), it.getIcms().getPICMS());
					if (codigoCst == null) {
						codigoCst = "090";
					}
				}
			} else {
				codigoCst = it.getIcms().getOrig() + sufixoCst;
			}

			CST cst = null;
			if (NullUtil.isEmpty(codigoCst)) {
				validation
					.erro("Um ou mais itens do XML da nota não possuem nem CST nem CSOSN. Não será possível prosseguir com a importação.");
			} else {
				// Found CSTs are cached by code; a code not found is not cached, so it is queried
				// and reported again for each item carrying it.
				if (!mapaCST.containsKey(codigoCst)) {
					cst = getCstBO().lookupPorChave(codigoCst);
					validation
						.verdadeiro(
								MessageFormat.format(
										"O CST {0} não foi encontrado no banco de dados. Favor cadastrá-lo para poder importar esta nota.",
										codigoCst),
								cst != null);
					it.setCst(cst);
					if (cst != null) {
						mapaCST.put(codigoCst, cst);
					}
				} else {
					cst = mapaCST.get(codigoCst);
					it.setCst(cst);
				}
			}

			// The CSOSN exactly as written in the XML is kept separately from the CSOSN that will
			// be used, so the original data can still show it.
			if (!NullUtil.isEmpty(codigoCsosn)) {
				if (!mapaCSOSN.containsKey(codigoCsosn)) {
					CSOSN csosn = getCsosnBO().buscaPeloCodidoCSOSN(codigoCsosn);
					validation.verdadeiro(MessageFormat.format(
							"O CSOSN {0} não foi encontrado no banco de dados. Favor cadastrá-lo para poder importar esta nota.",
							codigoCsosn), csosn != null);
					it.setCsosnDoXml(csosn);
					if (csosn != null) {
						mapaCSOSN.put(codigoCsosn, csosn);
					}
				} else {
					it.setCsosnDoXml(mapaCSOSN.get(codigoCsosn));
				}
			}

			// Filiais do Simples usam o CSOSN do XML, quando informado
			if (filialSimples && !NullUtil.isEmpty(codigoCsosn)) {
				it.setCsosn(it.getCsosnDoXml());
			}

			// Nos demais casos, o CSOSN é derivado do CST
			else if (cst != null) {
				// The base passed is 100 minus pRedBC, so a 20% reduction gives 80; when no
				// conversion exists, "900" is used.
				String csosnDoCst = getCsosnBO().converteParaCSOSN(cst.getCodigoCST(),
						BigDecimalUtil.CEM.subtract(BigDecimalUtil.percent(it.getIcms().getPRedBC())),
						BigDecimalUtil.percent(it.getIcms().getPICMS()));
				if (NullUtil.isEmpty(csosnDoCst)) {
					csosnDoCst = "900";
				}

				if (!mapaCSOSN.containsKey(csosnDoCst)) {
					CSOSN csosn = getCsosnBO().buscaPeloCodidoCSOSN(csosnDoCst);
					validation.verdadeiro(MessageFormat.format(
							"O CSOSN {0} não foi encontrado no banco de dados. Favor cadastrá-lo para poder importar esta nota.",
							csosnDoCst), csosn != null);
					it.setCsosn(csosn);
					if (csosn != null) {
						mapaCSOSN.put(csosnDoCst, csosn);
					}
				} else {
					it.setCsosn(mapaCSOSN.get(csosnDoCst));
				}
			}

			// CFOP
			String codigoCfopSaida = it.getDet().getProd().getCFOP();
			// The issuer's outgoing CFOP is converted to the matching incoming CFOP for this
			// entry.
			String codigoCfopEntrada = getCfopBO().saidaParaEntrada(codigoCfopSaida);
			CFOP cfop = null;
			if (!NullUtil.isEmpty(codigoCfopEntrada)) {
				if (!mapaCFOP.containsKey(codigoCfopEntrada)) {
					cfop = getCfopBO().lookupPorChave(codigoCfopEntrada);
					if (cfop != null) {
						mapaCFOP.put(codigoCfopEntrada, cfop);
					}
				} else {
					cfop = mapaCFOP.get(codigoCfopEntrada);
				}
			}
			// The CFOP is discarded with a warning when it is unknown, inactive, or not among the
			// entry CFOPs allowed for the item's CST (a null allowed list skips that check), so
			// the user must pick it by hand.
			if (cfop == null) {
				alertas
					.erro(MessageFormat
							.format("O CFOP de entrada {0} que seria utilizado no lugar do CFOP de saída {1} da nota não está cadastrado. O CFOP terá que ser selecionado manualmente.",
									codigoCfopEntrada, codigoCfopSaida));
			} else if (!NullUtil.booleanNotNull(cfop.getAtivo())) {
				alertas
					.erro(MessageFormat
							.format("O CFOP de entrada {0} que seria utilizado no lugar do CFOP de saída {1} da nota encontra-se desativado. O CFOP terá que ser selecionado manualmente.",
									codigoCfopEntrada, codigoCfopSaida));
				cfop = null;
			} else if ((cst != null) && (cst.getCfopsEntrada() != null) && !cst.getCfopsEntrada().contains(cfop)) {
				alertas
					.erro(MessageFormat
							.format("O CFOP de entrada {0} que seria utilizado no lugar do CFOP de saída {1} da nota não está associado com o CST {2}. O CFOP terá que ser selecionado manualmente.",
									codigoCfopEntrada, codigoCfopSaida, codigoCst));
				cfop = null;
			}
			it.setCfop(cfop);

			// IPI
			String enquadramentoIPI = it.getDet().getImposto().getIPI() != null
					? it.getDet().getImposto().getIPI().getCEnq()
					: null;
			// A cEnq or CEST present in the XML but not found when importaXml ran produces a
			// warning, not an error.
			if (!NullUtil.isEmpty(enquadramentoIPI) && (it.getEnquadramentoIPI() == null)) {
				alertas
					.erro(MessageFormat
							.format("O enquadramento de IPI {0} não foi encontrado no banco de dados. Favor cadastrá-lo para poder importar esta nota.",
									enquadramentoIPI));
			}

			if (!NullUtil.isEmpty(it.getDet().getProd().getCEST()) && (it.getCest() == null)) {
				alertas
					.erro(MessageFormat
							.format("O CEST {0} não foi encontrado no banco de dados. Favor cadastrá-lo para poder importar esta nota.",
									it.getDet().getProd().getCEST()));
			}
		}

		if (!alertas.isValid()) {
			// A TreeSet removes duplicate warnings from repeated items and sorts them before they
			// are shown.
			for (String alerta : new TreeSet<>(alertas.getMensagens().getMensagens())) {
				getMessageService().warn(alerta);
			}
		}

	}

	@Override
	public Fornecedor montaFornecedor(NotaImportada nota) {
		Fornecedor fornecedor = new Fornecedor();
		preencheFornecedor(fornecedor, nota.getInfNFe().getEmit());
		fornecedor.setAtivo(true);
		return fornecedor;
	}

	@Override
	public NotaEntradaMercadoria montaDocumentoEntrada(final NotaImportada imp) {
		NotaEntradaMercadoria nota = new NotaEntradaMercadoria();

		// The header must come first because preencheItensNF reads the nota's operacao to compute
		// ICMS base percentages, and the items must exist before totaliza and the PIS/COFINS
		// totals run over them.
		preencheCabecalhoPrincipal(nota, imp);
		preencheValorNF(nota, imp);
		preencheItensNF(nota, imp);

		// Dados da NF-e
		preencheDadosNFe(nota, imp);

		// Valor total da nota
		getValorNFService().totaliza(nota.getOperacao(), nota.getPessoa(), nota.getValorNF(), nota.getItens(),
				getValorNFService().isNotaXmlImportado(nota));

		// PIS / COFINS
		preenchePisCofins(nota);

		// Parcelas
		preenchePagamento(nota, imp);

		return nota;
	}

	/**
	 * Tenta preencher pagamento, se não for possivel retorna um aviso, e deixa a nota para ser
	 * preenchida manualmente.
	 *
	 * @param nota
	 * @param imp
	 */
	private void preenchePagamento(NotaEntradaMercadoria nota, NotaImportada imp) {
		// A note without a cobr group or without duplicates leaves the payment empty.
		List<Dup> dups = imp.getInfNFe().getCobr() == null ? null
				: imp.getInfNFe().getCobr().getDup();
		if (NullUtil.isEmpty(dups)) {
			return;
		}
		// Any failure in any duplicate, such as a missing value or due date, drops every parcel
		// and only shows an error, since the Pagamento is set after the whole loop succeeds.
		try {
			List<Parcela> parcelas = new ArrayList<>(dups.size());
			Long proximoId = 0L;
			for (Dup dup : dups) {
				new ValidationDSL().naoNulo("Valor da duplicata", dup.getVDup()).naoNulo("Data da duplicata",
						dup.getDVenc()).valida();
				Parcela par = new Parcela();
				// Unsaved parcels get decreasing negative ids starting at -1, so three duplicates
				// get -1, -2 and -3.
				par.setId(proximoId = proximoId - 1);
				par.setValorParcela(dup.getVDup().doubleValue());
				par.setDataVencimento(DateUtil.amdParaData(dup.getDVenc()));
				if (!NullUtil.isEmpty(dup.getNDup())) {
					par.setDocumento(getNumeroDuplicata(dup.getNDup()));
				}
				parcelas.add(par);
			}
			nota.setPagamento(new Pagamento());
			nota.getPagamento().setParcelas(parcelas);
		} catch (Exception e) {
			getMessageService().error("As parcelas avulsas não puderam ser preenchidas devido a falta de informação do XML. Portanto será necessário lançá-las manualmente.");
			return;
		}
	}

	/**
	 * coloca o numero da duplicata de forma adequeada para grava na nf
	 * @param nDup
	 * @return
	 */
	protected String getNumeroDuplicata(String nDup) {
		// Removes dots, hyphens, slashes, spaces and commas, then keeps only the last 15
		// characters: "001/2-A" becomes "0012A", and a 20-character result keeps its final 15.
		nDup = NullUtil.stringNotNull(nDup).replaceAll("\\.", "")
				.replaceAll("-", "")
				.replaceAll("/", "")
				.replaceAll(" ", "")
				.replaceAll(",", "");
		if (nDup.length() > 15) {
			nDup = nDup.substring(nDup.length() - 15, nDup.length());
		}
		return nDup;
	}

	private void preencheDadosNFe(NotaEntradaMercadoria nota, NotaImportada imp) {
		// Keeps the access key, the environment and the full XML text on the new note's
		// electronic-document record.
		nota.setNotaFiscalEletronica(new NotaFiscalEletronica());
		nota.getNotaFiscalEletronica().setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
		nota.getNotaFiscalEletronica().setChaveAcesso(imp.getChaveNFe());
		nota.getNotaFiscalEletronica().setAmbiente(imp.getAmbiente());
		nota.getNotaFiscalEletronica().setXmlNFe(new XmlNFe());
		nota.getNotaFiscalEletronica().getXmlNFe().setNfeProc(new XmlNFeProc());
		nota.getNotaFiscalEletronica().getXmlNFe().getNfeProc().setDocXml(imp.getXml());
	}

	private void preencheItensNF(NotaEntradaMercadoria nota, NotaImportada imp) {
		Filial filial = getAcessoService().getFilial();
		boolean filialSimples = RegimeTributario.isSimples(filial.getRegimeTributario());
		// Ids count down from -1 across all items of the note, so a first item with two variations
		// gets -1 and -2 and the next item -3.
		nota.setItens(new ArrayList<ItemNota>());
		// IDs negativos para itens ainda não persistidos
		long proximoId = -1L;
		for (ItemNotaImportada itemImp : imp.getItens()) {

			// A quantidade e detalhes de ItemNota dependem se o item usa grade ou não
			List<ItemNota> itemNotaList = preencheGradeItemNota(itemImp);
			for (ItemNota itemNota : itemNotaList) {
				itemNota.setId(proximoId--);
				itemNota.setNota(nota);

				itemNota.setSequencia(itemImp.getDet().getNItem());
				DadoOriginalItemNota original = new DadoOriginalItemNota();
				preencheDadosOriginais(original, itemImp);
				itemNota.setOriginal(original);

				Item item = itemImp.getProduto();
				if (item != null) {
					itemNota.setItem(item);
					// The unit stored on the note item is the product's ENTRADA unit record for
					// the chosen unit, not the bare unit.
					itemNota.setUnidade(getItemBO().buscaUnidade(item, itemImp.getUnidade(), EntradaSaida.ENTRADA));
				}

				itemNota.setCst(itemImp.getCst());
				itemNota.setCsosn(itemImp.getCsosn());
				itemNota.setCfop(itemImp.getCfop());
				itemNota.setPreco(itemImp.getDet().getProd().getVUnCom());

				itemNota.getIcm().setBasePerc(basePercIcms(nota.getOperacao(), itemImp));
				itemNota.getIcm().setAliquota(itemImp.getIcms().getPICMS());

				itemNota.getIpi().setCst(getItemNotaBO().transformaCstIpiParaEntrada(itemImp.getIpi().getCST()));
				itemNota.getIpi().setEnquadramentoIPI(itemImp.getEnquadramentoIPI());
				itemNota.getIpi().setAliquota(itemImp.getIpi().getPIPI());

				// For a grade row the original values are scaled to the row's share of the XML
				// item: a row of 4 at 10.00 with no discount is 40.00 of a vProd of 100.00, so
				// 40%, an ICMS base of 100.00 becomes 40.00, and 18% of it gives 7.20.
				if ((itemNota.getItem() != null) && NullUtil.booleanNotNull(getItemBO().usaGrade(itemNota.getItem()))) {
					// Recalcula os valores originais proporcionalmente à quantidade da variação de grade
					BigDecimal qtde = itemNota.getQuantidade();
					BigDecimal preco = itemNota.getPreco();
					DescontoItem desc = itemNota.getDescontoItem();
					calculaTotalSemDesconto(preco, qtde);
					BigDecimal comDesc = calculaTotalComDesconto(preco, qtde, desc);
					BigDecimal percentualDoOriginal = calculaPercentualPreciso(comDesc, BigDecimalUtil
							.currency(itemImp.getDet().getProd().getVProd()));
					BigDecimal baseValorICMS = calculaBaseValor(percentualDoOriginal, BigDecimalUtil.currency(itemImp
							.getIcms().getVBC()));
					BigDecimal valorICMS = calculaValor(BigDecimalUtil.percent(itemImp.getIcms().getPICMS()), baseValorICMS);
					BigDecimal baseValorIPI = calculaBaseValor(percentualDoOriginal, BigDecimalUtil.currency(itemImp
							.getIpi().getVBC()));
					BigDecimal valorIPI = calculaValor(BigDecimalUtil.percent(itemImp.getIpi().getPIPI()), baseValorIPI);
					BigDecimal basePercIcms = basePercIcms(nota.getOperacao(), itemImp);

					itemNota.getIcm().setBasePerc(basePercIcms);

					original.getIcm().setBaseValor(baseValorICMS);
					original.getIcm().setAliquota(BigDecimalUtil.percent(itemImp.getIcms().getPICMS()));
					original.getIcm().setValor(valorICMS);
					original.getIpi().setBaseValor(baseValorIPI);
					original.getIpi().setAliquota(BigDecimalUtil.percent(itemImp.getIpi().getPIPI()));
					original.getIpi().setValor(valorIPI);
					original.setQuantidade(itemNota.getQuantidade());
					original.setTotalItem(comDesc);
					original.setPreco(itemNota.getPreco());
				}

				if (item != null) {
					// PIS and COFINS come from the product's entry tax profile when it has a CST
					// (its first character dropped, so "050" becomes "50"), otherwise from the
					// XML; only Produto items get either.
					if (item instanceof Produto) {
						ImpostoProduto imposto = ((Produto) item).getImposto();
						if ((imposto != null) && (imposto.getPisEntrada() != null) && !NullUtil.isEmpty(
								imposto.getPisEntrada().getCst())) {
							itemNota.getPis().setCst(imposto.getPisEntrada().getCst().substring(1));
							itemNota.getPis().setAliquota(imposto.getPisEntrada().getAliquota());
							itemNota.getPis().setUsaST(cstPisCofinsExigeST(itemNota.getPis().getCst()));

						} else if ((itemImp.getPis() != null) && !NullUtil.isEmpty(itemImp.getPis().getCST())) {
							itemNota.getPis().setCst(itemImp.getPis().getCST());
							itemNota.getPis().setAliquota(itemImp.getPis().getPPIS());
							itemNota.getPis().setUsaST(cstPisCofinsExigeST(itemNota.getPis().getCst()));
						}

						if ((imposto != null) && (imposto.getCofinsEntrada() != null) && !NullUtil.isEmpty(
								imposto.getCofinsEntrada().getCst())) {
							itemNota.getCofins().setCst(imposto.getCofinsEntrada().getCst().substring(1));
							itemNota.getCofins().setAliquota(imposto.getCofinsEntrada().getAliquota());
							itemNota.getCofins().setUsaST(cstPisCofinsExigeST(itemNota.getCofins().getCst()));

						} else if ((itemImp.getCofins() != null) && !NullUtil.isEmpty(itemImp.getCofins().getCST())) {
							itemNota.getCofins().setCst(itemImp.getCofins().getCST());
							itemNota.getCofins().setAliquota(itemImp.getCofins().getPCOFINS());
							itemNota.getCofins().setUsaST(cstPisCofinsExigeST(itemNota.getCofins().getCst()));
						}

						// Simples não tem PIS/COFINS...
						if (filialSimples) {
							itemNota.getPis().setCst("099");
							itemNota.getPis().setAliquota(BigDecimalUtil.ZERO);
							itemNota.getCofins().setCst("099");
							itemNota.getCofins().setAliquota(BigDecimalUtil.ZERO);
						}
					}
				}

				// Serials are copied only when some were entered and the product uses serials;
				// each serial's attributes are copied with ClassUtil.copiaObjeto rather than
				// shared with the import object.
				if (!NullUtil.isEmpty(itemImp.getSeriais()) && getItemBO().usaSeriais(item)) {
					itemNota.setSeriaisDigitados(new ArrayList<ItemNotaSerial>());
					for (SerialAuxiliar aux : itemImp.getSeriais()) {
						ItemNotaSerial serial = new ItemNotaSerial();
						serial.setSerial(aux.getNumero());
						serial.setAtributos(ClassUtil.copiaObjeto(aux.getAtributos()));
						itemNota.getSeriaisDigitados().add(serial);
					}
				}

				itemNota.getSt().setAliquota(itemImp.getIcms().getPICMSST());
				// ST values come straight from the XML with a 100% base; the MVA is chosen by
				// calculaMVA's priority rules.
				itemNota.getSt().setBasePerc(BigDecimalUtil.CEM);
				itemNota.getSt().setBaseValor(itemImp.getIcms().getVBCST());
				itemNota.getSt().setValor(itemImp.getIcms().getVICMSST());
				itemNota.getSt().setMva(calculaMVA(itemImp));
				itemNota.setCest(itemImp.getCest());
			}
			nota.getItens().addAll(itemNotaList);
		}

	}

	private BigDecimal calculaTotalSemDesconto(BigDecimal preco, BigDecimal qtde) {
		return BigDecimalUtil.quantity(qtde).multiply(preco);
	}

	private BigDecimal calculaTotalComDesconto(BigDecimal preco, BigDecimal qtde, DescontoItem desconto) {
		// Applies the percentual discount to quantity times price first, then subtracts the value
		// discount.
		BigDecimal semDesc = calculaTotalSemDesconto(preco, qtde);
		BigDecimal comDesc = BigDecimalUtil
				.discountPercent(semDesc, BigDecimalUtil.percent(desconto.getPercentual()))
				.subtract(BigDecimalUtil.currency(desconto.getValor()));
		return comDesc;
	}

	/** Formula (NovaBase * 100) / OriginalBase
	 */
	private BigDecimal calculaPercentualPreciso(BigDecimal base, BigDecimal total) {
		// Returns base as a percentage of total with 8 decimals, HALF_UP; a zero total makes
		// BigDecimal.divide throw ArithmeticException.
		BigDecimal percentual = base.multiply(BigDecimalUtil.CEM)
				.divide(BigDecimalUtil.currency(total), 8, BigDecimal.ROUND_HALF_UP);
		return percentual;
	}

	/** Formula (Percentual da base nota * Valor original da base) / 100
	 *  Se destina exclusivamente para valor proporcional
	 */
	private BigDecimal calculaBaseValor(BigDecimal percentual, BigDecimal base) {
		// Percent of base rounded to 8 decimals before being brought to currency scale, so 40
		// percent of 250.00 gives 100.00.
		BigDecimal baseValor = BigDecimalUtil
				.currency(
						percentual
								.multiply(BigDecimalUtil.currency(base))
								.divide(BigDecimalUtil.CEM, 8,  BigDecimal.ROUND_HALF_UP))
				.setScale(2);
		return baseValor;
	}

	/** Formula  (ALIQ * valor Base) / 100
	 *  Se destina exclusivamente para valor proporcional
	 */
	private BigDecimal calculaValor(BigDecimal aliq, BigDecimal base) {
		// The aliquot is applied to the base and brought to two decimals, so 18 on a base of 40.00
		// gives 7.20.
		BigDecimal valor = BigDecimalUtil.currency(BigDecimalUtil.percent(aliq).multiply(base)
				.divide(BigDecimalUtil.CEM, 8,  BigDecimal.ROUND_HALF_UP)).setScale(2);
		return valor;
	}

	private void preencheDadosOriginais(DadoOriginalItemNota original, ItemNotaImportada itemImp) {
		// Records the values exactly as the XML states them, against which the note item's
		// computed values can be compared later.
		original.setQuantidade(itemImp.getDet().getProd().getQCom());
		original.setPreco(itemImp.getDet().getProd().getVUnCom());
		original.setTotalItem(itemImp.getDet().getProd().getVProd());

		original.setCst(itemImp.getCst());
		// The original keeps the CSOSN read from the XML, not the one derived for the entry.
		original.setCsosn(itemImp.getCsosnDoXml());

		// ICMS base percent: zero when there is no positive aliquot, 100 minus pRedBC when a
		// reduction is given (a reduction of 33.33 gives 66.67), otherwise 100.
		if (!(BigDecimalUtil.currency(itemImp.getIcms().getPICMS())
				.compareTo(BigDecimalUtil.ZERO) > 0)) {
			original.getIcm().setBasePerc(BigDecimalUtil.ZERO);
		} else
		  if ((BigDecimalUtil.percent(itemImp.getIcms().getPRedBC())
				.compareTo(BigDecimal.ZERO)  > 0)) {
			original.getIcm().setBasePerc(BigDecimalUtil.CEM.subtract(BigDecimalUtil.percent(itemImp.getIcms().getPRedBC())));
		} else {
			original.getIcm().setBasePerc(BigDecimalUtil.CEM);
		}

		original.getIcm().setBaseValor(BigDecimalUtil.currency(itemImp.getIcms().getVBC()));
		original.getIcm().setAliquota(BigDecimalUtil.percent(itemImp.getIcms().getPICMS()));
		original.getIcm().setValor(BigDecimalUtil.currency(itemImp.getIcms().getVICMS()));
		original.getIcm().setAliqDireitoCredito(BigDecimalUtil.ZERO);
		original.getIcm().setValorCredito(BigDecimalUtil.ZERO);
		original.getIcm().setValorIsento(BigDecimalUtil.ZERO);
		original.getIcm().setValorOutras(BigDecimalUtil.ZERO);

		original.getIpi().setCst(itemImp.getIpi().getCST());
		original.getIpi().setEnquadramentoIPI(itemImp.getEnquadramentoIPI());
		original.getIpi().setBaseValor(BigDecimalUtil.currency(itemImp.getIpi().getVBC()));
		original.getIpi().setAliquota(BigDecimalUtil.percent(itemImp.getIpi().getPIPI()));
		original.getIpi().setValor(BigDecimalUtil.currency(itemImp.getIpi().getVIPI()));

		// Alguns produtos podem não ter PIS, COFINS ou ISS...
		if (itemImp.getPis() != null) {
			original.getPis().setCst(itemImp.getPis().getCST());
			original.getPis().setBaseValor(BigDecimalUtil.currency(itemImp.getPis().getVBC()));
			original.getPis().setAliquota(BigDecimalUtil.percent(itemImp.getPis().getPPIS()));
			original.getPis().setValor(BigDecimalUtil.currency(itemImp.getPis().getVPIS()));
			original.getPis().setUsaST(cstPisCofinsExigeST(original.getPis().getCst()));
		} else {
			original.getPis().setCst("");
			original.getPis().setBasePerc(BigDecimalUtil.ZERO);
			original.getPis().setBaseValor(BigDecimalUtil.ZERO);
			original.getPis().setAliquota(BigDecimalUtil.ZERO);
			original.getPis().setValor(BigDecimalUtil.ZERO);
			original.getPis().setUsaST(false);
		}

		if (itemImp.getCofins() != null) {
			original.getCofins().setCst(itemImp.getCofins().getCST());
			original.getCofins().setBaseValor(BigDecimalUtil.currency(itemImp.getCofins().getVBC()));
			original.getCofins().setAliquota(BigDecimalUtil.percent(itemImp.getCofins().getPCOFINS()));
			original.getCofins().setValor(BigDecimalUtil.currency(itemImp.getCofins().getVCOFINS()));
			original.getCofins().setUsaST(cstPisCofinsExigeST(original.getCofins().getCst()));
		} else {
			original.getCofins().setCst("");
			original.getCofins().setBasePerc(BigDecimalUtil.ZERO);
			original.getCofins().setBaseValor(BigDecimalUtil.ZERO);
			original.getCofins().setAliquota(BigDecimalUtil.ZERO);
			original.getCofins().setValor(BigDecimalUtil.ZERO);
			original.getCofins().setUsaST(false);
		}

		original.getSt().setAliquota(BigDecimalUtil.percent(itemImp.getIcms().getPICMSST()));
		original.getSt().setBasePerc(BigDecimalUtil.CEM);
		original.getSt().setBaseValor(BigDecimalUtil.currency(itemImp.getIcms().getVBCST()));
		original.getSt().setValor(BigDecimalUtil.currency(itemImp.getIcms().getVICMSST()));
		original.getSt().setMva(BigDecimalUtil.percent(itemImp.getIcms().getPMVAST()));

		original.setCest(itemImp.getCest());

		// Normalização
		original.getIpi().setCst(NullUtil.stringNotNull(original.getIpi().getCst()));
		original.getPis().setCst(NullUtil.stringNotNull(original.getPis().getCst()));
		original.getCofins().setCst(NullUtil.stringNotNull(original.getCofins().getCst()));
		original.getIss().setBaseValor(BigDecimal.ZERO);
		original.getIss().setAliquota(BigDecimal.ZERO);
		original.getIss().setValor(BigDecimal.ZERO);
		original.getStForaNF().setValor(BigDecimal.ZERO);
	}

	private BigDecimal calculaMVA(ItemNotaImportada itemImp) {
		// Prioridade: MVA informado no XML
		if (NullUtil.bigDecimalNotNull(itemImp.getIcms().getPMVAST()).compareTo(BigDecimal.ZERO) > 0) {
			return itemImp.getIcms().getPMVAST();
		}

		// Segunda prioridade: Calcula com base nas bases
		if (NullUtil
				.booleanNotNull(getParametroDocumentoFiscalEntrada().getStXmlVerdadeiros(getAcessoService().getFilial()))) {
			try {
				if (!BigDecimalUtil.isZero(itemImp.getIcms().getVBC())) {
					return (itemImp.getIcms().getVBCST())
							.divide(itemImp.getIcms().getVBC(), 6, RoundingMode.HALF_UP)
							.subtract(BigDecimal.ONE)
							.multiply(BigDecimalUtil.CEM)
							.setScale(2, RoundingMode.HALF_UP);
				}
			} catch (NullPointerException e) {
			}
		}

		// Terceira prioridade: margem de ST de entrada cadastrada no produto
		if (itemImp.getProduto() instanceof Produto) {
			Produto produto = getProdutoBO().buscaPeloId(itemImp.getProduto().getId());
			if ((produto.getImposto() != null) &&
					(NullUtil.doubleNotNull(produto.getImposto().getLucroSubstTribEntrada()) > 0.00d)) {
				return new BigDecimal(produto.getImposto().getLucroSubstTribEntrada().doubleValue());
			}
		}

		// Por fim: Calcula com base no valor do produto
		try {
			if (!BigDecimalUtil.isZero(itemImp.getDet().getProd().getVProd())) {
				return (itemImp.getIcms().getVBCST())
						.divide(itemImp.getDet().getProd().getVProd(), 6, RoundingMode.HALF_UP)
						.subtract(BigDecimal.ONE)
						.multiply(BigDecimalUtil.CEM)
						.setScale(2, RoundingMode.HALF_UP);
			}
		} catch (NullPointerException e) {
			return BigDecimal.ZERO;
		}

		return BigDecimal.ZERO;
	}

	/**
	 * Método que define quais itens de nota serão necessários de acordo
	 * com o tipo de produtos (Se o mesmo usa ou não grade). Se usa grade, 
	 * cria um item de nota para cada variação de grade informada.
	 *  
	 * @return itemNotas - List<ItemNota> 
	 * 
	 */
	private List<ItemNota> preencheGradeItemNota(ItemNotaImportada itemImp) {

		List<ItemNota> itemNotas = new ArrayList<>();

		// A product using grade gets one note item per entered variation with that variation's
		// quantity, so an empty variation list produces no note item at all; otherwise one note
		// item takes the full XML quantity and the product's first grade relationship, if any.
		if (getItemBO().usaGrade(itemImp.getProduto())) {

			for (ItemNotaImportadaGrade itemGrade : NullUtil.listNotNull(itemImp.getGradesNf())) {
				ItemNota itemNota = new ItemNota();
				itemNota.setGrade(itemGrade.getRelacionamentoGrade());
				itemNota.setQuantidade(itemGrade.getQuantidade());
				itemNotas.add(itemNota);
			}
			return itemNotas;
		} else {
			ItemNota itemNota = new ItemNota();
			itemNota.setGrade(itemImp.getProduto() instanceof Produto
					? CollectionUtil.primeiro(((Produto) itemImp.getProduto()).getRelacionamentosGrade())
					: null);
			itemNota.setQuantidade(itemImp.getDet().getProd().getQCom());
			itemNotas.add(itemNota);
			return itemNotas;
		}
	}

	private BigDecimal basePercIcms(OperacaoMovimentacao operacao, ItemNotaImportada itemImp) {
		BigDecimal basePerc = BigDecimalUtil.ZERO;

		// No ICMS base means 0%. A given pRedBC yields 100 minus it. Otherwise the percent is vBC
		// over vProd, minus vDesc when the operation counts discounts in the base: vBC 90, vProd
		// 100 and vDesc 10 give 100 with discount counted and 90.00 without. With no operation the
		// result stays 0.
		if (BigDecimalUtil.isEmpty(itemImp.getIcms().getVBC())) {
			basePerc = BigDecimalUtil.ZERO;
		} else if (itemImp.getIcms().getPRedBC() != null) {
			basePerc = BigDecimalUtil.CEM.subtract(itemImp.getIcms().getPRedBC());
		} else if (operacao != null) {
			ItemBaseCalcIcms incidencia = operacao.getBaseIcms();
			BigDecimal vProd = itemImp.getDet().getProd().getVProd()
					.subtract(incidencia.getDesconto() ? NullUtil.bigDecimalNotNull(itemImp.getDet().getProd().getVDesc()) : BigDecimal.ZERO);
			basePerc = BigDecimalUtil.currency(itemImp.getIcms().getVBC().divide(vProd, 8, BigDecimal.ROUND_HALF_UP)
					.multiply(BigDecimalUtil.CEM)).setScale(2);
		}

		// Normalização
		return basePerc.compareTo(BigDecimalUtil.ZERO) <= 0 ? BigDecimalUtil.ZERO
				: basePerc.compareTo(BigDecimalUtil.CEM) >= 0 ? BigDecimalUtil.CEM : basePerc;
	}

	private void preencheValorNF(NotaEntradaMercadoria nota, NotaImportada imp) {
		ValorNF valorNF = new ValorNF();

		// Copies the XML's ICMSTot totals as they are; total of items and total of products both
		// take vProd, and both note totals take vNF.
		ICMSTot icmsTot = imp.getInfNFe().getTotal().getICMSTot();
		valorNF.getIcms().setBase(icmsTot.getVBC());
		valorNF.getIcms().setValor(icmsTot.getVICMS());
		valorNF.getIcmsST().setBase(icmsTot.getVBCST());
		valorNF.getIcmsST().setValor(icmsTot.getVST());
		valorNF.getTotalNF().setValorTotalItens(icmsTot.getVProd());
		valorNF.getTotalNF().setValorTotalProdutos(icmsTot.getVProd());
		valorNF.getFrete().setValorTotalFrete(icmsTot.getVFrete());
		// Freight ICMS base and aliquot are the values the user typed on the import screen, not
		// XML data.
		valorNF.getFrete().setValorBaseIcmsFrete(imp.getBaseIcmsFrete());
		valorNF.getFrete().setValorAliqIcmsFrete(imp.getAliquotaIcmsFrete());
		valorNF.getSeguro().setValorSeguro(icmsTot.getVSeg());
		valorNF.getDesconto().setValor(icmsTot.getVDesc());
		valorNF.getIpi().setValor(icmsTot.getVIPI());
		valorNF.getDespesaAcessoria().setValorNaoTributado(icmsTot.getVOutro());
		valorNF.getTotalNF().setValorTotalSemRetencao(icmsTot.getVNF());
		valorNF.getTotalNF().setValorTotalNota(icmsTot.getVNF());

		nota.setValorNF(valorNF);
	}

	protected void preenchePisCofins(NotaEntradaMercadoria nota) {
		ValorNF valorNF = nota.getValorNF();
		Filial filial = getAcessoService().getFilial();
		BigDecimal valorPis = BigDecimalUtil.ZERO;
		BigDecimal valorCofins = BigDecimalUtil.ZERO;
		// A Simples branch records zero PIS and COFINS; otherwise the item values are summed,
		// nulls count as zero, and a negative total becomes zero.
		if (!RegimeTributario.isSimples(filial.getRegimeTributario())) {
			for (ItemNota item : NullUtil.collectionNotNull(nota.getItens())) {
				valorPis = valorPis.add(item.getPis() != null ? NullUtil.bigDecimalNotNull(item.getPis().getValor())
						: BigDecimalUtil.ZERO);
				valorCofins = valorCofins.add(
						item.getCofins() != null ? NullUtil.bigDecimalNotNull(item.getCofins().getValor())
						: BigDecimalUtil.ZERO);
			}
		}
		valorNF.getPis().setValor(BigDecimalUtil.isNegative(valorPis) ? BigDecimal.ZERO
				: BigDecimalUtil.currency(valorPis));
		valorNF.getCofins().setValor(BigDecimalUtil.isNegative(valorCofins) ? BigDecimal.ZERO
				: BigDecimalUtil.currency(valorCofins));
	}

	private boolean cstPisCofinsExigeST(String cst) {
		// Only the last two characters are compared, so "075" and "75" both return true; CSTs 05
		// and 75 mark PIS/COFINS ST and a one-character or null CST returns false.
		if (NullUtil.length(cst) > 2) {
			cst = cst.substring(cst.length() - 2);
		}
		if (ObjectUtil.estaDentre(NullUtil.stringNotNull(cst), new String[] { "05", "75" })) {
			return true;
		}
		return false;
	}

	private void preencheCabecalhoPrincipal(NotaEntradaMercadoria nota, NotaImportada imp) {
		Ide ide = imp.getInfNFe().getIde();

		nota.setOperacao(imp.getOperacao());
		// The issue date uses dhEmi when present and otherwise the older dEmi field, with the time
		// part removed.
		nota.setDataEmissao(DateUtil
				.somenteData(NullUtil.coalesce(new Date[] { ide.getDhEmi(), ide.getDEmi() })));
		nota.setDataEntrada(imp.getDataEntrada());
		nota.setOrdemCompra(imp.getOrdemCompra());
		nota.setFilial(getAcessoService().getFilial());
		nota.setPessoa(imp.getFornecedorImportado().getFornecedor());
		nota.setNumero(ide.getNNF());
		nota.setSerie(ide.getSerie());
		nota.setModeloNotaFiscal(ModeloNotaFiscal.NF_ELETRONICA);
	}

	@Override
	public ManifestoDestinatario criaManifestoDestinatario(String chaveAcesso) {
		// Creates and saves a confirmation-of-operation recipient manifest for the given access
		// key.
		ManifestoDestinatario manifesto = new ManifestoDestinatario();
		manifesto.setChaveAcesso(chaveAcesso);
		manifesto.setTipo(TipoManifestoDestinatario.CONFIRMACAO_OPERACAO);
		getManifestoDestinatarioBO().inclui(manifesto);
		return manifesto;
	}

	/**
	 * Every getter below throws ConfigurationException when its collaborator was never injected,
	 * so missing wiring shows up with a named message at first use instead of a
	 * NullPointerException.
	 */
	public CSTBO<CST> getCstBO() {
		if (cstBO == null) {
			throw new ConfigurationException("BO de CST não informado.");
		}
		return cstBO;
	}

	public void setCstBO(CSTBO<CST> cstBO) {
		this.cstBO = cstBO;
	}

	public CFOPBO<CFOP> getCfopBO() {
		if (cfopBO == null) {
			throw new ConfigurationException("BO de CFOP não informado.");
		}
		return cfopBO;
	}

	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}

	public FornecedorBO<Fornecedor> getFornecedorBO() {
		if (fornecedorBO == null) {
			throw new ConfigurationException("BO de fornecedor não informado.");
		}
		return fornecedorBO;
	}

	public void setFornecedorBO(FornecedorBO<Fornecedor> fornecedorBO) {
		this.fornecedorBO = fornecedorBO;
	}

	public CepBO<Cep> getCepBO() {
		if (cepBO == null) {
			throw new ConfigurationException("BO de CEP não informado.");
		}
		return cepBO;
	}

	public void setCepBO(CepBO<Cep> cepBO) {
		this.cepBO = cepBO;
	}

	public CidadeBO<Cidade> getCidadeBO() {
		if (cidadeBO == null) {
			throw new ConfigurationException("BO de cidade não informado.");
		}
		return cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ValorNFService<ValorNF> getValorNFService() {
		if (valorNFService == null) {
			throw new ConfigurationException("Serviço de valor de NF não informado.");
		}
		return valorNFService;
	}

	public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
		this.valorNFService = valorNFService;
	}

	public CSOSNBO<CSOSN> getCsosnBO() {
		if (csosnBO == null) {
			throw new ConfigurationException("BO de CSOSN não informado.");
		}
		return csosnBO;
	}

	public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
		this.csosnBO = csosnBO;
	}

	public UnidadeBO<Unidade> getUnidadeBO() {
		if (unidadeBO == null) {
			throw new ConfigurationException("BO de unidades não informado.");
		}
		return unidadeBO;
	}

	public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
		this.unidadeBO = unidadeBO;
	}

	public PisCofinsService getPisCofinsService() {
		if (pisCofinsService == null) {
			throw new ConfigurationException("Serviço de PIS/COFINS não informado.");
		}
		return pisCofinsService;
	}

	public void setPisCofinsService(PisCofinsService pisCofinsService) {
		this.pisCofinsService = pisCofinsService;
	}

	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if (ordemCompraBO == null) {
			throw new ConfigurationException("BO de ordem de compra não configurado.");
		}
		return ordemCompraBO;
	}

	public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}

	public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
		if (notaEntradaMercadoriaBO == null) {
			throw new ConfigurationException("BO de nota de entrada mercadoria não configurado.");
		}
		return notaEntradaMercadoriaBO;
	}

	public void setNotaEntradaMercadoriaBO(NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO) {
		this.notaEntradaMercadoriaBO = notaEntradaMercadoriaBO;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Service de mensagem não foi configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grade não configurado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
		if (parametroDocumentoFiscalEntrada == null) {
			throw new ConfigurationException("Parametros de documento de entrada não foi configurado.");
		}
		return parametroDocumentoFiscalEntrada;
	}

	public void setParametroDocumentoFiscalEntrada(ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
		this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
	}

	public ManifestoDestinatarioBO<ManifestoDestinatario> getManifestoDestinatarioBO() {
		if (manifestoDestinatarioBO == null) {
			throw new ConfigurationException("ManifestoDestinatarioBO não foi configurado.");
		}
		return manifestoDestinatarioBO;
	}

	public void setManifestoDestinatarioBO(ManifestoDestinatarioBO<ManifestoDestinatario> manifestoDestinatarioBO) {
		this.manifestoDestinatarioBO = manifestoDestinatarioBO;
	}

	public ItemNotaBO<ItemNota> getItemNotaBO() {
		if (itemNotaBO == null) {
			throw new ConfigurationException("BO de item nota não foi configurado.");
		}
		return itemNotaBO;
	}

	public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
		this.itemNotaBO = itemNotaBO;
	}

	public EnquadramentoIPIBO<EnquadramentoIPI> getEnquadramentoIPIBO() {
		if (enquadramentoIPIBO == null) {
			throw new ConfigurationException("BO de enquadramento de IPI não foi configurado.");
		}
		return enquadramentoIPIBO;
	}

	public void setEnquadramentoIPIBO(EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO) {
		this.enquadramentoIPIBO = enquadramentoIPIBO;
	}

	public CestBO<Cest> getCestBO() {
		if (cestBO == null) {
			throw new ConfigurationException("BO de CEST não foi configurado.");
		}
		return cestBO;
	}

	public void setCestBO(CestBO<Cest> cestBO) {
		this.cestBO = cestBO;
	}
}
