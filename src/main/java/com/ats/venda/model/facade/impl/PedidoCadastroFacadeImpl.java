/*
 * Exposes order (Pedido) operations by forwarding each call to a business object, with few checks
 * of its own. Most calls go to the inherited bo seen as a PedidoBO. Telephony price selection goes
 * to that same bo seen as a PedidoTelefoniaBO. Release records are written through a LiberacaoBO,
 * and profitability work goes to a RentabilidadeService. The cash-control check combines the order
 * configuration, the cash-opening BO and the access service's filial. Collaborators are injected
 * through setters, and each of the six setter-backed getters throws ConfigurationException when
 * its collaborator was never set, so missing wiring fails on first use instead of as a null.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.Descritor;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.telefonia.PedidoTelefoniaBO;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.RentabilidadeService;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementação do facade {@link PedidoCadastroFacade}.
 *
 * @param <Pojo>
 *            POJO a ser cadastrado.
 * @see PedidoCadastroFacade
 */
@SuppressWarnings("javadoc")
public class PedidoCadastroFacadeImpl<Pojo extends Pedido> extends DoctoPedidoDevolucaoCadastroFacadeImpl<Pojo> implements PedidoCadastroFacade<Pojo> {

    private static final long serialVersionUID = 1216642689974290880L;

    private static final Logger logger = Logger.getLogger(PedidoCadastroFacadeImpl.class);

    /**
     * Collaborators below are set through the public setters and read only through their getters,
     * which reject an unset value instead of returning null.
     */
    private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;

    private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;

    private AcessoService<Permissao> acessoService;

    private LiberacaoBO<Liberacao> liberacaoBO;

    private UsuarioBO<Usuario> usuarioBO;

    private RentabilidadeService rentabilidadeService;

    /**
     * {@inheritDoc}
     */
    @Override
    public Date getDataEntregaCabecalho(Pojo pojo) {
        // The debug message concatenates the pojo, so its toString runs whenever this line
        // executes, even when debug output is off.
        logger.debug("Entrando em getDataEntregaCabecalho(" + pojo + ")");
        return getPedidoBO().getDataEntregaCabecalho(pojo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDataEntregaCabecalho(Pojo pojo, Date data) {
        logger.debug("Entrando em setDataEntregaCabecalho(" + pojo + ", " + data + ")");
        getPedidoBO().setDataEntregaCabecalho(pojo, data);
    }

    /**
     * Regular price-table selection is delegated to the selecionaTabelaPreco_v2 variant of the
     * order BO.
     */
    @Override
    public void selecionaTabelaPreco(PedidoItem item, TabelaPreco tabela) {
        getPedidoBO().selecionaTabelaPreco_v2(item, tabela);
    }

    /**
     * Telephony variant: both the item and the bo are cast, so the item must be a
     * PedidoItemTelefonia and the configured bo a PedidoTelefoniaBO, or a ClassCastException is
     * thrown before any pricing happens.
     */
    @Override
    public void selecionaTabelaPreco(PedidoItem item, TabelaPreco tabela, OperacaoTelefonia operacaoTelefonia, PrecoEspecialTelefonia precoEspecialTelefonia) {
        getPedidoTelefoniaBO().selecionaTabelaPreco((PedidoItemTelefonia) item, tabela, operacaoTelefonia, precoEspecialTelefonia);
    }

    @Override
    public Pojo criaPedido() {
        return getPedidoBO().criaPedido();
    }

    @Override
    public Pojo criaDAV(Pojo pojo) {
        return getPedidoBO().criaDAV(pojo);
    }

    @Override
    public Pojo criaPreVenda() {
        return getPedidoBO().criaPreVenda();
    }

    @Override
    public void validaPermissaoAlteracao(Pojo pojo) {
        getPedidoBO().validaPermissaoAlteracao(pojo);
    }

    /**
     * Passes the pojo to the generic bo's desanexa.
     */
    @Override
    public void evict(Pojo pojo) {
        getBo().desanexa(pojo);
    }

    /**
     * Retorna o bo {@link #getBo() bo} configurado.
     *
     * @return bo configurado.
     */
    protected PedidoBO<Pojo> getPedidoBO() {
        // Only the cast to PedidoBO is checked at run time; the generic parameter is not, so the
        // configured bo must implement PedidoBO for any order call to work.
        return (PedidoBO<Pojo>) this.getBo();
    }

    /**
     * Retorna o bo {@link #getBo() bo} configurado.
     *
     * @return bo configurado.
     */
    protected PedidoTelefoniaBO<Pojo> getPedidoTelefoniaBO() {
        // Returns the same object as getPedidoBO, only typed as PedidoTelefoniaBO; the configured
        // bo must also implement that interface before telephony calls are made.
        return (PedidoTelefoniaBO<Pojo>) this.getBo();
    }

    @Override
    public void validaPermissaoImpressao(Long id) {
        getPedidoBO().validaPermissaoImpressao(id);
    }

    @Override
    public void registraImpressao(Long id) {
        getPedidoBO().registraImpressao(id);
    }

    @Override
    public boolean possuiNota(Pojo pojo) {
        return getPedidoBO().possuiNota(pojo);
    }

    @Override
    public boolean possuiNotaFechada(Pojo pojo) {
        return getPedidoBO().possuiNotaFechada(pojo);
    }

    /**
     * Composes notasFechadas and descreveNumerosNotas, so it yields null when the order has no
     * closed notes.
     */
    @Override
    public String numeroNotaFechada(Pojo pojo) {
        return descreveNumerosNotas(notasFechadas(pojo));
    }

    /**
     * Builds "serie numero" for each note and joins them with ", ", so notes with serie 1 and
     * numbers 10 and 11 give "1 10, 1 11". Returns null, not an empty string, when
     * NullUtil.isEmpty reports the list empty.
     */
    @Override
    public String descreveNumerosNotas(List<DocumentoSaida> notas) {
        return NullUtil.isEmpty(notas) ? null : StringUtil.join(notas, ", ", new Descritor<DocumentoSaida>() {

            @Override
            public String descreve(DocumentoSaida nota) {
                return new StringBuilder(String.valueOf(nota.getSerie())).append(' ').append(nota.getNumero()).toString();
            }
        });
    }

    @Override
    public List<DocumentoSaida> notasFechadas(Pojo pojo) {
        return getPedidoBO().listaNotasFechadas(pojo);
    }

    @Override
    public List<DocumentoSaida> notasFechadasOuEditaveis(Pojo pojo) {
        return getPedidoBO().listaNotasFechadasOuEditaveis(pojo);
    }

    /**
     * The cast to the raw PedidoBO type drops the generic parameter, so a plain Pedido can be
     * passed regardless of what Pojo is bound to.
     */
    @Override
    public void preparaParaAlteracao(Pedido pedido) {
        ((PedidoBO) getPedidoBO()).preparaParaAlteracao(pedido);
    }

    /**
     * Wraps the single order in a one-element list because the BO method checks a collection of
     * orders.
     */
    @Override
    public boolean possuiNotaNaoCancelada(Pojo pojo) {
        return getPedidoBO().possuiNotaNaoCancelada(Arrays.asList(pojo));
    }

    @Override
    public boolean isNotaEditavel(List<DocumentoSaida> notas) {
        return getPedidoBO().isNotaEditavel(notas);
    }

    @Override
    public boolean isNotaEditavel(Pojo pojo) {
        return getPedidoBO().isNotaEditavel(pojo);
    }

    @Override
    public void validaPedidoPodeEmitirNota(Pojo pojo, MensagensConfirmacao confirmacoes, Boolean emiteNfse) {
        getPedidoBO().validaPedidoPodeEmitirNota(pojo, confirmacoes, emiteNfse);
    }

    /**
     * The parent's preprocessing runs first and may return a different instance, so items are
     * initialized on the returned pojo, which is also what this method returns.
     */
    @Override
    protected Pojo preprocessaParaExibicao(Pojo pojo) {
        pojo = super.preprocessaParaExibicao(pojo);
        getDoctoPedidoDevolucaoBO().inicializaItens(pojo);
        return pojo;
    }

    @Override
    public Boolean getUtilizaNFE() {
        return getPedidoBO().getUtilizaNFE();
    }

    @Override
    public Boolean getUtilizaNFSE() {
        return getPedidoBO().getUtilizaNFSE();
    }

    /**
     * Release records are included and excluded directly through the LiberacaoBO, while lookup by
     * order and reason goes through the order BO.
     */
    @Override
    public void salvaLiberacao(Liberacao liberacao) {
        getLiberacaoBO().inclui(liberacao);
    }

    @Override
    public void excluiLiberacao(Liberacao liberacao) {
        getLiberacaoBO().exclui(liberacao);
    }

    @Override
    public Liberacao buscaLiberacao(Pojo pojo, MotivoLiberacao motivo) {
        return getPedidoBO().buscaLiberacao(pojo, motivo);
    }

    @Override
    public Pojo recarrega(Pojo pojo) {
        return getPedidoBO().recarrega(pojo);
    }

    /**
     * Checks run only when the financial configuration enables cash closing. The operator check
     * comes first, so a non-operator is rejected before any lookup of open cash for the user in
     * the access service's filial.
     */
    @Override
    public void validaUsoControleCaixa(Usuario usuario) {
        if (getPedidoConfiguration().getFinanceiro().getUtFechCaixa()) {
            if (!NullUtil.booleanNotNull(usuario.getOperadorCaixa())) {
                throw new ValidationException("O PDV está configurado para utilizar fechamento de caixa, apenas operadores de caixa podem realizar vendas.");
            }
            if (!getAberturaCaixaBO().possuiCaixaAberto(usuario, getAcessoService().getFilial())) {
                throw new ValidationException("O PDV está configurado para utilizar fechamento de caixa, para realizar vendas o operador deve possuir um caixa aberto.");
            }
        }
    }

    @Override
    public void regravaRentabilidade(Pojo pojo) {
        // The order is fetched again through busca and profitability is rewritten from that loaded
        // instance, not from the caller's object; the caller's reference is not replaced.
        pojo = getPedidoBO().busca(pojo);
        getRentabilidadeService().regravaRentabilidadePedido(pojo);
    }

    @Override
    public boolean possuiAcessoRentabilidadeFilial() {
        return getRentabilidadeService().getValidaAcessoRentabilidadeFilial();
    }

    @Override
    public void validaPedidoParaLiberacao(Pojo pojo) {
        // The pojo goes through the same preprocessing used before saving, so validation sees the
        // data in the form it would be stored.
        pojo = preprocessaParaGravacao(pojo);
        getPedidoBO().validaPedidoParaLiberacao(pojo);
    }

    /**
     * Cancellation of a release is saved by the LiberacaoBO, while its cancellation data is filled
     * by the order BO in preencheDadosCancelamentoLiberacao.
     */
    @Override
    public void salvaCancelamento(Liberacao liberacao) {
        getLiberacaoBO().salvaCancelamento(liberacao);
    }

    @Override
    public void preencheDadosCancelamentoLiberacao(Liberacao liberacao) {
        getPedidoBO().preencheDadosCancelamentoLiberacao(liberacao);
    }

    @Override
    public void alteracaoDireta(Pojo pojo) {
        getPedidoBO().alteracaoDireta(pojo);
    }

    @Override
    public Map<ChaveProdutoGrade, Double> valoresReservasLocais(Pojo pojo) {
        return getPedidoBO().valoresReservasLocais(pojo);
    }

    /**
     * Delegates the stock-use total for the given item and grade across the other order items; the
     * current item is passed so the BO can tell it apart from the rest.
     */
    @Override
    public double utilizacaoEstoqueLocalOutrosItens(Item item, RelacionamentoGrade grade, PedidoItem pedidoItemAtual, Collection<? extends PedidoItem> itensPedido) {
        return getPedidoBO().utilizacaoEstoqueLocalOutrosItens(item, grade, pedidoItemAtual, itensPedido);
    }

    /**
     * Retorna o AberturaCaixaBO configurado.
     *
     * @return o BO.
     */
    public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
        // Fails fast with ConfigurationException when no AberturaCaixaBO was injected;
        // validaUsoControleCaixa reaches this only when cash closing is enabled.
        if (aberturaCaixaBO == null) {
            throw new ConfigurationException("AberturaCaixaBO não foi configurado.");
        }
        return aberturaCaixaBO;
    }

    /**
     * Configura o {@link AberturaCaixaBO} a ser utilizado.
     *
     * @param aberturaCaixaBO
     *            o AberturaCaixaBO a ser configurado.
     */
    public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
        this.aberturaCaixaBO = aberturaCaixaBO;
    }

    /**
     * Retorna o LiberacaoBO configurado.
     *
     * @return o BO.
     */
    public LiberacaoBO<Liberacao> getLiberacaoBO() {
        // Needed by salvaLiberacao, excluiLiberacao and salvaCancelamento; throws
        // ConfigurationException when unset.
        if (liberacaoBO == null) {
            throw new ConfigurationException("LiberacaoBO não foi configurada.");
        }
        return liberacaoBO;
    }

    /**
     * Configura o {@link LiberacaoBO} a ser utilizado.
     *
     * @param liberacaoBO
     *            a ser configurado.
     */
    public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
        this.liberacaoBO = liberacaoBO;
    }

    /**
     * Retorna o PedidoConfigurationService configurado.
     *
     * @return o serviço.
     */
    public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
        // Read by validaUsoControleCaixa before anything else, so an unset configuration fails
        // that check even for users who would pass it.
        if (pedidoConfiguration == null) {
            throw new ConfigurationException("PedidoConfiguration não foi configurado.");
        }
        return pedidoConfiguration;
    }

    /**
     * Configura o {@link PedidoConfigurationService} a ser utilizado.
     *
     * @param pedidoConfiguration
     *            o PedidoConfiguration a ser configurado.
     */
    public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
        this.pedidoConfiguration = pedidoConfiguration;
    }

    /**
     * Retorna o UsuarioBO configurado.
     *
     * @return o BO.
     */
    public UsuarioBO<Usuario> getUsuarioBO() {
        // Throws ConfigurationException when no UsuarioBO was injected.
        if (usuarioBO == null) {
            throw new ConfigurationException("UsuarioBO não foi configurado.");
        }
        return usuarioBO;
    }

    /**
     * Configura o {@link UsuarioBO} a ser utilizado.
     *
     * @param usuarioBO
     *            o UsuarioBO a ser configurado.
     */
    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }

    /**
     * Retorna o AcessoService configurado.
     *
     * @return o serviço.
     */
    public AcessoService<Permissao> getAcessoService() {
        // Supplies the filial used to look up the operator's open cash; throws
        // ConfigurationException when unset.
        if (acessoService == null) {
            throw new ConfigurationException("AcessoService não foi configurado.");
        }
        return acessoService;
    }

    /**
     * Configura o {@link AcessoService} a ser utilizado.
     *
     * @param acessoService
     *            o AcessoService a ser configurado.
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * @return serviço de rentabilidade configurado.
     */
    public RentabilidadeService getRentabilidadeService() {
        // Backs regravaRentabilidade and possuiAcessoRentabilidadeFilial; throws
        // ConfigurationException when unset.
        if (rentabilidadeService == null) {
            throw new ConfigurationException("Servico rentabilidade não configurado.");
        }
        return rentabilidadeService;
    }

    /**
     * @param rentabilidadeService
     *            servico de rentabilidade a ser configurado.
     */
    public void setRentabilidadeService(RentabilidadeService rentabilidadeService) {
        this.rentabilidadeService = rentabilidadeService;
    }
}
