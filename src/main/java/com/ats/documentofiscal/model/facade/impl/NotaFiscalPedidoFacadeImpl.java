/*
 * Turns sales or return orders into outgoing fiscal notes and saves them, handing most of the work
 * to injected business objects and services. buscaCriaNotas or geraNotas get notes from
 * PedidoNotaService and prepare each one for display. atualizaCstCfopItensNota,
 * zeraCstPisCofinsNFTransferencia and preencheImpostos then adjust items and taxes, and salvaNotas
 * persists a batch that shares one EncerramentoDocumentoSaida. Other methods validate printing and
 * accountant data, mark DANFE printing with retries, and reload a saved note together with its
 * orders. Every collaborator is set through a setter, and its getter throws ConfigurationException
 * when it was never set.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.facade.NotaFiscalPedidoFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.service.PedidoNotaService;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.FunctionUtil;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.google.common.base.Predicate;
import com.google.common.base.Supplier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.StaleObjectStateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pojo is the concrete outgoing-document type; the unchecked casts in buscaCriaNotas and geraNotas
 * assume PedidoNotaService returns notes of that type.
 */
public class NotaFiscalPedidoFacadeImpl<Pojo extends DocumentoSaida> implements NotaFiscalPedidoFacade<Pojo> {

    private static final Logger logger = LoggerFactory.getLogger(NotaFiscalPedidoFacadeImpl.class);

    /**
     * Collaborators are injected through setters and read only through their getters, which fail
     * fast with ConfigurationException when unset.
     */
    private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
    private PedidoNotaService pedidoNotaService;
    private DocumentoSaidaBO<Pojo> documentoSaidaBO;
    private ParametroNFe parametroNFe;
    private AcessoService<Permissao> acessoService;
    private SpedConfiguracaoService spedConfiguracaoService;
    private GeradorNumerico geradorCodigoEncerramento;
    private ExceptionTranslationService translator;
    private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
    private FilialBO<Filial> filialBO;

    @Override
    public DoctoPedidoDevolucao buscaPedido(Long id) {
        return getDoctoPedidoDevolucaoBO().buscaPeloId(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Pojo> buscaCriaNotas(List<DoctoPedidoDevolucao> pedido, Boolean emiteNfProduto, Boolean emiteNfServico, Boolean modoVisualizacao) {
        List<Pojo> notas = new ArrayList<>();
        // The first order decides the path for the whole list: a DigitacaoEmissaoNF with a
        // tax-complement note takes the complementary path, where the three Boolean flags are not
        // used, and any other first element takes the regular path.
        if(CollectionUtil.primeiro(pedido) instanceof DigitacaoEmissaoNF
                && ((DigitacaoEmissaoNF) CollectionUtil.primeiro(pedido)).getNotaComplementoImposto() != null) {
            notas = (List<Pojo>) getPedidoNotaService().buscaCriaNotasComplementares(pedido);
        } else {
            notas = (List<Pojo>) getPedidoNotaService().buscaCriaNotas(pedido, emiteNfProduto, emiteNfServico, modoVisualizacao);
        }

        // Each note is prepared for display before it is returned; null entries are skipped inside
        // inicializaNota.
        for(Pojo nota : notas){
            inicializaNota(nota);
        }

        return notas;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Pojo> geraNotas(List<DoctoPedidoDevolucao> pedidos) {
        // Unlike buscaCriaNotas, this always calls criaNotas with both extra arguments null and
        // never takes the complementary path.
        List<Pojo> notas = (List<Pojo>) getPedidoNotaService().criaNotas(pedidos, null, null);

        for(Pojo nota : notas){
            inicializaNota(nota);
        }

        return notas;
    }

    private void inicializaNota(Pojo nota){
        if(nota != null){
            getDocumentoSaidaBO().inicializaParaExibicao(nota);
        }
    }

    @Override
    public void gravacaoInicial(Collection<Pojo> pojos) {
        getDocumentoSaidaBO().gravacaoInicial(pojos);
    }
    
    @Override
    public void computaValoresCalculados(Pojo pojo) {
        getDocumentoSaidaBO().computaValoresCalculados(pojo);
    }

    @Override
    public void marcaQueFoiImpressoDanfe(final Long idDocSaida) {
        // Each attempt calls impressoDanfe; a StaleObjectStateException, which Hibernate raises
        // when the row changed after it was loaded, is caught and returned as the attempt's
        // result, while any other exception escapes the supplier.
        RuntimeException e = FunctionUtil.tentaMultiplasVezes(new Supplier<RuntimeException>() {
            @Override
            public RuntimeException get() {
                try {
                    getDocumentoSaidaBO().impressoDanfe(idDocSaida);
                    logger.trace("Conseguiu atualizar o status  de impressão da danfe.");
                } catch (StaleObjectStateException e) {
                    logger.trace("Problemas ao atualizar o status  de impressão da danfe.", e);
                    return e;
                }
                return null;
            }
        }, new Predicate<RuntimeException>() {
            @Override
            public boolean apply(RuntimeException e) {
                // An attempt counts as failed whenever it returned an exception; a null result
                // means the update went through.
                if (e != null) {
                    return true;
                }
                return false;
            }
        }, 3, 2);

        // A non-null result means the update never succeeded; it becomes the cause of an unchecked
        // exception so the caller sees the failure.
        if (e != null) {
            throw new RuntimeException("Erro ao atualizar o status  de impressão da danfe.", e);
        }
    }

    @Override
    public void validaImpressaoNota(Long idDocFiscal) {
        // The loaded document is passed to desanexa only after validation passes; if
        // validaImpressaoNota throws, desanexa is not reached.
        DocumentoFiscal pojo = getDocumentoFiscalBO().buscaPeloId(idDocFiscal);
        getDocumentoFiscalBO().validaImpressaoNota(pojo);
        getDocumentoFiscalBO().desanexa(pojo);
    }

    @Override
    public void validaDadosContadorPreenchido(Filial filial) {
        // Branches that do not require accountant data return before the SPED parameters are
        // loaded.
        if (!getFilialBO().obrigaDadosContador(filial)) {
            return;
        }
        ParametroSpedLivrosFiscais param = getSpedConfiguracaoService().carrega(filial);
        // Fails only when NFe is in use for the branch and the accountant has neither CPF nor
        // CNPJ; for example, an empty CPF with a filled CNPJ passes.
        if (NullUtil.booleanNotNull(getParametroNFe().getUtilizaNFe(filial))
                && NullUtil.isEmpty(param.getContador().getCpf())
                && NullUtil.isEmpty(param.getContador().getCnpj())) {
            throw new ValidationException("Os dados do contabilista são de preenchimento obrigatório. "
                    + "Sugestão: Entre em Utilitários > Configurações > Parâmetros fiscais e preencha os dados do contabilista.");
        }
    }

    @Override
    public boolean isNotaManual(Pojo pojo) {
        return getDocumentoSaidaBO().deveSerManual(pojo);
    }

    @Override
    public void verificaConfirmacoes(Collection<Pojo> notas, MensagensConfirmacao confirmacoes) {
        getDocumentoSaidaBO().verificaConfirmacoes(notas, confirmacoes);
    }

    @Override
    public void validaOperacaoNota(OperacaoSaida operacao) {
        getDocumentoSaidaBO().validaOperacaoNota(operacao);
    }

    @Override
    public void atualizaCstCfopItensNota(List<Pojo> notas) {
        // Null note lists and null item collections go through collectionNotNull, and
        // setaCfopCstItemNota receives the owning note together with each item.
        for(Pojo pojo : NullUtil.collectionNotNull(notas)) {
            for(ItemNota itemNota : NullUtil.collectionNotNull(pojo.getItens())) {
                getPedidoNotaService().setaCfopCstItemNota(pojo, itemNota);
            }
        }
    }

    @Override
    public void zeraCstPisCofinsNFTransferencia(List<Pojo> notas) {
        // Same traversal as atualizaCstCfopItensNota, but each item is changed on its own, without
        // its note.
        for (Pojo pojo : NullUtil.collectionNotNull(notas)) {
            for (ItemNota itemNota : NullUtil.collectionNotNull(pojo.getItens())) {
                getPedidoNotaService().zeraCstPisCofinsNFTransf(itemNota);
            }
        }
    }

    @Override
    public void preencheImpostos(Collection<Pojo> pojos){
        // Default taxes are filled before computaValoresCalculados runs on each note, so the
        // computed values are derived from the taxes just set.
        for(Pojo pojo : NullUtil.collectionNotNull(pojos)){
            getPedidoNotaService().preencheComImpostosPadrao(pojo);
            computaValoresCalculados(pojo);
        }
    }

    @Override
    public void salvaNotas(Collection<Pojo> pojos) {
        ValidationDSL validation = new ValidationDSL();
        // The encerramento is taken from the first note and is attached to every note in the
        // finally block; an empty collection makes next() throw NoSuchElementException before
        // anything is saved.
        EncerramentoDocumentoSaida encerramento = pojos.iterator().next().getEncerramento();
        // The payment forms are kept in a local because the encerramento's own reference is
        // cleared below and only restored in finally.
        Set<FormaPagamentoPedido> formasPagamento = encerramento.getFormasPagamento();

        try{
            // A number is drawn from the sequence only when the current one is not positive, so a
            // later call on the same encerramento keeps the number it already has.
            if(NullUtil.integerNotNull(encerramento.getNumeroEncerramento()) <= 0){
                encerramento.setNumeroEncerramento(getGeradorCodigoEncerramento().proximo().intValue());
            }
            // Links between the encerramento, the notes and the payment forms are cut so
            // gravacaoInicial saves each note without its encerramento; all of them are rebuilt in
            // finally.
            encerramento.setDocumentos(null);
            encerramento.setFormasPagamento(null);

            for(Pojo pojo : pojos){
                pojo.setEncerramento(null);
                // Flushing after each note makes a database error surface on that note, inside
                // this try, rather than later.
                getDocumentoSaidaBO().gravacaoInicial(pojo);

                ((FlushingBO)getDocumentoSaidaBO()).flush();
            }
        }catch(Exception e){
            // Errors are not rethrown here; the translated messages are collected and raised by
            // valida() only after the links are restored.
            logger.warn("Problema ao gravar a nota.", e);
            validation.adiciona(getTranslator().toListaMensagens(e));
        }finally{
            // Runs on success and on failure alike, so the caller's objects always get their links
            // back; the LinkedHashSet keeps the notes in order and drops duplicates.
            encerramento.setDocumentos(new LinkedHashSet<>(pojos));
            encerramento.setFormasPagamento(formasPagamento);

            for(DocumentoSaida pojo : NullUtil.collectionNotNull(encerramento.getDocumentos())){
                pojo.setEncerramento(encerramento);
            }

            for(FormaPagamentoPedido formaPagamentoPedido : formasPagamento){
                if(formaPagamentoPedido instanceof PagamentoPedidoReceber){
                    Pagamento pag = ((PagamentoPedidoReceber)formaPagamentoPedido).getPagamento();
                    // Installments are touched only when the receivable has a payment with at
                    // least one installment; each installment's documento is replaced by
                    // stringNotNull of its current value.
                    if(pag != null && !NullUtil.collectionNotNull(pag.getParcelas()).isEmpty()){
                        for(Parcela parcela : pag.getParcelas()){
                            parcela.setDocumento(NullUtil.stringNotNull(parcela.getDocumento()));
                        }
                    }
                }
                // Every payment form, receivable or not, is pointed back at the encerramento.
                formaPagamentoPedido.setEncerramento(encerramento);
            }
        }

        // valida() runs before the final flush, so a failed save reports its messages without
        // flushing the restored links.
        validation.valida();
        ((FlushingBO)getDocumentoSaidaBO()).flush();
    }

    @Override
    public DocumentoSaida buscaNota(Pojo nota) {
        // Reloads the note from the one given and prepares it for display; the orders and each
        // order's items are then initialized through PersistentUtil so the caller can read them.
        DocumentoSaida notaSaida = getDocumentoSaidaBO().busca(nota);
        getDocumentoSaidaBO().inicializaParaExibicao((Pojo) notaSaida);

        PersistentUtil.inicializa(notaSaida.getPedidos());
        for(DoctoPedidoDevolucao pedido : NullUtil.collectionNotNull(notaSaida.getPedidos())){
            PersistentUtil.inicializa(pedido.getItens());
        }

        return notaSaida;
    }

    @Override
    public boolean permiteNotaConjugada(Filial filial) {
        return getDocumentoSaidaBO().permiteNotaConjugada(filial);
    }

    @Override
    public boolean isFilialTelefonia() {
        // The telephony license flag from AcessoService is passed through booleanNotNull before it
        // is returned.
        return NullUtil.booleanNotNull(getAcessoService().getLicencaTelefonia());
    }

    /**
     * Same pattern as every getter below: an unset collaborator throws ConfigurationException with
     * its own message instead of returning null.
     */
    public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
        if(doctoPedidoDevolucaoBO == null){
            throw new ConfigurationException("BO de DoctoPedidoDevolucao não informado.");
        }
        return doctoPedidoDevolucaoBO;
    }

    public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
        this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
    }

    public PedidoNotaService getPedidoNotaService() {
        if(pedidoNotaService == null){
            throw new ConfigurationException("Serviço de geração de notas a partir de pedidos não informado.");
        }
        return pedidoNotaService;
    }

    public void setPedidoNotaService(PedidoNotaService pedidoNotaService) {
        this.pedidoNotaService = pedidoNotaService;
    }

    public DocumentoSaidaBO<Pojo> getDocumentoSaidaBO() {
        if(documentoSaidaBO == null){
            throw new ConfigurationException("BO de documento de saída não informado.");
        }
        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<Pojo> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }
    
    public ParametroNFe getParametroNFe() {
        if(parametroNFe == null){
            throw new ConfigurationException("Serviço de parâmetros de NFe não informado.");
        }
        return parametroNFe;
    }

    public void setParametroNFe(ParametroNFe parametroNFe) {
        this.parametroNFe = parametroNFe;
    }

    public AcessoService<Permissao> getAcessoService() {
        if(acessoService == null){
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public SpedConfiguracaoService getSpedConfiguracaoService() {
        if(spedConfiguracaoService == null){
            throw new ConfigurationException("Serviço de configuração de SPED não informado.");
        }
        return spedConfiguracaoService;
    }

    public void setSpedConfiguracaoService(SpedConfiguracaoService spedConfiguracaoService) {
        this.spedConfiguracaoService = spedConfiguracaoService;
    }

    public GeradorNumerico getGeradorCodigoEncerramento() {
        if(geradorCodigoEncerramento == null){
            throw new ConfigurationException("Gerador de código de encerramento não informado.");
        }
        return geradorCodigoEncerramento;
    }

    public void setGeradorCodigoEncerramento(GeradorNumerico geradorCodigoEncerramento) {
        this.geradorCodigoEncerramento = geradorCodigoEncerramento;
    }

    public ExceptionTranslationService getTranslator() {
        if(translator == null){
            throw new ConfigurationException("Serviço de tradução de exceções não informado.");
        }
        return translator;
    }

    public void setTranslator(ExceptionTranslationService translator) {
        this.translator = translator;
    }

    public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
        if (documentoFiscalBO == null) {
            throw new ConfigurationException("BO de documentos fiscais não informado.");
        }
        return documentoFiscalBO;
    }

    public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
        this.documentoFiscalBO = documentoFiscalBO;
    }

    public FilialBO<Filial> getFilialBO() {
        if(filialBO == null) {
            throw new ConfigurationException("BO de Filial não informado.");
        }
        return filialBO;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }
}
