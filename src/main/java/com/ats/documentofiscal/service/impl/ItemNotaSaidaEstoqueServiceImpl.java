/*
 * Links the items of outgoing notes to stock movements. gravaEstoqueNota returns early when the
 * note's operation does not generate stock. Otherwise it deletes the stock relations of every item
 * and then calls the inherited gravaEstoque for each one. The overridden hooks decide which items
 * move stock (Produto items only), build the relation record with its serial links, and fill each
 * movement as SAIDA_NF using the converted quantity. descreveDocumento describes a relation's
 * origin document and adds a DANFE attachment when a signed NFe exists. Each collaborator getter
 * throws ConfigurationException while its collaborator is unset.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.service.ItemNotaSaidaEstoqueService;
import com.ats.estoque.model.bo.ItemNotaSaidaEstoqueBO;
import com.ats.estoque.model.pojo.ItemNotaSaidaEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoAnexoDocumento;
import com.ats.estoque.model.service.impl.RelacaoMovimentoEstoqueServiceImpl;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemNotaSaidaEstoqueServiceImpl<Pojo extends ItemNotaSaidaEstoque, Relacao extends ItemNota, Doc extends DocumentoSaida>
		extends RelacaoMovimentoEstoqueServiceImpl<Pojo, Relacao> implements ItemNotaSaidaEstoqueService<Pojo, Relacao, Doc> {

	private static final long serialVersionUID = 5754686513343930856L;

	private static final Logger logger = LoggerFactory.getLogger(ItemNotaSaidaEstoqueServiceImpl.class);

	private AcessoService<Permissao> acessoService;

	private ItemNotaSaidaEstoqueBO<Pojo> itemNotaSaidaEstoqueBO;

	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	@Override
	public void apagaEstoque(final Relacao relacao) {
		// Deletes every record the BO finds for the item, one at a time, through the single-record
		// apagaEstoque overload.
		Collection<Pojo> saidasEstoque = getItemNotaSaidaEstoqueBO().buscaPorItem(relacao);
		for (Pojo pojo : saidasEstoque) {
			apagaEstoque(pojo);
		}
	}

	@Override
	public DocumentoOrigemEstoque<Pojo, Relacao> descreveDocumento(final Pojo pojo) {
		DocumentoOrigemEstoque<Pojo, Relacao> origem = new DocumentoOrigemEstoque<>();
		// The item and its note are deproxied to concrete classes before being stored as the
		// origin document.
		Relacao itemNota = (Relacao) getMovimentoEstoqueBO().deproxy(pojo.getItemNota(), ItemNota.class);
		itemNota.setNota((DocumentoFiscal) getMovimentoEstoqueBO().deproxy(itemNota.getNota(), DocumentoSaida.class));

		origem.setRelacaoMovimentoEstoque(pojo);
		origem.setDocumento(itemNota);
		// The number is read through the relation's own item reference, so the note and its number
		// must be present.
		origem.setNumeroDocumento(pojo.getItemNota().getNota().getNumero().toString());
		// The value is always set to zero here.
		origem.setValor(0D);

		DocumentoFiscal nota = itemNota.getNota();

		// A DANFE attachment, keyed by the note id, is added only when every link down to the
		// signed NFe is non-null.
		if (nota != null && nota.getNotaFiscalEletronica() != null && nota.getNotaFiscalEletronica().getXmlNFe() != null
				&& nota.getNotaFiscalEletronica().getXmlNFe().getNfeAssinada() != null) {
			origem.getAnexos().put(TipoAnexoDocumento.DANFE_SAIDA, pojo.getItemNota().getNota().getId());
		}

		return origem;
	}

	public Map<Long, String> retornaDocumentoOrigem(List<Long> idsRelacMovEstoque) {
		return getDocumentoSaidaBO().retornaDocumentoRelacMovEstoque(idsRelacMovEstoque);
	}

	@Override
	public void gravaEstoqueNota(final Doc nota) {
		logger.debug("Entrando em gravaEstoqueNota({})", nota);

		// When the operation does not generate stock, nothing is deleted or recorded.
		if (!usaGravacaoEstoque(nota)) {
			return;
		}

		logger.debug("Iniciando gravação de estoque para a nota {}", nota);

		// Existing movements of all items are removed before new ones are recorded, so saving the
		// same note again replaces its movements instead of adding to them.
		apagaEstoqueNota(nota);
		// grava saida estoque (estoque)
		for (ItemNota item : nota.getItens()) {
			Relacao rel = (Relacao) item;
			this.gravaEstoque(rel);
		}
	}

	@Override
	public void apagaEstoqueNota(final Doc nota) {
		logger.debug("Entrando em apagaEstoqueNota({})", nota);

		// A null item list leaves everything as it is.
		if (nota.getItens() != null) {
			for (ItemNota itemNota : nota.getItens()) {
				this.apagaEstoque((Relacao) itemNota);
			}
		} else {
			return;
		}
	}

	private boolean usaGravacaoEstoque(final Doc nota) {
		// Stock is recorded only when NullUtil.booleanNotNull reads the operation's geraEstoque
		// flag as true.
		if (!NullUtil.booleanNotNull(nota.getOperacao().getGeraEstoque())) {
			logger.info("Operação não gera estoque. Estoque não será gravado para a nota {} ", nota);
			return false;
		}

		return true;
	}

	@Override
	protected boolean deveGerarEstoque(final Relacao relacao) {
		// The note is cast to Doc. Both the operation flag and a Produto item are required, so
		// service items never move stock.
		if (usaGravacaoEstoque((Doc) relacao.getNota()) && relacao.getItem() instanceof Produto) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected Pojo montaRelacao(final Relacao relacao) {
		Pojo pojo = (Pojo) new ItemNotaSaidaEstoque();
		pojo.setItemNota(relacao);
		montaRelacoesSerial(relacao, pojo);
		return pojo;
	}

	protected void montaRelacoesSerial(final Relacao relacao, final Pojo pojo) {
		// The serial list is always replaced with a new one, so an item without entry serials ends
		// with an empty list.
		pojo.setRelacoesSeriais(new ArrayList<>());

		if (!NullUtil.isEmpty(relacao.getItensNotaEntradaSerial())) {
			pojo.getRelacoesSeriais().addAll(relacao.getItensNotaEntradaSerial());
			// Each serial is linked back to the new relation so the link is set on both sides.
			for (RelacaoSerial rs : relacao.getItensNotaEntradaSerial()) {
				rs.setRelacaoEstoque(pojo);
			}
		} else {
			return;
		}
	}

	@Override
	protected void preencheMovimento(final Relacao relacao, MovimentoEstoque movimento) {
		DocumentoFiscal nota = relacao.getNota();
		Filial filial = nota.getFilial();
		Pessoa pessoa = nota.getPessoa();
		Item item = relacao.getItem();
		RelacionamentoGrade grade = relacao.getGrade();
		// The movement date is the access date from AcessoService, not a date read from the note.
		Date dataEstoque = getAcessoService().getDataAcesso();
		TipoMovEstoque tipo = TipoMovEstoque.SAIDA_NF;
		Double quantidade = relacao.getQuantidadeConvertida().doubleValue();

		preencheMovimento(movimento, filial, pessoa, item, grade, dataEstoque, tipo, quantidade);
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

	public ItemNotaSaidaEstoqueBO<Pojo> getItemNotaSaidaEstoqueBO() {
		if (itemNotaSaidaEstoqueBO == null) {
			throw new ConfigurationException("BO de item de nota de saída de estoque não informado.");
		}
		return itemNotaSaidaEstoqueBO;
	}

	public void setItemNotaSaidaEstoqueBO(ItemNotaSaidaEstoqueBO<Pojo> itemNotaSaidaEstoqueBO) {
		this.itemNotaSaidaEstoqueBO = itemNotaSaidaEstoqueBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documento de saída de estoque não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

}
