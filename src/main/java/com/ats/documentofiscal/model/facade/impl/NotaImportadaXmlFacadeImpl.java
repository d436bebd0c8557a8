/*
 * Runs a two-step import of an incoming fiscal note from XML bytes into a NotaEntradaMercadoria.
 * importacaoInicial parses the XML, sets the operation, resolves initial pending items, restores
 * values kept earlier by salvaTemporario and prepares product data. importacaoFinal prepares
 * products again, resolves final pending items and builds the entry document. Other methods answer
 * checks on items, NFe keys and graded products, and the graded-product answer is cached briefly.
 * Collaborators are injected by bean name through @Resource setters, and each getter throws
 * ConfigurationException when one is missing.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.bo.NotaImportadaSalvaBO;
import com.ats.documentofiscal.model.facade.NotaImportadaXmlFacade;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.NotaImportadaSalva;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.documentofiscal.service.NotaImportadaXmlService;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ExpiringReference;
import com.ats.framework.util.NullUtil;
import com.ats.framework.exception.ConfigurationException;

import javax.annotation.Resource;

import org.hibernate.LazyInitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotaImportadaXmlFacadeImpl implements NotaImportadaXmlFacade {

    private static final Logger logger = LoggerFactory.getLogger(NotaImportadaXmlFacadeImpl.class);

    private NotaImportadaXmlService notaImportadaXmlService;
    private ItemBO<Item> itemBO;
    private ProdutoBO<Produto> produtoBO;
    private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO;
    private NotaImportadaSalvaBO<NotaImportadaSalva> notaImportadaSalvaBO;
    private MessageService messageService;

    /**
     * Holds the graded-product answer in a TenantLocal as an ExpiringReference, so
     * existeProdutoGrade queries ProdutoBO again only when the reference is absent or yields null.
     */
    private TenantLocal<ExpiringReference<Boolean>> existeProdutoGrade = new TenantLocal<>();

    @Override
    public NotaImportada importacaoInicial(OperacaoEntrada operacao, byte[] bytes) {
        NotaImportada importada = getNotaImportadaXmlService().importaXml(bytes);
        // The operation is set on the parsed note before resolvePendenciasIniciais receives it.
        importada.setOperacao(operacao);

        getNotaImportadaXmlService().resolvePendenciasIniciais(importada);

        // Restoring earlier entries is best-effort: any failure is logged and sent to
        // MessageService as a warning, and the parsed note is still returned.
        try{
            getNotaImportadaSalvaBO().carrega(importada);

        }catch(Exception e){
            String mensagem = "O XML foi importado com sucesso, mas houve um problema ao restaurar os valores anteriormente digitados.";
            logger.warn(mensagem, e);
            getMessageService().warn(mensagem);
        }

        // Runs after carrega, so products restored from saved values are prepared as well.
        inicializaDadosItens(importada);

        return importada;
    }
    
    private void inicializaDadosItens(NotaImportada nota){
        for (ItemNotaImportada itemNotaImportada : nota.getItens()){
            // instanceof already rejects null, so only items whose product is a Produto are
            // touched; items of any other kind keep their product as it is.
            if(itemNotaImportada.getProduto() != null && itemNotaImportada.getProduto() instanceof Produto){
                try {
                    getProdutoBO().inicializaDadosProduto((Produto)itemNotaImportada.getProduto());
                }catch (LazyInitializationException e){
                    // produto fora da sessão: recarrega antes de inicializar
                    if(NullUtil.longNotNull(itemNotaImportada.getProduto().getId()) > 0){
                        // Only products with a positive id are fetched again, and the item then
                        // holds the fetched instance in place of the one that failed; a product
                        // without a positive id that hits the lazy-loading error is left as it is
                        // and the loop continues.
                        itemNotaImportada.setProduto(getProdutoBO().busca((Produto)itemNotaImportada.getProduto()));
                        getProdutoBO().inicializaDadosProduto((Produto)itemNotaImportada.getProduto());
                    }
                }                
            }
        }
    }

    @Override
    public NotaEntradaMercadoria importacaoFinal(NotaImportada nota) {
        // Repeats the initialize-or-fetch step from importacaoInicial, so the products present at
        // this point are prepared before resolvePendenciasFinais and montaDocumentoEntrada use
        // them.
        inicializaDadosItens(nota);
        
        getNotaImportadaXmlService().resolvePendenciasFinais(nota);
        return getNotaImportadaXmlService().montaDocumentoEntrada(nota);
    }

    @Override
    public Fornecedor montaFornecedor(NotaImportada nota) {
        return getNotaImportadaXmlService().montaFornecedor(nota);
    }

    @Override
    public boolean usaSerie(ItemNotaImportada itemNota) {
        // Both usaSerie and usaGrade answer from the item's product through the BO injected as
        // itemDelegatingBO, not through produtoBO.
        return getItemBO().usaSeriais(itemNota.getProduto());
    }

    @Override
    public boolean usaGrade(ItemNotaImportada itemNota) {
        return getItemBO().usaGrade(itemNota.getProduto());
    }

    @Override
    public void validaChave(String chave) {
        // validaChave leaves any rejection to validaChaveNFe, while existeChave only returns the
        // boolean from existeChaveNFe.
        getNotaEntradaMercadoriaBO().validaChaveNFe(chave);
    }
    
    @Override
    public boolean existeChave(String chave){
        return getNotaEntradaMercadoriaBO().existeChaveNFe(chave);
    }

    @Override
    public boolean existeProdutoGrade() {
        // A missing reference and one whose get() yields null both lead to a fresh query; two
        // calls within the 5L passed to expiraEmSegundos reuse the first answer, and a false
        // answer is cached just like a true one.
        ExpiringReference<Boolean> expiringRef = existeProdutoGrade.get();
        Boolean existe = expiringRef == null ? null : expiringRef.get();

        if(existe == null){
            existe = getProdutoBO().existeProdutoGrade();
            existeProdutoGrade.set(ExpiringReference.expiraEmSegundos(existe, 5L));
        }

        return existe;
    }

    @Override
    public void salvaTemporario(NotaImportada nota){
        // Stores the current import state through NotaImportadaSalvaBO; carrega in
        // importacaoInicial is the call that reads saved values back.
        getNotaImportadaSalvaBO().salva(nota);
    }

    @Override
    public ManifestoDestinatario criaManifestoDestinatario(String chaveAcesso) {
        return getNotaImportadaXmlService().criaManifestoDestinatario(chaveAcesso);
    }

    /**
     * Same pattern as every getter below: an unset collaborator throws ConfigurationException with
     * its own message instead of returning null.
     */
    public NotaImportadaXmlService getNotaImportadaXmlService() {
        if(notaImportadaXmlService == null){
            throw new ConfigurationException("Serviço de XML de nota importada não informado.");
        }
        return notaImportadaXmlService;
    }

    @Resource(name = "notaImportadaXmlService")
    public void setNotaImportadaXmlService(NotaImportadaXmlService importadaXmlService) {
        this.notaImportadaXmlService = importadaXmlService;
    }

    public ItemBO<Item> getItemBO() {
        if(itemBO == null){
            throw new ConfigurationException("BO de itens não informado.");
        }
        return itemBO;
    }

    @Resource(name = "itemDelegatingBO")
    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if(produtoBO == null){
            throw new ConfigurationException("BO de produtos não informado.");
        }
        return produtoBO;
    }

    @Resource(name = "produtoBO")
    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
        if(notaEntradaMercadoriaBO == null){
            throw new ConfigurationException("BO de nota de entrada de mercadoria não informado.");
        }
        return notaEntradaMercadoriaBO;
    }

    @Resource(name = "notaEntradaMercadoriaBO")
    public void setNotaEntradaMercadoriaBO(NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO) {
        this.notaEntradaMercadoriaBO = notaEntradaMercadoriaBO;
    }

    public NotaImportadaSalvaBO<NotaImportadaSalva> getNotaImportadaSalvaBO() {
        if(notaImportadaSalvaBO == null){
            throw new ConfigurationException("BO de nota importada salva não informado");
        }
        return notaImportadaSalvaBO;
    }

    @Resource(name = "notaImportadaSalvaBO")
    public void setNotaImportadaSalvaBO(NotaImportadaSalvaBO<NotaImportadaSalva> notaImportadaSalvaBO) {
        this.notaImportadaSalvaBO = notaImportadaSalvaBO;
    }

    public MessageService getMessageService() {
        if(messageService == null){
            throw new ConfigurationException("Serviço de mensagens não informado.");
        }
        return messageService;
    }

    @Resource(name = "messageService")
    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }
}
