/*
 * Validates, numbers, persists, invoices and reverses incoming fiscal documents whose content the
 * system generates itself, including any import declaration attached to them. On insert, a note
 * number is reserved, the superclass insert runs and is flushed, and only then is the number
 * confirmed; the after-insert and after-update hooks save the import declaration. valida
 * normalises header fields, recomputes totals, gives unsaved items negative temporary ids, and
 * then runs item tax pre-checks, header checks, item checks, sales-return checks and
 * import-declaration checks, in that order. gerarMovimentacoesFaturamento writes stock and serial
 * movements, marks the note as invoiced and, for sales returns, creates a customer credit.
 * cancelaFaturamento and cancelaFaturamentoEnvio remove the stock, clear the invoiced flag and
 * delete that credit. Collaborators are injected through setters, and every collaborator getter
 * declared here throws ConfigurationException when its field was never set.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.dao.DocumentoProprioEntradaDAO;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.pojo.enumeration.CsosnPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.CstPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.service.ItemNotaEntradaEstoqueService;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.documentofiscal.service.NumeroNotaService;
import com.ats.estoque.model.bo.ItemNotaEntradaEstoqueBO;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base para BO's de documentos de entrada com conteúdo gerado localmente.
 *
 * @param <Pojo> a classe de {@link DocumentoProprioEntrada}.
 */
public class DocumentoProprioEntradaBOImpl<Pojo extends DocumentoProprioEntrada>
        extends DocumentoEntradaBOImpl<Pojo>
        implements DocumentoProprioEntradaBO<Pojo> {

    /**
     * Número serial para identificar classes serializáveis.
     */
    private static final long serialVersionUID = 4164252795776673826L;

    /**
     * Logger para imprimir mensagens.
     */
    private static final Logger logger =
            LoggerFactory.getLogger(DocumentoProprioEntradaBOImpl.class);

    /**
     * BO de itens de nota.
     */
    private ItemNotaBO<ItemNota> itemNotaBO;

    /**
     * Serviço de validação de itens de nota.
     */
    private ItemNotaValidationService<ItemNota> itemNotaValidationService;

    /**
     * Serviço de número de nota fiscal.
     */
    private NumeroNotaService numeroNotaService;

    /**
     * Parâmetros de documento fiscal de entrada.
     */
    private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;

    /**
     * BO de estados.
     */
    private EstadoBO<Estado> estadoBO;

    /**
     * Serviço de controle de série.
     */
    private SeriaisService<ItemNotaEntradaSerial> seriaisService;

    /**
     * BO de itens de nota de entrada movimentando estoque.
     */
    private ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO;

    /**
     * Serviço de controle de créditos.
     */
    private CreditoBO<Credito> creditoBO;

    /**
     * Serviço de controle de itens de nota de entrada movimentando estoque.
     */
    private ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoProprioEntrada> itemNotaEntradaEstoqueService;

    /**
     * BO de perfil de grades.
     */
    private PerfilGradeBO<PerfilGrade> perfilGradeBO;

    /**
     * Business object de CSOSN.
     */
    private CSOSNBO<CSOSN> csosnBO;

    /**
     * BO de item.
     */
    private ItemBO<Item> itemBO;
    
    /**
     * BO de declaracao importação.
     */
    private BO<DeclaracaoImportacao> declaracaoImportacaoBO;

    /**
     * Serviço de complemento de serial.
     */
    private ComplementoSerialService<ComplementoSerial> complementoSerialService;

    /**
     * Sets the item collection to null before delegating, so the superclass version receives a
     * document with no items, and its result is returned as is.
     */
    @Override
    public Pojo limpa(final Pojo pojo) {
        pojo.setItens(null);

        return super.limpa(pojo);
    }

    /**
     * When no filial is set, the filial of the current access session is used; numbering below
     * reads it, so it must be filled before preencheNumeroNota.
     */
    @Override
    public void inclui(final Pojo pojo) {
        if (pojo.getFilial() == null) {
            pojo.setFilial(getAcessoService().getFilial());
        }

        try {
            // The number is reserved before the superclass insert so that it is stored with the
            // row. The flush forces the insert to reach the database, and confirmaNumeroNota is
            // reached only when both the insert and the flush finish without an exception.
            preencheNumeroNota(pojo);
            super.inclui(pojo);

            flush();
            confirmaNumeroNota(pojo);
        } catch (final RuntimeException e) {

            throw e;
        }
    }
    
    /**
     * After-insert hook: the import declaration is written before the superclass hook runs, so
     * that hook already finds the declaration saved and flushed.
     */
    @Override
    protected void aposInclusao(Pojo pojo) {
    	gravaDeclaracaoImportacao(pojo);
    	super.aposInclusao(pojo);
    }
    
    /**
     * Same ordering as the after-insert hook, for updates. gravaDeclaracaoImportacao chooses
     * between insert and update on its own, so a declaration first added while editing an existing
     * note is inserted here.
     */
    @Override
    protected void aposAlteracao(Pojo pojo) {
    	gravaDeclaracaoImportacao(pojo);
    	super.aposAlteracao(pojo);
    }
    
    /**
     * Grava declaração de importação do POJO.
     * @param pojo
     */
    private void gravaDeclaracaoImportacao(Pojo pojo) {
    	// Only import notes that carry a declaration are touched. A null id means the declaration
    	// was never saved, so it is inserted; otherwise it is updated. The flush pushes the write
    	// at once, so later steps of the same save see it.
    	if (isNotaImportacao(pojo) && pojo.getDeclaracaoImportacao() != null) {
    		if (pojo.getDeclaracaoImportacao().getId() == null) {
	    		getDeclaracaoImportacaoBO().inclui(pojo.getDeclaracaoImportacao());
    		} else {
	    		getDeclaracaoImportacaoBO().altera(pojo.getDeclaracaoImportacao());
    		}
    		flush();
    	}
    }

    /**
     * A cancelled note is reported through ValidationUtil.trataMensagens before anything is
     * deleted; a null cancelled flag counts as false.
     */
    @Override
    public boolean exclui(final Pojo pojo) {
        if (NullUtil.booleanNotNull(pojo.getCancelada())) {
            ValidationUtil.trataMensagens(
                    new ListaMensagens("Esta nota está cancelada e portanto não "
                            + "é permitido excluí-la."));
        }
        // validaDadosNotaImportacao points the declaration at this document, so the declaration is
        // deleted and flushed before the superclass deletes the document itself.
        DeclaracaoImportacao di = pojo.getDeclaracaoImportacao();
        if (di != null) {
        	getDeclaracaoImportacaoBO().exclui(di);
        	flush();
        }
         
        return super.exclui(pojo);
    }

    /**
     * Uses the same cancelled-note guard as exclui. The check reads the flag on the instance being
     * saved, as received from the caller.
     */
    @Override
    public void altera(final Pojo pojo) {
        if (NullUtil.booleanNotNull(pojo.getCancelada())) {
            ValidationUtil.trataMensagens(
                    new ListaMensagens("Esta nota está cancelada e portanto "
                            + "não é permitido alterá-la."));
        }

        super.altera(pojo);
    }

    /**
     * Normalises and totals the note, then validates it; failures are raised as exceptions, so the
     * method either returns true or throws. Because valida overwrites dates, model and totals,
     * calling it changes the document it checks.
     */
    @Override
    public boolean valida(final Pojo pojo) {
        logger.debug(new StringBuilder("Entrando em valida(")
                .append(pojo).append(")").toString());

        // When the operation does not include freight in the ICMS base (a null flag counts as
        // false), the freight ICMS rate and base are zeroed before totalling, so stale freight tax
        // values cannot enter the totals.
        if (pojo.getOperacao() != null
                && !NullUtil.booleanNotNull(pojo.getOperacao().getBaseIcms().getFrete())) {
            pojo.getValorNF().getFrete().setValorAliqIcmsFrete(new BigDecimal(0));
            pojo.getValorNF().getFrete().setValorBaseIcmsFrete(new BigDecimal(0));
        }

        // Provisional total equal to the items total; it is recomputed below, after the item list
        // is known to be non-empty.
        pojo.getValorNF().getTotalNF().setValorTotalNota(
                pojo.getValorNF().getTotalNF().getValorTotalItens());
        // The model is forced to electronic invoice and any payment authorisation is dropped,
        // whatever the caller sent.
        pojo.setModeloNotaFiscal(ModeloNotaFiscal.NF_ELETRONICA);
        pojo.setAutorizacaoPagamento(null);

        // Null invoiced and cancelled flags are stored as false, so later checks and persistence
        // never see null here.
        pojo.setFaturado(NullUtil.booleanNotNull(pojo.getFaturado()));
        pojo.setCancelada(NullUtil.booleanNotNull(pojo.getCancelada()));
        // Emission date, entry date and entry time are reset to the current date and time on every
        // validation, replacing any values already on the document.
        pojo.setDataEmissao(DateUtil.getDataAtual());
        pojo.setDataEntrada(DateUtil.getDataAtual());
        pojo.setHoraEntrada(DateUtil.horaMinuto(new Date()));

        // Every later step iterates the items, so an empty or null list is rejected before any
        // totalling is done.
        if (NullUtil.isEmpty(pojo.getItens())) {
            throw new ValidationException("É obrigatório informar pelo menos um item para a nota.");
        }

        // Note total = items total + total freight − total discount. Example: items 100.00,
        // freight 15.00 and discount 5.00 give 110.00.
        pojo.getValorNF().getTotalNF().setValorTotalNota(
                pojo.getValorNF().getTotalNF().getValorTotalItens()
                        .add(pojo.getValorNF().getFrete().getValorTotalFrete())
                        .subtract(pojo.getValorNF().getDesconto().getTotalGeral()));

        // The value service computes the taxes from the operation, the person and the items;
        // ajustaImpostosCabecalho copies the result into the header afterwards.
        final TotalNFCalculado total = getValorNFService().totaliza(
                pojo.getOperacao(), pojo.getPessoa(), pojo.getValorNF(), pojo.getItens());

        // Temporary ids start one below the smaller of zero and the lowest id that
        // PersistentUtil.minimoId returns. If that is 5, min(0, 5) = 0 and the first new item gets
        // −1; if it is −2, new items get −3, −4 and so on. This keeps them negative and distinct
        // from each other.
        long proximoId =
                Math.min(0L, PersistentUtil.minimoId(pojo.getItens())) - 1L;
        for (final ItemNota itemNota : pojo.getItens()) {
            // longNotNull maps null to 0, so items with a null or zero id both receive a temporary
            // id. validaItens uses the negative id to spot unsaved items, and the
            // import-declaration mapping keys on these ids.
            if (NullUtil.longNotNull(itemNota.getId()) == 0L) {
                itemNota.setId(proximoId--);
            }
        }

        // Runs before preValidaItens, so the header already holds the calculated taxes when the
        // item checks start.
        ajustaImpostosCabecalho(pojo, total);

        // preValidaItens reads item.getNota().getFilial(), so it sets each item's nota first.
        // validaItens sets it again only later. Tax errors are raised before the header
        // checks and before the CST to CSOSN conversion in validaSimplesNacionalItens.
        preValidaItens(pojo);
        validaCabecalho(pojo);
        validaItens(pojo);
        // Sales-return checks run after the item checks, so an item-level tax error is reported
        // before any return-related message.
        validaDadosDevolucao(pojo);
        
        // Runs last because it rebuilds the declaration's item list from the current items, keyed
        // by the ids assigned above.
        validaDadosNotaImportacao(pojo);
        
        return true;
    }

    /**
     * Valida informações da nota quando esta é de devolução de vendas
     *
     * @param pojo, {@link DocumentoProprioEntrada}
     */
    private void validaDadosDevolucao(Pojo pojo) {
        // Three flags classify the items; the rule checks after the loop combine them with the
        // operation and the person.
        boolean existeItemDevolucao = false;
        boolean existeItemNaoDevolucao = false;
        boolean existeItemDevSemDocRefComCfopInvalido = false;
        // Each item falls into one case. With a complement: it is an error if both origin item and
        // origin order are set, a non-return item if neither is set, and a return item if exactly
        // one is. Without a complement, in a sales-return operation with a CFOP: it is a return
        // item if its CFOP is in the list, otherwise an invalid-CFOP item. Anything else,
        // including a return operation with a null CFOP, is a non-return item.
        for (ItemNota itemNota : pojo.getItens()) {
            if (itemNota.getComplemento() != null) {
                // The complement is cast to the own-document complement type; the origin item note
                // and origin order item fields used below come from that type.
                ComplementoItemNotaDocProprio complemento = (ComplementoItemNotaDocProprio) itemNota.getComplemento();
                if (complemento.getItemNotaOrigem() != null && complemento.getPedidoItemOrigem() != null) {
                    throw new ValidationException("O item " + itemNota.getItem().getCodigo()
                            + " - " + itemNota.getItem().getDescricao()
                            + " está relacionado com mais de um item de devolução. "
                            + "Verifique os dados e tente novamente.");
                } else if (complemento.getItemNotaOrigem() == null && complemento.getPedidoItemOrigem() == null) {
                    existeItemNaoDevolucao = true;
                } else {
                    existeItemDevolucao = true;
                }

            } else if (pojo.getOperacao() != null && NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())
                    && itemNota.getCfop() != null
                    && ObjectUtil.estaDentre(itemNota.getCfop().getCfop(),
                    new String[]{"1201", "1202", "1410", "1411", "5921", "6921"})) {
                existeItemDevolucao = true;

            } else if (pojo.getOperacao() != null && NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())
                    && itemNota.getCfop() != null
                    && !ObjectUtil.estaDentre(itemNota.getCfop().getCfop(),
                    new String[]{"1201", "1202", "1410", "1411", "5921", "6921"})) {
                existeItemDevSemDocRefComCfopInvalido = true;
            } else {
                existeItemNaoDevolucao = true;
            }
        }
        ListaMensagens msg = new ListaMensagens();

        // In a sales-return operation, the person must be a Cliente or a Fornecedor.
        if (pojo.getOperacao() != null && NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())
                && !(pojo.getPessoa() instanceof Cliente) && !(pojo.getPessoa() instanceof Fornecedor)) {
            msg.adicionarErro("O campo \"Cliente/Fornecedor\" só permitirá que sejam "
                    + "informados clientes/fornecedores enquanto a operação selecionada "
                    + "estiver configurada como devolução de venda.");
        }
        // trataMensagens is called after each rule group, so messages from one group are handled
        // before the next group is evaluated.
        ValidationUtil.trataMensagens(msg);

        // && binds tighter than ||, so this reads: there is a return item AND (the operation is
        // not a sales return OR the person is neither Cliente nor Fornecedor).
        if (existeItemDevolucao
                && (!NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas()) || !(pojo.getPessoa() instanceof Cliente)
                && !(pojo.getPessoa() instanceof Fornecedor))) {
            msg.adicionarErro("Foram selecionados itens de devolução mas "
                    + "a operação não é de devolução e/ou o campo \"Cliente/Fornecedor\" "
                    + "não é um cliente/fornecedor.");
        }
        ValidationUtil.trataMensagens(msg);

        // In a sales-return operation, every item must be a return item, and items without a
        // referenced document must use one of the listed CFOPs; both messages can be added
        // together.
        if (NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())) {
            if (existeItemNaoDevolucao) {
                msg.adicionarErro("A operação selecionada é de devolução mas existem "
                        + "itens que não são de devolução. Verifique os itens e tente novamente.");
            }
            if (existeItemDevSemDocRefComCfopInvalido) {
                msg.adicionarErro("Para operação de devolução é obrigatório que os itens "
                        + "sem documentos referenciados tenham um dos seguintes "
                        + "CFOP's: 1201, 1202, 1410, 1411, 5921, 6921. "
                        + "Verifique os itens informados e tente novamente.");
            }
        }
        ValidationUtil.trataMensagens(msg);

        // Checks that referenced documents belong to the selected person. Its boolean result is
        // not used here; only the messages it adds are passed on.
        verificaClienteDocumentosSelecionados(pojo, msg);
        ValidationUtil.trataMensagens(msg);
    }

    /**
     * Verifica se as informações de declaração de importação foram
     * informadas corretamente.
     * 
     * @param pojo {@link DocumentoProprioEntrada}.
     */
    private void validaDadosNotaImportacao(Pojo pojo) {
    	// Non-import notes skip every declaration rule and keep whatever declaration data they
    	// hold.
    	if (!isNotaImportacao(pojo)) {
    		return;
    	}
    	
        // valida() is called right away, so the presence requirement is evaluated before di is
        // dereferenced below. Later rules are added to the same object and evaluated by the final
        // valida() call.
        ValidationDSL validation = new ValidationDSL().
                verdadeiro("Para notas de importação é obrigatorio informar os dados da declaração de importação.", pojo.getDeclaracaoImportacao() != null)
                .valida();
        
        // Items whose CFOP is in this set get default values filled in below instead of needing
        // manual entry.
        Set<String> excecoes = CollectionUtil.setOf("3201", "3202", "3211", "3503", "3553");
        DeclaracaoImportacao di = pojo.getDeclaracaoImportacao();

        // O mapeamento é pelo id do item de nota, que é negativo para itens
        // ainda não gravados no banco de dados.
        HashMap<Long, ItemDeclaracaoImportacao> mapAdicao = new HashMap<>();

        // Existing declaration items are indexed by their note item's id before the list is
        // cleared. Data already entered for an item is therefore kept, and declaration items whose
        // note item is gone drop out when the list is rebuilt.
        for (ItemDeclaracaoImportacao item : NullUtil.collectionNotNull(di.getItens())) {
            mapAdicao.put(item.getItemNota().getId(), item);
        }

        // Associa a DI à nota.
        di.setDocumento(pojo);

        // The list is cleared in place when it exists, so the declaration keeps the same
        // collection instance, which is then refilled with one entry per note item.
        if (di.getItens() == null) {
            di.setItens(new ArrayList<>());
        } else {
            di.getItens().clear();
        }

        boolean todosExcecao = true;
        // A TreeSet keeps the problem item codes sorted and unique in the message.
        Set<String> itensProblemas = new TreeSet<>();

        for (ItemNota itemNota : NullUtil.collectionNotNull(pojo.getItens())) {
            ItemDeclaracaoImportacao item = mapAdicao.get(itemNota.getId());
            if (item == null) {
                item = new ItemDeclaracaoImportacao();
                mapAdicao.put(itemNota.getId(), item);
            }
            // Example: an item with CFOP 3201 and no number gets "999", and, when it has no
            // manufacturer, the manufacturer of its Produto record. An item with any other CFOP
            // must already have both, or its code is listed as a problem.
            if (excecoes.contains(itemNota.getCfop().getCfop())) {
                if (NullUtil.isEmpty(item.getNumero())) {
                    item.setNumero("999");
                }

                if (item.getFabricante() == null
                        && itemNota.getItem() != null) {
                    Item itemDb = getItemBO().busca(itemNota.getItem());
                    if (itemDb != null && itemDb instanceof Produto) {
                        item.setFabricante(((Produto) itemDb).getFabricante());
                    }
                }
            } else {
                todosExcecao = false;
            }
            // Runs after the defaults are applied, so an exception-CFOP item is listed only if its
            // Item is not a Produto or its Produto has no manufacturer.
            if (NullUtil.isEmpty(item.getNumero()) || item.getFabricante() == null) {
                itensProblemas.add(itemNota.getItem().getCodigo());
            }
            item.setDeclaracaoImportacao(di);
            item.setItemNota(itemNota);
            di.getItens().add(item);
        }

        // The message switches between singular and plural by count: one code reads "da adição do
        // item: X", two codes read "das adições dos itens: X, Y". It is only collected here and
        // reported with the later rules.
        validation.verdadeiro(
                "Preencha as informações obrigatórias "
                        + (itensProblemas.size() == 1 ? "da adição do item" : "das adições dos itens")
                        + ": " + StringUtil.join(itensProblemas, ", "),
                itensProblemas.isEmpty());

        if (todosExcecao && NullUtil.isEmpty(di.getNumero())) {
            di.setNumero("NHIL");
        }

        // The number must be non-empty and exactly 12 characters, with null treated as an empty
        // string. The dates, place, UF and transport mode are required. This valida() reports
        // these together with the item-additions message gathered above.
        validation.naoVazio("Número DI/DSI/DA/DRI-E", di.getNumero())
                .tamanhoExato("Número DI/DSI/DA/DRI-E", NullUtil.stringNotNull(di.getNumero()), 12)
                .naoNulo("Data do registro", di.getDataRegistro())
                .naoNulo("Data do desembaraço", di.getDataDesembaraco())
                .naoVazio("Local do desembaraço", di.getLocalDesembaraco())
                .naoNulo("UF do desembaraço", di.getUfDesembaraco())
                .naoNulo("Via de transporte", di.getViaTransporte())
                .valida();
    }
    
    
    /**
     * The superclass validation runs first. For non-import notes, the person's document is then
     * checked: a natural person needs a CPF, and any other person type is treated as Juridica and
     * needs a CNPJ.
     */
    protected void validaCabecalho(final Pojo pojo) {
        super.valida(pojo);

        final ValidationDSL validation = new ValidationDSL();

        final Pessoa cliente = pojo.getPessoa();

        final Filial filial = pojo.getFilial();

        if (!isNotaImportacao(pojo)) {
            if (cliente.getTipoPessoa() instanceof Fisica) {
                final Fisica fisica = (Fisica) cliente.getTipoPessoa();
                validation.naoVazio("CPF do cliente/fornecedor", fisica.getCpf());
            } else {
                final Juridica juridica = (Juridica) cliente.getTipoPessoa();
                // The state-registration rule only fails when it can actually be checked: the
                // registration is filled, the address and city exist, and the state's validator
                // does not return true. A null result from the validator counts as invalid.
                validation.naoVazio("CNPJ do cliente/fornecedor", juridica.getCnpj())
                          .verdadeiro("Inscrição Estadual do cliente/fornecedor não "
                                  + "é válida. Favor, corrigir esta informação no "
                                  + "cadastro do cliente.",
                                  NullUtil.isEmpty(juridica.getInscricaoEstadual())
                                  || cliente.getEndereco() == null
                                  || cliente.getEndereco().getCidade() == null
                                  || NullUtil.booleanNotNull(getEstadoBO().inscricaoEstadualValida(
                                  cliente.getEndereco().getCidade().getEstado(),
                                  juridica.getInscricaoEstadual())));
            }
        }

        // The filial's CNAE is required for every note, import or not, and is reported together
        // with the person errors.
        validation.naoNulo("CNAE da filial", filial.getCnae());

        validation.valida();
    }

    /**
     * Ajusta os impostos do cabeçalho para valores calculados pela
     * TotalNFCalculado
     *
     * @param pojo
     * @param total
     */
    private void ajustaImpostosCabecalho(
            final Pojo pojo, final TotalNFCalculado total) {
        // Copies the values computed by totaliza into the note's value object, so the stored
        // header agrees with the calculation made from the items.
        getValorNFService().preencheComCalculado(pojo.getValorNF(), total);
    }

    /**
     * Valida um imposto de item de nota.
     *
     * @param validation {@link ValidationDSL} contendo as validações.
     * @param item {@link ItemNota} sendo validado.
     */
    private void validaImpostoItem(
            final ValidationDSL validation, final ItemNota item) {
        // Reads the regime from the note's filial, so item.getNota() and its filial must be set
        // before this is called. Simples regimes use the CSOSN rules; every other regime uses the
        // CST rules.
        final RegimeTributario rt = item.getNota().getFilial().getRegimeTributario();

        if (RegimeTributario.isSimples(rt)) {
            validaImpostoItemCSOSN(validation, item);
        } else {
            validaImpostoItemCST(validation, item);
        }
    }

    /**
     * Realiza validações preliminares para evitar problemas na conversão de
     * CST para CSOSN.
     *
     * @param pojo a nota a ser validada.
     */
    private void preValidaItens(final Pojo pojo) {
        // valida has already rejected an empty list, but this guard keeps the method usable on its
        // own.
        if (NullUtil.isEmpty(pojo.getItens())) {
            return;
        }

        final ValidationDSL validation = new ValidationDSL();

        for (final ItemNota itemNota : pojo.getItens()) {
            itemNota.setNota(pojo);
            validaImpostoItem(validation, itemNota);
        }

        // Errors for all items are collected first and raised together, so the user sees every
        // item with a tax problem at once.
        validation.valida();
    }

    private void validaImpostoItemCSOSN(
            final ValidationDSL validation, final ItemNota item) {
        // Checks apply only when the item resolves to a Produto; other item kinds pass without
        // ICMS checks. An item without a CSOSN is not checked here.
        final Item itemEstoque = PersistentUtil.deproxy(item.getItem(), Item.class);
        final String descrItemNota = descreveItemNota(item, itemEstoque);

        if (item.getCsosn() != null) {
            final CsosnPadrao csosn =
                    CsosnPadrao.doCSOSN(item.getCsosn().getCodigoCSOSN());

            // An unknown CSOSN code is only logged, not treated as an error, so such items pass
            // this validation.
            if (csosn == null) {
                logger.warn("Não foi encontrada regra para o CSOSN {}",
                        item.getCsosn().getCodigoCSOSN());
            } else if (itemEstoque instanceof Produto && !csosn.isIcms()) {
                validation.falso(descrItemNota +
                        ": A base de ICMS deve ser zero, pois o CSOSN não "
                        + "possui ICMS. Confira o CSOSN e a base, e tente "
                        + "novamente.", BigDecimalUtil.isPositive(item.getIcm().getBasePerc()))
                          .falso(descrItemNota +
                          ": A alíquota de ICMS deve ser zero, pois o CSOSN "
                          + "não possui ICMS. Confira o CSOSN e a alíquota, e "
                          + "tente novamente.", BigDecimalUtil.isPositive(item.getIcm().getAliquota()));
            }
        }
    }

    private void validaImpostoItemCST(
            final ValidationDSL validation, final ItemNota item) {
        final Item itemEstoque = PersistentUtil.deproxy(item.getItem(), Item.class);
        final String descrItemNota = descreveItemNota(item, itemEstoque);

        // The four CST rules are independent, so one item can collect several messages. An unknown
        // CST is only logged.
        if (item.getCst() != null) {
            final CstPadrao cst =
                    CstPadrao.doCST(item.getCst().getCodigoCST());

            if (cst == null) {
                logger.warn("Não foi encontrada regra para o CST {}",
                        item.getCst().getCodigoCST());
            } else if (itemEstoque instanceof Produto) {
                // For a CST that requires ICMS, each condition is negated, so a base or rate that
                // is zero or negative raises the message.
                if (cst.exigeICMS()) {
                    validation.falso(descrItemNota +
                            ": A base de ICMS não pode ser zero, pois o CST "
                            + "exige ICMS. Confira o CST e a base, e tente "
                            + "novamente.", !BigDecimalUtil.isPositive(item.getIcm().getBasePerc()))
                              .falso(descrItemNota +
                                      ": A alíquota de ICMS não pode ser "
                                      + "zero, pois o CST exige ICMS. Confira "
                                      + "o CST e a alíquota, e tente novamente.",
                                      !BigDecimalUtil.isPositive(item.getIcm().getAliquota()));
                }

                if (cst.recusaICMS()) {
                    validation.falso(descrItemNota +
                            ": A base de ICMS deve ser zero, pois o CST não "
                            + "possui ICMS. Confira o CST e a base, e tente "
                            + "novamente.", BigDecimalUtil.isPositive(item.getIcm().getBasePerc()))
                              .falso(descrItemNota +
                                      ": A alíquota de ICMS deve ser zero, pois "
                                      + "o CST não possui ICMS. Confira o CST e "
                                      + "a alíquota, e tente novamente.",
                                      BigDecimalUtil.isPositive(item.getIcm().getAliquota()));
                }

                // A reduced-base CST needs a base percentage below 100: 60 passes, 100 fails.
                // getBasePerc() must not be null here.
                if (cst.reduzidoICMS()) {
                    validation.verdadeiro(descrItemNota +
                            ": A base de ICMS não pode ser 100%, pois o CST tem "
                            + "base reduzida. Confira o CST e a base, e tente "
                            + "novamente.", item.getIcm().getBasePerc().compareTo(
                            BigDecimalUtil.CEM) < 0);
                }

                // A CST without ST must have an MVA that is zero or negative; a positive MVA
                // raises the message.
                if (cst.proibeICMS_ST()) {
                    validation.falso(descrItemNota +
                            ": O MVA da ST deve ser zero, pois o CST não "
                            + "possui ST. Confira o CST e o MVA, e tente "
                            + "novamente.", BigDecimalUtil.isPositive(item.getSt().getMva()));
                }
            }
        }
    }

    /**
     * Compacta a descrição do item do item de nota.
     *
     * @param item o item da nota a ser descrito.
     * @param itemEstoque item de estoque a ser descrito.
     * @return a descrição do item de nota.
     */
    private String descreveItemNota(final ItemNota item, final Item itemEstoque) {
        // Builds the prefix used by every item tax message, such as "Item de nota nº 3, produto
        // ABC - Parafuso". itemEstoque must not be null.
        final String descrItemNota =
                MessageFormat.format("Item de nota nº {0}, "
                        + "produto {1} - {2}", item.getSequencia(),
                        itemEstoque.getCodigo(), itemEstoque.getDescricao());
        return descrItemNota;
    }

    /**
     * Preenche e valida os CSOSN's dos itens da nota quando a filial é do
     * Simples Nacional.
     *
     * @param pojo a nota a ser validada.
     */
    private void validaSimplesNacionalItens(final Pojo pojo) {
        // Only Simples filials are processed; for other regimes the CSTs are left unconverted and
        // no CSOSN is required.
        if (!RegimeTributario.isSimples(pojo.getFilial().getRegimeTributario())) {
            return;
        }

        for (ItemNota itemNota : pojo.getItens()) {
            if (itemNota.getCst() != null) {
                // The CSOSN code is derived from the CST together with the ICMS base and rate. It
                // is applied only when the item has no CSOSN yet and the conversion produced a
                // non-empty code, so a CSOSN that is already filled is never replaced.
                String codigoCsosn = getCsosnBO().converteParaCSOSN(
                        itemNota.getCst().getCodigoCST(),
                        itemNota.getIcm().getBasePerc(),
                        itemNota.getIcm().getAliquota());

                if (itemNota.getCsosn() == null
                        && !NullUtil.stringNotNull(codigoCsosn).equals("")) {
                    CSOSN csosnConvertido = getCsosnBO().buscaPeloCodidoCSOSN(codigoCsosn);
                    // When a four-character code starting with "0" has no record, the lookup is
                    // retried without the leading zero, e.g. "0101" then "101". The final value,
                    // which may be null, is set on the item.
                    if (csosnConvertido == null
                            && codigoCsosn.length() == 4
                            && codigoCsosn.substring(0, 1).equals("0")) {
                        csosnConvertido = getCsosnBO().buscaPeloCodidoCSOSN(
                                codigoCsosn.substring(1, 4));
                        itemNota.setCsosn(csosnConvertido);
                    }
                    itemNota.setCsosn(csosnConvertido);
                }
            }

            // Missing PIS and COFINS objects are created, and an empty CST in either gets the
            // default code with a zero rate, so every item leaves with both taxes filled.
            if (itemNota.getPis() == null) {
                itemNota.setPis(new PisItem());
            }
            if (itemNota.getCofins() == null) {
                itemNota.setCofins(new CofinsItem());
            }

            if (NullUtil.isEmpty(itemNota.getPis().getCst())) {
                itemNota.getPis().setCst("099");
                itemNota.getPis().setAliquota(BigDecimal.ZERO);
            }

            if (NullUtil.isEmpty(itemNota.getCofins().getCst())) {
                itemNota.getCofins().setCst("099");
                itemNota.getCofins().setAliquota(BigDecimal.ZERO);
            }
        }

        // After conversion, every item must have a CSOSN; each item without one adds a "CSOSN"
        // required message.
        final ValidationDSL validation = new ValidationDSL();

        if (pojo.getItens() != null) {
            for (final ItemNota item : pojo.getItens()) {
                validation.naoNulo("CSOSN", item.getCsosn());
            }
        }

        validation.valida();
    }

    @Override
    protected void preparaGravacao(final Pojo pojo) {
        // Item sequences are processed after the superclass preparation, just before saving, and
        // only when the item list is not null.
        super.preparaGravacao(pojo);

        if (pojo.getItens() != null) {
            getItemNotaValidationService().processaSequencia(pojo.getItens());
        }
    }

    @Override
    public void inicializaParaExibicao(final Pojo pojo) {
        // Forces the associations used by the display screens to load, including per-item serials,
        // lots, CSOSN, IPI framing and CEST.
        super.inicializaParaExibicao(pojo);

        PersistentUtil.inicializa(pojo.getPagamento());
        PersistentUtil.inicializa(pojo.getTransportador());

        if (!NullUtil.isEmpty(pojo.getItens())) {
            for (final ItemNota itemNota : pojo.getItens()) {
                PersistentUtil.inicializa(itemNota.getItem());
                PersistentUtil.inicializa(itemNota.getSeriaisDigitados());
                PersistentUtil.inicializa(itemNota.getLotesDigitados());
                PersistentUtil.inicializa(itemNota.getItensNotaEntradaSerial());
                PersistentUtil.inicializa(itemNota.getItensNotaEntradaLote());
                PersistentUtil.inicializa(itemNota.getCsosn());
                PersistentUtil.inicializa(itemNota.getIpi().getEnquadramentoIPI());
                PersistentUtil.inicializa(itemNota.getCest());
                // Each item is replaced by a freshly fetched and deproxied copy, so the instanceof
                // Produto test below works on the concrete type. The grade profile is refetched
                // through its BO when present.
                itemNota.setItem(PersistentUtil.deproxy(
                        getItemBO().busca(itemNota.getItem()), Item.class));
                if (itemNota.getItem() instanceof Produto) {
                    if (((Produto) itemNota.getItem()).getPerfilGrade() != null) {
                        ((Produto) itemNota.getItem()).setPerfilGrade(
                                getPerfilGradeBO().busca(
                                ((Produto) itemNota.getItem()).getPerfilGrade()));
                    }
                    PersistentUtil.inicializa(((Produto) itemNota.getItem())
                            .getPerfilGrade());
                    PersistentUtil.inicializa(((Produto) itemNota.getItem())
                            .getRelacionamentosGrade());
                }
            }
        }

        // Dates are defaulted only when null, so stored dates are shown unchanged.
        if (pojo.getDataEmissao() == null) {
            pojo.setDataEmissao(DateUtil.getDataAtual());
        }
        if (pojo.getDataEntrada() == null) {
            pojo.setDataEntrada(DateUtil.getDataAtual());
        }
        
        if (pojo.getDeclaracaoImportacao() != null 
        		&& !NullUtil.isEmpty(pojo.getDeclaracaoImportacao().getItens())) {
        	PersistentUtil.inicializa(pojo.getDeclaracaoImportacao().getItens());
        }
    }

    /**
     * The note is set on every item before delegating, because the item BO validation and
     * validaImpostoItem read item.getNota().
     */
    protected void validaItens(final Pojo pojo) {
        for (final ItemNota item : pojo.getItens()) {
            item.setNota(pojo);
        }

        getItemNotaBO().validaItens(pojo.getItens());

        validaSeriesRepetidas(pojo);

        // Only unsaved items, which have the negative ids given in valida, get their typed serials
        // pointed back at the item instance; saved items keep their existing links.
        for (final ItemNota item : pojo.getItens()) {
            if (NullUtil.longNotNull(item.getId()) < 0L
                    && !NullUtil.isEmpty(item.getSeriaisDigitados())) {
                for (final ItemNotaSerial serial : item.getSeriaisDigitados()) {
                    serial.setItemNota(item);
                }
            }

            item.setNota(pojo);
        }


        // Item taxes are checked again after the item BO validation, and
        // validaSimplesNacionalItens runs last in this method, after these checks have passed.
        final ValidationDSL validation = new ValidationDSL();

        if (pojo.getItens() != null) {
            for (final ItemNota item : pojo.getItens()) {
                validaImpostoItem(validation, item);
            }
        }

        validation.valida();

        validaSimplesNacionalItens(pojo);
    }

    /**
     * Valida se há séries repetidas em um mesmo documento.
     *
     * @param pojo o documento sendo validado.
     */
    private void validaSeriesRepetidas(final Pojo pojo) {
        // The first occurrence of a serial goes into mapSeries, and a later occurrence is recorded
        // once in mapRepetidos. Example: serials A and B on item 1 and B, B on item 2 report only
        // B. The listed order follows HashMap iteration, not the order of entry.
        final HashMap<String, ItemNotaSerial> mapSeries = new HashMap<>();
        final HashMap<String, ItemNotaSerial> mapRepetidos = new HashMap<>();

        for (final ItemNota item : pojo.getItens()) {
            final List<ItemNotaSerial> series =
                    new ArrayList<>(NullUtil.collectionNotNull(item.getSeriaisDigitados()));

            for (final ItemNotaSerial serie : series) {
                if (!mapSeries.containsKey(serie.getSerial())) {
                    mapSeries.put(serie.getSerial(), serie);
                } else if (!mapRepetidos.containsKey(serie.getSerial())) {
                    mapRepetidos.put(serie.getSerial(), serie);
                }
            }
        }

        if (!mapRepetidos.isEmpty()) {
            String series = "";
            for (final ItemNotaSerial item : mapRepetidos.values()) {
                if (series != "") {
                    series += ", ";
                }
                series += item.getSerial();
            }

            throw new ValidationException("Existem seriais repetidos entre os "
                    + "itens desta nota. Verifique os seguintes seriais: "
                    + series + ".");
        }
    }

    /**
     * Solicita um novo número de nota.
     *
     * @param pojo nota que deve receber o número.
     */
    private void preencheNumeroNota(final Pojo pojo) {
        // The numbering service chooses the number from the filial and series, so both must be set
        // before the call; inclui fills the filial first.
        pojo.setNumero(getNumeroNotaService().geraNumero(
                pojo.getFilial(), pojo.getSerie()));
    }

    /**
     * Marca o número de nota como usado.
     *
     * @param pojo nota que deve confirmar o número.
     */
    private void confirmaNumeroNota(final Pojo pojo) {
        // Confirms the same filial, series and number triple that was reserved; inclui calls it
        // only after the insert has been flushed.
        getNumeroNotaService().confirmaGravacao(
                pojo.getFilial(), pojo.getSerie(), pojo.getNumero());
    }

    @Override
    public void gerarMovimentacoesFaturamento(Pojo pojo) {
        Collection<ItemNotaEntradaEstoque> itensEstoque = new ArrayList<>();

        // Stock, serial and stock-item records are produced only when the operation is flagged to
        // generate stock; the invoiced flag and credit below are handled either way.
        if (NullUtil.booleanNotNull(pojo.getOperacao().getGeraEstoque())) {
            itensEstoque = getItemNotaEntradaEstoqueService()
                    .geraMovimentoEstoque(pojo);
            for (final ItemNotaEntradaEstoque itemEstoque : itensEstoque) {
                try {
                    final ItemNota itemNota = itemEstoque.getItemNota();

                    // Serial handling applies only to items with typed serials; the other items go
                    // straight to the stock-item insert.
                    if (!NullUtil.isEmpty(itemNota.getSeriaisDigitados())) {
                        final ItemNota itemNotaEntrada = itemNota;

                        // Serial records from an earlier run are removed first. The collection is
                        // copied before clearing, because clearing the original would also empty
                        // what is passed to apagaSeries.
                        if (!NullUtil.isEmpty(itemNotaEntrada.getItensNotaEntradaSerial())) {
                            final Collection<ItemNotaEntradaSerial> series =
                                    new ArrayList<>(itemNotaEntrada.getItensNotaEntradaSerial());
                            itemNotaEntrada.getItensNotaEntradaSerial().clear();
                            getSeriaisService().apagaSeries(series);
                        }

                        // Flushes the deletions before new Serial objects with the same serial
                        // values are built and saved.
                        getDao().flush();

                        final Collection<ItemNotaEntradaSerial> series = new ArrayList<>();

                        // Each typed serial becomes a new Serial dated with the session's access
                        // date, linked both ways with a new entry-serial record.
                        for (final ItemNotaSerial ins : itemNota.getSeriaisDigitados()) {
                            final Serial ser = new Serial();
                            ser.setSerial(ins.getSerial());
                            ser.setDataMovimento(getAcessoService().getDataAcesso());
                            final ItemNotaEntradaSerial ines = new ItemNotaEntradaSerial();
                            ser.setRelacaoSerial(ines);
                            ines.setSerial(ser);

                            series.add(ines);

                            //em devolução de venda não faz complemento de serial
                            if (!NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())) {
                                getComplementoSerialService().montaEGrava(ins.getSerial(),
                                        ins.getAtributos(),
                                        ins.getItemNota().getItem());
                            }
                        }

                        getDao().flush();

                        final ListaMensagens msg2 = new ListaMensagens();
                        // Fills the serial collection for the own-document entry movement type and
                        // the item; any message produced is handled by trataMensagens before the
                        // serials are saved.
                        getSeriaisService().preencheColecao(series, msg2,
                                TipoMovEstoque.ENTRADA_DOC_PROPRIO.getCodigo(),
                                itemNota.getItem());
                        ValidationUtil.trataMensagens(msg2);

                        getDao().flush();

                        getSeriaisService().gravaSeries(series);

                        getDao().flush();

                        // Each saved serial is tied to its stock item, and the same list is set on
                        // the note item and, as a copy, on the stock item.
                        for (final ItemNotaEntradaSerial ines : series) {
                            ines.setRelacaoEstoque(itemEstoque);
                        }

                        itemNotaEntrada.setItensNotaEntradaSerial(series);

                        itemEstoque.setRelacoesSeriais(new ArrayList<>(series));
                    }

                    getItemNotaEntradaEstoqueBO().inclui(itemEstoque);
                    getDao().flush();
                } catch (final ValidationException e) {
                    throw new ValidationException("Item "
                            + itemEstoque.getMovimentoEstoque().getItem().getCodigo()
                            , e.getMensagens(), e);
                }
            }
        }

        // recarrega pra ter certeza de que os itens em estoque estão lá.
        pojo = busca(pojo);
        // Flushes any pending changes right after reloading the note from the BO.
        getDao().flush();

        // When the entry date is after the current moment, a new number is requested from the
        // numbering service and replaces the current one.
        if (pojo.getDataEntrada().compareTo(new Date()) > 0) {
            preencheNumeroNota(pojo);
        }

        // The invoiced flag is saved directly through the DAO, not through this class's altera, so
        // the cancelled-note guard in altera does not run here.
        pojo.setFaturado(true);
        getDao().altera(pojo);

        //Nota de devolução de venda gera crédito para o cliente
        if (NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())
                && !verificaClienteDocumentosSelecionados(pojo, new ListaMensagens())
                && pojo.getPessoa() instanceof Cliente) {

            // The credit equals the note total converted to double, with nothing used yet. The
            // number, filial and person stored here are the keys cancelarMovimentacoesFaturamento
            // uses to find and delete this credit.
            final Credito credito = new Credito();
            credito.setValorCredito(pojo.getValorNF().getTotalNF().getValorTotalNota().doubleValue());
            credito.setValorUtilizado(0.0);
            credito.setCodigo(pojo.getNumero());
            credito.setPessoa(pojo.getPessoa());
            credito.setDataCredito(getAcessoService().getDataAcesso());
            credito.setFilial(pojo.getFilial());
            credito.setUsuario(getAcessoService().getUsuario());
            credito.setObservacao("Gerado pela nota de devolução nº.: " + pojo.getNumero() + ".");
            getCreditoBO().inclui(credito);
        }
    }

    @Override
    public void cancelaFaturamentoEnvio(Pojo pojo) {
        // Stock is removed using the instance received from the caller, before the note is
        // reloaded; the later steps work on the reloaded copy.
        apagaEstoque(pojo);

        pojo = busca(pojo);

        getDao().flush();

        // Clears the invoiced flag and deletes any return credit; cash movements are removed next,
        // only in this cancellation path.
        cancelarMovimentacoesFaturamento(pojo);

        //Cancela movimentações de caixa, quando devolução
        cancelaMovimentacoesCaixa(pojo);

    }

    @Override
    public void cancelaFaturamento(Pojo pojo) {
        // Same stock removal and reload as cancelaFaturamentoEnvio, but without the cash-movement
        // cleanup.
        apagaEstoque(pojo);
        pojo = busca(pojo);
        getDao().flush();

        // Set before cancelarMovimentacoesFaturamento, whose DAO update saves both the cancelled
        // flag and the cleared invoiced flag in one write.
        pojo.setCancelada(true);

        cancelarMovimentacoesFaturamento(pojo);
    }

    /**
     * Faz o processo de apagar as movimentações de estoque referentes a
     * nota.
     *
     * @param pojo a nota sendo "des-processada".
     */
    private void apagaEstoque(final Pojo pojo) {
        // The stock is removed only for stock-generating operations; a validation failure is
        // rethrown under the title "Estoque", keeping its messages.
        if (NullUtil.booleanNotNull(pojo.getOperacao().getGeraEstoque())) {
            try {
                getItemNotaEntradaEstoqueService().apagaEstoqueNota(pojo);
            } catch (ValidationException e) {
                throw new ValidationException("Estoque", e.getMensagens(), e);
            }
        }
    }

    /**
     * Faz o processo de remoção das movimentações adicionais que não sejam de
     * estoque nem financeiro da entrada.
     *
     * @param pojo a nota a ser "desprocessada".
     */
    private void cancelarMovimentacoesFaturamento(Pojo pojo) {
        // The invoiced flag is cleared and saved through the DAO before the credit lookup.
        pojo.setFaturado(false);
        getDao().altera(pojo);

        // The operation and the person are deproxied, so the sales-return flag and the instanceof
        // Cliente test below work on concrete objects.
        pojo.setOperacao(PersistentUtil.deproxy(pojo.getOperacao(), OperacaoEntrada.class));
        pojo.setPessoa(PersistentUtil.deproxy(pojo.getPessoa(), Pessoa.class));

        //se o documento gerou crédito, apagar crédito será necessário ao cancelar
        if (NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())
                && pojo.getPessoa() instanceof Cliente) {
            // The credit is looked up with the number, filial and person used when it was created;
            // when none is found, nothing is deleted.
            Credito credito = getCreditoBO().buscaCredito(pojo.getNumero(),
                    pojo.getFilial(), pojo.getPessoa());
            if (credito != null) {
                getCreditoBO().exclui(credito);
            }
        }
    }

    /**
     * Apaga os movimentos de caixa gerados pela nota.
     *
     * @param pojo, nota de entrada
     */
    private void cancelaMovimentacoesCaixa(Pojo pojo) {
        // Only sales-return notes are processed. Movements of the filial's return/credit sub-cash
        // are searched on the emission date, used as both start and end.
        if (NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())) {
            final Collection<MovimentoCaixa> movimentos
                    = getMovimentoCaixaBO().buscaMovimentos(pojo.getFilial(),
                    getParametroMovCaixa().getSubCaixaDevCred(pojo.getFilial()),
                    pojo.getDataEmissao(), pojo.getDataEmissao());

            for (final MovimentoCaixa movimento : NullUtil.collectionNotNull(movimentos)) {
                // Only movements whose origin document number contains "DEV" are deleted from the
                // movements found.
                if (movimento.getNumeroDocOrigem().contains("DEV")) {
                    getMovimentoCaixaBO().exclui(movimento);
                }
            }
        }
    }

    /**
     * Valida se a nota de devolução está associada a um documento ou pedido do
     * cliente selecionado
     *
     * @param pojo, documento de entrada
     * @param msg, lista de mensagens a serem disparadas
     * @return 'true' se algum item estiver relacionado a um pedido de outro
     * cliente e 'false' nos demais casos
     */
    protected boolean verificaClienteDocumentosSelecionados(Pojo pojo, ListaMensagens msg) {
        // Stops at the first item that mismatches. A source note from another person adds an error
        // and returns false; a source order from another person adds an alert and returns true,
        // which stops gerarMovimentacoesFaturamento from creating the credit. Non-return
        // operations, and return operations with no mismatch, return false.
        if (NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())) {
            for (ItemNota itemNota : pojo.getItens()) {
                ComplementoItemNotaDocProprio complemento = (ComplementoItemNotaDocProprio) itemNota.getComplemento();
                if (complemento != null && complemento.getItemNotaOrigem() != null) {
                    // The source document's person is reloaded through the person BO before the
                    // ids are compared, and the reloaded person is stored back on that document.
                    complemento.getItemNotaOrigem().getNota().setPessoa(getPessoaBO().
                            busca(complemento.getItemNotaOrigem().getNota().getPessoa()));
                    if (!pojo.getPessoa().getId().equals(complemento.getItemNotaOrigem().getNota().getPessoa().getId())) {
                        msg.adicionarErro("O item " + itemNota.getItem().getCodigo() + " - "
                                + itemNota.getItem().getDescricao() + " está relacionado com um documento "
                                + "que não é do cliente selecionado.");
                        return false;
                    }
                }

                if (complemento != null && complemento.getPedidoItemOrigem() != null) {

                    complemento.getPedidoItemOrigem().getPedido().setPessoa(getPessoaBO().
                            busca(complemento.getPedidoItemOrigem().getPedido().getPessoa()));
                    if (!pojo.getPessoa().getId().equals(complemento.getPedidoItemOrigem().getPedido().getPessoa().getId())) {
                        msg.adicionarAlerta("O item " + itemNota.getItem().getCodigo() + " - "
                                + itemNota.getItem().getDescricao() + " está relacionado com um documento "
                                + "que não é do cliente selecionado. "
                                + "Nesta condição o sistema não gerará crédito!");
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Lista o conteúdo de documentos no período para o livro fiscal.
     *
     * @param filter dados de filtragem da pesquisa.
     * @return lista de notas emitidas no período.
     */
    @Override
    public List<Pojo> buscaDocumentosProprioEntrada(final RelatorioLivroFiscalFilter filter) {
        // The query is delegated to the DAO through the typed accessor below.
        return getDocumentoProprioEntradaDAO().buscaDocumentosProprioEntrada(filter);
    }

    @Override
    public List<ComplementoItemNotaDocProprio> listaDevolucoesPedido(ConsultaVendasClienteFilter filtro) {
        return getDocumentoProprioEntradaDAO().listaDevolucoesPedido(filtro);
    }

    @Override
    public List<ComplementoItemNotaDocProprio> listaDevolucoesNota(List<Long> vendasIds) {
        return getDocumentoProprioEntradaDAO().listaDevolucoesNota(vendasIds);
    }

    @Override
    public List<ComplementoItemNotaDocProprio> listaDevolucoesNota(ConsultaVendasClienteFilter filtro) {
        return getDocumentoProprioEntradaDAO().listaDevolucoesNota(filtro);
    }

    @Override
    public Collection<Pojo> listaNotasEmitidasSpedContribuicao(Filial filial, Periodo periodo) {
        return getDocumentoProprioEntradaDAO().listaNotasEmitidasSpedContribuicao(filial, periodo);
    }

    @Override
    public List<ComplementoItemNotaDocProprio> buscaDevolucoesComissao(ConsultaComissaoFilter filtro) {
        return getDocumentoProprioEntradaDAO().buscaDevolucoesComissao(filtro);
    }

    /**
     * Casts the inherited DAO to the document-specific interface; the query methods above depend
     * on the configured DAO implementing it.
     */
    protected DocumentoProprioEntradaDAO<Pojo> getDocumentoProprioEntradaDAO() {
        return (DocumentoProprioEntradaDAO<Pojo>) getDao();
    }

    /**
     * Collaborator getters such as this one throw ConfigurationException when the setter was never
     * called, so a missing injection surfaces here rather than as a null further on.
     */
    public ItemNotaValidationService<ItemNota> getItemNotaValidationService() {
        if (itemNotaValidationService == null) {
            throw new ConfigurationException("Serviço de validação de itens "
                    + "de nota não informado.");
        }
        return itemNotaValidationService;
    }

    public void setItemNotaValidationService(
            final ItemNotaValidationService<ItemNota> itemNotaValidationService) {
        this.itemNotaValidationService = itemNotaValidationService;
    }

    public ItemNotaBO<ItemNota> getItemNotaBO() {
        if (itemNotaBO == null) {
            throw new ConfigurationException("BO de itens de nota não "
                    + "configurado.");
        }
        return itemNotaBO;
    }

    public void setItemNotaBO(final ItemNotaBO<ItemNota> itemNotaBO) {
        this.itemNotaBO = itemNotaBO;
    }

    public NumeroNotaService getNumeroNotaService() {
        if (numeroNotaService == null) {
            throw new ConfigurationException("Serviço de número de nota não "
                    + "informado.");
        }
        return numeroNotaService;
    }

    public void setNumeroNotaService(
            final NumeroNotaService numeroNotaService) {
        this.numeroNotaService = numeroNotaService;
    }

    /**
     * The parameters are held and checked like the other collaborators; none of the methods above
     * reads them.
     */
    public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
        if (parametroDocumentoFiscalEntrada == null) {
            throw new ConfigurationException("Serviço de parâmetros de "
                    + "documento fiscal de entrada não informado.");
        }
        return parametroDocumentoFiscalEntrada;
    }

    public void setParametroDocumentoFiscalEntrada(
            final ParametroDocumentoFiscalEntrada pdfe) {
        this.parametroDocumentoFiscalEntrada = pdfe;
    }

    public EstadoBO<Estado> getEstadoBO() {
        if (estadoBO == null) {
            throw new ConfigurationException("BO de estado não informado.");
        }
        return estadoBO;
    }

    public void setEstadoBO(final EstadoBO<Estado> estadoBO) {
        this.estadoBO = estadoBO;
    }

    public SeriaisService<ItemNotaEntradaSerial> getSeriaisService() {
        if (seriaisService == null) {
            throw new ConfigurationException("Serviço de controle de série não "
                    + "configurado.");
        }
        return seriaisService;
    }

    public void setSeriaisService(
            final SeriaisService<ItemNotaEntradaSerial> seriaisService) {
        this.seriaisService = seriaisService;
    }

    /**
     * Devolve o BO de item de nota de entrada do estoque.
     *
     * @return BO de item de nota de entrada do estoque.
     */
    public ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> getItemNotaEntradaEstoqueBO() {
        if (itemNotaEntradaEstoqueBO == null) {
            throw new ConfigurationException("O BO de itens de nota de entrada em "
                    + "estoque não foi configurado corretamente");
        }
        return itemNotaEntradaEstoqueBO;
    }

    /**
     * Informa o BO de item de nota de entrada do estoque.
     *
     * @param itemNotaEntradaEstoqueBO BO de item de nota de entrada do estoque.
     */
    public void setItemNotaEntradaEstoqueBO(
            ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO) {
        this.itemNotaEntradaEstoqueBO = itemNotaEntradaEstoqueBO;
    }

    /**
     * Informa o BO de créditos.
     *
     * @param creditoBO BO de créditos e/ou vouchers.
     */
    public void setCreditoBO(CreditoBO<Credito> creditoBO) {
        this.creditoBO = creditoBO;
    }

    /**
     * Devolve o BO de créditos.
     *
     * @return BO de créditos e/ou vouchers.
     */
    public CreditoBO<Credito> getCreditoBO() {
        // Returns the BO used to create the return credit in gerarMovimentacoesFaturamento and to
        // find and delete it on cancellation.
        if (creditoBO == null) {
            throw new ConfigurationException("O BO de créditos não foi configurado corretamente.");
        }

        return creditoBO;
    }

    /**
     * Devolve o serviço de item de nota de entrada do estoque.
     *
     * @return serviço de item de nota de entrada do estoque.
     */
    public ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoProprioEntrada> getItemNotaEntradaEstoqueService() {
        if (itemNotaEntradaEstoqueService == null) {
            throw new ConfigurationException("Serviço de item de nota de entrada em "
                    + "estoque não foi configurado corretamente");
        }
        return itemNotaEntradaEstoqueService;
    }

    /**
     * Informa o serviço de item de nota de entrada do estoque.
     *
     * @param itemNotaEntradaEstoqueService serviço de item de
     * nota de entrada do estoque.
     */
    public void setItemNotaEntradaEstoqueService(
            ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoProprioEntrada> itemNotaEntradaEstoqueService) {
        this.itemNotaEntradaEstoqueService = itemNotaEntradaEstoqueService;
    }

    /**
     * Informa o business object de perfil de grades.
     *
     * @param perfilGradeBO o business object de perfil de grades.
     */
    public void setPerfilGradeBO(
            final PerfilGradeBO<PerfilGrade> perfilGradeBO) {
        this.perfilGradeBO = perfilGradeBO;
    }

    /**
     * Devolve o business object de perfil de grades.
     *
     * @return o business object de perfil de grades.
     */
    public PerfilGradeBO<PerfilGrade> getPerfilGradeBO() {
        if (perfilGradeBO == null) {
            throw new ConfigurationException("O BO de perfil de grade não foi "
                    + "configurado corretamente.");
        }
        return perfilGradeBO;
    }

    /**
     * The CSOSN accessors override interface or superclass declarations;
     * validaSimplesNacionalItens uses this BO for both conversion and lookup.
     */
    @Override
    public void setCsosnBO(final CSOSNBO<CSOSN> bo) {
        this.csosnBO = bo;
    }

    @Override
    public CSOSNBO<CSOSN> getCsosnBO() {
        if (this.csosnBO == null) {
            throw new ConfigurationException("O BO de CSOSN não foi configurado corretamente.");
        }
        return this.csosnBO;
    }

    @Override
    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de Item não informado.");
        }
        return itemBO;
    }

    @Override
    public void setItemBO(final ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

	/**
	 * Devolve o BO de declaração de importação.
	 * @return o BO de declaração de importação.
	 */
	public BO<DeclaracaoImportacao> getDeclaracaoImportacaoBO() {
		// Required by gravaDeclaracaoImportacao and exclui whenever the note has a declaration.
		if (declaracaoImportacaoBO == null) {
			throw new ConfigurationException("DeclaracaoImportacaoBO não foi configurado.");
		}
		return declaracaoImportacaoBO;
	}

	/**
	 * Informa o BO de declaração de importação.
	 * @param declaracaoImportacaoBO o BO de declaração de importação.
	 */
	public void setDeclaracaoImportacaoBO(
			BO<DeclaracaoImportacao> declaracaoImportacaoBO) {
		this.declaracaoImportacaoBO = declaracaoImportacaoBO;
	}

	/**
	 * Devolve o serviço de complemento de serial.
	 * @return o serviço de complemento de serial.
	 */
	public ComplementoSerialService<ComplementoSerial> getComplementoSerialService() {
		// Used in gerarMovimentacoesFaturamento for every typed serial, except in sales-return
		// operations.
		if (complementoSerialService == null) {
			throw new ConfigurationException("ComplementoSerialService não foi configurado.");
		}
		return complementoSerialService;
	}

	/**
	 * Informa o serviço de complemento de serial.
	 * @param complementoSerialService o serviço de complemento de serial.
	 */
	public void setComplementoSerialService(
			ComplementoSerialService<ComplementoSerial> complementoSerialService) {
		this.complementoSerialService = complementoSerialService;
	}
}
