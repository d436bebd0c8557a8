/*
 * Manages stock adjustment documents, each grouping adjustment lines, on top of GenericGroupedBO:
 * the public inclui, altera and exclui wrap the framework's save and delete, and the protected
 * hooks do the per-line work. Before a stored line is saved again, preparaGravacao removes its
 * dropped serial links and its old stock movement. After it is saved, geraMovimentacao writes a
 * fresh movement and relates the serials to it, and preparaExclusao reverses both on deletion. For
 * ENTRADA_ES documents the complement cost of every product line is snapshotted by item and grade
 * before the super call and compared afterwards, and each difference becomes a MovimentoPrecoCusto
 * in one batch. Collaborators are injected through setters, and most getters refuse to run while
 * unset.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.MovimentoPrecoCustoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoCusto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoMovPreco;
import com.ats.estoque.model.bo.AcertoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.dao.AcertoEstoqueDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.service.AcertoEstoqueMovimentoEstoqueService;
import com.ats.estoque.model.service.AcertoEstoqueValidationService;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericGroupedBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcertoEstoqueBOImpl extends GenericGroupedBO<AcertoEstoque, DocumentoAcertoEstoque> implements AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> {

    private static final long serialVersionUID = 7209854496462129676L;

    /**
     * Session context: supplies the user's filial when a document, line or serial check has none,
     * and the user stamped on cost movements.
     */
    private AcessoService<Permissao> acessoService;
    /**
     * Writes and deletes the stock movement behind each line through gravaEstoque and
     * apagaEstoque.
     */
    private AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> movimentoService;
    private AcertoEstoqueValidationService<AcertoEstoque> validationService;
    private SeriaisService<AcertoEstoqueSerial> seriaisService;
    private ItemBO<Item> itemBO;
    private SerialBO<Serial> serialBO;
    private MovimentoPrecoCustoBO<MovimentoPrecoCusto> movimentoPrecoCustoBO;
    private ComplementoSerialService<ComplementoSerial> complementoSerialService;
    /**
     * Used only by exclui, to reload each line's grade before deletion.
     */
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

    @Override
    public DocumentoAcertoEstoque inclui(DocumentoAcertoEstoque pojo) {

        HashMap<String, Double> precosCustoAnterior = obtemPrecosCustoAnteriores(pojo);

        DocumentoAcertoEstoque docAcertoEstoque = super.inclui(pojo);

        if (pojo.getTipoMovEstoque() != null && pojo.getTipoMovEstoque().equals(TipoMovEstoque.ENTRADA_ES)) {
            gravaMovimentoPrecoCusto(precosCustoAnterior, pojo);
        }

        return docAcertoEstoque;
    }

    @Override
    public DocumentoAcertoEstoque altera(DocumentoAcertoEstoque pojo) {

        HashMap<String, Double> precosCustoAnterior = obtemPrecosCustoAnteriores(pojo);

        DocumentoAcertoEstoque docAcertoEstoque = super.altera(pojo);

        if (pojo.getTipoMovEstoque() != null && pojo.getTipoMovEstoque().equals(TipoMovEstoque.ENTRADA_ES)) {
            gravaMovimentoPrecoCusto(precosCustoAnterior, pojo);
        }

        return docAcertoEstoque;
    }

    @Override
    public boolean exclui(DocumentoAcertoEstoque pojo) {

        HashMap<String, Double> precosCustoAnterior = obtemPrecosCustoAnteriores(pojo);

        for (AcertoEstoque item : pojo.getItens()) {
            // Each line's grade is replaced by the object RelacionamentoGradeBO.busca returns.
            // gravaMovimentoPrecoCustoExclusao later matches complements against these grades and
            // stores them on the movements.
            item.setRelacionamentoGrade(getRelacionamentoGradeBO().busca(item.getRelacionamentoGrade()));
        }

        boolean excluiu = super.exclui(pojo);

        // Cost movements are recorded after super.exclui, which erased the stock movements and
        // recalculated the complements, so their cost is compared with the snapshot.
        if (pojo.getTipoMovEstoque() != null && pojo.getTipoMovEstoque().equals(TipoMovEstoque.ENTRADA_ES)) {
            // Unlike inclui and altera, the cost written here is the complement cost read after
            // deletion, not the line's own precoCusto.
            gravaMovimentoPrecoCustoExclusao(precosCustoAnterior, pojo);
        }

        return excluiu;
    }

    @Override
    public List<DocumentoAcertoEstoque> listaDadosConsulta(DocumentoAcertoEstoqueFilter filtro) {
        return getAcertoEstoqueDAO().listaDadosConsulta(filtro);
    }

    /**
     * Returns an empty map for a null type or any type other than ENTRADA_ES, which leaves both
     * cost-recording methods with nothing to loop over.
     */
    private HashMap<String, Double> obtemPrecosCustoAnteriores(DocumentoAcertoEstoque pojo) {

        HashMap<String, Double> precosCustoAnterior = new HashMap<>();

        if (pojo.getTipoMovEstoque() != null && pojo.getTipoMovEstoque().equals(TipoMovEstoque.ENTRADA_ES)) {
            precosCustoAnterior = buscaPrecoCustoComlemento(pojo);
        }

        return precosCustoAnterior;
    }

    /**
     * For every snapshot key, takes the first line with that item and grade, reads its complement
     * cost now and adds a movement when it differs. Example: 20.0 before and 18.0 now stores 18.0
     * with the current time, the line's filial and grade, and the current user.
     */
    private void gravaMovimentoPrecoCustoExclusao(HashMap<String, Double> precosCustoAnterior, DocumentoAcertoEstoque acertos) {

        List<MovimentoPrecoCusto> movimentos = new ArrayList<>();

        for (String chave : precosCustoAnterior.keySet()) {
            AcertoEstoque pojo = buscaPojoPelaChave(chave, acertos);
            Double precoAnterior = NullUtil.doubleNotNull(precosCustoAnterior.get(chave));
            Double precoAtual = NullUtil.doubleNotNull(buscaPrecoCustoComlemento(pojo));
            if (!precoAtual.equals(precoAnterior)) {
                MovimentoPrecoCusto movimento = new MovimentoPrecoCusto();
                movimento.setDataHoraMovimento(new Date());
                movimento.setFilial(pojo.getFilial());
                movimento.setItem(pojo.getItem());
                movimento.setPrecoCusto(BigDecimal.valueOf(NullUtil.doubleNotNull(precoAtual)));
                movimento.setRelacionamentoGrade(pojo.getRelacionamentoGrade());
                movimento.setTipoMovPreco(TipoMovPreco.ENTRADA_SAIDA);
                movimento.setUsuario(getAcessoService().getUsuario());

                movimentos.add(movimento);
            }

        }

        // All changes go out in a single gravaMovimentos call, which is skipped when no cost
        // changed.
        if (!NullUtil.isEmpty(movimentos)) {
            getMovimentoPrecoCustoBO().gravaMovimentos(movimentos);
        }
    }

    /**
     * Picks the ComplementoProduto whose filial and grade both equal the line's, using the line's
     * filial or, when it has none, the user's, and returns that cost with null read as 0.0. A
     * non-product item or a product with no matching complement also gives 0.0, so a missing
     * complement compares like a zero cost.
     */
    private Double buscaPrecoCustoComlemento(AcertoEstoque pojo) {

        if (pojo.getItem() instanceof Produto) {

            Filial filial = pojo.getFilial();

            if (filial == null) {
                filial = getAcessoService().getFilial();
            }

            for (ComplementoProduto complemento : NullUtil.collectionNotNull(((Produto) pojo.getItem()).getComplementos())) {
                if (complemento.getFilial().equals(filial) && complemento.getRelacionamentoGrade().equals(pojo.getRelacionamentoGrade())) {
                    return NullUtil.doubleNotNull(complemento.getPrecoCusto());
                }
            }
        }

        return 0.0;
    }

    /**
     * Keys join the item id and grade id with an underscore, so item 15 with grade 3 gives 15_3.
     * Only Produto items get an entry, and a later line with the same pair overwrites the earlier
     * one's value.
     */
    private HashMap<String, Double> buscaPrecoCustoComlemento(DocumentoAcertoEstoque pojo) {

        HashMap<String, Double> precosCustoAnterior = new HashMap<>();

        for (AcertoEstoque acertoEstoque : pojo.getItens()) {

            // Each line's item is replaced in place with the item reloaded through ItemBO and
            // passed through PersistentUtil.deproxy. The change stays on the document that the
            // caller goes on to save or delete.
            acertoEstoque.setItem(PersistentUtil.deproxy(getItemBO().busca(acertoEstoque.getItem()), Item.class));

            if (acertoEstoque.getItem() instanceof Produto) {

                String chave = acertoEstoque.getItem().getId() + "_" + acertoEstoque.getRelacionamentoGrade().getId();
                precosCustoAnterior.put(chave, buscaPrecoCustoComlemento(acertoEstoque));
            }
        }

        return precosCustoAnterior;
    }

    @Override
    protected void aposInclusao(AcertoEstoque pojo) {

        geraMovimentacao(pojo);

        super.aposInclusao(pojo);
        flush();
    }

    @Override
    protected void aposAlteracao(AcertoEstoque pojo) {
        geraMovimentacao(pojo);

        super.aposAlteracao(pojo);
        flush();
    }

    /**
     * Works in two phases, and each rethrows a ValidationException under its own title, keeping
     * the original messages and cause. The stock movement is written and flushed first, because
     * the serial phase then relates the serials to pojo.getMovimento().
     */
    private void geraMovimentacao(AcertoEstoque pojo) {
        try {
            getMovimentoService().gravaEstoque(pojo);
            flush();
        } catch (ValidationException e) {
            throw new ValidationException("Movimento de Estoque", e.getMensagens(), e);
        }

        try {
            // Every serial link gets its back-reference to the line. For any movement type whose
            // direction is ENTRADA, the serial complement is also built from the link's attributes
            // and stored.
            for (AcertoEstoqueSerial acSerial : pojo.getSeriais()) {
                acSerial.setAcertoEstoque(pojo);
                if (pojo.getTipoMovEstoque() != null && pojo.getTipoMovEstoque().getEntradaSaida() == EntradaSaida.ENTRADA) {
                    getComplementoSerialService().montaEGrava(acSerial.getSerial().getSerial(), acSerial.getAtributos(), pojo.getItem());
                }
            }
            getDao().flush();
            getSeriaisService().relaciona(pojo.getMovimento(), pojo.getSeriais());
            getSeriaisService().gravaSeries(pojo.getSeriais());
            getAcertoEstoqueDAO().salvaRelacoesSeriais(pojo);
            getDao().flush();
        } catch (ValidationException e) {
            throw new ValidationException("Controle de séries", e.getMensagens(), e);
        }

    }

    @Override
    protected void preparaExclusao(AcertoEstoque pojo) {
        // From here on the method works on the stored copy returned by busca, not on the object
        // passed in, and that copy is what super.preparaExclusao receives.
        pojo = busca(pojo);

        PersistentUtil.inicializa(pojo.getSeriais());

        List<String> seriais = new ArrayList<>();
        for (AcertoEstoqueSerial acertoEstoque : pojo.getSeriais()) {
            seriais.add(acertoEstoque.getSerial().getSerial());
        }

        // The serial numbers are checked through SerialBO before anything is deleted.
        getSerialBO().verificaSerialUtilizadaPedido(pojo.getItem(), pojo.getTipoMovEstoque(), seriais);

        try {
            // The stored serial links are deleted, the collection is emptied and the now-empty
            // relations are saved, in that order. The stock movement is deleted after that.
            getSeriaisService().apagaSeries(listaRelacaoAntiga(pojo));
            pojo.setSeriais(new ArrayList<AcertoEstoqueSerial>());
            getAcertoEstoqueDAO().salvaRelacoesSeriais(pojo);
        } catch (ValidationException e) {
            // Rethrown without a section title, unlike the other steps.
            throw new ValidationException(e.getMensagens(), e);
        }

        try {
            getMovimentoService().apagaEstoque(pojo);
        } catch (ValidationException e) {
            throw new ValidationException("Movimento de Estoque", e.getMensagens(), e);
        }

        super.preparaExclusao(pojo);
    }

    @Override
    protected void preparaGravacao(DocumentoAcertoEstoque pojo) {

        // Defaults the header to the user's filial when none was chosen, before the superclass
        // prepares the lines.
        if (pojo.getFilial() == null) {
            pojo.setFilial(getAcessoService().getFilial());
        }

        super.preparaGravacao(pojo);
    }

    @Override
    protected void preparaGravacao(AcertoEstoque pojo) {
        // The item is reloaded on the object passed in, before the swap below. For a line with a
        // positive id, the later steps and super.preparaGravacao use the stored copy whenever
        // busca finds one.
        pojo.setItem(getItemBO().busca(pojo.getItem()));
        if (NullUtil.longNotNull(pojo.getId()) > 0) {
            AcertoEstoque novoPojo = busca(pojo);
            if (!PersistentUtil.isNull(novoPojo)) {
                pojo = novoPojo;
            }
        }

        // A null serial collection becomes empty before the serials and the grade are initialized.
        pojo.setSeriais(NullUtil.collectionNotNull(pojo.getSeriais()));
        if (!NullUtil.isEmpty(pojo.getSeriais())) {
            for (AcertoEstoqueSerial ser : pojo.getSeriais()) {
                PersistentUtil.inicializa(ser);
            }
        }

        if (pojo.getRelacionamentoGrade() != null) {
            PersistentUtil.inicializa(pojo.getRelacionamentoGrade());
        }

        try {
            // Only for lines already stored: the serial links that listaSeriaisExcluidos reports
            // are deleted, and the remaining links are saved again.
            if (!PersistentUtil.isNovo(pojo)) {
                getSeriaisService().apagaSeries(listaRelacaoExcluida(pojo));

                if (pojo.getSeriais() != null) {
                    for (AcertoEstoqueSerial relacao : pojo.getSeriais()) {
                        // Limpa a relação de estoque para que as séries sejam relacionadas novamente
                        relacao.setRelacaoEstoque(null);
                    }
                }

                getAcertoEstoqueDAO().salvaRelacoesSeriais(pojo);
            }
        } catch (ValidationException e) {
            throw new ValidationException("Controle de séries", e.getMensagens(), e);
        }

        try {
            // The previous stock movement is deleted only for a stored line that has one;
            // geraMovimentacao writes a new one after the save.
            if (!PersistentUtil.isNovo(pojo) && pojo.getMovimento() != null) {
                getMovimentoService().apagaEstoque(pojo);
            }
        } catch (ValidationException e) {
            throw new ValidationException("Movimento de Estoque", e.getMensagens(), e);
        }

        super.preparaGravacao(pojo);

    }

    @Override
    public boolean valida(DocumentoAcertoEstoque pojo) {
        ListaMensagens msg = new ListaMensagens();

        ValidationUtil.validaCampoNaoNulo(msg, "Filial", pojo.getFilial());
        ValidationUtil.validaCampoNaoVazio(msg, "Documento", pojo.getDocumento());
        ValidationUtil.validaCampoNaoNulo(msg, "Tipo de movimento", pojo.getTipoMovEstoque());

        // The duplicate-number lookup runs only for a new document (null id) that has a number,
        // and any document buscaGrupo finds counts as a clash.
        if (pojo.getId() == null && !NullUtil.isEmpty(pojo.getDocumento())) {
            DocumentoAcertoEstoque doc = getGroupedDAO().buscaGrupo(pojo);
            if (doc != null) {
                msg.adicionarErro("Já existe um documento deste tipo com este número para esta filial. Tente outro número de documento.");
            }
        }

        if (!NullUtil.isEmpty(pojo.getItens())) {

            for (AcertoEstoque acerto : NullUtil.collectionNotNull(pojo.getItens())) {

                // Lines whose item is not marked dirty get no serial checks.
                if (acerto.getItem().getDirtyItem()) {

                    if (acerto != null && acerto.getTipoMovEstoque() != null) {
                        // Serial checks run only when the item BO says the item uses serials and
                        // the line has at least one serial link.
                        if (!PersistentUtil.isNull(acerto.getItem()) && getItemBO().usaSeriais(acerto.getItem())) {
                            Collection<AcertoEstoqueSerial> seriais = NullUtil.collectionNotNull(acerto.getSeriais());

                            if (!NullUtil.isEmpty(seriais)) {
                                List<String> arraySeries = CollectionUtil.transforma(seriais,
                                        new Function<AcertoEstoqueSerial, String>() {
                                            @Override
                                            public String apply(AcertoEstoqueSerial o) {
                                                return NullUtil.stringNotNull(o.getSerial().getSerial());
                                            }
                                        });

                                if (!NullUtil.isEmpty(arraySeries)) {
                                    // ENTRADA_ES and SAIDA_ES each get their own check, and the
                                    // exit check uses the line's filial, falling back to the
                                    // user's. Any other movement type gets no serial-number check.
                                    TipoMovEstoque tipMov = acerto.getTipoMovEstoque();
                                    if (tipMov != null && tipMov.equals(TipoMovEstoque.ENTRADA_ES)) {
                                        getSeriaisService().validaSerieParaMovimentoEntrada(tipMov, acerto.getItem(), arraySeries, msg);
                                    } else if (tipMov != null && tipMov.equals(TipoMovEstoque.SAIDA_ES)) {
                                        Filial filial = (!PersistentUtil.isNull(acerto.getFilial()) ? acerto.getFilial() : getAcessoService().getFilial());
                                        getSeriaisService()
                                                .validaSerieParaMovimentoSaida(filial, tipMov, acerto.getItem(), arraySeries, msg);
                                    }
                                }

                                // Attribute checks run for entry-direction types, and only for
                                // serial links with no id yet.
                                if (acerto.getTipoMovEstoque() != null && acerto.getTipoMovEstoque().getEntradaSaida() == EntradaSaida.ENTRADA) {
                                    for (AcertoEstoqueSerial acertoEstoqueSer : seriais) {
                                        if (acertoEstoqueSer.getId() == null) {
                                            getComplementoSerialService().valida(acertoEstoqueSer.getSerial().getSerial(),
                                                    acertoEstoqueSer.getAtributos(), acerto.getItem(), null, msg);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A document with no lines at all is rejected.
            msg.adicionarErro("Não foi informado nenhum item para este documento. Informe, pelo menos, um.");
        }

        ValidationUtil.trataMensagens(msg);
        return super.valida(pojo);
    }

    @Override
    public boolean valida(AcertoEstoque pojo) {

        ListaMensagens msg = new ListaMensagens();

        getValidationService().valida(pojo, "Item", msg);

        ValidationUtil.trataMensagens(msg);

        // preparaGravacao and the validation read the stored copy of the line: it leaves the session,
        // which then updates the line given (the dialog's record, kept detached between requests)
        if (NullUtil.longNotNull(pojo.getId()) > 0) {
            AcertoEstoque armazenado = busca(pojo);
            if (armazenado != pojo) {
                // Only a distinct stored instance is detached; when busca returns the very object
                // given, nothing is detached.
                desanexa(armazenado);
            }
        }

        return super.valida(pojo);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Collection<AcertoEstoque> buscaAcertoEstoqueFiltrados(RelatorioEntradasSaidasFilter filtro) {

        // Raw, unchecked cast: the DAO's list is taken to hold AcertoEstoque lines.
        List<AcertoEstoque> listaMovimentos = (List) getAcertoEstoqueDAO().retornaAcertoEstoqueFiltrados(filtro);

        return listaMovimentos;
    }

    @Override
    public void inicializaParaExibicao(DocumentoAcertoEstoque t) {
        // Initializes each line's user, serial links and grade for display; the header's own
        // associations are not touched.
        for (AcertoEstoque acerto : t.getItens()) {
            PersistentUtil.inicializa(acerto.getUsuario());
            PersistentUtil.inicializa(acerto.getSeriais());
            PersistentUtil.inicializa(acerto.getRelacionamentoGrade());
        }
    }

    /**
     * Compares each snapshot key's line's own precoCusto, with null read as 0.0, against the
     * snapshot, and records the line cost when they differ. Example: a snapshot of 0.0 because no
     * complement matched, with a line cost of 7.0, stores a movement of 7.0.
     */
    private void gravaMovimentoPrecoCusto(HashMap<String, Double> precosCustoAnterior, DocumentoAcertoEstoque acertos) {

        List<MovimentoPrecoCusto> movimentos = new ArrayList<>();

        for (String chave : precosCustoAnterior.keySet()) {
            AcertoEstoque pojo = buscaPojoPelaChave(chave, acertos);
            Double precoAnterior = NullUtil.doubleNotNull(precosCustoAnterior.get(chave));

            if (!NullUtil.doubleNotNull(pojo.getPrecoCusto()).equals(precoAnterior)) {
                MovimentoPrecoCusto movimento = new MovimentoPrecoCusto();
                movimento.setDataHoraMovimento(new Date());
                movimento.setFilial(pojo.getFilial());
                movimento.setItem(pojo.getItem());
                movimento.setPrecoCusto(BigDecimal.valueOf(NullUtil.doubleNotNull(pojo.getPrecoCusto())));
                movimento.setRelacionamentoGrade(pojo.getRelacionamentoGrade());
                movimento.setTipoMovPreco(TipoMovPreco.ENTRADA_SAIDA);
                movimento.setUsuario(getAcessoService().getUsuario());

                movimentos.add(movimento);
            }
        }

        if (!NullUtil.isEmpty(movimentos)) {
            getMovimentoPrecoCustoBO().gravaMovimentos(movimentos);
        }
    }

    /**
     * Returns the first line whose item id and grade id build the same key, or null when no line
     * matches.
     */
    private AcertoEstoque buscaPojoPelaChave(String chave, DocumentoAcertoEstoque acertos) {

        for (AcertoEstoque acertoEstoque : acertos.getItens()) {
            String chaveAcerto = acertoEstoque.getItem().getId() + "_" + acertoEstoque.getRelacionamentoGrade().getId();
            if (NullUtil.stringNotNull(chave).equals(NullUtil.stringNotNull(chaveAcerto))) {
                return acertoEstoque;
            }
        }

        return null;

    }

    /**
     * All serial links the DAO holds for the line; preparaExclusao deletes every one of them.
     */
    protected Collection<AcertoEstoqueSerial> listaRelacaoAntiga(AcertoEstoque pojo) {
        return getAcertoEstoqueDAO().listaSeriais(pojo);
    }

    /**
     * Serial links the DAO reports as excluded for the line; preparaGravacao deletes them for
     * stored lines.
     */
    protected Collection<AcertoEstoqueSerial> listaRelacaoExcluida(AcertoEstoque pojo) {
        return getAcertoEstoqueDAO().listaSeriaisExcluidos(pojo);
    }

    @Override
    public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque) {
        return getAcertoEstoqueDAO().retornaDocumentoRelacMovEstoque(idsRelacMovEstoque);
    }

    @SuppressWarnings("unchecked")
    protected AcertoEstoqueDAO<AcertoEstoque, DocumentoAcertoEstoque> getAcertoEstoqueDAO() {
        return (AcertoEstoqueDAO<AcertoEstoque, DocumentoAcertoEstoque>) getDao();
    }

    /**
     * Every dependency getter except getSerialBO throws ConfigurationException when its setter was
     * never called, so missing wiring fails on first use.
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

    public AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> getMovimentoService() {
        if (movimentoService == null) {
            throw new ConfigurationException("Serviço de geração de movimento de estoque não configurado.");
        }
        return movimentoService;
    }

    public void setMovimentoService(AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> movimentoService) {
        this.movimentoService = movimentoService;
    }

    public AcertoEstoqueValidationService<AcertoEstoque> getValidationService() {
        if (validationService == null) {
            throw new ConfigurationException("Serviço de validação não informado.");
        }
        return validationService;
    }

    public void setValidationService(AcertoEstoqueValidationService<AcertoEstoque> validationService) {
        this.validationService = validationService;
    }

    public SeriaisService<AcertoEstoqueSerial> getSeriaisService() {
        if (seriaisService == null) {
            throw new ConfigurationException("Serviço de controle de série não configurado.");
        }
        return seriaisService;
    }

    public void setSeriaisService(SeriaisService<AcertoEstoqueSerial> seriaisService) {
        this.seriaisService = seriaisService;
    }

    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de itens não configurado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    /**
     * Returns the field as it stands, even when unset.
     */
    public SerialBO<Serial> getSerialBO() {
        return serialBO;
    }

    public void setSerialBO(SerialBO<Serial> serialBO) {
        this.serialBO = serialBO;
    }

    public MovimentoPrecoCustoBO<MovimentoPrecoCusto> getMovimentoPrecoCustoBO() {
        if (movimentoPrecoCustoBO == null) {
            throw new ConfigurationException("BO de movimento preço de custo não informado.");
        }
        return movimentoPrecoCustoBO;
    }

    public void setMovimentoPrecoCustoBO(MovimentoPrecoCustoBO<MovimentoPrecoCusto> movimentoPrecoCustoBO) {
        this.movimentoPrecoCustoBO = movimentoPrecoCustoBO;
    }

    public ComplementoSerialService<ComplementoSerial> getComplementoSerialService() {
        if (complementoSerialService == null) {
            throw new ConfigurationException("ComplementoSerialService não foi configurado.");
        }
        return complementoSerialService;
    }

    public void setComplementoSerialService(ComplementoSerialService<ComplementoSerial> complementoSerialService) {
        this.complementoSerialService = complementoSerialService;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("RelacionamentoGradeBO não foi configurado.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

}
