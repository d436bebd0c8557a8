/*
 * Turns sales orders and return documents (DoctoPedidoDevolucao) into outgoing fiscal notes in one
 * of three ways: reusing the notes already linked to them, copying the latest duplicated notes, or
 * building new ones. Building runs montaDocumento → montaCabecalho (operation, series, model,
 * freight, carrier) → montaItens (one ItemNota per order line of the requested item class, merged
 * by agrupaItensPedidoSemelhantes, then CFOP/CST through setaCfopCstItemNota and taxes through
 * preencheImpostos) → header discount split → totaliza → CEST fill. criaOuCompletaNotas then puts
 * every note of the call on one shared EncerramentoDocumentoSaida and gives new items temporary
 * negative ids. It also runs PersistentUtil.inicializa on the notes' associations and validates
 * ICMS setup and the tax meter. Collaborators come in through setters and are read through getters
 * that throw ConfigurationException when unset.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.EnquadramentoIPIBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.basico.model.pojo.itemestoque.ImpostoItemPisCofins;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPSaida;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.AproveitamentoCreditoItemNota;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.ComplementoItemNota;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaVeiculo;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DespesaAcessoria;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.FreteNF;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.NotaComplementoImposto;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.RateioItemNota;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.Seguro;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorCOFINS;
import com.ats.documentofiscal.model.pojo.ValorCSLL;
import com.ats.documentofiscal.model.pojo.ValorCofinsST;
import com.ats.documentofiscal.model.pojo.ValorICMS;
import com.ats.documentofiscal.model.pojo.ValorII;
import com.ats.documentofiscal.model.pojo.ValorINSS;
import com.ats.documentofiscal.model.pojo.ValorIPI;
import com.ats.documentofiscal.model.pojo.ValorIRRF;
import com.ats.documentofiscal.model.pojo.ValorISS;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.ValorPIS;
import com.ats.documentofiscal.model.pojo.ValorPisST;
import com.ats.documentofiscal.model.pojo.ValorST;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaService;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.documentofiscal.service.PedidoNotaService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.documentofiscal.util.DocumentoFiscalUtil;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.DigitacaoEmissaoNfBO;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.Complemento;
import com.ats.venda.model.pojo.ComplementoPedItemVeiculo;
import com.ats.venda.model.pojo.ComplementoPedidoItemNCFe;
import com.ats.venda.model.pojo.ComplementoPedidoItemNF;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;
import com.google.common.base.Predicate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.collections.map.MultiKeyMap;
import org.hibernate.LazyInitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PedidoNotaServiceImpl implements PedidoNotaService {
	
	private static final Logger logger = LoggerFactory.getLogger(PedidoNotaServiceImpl.class);
	
	private AcessoService<Permissao> acessoService;
	private ItemBO<Item> itemBO;
	private ServicoBO<Servico> servicoBO;
	private PessoaBO<Pessoa> pessoaBO;
	private ValorNFService<ValorNF> valorNFService;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida;
	private ParametroNFe parametroNFe;
	private ParametroNFSe parametroNFSe;
	private EncerramentoDocumentoSaidaService encerramentoDocumentoSaidaService;
	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private ItemNotaValidationService<ItemNota> itemNotaValidationService;
	private CFOPBO<CFOP> cfopBO;			
	private DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService;
	private CSTBO<CST> cstBO;
	private OperacaoSaidaConfigurationService operacaoSaidaConfigurationService;
	private EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO;
	private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
	private DigitacaoEmissaoNfBO<DigitacaoEmissaoNF> digitacaoEmissaoNfBO;

	@Override
	public List<DocumentoSaida> buscaCriaNotasComplementares(List<DoctoPedidoDevolucao> pedidos) {
		DoctoPedidoDevolucao pedidoCriaNota = CollectionUtil.primeiro(pedidos);
		DocumentoSaida docSaida = criaNotaComplementar(pedidoCriaNota);
		
		List<DocumentoSaida> notas = new ArrayList<DocumentoSaida>();
		notas.add(docSaida);
		EncerramentoDocumentoSaida encerramento = null;
			
		// The closing is built over the list before it is attached, so recalcula already sees the
		// note it will own.
		encerramento = montaEncerramento(notas);
		for (DocumentoSaida nota : notas) {
			if (nota.getEncerramento() == null) {
				nota.setEncerramento(encerramento);
				// Only a note that already has an id is written back and flushed at once. A new
				// note stays unsaved and holds the closing only in memory.
				if (nota.getId() != null) {
					getDocumentoSaidaBO().altera(nota);
					((FlushingBO) getDocumentoSaidaBO()).flush();
				}
			}
			// Runs PersistentUtil.inicializa on operation, branch, person, items and their codes
			// so later reads of them on the returned note do not rely on lazy loading.
			inicializaNota(nota);
		}
		return notas;
	}

	@Override
	public List<DocumentoSaida> buscaCriaNotas(List<DoctoPedidoDevolucao> pedidos, Boolean emiteNfProduto, Boolean emiteNfServico, Boolean modoVisualizacao) {
		logger.info("Entrando em buscaCriaNotas({})", pedidos);
		
		// A typed/emitted note forces both kinds on, whatever flags the caller passed.
		if (this.isDigitacaoEmissaoNF(pedidos)) {
			logger.debug("É uma digitação/emissão de NF.");
			emiteNfProduto = true;
			emiteNfServico = true;
		}
		
		// When the branch accepts one note with products and services, both flags are forced on.
		// criaOuCompletaNotas then folds both kinds into a single Item-class note.
		if (this.permiteNotaConjugada(pedidos)) {
			logger.debug("A cidade da filial aceita NF-e de produtos + serviços.");
			emiteNfProduto = true;
			emiteNfServico = true;
		}
		
		// Fails only when both flags are explicitly false. A null flag passes here and later
		// counts as true in criaOuCompletaNotas.
		new ValidationDSL()
				.falso("Falha interna: Os parâmetros que definem se deve ou não ser emitida uma NF de produto ou serviço não foram repassados para a tela de nota.\n"
					+ "Favor, entrar em contato com o suporte técnico.",
					emiteNfProduto != null && !emiteNfProduto &&
					emiteNfServico != null && !emiteNfServico)
				.valida();
		
		Collection<DocumentoSaida> notasDuplicadas = getDocumentoSaidaBO().buscaUltimasNotasServicoProdutoDuplicada(pedidos);
		
		// Existing notes are used when the orders already have a non-cancelled note or when
		// duplicated notes were found. Otherwise the orders get brand new notes through criaNotas,
		// which also checks invoicing.
		if (this.getDoctoPedidoDevolucaoNotaService().possuiNotaNaoCancelada(pedidos) || !NullUtil.isEmpty(notasDuplicadas)) {
			logger.debug("O pedido está relacionado a pelo menos uma nota não cancelada.");
			Collection<DocumentoSaida> notas;
			// Duplicated notes take precedence: they are copied into fresh unsaved notes instead
			// of reusing the orders' own notes.
			if (!NullUtil.isEmpty(notasDuplicadas)) {
				notas = copiaNotas(notasDuplicadas, emiteNfProduto, emiteNfServico);
			} else {
				notas = getDocumentoSaidaBO().notasPedido(pedidos);
			}
			// An empty result means the orders claim a note that could not be loaded, or that no
			// copy matched the requested kinds, so the call stops with a validation error.
			new ValidationDSL()
					.falso("Não foram encontradas as notas correspondentes ao pedido.",
						NullUtil.isEmpty(notas))
					.valida();
			
			logger.debug("Foram encontradas {} notas associadas ao pedido.", notas.size());
			EncerramentoDocumentoSaida encerramento = null;
			// The first note that has a closing sets the reference, deproxied to the real class.
			// Each later non-null closing must equal it, because this flow handles only one shared
			// closing. Notes without a closing are skipped by this check.
			for (DocumentoSaida nota : notas) {
				if (encerramento == null) {
					encerramento =  PersistentUtil.deproxy(nota.getEncerramento(), EncerramentoDocumentoSaida.class);
				} else if (nota.getEncerramento() != null) {
					new ValidationDSL()
							.verdadeiro("As notas do pedido possuem encerramentos separados; esta tela não trata esta situação.",
								encerramento.equals(nota.getEncerramento()))
							.valida();
				}
				// Every note is checked for editability before anything is attached, so one locked
				// note aborts the whole call.
				this.verificaSeNotaEditavel(modoVisualizacao, nota);
			}
			
			// No note had a closing, so one is built covering all the notes found.
			if (encerramento == null) {
				logger.debug("Não foi encontrado um encerramento de nota preexistente. Criando um.");
				encerramento = montaEncerramento(notas);
			}
			
			// Checked before any note is changed, so a closing whose cash entries or generated
			// receivables were not removed never reaches the screen.
			if (temFinanceiroPendente(encerramento)) {
				throw new ValidationException("Esta nota está com um financeiro gerado incorretamente. Recomenda-se cancelá-la.");
			}
			
			// Notes without a closing adopt the shared one. Persisted ones are updated and flushed
			// immediately so the link is stored before the notes are completed.
			for (DocumentoSaida nota : notas) {
				if (nota.getEncerramento() == null) {
					nota.setEncerramento(encerramento);
					if (nota.getId() != null) {
						getDocumentoSaidaBO().altera(nota);
						((FlushingBO) getDocumentoSaidaBO()).flush();
					}
				}
				inicializaNota(nota);
			}
			// The existing notes go in as notasExistentes, so only the kinds they do not cover yet
			// are built.
			return criaOuCompletaNotas(pedidos, notas, emiteNfProduto, emiteNfServico);
		} else {
			logger.debug("O pedido ainda não está relacionado a notas.");
			return criaNotas(pedidos, emiteNfProduto, emiteNfServico);
		}
	}
	
	/**
	 * Applies only outside view mode and only to notes whose electronic record has an internal
	 * status. Notes without such a status pass unchecked.
	 */
	private void verificaSeNotaEditavel(Boolean modoVisualizacao, DocumentoSaida nota) {
		if (nota.getNotaFiscalEletronica() != null && nota.getNotaFiscalEletronica().getStatusInterno() != null && !modoVisualizacao) {
			StatusInternoNFe status = nota.getNotaFiscalEletronica().getStatusInterno();
			
			String descricao = MessageFormat.format("A nota nº {0} série {1} não pode ser alterada nesta tela, pois ", nota.getNumero(), nota.getSerie());
			// The first check gives the specific finalised message when the status is finalised
			// and not editable. The second rejects any other non-editable status as pending, so in
			// the end only editable statuses pass.
			new ValidationDSL()
				.falso(descricao + "está finalizada.",
					status.isFinalizada() && nota.getNotaFiscalEletronica().getStatusInterno().isEditavel() == false)
				.valida()
				.verdadeiro(descricao + "seu processamento está pendente; sua situação pode ser averiguada na fila de notas.",
							nota.getNotaFiscalEletronica().getStatusInterno().isEditavel()) 
				.valida();
			nota.getNotaFiscalEletronica().getStatusInterno().isFinalizada();
		}
	}

	/**
	 * Splits the duplicated notes by whether DocumentoSaidaBO sees their items as a service note,
	 * then copies at most one product note and one service note.
	 */
	private Collection<DocumentoSaida> copiaNotas(Collection<DocumentoSaida> notasDuplicadas, Boolean emiteNfProduto, Boolean emiteNfServico) {
		Collection<DocumentoSaida> notasProduto = new ArrayList<>();
		Collection<DocumentoSaida> notasServico = new ArrayList<>();
		
		for (DocumentoSaida doc : notasDuplicadas) {
			if (getDocumentoSaidaBO().isNotaServico(doc.getItens())) {
				notasServico.add(doc);
			} else {
				notasProduto.add(doc);
			}
		}

		// More than one note of the same kind cannot be reduced to a single copy, so it is
		// reported as inconsistent data.
		if (notasProduto.size() > 1 || notasServico.size() > 1) {
			throw new ValidationException("Inconsistência nos dados do banco, existe mais de uma nota de produto e/ou serviço para o pedido selecionado.");
		}
		
		Collection<DocumentoSaida> notas = new ArrayList<>();
		// A kind is copied only when notes of that kind exist and its flag passes
		// NullUtil.booleanNotNull. For example, one product and one service note with
		// emiteNfServico false yield only the product copy.
		if (!notasProduto.isEmpty() && NullUtil.booleanNotNull(emiteNfProduto)) {
			notas.add(copiaNota(notasProduto.iterator().next()));
		}
		
		if (!notasServico.isEmpty() && NullUtil.booleanNotNull(emiteNfServico)) {
			notas.add(copiaNota(notasServico.iterator().next()));
		}
		
		return notas;
	}

	private DocumentoSaida copiaNota(DocumentoSaida nota) {
		// The copy is a new unsaved note that keeps branch, operation, series, person, model,
		// species and observations but takes the current access date and the current hour.
		DocumentoSaida doc = new DocumentoSaida();
		doc.setFilial(PersistentUtil.deproxy(nota.getFilial(), Filial.class));
		doc.setOperacao(PersistentUtil.deproxy(nota.getOperacao(), OperacaoSaida.class));
		// The number is cleared so the copy does not carry the source note's number.
		doc.setNumero(null);
		doc.setSerie(nota.getSerie());
		doc.setDataEmissao(getAcessoService().getDataAcesso());
		doc.setDataSaida(getAcessoService().getDataAcesso());
		doc.setHoraSaida(DateUtil.horaMinuto(new Date()));
		doc.setPessoa(PersistentUtil.deproxy(nota.getPessoa(), Pessoa.class));
		doc.setModeloNotaFiscal(nota.getModeloNotaFiscal());
		doc.setEspecieNotaFiscal(nota.getEspecieNotaFiscal());
		doc.setObservacaoLivrosFiscais(nota.getObservacaoLivrosFiscais());
		doc.setObservacao(nota.getObservacao());
		
		// A fresh ValorNF is linked back to the copy before its value groups are filled, each
		// group passed through ClassUtil.copiaObjeto from the source.
		doc.setValorNF(new ValorNF());
		doc.getValorNF().setDocumento(doc);
		doc.getValorNF().setFrete(ClassUtil.copiaObjeto(nota.getValorNF().getFrete()));
		doc.getValorNF().setDespesaAcessoria(ClassUtil.copiaObjeto(nota.getValorNF().getDespesaAcessoria()));
		doc.getValorNF().setSeguro(ClassUtil.copiaObjeto(nota.getValorNF().getSeguro()));
		doc.getValorNF().setDesconto(ClassUtil.copiaObjeto(nota.getValorNF().getDesconto()));
		doc.getValorNF().setTotalNF(ClassUtil.copiaObjeto(nota.getValorNF().getTotalNF()));
		doc.getValorNF().setIcms(ClassUtil.copiaObjeto(nota.getValorNF().getIcms()));
		doc.getValorNF().setIpi(ClassUtil.copiaObjeto(nota.getValorNF().getIpi()));
		doc.getValorNF().setIcmsST(ClassUtil.copiaObjeto(nota.getValorNF().getIcmsST()));
		doc.getValorNF().setIss(ClassUtil.copiaObjeto(nota.getValorNF().getIss()));
		doc.getValorNF().setPis(ClassUtil.copiaObjeto(nota.getValorNF().getPis()));
		doc.getValorNF().setCofins(ClassUtil.copiaObjeto(nota.getValorNF().getCofins()));
		doc.getValorNF().setPisST(ClassUtil.copiaObjeto(nota.getValorNF().getPisST()));
		doc.getValorNF().setCofinsST(ClassUtil.copiaObjeto(nota.getValorNF().getCofinsST()));
		doc.getValorNF().setIrrf(ClassUtil.copiaObjeto(nota.getValorNF().getIrrf()));
		doc.getValorNF().setCsll(ClassUtil.copiaObjeto(nota.getValorNF().getCsll()));
		doc.getValorNF().setInss(ClassUtil.copiaObjeto(nota.getValorNF().getInss()));
		doc.getValorNF().setIi(ClassUtil.copiaObjeto(nota.getValorNF().getIi()));

		// The carrier is rebuilt field by field into a new Transportador instead of pointing at
		// the source note's carrier object. A source without a carrier leaves the copy without
		// one.
		if (nota.getTransportador() != null) {
			doc.setTransportador(new Transportador());
			doc.getTransportador().setTransportadora(nota.getTransportador().getTransportadora());
			doc.getTransportador().setTipoFrete(nota.getTransportador().getTipoFrete());
			doc.getTransportador().setCodigoANTT(nota.getTransportador().getCodigoANTT());
			doc.getTransportador().setPlaca(nota.getTransportador().getPlaca());
			doc.getTransportador().setUfVeiculo(nota.getTransportador().getUfVeiculo());
			doc.getTransportador().setQtdeVolumes(nota.getTransportador().getQtdeVolumes());
			doc.getTransportador().setEspecie(nota.getTransportador().getEspecie());
			doc.getTransportador().setMarca(nota.getTransportador().getMarca());
			doc.getTransportador().setNumero(nota.getTransportador().getNumero());
			doc.getTransportador().setPesoBruto(nota.getTransportador().getPesoBruto());
			doc.getTransportador().setPesoLiquido(nota.getTransportador().getPesoLiquido());
			doc.getTransportador().setUf(nota.getTransportador().getUf());
			doc.getTransportador().setRntrc(nota.getTransportador().getRntrc());
			doc.getTransportador().setNumeracao(nota.getTransportador().getNumeracao());
			doc.getTransportador().setLacres(nota.getTransportador().getLacres());
		}
		
		// The copy gets its own set but links to the same orders as the source.
		doc.setPedidos(new LinkedHashSet<DoctoPedidoDevolucao>());
		doc.getPedidos().addAll(nota.getPedidos());
		
		copiaItensNota(nota, doc);
		
		return doc;
	}

	private void copiaItensNota(DocumentoSaida notaOrigem, DocumentoSaida notaDestino) {
		// Each source item becomes a new ItemNota on the destination note, keeping sequence,
		// quantities, prices, codes and totals. Its id stays unset, so criaOuCompletaNotas later
		// gives it a temporary negative one.
		List<ItemNota> listaItemNota = new ArrayList<>();
		for (ItemNota itNota : notaOrigem.getItens()) {
			ItemNota it = new ItemNota();
			it.setNota(notaDestino);
			it.setItem(itNota.getItem());
			it.setGrade(itNota.getGrade());
			it.setSequencia(itNota.getSequencia());
			it.setQuantidade(itNota.getQuantidade());
			it.setQuantidadeConvertida(itNota.getQuantidadeConvertida());
			it.setUnidade(itNota.getUnidade());
			it.setPreco(itNota.getPreco());
			it.setPrecoConvertido(itNota.getPrecoConvertido());
			it.setCst(itNota.getCst());
			it.setCfop(itNota.getCfop());
			it.setCsosn(itNota.getCsosn());
			it.setCest(itNota.getCest());
			it.setDescontoItem(ClassUtil.copiaObjeto(itNota.getDescontoItem()));
			it.setItemBonificado(itNota.getItemBonificado());
			it.setTotalItem(itNota.getTotalItem());
			it.setTotalRateado(itNota.getTotalRateado());
			it.setAproveitamentoCredito(ClassUtil.copiaObjeto(itNota.getAproveitamentoCredito()));
			it.setRateio(ClassUtil.copiaObjeto(itNota.getRateio()));
			it.setIcm(ClassUtil.copiaObjeto(itNota.getIcm()));
			it.setIpi(ClassUtil.copiaObjeto(itNota.getIpi()));
			it.setPis(ClassUtil.copiaObjeto(itNota.getPis()));
			it.setCofins(ClassUtil.copiaObjeto(itNota.getCofins()));
			it.setSt(ClassUtil.copiaObjeto(itNota.getSt()));
			it.setStForaNF(ClassUtil.copiaObjeto(itNota.getStForaNF()));
			it.setIss(ClassUtil.copiaObjeto(itNota.getIss()));
			
			// Serials are rebuilt so each new ItemNotaSerial points at the new item. A null source
			// list yields an empty list.
			it.setSeriaisDigitados(new ArrayList<ItemNotaSerial>());
			for (ItemNotaSerial s : NullUtil.collectionNotNull(itNota.getSeriaisDigitados())) {
				ItemNotaSerial serial = new ItemNotaSerial();
				serial.setItemNota(it);
				serial.setSerial(s.getSerial());
				serial.setAtributos(ClassUtil.copiaObjeto(s.getAtributos()));
				it.getSeriaisDigitados().add(serial);
			}
			
			// Only a vehicle complement is carried over, and only its sale operation type. Any
			// other complement kind is dropped from the copy.
			if (itNota.getComplemento() != null) {
				ComplementoItemNota complemento = PersistentUtil.deproxy(itNota.getComplemento(), ComplementoItemNota.class);
				if (complemento instanceof ComplementoItemNotaVeiculo) {
					ComplementoItemNotaVeiculo comp = new ComplementoItemNotaVeiculo();
					comp.setItemNota(it);
					comp.setTipoOperacaoVenda(((ComplementoItemNotaVeiculo) complemento).getTipoOperacaoVenda());
					it.setComplemento(comp);
				}
			}
			
			listaItemNota.add(it);
		}

		notaDestino.setItens(listaItemNota);
	}
	
	/**
	 * Reports whether the closing still holds generated financial records. That means any
	 * generated cash entry, or a receivable, financing/card or agreement payment whose generated
	 * Pagamento still has origin documents. Other payment forms are not inspected, and a closing
	 * without payment forms gives false.
	 */
	private boolean temFinanceiroPendente(EncerramentoDocumentoSaida encerramento) {
		
		if (!NullUtil.isEmpty(encerramento.getCaixasGerados())) {
			logger.warn("Os caixas gerados não foram corretamente excluídos.");
			return true;
		}
		
		if (!NullUtil.isEmpty(encerramento.getFormasPagamento())) {
			for (FormaPagamentoPedido forma : encerramento.getFormasPagamento()) {
				if (forma instanceof PagamentoPedidoReceber) {
					PagamentoPedidoReceber formaRec = (PagamentoPedidoReceber) forma;
					if (temDocumentosGerados(formaRec.getPagamento())) {
						logger.warn("Os documentos a receber gerados não foram corretamente excluídos.");
						return true;
					}
				} else if (forma instanceof AbstractPagamentoPedidoFinanciamento) {
					AbstractPagamentoPedidoFinanciamento formaFin = (AbstractPagamentoPedidoFinanciamento) forma;
					if (formaFin.getFinanciamento() != null &&
							temDocumentosGerados(formaFin.getFinanciamento().getPagamentoGerado())) {
						logger.warn("Os financiamentos/cartões gerados não foram corretamente excluídos.");
						return true;
					}
				} else if (forma instanceof PagamentoPedidoConvenio) {
					PagamentoPedidoConvenio formaConv = (PagamentoPedidoConvenio) forma;
					if (formaConv.getConvenio() != null &&
							temDocumentosGerados(formaConv.getConvenio().getPagamentoGerado())) {
						logger.warn("Os convênios gerados não foram corretamente excluídos.");
						return true;
					}
				}
			}
			
			return false;
		}
		return false;
	}

	/**
	 * A null payment counts as nothing generated.
	 */
	private boolean temDocumentosGerados(Pagamento pag) {
		if (pag == null) {
			return false;
		}
		
		return !NullUtil.isEmpty(pag.getDocumentosOrigem());
	}
	
	private void validaImpostometro(Collection<DocumentoSaida> nota) {
		getDocumentoSaidaBO().validaImpostometro(nota);
	}

	/**
	 * Loads the note's operation, branch, person, item serials, lots and order data through
	 * PersistentUtil.inicializa. It also replaces CSOSN, CST and CFOP proxies with real instances
	 * so later reads and instanceof checks see concrete objects.
	 */
	private void inicializaNota(DocumentoSaida nota) {
		logger.debug("Entrando em inicializaNota({})", nota);
		PersistentUtil.inicializa(nota.getOperacao());
		PersistentUtil.inicializa(nota.getFilial());
		PersistentUtil.inicializa(nota.getPessoa());
		
		if (!NullUtil.isEmpty(nota.getItens())) {
			for (ItemNota itemNota : nota.getItens()) {
				
				if(itemNota.getItem() != null) {
					// The item is deproxied first because a proxy would not pass instanceof
					// Produto, and the product's CST/CSOSN would then stay unloaded.
					Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class); 
					if(item instanceof Produto) {
						Produto prod = (Produto) item;
						if(prod.getImposto() != null) {
							PersistentUtil.inicializa(prod.getImposto().getCst());
							PersistentUtil.inicializa(prod.getImposto().getCsosn());
						}
					}
				}
				PersistentUtil.inicializa(itemNota.getSeriaisDigitados());
				PersistentUtil.inicializa(itemNota.getLotesDigitados());
				PersistentUtil.inicializa(itemNota.getItensNotaEntradaSerial());
				PersistentUtil.inicializa(itemNota.getItensNotaEntradaLote());

				itemNota.setCsosn(PersistentUtil.deproxy(itemNota.getCsosn(), CSOSN.class));
				itemNota.setCst(PersistentUtil.deproxy(itemNota.getCst(), CST.class));
				itemNota.setCfop(PersistentUtil.deproxy(itemNota.getCfop(), CFOP.class));
				// CEST is replaced only when it is actually a proxy; a real instance is left as it
				// is.
				if (itemNota.getCest() != null && PersistentUtil.isProxy(itemNota.getCest())) {
					itemNota.setCest(PersistentUtil.deproxy(itemNota.getCest(), Cest.class));
				}
			}
		}
		// Order items, their serials and their reservations in other branches are loaded as well.
		if (!NullUtil.isEmpty(nota.getPedidos())) {
			for (DoctoPedidoDevolucao ped : nota.getPedidos()) {
				if (!NullUtil.isEmpty(ped.getItens())) {
					for (PedidoItem pi : ped.getItens()) {
						PersistentUtil.inicializa(pi.getItem());
						PersistentUtil.inicializa(pi.getSeriaisPedido());
						PersistentUtil.inicializa(pi.getReservasOutrasFiliais());
					}
				}
			}
		}
	}

	@Override
	public List<DocumentoSaida> criaNotas(List<DoctoPedidoDevolucao> pedidos, Boolean emiteNfProduto, Boolean emiteNfServico) {
		if (logger.isDebugEnabled())
			logger.debug("Entrando em criaNotas({}, {}, {})", pedidos, emiteNfProduto, emiteNfServico);
		
		// pedidoFaturado reads the flag of the objects passed in, before they are swapped for the
		// reloaded ones.
		Boolean pedidoFaturado = true;
		List<DoctoPedidoDevolucao> listaPedidos = new ArrayList<>();
		// Each order is reloaded through buscaPedido. The caller's list is then emptied and
		// refilled with the reloaded orders, so the caller sees them after return.
		for (DoctoPedidoDevolucao ped : pedidos) {
			listaPedidos.add(getDoctoPedidoDevolucaoNotaService().buscaPedido(ped));
			if (!NullUtil.booleanNotNull(ped.getFaturado())) {
				pedidoFaturado = false;
			}
		}
		pedidos.clear();
		pedidos.addAll(listaPedidos);
		
		LogUtil.debugDumpXML(logger, "Pedidos utilizados", pedidos);
		
		// Every order must be invoiced and none may already have a non-cancelled note; both checks
		// run before any note is built.
		new ValidationDSL()
				.verdadeiro("Não é possível gerar nota de um pedido não faturado.",
						pedidoFaturado)
				.falso("Não é possível gerar uma nova nota para um pedido que já possua nota.",
						this.getDoctoPedidoDevolucaoNotaService().possuiNotaNaoCancelada(pedidos))
				.valida();
		// No existing notes are passed, so every required kind is built.
		return criaOuCompletaNotas(pedidos, Collections.<DocumentoSaida> emptyList(), emiteNfProduto, emiteNfServico);
	}

	public DocumentoSaida criaNotaComplementar(DoctoPedidoDevolucao pedido) {

		DocumentoSaida documento = new DocumentoSaida();

		// Only a DigitacaoEmissaoNF carrying a NotaComplementoImposto produces a note; any other
		// order yields null.
		if (pedido instanceof DigitacaoEmissaoNF && ((DigitacaoEmissaoNF)pedido).getNotaComplementoImposto() != null) {
			NotaComplementoImposto complemento = ((DigitacaoEmissaoNF)pedido).getNotaComplementoImposto();

			// Branch and person come from the referenced original note, which is also stored as
			// the referenced document.
			DocumentoFiscal docReferenciado = complemento.getNotaOriginal();
			documento.setFilial(docReferenciado.getFilial());
			documento.setPessoa(docReferenciado.getPessoa());
			documento.setDocumentoReferenciado(docReferenciado);
			documento.setNumero(null);
			documento.setDataEmissao(new Date());

			// The operation must exist and be active, with the same messages montaCabecalho uses.
			OperacaoSaida operacao = PersistentUtil.deproxy(pedido.getOperacao(), OperacaoSaida.class);
			new ValidationDSL()
					.verdadeiro(
							"Não foi configurada uma operação para notas fiscais geradas a partir de pedido nesta filial. Verifique as configurações e tente novamente.",
							operacao != null)
					.valida()
					.verdadeiro(
							"A operação para notas fiscais de pedido configurada para esta filial está inativa. Selecione uma operação ativa nas configurações e tente novamente.",
							operacao.getAtivo()).valida();

			documento.setOperacao(operacao);
			// Series follows the product rule (SCAN or regular) because Produto.class is passed.
			documento.setSerie(this.serieNota(documento.getFilial(), Produto.class));
			documento.setDataEmissao(this.getAcessoService().getDataAcesso());
			documento.setDataSaida(this.getAcessoService().getDataAcesso());
			documento.setHoraSaida(DateUtil.horaMinuto(new Date()));

			DocumentoFiscalUtil.carregaModeloNF(documento);

			documento.setEspecieNotaFiscal(EspecieNotaFiscal.NF);

			// Freight, insurance and accessory expenses start at zero; only the complemented taxes
			// carry values.
			documento.setValorNF(new ValorNF());
			documento.getValorNF().getFrete().setValorTotalFrete(BigDecimal.ZERO);
			documento.getValorNF().getSeguro().setValorSeguro(BigDecimal.ZERO);
			documento.getValorNF().getDespesaAcessoria().setValorForaNF(BigDecimal.ZERO);
			documento.getValorNF().getDespesaAcessoria().setValorNaoTributado(BigDecimal.ZERO);
			documento.getValorNF().getDespesaAcessoria().setValorTributado(BigDecimal.ZERO);

			// Each complement amount goes through its double value into BigDecimal.valueOf.
			documento.getValorNF().getIpi().setBase(BigDecimal.valueOf(complemento.getBaseIpi().doubleValue()));
			documento.getValorNF().getIpi().setValor(BigDecimal.valueOf(complemento.getValorIpi().doubleValue()));

			documento.getValorNF().getIcms().setBase(BigDecimal.valueOf(complemento.getBaseIcms().doubleValue()));
			documento.getValorNF().getIcms().setValor(BigDecimal.valueOf(complemento.getValorIcms().doubleValue()));

			documento.getValorNF().getIcmsST().setBase(BigDecimal.valueOf(complemento.getBaseCalculoST().doubleValue()));
			documento.getValorNF().getIcmsST().setValor(BigDecimal.valueOf(complemento.getIcmsSt().doubleValue()));

			// When ST or IPI is non-zero, both are added to the note total. For example, ST 10.00
			// and IPI 5.00 raise the total by 15.00, while ICMS is never added to the total here.
			if(!documento.getValorNF().getIcmsST().getValor().equals(BigDecimalUtil.ZERO) || !documento.getValorNF().getIpi().getValor().equals(BigDecimalUtil.ZERO)){
				documento.getValorNF().getTotalNF().setValorTotalNota(documento.getValorNF().getTotalNF().getValorTotalNota().add(documento.getValorNF().getIcmsST().getValor()));
				documento.getValorNF().getTotalNF().setValorTotalNota(documento.getValorNF().getTotalNF().getValorTotalNota().add(documento.getValorNF().getIpi().getValor()));
			}
			
			// Carrier from the order with freight by the issuer and zero volumes; the note links
			// only this one order.
			documento.setTransportador(new Transportador());
			documento.getTransportador().setTransportadora(pedido.getTransportadora());
			documento.getTransportador().setTipoFrete(TipoFrete.EMITENTE);
			documento.getTransportador().setQtdeVolumes(BigDecimal.ZERO);
			documento.setPedidos(new LinkedHashSet<DoctoPedidoDevolucao>());
			documento.getPedidos().add(pedido);

		}else {
			return null;
		}

		return documento;
	}
	
	public List<DocumentoSaida> criaOuCompletaNotas(List<DoctoPedidoDevolucao> pedidos, Collection<DocumentoSaida> notasExistentes, Boolean emiteNfProduto, Boolean emiteNfServico) {
		if (logger.isDebugEnabled())
			logger.debug("Entrando em criaOuCompletaNotas({}, {}, {}, {})", pedidos, notasExistentes, emiteNfProduto, emiteNfServico);

		// A null flag counts as true here: null gives true, true gives true, false gives false.
		emiteNfProduto = NullUtil.booleanNotNull(emiteNfProduto) || emiteNfProduto == null;
		emiteNfServico = (NullUtil.booleanNotNull(emiteNfServico) || emiteNfServico == null);

		List<DocumentoSaida> notas = new ArrayList<DocumentoSaida>(notasExistentes);

		// Kinds are checked on both sides: what the orders contain and what the existing notes
		// already cover.
		boolean pedidoTemProduto = temProduto(pedidos);
		boolean notasTemProduto = temProduto(notasExistentes);
		boolean pedidoTemServico = temServico(pedidos);
		boolean notasTemServico = temServico(notasExistentes);
		boolean pedidosDevolucaoCompra = this.isDevolucaoCompra(pedidos);
		boolean pedidosNotaDigitada = this.isNotaDigitada(pedidos);
		boolean permiteNotaConjugada = this.permiteNotaConjugada(pedidos);

		boolean deveGerarNfProduto;
		boolean deveGerarNfServico;
		
		// With a combined note allowed, a single Item-class note covers products and services, so
		// no separate service note is requested. For example, orders with only services and
		// emiteNfServico true still set deveGerarNfProduto.
		if (permiteNotaConjugada) {
			deveGerarNfProduto = (pedidoTemProduto && NullUtil.booleanNotNull(emiteNfProduto) ||
					pedidoTemServico && NullUtil.booleanNotNull(emiteNfServico));
			
			deveGerarNfServico = false;
		} else {
			deveGerarNfProduto = (pedidoTemProduto && NullUtil.booleanNotNull(emiteNfProduto));
			deveGerarNfServico = (pedidoTemServico && NullUtil.booleanNotNull(emiteNfServico));
		}
		
		this.logger.debug("{} pedidos, {} notas existentes, pedidoTemProduto = {}, notasTemProduto = {}, pedidoTemServico = {}, notasTemServico = {}, permiteNotaConjugada = {}",
				pedidos.size(), notas.size(), pedidoTemProduto, notasTemProduto, pedidoTemServico, notasTemServico, permiteNotaConjugada);

		this.assertFalse("Falha interna do sistema: lista de pedidos está vazia.", pedidos.isEmpty());
		if (deveGerarNfProduto) {
			// An existing product note, or in combined mode an existing service note, means the
			// product/combined note is already there.
			boolean existeNFe = notasTemProduto || permiteNotaConjugada && notasTemServico;
			if (!existeNFe) {
				// Item.class lets montaItens take both products and services, while Produto.class
				// restricts it to products.
				DocumentoSaida doc = montaDocumento(pedidos, permiteNotaConjugada ? Item.class : Produto.class);
	
				notas.add(doc);
			} else {
				// For typed notes and purchase returns, the existing notes' items are rebuilt from
				// the orders instead of being kept as they are.
				if (pedidosDevolucaoCompra || pedidosNotaDigitada) {
					atualizaItensNotaPedido(notas, pedidos);
				}
			}
		}

		// A service note is added only when none of the existing notes has service items.
		if (deveGerarNfServico && !notasTemServico) {
			DocumentoSaida doc = montaDocumento(pedidos, Servico.class);

			notas.add(doc);
		}
		this.assertFalse("Falha interna do sistema: lista de notas geradas ou completadas está vazia.", notas.isEmpty());
		// New items get temporary negative ids from one counter shared by all notes of the call.
		// For example, three new items become -2000, -1999 and -1998. Items that already have a
		// positive id keep it.
		long proximoIdItem = -2000;
		for (DocumentoSaida nota : notas) {
			for (ItemNota itemNota : nota.getItens()) {
				if (NullUtil.longNotNull(itemNota.getId()) <= 0) {
					itemNota.setId(proximoIdItem ++);
				}
			}
		}

		this.logger.debug("Validando o encerramento gerado.");
		EncerramentoDocumentoSaida encerramento = null;
		if (!NullUtil.isEmpty(notas)) {
			// Reuses the closing of the first note that has one; otherwise a new closing covering
			// all notes is built.
			DocumentoSaida notaComEncerramento = CollectionUtil.primeiro(notas, new Predicate<DocumentoSaida>() {
				@Override
				public boolean apply(DocumentoSaida doc) {
					return !(doc == null|| doc.getEncerramento() == null);
				}
			});

			encerramento = notaComEncerramento == null ? null : notaComEncerramento.getEncerramento();
		}
		
		if (encerramento == null) {
			encerramento = montaEncerramento(notas);
		}
		this.logger.debug("Validando as notas recém-criadas.");
		// Every note is forced onto that closing and loaded. Unless it is an NFC-e, it is also
		// checked for ICMS configuration.
		for (DocumentoSaida nota : notas) {
			nota.setEncerramento(encerramento);
			this.inicializaNota(nota);
			if (ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nota.getModeloNotaFiscal())){
				this.logger.debug("A nota é uma NFC-e");
				continue;
			}
			this.validaNotaCriada(nota);
		}
		
		this.assertFalse("Falha interna do sistema: lista de notas geradas ou completadas está vazia.", notas.isEmpty());
		
		// The tax meter check runs over the whole set of notes at once, after they all share the
		// closing.
		this.validaImpostometro(notas);
		
		return notas;
	}
	
	/**
	 * Decided by the branch of the first order only; an empty list gives false.
	 */
	private boolean permiteNotaConjugada(List<DoctoPedidoDevolucao> pedidos) {
		DoctoPedidoDevolucao pedido = CollectionUtil.primeiro(pedidos);
		if (pedido != null && this.getDocumentoSaidaBO().permiteNotaConjugada(pedido.getFilial())) {
			return true;
		}
		return false;
	}

	/**
	 * Only the first order matters. It is reloaded by id and counts when its note type is
	 * DIGITADA.
	 */
	private boolean isNotaDigitada(List<DoctoPedidoDevolucao> pedidos) {
		if (CollectionUtil.primeiro(pedidos) instanceof DigitacaoEmissaoNF) {
			DigitacaoEmissaoNF digitacao = this.getDigitacaoEmissaoNfBO().buscaPeloId(CollectionUtil.primeiro(pedidos).getId());
			
			if (digitacao != null && digitacao.getTipoNota().equals(TipoNfSaidaDigitada.DIGITADA)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when the reloaded first order is a DigitacaoEmissaoNF with a purchase return attached.
	 */
	private boolean isDevolucaoCompra(List<DoctoPedidoDevolucao> pedidos) {
		
		if (CollectionUtil.primeiro(pedidos) instanceof DigitacaoEmissaoNF) {
			DigitacaoEmissaoNF digitacao = this.getDigitacaoEmissaoNfBO().buscaPeloId(CollectionUtil.primeiro(pedidos).getId());
			if (digitacao != null && digitacao.getDevolucaoCompra() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds each note's items from the orders as product items, replacing the previous item
	 * list of the note.
	 */
	private void atualizaItensNotaPedido(List<DocumentoSaida> notas,List<DoctoPedidoDevolucao> pedidos) {
		
		for(DocumentoSaida nota : notas) { 
			this.montaItens(nota, pedidos, Produto.class);
			for (ItemNota item : nota.getItens()) {
				// The item's unit is deproxied if needed and then copied to the note item,
				// overriding the outgoing unit montaItens looked up.
				if ( PersistentUtil.isProxy(item.getItem().getUnidade())) {
					UnidadeItem ui = PersistentUtil.deproxy(item.getItem().getUnidade(), UnidadeItem.class); 
					item.getItem().setUnidade(ui);
				}
				item.setUnidade(item.getItem().getUnidade());
			}
			// Discount split, totals and CEST are then redone in the same order as in
			// montaDocumento.
			this.preencheTotalDescontoCabecalho(nota, pedidos, Produto.class);
			if (!this.isNFCe(pedidos)) {
				this.totaliza(nota);
				this.preencheCestProdutoST(nota);
			}
		}
	}

	/**
	 * Throws AssertionError, an Error rather than an Exception, after logging it, so catch blocks
	 * written for Exception do not stop it.
	 */
	private void assertFalse(String mensagem, boolean condition) {
		if (condition) {
			AssertionError e = new AssertionError(mensagem);
			this.logger.error(mensagem, e);
			throw e;
		}
	}
	
	/**
	 * Order matters. The header comes first because item CFOP/CST and taxes read the note's
	 * person, branch and operation. The discount is set before totaliza so the totals include it,
	 * and CEST is filled last. NFC-e notes skip totals and CEST.
	 */
	private DocumentoSaida montaDocumento(List<DoctoPedidoDevolucao> pedido, Class<? extends Item> classeItem) {
		DocumentoSaida doc = this.montaCabecalho(pedido, classeItem);

		this.montaItens(doc, pedido, classeItem);
		this.preencheTotalDescontoCabecalho(doc, pedido, classeItem);
		if (!this.isNFCe(pedido)) {
			this.totaliza(doc);
			this.preencheCestProdutoST(doc);
		}
		
		return doc;
	}

	private void preencheCestProdutoST(DocumentoSaida doc) {
		// Only product items with a positive ST value and no CEST yet receive the product's own
		// CEST, deproxied when needed.
		for (ItemNota itemNota : doc.getItens()) {
			if (itemNota.getItem() instanceof Produto 
					&& itemNota.getSt() != null 
					&& BigDecimalUtil.isPositive(itemNota.getSt().getValor()) 
					&& itemNota.getCest() == null ) {
				Cest cest = ((Produto)itemNota.getItem()).getCest();
				if (cest != null && PersistentUtil.isProxy(cest)) {
					cest = PersistentUtil.deproxy(cest, Cest.class);
				}
				itemNota.setCest(cest);
			}
		}
	}

	/**
	 * For each order, adds the value discount plus the percent discount applied to its item total.
	 * The percent is divided by 100 at scale 4 HALF_UP. For example, value 10.00 and 5 % of 200.00
	 * give 5/100 = 0.0500, times 200.00 = 10.00, for a total of 20.00, rounded by currency at the
	 * end.
	 */
	private BigDecimal totalDescontoCabecalho(List<DoctoPedidoDevolucao> pedidos) {
		BigDecimal valorDesconto = BigDecimalUtil.ZERO;
		for (DoctoPedidoDevolucao ped : pedidos) {
			valorDesconto = valorDesconto.add(BigDecimalUtil.currency(ped.getDescontoValor()));
			valorDesconto = valorDesconto.add(BigDecimalUtil.percent(ped.getDescontoPerc()).divide(BigDecimalUtil.CEM,4,RoundingMode.HALF_UP).multiply(BigDecimalUtil.currency(NullUtil.doubleNotNull(ped.getTotalItens()))));
		}
		return BigDecimalUtil.currency(valorDesconto);
	}
	
	/**
	 * Sum of the orders' item totals, the base against which each note's share of the header
	 * discount is measured.
	 */
	private BigDecimal totalPedidos(List<DoctoPedidoDevolucao> pedidos) {
		BigDecimal totalPedidos = BigDecimalUtil.ZERO;
		for (DoctoPedidoDevolucao ped : pedidos) {
			totalPedidos = totalPedidos.add(BigDecimalUtil.percent(ped.getTotalItens()));
		}
		return BigDecimalUtil.currency(totalPedidos);
	}
	
	private void preencheTotalDescontoCabecalho(DocumentoSaida doc, List<DoctoPedidoDevolucao> pedidos,Class<? extends Item> classeItem) {
		BigDecimal valorTotalDesconto = this.totalDescontoCabecalho(pedidos);
		// Nothing is set unless the header discount is above zero, so the note's discount stays as
		// built.
		if (BigDecimalUtil.maiorQueZero(valorTotalDesconto)) {
			BigDecimal valorTotalPedidos = this.totalPedidos(pedidos);
			
			// Item totals are computed into a throwaway ValorNF so measuring the shares does not
			// change the note's own values.
			ValorNF valorNF = this.criaValorNF();
			this.getValorNFService().calculaTotalDosItens(this.criaTotalNFCalculado(), valorNF, doc.getItens(), doc.getOperacao());
			// Each share relates the note's product or service total to the total of all orders,
			// both rounded to currency first.
			BigDecimal percentNFProduto = this.calculaPercentual(BigDecimalUtil.currency(valorNF.getTotalNF().getValorTotalProdutos()), BigDecimalUtil.currency(valorTotalPedidos));
			BigDecimal percentNFServico = this.calculaPercentual(BigDecimalUtil.currency(valorNF.getTotalNF().getValorTotalServicos()), BigDecimalUtil.currency(valorTotalPedidos));
			
			// A product note gets the product share of the discount and a service note the service
			// share. An Item-class combined note takes the whole discount.
			if(Produto.class.isAssignableFrom(classeItem)) {
				doc.getValorNF().getDesconto().setValor(BigDecimalUtil.percent(valorTotalDesconto, percentNFProduto));
			}else if(Servico.class.isAssignableFrom(classeItem)){
				doc.getValorNF().getDesconto().setValor(BigDecimalUtil.percent(valorTotalDesconto, percentNFServico));
			}else{
				doc.getValorNF().getDesconto().setValor(valorTotalDesconto);
			}
		}
	}

	private BigDecimal calculaPercentual(BigDecimal valor, BigDecimal base) {
		return BigDecimalUtil.percentOf(BigDecimalUtil.currency(valor), BigDecimalUtil.currency(base));
	}

	private ValorNF criaValorNF() {
		// TotalNF is created explicitly because the results of calculaTotalDosItens are read back
		// from valorNF.getTotalNF().
		ValorNF valorNF = new ValorNF();
		valorNF.setTotalNF(new TotalNF());
		return valorNF;
	}

	private TotalNFCalculado criaTotalNFCalculado() {
		return new TotalNFCalculado();
	}

	private boolean isNFCe(List<DoctoPedidoDevolucao> pedidos) {
		// NFC-e requires exactly one order, a CupomFiscal of type NFC_E; several orders never
		// count as NFC-e.
		if (pedidos.size() == 1 && pedidos.iterator().next() instanceof CupomFiscal
				&& TipoCupom.NFC_E.equals(((CupomFiscal) pedidos.iterator().next()).getTipoCupom())) {
			return true;
		}
		return false;
	}
	
	private boolean temServico(Iterable<DocumentoSaida> documentos) {
		return temItemTipo(documentos, Servico.class);
	}

	private boolean temProduto(Iterable<DocumentoSaida> documentos) {
		return temItemTipo(documentos, Produto.class);
	}

	private boolean temServico(List<DoctoPedidoDevolucao> pedido) {
		return temItemTipo(pedido, Servico.class);
	}
	
	private boolean temProduto(List<DoctoPedidoDevolucao> pedidos) {
		return temItemTipo(pedidos, Produto.class);
	}
	
	/**
	 * Items are deproxied before isInstance because a lazy proxy of Item is not an instance of the
	 * concrete subclass. Returns on the first match, and false for no orders or no items.
	 */
	private boolean temItemTipo(List<DoctoPedidoDevolucao> pedidos, Class<? extends Item> classeItem) {
		for (DoctoPedidoDevolucao pedido : pedidos) {
			for (PedidoItem pi : pedido.getItens()) {
				Item item =  PersistentUtil.deproxy(pi.getItem(), Item.class);
				if (classeItem.isInstance(item)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * One document containing the kind makes the whole set true; an empty set gives false.
	 */
	private boolean temItemTipo(Iterable<DocumentoSaida> documentos, Class<? extends Item> classeItem) {
		for (DocumentoSaida documento : documentos) {
			if (temItemTipo(documento, classeItem)) {
				return true;
			}
		}
		return false;
	}
	
	private boolean temItemTipo(DocumentoSaida documento, Class<? extends Item> classeItem) {
		for (ItemNota itemNota : documento.getItens()) {
			Item item =  PersistentUtil.deproxy(itemNota.getItem(), Item.class);
			if (classeItem.isInstance(item)) {
				return true;
			}
		}
		return false;
	}

	protected void validaNotaCriada(DocumentoSaida doc) {
		logger.debug("Entrando em validaNotaCriada({})", doc);
		// Messages for all product items are gathered in one ValidationDSL and checked once after
		// the loop, so the user sees every failing item together.
		ValidationDSL validation = new ValidationDSL();
		
		for (ItemNota itemNota : doc.getItens()) {
			Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
			if (item instanceof Produto) {
				// ST applies only with tipoST ST_PADRAO and a buyer that is not a final consumer.
				// Only then is the in-state origin aliquot required.
				boolean consumidorFinal = getPessoaBO().isConsumidorFinal(doc.getPessoa());
				IcmsGeral icms = getItemNotaValidationService().determinaAliquotaOrigemDestino(doc, itemNota);
				boolean usaST = icms != null && icms.getTipoST() != null && icms.getTipoST() == TipoST.ST_PADRAO &&
						!consumidorFinal;
				IcmsGeral icmsOrig = usaST ? 
						getItemNotaValidationService().determinaAliquotaStOrigem(doc, itemNota) :
						null;
				Estado uf = this.retornaUf(doc);
				// The missing-ICMS message depends on the buyer: for a final consumer it asks for
				// an in-state aliquot, and for others it names the destination UF when one is
				// known.
				validation.falso(
						MessageFormat.format(
								consumidorFinal ? 
										"O cliente informado na NF é um consumidor final e portanto é necessário que o perfil de imposto do item \"{0}\" tenha cadastrada uma alíquota de ICMS para venda dentro do estado." :
										"O produto \"{0} - {1}\" não possui ICMS cadastrado para a UF do destinatário{2}. Favor, verificar o cadastro de impostos de produto.", 
								item.getCodigo(), item.getDescricao(), uf != null ? " ("+uf.getUf()+")" : ""),
						icms == null)
				.falso(
						MessageFormat.format("Para emitir NF com ICMS ST é necessário que o perfil de imposto do item \"{0} - {1}\" tenha cadastrada uma alíquota de ICMS para venda dentro do estado.", 
								item.getCodigo(), item.getDescricao()),
						usaST && icmsOrig == null
				);
			}
		}
		validation.valida();
	}
	
	/**
	 * UF of the destination's city, or null when the person has no address or city.
	 */
	private Estado retornaUf(DocumentoFiscal nota){
		Pessoa ps = determinaDestino(nota);
		return ps.getEndereco() != null && ps.getEndereco().getCidade() != null ? ps.getEndereco().getCidade().getEstado() : null;
	}
	
	/**
	 * For an outgoing note the destination is its person; for any other document it is the branch.
	 */
	private Pessoa determinaDestino(DocumentoFiscal nota) {
		Pessoa ps = null;
		if (nota instanceof DocumentoSaida) {
			ps = nota.getPessoa();
		} else {
			ps = nota.getFilial();
		}
		return ps;
	}

	private EncerramentoDocumentoSaida montaEncerramento(
			Collection<DocumentoSaida> docs) {
		// New closing over the given notes in iteration order, dated with the access date, then
		// passed to its service's recalcula.
		EncerramentoDocumentoSaida encerramento = new EncerramentoDocumentoSaida();
		encerramento.setDocumentos(new LinkedHashSet<DocumentoSaida>(docs));
		
		encerramento.setDataEncerramento(getAcessoService().getDataAcesso());
		getEncerramentoDocumentoSaidaService().recalcula(encerramento);
		
		return encerramento;
	}

	private void totaliza(DocumentoSaida doc) {
		// Computes totals from operation, person, current values and items, then writes them into
		// the note's ValorNF.
		TotalNFCalculado calculado = this.getValorNFService().totaliza(doc.getOperacao(), doc.getPessoa(), doc.getValorNF() , doc.getItens());
		this.getValorNFService().preencheComCalculado(doc.getValorNF(), calculado);
	}

	private void montaItens(DocumentoSaida doc, List<DoctoPedidoDevolucao> pedidos, Class<? extends Item> classeItem) {
		// Person and branch come from the first order. They are decorated and lazily initialised
		// so procedenciaDestino can compare their locations.
		final Pessoa pessoa = deproxy(pedidos.get(0).getPessoa(), Pessoa.class);
		final PessoaDecorator pessoaDec = decora(pessoa);
		pessoaDec.lazyInit();
		final Filial filial = deproxy(pedidos.get(0).getFilial(), Filial.class);
		final PessoaDecorator filialDec = decora(filial);
		filialDec.lazyInit();
		
		// seq numbers lines across all orders in order of appearance, before grouping renumbers
		// them.
		int seq = 1;
		boolean temDigitacaoNota = false;
		boolean temNFCe = false;
		
		List<ItemNota> listaItemNota = new ArrayList<ItemNota>();
		List<ItemNota> listaItemNotaAgrupadaItens = new ArrayList<ItemNota>();
		
		for (DoctoPedidoDevolucao pedido : pedidos) {
			if (pedido instanceof DigitacaoEmissaoNF) {
				temDigitacaoNota = true;
			}
			if (pedido instanceof CupomFiscal && TipoCupom.NFC_E.equals(((CupomFiscal) pedido).getTipoCupom())) {
				temNFCe = true;
			}
			for (PedidoItem pi : pedido.getItens()) {
				// The item is reloaded, and lines whose item is not of classeItem are skipped, so
				// a product note ignores service lines and the other way round.
				Item item = getItemBO().busca(pi.getItem());
				if (classeItem.isInstance(item)) {
					ItemDecorator<Item> itemDec = decoraItem(item);
					
					ItemNota it = new ItemNota();
					it.setNota(doc);
					it.setItem(item);
					it.setGrade(pi.getGrade());
					it.setSequencia(seq);
					// Quantity and price go through BigDecimalUtil.quantity and unitaryPrice, and
					// the unit is looked up for outgoing use.
					it.setQuantidade(BigDecimalUtil.quantity(pi.getQuantidade()));
					it.setUnidade(getItemBO().buscaUnidade(item, pi.getUnidade(), EntradaSaida.SAIDA));

					it.setPreco(BigDecimalUtil.unitaryPrice(pi.getPreco()));
					// Default CSOSN comes from the item; an NF complement may overwrite it below.
					it.setCsosn(itemDec.getCsosn());
					
					if (!NullUtil.isEmpty(pi.getSeriaisPedido())) {
						it.setSeriaisDigitados(new ArrayList<ItemNotaSerial>());
						for (SerialPedido sp : pi.getSeriaisPedido()) {
							ItemNotaSerial ser = new ItemNotaSerial();
							ser.setItemNota(it);
							ser.setSerial(sp.getSerial());
							it.getSeriaisDigitados().add(ser);
						}
					}
					
					// A null bonus flag becomes false, which agrupaItensPedidoSemelhantes relies
					// on when it unboxes the flag.
					if (pi.getItemBonificado() != null && pi.getItemBonificado()) {
						it.setItemBonificado(true);
					} else {
						it.setItemBonificado(false);
					}
					
					it.getDescontoItem().setValor(BigDecimalUtil.unitaryPrice(pi.getDescontoValor()));
					it.getDescontoItem().setPercentual(BigDecimalUtil.percent(pi.getDescontoPerc()));
					
					// Telephony lines add operator and exemption discounts to the over-total
					// discount; for example, 1.00 + 2.00 + 0.50 gives 3.50.
					if (pi instanceof PedidoItemTelefonia) {
						it.getDescontoItem().setDescontoValorSobreTotal(BigDecimalUtil
								.currency(pi.getDescontoSobreTotalItem())
								.add(BigDecimalUtil
										.currency(((PedidoItemTelefonia) pi).getDescontoOperadora()))
								.add(BigDecimalUtil.currency(((PedidoItemTelefonia) pi).getDescontoDesoneracao())));
					} else {
						it.getDescontoItem().setDescontoValorSobreTotal(BigDecimalUtil.currency(pi.getDescontoSobreTotalItem()));
					}
					
					preencheItemNotaComComplementoPedidoItem(it, pi);

					// A vehicle complement is carried only when the item's vehicle data marks it
					// as new.
					if (pi.getComplemento() instanceof ComplementoPedItemVeiculo) {
						DadosAdicionaisVeiculo dados = (DadosAdicionaisVeiculo) getItemBO().getDadosAdicionais(item, TipoDadosAdicionais.VEICULO);
						if (dados != null && NullUtil.booleanNotNull(dados.getNovo())) {
							ComplementoPedItemVeiculo compPi = (ComplementoPedItemVeiculo)pi.getComplemento();
							ComplementoItemNotaVeiculo comp = new ComplementoItemNotaVeiculo();
							comp.setItemNota(it);
							comp.setTipoOperacaoVenda(compPi.getTipoOperacaoVenda());
							it.setComplemento(comp);
						}
					}
					
					listaItemNota.add(it);
					seq++;
				}
			}
		}
		
		// Typed notes keep one note line per order line; all other notes merge similar lines.
		listaItemNotaAgrupadaItens.addAll(temDigitacaoNota ? listaItemNota : agrupaItensPedidoSemelhantes(listaItemNota));
		
		// In those cases codes and tax values remain whatever
		// preencheItemNotaComComplementoPedidoItem copied from the order line.
		if (!temDigitacaoNota && !temNFCe) { // Não preencher cfop e cst da nf para quando for digitação/emissão de nota ou NFC-e
			for (ItemNota it : listaItemNotaAgrupadaItens) {
				ItemDecorator<Item> itemDec = decoraItem(it.getItem());
				
				if (it.getItemBonificado() != null && it.getItemBonificado()) { // Item bonificado usa CFOP 5910 (mesma UF) ou 6910
					
					// Bonus items keep the item's CST; only their CFOP depends on whether branch
					// and buyer share a UF.
					it.setCst(itemDec.getCst());
					if (ProcedenciaDestino.NAMESMAUF.equals(filialDec.procedenciaDestino(pessoaDec))) {
						it.setCfop(cfopBO.buscaPeloCFOP("5910"));
					} else {
						it.setCfop(cfopBO.buscaPeloCFOP("6910"));
					}
				} else {
					this.setaCfopCstItemNota(doc, it);
				}
				
				// Taxes are filled after CFOP/CST because preencheImpostos checks CST/CSOSN for
				// ICMS and reads the CSOSN code.
				preencheImpostos(filialDec, doc.getOperacao(), it, itemDec);
			}
		}
		
		doc.setItens(listaItemNotaAgrupadaItens);
	}

	/**
	 * Copies codes, CEST and tax blocks from an NF complement. ISS is copied only for the NCFe
	 * subclass; otherwise the item's own ISS numbers are just normalised. An NCFe complement also
	 * supplies item and prorated totals.
	 */
	private void preencheItemNotaComComplementoPedidoItem(ItemNota it, PedidoItem pi) {
		Complemento complemento = PersistentUtil.deproxy(pi.getComplemento(), Complemento.class);
		
		if (complemento instanceof ComplementoPedidoItemNF) {
			ComplementoPedidoItemNF complNF = (ComplementoPedidoItemNF) complemento;
			
			it.setCst(complNF.getCst());
			it.setCsosn(complNF.getCsosn());
			it.setCfop(complNF.getCfop());
			Cest cest = complNF.getCest();
			if (cest != null && PersistentUtil.isProxy(cest)) {
				cest = PersistentUtil.deproxy(cest, Cest.class);
			}
			it.setCest(cest);
			copiaImposto(it.getIcm(), complNF.getIcms());
			copiaImposto(it.getIpi(), complNF.getIpi());
			copiaImposto(it.getAproveitamentoCredito(), complNF.getAproveitamentoCredito());
			copiaImposto(it.getPis(), complNF.getPis());
			copiaImposto(it.getCofins(), complNF.getCofins());
			copiaImposto(it.getSt(), complNF.getSt());
			copiaImposto(it.getStForaNF(), complNF.getStForaNF());

			if (!(complemento instanceof ComplementoPedidoItemNCFe)) {
				zeraNulos(it.getIss());
			} else {	
				copiaImposto(it.getIss(), complNF.getIss());
			}
		}
		
		if (complemento instanceof ComplementoPedidoItemNCFe) {
			it.setTotalItem(((ComplementoPedidoItemNCFe) complemento).getTotalItemNFCe());
			it.setTotalRateado(((ComplementoPedidoItemNCFe) complemento).getTotalRateadoNFCe());
		}
	}

	/**
	 * Copies the properties of the source tax block, then normalises base percentage, aliquot,
	 * base value and value.
	 */
	private void copiaImposto(ImpostoItemNota destino, ImpostoItemNota origem) {
		ClassUtil.copiaPropriedades(origem, destino);
				
		zeraNulos(destino);
	}

	/**
	 * Runs aliquot and base percentage through BigDecimalUtil.percent, and base value and value
	 * through currency.
	 */
	private void zeraNulos(ImpostoItemNota imposto) {
		imposto.setAliquota(BigDecimalUtil.percent(imposto.getAliquota()));
		imposto.setBasePerc(BigDecimalUtil.percent(imposto.getBasePerc()));
		imposto.setBaseValor(BigDecimalUtil.currency(imposto.getBaseValor()));
		imposto.setValor(BigDecimalUtil.currency(imposto.getValor()));
	}

	/**
	 * Touches CST, CSOSN and the CFOP of every ProcedenciaDestino so a lazy association that
	 * cannot load fails here, inside decoraItem's catch.
	 */
	private void inicializaCampos(final ItemDecorator<Item> itemDec) {
		PersistentUtil.inicializa(itemDec.getCst());
		PersistentUtil.inicializa(itemDec.getCsosn());
		
		for (ProcedenciaDestino procedencia : ProcedenciaDestino.values()) {
			PersistentUtil.inicializa(itemDec.getCfop(procedencia));
		}
	}

	private ItemDecorator<Item> decoraItem(Item item) {
		ItemDecorator<Item> itemDec = decora(PersistentUtil.deproxy(item, Item.class));
		// If loading fails, the item is reloaded through itemBO and decorated again; a second
		// failure propagates.
		try {
			inicializaCampos(itemDec);
		} catch (LazyInitializationException e) {
			logger.trace("Problema ao inicializar o decorator dos itens.", e);
			item = getItemBO().busca(item);
			itemDec = decora(PersistentUtil.deproxy(item, Item.class));
			inicializaCampos(itemDec);
		}
		return itemDec;
	}
	
	@Override
	public void setaCfopCstItemNota(DocumentoSaida doc, ItemNota it) {
		final Pessoa pessoa = deproxy(doc.getPessoa(), Pessoa.class);
		final PessoaDecorator pessoaDec = decora(pessoa);
		pessoaDec.lazyInit();
		final Filial filial = deproxy(doc.getFilial(), Filial.class);
		final PessoaDecorator filialDec = decora(filial);
		filialDec.lazyInit(); 
		
		// Procedence compares the branch with the buyer's location. It drives, together with the
		// item's tax profile, which CST and CFOP apply.
		ProcedenciaDestino procedencia = filialDec.procedenciaDestino(pessoaDec);
		ItemDecorator<Item> itemDec = this.decoraItem(it.getItem());
		final ImpostoItem imposto = itemDec.getImposto();
		
		// Verificar se o CONTRIBUINTE informado no cliente é contribuinte do ICMS 
		boolean contribuinteIcms = doc.getPessoa() instanceof Cliente ? NullUtil.booleanNotNull(((Cliente)doc.getPessoa()).getContribuinteICMS()) : false;  
		
		// Both procedence and tax profile are needed. Without them the item's CST is used and CFOP
		// is cleared (else branch).
		if (procedencia != null && imposto != null) {
			OperacaoCFOPSaida configOperacao = null;
			// A per-operation override is looked up only for product tax profiles when the note
			// has an operation. The profile is reloaded so its OperacaoCFOPSaida list can be read.
			if (doc.getOperacao() != null && imposto instanceof ImpostoProduto) {
				ImpostoProduto impostoProd = this.getImpostoProdutoBO().busca((ImpostoProduto) imposto);
				PersistentUtil.inicializa(impostoProd.getOperacaoCFOPSaida());
				if (!NullUtil.isEmpty(impostoProd.getOperacaoCFOPSaida())) {
					configOperacao = this.possuiOperacaoConfigurada(doc.getOperacao(), impostoProd.getOperacaoCFOPSaida());
				}
			}
			// Without an override, or for exports, the item's CST and the profile's CFOP for that
			// procedence apply. For example, an interstate sale of a product to an ICMS
			// contributor uses the contributor CFOP.
			if (configOperacao == null || procedencia.equals(ProcedenciaDestino.EXTERIOR)) {
				it.setCst(PersistentUtil.deproxy(itemDec.getCst(), CST.class));
				switch (procedencia) {
				case NAMESMAUF:
					it.setCfop((imposto.getMesmaUF()));
					break;
				case INTERESTADUAL:
					if (contribuinteIcms && !(imposto instanceof ImpostoServico)) {
						it.setCfop(imposto.getDistintaUFContribuinte());
						// Se contribuinte, item produto e alíquota de ICMS positiva, usar CST 000 para o item.
						if (it.getItem() instanceof Produto) {
							// The literal CST code is looked up only when the product's
							// origin/destination ICMS aliquot is positive. If that code is not
							// found, the item's CST stays.
							IcmsGeral icms = getItemNotaValidationService().determinaAliquotaOrigemDestino(doc, it);
							if(icms != null && BigDecimalUtil.isPositive(icms.getAliquota())) {
								CST cst = getCstBO().buscaPeloCST("000");
								if(cst != null) {
									it.setCst(PersistentUtil.deproxy(cst, CST.class));
								}
							}
						}
					} else {
						it.setCfop((imposto.getDistintaUF()));
					}
					break;
				case EXTERIOR:
					it.setCfop((imposto.getExterior()));
					break;
				default:
					break;
				}
			} else {
				// With an override, CST and CFOP come from it for same-UF and interstate sales;
				// any other procedence clears both.
				configOperacao = PersistentUtil.deproxy(configOperacao, OperacaoCFOPSaida.class);
				switch (procedencia) {
				case NAMESMAUF:
					it.setCst(PersistentUtil.deproxy(configOperacao.getCst(), CST.class));
					it.setCfop(PersistentUtil.deproxy(configOperacao.getMesmaUF(), CFOP.class));
					break;
				case INTERESTADUAL:
					it.setCst(PersistentUtil.deproxy(configOperacao.getCst(), CST.class));
					it.setCfop(PersistentUtil.deproxy(configOperacao.getDistintaUF(), CFOP.class));
					break;
				default:
					it.setCst(null);
					it.setCfop(null);
					break;
				}
			}
		} else {
			it.setCst(itemDec.getCst());
			it.setCfop(null);
		}
	}
	
	@Override
	public void preencheComImpostosPadrao(DocumentoSaida doc) {
		
		// Recomputes codes and taxes for every item of an existing note, like the last loop of
		// montaItens but without grouping and without skipping typed notes or NFC-e.
		Pessoa pessoa = deproxy(doc.getPessoa(), Pessoa.class);
		PessoaDecorator pessoaDec = decora(pessoa);
		pessoaDec.lazyInit();
		Filial filial = deproxy(doc.getFilial(), Filial.class);
		PessoaDecorator filialDec = decora(filial);
		filialDec.lazyInit(); 
		
		for (ItemNota it : doc.getItens()) {
			ItemDecorator<Item> itemDec = this.decoraItem(it.getItem());
			
			if (NullUtil.booleanNotNull(it.getItemBonificado())) {
				
				it.setCst(itemDec.getCst());
				if (ProcedenciaDestino.NAMESMAUF.equals(filialDec.procedenciaDestino(pessoaDec))) {
					it.setCfop(cfopBO.buscaPeloCFOP("5910"));
				} else {
					it.setCfop(cfopBO.buscaPeloCFOP("6910"));
				}
			} else {
				this.setaCfopCstItemNota(doc, it);
			}
			
			preencheImpostos(filialDec, doc.getOperacao(), it, itemDec);
		}
		
		
	}

	/**
	 * Returns the first entry whose operation id equals the note's operation id. A null list or no
	 * match gives null.
	 */
	private OperacaoCFOPSaida possuiOperacaoConfigurada(Operacao operacao, List<OperacaoCFOPSaida> operacaoCFOPSaida) {
		for (OperacaoCFOPSaida configOperacao : NullUtil.collectionNotNull(operacaoCFOPSaida)) {
			if (configOperacao.getOperacaoSaida().getId().equals(operacao.getId())) {
				return configOperacao;
			}
		}
		return null;
	}

	/**
	 * Merges lines with a matching key: item id concatenated with grade id, unit id, price,
	 * percent discount and over-total discount. The key maps to the sequence of the line that is
	 * kept.
	 */
	private List<ItemNota> agrupaItensPedidoSemelhantes(List<ItemNota> listaNota) {
		List<ItemNota> retorno = new ArrayList<>();
		
		MultiKeyMap mapItemNota = new MultiKeyMap();
		int seq = 1;
		String grade = "";
		
		HashMap<Integer, Double> mapDescontoValorTotal = new HashMap<Integer, Double>(); //Controlar o valor total do desconto por item
		
		if(!NullUtil.isEmpty(listaNota)){
			
			for(ItemNota it: listaNota){
				grade = "";
				
				if(it.getGrade()!= null){
					grade = it.getGrade().getId().toString();
				}
				// The first non-bonus line opens the map. Bonus lines are never merged and always
				// get their own sequence.
				if(mapItemNota.isEmpty() && !it.getItemBonificado()){
					it.setSequencia(seq);
					mapItemNota.put(it.getItem().getId().toString() + grade, it.getUnidade() == null ? null : it.getUnidade().getId(), 
							it.getPreco().doubleValue(), 
							NullUtil.doubleNotNull(it.getDescontoItem().getPercentual().doubleValue(), 0.0), 
							NullUtil.doubleNotNull(it.getDescontoItem().getDescontoValorSobreTotal().doubleValue(), 0.0), seq);

					double descontoValor = NullUtil.bigDecimalNotNull(it.getDescontoItem().getDescontoValorSobreTotal()).doubleValue();
					if(descontoValor > 0.0){
						mapDescontoValorTotal.put(seq, descontoValor);
					}
					retorno.add(it);
					seq++;
				}else{
					if(it.getItemBonificado()) {
						it.setSequencia(seq);
						retorno.add(it);
						seq++;
					}else{
						// Lines without a unit never merge; they start a new line keyed with a
						// null unit.
						if(it.getUnidade() != null && mapItemNota.containsKey(it.getItem().getId().toString() + grade, 
								it.getUnidade() == null ? null : it.getUnidade().getId(), 
								it.getPreco().doubleValue(), 
								NullUtil.doubleNotNull(it.getDescontoItem().getPercentual().doubleValue(), 0.0), 
								NullUtil.doubleNotNull(it.getDescontoItem().getDescontoValorSobreTotal().doubleValue(), 0.0))){
							
							// The matching kept line absorbs quantity (summed as doubles) and
							// serials, while over-total discounts are accumulated aside. For
							// example, two lines of item 7 with the same unit and price,
							// over-total discount 2.00 each and quantities 1 and 3 give one line
							// of 4 with discount 4.00.
							int seqAux = (int) mapItemNota.get(it.getItem().getId().toString() + grade, 
									it.getUnidade().getId(), 
									it.getPreco().doubleValue(), 
									NullUtil.doubleNotNull(it.getDescontoItem().getPercentual().doubleValue(), 0.0), 
									NullUtil.doubleNotNull(it.getDescontoItem().getDescontoValorSobreTotal().doubleValue(), 0.0));
							
							
							for(ItemNota itemNota: retorno){
								if(itemNota.getSequencia().intValue() == seqAux){

									double quantidade = itemNota.getQuantidade().doubleValue() + it.getQuantidade().doubleValue();
									double descontoValor = NullUtil.bigDecimalNotNull(it.getDescontoItem().getDescontoValorSobreTotal()).doubleValue();
									if(descontoValor > 0.0){
										if(mapDescontoValorTotal.containsKey(seqAux)){
											Double descontoValorTotal = descontoValor + mapDescontoValorTotal.get(seqAux);  
											mapDescontoValorTotal.put(seqAux, descontoValorTotal);
										}else{
											mapDescontoValorTotal.put(seqAux, descontoValor);
										}
									}
									itemNota.setQuantidade(BigDecimal.valueOf(quantidade));
									if(!NullUtil.isEmpty(it.getSeriaisDigitados())){
										itemNota.getSeriaisDigitados().addAll(it.getSeriaisDigitados());
									}
									break;
								}
							}
						}else{
							// A new key: the line gets the next output sequence, so output
							// sequences run 1, 2, 3 without gaps.
							it.setSequencia(seq);
							mapItemNota.put(it.getItem().getId().toString() + grade, it.getUnidade() == null ? null : it.getUnidade().getId(),
									it.getPreco().doubleValue(),
									NullUtil.doubleNotNull(it.getDescontoItem().getPercentual().doubleValue(), 0.0),
									NullUtil.doubleNotNull(it.getDescontoItem().getDescontoValorSobreTotal().doubleValue(), 0.0),
									seq);
							double descontoValor = NullUtil.bigDecimalNotNull(it.getDescontoItem().getDescontoValorSobreTotal()).doubleValue();
							if(descontoValor > 0.0){
								mapDescontoValorTotal.put(seq, descontoValor);
							}
							retorno.add(it);
							seq++;
						}
					}
				}
			}
		}
		
		// Accumulated over-total discounts are written back after all lines are processed, so each
		// kept line holds the sum of its merged lines.
		if(!mapDescontoValorTotal.isEmpty()){
			for(ItemNota itemNota: retorno){
				Double valorDesconto = 0.0;
				valorDesconto = mapDescontoValorTotal.get(itemNota.getSequencia());
				if(valorDesconto!= null && valorDesconto > 0.0){
					itemNota.getDescontoItem().setDescontoValorSobreTotal(BigDecimal.valueOf(valorDesconto));
				}
			}
			return retorno;
			
		}
		return retorno;
	}
		
	private void preencheImpostos(PessoaDecorator filialDec, OperacaoSaida operacao,ItemNota it, ItemDecorator<Item> itemDec) {
		// Starts from the validation service's default taxes. ISS base is set to 100 with zero
		// aliquot, and services then take the aliquot from the branch city's service tax.
		getItemNotaValidationService().preencheImpostosPadrao(it.getNota().getPessoa(), it);
		Filial filial = (Filial) filialDec.getTarget();
		it.getIss().setBasePerc(BigDecimalUtil.CEM);
		it.getIss().setAliquota(BigDecimalUtil.ZERO);
		if(itemDec.getTarget() instanceof Servico) {
			Servico serv = (Servico) itemDec.getTarget();
			InformacaoImpostoServico imposto = this.getServicoBO().obtemImposto(serv, filialDec.getCidade());
			it.getIss().setAliquota(BigDecimalUtil.percent(imposto.getIss().getAliquota())); // Padrão.
		}
		
		// IPI is filled only when the operation computes IPI, the item is a product and its tax
		// profile has an IPI CST. Otherwise IPI CST, framework, base and aliquot are cleared.
		if (operacao.getCalculaIpi() && it.getItem() instanceof Produto
				&& !NullUtil.isEmpty((((ImpostoProduto)itemDec.getImposto()).getCstIPI()))) {
			it.getIpi().setCst(((ImpostoProduto)itemDec.getImposto()).getCstIPI());
			
			// A lazy framework that cannot be loaded is reloaded through its BO.
			EnquadramentoIPI enquadramentoIPI = ((Produto)it.getItem()).getEnquadramentoIPI();
			if(enquadramentoIPI != null && PersistentUtil.isProxy(enquadramentoIPI)) {
				try {
					enquadramentoIPI = PersistentUtil.deproxy(((Produto)it.getItem()).getEnquadramentoIPI(), EnquadramentoIPI.class);
				} catch (LazyInitializationException e) {
					enquadramentoIPI  = getEnquadramentoIPIBO().busca(((Produto)it.getItem()).getEnquadramentoIPI());
				}
			}
			
			it.getIpi().setEnquadramentoIPI(enquadramentoIPI);
			it.getIpi().setBasePerc(BigDecimalUtil.CEM);
			
			it.getIpi().setAliquota(BigDecimalUtil.percent(BigDecimalUtil.ZERO));
			
			if(BigDecimalUtil.isZero(it.getIpi().getAliquota())) {
				// The IPI aliquot comes from the fiscal classification, reloaded if its proxy
				// cannot be loaded; no classification gives zero.
				if(itemDec.getTarget().getClassificacaoFiscal() != null && PersistentUtil.isProxy(itemDec.getTarget().getClassificacaoFiscal())) {
					try {
						itemDec.getTarget().setClassificacaoFiscal(PersistentUtil.deproxy(itemDec.getTarget().getClassificacaoFiscal(), ClassificacaoFiscal.class));
					} catch (LazyInitializationException e) {
						itemDec.getTarget().setClassificacaoFiscal(getClassificacaoFiscalBO().busca(itemDec.getTarget().getClassificacaoFiscal()));
					}
				}	
				
				it.getIpi().setAliquota(itemDec.getTarget().getClassificacaoFiscal() == null ? BigDecimalUtil.ZERO : BigDecimalUtil.percent(itemDec.getTarget().getClassificacaoFiscal().getAliquotaIPI()));
			}
		} else {
			it.getIpi().setCst("");
			it.getIpi().setEnquadramentoIPI(null);
			it.getIpi().setBasePerc(BigDecimalUtil.ZERO);
			it.getIpi().setAliquota(BigDecimalUtil.ZERO);
		}
		
		// ICMS starts at zero when the operation computes it and CST/CSOSN allows it. A Simples
		// branch keeps zero unless CSOSN ends in the literal code; otherwise the product's aliquot
		// for branch and person sets base and aliquot. Operations without ICMS, and codes that
		// forbid it, get zeros.
		if (operacao.getCalculaIcms() && !getItemNotaValidationService().isCstCsosnProibeICMS(it)) {
			it.getIcm().setBasePerc(BigDecimalUtil.percent(BigDecimalUtil.ZERO));
			it.getIcm().setAliquota(BigDecimalUtil.percent(BigDecimalUtil.ZERO));
			if(RegimeTributario.isSimples(filial.getRegimeTributario()) && (it.getCsosn() == null || !StringUtil.endsWith(it.getCsosn().getCodigoCSOSN(), "900"))){
				it.getIcm().setBasePerc(BigDecimalUtil.percent(BigDecimalUtil.ZERO));
				it.getIcm().setAliquota(BigDecimalUtil.percent(BigDecimalUtil.ZERO));
			} else if (BigDecimalUtil.isZero(it.getIcm().getBasePerc())
					&& BigDecimalUtil.isZero(it.getIcm().getAliquota())
					&& itemDec.getImposto() instanceof ImpostoProduto) {
				ImpostoProduto imposto = (ImpostoProduto) itemDec.getImposto();
				IcmsGeral aliquota = getImpostoProdutoBO().determinaAliquota(imposto, it.getNota().getFilial(), it.getNota().getPessoa());
				if (aliquota != null) {
					it.getIcm().setBasePerc(BigDecimalUtil.percent(aliquota.getBase()));
					it.getIcm().setAliquota(BigDecimalUtil.percent(aliquota.getAliquota()));
				}
			}
		}else {
			it.getIcm().setBasePerc(BigDecimalUtil.ZERO);
			it.getIcm().setAliquota(BigDecimalUtil.ZERO);
		}
		// PIS/COFINS come last, using the branch taken from the decorator.
		preenchePisCofins(it, itemDec, (Filial)filialDec.getTarget());
	}
	
	private DocumentoSaida montaCabecalho(List<DoctoPedidoDevolucao> pedidos, Class<? extends Item> classeItem) {
		// Anything that is not a service class counts as product, so a combined Item-class note
		// also gets freight and a carrier.
		final boolean isServico = Servico.class.isAssignableFrom(classeItem);
		final boolean isProduto = !isServico;
		
		Pessoa pessoa = deproxy(pedidos.get(0).getPessoa(), Pessoa.class);
		
		Filial filial = deproxy(pedidos.get(0).getFilial(), Filial.class);

		OperacaoSaida operacao;
		// Operation source: a single typed order uses its own, NFC-e uses the configured NFC-e
		// operation, and all others use the branch's order-note parameter.
		if (pedidos.size() == 1 && pedidos.iterator().next() instanceof DigitacaoEmissaoNF) {
			operacao = PersistentUtil.deproxy(pedidos.iterator().next().getOperacao(), OperacaoSaida.class);
		} else if (this.isNFCe(pedidos)) {
			operacao = getOperacaoSaidaConfigurationService().getOperacaoNFCe();
		} else {
			operacao = this.getParametroDocumentoFiscalSaida().getOperacaoNotaPedido(filial);
		}
		new ValidationDSL().verdadeiro(
				"Não foi configurada uma operação para notas fiscais geradas a partir de pedido nesta filial. Verifique as configurações e tente novamente.",
				operacao != null)
				.valida()
				.verdadeiro(
						"A operação para notas fiscais de pedido configurada para esta filial está inativa. Selecione uma operação ativa nas configurações e tente novamente.",
						operacao.getAtivo()).valida();
		
		DocumentoSaida doc = new DocumentoSaida();
		doc.setFilial(filial);
		doc.setOperacao(operacao);
		
		doc.setNumero(null);
		
		// NFC-e notes get no series or dates here, and a fixed model and species below.
		if (!this.isNFCe(pedidos)) {
			doc.setSerie(this.serieNota(filial, classeItem));
			doc.setDataEmissao(this.getAcessoService().getDataAcesso());
			doc.setDataSaida(this.getAcessoService().getDataAcesso());
			doc.setHoraSaida(DateUtil.horaMinuto(new Date()));
		}
		doc.setPessoa(pessoa);
		
		if (!this.isNFCe(pedidos)) {
			DocumentoFiscalUtil.carregaModeloNF(doc);
			doc.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
		} else {
			doc.setModeloNotaFiscal(ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA);
			doc.setEspecieNotaFiscal(EspecieNotaFiscal.NFCE);
		}
		
		doc.setValorNF(new ValorNF());
		// Product notes sum the freight of all orders as a double, then round it to currency;
		// service notes get zero.
		if (isProduto) {
			Double valorFrete = 0.0;
			for (DoctoPedidoDevolucao ped : pedidos) {
				valorFrete += this.getDoctoPedidoDevolucaoNotaService().valorFrete(ped).doubleValue();
			}
			doc.getValorNF().getFrete().setValorTotalFrete(BigDecimalUtil.currency(valorFrete));
		} else {
			doc.getValorNF().getFrete().setValorTotalFrete(BigDecimal.ZERO);
		}
		doc.getValorNF().getSeguro().setValorSeguro(BigDecimal.ZERO);
		doc.getValorNF().getDespesaAcessoria().setValorForaNF(BigDecimal.ZERO);
		doc.getValorNF().getDespesaAcessoria().setValorNaoTributado(BigDecimal.ZERO);
		doc.getValorNF().getDespesaAcessoria().setValorTributado(BigDecimal.ZERO);
		
		// Carrier from the first order's transporter, with freight by the issuer and zero volumes.
		if(isProduto) {
			doc.setTransportador(new Transportador());
			doc.getTransportador().setTransportadora(pedidos.get(0).getTransportadora());
			doc.getTransportador().setTipoFrete(TipoFrete.EMITENTE);
			doc.getTransportador().setQtdeVolumes(BigDecimal.ZERO);
		}
		
		doc.setPedidos(new LinkedHashSet<DoctoPedidoDevolucao>());
		doc.getPedidos().addAll(pedidos);
		return doc;
	}

	private String serieNota(Filial filial, Class<? extends Item> classeItem) {
		return (Servico.class.isAssignableFrom(classeItem) ?
				this.serieNotaServico(filial) :
				this.serieNotaProduto(filial));
	}

	/**
	 * Service series from the NFS-e parameters; an empty value fails validation pointing to the
	 * per-branch parameter screen.
	 */
	private String serieNotaServico(Filial filial) {
		String serie = this.getParametroNFSe().getSerieNFSe(filial);
		
		new ValidationDSL()
				.parametroNaoVazio("Série de nota de serviço", "a tela de parâmetros por filial", serie)
				.valida();
		return serie;
	}
	
	/**
	 * SCAN mode switches to the SCAN series, and either series must be non-empty.
	 */
	private String serieNotaProduto(Filial filial) {
		Boolean modoScan = this.getParametroNFe().getModoScan(filial);
		String serieNota = modoScan ? 
				this.getParametroDocumentoFiscalSaida().getSerieNotaPedidoScan(filial) : 
					this.getParametroDocumentoFiscalSaida().getSerieNotaPedido(filial);
		
		new ValidationDSL()
				.parametroNaoVazio(modoScan ? "Série de SCAN" : "Série de nota de saída", "a tela de parâmetros por filial", serieNota)
				.valida();
		return serieNota;
	}
	
	/**
	 * Sets both taxes to a fixed CST literal with zero aliquot and value. It then takes CST and
	 * aliquot from a tax profile that carries PIS/COFINS, and DocumentoSaidaBO adjusts the item
	 * last.
	 */
	private void preenchePisCofins(ItemNota it, ItemDecorator<Item> itemDec, Filial filial) {
		//Valores padrão:
		it.getPis().setCst("08");
		it.getPis().setAliquota(BigDecimal.ZERO);
		it.getPis().setValor(BigDecimal.ZERO);
		it.getCofins().setCst("08");
		it.getCofins().setAliquota(BigDecimal.ZERO);
		it.getCofins().setValor(BigDecimal.ZERO);
		
		//Obter dados do Item
		if(itemDec.getImposto() instanceof ImpostoItemPisCofins) {
			ImpostoItemPisCofins imposto = (ImpostoItemPisCofins)itemDec.getImposto();
			
			it.getPis().setCst(imposto.getPis().getCst());
			it.getPis().setAliquota(imposto.getPis().getAliquota());
			
			it.getCofins().setCst(imposto.getCofins().getCst());
			it.getCofins().setAliquota(imposto.getCofins().getAliquota());
		}
		
		getDocumentoSaidaBO().trataPisCofinsItem(it);
	}

	@Override
	public void zeraCstPisCofinsNFTransf(ItemNota it) {
		// Sets PIS and COFINS to a fixed CST literal with zero aliquot; their values are left as
		// they are.
		it.getPis().setCst("099");
		it.getPis().setAliquota(new BigDecimal(0));
		it.getCofins().setCst("099");
		it.getCofins().setAliquota(new BigDecimal(0));
	}
	
	
	private boolean isDigitacaoEmissaoNF(List<DoctoPedidoDevolucao> pedidos) {
		// Unlike isNotaDigitada, this looks at every order; a null list gives false.
		for (DoctoPedidoDevolucao pedido : NullUtil.collectionNotNull(pedidos)) {
			if (PersistentUtil.pertenceClasse(pedido, DigitacaoEmissaoNF.class)) {
				return true;
			}
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	private <T> T deproxy(Object o, Class<T> clazz) {
		// Deproxies through itemBO, so it needs itemBO injected even for persons and branches.
		return ((ItemBO<?>) getItemBO()).deproxy(o, clazz);
	}
	
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		// The real object, not its proxy, goes to the factory, so the decorator is chosen by the
		// actual class.
		t = (T) PersistentUtil.deproxy(t, Object.class);
		return (W) this.getDecoratorFactory().decora(t);
	}

	@Override
	public List<DocumentoSaida> criaNotaParaPreview(List<DoctoPedidoDevolucao> pedidos, Boolean emiteNfProduto, Boolean emiteNfServico) {
		if (logger.isDebugEnabled())
			logger.debug("Entrando em criaNotaParaPreview({}, {}, {})", pedidos, emiteNfProduto, emiteNfServico);
		
		// Same decisions as criaOuCompletaNotas with no existing notes: null flags count as true
		// and nothing is reused or updated.
		emiteNfProduto = NullUtil.booleanNotNull(emiteNfProduto) || emiteNfProduto == null;
		emiteNfServico = NullUtil.booleanNotNull(emiteNfServico) || emiteNfServico == null;

		List<DocumentoSaida> notas = new ArrayList<DocumentoSaida>();

		boolean pedidoTemProduto = temProduto(pedidos);
		// Both are always false because an empty list is checked, so a product/combined note is
		// built whenever one is required.
		boolean notasTemProduto = temProduto(Collections.<DocumentoSaida>emptyList());
		boolean pedidoTemServico = temServico(pedidos);
		boolean notasTemServico = temServico(Collections.<DocumentoSaida>emptyList());
		boolean permiteNotaConjugada = this.permiteNotaConjugada(pedidos);

		boolean deveGerarNfProduto;
		boolean deveGerarNfServico;
		
		if (permiteNotaConjugada) {
			deveGerarNfProduto = (pedidoTemProduto && NullUtil.booleanNotNull(emiteNfProduto) ||
					pedidoTemServico && NullUtil.booleanNotNull(emiteNfServico));
			
			deveGerarNfServico = false;
		} else {
			deveGerarNfProduto = (pedidoTemProduto && NullUtil.booleanNotNull(emiteNfProduto));
			deveGerarNfServico = (pedidoTemServico && NullUtil.booleanNotNull(emiteNfServico));
		}
		
		this.logger.debug("{} pedidos, {} notas existentes, pedidoTemProduto = {}, notasTemProduto = {}, pedidoTemServico = {}, notasTemServico = {}, permiteNotaConjugada = {}",
				pedidos.size(), notas.size(), pedidoTemProduto, notasTemProduto, pedidoTemServico, notasTemServico, permiteNotaConjugada);

		this.assertFalse("Falha interna do sistema: lista de pedidos está vazia.", pedidos.isEmpty());
		if (deveGerarNfProduto) {
			boolean existeNFe = notasTemProduto || permiteNotaConjugada && notasTemServico;
			if (!existeNFe) {
				DocumentoSaida doc = montaDocumento(pedidos, permiteNotaConjugada ? Item.class : Produto.class);
	
				notas.add(doc);
			} 
		}

		if (deveGerarNfServico && !notasTemServico) {
			DocumentoSaida doc = montaDocumento(pedidos, Servico.class);

			notas.add(doc);
		}
		this.assertFalse("Falha interna do sistema: lista de notas geradas ou completadas está vazia.", notas.isEmpty());
		// Same temporary negative ids, starting at -2000 and shared across the notes.
		long proximoIdItem = -2000;
		for (DocumentoSaida nota : notas) {
			for (ItemNota itemNota : nota.getItens()) {
				if (NullUtil.longNotNull(itemNota.getId()) <= 0) {
					itemNota.setId(proximoIdItem ++);
				}
			}
		}

		this.logger.debug("Validando o encerramento gerado.");
		EncerramentoDocumentoSaida encerramento = null;
		if (!NullUtil.isEmpty(notas)) {
			// New notes carry no closing, so this lookup finds none and a new closing is built for
			// them.
			DocumentoSaida notaComEncerramento = CollectionUtil.primeiro(notas, new Predicate<DocumentoSaida>() {
				@Override
				public boolean apply(DocumentoSaida doc) {
					return !(doc == null|| doc.getEncerramento() == null);
				}
			});

			encerramento = notaComEncerramento == null ? null : notaComEncerramento.getEncerramento();
		}
		
		if (encerramento == null) {
			encerramento = montaEncerramento(notas);
		}
		this.logger.debug("Validando as notas recém-criadas.");
		for (DocumentoSaida nota : notas) {
			nota.setEncerramento(encerramento);
			this.inicializaNota(nota);
			if (ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nota.getModeloNotaFiscal())){
				this.logger.debug("A nota é uma NFC-e");
				continue;
			}
			this.validaNotaCriada(nota);
		}
		
		this.assertFalse("Falha interna do sistema: lista de notas geradas ou completadas está vazia.", notas.isEmpty());
		
		this.validaImpostometro(notas);
		
		return notas;
	}

	public AcessoService<Permissao> getAcessoService() {
		// The access date read here stamps emission, exit and closing dates.
		if (acessoService == null) {
			throw new ConfigurationException(
					"Serviço de controle de acesso não informado.");
		}

		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * @return the itemBO
	 */
	public ItemBO<Item> getItemBO() {
		// itemBO backs deproxy, item reloads and unit lookups, so nearly every note-building path
		// fails here first if it is missing.
		if (itemBO == null) {
			throw new ConfigurationException(
					"BO de itens não informado.");
		}

		return itemBO;
	}

	/**
	 * @param itemBO
	 *            the itemBO to set
	 */
	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	/**
	 * @return the valorNFService
	 */
	public ValorNFService<ValorNF> getValorNFService() {
		if (valorNFService == null) {
			throw new ConfigurationException(
					"Serviço de valor de NF não informado.");
		}

		return valorNFService;
	}

	/**
	 * @param valorNFService
	 *            the valorNFService to set
	 */
	public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
		this.valorNFService = valorNFService;
	}

	/**
	 * @return the decoratorFactory
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}

		return decoratorFactory;
	}

	/**
	 * @param decoratorFactory
	 *            the decoratorFactory to set
	 */
	public void setDecoratorFactory(
			DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * @return the parametroDocumentoFiscalSaida
	 */
	public ParametroDocumentoFiscalSaida getParametroDocumentoFiscalSaida() {
		if (parametroDocumentoFiscalSaida == null) {
			throw new ConfigurationException("Serviço de parâmetros de documento fiscal de saída.");
		}

		return parametroDocumentoFiscalSaida;
	}

	/**
	 * @param parametroDocumentoFiscalSaida
	 *            the parametroDocumentoFiscalSaida to set
	 */
	public void setParametroDocumentoFiscalSaida(
			ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida) {
		this.parametroDocumentoFiscalSaida = parametroDocumentoFiscalSaida;
	}

	/**
	 * @return the encerramentoDocumentoSaidaService
	 */
	public EncerramentoDocumentoSaidaService getEncerramentoDocumentoSaidaService() {
		if (encerramentoDocumentoSaidaService == null) {
			throw new ConfigurationException(
					"Serviço de encerramento de documento de saída não informado.");
		}

		return encerramentoDocumentoSaidaService;
	}

	/**
	 * @param encerramentoDocumentoSaidaService
	 *            the encerramentoDocumentoSaidaService to set
	 */
	public void setEncerramentoDocumentoSaidaService(
			EncerramentoDocumentoSaidaService encerramentoDocumentoSaidaService) {
		this.encerramentoDocumentoSaidaService = encerramentoDocumentoSaidaService;
	}

	/**
	 * @return the impostoProdutoBO
	 */
	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		if (impostoProdutoBO == null) {
			throw new ConfigurationException(
					"BO de imposto de produto não informado.");
		}

		return impostoProdutoBO;
	}

	/**
	 * @param impostoProdutoBO
	 *            the impostoProdutoBO to set
	 */
	public void setImpostoProdutoBO(
			ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

	/**
	 * @return the documentoSaidaBO
	 */
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			// The search flow casts this BO to FlushingBO, so the injected BO must implement that
			// interface too.
			throw new ConfigurationException(
					"BO de documento de saída não informado.");
		}

		return documentoSaidaBO;
	}

	/**
	 * @param documentoSaidaBO
	 *            the documentoSaidaBO to set
	 */
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	/**
	 * @return the itemNotaValidationService
	 */
	public ItemNotaValidationService<ItemNota> getItemNotaValidationService() {
		if (itemNotaValidationService == null) {
			throw new ConfigurationException("Serviço de validação de item de nota não informado.");
		}

		return itemNotaValidationService;
	}

	/**
	 * @param itemNotaValidationService
	 *            the itemNotaValidationService to set
	 */
	public void setItemNotaValidationService(
			ItemNotaValidationService<ItemNota> itemNotaValidationService) {
		this.itemNotaValidationService = itemNotaValidationService;
	}

	/**
	 * @return the parametroNFe
	 */
	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null) {
			throw new ConfigurationException("Serviço de parâmetros de NFe não informado.");
		}

		return parametroNFe;
	}

	/**
	 * @param parametroNFe
	 *            the parametroNFe to set
	 */
	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}
	
	/**
	 * @return the parametroNFSe
	 */
	public ParametroNFSe getParametroNFSe() {
		if (parametroNFSe == null) {
			throw new ConfigurationException("Serviço de parâmetros de NFSe não informado.");
		}
		return parametroNFSe;
	}

	/**
	 * @param parametroNFSe
	 *            the parametroNFSe to set
	 */
	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}

	/**
	 * @return the cfopBO
	 */
	public CFOPBO<CFOP> getCfopBO() {
		if (cfopBO == null) {
			throw new ConfigurationException(
					"BO de CFOP não informado.");
		}

		return cfopBO;
	}

	/**
	 * @param cfopBO
	 *            the cfopBO to set
	 */
	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}

	/**
	 * @return the servicoBO
	 */
	public ServicoBO<Servico> getServicoBO() {
		if (servicoBO == null) {
			throw new ConfigurationException(
					"BO de serviços não informado.");
		}

		return servicoBO;
	}

	/**
	 * @param servicoBO
	 *            the servicoBO to set
	 */
	public void setServicoBO(ServicoBO<Servico> servicoBO) {
		this.servicoBO = servicoBO;
	}
	
	/**
	 * @return the doctoPedidoDevolucaoNotaService
	 */
	public DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoNotaService() {
		if (doctoPedidoDevolucaoNotaService == null) {
			throw new ConfigurationException(
					"DoctoPedidoDevolucaoNotaService não informado.");
		}

		return doctoPedidoDevolucaoNotaService;
	}

	/**
	 * @param doctoPedidoDevolucaoNotaService
	 *            the doctoPedidoDevolucaoNotaService to set
	 */
	public void setDoctoPedidoDevolucaoNotaService(
			DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService) {
		this.doctoPedidoDevolucaoNotaService = doctoPedidoDevolucaoNotaService;
	}
	
	/**
	 * @return the cstBO
	 */
	public CSTBO<CST> getCstBO() {
		if (cstBO == null) {
			throw new ConfigurationException(
					"BO de CST não informado.");
		}
		
		return cstBO;
	}

	/**
	 * @param cstBO
	 * 	the cstBO to set
	 */
	public void setCstBO(CSTBO<CST> cstBO) {
		this.cstBO = cstBO;
	}

	/**
	 * @return the pessoaBO
	 */
	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException(
					"BO de pessoa não informado.");
		}
		return pessoaBO;
	}

	/**
	 * @param pessoaBO the pessoaBO to set
	 */
	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}
	
	/**
	 * @return the operacaoSaidaConfigurationService
	 */
	public OperacaoSaidaConfigurationService getOperacaoSaidaConfigurationService() {
		if (operacaoSaidaConfigurationService == null) {
			throw new ConfigurationException("O serviço de operações de saida do ecf não foi configurado corretamente.");
		}
		return operacaoSaidaConfigurationService;
	}

	/**
	 * @param operacaoSaidaECFService the operacaoSaidaConfigurationService to set
	 */
	public void setOperacaoSaidaConfigurationService(OperacaoSaidaConfigurationService operacaoSaidaECFService) {
		// Stores the service that getOperacaoSaidaConfigurationService returns; montaCabecalho
		// needs it only for NFC-e notes.
		this.operacaoSaidaConfigurationService = operacaoSaidaECFService;
	}

	/**
	 * @return the enquadramentoIPIBO
	 */
	public EnquadramentoIPIBO<EnquadramentoIPI> getEnquadramentoIPIBO() {
		if (enquadramentoIPIBO == null) {
			throw new ConfigurationException("BO de enquadramento de IPI não foi configurado.");
		}
		return enquadramentoIPIBO;
	}

	/**
	 * @param enquadramentoIPIBO the enquadramentoIPIBO to set
	 */
	public void setEnquadramentoIPIBO(EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO) {
		this.enquadramentoIPIBO = enquadramentoIPIBO;
	}

	/**
	 * @return the classificacaoFiscalBO
	 */
	public ClassificacaoFiscalBO<ClassificacaoFiscal> getClassificacaoFiscalBO() {
		if (classificacaoFiscalBO == null) {
			throw new ConfigurationException("BO de classificação fiscal não foi configurado.");
		}
		return classificacaoFiscalBO;
	}

	/**
	 * @param classificacaoFiscalBO the classificacaoFiscalBO to set
	 */
	public void setClassificacaoFiscalBO(ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO) {
		this.classificacaoFiscalBO = classificacaoFiscalBO;
	}

	/**
	 * @return the digitacaoEmissaoNfBO
	 */
	public DigitacaoEmissaoNfBO<DigitacaoEmissaoNF> getDigitacaoEmissaoNfBO() {
		if (digitacaoEmissaoNfBO == null) {
			// Needed only for typed notes: isNotaDigitada and isDevolucaoCompra reload the first
			// order through it.
			throw new ConfigurationException("O BO de digitação/emissão NF não foi configurado corretamente.");
		}
		return digitacaoEmissaoNfBO;
	}

	/**
	 * @param digitacaoEmissaoNfBO the digitacaoEmissaoNfBO to set
	 */
	public void setDigitacaoEmissaoNfBO(DigitacaoEmissaoNfBO<DigitacaoEmissaoNF> digitacaoEmissaoNfBO) {
		this.digitacaoEmissaoNfBO = digitacaoEmissaoNfBO;
	}
}
