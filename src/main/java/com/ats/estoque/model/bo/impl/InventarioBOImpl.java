/*
 * Business object for inventory count entries. Before saving, it fills in the user, branch and
 * processed flag. It validates the cause, the items, the date and any disabled or
 * non-stock-controlled products, and decides who may alter or delete an entry. Most queries are
 * passed to InventarioDAO, which it gets by casting the generic DAO. Collaborators are injected
 * through setters, and each getter throws ConfigurationException when its collaborator was never
 * set, so wiring must happen before any business call.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.InventarioBO;
import com.ats.estoque.model.dao.InventarioDAO;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.pojo.auxiliar.DadosItemInventarioAux;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItemInventarioAux;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.LazyInitializationException;

/**
 * BO da digitacao do inventario.
 *
 * @param <Pojo>
 *            Pojo de inventario
 */
public class InventarioBOImpl<Pojo extends Inventario> extends GenericBO<Pojo, Long> implements InventarioBO<Pojo>,
        ExibicaoBO<Pojo> {

    private static final long serialVersionUID = 6989821912877631628L;

    /**
     * Supplies the logged-in user and branch and answers system-access checks; preparaGravacao and
     * valida cannot run without it.
     */
    private AcessoService<Permissao> acessoService;

    /**
     * Only used by podeAlterarExcluir to reload users when their proxies can no longer be
     * initialized.
     */
    private UsuarioBO<Usuario> usuarioBO;

    private ProdutoBO<Produto> produtoBO;

    /**
     * Lists serials in stock for an item and reports the order that holds a pending serial; used
     * by the reserved-serial check.
     */
    private SeriaisService<RelacaoSerial> seriaisService;

    @Override
    public void inicializaParaExibicao(final Pojo pojo) {

        if (pojo.getDataInventario() == null) {
            pojo.setDataInventario(DateUtil.getDataAtual());
        }
    }

    @Override
    protected void preparaGravacao(final Pojo pojo) {

        super.preparaGravacao(pojo);
        // A new entry with no user is credited to the logged-in user.
        if (pojo.getUsuario() == null) {
            pojo.setUsuario(getAcessoService().getUsuario());
        } else if (pojo != null && pojo.getId() != null && pojo.getUsuario() != null
                && !pojo.getUsuario().getId().equals(getAcessoService().getUsuario().getId())) {
// Onde o usuário atual difere da digitacao original, verifica se houve alteracao nos itens ou causa.
            final Pojo pojoAux = buscaPeloId(pojo.getId());
            // The stored version is reloaded with its children so its cause and items can be
            // compared with the submitted ones.
            inicializaDados(pojoAux);
            if (pojoAux != null && pojoAux.getId() != null) {
                // Authorship moves to the current user on the first difference found. The cause is
                // checked first, then the item count, then item equality. If all three match, the
                // original user is kept.
                if (!pojo.getCausaInventario().getId().equals(pojoAux.getCausaInventario().getId())) {
                    pojo.setUsuario(getAcessoService().getUsuario());
                } else if (pojo.getItens().size() != pojoAux.getItens().size()) {
                    pojo.setUsuario(getAcessoService().getUsuario());
                } else if (!pojo.getItens().containsAll(pojoAux.getItens())) {
                    pojo.setUsuario(getAcessoService().getUsuario());
                }
                // Runs only after all comparisons, because they read pojoAux's items.
                desanexa(pojoAux);
            }
        }

        if (pojo.getFilial() == null) {
            pojo.setFilial(getAcessoService().getFilial());
        }

        // Defaulting to false matters because podeAlterarExcluir unboxes getProcessado.
        if (pojo.getProcessado() == null) {
            pojo.setProcessado(false);
        }
    }

    @Override
    public void alteraStatusDoInventario(final Pojo pojo, final boolean status) {

        if (!PersistentUtil.isNull(pojo)) {
            final Pojo pojoTemp = busca(pojo);

            pojoTemp.setProcessado(status);

            getDao().altera(pojoTemp);
        }
    }

    @Override
    public boolean valida(final Pojo pojo) {

        final ValidationDSL validation = new ValidationDSL();

        validation.naoNulo("causa do inventário", pojo.getCausaInventario()).valida();
        // Without distribution-center access, only items count toward the "at least one" rule.
        // With it, parts of product alone are also enough.
        if (!contemAcessoSistemaCentroDistribuicao()) {
            validation.verdadeiro("Para salvar a digitação é necessário informar pelo menos um item.",
                    !NullUtil.isEmpty(pojo.getItens())).valida();
        } else {
            validation.verdadeiro("Para salvar a digitação é necessário informar " +
                            "pelo menos um item ou parte de produto.", !NullUtil.isEmpty(pojo.getItens()) ||
                            !NullUtil.isEmpty(pojo.getPartesProduto())).valida();
        }

        // Requires the date to be set; inicializaParaExibicao and the form supply it.
        if (pojo.getDataInventario().after(DateUtil.getDataAtual())) {
            validation.erro("A data não pode ser superior a data atual.");
        }

// Valida para produtos desativados e que não controlam estoque.
        for (final String msgItem : validaItensDaDigitacao(pojo)) {
            // Each offending product becomes one error such as "Item desativado ou que não
            // controla estoque: 123 - Parafuso".
            validation.erro(new StringBuilder("Item desativado ou que não controla estoque: ").append(msgItem).toString());
        }

        validation.valida();

        validation.valida();

        return super.valida(pojo);
    }

    private boolean contemAcessoSistemaCentroDistribuicao() {
        // booleanNotNull turns the access answer into a plain boolean before it is used as a
        // condition.
        return NullUtil.booleanNotNull(getAcessoService().permiteAcesso(TipoSistema.JAVA_CENTRO_DISTRIBUICAO));
    }

    private void validaItensComSerieReservada(final Pojo pojo, final ValidationDSL validation) {

        for (ItemInventario item : NullUtil.collectionNotNull(pojo.getItens())) {
            if (usaSerial(item.getItem())) {
                validaItemComSerieReservada(item.getItem(), item.getSeries(), validation);
            }
        }
    }

    private Boolean usaSerial(final Item item) {

        if (item instanceof Produto && getProdutoBO().usaSeriais((Produto) item)) {
            return true;
        }
        return false;
    }

    @Override
    public Set<String> validaItensDaDigitacao(final Inventario inventario) {

        // A set, so identical "code - description" lines appear only once.
        final Set<String> msgCadProduto = new HashSet<>();
        if (inventario != null) {
            final Long totalItens = NullUtil.longNotNull(getInventarioDAO().retornaTotalItensDesativadosOuQueNaoControlamEstoque(inventario));

// Caso exista itens desativados ou que nao controlam estoque, mapa os itens
            if (totalItens > 0) {

                // Items are read 15 at a time. With totalItens 20, pages start at 0 and 15, and
                // the loop stops when the position reaches 30.
                final Integer tamanhoPagina = 15;
                Integer posicaoInicial = 0;

    // Divide os itens existentes na digitação em pacotes para não estourar a memória, durante a validação do itens na digitação.
                do {
                    final Paginator<ItemInventarioAux> itensDivergentes = getInventarioDAO().itensDesativadosOuQueNaoControlamEstoque(inventario, posicaoInicial, tamanhoPagina);

                    for (final ItemInventarioAux item : NullUtil.collectionNotNull(CollectionUtil.asList(itensDivergentes.page(posicaoInicial, tamanhoPagina)))) {
                        msgCadProduto.add(new StringBuilder(String.valueOf(item.getCodigo())).append(" - ").append(item.getDescricao()).toString());
                    }

                    posicaoInicial = posicaoInicial + tamanhoPagina;
                    // Flushing and then clearing the session after each page keeps already-read
                    // entities from piling up in memory.
                    flush();
                    clean();
                } while (posicaoInicial <= totalItens);

                return msgCadProduto;
            }
        }

        return msgCadProduto;
    }

    @Override
    public void validaItemComSerieReservada(final Item item, final Collection<SerieInventariada> series, final ValidationDSL validation) {

        final Map<Integer, String> pedidoSeriesRezervadas = new HashMap<Integer, String>();
        final Collection<Serial> seriaisEmEstoque = getSeriaisService().listaSeriaisEmEstoque(item);
        final Collection<String> seriaisNaoDigitados = seriaisNaoDigitados(series, seriaisEmEstoque);
        for (String serie : NullUtil.collectionNotNull(seriaisNaoDigitados)) {
            // A null order is treated as 0 and ignored; only positive order numbers mark a
            // reservation.
            final Integer pedido = NullUtil.integerNotNull(getSeriaisService().serialPendenteEmPedido(item, serie));
            if (pedido > 0) {
                // The first serial of an order starts its entry, and later ones are appended. For
                // example, serials A then B for order 10 give {10: "A, B"}.
                if (!pedidoSeriesRezervadas.containsKey(pedido)) {
                    pedidoSeriesRezervadas.put(pedido, serie);
                    continue;
                } else {
                    String seriais = new StringBuilder(String.valueOf(pedidoSeriesRezervadas.get(pedido))).append(", ").append(serie).toString();
                    pedidoSeriesRezervadas.put(pedido, seriais);
                }
            }
        }

        if (pedidoSeriesRezervadas == null || pedidoSeriesRezervadas.isEmpty()) {
            return;
        } else {
            // Uses "Pedidos: " when more than one order is involved and "Pedido: " otherwise.
            final String mensagemPedidoSerie = new StringBuilder(" Pedido").append(pedidoSeriesRezervadas.size() > 1 ? "s: " : ": ").toString();
            String pedidosESerie = "";
            for (final Integer codPed : pedidoSeriesRezervadas.keySet()) {
                // A separator is added only once the text already holds an entry, so two orders
                // give "10 (Série: A, B), 12 (Série: C)".
                pedidosESerie = new StringBuilder(String.valueOf(pedidosESerie)).append(pedidosESerie.length() > 1 ? ", " : "").toString();
                pedidosESerie = new StringBuilder(String.valueOf(pedidosESerie)).append(codPed).append(" (Série: ").append(pedidoSeriesRezervadas.get(codPed)).append(")").toString();
            }

            validation.erro(new StringBuilder("Item: ").append(item.getCodigo()).append(" - ").append(item.getDescricao())
                    .append(". Existe(m) série(s) que não foi(ram) informada(s) na digitação e está(ão) reservada(s) em pedido(s). " +
                            "Será necessário excluir o pedido ou incluir a série na digitação. ").append(mensagemPedidoSerie).append(pedidosESerie).append(".").toString());
        }
    }

    private Collection<String> seriaisNaoDigitados(final Collection<SerieInventariada> series, final Collection<Serial> seriaisEmEstoque) {

        final Collection<String> serieEstoque = serieEmEstoque(seriaisEmEstoque);
        if (!NullUtil.isEmpty(serieEstoque)) {
            final Collection<SerieInventariada> seriesAux = NullUtil.collectionNotNull(series);
            for (SerieInventariada serie : seriesAux) {
                if (serieEstoque.contains(serie.getSerial())) {
                    serieEstoque.remove(serie.getSerial());
                }
            }
            return serieEstoque;
        }
        return serieEstoque;
    }

    private Collection<String> serieEmEstoque(final Collection<Serial> seriaisEmEstoque) {

        final Collection<String> retorno = new ArrayList<String>();
        for (Serial serie : NullUtil.collectionNotNull(seriaisEmEstoque)) {
            retorno.add(serie.getSerial());
        }
        return retorno;
    }

    private InventarioDAO<Inventario> getInventarioDAO() {

        return (InventarioDAO<Inventario>) getDao();
    }

    @Override
    public Boolean isExisteDigitacaoParaUsuario(final Filial filial, final Date data, final Usuario usuario, final Boolean dataIgual) {

        return getInventarioDAO().existeDigitacaoParaUsuario(filial, data, usuario, dataIgual);
    }

    @Override
    public Boolean inventarioProcessado(final Pojo pojo) {

        if (pojo == null) {
            return null;
        } else {
            return getInventarioDAO().inventarioProcessado(pojo);
        }
    }

    @Override
    public Boolean podeAlterarExcluir(final Pojo pojo, Usuario user) {

        // Verifica se o acesso usuario para alterar e excluir a digitacao.
        try {
            PersistentUtil.inicializa(pojo);
            if (PersistentUtil.isProxy(pojo.getUsuario())) {
                PersistentUtil.deproxy(pojo.getUsuario(), Usuario.class);
            }
            if (PersistentUtil.isProxy(user)) {
                PersistentUtil.deproxy(user, Usuario.class);
            }
        } catch (LazyInitializationException e) {
            user = getUsuarioBO().busca(user);
            pojo.setUsuario(getUsuarioBO().busca(pojo.getUsuario()));
        }

        // Allowed only for an unprocessed entry when the caller is its owner or a manager.
        // Processed entries are locked even for managers.
        if (pojo != null && !pojo.getProcessado() && user != null && (pojo.getUsuario().equals(user) || user.getGerente())) {
            return true;
        }
        return false;
    }

    @Override
    protected void aposInclusao(final Pojo pojo) {

        super.limpa(pojo);
    }

    @Override
    public Collection<Inventario> listaInventarios(final Filial filial, final Date data) {

        return getInventarioDAO().listaInventarios(filial, data);
    }

    /**
     * Inicializa todas as listas e sublistas, gerando todos os filhos do objeto.
     *
     * @param pojo inventario
     */
    @Override
    public void inicializaDados(Pojo pojo) {

        if (pojo != null) {
            // The parameter is reassigned, so the deproxying below applies to the instance that
            // busca returns. The caller sees these changes only if busca returns that same
            // instance.
            pojo = this.busca(pojo);
            pojo.setCausaInventario(PersistentUtil.deproxy(pojo.getCausaInventario(), CausaInventario.class));
            pojo.setUsuario(PersistentUtil.deproxy(pojo.getUsuario(), Usuario.class));
            pojo.setFilial(PersistentUtil.deproxy(pojo.getFilial(), Filial.class));

            for (ItemInventario item : NullUtil.collectionNotNull(pojo.getItens())) {
                if (item != null) {
                    // Deproxied references are set on the item returned by deproxy; the loop
                    // variable is rebound to it.
                    item = PersistentUtil.deproxy(item, ItemInventario.class);
                    item.setItem(PersistentUtil.deproxy(item.getItem(), Item.class));
                    item.setUnidade(PersistentUtil.deproxy(item.getUnidade(), Unidade.class));
                    item.setRelacionamentoGrade(
                            PersistentUtil.deproxy(item.getRelacionamentoGrade(), RelacionamentoGrade.class));

                    // Series are initialized only when present, which avoids loading empty
                    // collections.
                    if (!NullUtil.isEmpty(item.getSeries()) && item.getSeries().size() > 0) {
                        PersistentUtil.inicializa(item.getSeries());
                    }
                }
            }
        }
    }

    @Override
    public Long contaTotalItens(final Collection<Inventario> inventarios) {

        // Duplicate ids collapse in the set. Three inventories where two share an id produce a
        // count query over two ids.
        final Set<Long> ids = new HashSet<>();

        for (Inventario inv : inventarios) {
            ids.add(inv.getId());
        }

        return NullUtil.longNotNull(getInventarioDAO().contaTotalItens(ids));
    }

    @Override
    public List<ItemInventario> getItensInventarios(final Collection<Inventario> inventarios, final Collection<DadosItemInventarioAux> colecaoDadosItem) {

        return getInventarioDAO().getItensInventarios(inventarios, colecaoDadosItem);
    }

    @Override
    public List<InventarioAux> listaDadosInventario(final Filial filial, final Date data) {

        // These listing methods wrap the DAO result with listNotNull, so callers get an empty list
        // instead of null.
        return NullUtil.listNotNull(getInventarioDAO().listaDadosInventario(filial, data));
    }

    @Override
    public List<InventarioAux> listaDadosInventario(final AcertoInventario acerto) {

        return NullUtil.listNotNull(getInventarioDAO().listaDadosInventario(acerto));
    }

    @Override
    public List<DadosItemInventarioAux> retornaDadosItemInventario(final Collection<Inventario> inventarios) {

        return NullUtil.listNotNull(getInventarioDAO().retornaDadosItemInventario(inventarios));
    }

    @Override
    public List<DadosItemInventarioAux> retornaDadosItemParaAcertoGeral() {

        return NullUtil.listNotNull(getInventarioDAO().retornaDadosItemParaAcertoGeral());
    }

    @Override
    public List<ItemInventario> retornaItensInventarioControlaSerie(final Collection<Inventario> inventarios) {
        return NullUtil.listNotNull(getInventarioDAO().retornaItensInventarioControlaSerie(inventarios));
    }

    @Override
    public Long contaTotalProdutosNaoContidosNoInventarioQueUsamSerial(
            final Collection<Inventario> inventarios) {

        return NullUtil.longNotNull(getInventarioDAO().contaTotalProdutosNaoContidosNoInventarioQueUsamSerial(inventarios));
    }

    @Override
    public Paginator<Produto> listaProdutosNaoContidosNoInventarioQueUsamSerial(
            final Collection<Inventario> inventarios, final int posicaoInicial, final int tamanhoPagina) {

        return getInventarioDAO().listaProdutosNaoContidosNoInventarioQueUsamSerial(inventarios, posicaoInicial, tamanhoPagina);
    }

    private void clean() {

        ((HibernateGenericDAO) getDao()).clean();
    }

    public SeriaisService<RelacaoSerial> getSeriaisService() {
        // Like the other collaborator getters, this fails fast with ConfigurationException when
        // the service was never injected, instead of returning null.
        if (seriaisService == null) {
            throw new ConfigurationException("O serviço SeriaisService não foi configurado.");
        }
        return seriaisService;
    }

    public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
        this.seriaisService = seriaisService;
    }

    public UsuarioBO<Usuario> getUsuarioBO() {
        if (usuarioBO == null) {
            throw new ConfigurationException("BO de usuario não configurado");
        }
        return usuarioBO;
    }

    public void setUsuarioBO(final UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de acesso não configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(final AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("O BO de produtos não foi configurado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }
}
