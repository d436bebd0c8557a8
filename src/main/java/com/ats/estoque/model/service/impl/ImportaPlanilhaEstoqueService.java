/*
 * Turns spreadsheet rows of serialized stock into entry adjustments and stores them as one import
 * record. Each row's branch code and product reference are resolved through the BOs and cached,
 * with lookup failures collected as deduplicated error messages. Valid rows are grouped by
 * document number, and within a document by item and branch, with each row adding one serial and
 * one unit. The serials are then passed to the serial service, given the movement date, and
 * everything is saved in a single DocumentoEstoqueImportado owned by the current user.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.facade.AcertoEstoqueFacade;
import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.ImportacaoEstoquePojoAuxiliar;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ImportaPlanilhaEstoqueService{
	private FilialBO<Filial> filialBO;
	private ItemBO<Item> itemBO;
	private AcertoEstoqueFacade<AcertoEstoque> acertoEstoqueFacade;
	private SeriaisService<AcertoEstoqueSerial> seriaisService;
	private AcessoService<Permissao> acessoService;
	private DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade;
	
	
	
	public void importaEstoque(Collection<ImportacaoEstoquePojoAuxiliar> colecaoItens){
		ListaMensagens msgs = new ListaMensagens();
		// These maps live only for one call: documents by number, items by reference, branches by
		// code, and movement date by document number.
		Map<String, DocumentoAcertoEstoque> mapaDocumentos = new HashMap<>(); 
		Map<String, Item> itens = new HashMap<>();
		Map<String, Filial> filiais = new HashMap<>();
		Map<String, Date> mapaDataMov = new HashMap<>();
		for(ImportacaoEstoquePojoAuxiliar itemPlanilha : colecaoItens){
			String codigoFilial = itemPlanilha.getCodigoFilial();
			Filial filial = filiais.get(codigoFilial);
			// The cache also holds nulls for unknown codes, so a missing branch is looked up again
			// on each of its rows, but its error message is added only once.
			if(filial == null || filial.getId() == null){
				filial = getFilialBO().buscaPorCodigoFilial(codigoFilial);
				if(filial == null || filial.getId() == null){
					String mensagem = "A filial " + itemPlanilha.getCodigoFilial() + " informada na planilha não existe no sistema.";
					if(!msgs.getErros().contains(mensagem))
						msgs.adicionarErro(mensagem);
				}
				filiais.put(codigoFilial, filial);
			}
			// Rows whose branch was not found are skipped; only the error message records them.
			if (filial != null){
				Item item = itens.get(itemPlanilha.getReferenciaProduto());
				if (item == null || item.getId() == null){
					item = getItemBO().buscaPelaReferencia(itemPlanilha.getReferenciaProduto());
					if (item != null){
						// Only found items are cached, so unknown references are looked up again
						// on every row that uses them.
						itens.put(itemPlanilha.getReferenciaProduto(), item);
					}
				}
				if (item == null || item.getId() == null){
					String mensagem = "O produto de referência " + itemPlanilha.getReferenciaProduto() + " não está cadastrado"
							+ " no sistema.";
					if(!msgs.getErros().contains(mensagem))
						msgs.adicionarErro(mensagem);
				}else{
					// Each valid row yields one serial bound to the row's branch; the serial is
					// linked to its adjustment through an AcertoEstoqueSerial.
					Serial serial = new Serial();
					serial.setSerial(itemPlanilha.getSerial());
					serial.setFilial(filial);
					
					// Rows sharing a document number go into the same DocumentoAcertoEstoque.
					if (mapaDocumentos.get(itemPlanilha.getNumeroDocumento()) != null){
						DocumentoAcertoEstoque doc = mapaDocumentos.get(itemPlanilha.getNumeroDocumento());
						boolean jaLancado = false;
						for(AcertoEstoque itemAcerto : NullUtil.collectionNotNull(doc.getItens())){
							// Within a document, a row joins the first adjustment with the same
							// item and branch and raises its quantity by one; for example, three
							// rows of item X at branch F give one adjustment with quantity 3 and
							// three serials.
							if (itemAcerto.getItem().equals(item) && itemAcerto.getFilial().equals(filial)){
								AcertoEstoqueSerial ac = new AcertoEstoqueSerial();
								serial.setRelacaoSerial(ac);
								ac.setAcertoEstoque(itemAcerto);
								ac.setSerial(serial);
								itemAcerto.getSeriais().add(ac);
								itemAcerto.setQuantidade(itemAcerto.getQuantidade() + 1);
								jaLancado = true;
								break;
							}
						}
						// No adjustment matched, so a new one starts with quantity 1, the row's
						// cost and date, the ENTRADA_ES type and the current user.
						if (!jaLancado){
							AcertoEstoque acertoEstoque = new AcertoEstoque();
							acertoEstoque.setItem(item);
							if(acertoEstoque.getSeriais() == null){
								acertoEstoque.setSeriais(new ArrayList<>());
							}
							AcertoEstoqueSerial relacaoSerial = new AcertoEstoqueSerial();
							relacaoSerial.setAcertoEstoque(acertoEstoque);
							serial.setRelacaoSerial(relacaoSerial);
							relacaoSerial.setSerial(serial);
							acertoEstoque.getSeriais().add(relacaoSerial);
							acertoEstoque.setFilial(filial);
							acertoEstoque.setDocumento(itemPlanilha.getNumeroDocumento());
							acertoEstoque.setDataAcerto(itemPlanilha.getDataMovimento());
							acertoEstoque.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES);
							acertoEstoque.setPrecoCusto(itemPlanilha.getPrecoCusto().doubleValue());
							acertoEstoque.setQuantidade(1d);
							// The item must be a Produto with at least one grade relationship; the
							// first one its iterator returns is used.
							acertoEstoque.setRelacionamentoGrade(((Produto)item).getRelacionamentosGrade().iterator().next());
							acertoEstoque.setUsuario(getAcessoService().getUsuario());
							doc.getItens().add(acertoEstoque);
						}
					}else{
						// The movement date is kept only from the first row of each document
						// number, and it is later applied to every serial of that document.
						mapaDataMov.put(itemPlanilha.getNumeroDocumento(), itemPlanilha.getDataMovimento());
						
						
						AcertoEstoque acertoEstoque = new AcertoEstoque();
						// The document takes the branch of its first row; later rows with another
						// branch still join it as separate adjustments.
						DocumentoAcertoEstoque doc = new DocumentoAcertoEstoque();
						doc.setDocumento(itemPlanilha.getNumeroDocumento());
						doc.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES);
						doc.setFilial(filial);
						doc.setItens(new ArrayList<>());
						mapaDocumentos.put(itemPlanilha.getNumeroDocumento(), doc);
						
						acertoEstoque.setItem(item);
						if(acertoEstoque.getSeriais() == null){
							acertoEstoque.setSeriais(new ArrayList<>());
						}
						AcertoEstoqueSerial relacaoSerial = new AcertoEstoqueSerial();
						serial.setRelacaoSerial(relacaoSerial);
						relacaoSerial.setSerial(serial);
						relacaoSerial.setAcertoEstoque(acertoEstoque);
						acertoEstoque.getSeriais().add(relacaoSerial);
						acertoEstoque.setFilial(filial);
						acertoEstoque.setDocumento(itemPlanilha.getNumeroDocumento());
						acertoEstoque.setDataAcerto(itemPlanilha.getDataMovimento());
						acertoEstoque.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES);
						acertoEstoque.setPrecoCusto(itemPlanilha.getPrecoCusto().doubleValue());
						acertoEstoque.setQuantidade(1d);
						acertoEstoque.setRelacionamentoGrade(((Produto)item).getRelacionamentosGrade().iterator().next());
						acertoEstoque.setUsuario(getAcessoService().getUsuario());
						doc.getItens().add(acertoEstoque);
					}
				}
			}
		}
		// Errors from every row are gathered before any serial processing, so all unknown branches
		// and products are reported together.
		if(NullUtil.collectionNotNull(msgs.getErros()).size() > 0)
			ValidationUtil.trataMensagens(msgs);
		// A single import record collects every adjustment of every document, stamped with the
		// current user and the present time.
		DocumentoEstoqueImportado docs = new DocumentoEstoqueImportado();
		ListaMensagens msg = new ListaMensagens();
		docs.setDocumentosImportados(new ArrayList<>());
		docs.setUsuario(getAcessoService().getUsuario());
		docs.setDataImportacao(new Date());
		for(DocumentoAcertoEstoque documento : mapaDocumentos.values()){
			for(AcertoEstoque entrada : documento.getItens()){
				docs.getDocumentosImportados().add(entrada);
				// Each adjustment's serials are filled in by the serial service using the numeric
				// code of its movement type, its item and branch, and the user; messages from
				// every adjustment accumulate in msg.
				getSeriaisService().preencheColecao(entrada.getSeriais(), msg, Integer.valueOf(entrada.getTipoMovEstoque().getCodigo()), entrada.getItem(), entrada.getFilial(), getAcessoService().getUsuario());
				for (AcertoEstoqueSerial serie : entrada.getSeriais()){
					// The date is set after preencheColecao, so every serial carries its
					// document's first-row date.
					serie.getSerial().setDataMovimento(mapaDataMov.get(documento.getDocumento()));
				}
			}
		}
		// Serial errors from every adjustment are handled together, before the import record is
		// stored.
		if(NullUtil.collectionNotNull(msg.getErros()).size() > 0)
			ValidationUtil.trataMensagens(msg);
		getDocumentoEstoqueImportadoFacade().inclui(docs);
		
	}
	public FilialBO<Filial> getFilialBO() {
		if(filialBO == null){
			throw new ConfigurationException("O BO de filial não foi configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public ItemBO<Item> getItemBO() {
		if(itemBO == null){
			throw new ConfigurationException("O BO de item não foi configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public AcertoEstoqueFacade<AcertoEstoque> getAcertoEstoqueFacade() {
		if(acertoEstoqueFacade == null){
			throw new ConfigurationException("A fachada de acerto de estoque não foi configurada.");
		}
		return acertoEstoqueFacade;
	}

	public void setAcertoEstoqueFacade(
			AcertoEstoqueFacade<AcertoEstoque> acertoEstoqueFacade) {
		this.acertoEstoqueFacade = acertoEstoqueFacade;
	}
	
	public SeriaisService<AcertoEstoqueSerial> getSeriaisService() {
		if(seriaisService == null){
			throw new ConfigurationException("O serviço de seriais não foi configurado.");
		}
		return seriaisService;
	}

	public void setSeriaisService(
			SeriaisService<AcertoEstoqueSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("Serviço de controle de acesso não foi configurado.");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> getDocumentoEstoqueImportadoFacade() {
		if(documentoEstoqueImportadoFacade == null){
			throw new ConfigurationException("A fachada de documentos de estoque importados não foi configurada.");
		}
		return documentoEstoqueImportadoFacade;
	}
	
	public void setDocumentoEstoqueImportadoFacade(
			DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade) {
		this.documentoEstoqueImportadoFacade = documentoEstoqueImportadoFacade;
	}
}
