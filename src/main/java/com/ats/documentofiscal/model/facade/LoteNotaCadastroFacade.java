package com.ats.documentofiscal.model.facade;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.util.factory.annotations.DontRestoreOnException;
import com.ats.framework.service.util.factory.annotations.RestoreOnException;
import com.ats.framework.util.MensagensConfirmacao;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade com serviços de cadastro para LoteNota
 * 
 *
 * @param <Pojo> POJO de LoteNota
 */
public interface LoteNotaCadastroFacade<Pojo extends LoteNota> extends CadastroFacade<Pojo> {

	void validaConfirmacoes(DocumentoEntrada nota, @DontRestoreOnException MensagensConfirmacao mensagens);	
	/**
	 * Finaliza o lote, ou seja, impede qualquer alteração nos documentoss
	 * @param lote lote em questão para ser finalizado
	 * @return lote finalizado
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	Pojo finalizaLote(@RestoreOnException Pojo lote);

	/**
	 * Remove o documento do lote informado
	 * @param lote lote com a nota a ser removida
	 * @param documento documento refernte ao lote e a ser removida
	 * @return lote com a nota removida
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	Pojo removeDocumentoSimples(@RestoreOnException Pojo lote, @RestoreOnException DocumentoEntradaSimples documento);

	/**
	 * Remove o documento do lote informado
	 * @param lote lote com a nota a ser removida
	 * @param nota documento refernte ao lote e a ser removida
	 * @return lote com a nota removida
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	Pojo removeDocumentoComposto(@RestoreOnException Pojo lote, @RestoreOnException NotaEntradaMercadoria nota);

	/**
	 * Altera o documento do lote informado
	 * @param lote lote com a nota a ser alterada
	 * @param documento documento refernte ao lote e a ser alterada
	 * @return lote com a nota alterada
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	Pojo alteraDocumentoSimples(@RestoreOnException Pojo lote, @RestoreOnException DocumentoEntradaSimples documento);
	
	/**
	 * Altera o documento do lote informado
	 * @param lote lote com a nota a ser alterada
	 * @param nota documento refernte ao lote e a ser alterada
	 * @return lote com a nota alterada
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	Pojo alteraDocumentoComposto(@RestoreOnException Pojo lote, @RestoreOnException NotaEntradaMercadoria nota);

	/**
	 * Cancela o lote informado
	 * @param pojo lote a ser cancelada
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	void cancelaLote(Pojo pojo);
	
	/**
	 * O procedimento altera os dados tributários dos itens da nota composta e a 
	 * forma de contabilização do lote - pois esta informação  útil e utilizada no processo de finalização do lote.
	 * @param lote
	 * @param nota
	 * @return lote alterado com a forma de contabilização
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	Pojo alterarInformacoesTributariasItem(@RestoreOnException Pojo lote, @RestoreOnException NotaEntradaMercadoria nota);
	
	/**
	 * Recupera as notas da outra ponta da conexão
	 * @param lote lote desejado 
	 * @return notas das outras pontas
	 */
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	Collection<DocumentoEntradaSimples> getDocumentoSimples(Pojo lote);
	
	/**
	 * Recupera as notas da outra ponta da conexão
	 * @param id id do lote a buscar as notas relcionadas
	 * @return notas das outras pontas
	 */
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	Collection<DocumentoEntradaSimples> getDocumentosSimples(Long id);
	
	/**
	 * Recupera as notas completas de uma filial
	 * @param lote lote desejado 
	 * @return notas da filial Completas
	 */
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	Collection<NotaEntradaMercadoria> getDocumentoCompleto(Pojo lote);
	
	/**
	 * Recupera as notas completas de uma filial
	 * @param id id do lote a buscar as notas relcionadas
	 * @return notas da filial Completas
	 */
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	Collection<NotaEntradaMercadoria> getDocumentosCompleto(Long id);
	
	/**
	 * Recupera os lotes de uma filial 
	 * @return lotes da filial
	 */
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	Collection<Pojo> getDocumentosPorFilial();

	/**
	 * Obtem a lista de documentos por uma busca avaançada
	 * @param numero numero do lote
	 * @param periodo periodo de emissao
	 * @param fornecedor snota do fornecedor
	 * @return lista de lotes encontrados
	 */
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public Collection<Pojo> getDocumentosPorFilial(String numero,Periodo periodo, Fornecedor fornecedor);

	/**
	 * Read-only with SUPPORTS, so it joins an open transaction or runs without one. It changes no
	 * data.
	 */
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	boolean isFormulaPadraoValida();
	
	/**
	 * Returns nothing and runs read-only with SUPPORTS, so it cannot persist anything. Its result
	 * reaches the caller only through an exception or changes to the given lote and nota objects.
	 */
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	void validaSelecaoFornecedor(Pojo lote, DocumentoEntrada nota);
	
	/**
	 * Inclui o lote de notas de entrada na base 
	 * @param lote lote a ser incluido
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void incluiLote(@RestoreOnException Pojo lote, DocumentoEntrada nota);
	
	/**
	 * Realiza a validação do documento composto
	 * @param nota a ser finalizada para poder virar composta
	 * @param mensagens espaço para guardar as mensagens
	 */
	void validaDadosDocumentoComposto(NotaEntradaMercadoria nota, @DontRestoreOnException MensagensConfirmacao mensagens);

	/**
	 * Busca um lote pelo Id da mesma e traz os relacionamentos já carregados
	 * @param id id do lote
	 * @return lote carregado
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	Pojo buscaPeloId(Long id);

	/**
	 * Executa o detalhamento manual do lote
	 * @param lote lote a ser detalhada a grade
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteracaoManual(Pojo lote);

}
