/*
 * Records stock adjustments (acertos) from inventory counts for a filial. It takes the counted
 * digitações linked to an acerto and turns each counted product grade into an InventarioEstoque
 * that wraps a MovimentoEstoque, and the movement service generates, completes and saves those
 * movements and their serial relations. Inclusion builds and saves the stock after the base save.
 * Change removes the old stock relations, reapplies the edited fields to a reloaded record and
 * builds again, and exclusion removes the stock and marks the inventories as not processed. A
 * GERAL acerto adds a second batched pass fed by the item-to-grade map of the first. Separate
 * checks list count-versus-stock differences and in-stock serials held by orders, the first kept
 * in a field between the call that fills it and the call that reads it.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.enumeration.AgrupamentoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.OrdemPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PeriodoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PosicaoEstoqueTipoProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.estoque.model.bo.AcertoInventarioBO;
import com.ats.estoque.model.bo.InventarioBO;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.dao.AcertoInventarioDAO;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.estoque.model.pojo.InventarioSerial;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.pojo.auxiliar.AcertoInventarioAux;
import com.ats.estoque.model.pojo.auxiliar.DadosItemInventarioAux;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItensDivergentesDigitacaoAcertoEstoqueAux;
import com.ats.estoque.model.pojo.auxiliar.ItensSeriesDivergentesInventarioAux;
import com.ats.estoque.model.pojo.auxiliar.SerialPendenteEmPedidoAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.enumeration.EstoqueConsiderado;
import com.ats.estoque.model.pojo.enumeration.TipoAcertoEstoqueDigitacaoInventario;
import com.ats.estoque.model.service.AcertoInventarioMovimentoEstoqueService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.map.MapUtil;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Pojo is the acerto type handled through GenericBO with Long ids. Collaborators arrive through
 * the setters below. Most getters throw ConfigurationException when theirs is missing, while
 * getInventarioBO and getFilialBO return the field as it is.
 */
public class AcertoInventarioBOImpl<Pojo extends AcertoInventario> extends GenericBO<Pojo, Long> implements
        AcertoInventarioBO<Pojo> {

    private InventarioBO<Inventario> inventarioBO;
    private MessageService messageService;
    private AcessoService<Permissao> acessoService;

    /**
     * Does the movement work for every pass: generating and completing each MovimentoEstoque,
     * building serial relations, and saving and deleting stock.
     */
    private AcertoInventarioMovimentoEstoqueService<InventarioEstoque, AcertoInventario> movimentoService;
    private ItemBO<Item> itemBO;
    private UnidadeBO<Unidade> unidadeBO;
    private ProdutoBO<Produto> produtoBO;
    private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
    private SeriaisService<RelacaoSerial> seriaisService;
    private ExceptionTranslationService exceptionTranslationService;

    private FilialBO<Filial> filialBO;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

    /**
     * Replaced with a new set on every call to verificaDivergenciasDigitacaoAcerto and returned as
     * it is by retornaItensDivergentes. It is null until the first check, and one BO instance
     * shares it among all its callers, so the check must come before the read.
     */
    private HashSet<ItensDivergentesDigitacaoAcertoEstoqueAux> itensDivergentes;

    private static final Logger logger = Logger.getLogger(AcertoInventarioBOImpl.class);

    @Override
    public Collection<Inventario> listaInventarios(Date data) {
        // A null date fails validation before any lookup; the inventories come from the logged
        // user's filial.
        new ValidationDSL().naoNulo("data", data).valida();
        return getInventarioBO().listaInventarios(getAcessoService().getFilial(), data);
    }

    @Override
    public Collection<InventarioAux> listaDadosInventario(Date data) {
        new ValidationDSL().naoNulo("data", data).valida();
        return getInventarioBO().listaDadosInventario(getAcessoService().getFilial(), data);
    }

    @Override
    public List<InventarioAux> listaDadosInventario(AcertoInventario acerto) {
        // Here the inventories come from the acerto itself rather than from the logged filial and
        // a date.
        new ValidationDSL().naoNulo("acerto de inventario", acerto).valida();
        return getInventarioBO().listaDadosInventario(acerto);
    }

    /**
     * Fills defaults before saving: the logged filial when none is set, the logged user in every
     * case (a different user on the record is replaced), the current moment as the acerto date,
     * and, when no inventories are linked, those of the logged filial for the inventory date. With
     * no linked inventories and a null inventory date, listaInventarios rejects the null date.
     */
    @Override
    protected void preparaGravacao(Pojo pojo) {
        if (pojo != null) {
            if (pojo.getFilial() == null) {
                pojo.setFilial(getAcessoService().getFilial());
            }
            if (pojo.getUsuario() == null) {
                pojo.setUsuario(getAcessoService().getUsuario());
            } else {
                if (!pojo.getUsuario().getId().equals(getAcessoService().getUsuario().getId())) {
                    pojo.setUsuario(getAcessoService().getUsuario());
                }
            }

            if (pojo.getDataDoAcerto() == null) {
                pojo.setDataDoAcerto(new Date());
            }

            // An empty lookup leaves the collection as it was, null or empty.
            if (pojo.getInventariosAcertados() == null || NullUtil.isEmpty(pojo.getInventariosAcertados())) {
                Collection<Inventario> inventarios = NullUtil.collectionNotNull(listaInventarios(pojo.getDataDoInventario()));
                if (!NullUtil.isEmpty(inventarios)) {
                    pojo.setInventariosAcertados(inventarios);
                }
            }
        }
    }

    /**
     * Prepares a record for display: a missing filial becomes the logged one, unproxied when it is
     * a proxy, and a record that PersistentUtil does not treat as null gets its user unproxied.
     */
    @Override
    public void inicializaParaExibicao(Pojo t) {
        if (t.getFilial() == null) {
            t.setFilial(buscaFilial(getAcessoService().getFilial()));
        }
        if (!PersistentUtil.isNull(t)) {
            t.setUsuario(buscaUsuario(t.getUsuario()));
        }
    }

    /**
     * Stock is built only after super.inclui has run, so the movements are generated for a record
     * that is already included and then saved again with its relations.
     */
    @Override
    public void inclui(Pojo pojo) {
        super.inclui(pojo);
        executaGravacaoEstoque(pojo);
    }

    /**
     * Reloads the record, removes its stock relations and movements, marks its inventories as not
     * processed and only then deletes it. A failure while removing stock surfaces as the
     * ValidationException from apagaEstoque before anything is deleted.
     */
    @Override
    public boolean exclui(Pojo pojo) {
        logger.warn("ENTRANDO NO MÉTODO DE EXCLUSÃO");
        pojo = busca(pojo);
        apagaEstoque(pojo, "excluir");
        aposExclusao(pojo);
        return super.exclui(pojo);
    }

    /**
     * The edited fields are captured first because busca replaces pojo with the stored record and
     * would lose them. Then the old stock is removed, the record reloaded, the fields reapplied
     * with the logged user and filial, and the stock rebuilt and saved. Any exception, including
     * the empty-inventory ValidationException, passes through the translation service and is
     * rethrown as a ValidationException.
     */
    @Override
    public void altera(Pojo pojo) {
        try {
            Date dataInventario = pojo.getDataDoInventario();
            TipoAcertoEstoqueDigitacaoInventario tipoDeAcerto = pojo.getTipoDeAcerto();
            EstoqueConsiderado estoqueConsiderado = pojo.getEstoqueConsiderado();
            // Copies into new lists so the values survive the reload that follows.
            List<Inventario> inventariosAcertados = new ArrayList<Inventario>(NullUtil.listNotNull((List) pojo.getInventariosAcertados()));
            List<InventarioAux> listaInventarioAux = new ArrayList<InventarioAux>(NullUtil.listNotNull((List) pojo.getListaInventarioAux()));

            if (inventariosAcertados.isEmpty()) {
                throw new ValidationException("Nenhum inventário foi relacionado para a alteração do registro.");
            }

            // This aposAlteracao works on the stored record before the reload. It runs again after
            // the save for the inventories that are linked by then.
            apagaEstoque(pojo, "alterar");
            aposAlteracao(pojo);
            pojo = busca(pojo);
            pojo.setDataDoInventario(dataInventario);
            pojo.setTipoDeAcerto(tipoDeAcerto);
            pojo.setEstoqueConsiderado(estoqueConsiderado);
            pojo.setInventariosAcertados(inventariosAcertados);
            pojo.setListaInventarioAux(listaInventarioAux);
            pojo.setUsuario(getAcessoService().getUsuario());
            pojo.setFilial(getAcessoService().getFilial());
            executaGravacaoEstoque(pojo);
            getDao().altera(pojo);
            aposAlteracao(pojo);
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException(msg);
        }
    }

    /**
     * Marks the linked inventories as processed once the acerto is saved; aposExclusao does the
     * reverse.
     */
    @Override
    protected void aposInclusao(Pojo pojo) {
        alteraStatusInventario(pojo, true);
    }

    @Override
    protected void aposAlteracao(Pojo pojo) {
        alteraStatusInventario(pojo, true);
    }

    /**
     * A null count from InventarioBO is returned as 0.
     */
    @Override
    public Long contaTotalItens(Collection<Inventario> inventarios) {
        return NullUtil.longNotNull(getInventarioBO().contaTotalItens(inventarios));
    }

    /**
     * Reloads the acerto and flips the processed flag of each linked inventory whose flag differs
     * from status, reloading each changed inventory. Afterwards the acerto's collection holds only
     * the inventories that were changed; those already at status are dropped from it. Example:
     * three linked inventories, one already processed, status true: two are updated and the
     * collection ends with those two.
     */
    @Override
    public void alteraStatusInventario(Pojo pojo, boolean status) {
        pojo = busca(pojo);
        Collection<Inventario> inventariosAlterados = new ArrayList<Inventario>();
        if (PersistentUtil.isNull(pojo) || pojo.getInventariosAcertados() == null || NullUtil.isEmpty(pojo.getInventariosAcertados())) {
            return;
        }
        for (Inventario inventario : pojo.getInventariosAcertados()) {
            if (!PersistentUtil.isNull(inventario)) {
                if (inventario.getProcessado().booleanValue() != status) {
                    getInventarioBO().alteraStatusDoInventario(inventario, status);
                    inventario = getInventarioBO().busca(inventario);
                    inventariosAlterados.add(inventario);
                }
            }
        }
        pojo.getInventariosAcertados().clear();
        pojo.getInventariosAcertados().addAll(inventariosAlterados);
    }

    /**
     * Checks run in order and each throws on failure: inventory date, linked inventories, type and
     * stock choice, disabled or non-stock items in the digitações, then, for a past-dated GERAL
     * acerto, the serial products left out of the inventories. Only then does GenericBO's own
     * validation run.
     */
    @Override
    public boolean valida(Pojo pojo) {
        new ValidationDSL().naoNulo("Data do inventário", pojo.getDataDoInventario()).valida();

        if (NullUtil.isEmpty(pojo.getInventariosAcertados())) {
            new ValidationDSL().erro("Para realizar o acerto de estoque é necessário informar as digitações de " +
                    "inventário a serem acertadas.\n\nSugestão:\nInforme uma data de inventário e clique no botão " +
                    "atualizar para que as digitações sejam listadas e o acerto possa ser realizado.").valida();
        }

        new ValidationDSL().naoNulo("Tipo de acerto", pojo.getTipoDeAcerto())
                .naoNulo("Estoque a ser considerado", pojo.getEstoqueConsiderado()).valida();

        if (!NullUtil.isEmpty(pojo.getInventariosAcertados()) && pojo.getInventariosAcertados().size() > 0) {
            // The inventory date is taken from the first linked inventory and overrides the one
            // typed in, so every later step uses the digitações' date; the typed date still had to
            // be non-null above.
            Date data = pojo.getInventariosAcertados().iterator().next().getDataInventario();
            if (!pojo.getDataDoInventario().equals(data)) {
                pojo.setDataDoInventario(data);
            }
            // A set, so a message repeated by several inventories is listed once; it is appended
            // in the set's printed form, with brackets and commas.
            Set<String> msgs = new HashSet<String>();
            for (Inventario inventario : pojo.getInventariosAcertados()) {
                msgs.addAll(NullUtil.setNotNull(getInventarioBO().validaItensDaDigitacao(inventario)));
            }
            if (!NullUtil.isEmpty(msgs)) {
                StringBuilder mensagem = new StringBuilder("O(s) inventário(s) com a data do dia ")
                        .append(StringUtil.formataCampo(pojo.getDataDoInventario())).append(" possui itens desativados ou " +
                                "que não controlam estoque.\n\n").append("Observação: Retire os itens da digitação " +
                                "de inventário para proseguir com a operação.\n\n").append(msgs);
                throw new ValidationException(mensagem.toString());
            }
        }

        // Only a GERAL acerto whose inventory date is before today reaches the serial check.
        if (pojo.getDataDoInventario().before(DateUtil.getDataAtual())
                && pojo.getTipoDeAcerto().equals(TipoAcertoEstoqueDigitacaoInventario.GERAL)) {

            Long totalProdNaoContidosNoInventarioQueUsamSerial = NullUtil.longNotNull(getInventarioBO()
                    .contaTotalProdutosNaoContidosNoInventarioQueUsamSerial(pojo.getInventariosAcertados()));

            Filial filial = pojo.getFilial();
            Date dataMovimentacao = pojo.getDataDoInventario();

            // Walks the products in pages of 10 and lets the movement service validate each one.
            // The loop continues while the start offset is at most the total: a total of 25 reads
            // pages starting at 0, 10 and 20, and a total of exactly 10 also asks for a page at
            // 10.
            if (totalProdNaoContidosNoInventarioQueUsamSerial > 0L) {
                Integer posicaoInicial = 0;
                Integer tamanhoPagina = 10;

                do {

                    Paginator<Produto> paginator = getInventarioBO()
                            .listaProdutosNaoContidosNoInventarioQueUsamSerial(pojo.getInventariosAcertados(),
                                    posicaoInicial, tamanhoPagina);

                    List<Produto> produtos = new ArrayList<Produto>(NullUtil.listNotNull(CollectionUtil.asList(paginator.page(posicaoInicial,
                            tamanhoPagina))));

                    for (Produto prod : produtos) {
                        getMovimentoService().validaItensQueControlamSerialParaAcertoGeral(prod, dataMovimentacao,
                                filial);
                    }

                    posicaoInicial = posicaoInicial + tamanhoPagina;
                } while (posicaoInicial <= totalProdNaoContidosNoInventarioQueUsamSerial);
            }
        }

        return super.valida(pojo);
    }

    /**
     * Builds the stock relations onto the acerto and saves it so that they are persisted with it.
     */
    private void executaGravacaoEstoque(Pojo pojo) {
        geraEstoque(pojo);
        getDao().altera(pojo);
    }

    /**
     * The individual pass runs first for every acerto. Its item-to-grade map feeds the general
     * pass, which only a GERAL acerto runs. Relations from both passes are appended to the
     * acerto's collection.
     */
    protected void geraEstoque(Pojo pojo) {
        AcertoInventarioAux dadosAcertoInventario = geraDadosAcertoInventarioIndividual(pojo);
        addRelacionamentosEstoque(dadosAcertoInventario.getRelacoesEstoque(), pojo);
        if (isAcertoGeral(pojo)) {
            Collection<InventarioEstoque> dadosAcertoGeral = geraDadosAcertoInventarioGeral(dadosAcertoInventario, pojo);
            addRelacionamentosEstoque(dadosAcertoGeral, pojo);
        }
    }

    /**
     * Loads every stock relation of the acerto in pages of 30, with the same offset rule as in
     * valida (a total of 30 reads pages at 0 and 30). It then detaches them from the acerto, saves
     * it and asks the movement service to delete them. If anything fails, the relations are put
     * back on the acerto and saved again before the error is rethrown as a ValidationException
     * with translated messages.
     */
    protected void apagaEstoque(Pojo pojo, String alterOuExcluir) {
        Long totalRelacionamentosEstoque = NullUtil.longNotNull(getAcertoInventarioDAO().contaTotalRelacionamentosEstoque(pojo));
        List<InventarioEstoque> relacionamentosEstoque = new ArrayList<InventarioEstoque>();
        if (totalRelacionamentosEstoque > 0) {
            Integer posicaoInicial = Integer.valueOf(0);
            Integer tamanhoPagina = Integer.valueOf(30);
            do {
                List<InventarioEstoque> relacoesEstoqueAux = new ArrayList<InventarioEstoque>();
                logger.warn("BUSCANDO INVENTARIO ESTOQUE DE " + posicaoInicial + " A " + (posicaoInicial + tamanhoPagina));
                Paginator<InventarioEstoque> paginator = getAcertoInventarioDAO().
                        retornaPaginatorInventarioEstoque(pojo, posicaoInicial, tamanhoPagina);
                relacoesEstoqueAux.addAll(NullUtil.listNotNull(CollectionUtil.asList(paginator.page(posicaoInicial, tamanhoPagina))));
                relacionamentosEstoque.addAll(relacoesEstoqueAux);
                relacoesEstoqueAux.clear();

                posicaoInicial = posicaoInicial + tamanhoPagina;
            } while (posicaoInicial <= totalRelacionamentosEstoque);
        }
        try {
            // Detaching first keeps the saved acerto from referencing rows that the service is
            // about to delete.
            pojo.setRelacionamentosDeEstoque(null);
            getDao().altera(pojo);
            pojo = busca(pojo);

            getMovimentoService().apagaEstoque(relacionamentosEstoque);
        } catch (Exception e) {
            pojo.setRelacionamentosDeEstoque(relacionamentosEstoque);
            getDao().altera(pojo);
            pojo = busca(pojo);
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException(msg);
        }
    }

    @Override
    public void executaValidacoes(Pojo pojo, String alterOuExcluir, List<InventarioEstoque> relacoesEstoque) {
    }

    /**
     * Lists, one per line as code - description, the stock-controlled products whose movement had
     * a negative previous stock and that either use serials or do not allow negative stock. When
     * that list is not empty, it throws a ValidationException whose message contains the verb in
     * alterOuExcluir; a null or empty relation list passes.
     */
    private void validaItensEstoqueNegativo(Pojo pojo, String alterOuExcluir, List<InventarioEstoque> relacionamentosEstoque) {
        if (NullUtil.isEmpty(relacionamentosEstoque)) {
            return;
        }
        StringBuilder itens = new StringBuilder();
        for (InventarioEstoque invEstoque : relacionamentosEstoque) {
            Item item = buscaItem(invEstoque.getMovimentoEstoque().getItem());
            Double estoqueAnterior = NullUtil.doubleNotNull(invEstoque.getMovimentoEstoque().getEstoqueAnterior());
            if (item != null && NullUtil.booleanNotNull(((Produto) item).getControlaEstoque())) {
                if (estoqueAnterior < 0 && item instanceof Produto) {
                    if (NullUtil.booleanNotNull(((Produto) item).getUsaSerial()) ||
                            !NullUtil.booleanNotNull(((Produto) item).getPermiteEstoqueNegativo())) {
                        itens.append(item.getCodigo()).append(" - ").append(item.getDescricao()).append("\n");
                    }
                }
            }
        }
        if (!NullUtil.isEmpty(itens.toString()) && itens.length() > 0) {
            String mensagem = "Não é possível " + alterOuExcluir + " este registro, pois esta operação resultará em estoque negativo para os seguintes itens:\n";
            throw new ValidationException(mensagem + itens);
        }
    }

    /**
     * Blocks change or removal when the DAO reports movements made after this acerto; a null
     * answer counts as none, and alteraExclui is the verb placed in the message.
     */
    protected void verificaMovimentacaoAposAcerto(Pojo pojo, String alteraExclui) {
        boolean possuiMovimentoAposAcerto = NullUtil.booleanNotNull(getAcertoInventarioDAO().existeMovimentoPosteriorAposAcerto(pojo));
        if (possuiMovimentoAposAcerto) {
            throw new ValidationException("Não é possível " + alteraExclui + " este registro, pois o mesmo possui " +
                    "itens que já foram movimentados após o acerto de estoque.\n\n" +
                    "Observação: Caso seja necessário ajustar o estoque de algum dos itens desse " +
                    "acerto, faça um novo inventário.");
        }
    }

    /**
     * Asks MovimentoEstoqueBO for the movements of that item and grade in the filial after the
     * date, passing the id along.
     */
    private Collection<MovimentoEstoque> verificaMovimentacaoDoItemAposAcerto(Filial filial, Item item,
            RelacionamentoGrade grade, Date data, Long id) {
        return getMovimentoEstoqueBO().existeMovimentoPosteriorItemInventario(filial, item, grade, data, id);
    }

    /**
     * Only the latest acerto may be changed or removed: any later acerto that the DAO finds for
     * this id blocks it.
     */
    protected void validaExistenciaAcertoPosterior(Pojo pojo) {
        Long idAcerto = pojo.getId();
        if (getAcertoInventarioDAO().existeAcertoPosterior(idAcerto)) {
            throw new ValidationException("Não é possível alterar ou excluir este acerto de estoque, pois já foram " +
                    "realizados acertos posteriores ao mesmo.\n\n" +
                    "Observação: Apenas o último movimento de acerto de estoque pode ser alterado ou excluído.");
        }
    }

    /**
     * Same paging as apagaEstoque, in pages of 30 while the offset is at most the total, but it
     * returns the relations without touching the acerto.
     */
    private List<InventarioEstoque> retornaCollecaoInventarioEstoque(AcertoInventario acerto) {
        Long totalRelacionamentosEstoque = NullUtil.longNotNull(getAcertoInventarioDAO().contaTotalRelacionamentosEstoque(acerto));
        List<InventarioEstoque> relacionamentosEstoque = new ArrayList<InventarioEstoque>();
        if (totalRelacionamentosEstoque > 0) {
            Integer posicaoInicial = Integer.valueOf(0);
            Integer tamanhoPagina = Integer.valueOf(30);
            do {
                Paginator<InventarioEstoque> paginator = getAcertoInventarioDAO()
                        .retornaPaginatorInventarioEstoque(acerto, posicaoInicial, tamanhoPagina);
                relacionamentosEstoque.addAll(NullUtil.listNotNull(CollectionUtil.asList(paginator.page(posicaoInicial, tamanhoPagina))));
                posicaoInicial = posicaoInicial + tamanhoPagina;
            } while (posicaoInicial <= totalRelacionamentosEstoque);
        }
        return relacionamentosEstoque;
    }

    /**
     * Rebuilds the acerto's pending-serial list from scratch and sorts it by order code. The value
     * returned is true in every case, so callers read the list, not the flag, to see whether any
     * serials are pending.
     */
    @Override
    public Boolean validaSeriaisPendentes(Pojo pojo) {
        boolean retorno = true;
        pojo.getSeriaisPendentesEmPedido().clear();
        verificaSeriaisPendentes(pojo);
        if (!NullUtil.isEmpty(pojo.getSeriaisPendentesEmPedido())) {
            ordenaSeriaisPendentesPorCodigoPedido(pojo);
        }
        return retorno;
    }

    /**
     * Returns false when at least one counted grade differs from its stock on the inventory date,
     * and leaves the rows in itensDivergentes for retornaItensDivergentes. Keys of the form
     * code|grade description are collected from every linked inventory before any comparison, so
     * the GERAL block can skip a grade counted in any digitação.
     */
    @Override
    public Boolean verificaDivergenciasDigitacaoAcerto(Pojo pojo) {
        new ValidationDSL().naoNulo("filial", pojo.getFilial()).valida();

        boolean retorno = true;
        itensDivergentes = new HashSet<ItensDivergentesDigitacaoAcertoEstoqueAux>();

        Set<String> gradesInventariadas = new HashSet<String>();
        for (Inventario inventarioContado : pojo.getInventariosAcertados()) {
            inventarioContado = getInventarioBO().busca(inventarioContado);
            for (ItemInventario itemContado : NullUtil.collectionNotNull(inventarioContado.getItens())) {
                gradesInventariadas.add(itemContado.getItem().getCodigo() + "|"
                        + itemContado.getRelacionamentoGrade().getDescricao());
            }
        }

        for (Inventario inventario : pojo.getInventariosAcertados()) {
            inventario = getInventarioBO().busca(inventario);
            for (ItemInventario itemInventario : NullUtil.collectionNotNull(inventario.getItens())) {
                Produto produto = getProdutoBO().buscaPeloCodigo(itemInventario.getItem().getCodigo());
                TotalEstoque totalEstoqueDiaInventario = movimentoEstoqueBO.calculaTotalDia(produto, pojo.getFilial(),
                        itemInventario.getRelacionamentoGrade(), pojo.getDataDoInventario());
                // The difference is the count minus the stock on the inventory date: counted 8
                // with stock 10 gives -2, and counted 12 gives 2. Only a non-zero difference makes
                // a row and clears the flag.
                BigDecimal diferenca = itemInventario.getQuantidade().subtract(totalEstoqueDiaInventario.getEstoqueTotal());
                if (diferenca.compareTo(BigDecimal.ZERO) != 0) {
                    retorno = false;

                    ItensDivergentesDigitacaoAcertoEstoqueAux itemDivergente = new ItensDivergentesDigitacaoAcertoEstoqueAux();
                    itemDivergente.setCodProduto(itemInventario.getItem().getCodigo());
                    itemDivergente.setDescricaoProduto(itemInventario.getItem().getDescricao());
                    itemDivergente.setDescricaoGrade(itemInventario.getRelacionamentoGrade().getDescricao());
                    itemDivergente.setEstoque(totalEstoqueDiaInventario.getEstoqueTotal());
                    itemDivergente.setQuantidadeInventariada(itemInventario.getQuantidade());
                    itemDivergente.setDiferencaEstoque(diferenca);

                    itensDivergentes.add(itemDivergente);

                }
            }

            // For a general acerto, every product grade with non-zero stock on the date in the logged
            // filial that no linked digitação counted is listed as counted 0, with a difference of minus its stock (stock 5 gives
            // -5). These rows do not change the returned flag, and this block runs once per linked
            // inventory.
            if (pojo.getTipoDeAcerto().equals(TipoAcertoEstoqueDigitacaoInventario.GERAL)) {

                ConsultaPosicaoEstoqueFilter filtro = new ConsultaPosicaoEstoqueFilter();
                Filial[] filiais = new Filial[1];
                filiais[0] = getAcessoService().getFilial();

                filtro.setAgrupamentoEstoque(AgrupamentoPosicaoEstoque.NAO_AGRUPAR);
                filtro.setDataEstoque(pojo.getDataDoInventario());
                filtro.setEstoqueConsiderado(TipoPosicaoEstoque.NAO_ZERADO);
                filtro.setFiliais(filiais);
                filtro.setListarBloqueados(SimNaoDefault.DEFAULT);
                filtro.setListarDesativados(true);
                filtro.setExibeEstoqueTransito(true);
                filtro.setOrdem(OrdemPosicaoEstoque.ALFABETICA);
                filtro.setPeriodoEstoque(PeriodoPosicaoEstoque.POR_DATA);
                filtro.setTipoProduto(PosicaoEstoqueTipoProduto.TODOS);

                List<ConsultaPosicaoEstoqueAux> produtoPosicaoEstoque = this.getProdutoBO().listaConsultaPosicaoEstoque(filtro);
                for (ConsultaPosicaoEstoqueAux produto : produtoPosicaoEstoque) {
                    if (gradesInventariadas.contains(produto.getCodigo() + "|"
                            + produto.getRelacionamentoGrade().getDescricao())) {
                        continue;
                    }
                    ItensDivergentesDigitacaoAcertoEstoqueAux itemDivergente = new ItensDivergentesDigitacaoAcertoEstoqueAux();
                    itemDivergente.setCodProduto(produto.getCodigo());
                    itemDivergente.setDescricaoProduto(produto.getDescricao());
                    itemDivergente.setDescricaoGrade(produto.getRelacionamentoGrade().getDescricao());
                    itemDivergente.setEstoque(BigDecimal.valueOf(produto.getEstoqueGrade().doubleValue()));
                    itemDivergente.setQuantidadeInventariada(BigDecimal.ZERO);
                    itemDivergente.setDiferencaEstoque(BigDecimal.ZERO.subtract(BigDecimal.valueOf(produto.getEstoqueGrade().doubleValue())));
                    itensDivergentes.add(itemDivergente);
                }
            }
        }

        return retorno;
    }

    @Override
    public HashSet<ItensDivergentesDigitacaoAcertoEstoqueAux> retornaItensDivergentes() {
        return itensDivergentes;
    }

    /**
     * Turns the pending serials left by validaSeriaisPendentes into display rows, with the order
     * code as text, so it belongs after that call. The result is a HashSet, so the sorted order is
     * lost and rows that are equal under the row type's equals are merged.
     */
    @Override
    public Collection<ItensSeriesDivergentesInventarioAux> retornaListaDivergencias(Pojo pojo) {
        Collection<ItensSeriesDivergentesInventarioAux> divergencias = new ArrayList<ItensSeriesDivergentesInventarioAux>();
        for (SerialPendenteEmPedidoAuxiliar serialPendenteEmPedidoAuxiliar : pojo.getSeriaisPendentesEmPedido()) {
            ItensSeriesDivergentesInventarioAux itensSeriesDivergentes = new ItensSeriesDivergentesInventarioAux();
            itensSeriesDivergentes.setCodPedido(Integer.toString(serialPendenteEmPedidoAuxiliar.getCodigoPedido()));
            itensSeriesDivergentes.setSerie(serialPendenteEmPedidoAuxiliar.getSerial());
            itensSeriesDivergentes.setItem(serialPendenteEmPedidoAuxiliar.getItem().getDescricao());
            itensSeriesDivergentes.setCodItem(serialPendenteEmPedidoAuxiliar.getItem().getCodigo());
            divergencias.add(itensSeriesDivergentes);
        }
        return new HashSet<ItensSeriesDivergentesInventarioAux>(divergencias);
    }

    /**
     * For each counted item that controls serials, finds the serials in stock in the filial that
     * were not counted and checks whether an order holds them. Only items with at least one such
     * serial go into the list handed to the general pass, which passes it to ProdutoBO when
     * selecting the other serial products.
     */
    private void verificaSeriaisPendentes(Pojo pojo) {
        List<ItemInventario> itensInventario = NullUtil.listNotNull(getInventarioBO()
                .retornaItensInventarioControlaSerie(NullUtil.collectionNotNull(pojo.getInventariosAcertados())));

        List<Item> itensContidosNosInventarios = new ArrayList<Item>();

        Filial filial = pojo.getFilial();

        for (ItemInventario itemInv : itensInventario) {
            Item item = buscaItem(itemInv);
            Collection<SerieInventariada> seriaisInventariados = NullUtil.collectionNotNull(itemInv.getSeries());
            List<String> seriaisParaValidacao = retornaSeriesParaValidacaoAcertoIndividual(seriaisInventariados, item,
                    filial);
            if (!NullUtil.isEmpty(seriaisParaValidacao)) {
                itensContidosNosInventarios.add(item);
                verificaSeriaisPendentes(pojo, seriaisParaValidacao, item);
            }
        }

        verificaSeriaisPendentesItensAcertoGeral(pojo, itensContidosNosInventarios);
    }

    /**
     * Only for a GERAL acerto: each serial product that ProdutoBO selects for the item list is
     * checked with an empty counted collection, so all of its serials in stock count as missing.
     * Products are read in pages of 15 while the offset is at most the total, with a flush after
     * each page.
     */
    private void verificaSeriaisPendentesItensAcertoGeral(Pojo pojo, List<Item> itensContidosNosInventarios) {
        if (isAcertoGeral(pojo)) {

            Long totalItens = getProdutoBO().retornaTotalProdutosQueUsaSerial(itensContidosNosInventarios);
            if (totalItens > 0) {
                Integer tamanhoPagina = Integer.valueOf(15);
                Integer posicaoInicial = Integer.valueOf(0);
                Filial filial = pojo.getFilial();
                do {
                    Paginator<Produto> produtos = getProdutoBO().retornaProdutosQueUsaSerialParaAcertoGeral(
                            itensContidosNosInventarios, posicaoInicial, tamanhoPagina);
                    for (Produto produto : NullUtil.collectionNotNull(CollectionUtil.asList(produtos.page(posicaoInicial, tamanhoPagina)))) {
                        List<String> seriaisParaValidacao = retornaSeriesParaValidacaoAcertoIndividual(
                                new ArrayList<SerieInventariada>(), produto, filial);
                        verificaSeriaisPendentes(pojo, seriaisParaValidacao, produto);
                    }
                    posicaoInicial = posicaoInicial + tamanhoPagina;
                    flush();
                } while (posicaoInicial <= totalItens);
            }
        }
    }

    /**
     * Returns the serials in stock in the filial for the item that are absent from the counted
     * ones, with both sets keyed by their serial value: in stock A, B, C and counted A, C gives
     * [B]. An empty counted collection returns every serial in stock.
     */
    private List<String> retornaSeriesParaValidacaoAcertoIndividual(Collection<SerieInventariada> seriaisInventariados,
            Item item, Filial filial) {
        List<String> seriaisParaValidacao = new ArrayList<String>();

        Map<String, Serial> mapaSeriaisAntigos = MapUtil.cria(NullUtil.listNotNull((ArrayList<Serial>) getSeriaisService()
                .listaSeriaisEmEstoque(item, filial)), Serial.class, "serial");
        Map<String, SerieInventariada> mapaSeriaisInventariados = MapUtil.cria(seriaisInventariados,
                SerieInventariada.class, "serial");

        for (String ser : mapaSeriaisAntigos.keySet()) {
            if (!mapaSeriaisInventariados.containsKey(ser)) {
                seriaisParaValidacao.add(ser);
            }
        }
        return seriaisParaValidacao;
    }

    /**
     * Adds a pending record for each serial for which SeriaisService returns an order code above
     * 0; a null pojo, a null item or an empty list adds nothing.
     */
    private void verificaSeriaisPendentes(Pojo pojo, List<String> seriaisParaValidacao, Item item) {
        if (pojo == null || NullUtil.isEmpty(seriaisParaValidacao) || item == null) {
            return;
        }

        for (String ser : seriaisParaValidacao) {
            Integer codigoPedido = getSeriaisService().serialPendenteEmPedido(item, ser);
            if (codigoPedido > 0) {
                pojo.getSeriaisPendentesEmPedido().add(criaDadosSerialPendente(codigoPedido, ser, item));
            }
        }
    }

    private SerialPendenteEmPedidoAuxiliar criaDadosSerialPendente(Integer codigoPedido, String serial, Item item) {
        SerialPendenteEmPedidoAuxiliar serialPendente = new SerialPendenteEmPedidoAuxiliar();
        serialPendente.setCodigoPedido(codigoPedido);
        serialPendente.setSerial(serial);
        serialPendente.setItem(item);
        return serialPendente;
    }

    /**
     * Builds one InventarioEstoque per product grade counted in the linked inventories, working in
     * the batches made by realizaAgrupamento. Within a batch, entries are keyed by grade id: the
     * first count of a grade creates the movement from the reprocessed, converted quantity, and a
     * later count adds to it. At the end of each batch, serial relations are built, then
     * inventories and movements saved and the session flushed. Synchronized on this BO instance.
     */
    private synchronized AcertoInventarioAux geraDadosAcertoInventarioIndividual(Pojo pojo) {
        AcertoInventarioAux dadosAcertoInventario = new AcertoInventarioAux();
        Map<Long, ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>> mapaItemInventarioEstoque = new HashMap<Long, ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>>();
        // Item cache by id, so each item is looked up and unproxied once per batch.
        Map<Long, Item> chacheItensUtilizados = new HashMap<Long, Item>();

        // The filial loaded here is the one passed to complementaMovimento for every movement
        // below.
        inicializaObjetosLazy(pojo);

        List<LinkedHashSet<DadosItemInventarioAux>> agrupamento = realizaAgrupamento(NullUtil.listNotNull(getInventarioBO()
                .retornaDadosItemInventario(pojo.getInventariosAcertados())));
        for (LinkedHashSet setDadosItem : agrupamento) {
            List<ItemInventario> dadosItemInventario = getInventarioBO()
                    .getItensInventarios(pojo.getInventariosAcertados(), setDadosItem);

            for (ItemInventario itemInv : dadosItemInventario) {
                if (itemInv != null) {
                    Item item = chacheItensUtilizados.get(itemInv.getItem().getId());
                    RelacionamentoGrade grade = PersistentUtil.deproxy(itemInv.getRelacionamentoGrade(), RelacionamentoGrade.class);
                    if (item == null) {
                        item = buscaItem(itemInv);
                        chacheItensUtilizados.put(item.getId(), item);
                    }
                    // The unproxied item and grade are put back on the ItemInventario, which the
                    // movement service then reads.
                    itemInv.setRelacionamentoGrade(grade);
                    itemInv.setItem(item);

                    if (!PersistentUtil.isNull(item)) {
                        if (!mapaItemInventarioEstoque.containsKey(grade.getId())) {
                            InventarioEstoque invEstoque = criaInventarioEstoque();
                            invEstoque.getMovimentoEstoque()
                                    .setEstoque(reprocessaConverteQuantidade(itemInv, item, pojo).doubleValue());
                            getMovimentoService().geraMovimentoEstoque(itemInv, invEstoque);
                            getMovimentoService().complementaMovimento(pojo.getFilial(), itemInv, invEstoque, pojo);
                            // A null movement type means the service made no movement for this
                            // count, and the grade is left out of the map; a later count of the
                            // same grade then creates a fresh entry.
                            if (invEstoque.getMovimentoEstoque().getTipoMovEstoque() != null) {
                                getMovimentoService().verificaProdutoEntrarBaixar(invEstoque, item);
                                Map<String, SerieInventariada> mapSeriais = new HashMap<String, SerieInventariada>();
                                if (getItemBO().usaSeriais(item)) {
                                    for (SerieInventariada serie : itemInv.getSeries()) {
                                        serie = PersistentUtil.deproxy(serie,
                                                SerieInventariada.class);
                                        if (serie != null && !NullUtil.isEmpty(serie.getSerial())) {
                                            mapSeriais.put(serie.getSerial(), serie);
                                        }
                                    }
                                }
                                ChaveValor<InventarioEstoque, Map<String, SerieInventariada>> chaveValor = criaChaveValor(
                                        invEstoque, mapSeriais);
                                mapaItemInventarioEstoque.put(grade.getId(), chaveValor);
                            }
                        } else {
                            ChaveValor<InventarioEstoque, Map<String, SerieInventariada>> chaveValor = mapaItemInventarioEstoque
                                    .get(grade.getId());
                            InventarioEstoque inv = chaveValor.getChave();

                            // Entered when the stored movement belongs to another item or carries
                            // this grade id. The quantity added here goes through
                            // converteQuantidade, without the ATUAL reprocessing. Example with
                            // equal units and no reprocessing: counts of 3 and 4 for one grade
                            // give an estoque of 7.
                            if (!inv.getMovimentoEstoque().getItem().getId().equals(item.getId())
                                    || inv.getMovimentoEstoque().getRelacionamentoGrade().getId()
                                    .equals(grade.getId())) {

                                Double quantidade = new Double(0);
                                quantidade = quantidade + converteQuantidade(itemInv, item).doubleValue();
                                quantidade = quantidade + inv.getMovimentoEstoque().getEstoque();
                                inv.getMovimentoEstoque().setEstoque(quantidade);
                                getMovimentoService().complementaMovimento(pojo.getFilial(), itemInv, inv, pojo);

                                Map<String, SerieInventariada> mapSeriais = chaveValor.getValor();
                                if (getItemBO().usaSeriais(item)) {
                                    for (SerieInventariada serie : itemInv.getSeries()) {
                                        serie = PersistentUtil.deproxy(serie,
                                                SerieInventariada.class);
                                        if (serie != null && !NullUtil.isEmpty(serie.getSerial())) {
                                            mapSeriais.put(serie.getSerial(), serie);
                                        }
                                    }
                                }
                                // Removing and putting again stores a new ChaveValor holding the
                                // same InventarioEstoque and the merged serial map.
                                mapaItemInventarioEstoque.remove(grade.getId());
                                ChaveValor<InventarioEstoque, Map<String, SerieInventariada>> novoChaveValor = criaChaveValor(
                                        inv, mapSeriais);
                                mapaItemInventarioEstoque.put(grade.getId(), novoChaveValor);
                            } else {
                                // Otherwise a new movement is built and, when it has a type,
                                // replaces the map entry for this grade id.
                                InventarioEstoque novoInvEstoque = criaInventarioEstoque();
                                novoInvEstoque.getMovimentoEstoque()
                                        .setEstoque(reprocessaConverteQuantidade(itemInv, item, pojo).doubleValue());
                                getMovimentoService().geraMovimentoEstoque(itemInv, novoInvEstoque);
                                getMovimentoService().complementaMovimento(pojo.getFilial(), itemInv, novoInvEstoque,
                                        pojo);
                                if (novoInvEstoque.getMovimentoEstoque().getTipoMovEstoque() != null) {
                                    getMovimentoService().verificaProdutoEntrarBaixar(novoInvEstoque, item);
                                    Map<String, SerieInventariada> mapSeriais = new HashMap<String, SerieInventariada>();
                                    if (getItemBO().usaSeriais(item)) {
                                        for (SerieInventariada serie : itemInv.getSeries()) {
                                            serie = PersistentUtil.deproxy(serie,
                                                    SerieInventariada.class);
                                            if (serie != null && !NullUtil.isEmpty(serie.getSerial())) {
                                                mapSeriais.put(serie.getSerial(), serie);
                                            }
                                        }
                                    }
                                    ChaveValor<InventarioEstoque, Map<String, SerieInventariada>> novoChaveValor = criaChaveValor(
                                            novoInvEstoque, mapSeriais);
                                    mapaItemInventarioEstoque.put(grade.getId(), novoChaveValor);
                                }
                            }
                        }
                    }
                    // Each item and grade seen is recorded, whether or not a movement was made, so
                    // the general pass knows what was counted.
                    addDadosItemGrade(dadosAcertoInventario, item, grade);
                }
            }
            dadosItemInventario.clear();
            // Serial relations are generated for the whole batch map before anything is saved,
            // using the stock choice and the inventory date.
            geraMapaItensSeriais(mapaItemInventarioEstoque, pojo.getEstoqueConsiderado(),
                    pojo.getDataDoInventario());
            // Inventories are saved, then the batch's movements, then the session is flushed; the
            // same InventarioEstoque objects are added to the result that geraEstoque puts on the
            // acerto.
            salvaAlteracoesInvetarios(pojo.getInventariosAcertados());
            getMovimentoService().gravaEstoque(retornaInventariosEstoque(mapaItemInventarioEstoque), pojo);
            flush();
            dadosAcertoInventario.getRelacoesEstoque().addAll(retornaInventariosEstoque(mapaItemInventarioEstoque));
            // Clearing both keeps each batch independent, so a grade appearing in two batches
            // would get one entry in each.
            chacheItensUtilizados.clear();
            mapaItemInventarioEstoque.clear();
        }
        return dadosAcertoInventario;
    }

    /**
     * Reloads the acerto's filial through FilialBO and replaces a proxied segment, CNAE, city and
     * state with real objects, then loads complementoPessoa and contatos when present. The
     * filial's related objects are therefore already loaded when the batches read them.
     */
    protected void inicializaObjetosLazy(Pojo pojo) {
        pojo.setFilial(getFilialBO().busca(pojo.getFilial()));
        if (!PersistentUtil.isNull(pojo.getFilial().getSegmento())) {
            pojo.getFilial().setSegmento(PersistentUtil.deproxy(pojo.getFilial().getSegmento(),
                    Segmento.class));
        }
        if (!PersistentUtil.isNull(pojo.getFilial().getCnae())) {
            pojo.getFilial().setCnae(PersistentUtil.deproxy(pojo.getFilial().getCnae(), Cnae.class));
        }
        if (!PersistentUtil.isNull(pojo.getFilial().getEndereco().getCidade())) {
            pojo.getFilial().getEndereco()
                    .setCidade(PersistentUtil.deproxy(pojo.getFilial().getEndereco().getCidade(),
                            Cidade.class));
        }
        if (!PersistentUtil.isNull(pojo.getFilial().getEndereco())
                && !PersistentUtil.isNull(pojo.getFilial().getEndereco().getCidade())
                && !PersistentUtil.isNull(pojo.getFilial().getEndereco().getCidade().getEstado())) {
            pojo.getFilial()
                    .getEndereco()
                    .getCidade()
                    .setEstado(PersistentUtil.deproxy(pojo.getFilial().getEndereco().getCidade()
                            .getEstado(), Estado.class));
        }
        if (pojo.getFilial().getComplementoPessoa() != null) {
            getFilialBO().inicializaPropriedade(pojo.getFilial(), "complementoPessoa");
        }
        if (pojo.getFilial().getContatos() != null) {
            getFilialBO().inicializaPropriedade(pojo.getFilial(), "contatos");
        }
    }

    /**
     * Saves each inventory that has an id; null or unsaved entries are skipped.
     */
    protected void salvaAlteracoesInvetarios(Collection<Inventario> collection) {
        for (Inventario inventario : collection) {
            if (inventario != null && inventario.getId() != null) {
                getInventarioBO().altera(inventario);
            }
        }
    }

    /**
     * Adds the grade to the item's set in the acerto's map and creates the set the first time an
     * item appears. The LinkedHashSet keeps the order in which grades are first seen and ignores a
     * grade already present. Keys are Item objects, so the lookup depends on Item's equals and
     * hashCode.
     */
    private void addDadosItemGrade(AcertoInventarioAux dadosAcerto, Item item, RelacionamentoGrade grade) {
        if (dadosAcerto != null) {
            LinkedHashSet<RelacionamentoGrade> grades = new LinkedHashSet<RelacionamentoGrade>();
            if (dadosAcerto.getMapaItensInventariados().containsKey(item)) {
                grades = dadosAcerto.getMapaItensInventariados().get(item);
            }
            grades.add(grade);
            dadosAcerto.getMapaItensInventariados().put(item, grades);
        }
    }

    /**
     * Splits the item data into consecutive groups whose record counts add up to less than 100,
     * and each entry extends the last group. An entry that would make the total reach 100 starts a
     * new group, and a single entry may exceed 100 on its own. Example with counts 40, 50, 20: 40
     * starts a group, 90 joins it, and 110 starts a new group at total 20, giving [40, 50] and
     * [20].
     */
    private List<LinkedHashSet<DadosItemInventarioAux>> realizaAgrupamento(List<DadosItemInventarioAux> dadosItemInventario) {
        List<LinkedHashSet<DadosItemInventarioAux>> agrupamento = new ArrayList<LinkedHashSet<DadosItemInventarioAux>>();
        Long total = 0L;
        Integer indice = 0;
        Integer totalParaAgrupamento = 100;
        for (DadosItemInventarioAux dadosItem : dadosItemInventario) {
            if (agrupamento.size() == 0) {
                LinkedHashSet<DadosItemInventarioAux> dados = new LinkedHashSet<DadosItemInventarioAux>();
                dados.add(dadosItem);
                agrupamento.add(dados);
                indice = 0;
                total = total + dadosItem.getQuantidadeRegistros();
            } else if ((total + dadosItem.getQuantidadeRegistros()) < totalParaAgrupamento) {
                // The last group is copied, removed and appended again with the new entry; indice
                // always points at the last group, so its position does not change.
                LinkedHashSet<DadosItemInventarioAux> dados = new LinkedHashSet<DadosItemInventarioAux>(agrupamento
                        .get(indice));
                agrupamento.remove(agrupamento.get(indice));
                dados.add(dadosItem);
                agrupamento.add(dados);
                total = total + dadosItem.getQuantidadeRegistros();
            } else {
                LinkedHashSet<DadosItemInventarioAux> dados = new LinkedHashSet<DadosItemInventarioAux>();
                dados.add(dadosItem);
                agrupamento.add(dados);
                indice += 1;
                total = dadosItem.getQuantidadeRegistros();
            }
        }
        return agrupamento;
    }

    /**
     * Synchronized pass-through of the batch map to the movement service, which builds the serial
     * relations.
     */
    private synchronized void geraMapaItensSeriais(
            Map<Long, ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>> mapaItemEstoque,
            EstoqueConsiderado estoqueConsiderado, Date dataInventario) {
        getMovimentoService().geraInventariosSeriais(mapaItemEstoque, estoqueConsiderado, dataInventario);
    }

    /**
     * relacoesSeriais starts null, which verificaRelacaoSerial treats as having no serials.
     */
    private InventarioEstoque criaInventarioEstoque() {
        InventarioEstoque invEstoque = new InventarioEstoque();
        invEstoque.setMovimentoEstoque(new MovimentoEstoque());
        invEstoque.setRelacoesSeriais(null);
        return invEstoque;
    }

    private ChaveValor<InventarioEstoque, Map<String, SerieInventariada>> criaChaveValor(InventarioEstoque invEstoque,
            Map<String, SerieInventariada> mapSeriais) {
        ChaveValor<InventarioEstoque, Map<String, SerieInventariada>> chaveValor = new ChaveValorImpl<InventarioEstoque, Map<String, SerieInventariada>>(
                invEstoque, mapSeriais);
        return chaveValor;
    }

    /**
     * Returns a new list of the InventarioEstoque objects in the map; each call builds another
     * list over the same objects.
     */
    private Collection<InventarioEstoque> retornaInventariosEstoque(
            Map<Long, ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>> mapaItemEstoque) {
        Collection<InventarioEstoque> values = new ArrayList<InventarioEstoque>();
        for (ChaveValor<InventarioEstoque, Map<String, SerieInventariada>> chaveValor : NullUtil.collectionNotNull(mapaItemEstoque
                .values())) {
            values.add(chaveValor.getChave());
        }
        return values;
    }

    /**
     * Runs the general pass over the item data from retornaDadosItemParaAcertoGeral, grouped into
     * batches of under 100 records. For each group the products are loaded by code, the movement
     * service builds their stock relations from the counted item-to-grade map, adds serial exit
     * movements and saves them, and the session is flushed and cleared. Returns every relation
     * built. Synchronized on this BO instance.
     */
    private synchronized Collection<InventarioEstoque> geraDadosAcertoInventarioGeral(
            AcertoInventarioAux dadosAcertoInventario, Pojo pojo) {

        Collection<LinkedHashSet<DadosItemInventarioAux>> agrupamento = realizaAgrupamento(NullUtil.listNotNull(getInventarioBO()
                .retornaDadosItemParaAcertoGeral()));
        Collection<InventarioEstoque> dadosAcertoInventarioEstoqueItensAcertoGeral = new ArrayList<InventarioEstoque>();
        pojo.getUsuario();
        // The filial is held in a local variable because the session clearing inside the loop
        // detaches the objects loaded before it.
        Filial filial = pojo.getFilial();
        for (LinkedHashSet<DadosItemInventarioAux> dados : agrupamento) {
            List<String> codigos = new ArrayList<String>();
            for (DadosItemInventarioAux dadosItem : dados) {
                codigos.add(dadosItem.getCodigo());
            }
            Collection<Produto> produtos = NullUtil.collectionNotNull(getProdutoBO().buscaPelosCodigos(codigos));
            Collection<InventarioEstoque> inventarioEstoqueItensAcertoGeral = NullUtil.collectionNotNull(geraDadosInventarioEstoqueItensAcertoGeral(
                    produtos, filial, dadosAcertoInventario.getMapaItensInventariados(),
                    pojo.getEstoqueConsiderado(), pojo.getDataDoInventario()));
            getMovimentoService().geraMovSaidaSerieItensAcertoGeral(inventarioEstoqueItensAcertoGeral, pojo);
            getMovimentoService().gravaEstoque(inventarioEstoqueItensAcertoGeral, pojo);
            produtos.clear();
            codigos.clear();
            // Flushing and then clearing the session after each group keeps the loaded products
            // and movements from accumulating across groups.
            flush();
            ((HibernateGenericDAO) getDao()).clean();
            dadosAcertoInventarioEstoqueItensAcertoGeral.addAll(inventarioEstoqueItensAcertoGeral);
        }
        // the batches cleared the session: the filial and the user that the acerto's index reads are loaded in it again
        pojo.setFilial(getFilialBO().busca(filial));
        pojo.setUsuario((Usuario) ((HibernateGenericDAO) getDao()).buscaPelaChave(Usuario.class, pojo.getUsuario().getId()));
        return dadosAcertoInventarioEstoqueItensAcertoGeral;
    }

    /**
     * Returns null for an empty product collection; the caller turns that into an empty
     * collection.
     */
    private synchronized Collection<InventarioEstoque> geraDadosInventarioEstoqueItensAcertoGeral(
            Collection<Produto> produtos, Filial filial,
            Map<Item, LinkedHashSet<RelacionamentoGrade>> mapaItensInventariados, EstoqueConsiderado estoqueConsiderado,
            Date dataInventario) {
        if (!NullUtil.isEmpty(produtos) && produtos.size() > 0) {
            return getMovimentoService().geraRelacionamentoEstoqueItensAcertoGeral(produtos, filial,
                    mapaItensInventariados, estoqueConsiderado, dataInventario);
        }
        return null;
    }

    /**
     * Sorts the list in place by order code in ascending order. Collections.sort is stable, so
     * serials of the same order keep the order in which they were found.
     */
    private void ordenaSeriaisPendentesPorCodigoPedido(Pojo pojo) {
        Collections.sort(pojo.getSeriaisPendentesEmPedido(), new Comparator<SerialPendenteEmPedidoAuxiliar>() {
            @Override
            public int compare(SerialPendenteEmPedidoAuxiliar o1, SerialPendenteEmPedidoAuxiliar o2) {
                return o1.getCodigoPedido().compareTo(o2.getCodigoPedido());
            }
        });
    }

    /**
     * Leaves the acerto with a relation collection that is empty and not null.
     */
    private void limpaRelacionamentoEstoque(Pojo pojo) {
        if (pojo.getRelacionamentosDeEstoque() == null) {
            pojo.setRelacionamentosDeEstoque(new ArrayList<InventarioEstoque>());
        }
        pojo.getRelacionamentosDeEstoque().clear();
    }

    /**
     * True only for a GERAL acerto; a null acerto counts as not general.
     */
    private boolean isAcertoGeral(Pojo pojo) {
        if (pojo != null) {
            if (pojo.getTipoDeAcerto().equals(TipoAcertoEstoqueDigitacaoInventario.GERAL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the inventories as not processed, the reverse of aposInclusao.
     */
    private void aposExclusao(Pojo pojo) {
        alteraStatusInventario(pojo, false);
    }

    /**
     * Returns the entry's item, unproxied through buscaItem(Item) when it is a proxy; a null entry
     * gives null.
     */
    private Item buscaItem(ItemInventario item) {
        if (item != null) {
            Item it = null;
            if (isProxy(item.getItem())) {
                it = buscaItem(item.getItem());
            } else {
                it = item.getItem();
            }
            return it;
        }
        return null;
    }

    /**
     * Unproxies a proxied item through ItemBO and, for a product, also its brand, manufacturer and
     * fiscal classification. An item that is not a proxy is returned as it is, with its references
     * untouched.
     */
    private Item buscaItem(Item item) {
        if (item != null) {
            if (isProxy(item)) {
                item = deproxy(item);
                if (isProduto(item)) {
                    Produto produto = (Produto) item;
                    if (produto.getMarca() != null) {
                        produto.setMarca(buscaMarca(produto.getMarca()));
                    }
                    if (produto.getFabricante() != null) {
                        produto.setFabricante(buscaFabricante(produto.getFabricante()));
                    }
                    if (produto.getClassificacaoFiscal() != null) {
                        produto.setClassificacaoFiscal(buscaClassificacaoFiscal(produto.getClassificacaoFiscal()));
                    }
                    item = produto;
                }
            }
            return item;
        }
        return null;
    }

    /**
     * Like the other busca helpers below, it returns null for null, the unproxied object for a
     * proxy and the object itself otherwise.
     */
    private RelacionamentoGrade buscaGrade(RelacionamentoGrade grade) {
        if (grade != null) {
            if (isProxy(grade)) {
                grade = PersistentUtil.deproxy(grade, RelacionamentoGrade.class);
            }
            return grade;
        }
        return null;
    }

    private Filial buscaFilial(Filial filial) {
        if (filial != null) {
            if (isProxy(filial)) {
                filial = PersistentUtil.deproxy(filial, Filial.class);
            }
            return filial;
        }
        return null;
    }

    private Usuario buscaUsuario(Usuario usuario) {
        if (usuario != null) {
            if (isProxy(usuario)) {
                usuario = PersistentUtil.deproxy(usuario, Usuario.class);
            }
            return usuario;
        }
        return null;
    }

    private Marca buscaMarca(Marca marca) {
        if (marca != null) {
            if (isProxy(marca)) {
                marca = PersistentUtil.deproxy(marca, Marca.class);
            }
            return marca;
        }
        return null;
    }

    private Fabricante buscaFabricante(Fabricante fabricante) {
        if (fabricante != null) {
            if (isProxy(fabricante)) {
                fabricante = PersistentUtil.deproxy(fabricante, Fabricante.class);
            }
            return fabricante;
        }
        return null;
    }

    private ClassificacaoFiscal buscaClassificacaoFiscal(ClassificacaoFiscal classificacaoFiscal) {
        if (classificacaoFiscal != null) {
            if (isProxy(classificacaoFiscal)) {
                classificacaoFiscal = PersistentUtil.deproxy(classificacaoFiscal,
                        ClassificacaoFiscal.class);
            }
            return classificacaoFiscal;
        }
        return null;
    }

    private boolean isProduto(Item item) {
        return item instanceof Produto;
    }

    private InventarioEstoque buscaInventarioEstoque(InventarioEstoque inventarioEstoque) {
        if (inventarioEstoque != null) {
            if (isProxy(inventarioEstoque)) {
                inventarioEstoque = PersistentUtil.deproxy(inventarioEstoque,
                        InventarioEstoque.class);
            }
            return inventarioEstoque;
        }
        return null;
    }

    private MovimentoEstoque buscaMovimentoEstoquee(MovimentoEstoque movimento) {
        if (movimento != null) {
            if (isProxy(movimento)) {
                movimento = PersistentUtil.deproxy(movimento, MovimentoEstoque.class);
            }
            return movimento;
        }
        return null;
    }

    private Boolean isProxy(Object object) {
        return PersistentUtil.isProxy(object);
    }

    /**
     * Items are unproxied through ItemBO rather than through PersistentUtil directly.
     */
    private Item deproxy(Item item) {
        return getItemBO().deproxy(item, Item.class);
    }

    /**
     * The units count as equal only when both exist and have the same id. A missing unit, on the
     * entry or on the item's unidade, counts as different and sends the quantity through
     * conversion.
     */
    private boolean unidadesIguais(ItemInventario itemInv, Item item) {
        if (itemInv.getUnidade() == null || item.getUnidade() == null || item.getUnidade().getUnidade() == null) {
            return false;
        }

        Unidade unidInv = itemInv.getUnidade();
        Unidade unidItem = item.getUnidade().getUnidade();

        if (!PersistentUtil.isNull(unidInv) && !PersistentUtil.isNull(unidItem)) {
            return unidInv.getId().equals(unidItem.getId());
        }

        return false;
    }

    /**
     * Converts a counted quantity to the item's unit: the same unit keeps it, MULTIPLICA
     * multiplies by the entry unit's factor and DIVIDE divides by it at 34 digits. Example: 2 with
     * MULTIPLICA factor 12 gives 24, and 500 with DIVIDE factor 1000 gives 0.5. A missing unit, or
     * one that is neither, gives 0. A null factor counts as 0, so MULTIPLICA gives 0 and DIVIDE
     * throws ArithmeticException. The result passes through BigDecimalUtil.quantity.
     */
    private BigDecimal converteQuantidade(ItemInventario itemInv, Item item) {
        BigDecimal quantidade = BigDecimalUtil.ZERO;

        if (unidadesIguais(itemInv, item)) {
            quantidade = quantidade.add(BigDecimalUtil.quantity(itemInv.getQuantidade()));

        } else {
            Unidade und = itemInv.getUnidade();
            if (und != null) {
                if (und.getDivideMutiplica().equals(DivideMultiplica.MULTIPLICA)) {
                    quantidade = quantidade.add(NullUtil.bigDecimalNotNull(itemInv.getQuantidade())).multiply(
                            new BigDecimal(NullUtil.doubleNotNull(und.getFatorConversao()).doubleValue()));
                } else if (und.getDivideMutiplica().equals(DivideMultiplica.DIVIDE)) {
                    quantidade = quantidade.add(NullUtil.bigDecimalNotNull(itemInv.getQuantidade())).divide(
                            new BigDecimal(NullUtil.doubleNotNull(und.getFatorConversao()).doubleValue()),
                            MathContext.DECIMAL128);
                }
            }
        }
        return BigDecimalUtil.quantity(quantidade);
    }

    /**
     * Quando o acerto de estoque for feito alterando o estoque atual das filiais
     * Exemplo: Foi realizado o inventário com a data anterior, mas os acertos serão
     * feitos com a data de hoje, logo, entre este período podem ter sido movimentado
     * uma quantidade X de produtos na filial. Com um inventário de data anterior não
     * é possível informar um estoque real de hoje nos itens pois as entradas e saídas
     * que sucederam o inventário são desconhecidas. Desta forma, é necessário criar
     * um acerto com a visão do estoque atual das filiais.
     * @param itemInv
     * @param pojo
     * @return quantidade a ser considerada no acerto
     */
    private BigDecimal reprocessaQuantidadeEstoque(ItemInventario itemInv, Pojo pojo) {
        // With ATUAL, the count's difference from stock on the inventory date is carried onto
        // current stock: counted 8, with stock 10 on the inventory date and 15 now, gives 15 + (8
        // - 10) = 13. The new value is written into the ItemInventario.
        if (pojo.getEstoqueConsiderado().equals(EstoqueConsiderado.ATUAL)
                && pojo.getDataDoAcerto() != pojo.getDataDoInventario()) {

            Produto produto = getProdutoBO().buscaPeloCodigo(itemInv.getItem().getCodigo());
            TotalEstoque totallEstoqueDiaInventario = movimentoEstoqueBO.calculaTotalDia(produto, pojo.getFilial(),
                    itemInv.getRelacionamentoGrade(), pojo.getDataDoInventario());
            TotalEstoque totalAtuallEstoque = movimentoEstoqueBO.calculaTotalDia(produto, pojo.getFilial(),
                    itemInv.getRelacionamentoGrade(), new Date());
            BigDecimal diferenca = itemInv.getQuantidade().subtract(totallEstoqueDiaInventario.getEstoqueTotal());
            itemInv.setQuantidade(totalAtuallEstoque.getEstoqueTotal().add(diferenca));
        }
        return BigDecimalUtil.quantity(itemInv.getQuantidade());
    }

    /**
     * Converts like converteQuantidade but on the reprocessed quantity, then puts the original
     * count back on the ItemInventario. The entry keeps what was typed, while the movement gets
     * the adjusted, converted value.
     */
    private BigDecimal reprocessaConverteQuantidade(ItemInventario itemInv, Item item, Pojo pojo) {
        BigDecimal quatEstoque = itemInv.getQuantidade();
        itemInv.setQuantidade(reprocessaQuantidadeEstoque(itemInv, pojo));
        BigDecimal quantidade = BigDecimalUtil.ZERO;
        if (unidadesIguais(itemInv, item)) {
            quantidade = quantidade.add(BigDecimalUtil.quantity(itemInv.getQuantidade()));
        } else {
            Unidade und = itemInv.getUnidade();
            if (und != null) {
                if (und.getDivideMutiplica().equals(DivideMultiplica.MULTIPLICA)) {
                    quantidade = quantidade.add(NullUtil.bigDecimalNotNull(itemInv.getQuantidade())).multiply(
                            new BigDecimal(NullUtil.doubleNotNull(und.getFatorConversao()).doubleValue()));
                } else if (und.getDivideMutiplica().equals(DivideMultiplica.DIVIDE)) {
                    quantidade = quantidade.add(NullUtil.bigDecimalNotNull(itemInv.getQuantidade())).divide(
                            new BigDecimal(NullUtil.doubleNotNull(und.getFatorConversao()).doubleValue()),
                            MathContext.DECIMAL128);
                }
            }
        }
        itemInv.setQuantidade(quatEstoque);
        return BigDecimalUtil.quantity(quantidade);
    }

    /**
     * Links the serial relations to the acerto and appends the list to its relation collection,
     * creating the collection when it is null; a null or empty input or a null acerto changes
     * nothing.
     */
    private void addRelacionamentosEstoque(Collection<InventarioEstoque> colecaoInventarioEstoque, Pojo pojo) {
        Collection<InventarioEstoque> lista = NullUtil.collectionNotNull(colecaoInventarioEstoque);
        if (NullUtil.isEmpty(lista) || lista.size() <= 0 || pojo == null) {
            return;
        }
        if (pojo.getRelacionamentosDeEstoque() == null) {
            pojo.setRelacionamentosDeEstoque(new ArrayList<InventarioEstoque>());
        }
        verificaRelacaoSerial(lista, pojo);
        pojo.getRelacionamentosDeEstoque().addAll(lista);
    }

    /**
     * Every serial relation here must be an InventarioSerial, because each is cast to set its
     * acerto. Each relation also points back to its InventarioEstoque, and its Serial, when
     * present, points back to the relation.
     */
    private void verificaRelacaoSerial(Collection<InventarioEstoque> lista, Pojo pojo) {
        if (NullUtil.isEmpty(lista)) {
            return;
        }
        for (InventarioEstoque invEstoque : lista) {
            Collection<RelacaoSerial> relacoes = NullUtil.collectionNotNull(invEstoque.getRelacoesSeriais());
            if (NullUtil.isEmpty(relacoes)) {
                continue;
            }
            for (RelacaoSerial ser : relacoes) {
                ((InventarioSerial) ser).setAcertoInventario(pojo);
                ser.setRelacaoEstoque(invEstoque);
                if (ser.getSerial() != null) {
                    ser.getSerial().setRelacaoSerial(ser);
                }
            }
        }
    }

    /**
     * The DAO given to GenericBO must be an AcertoInventarioDAO, or this cast fails.
     */
    public AcertoInventarioDAO<AcertoInventario> getAcertoInventarioDAO() {
        return (AcertoInventarioDAO) getDao();
    }

    /**
     * Like most getters below, it throws ConfigurationException when the collaborator was never
     * set instead of returning null.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("Serviço de mensagens não configurado.");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    /**
     * Unlike the checked getters, it returns null when the BO was never set.
     */
    public InventarioBO<Inventario> getInventarioBO() {
        return inventarioBO;
    }

    public void setInventarioBO(InventarioBO<Inventario> inventarioBO) {
        this.inventarioBO = inventarioBO;
    }

    public AcertoInventarioMovimentoEstoqueService<InventarioEstoque, AcertoInventario> getMovimentoService() {
        if (movimentoService == null) {
            throw new ConfigurationException("Serviço de movimentação de estoque não configurado.");
        }
        return movimentoService;
    }

    public void setMovimentoService(
            AcertoInventarioMovimentoEstoqueService<InventarioEstoque, AcertoInventario> movimentoService) {
        this.movimentoService = movimentoService;
    }

    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de itens não informado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public UnidadeBO<Unidade> getUnidadeBO() {
        if (unidadeBO == null) {
            throw new ConfigurationException("O BO de unidade não foi configurado corretamente.");
        }
        return unidadeBO;
    }

    public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
        this.unidadeBO = unidadeBO;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("O BO de produto não foi configurado corretamente.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
        if (movimentoEstoqueBO == null) {
            throw new ConfigurationException("BO de movimento de estoque não configurado.");
        }
        return movimentoEstoqueBO;
    }

    public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
        this.movimentoEstoqueBO = movimentoEstoqueBO;
    }

    public SeriaisService<RelacaoSerial> getSeriaisService() {
        if (seriaisService == null) {
            throw new ConfigurationException("O serviço de gravação de seriais não foi configurado corretamente.");
        }
        return seriaisService;
    }

    public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
        this.seriaisService = seriaisService;
    }

    public ExceptionTranslationService getExceptionTranslationService() {
        if (exceptionTranslationService == null) {
            throw new ConfigurationException("Serviço de tradução de exceções não configurado.");
        }
        return exceptionTranslationService;
    }

    public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
        this.exceptionTranslationService = exceptionTranslationService;
    }

    /**
     * Returns null when unset, with no ConfigurationException, so inicializaObjetosLazy and the
     * general pass fail there instead.
     */
    public FilialBO<Filial> getFilialBO() {
        return filialBO;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de grade não configurado.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }
}
