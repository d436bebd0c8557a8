/*
 * Persists card-operator return records built from reconciliation results, and rebuilds
 * reconciliation objects from stored records so their statuses can be recalculated. On save, each
 * confirmation result or anticipation looks up an existing record for the same payment data
 * through the DAO, or creates a new one. The file fields are copied over it, and then it is
 * inserted or updated. On status recalculation, stored confirmation records are grouped by key and
 * anticipation records are wrapped one by one. Both go to the reconciliation services, and the
 * returned statuses are written back onto the same in-memory records by id. After every insert or
 * update, other records linked to the same receivable document lose that link.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.dao.RetornoCartaoDAO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao.ResultadoConciliacao;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadora;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.financeiro.model.util.ConciliacaoCartaoUtil;
import com.ats.financeiro.service.ConciliacaoCartaoAntecipacaoService;
import com.ats.financeiro.service.ConciliacaoCartaoConfirmacaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetornoCartaoBOImpl<Pojo extends RetornoCartao> extends GenericBO<Pojo, Long> implements RetornoCartaoBO<Pojo> {

    private static final long serialVersionUID = 8794740124936698016L;
    private static final Logger logger = LoggerFactory.getLogger(RetornoCartaoBOImpl.class);

    /**
     * Dispatches by runtime subtype, in the iterable's order. A ConciliacaoCartao that is neither
     * a confirmation nor an anticipation is skipped without any message.
     */
    @Override
    public void grava(ArquivoCartaoLido arquivo, Iterable<ConciliacaoCartao> conciliacao) {
        for (ConciliacaoCartao con : conciliacao) {
            if (con instanceof ConciliacaoCartaoConfirmacao) {
                gravaConfirmacao(arquivo, (ConciliacaoCartaoConfirmacao) con);
            } else if (con instanceof ConciliacaoCartaoAntecipacao) {
                gravaAntecipacao(arquivo, (ConciliacaoCartaoAntecipacao) con);
            }
        }
    }

    /**
     * Returns the stored record matching the payment data, or a new unsaved one, with all file
     * fields overwritten. Status and links are left for the caller to set.
     */
    private Pojo buscaOuCriaRetorno(ArquivoCartaoLido arquivo, ConciliacaoCartao con, RetornoPagamentoCartaoV3 rpc) {
        Pojo ret = buscaOuCria(rpc);
        preencheRetorno(ret, arquivo, con, rpc);
        return ret;
    }

    /**
     * Every parsed field replaces the record's value, so a re-imported line updates an existing
     * record with the latest file's data. Null installment count, gross, net and commission values
     * become non-null defaults through NullUtil.
     */
    private void preencheRetorno(Pojo ret, ArquivoCartaoLido arquivo, ConciliacaoCartao con, RetornoPagamentoCartaoV3 rpc) {
        ret.setArquivo(arquivo);
        ret.setOperadora(con.getOperadora());
        ret.setTipoMovimento(con.getTipoMovimento());
        ret.setNumeroContrato(rpc.getNumeroContrato());
        ret.setNumeroAutorizacao(rpc.getNumeroAutorizacao());
        ret.setNumeroDocumento(rpc.getNumeroDocumento());
        ret.setNumeroRO(rpc.getNumeroRO());
        ret.setCodigoBandeira(rpc.getCodigoBandeira());
        ret.setCodigoProdutoOperadora(rpc.getCodigoProdutoOperadora());
        ret.setDataEnvio(rpc.getDataEnvio());
        ret.setDataMovimento(rpc.getDataMovimento());
        ret.setNumeroParcela(rpc.getNumeroParcela());
        ret.setQuantidadeParcelas(NullUtil.integerNotNull(rpc.getQuantidadeParcelas()));
        ret.setValorBruto(NullUtil.bigDecimalNotNull(rpc.getValorBruto()));
        ret.setValorLiquido(NullUtil.bigDecimalNotNull(rpc.getValorLiquido()));
        ret.setTaxaComissao(NullUtil.bigDecimalNotNull(rpc.getTaxaComissao()));
        ret.setBanco(rpc.getBanco());
        ret.setAgencia(rpc.getAgencia());
        ret.setContaBancaria(rpc.getContaBancaria());
        // The read timestamp is set only once, so re-reading the same return keeps the first read
        // time.
        if (ret.getDataHoraLeitura() == null) {
            ret.setDataHoraLeitura(new Date());
        }
    }

    /**
     * Each result with a matching return line becomes one record holding that result's status,
     * receivable document and associated bank account.
     */
    private void gravaConfirmacao(ArquivoCartaoLido arquivo, ConciliacaoCartaoConfirmacao con) {
        for (ResultadoConciliacao rcn : con.getResultados()) {
            RetornoPagamentoCartaoV3 rpc = rcn.getRetorno();
            // A result with no return line has nothing to persist, so it is only logged at debug
            // level.
            if (rpc == null) {
                logger.debug("Parcela {} não tem retorno correspondente.", rcn.getChaveParcela());
                continue;
            }
            Pojo ret = buscaOuCriaRetorno(arquivo, con, rpc);
            ret.setStatus(rcn.getStatus());
            ret.setDocumento(rcn.getReceber());
            ret.setContaBancariaAssociada(rcn.getContaBancaria());
            // A record found by buscaOuCria is updated, and a newly created one is inserted.
            if (PersistentUtil.isNovo(ret)) {
                inclui(ret);
            } else {
                altera(ret);
            }
        }
    }

    /**
     * An anticipation yields a single record, which is linked to the confirmation record it was
     * matched to.
     */
    private void gravaAntecipacao(ArquivoCartaoLido arquivo, ConciliacaoCartaoAntecipacao con) {
        Pojo ret = buscaOuCriaRetorno(arquivo, con, con.getRetorno());
        ret.setStatus(con.getStatus());
        ret.setConfirmacaoCorrespondente(con.getConfirmacao());
        ret.setContaBancariaAssociada(con.getContaBancaria());
        if (PersistentUtil.isNovo(ret)) {
            inclui(ret);
        } else {
            altera(ret);
        }
    }

    /**
     * The new instance is always the base RetornoCartao cast to Pojo, never a subclass.
     */
    private Pojo buscaOuCria(RetornoPagamentoCartaoV3 rpc) {
        Pojo ret = getRetornoCartaoDAO().buscaRetorno(rpc);
        if (ret == null) {
            ret = (Pojo) new RetornoCartao();
        }
        return ret;
    }

    /**
     * Null text keys are replaced with non-null values before the superclass prepares the save.
     * The numeric and amount fields are normalised earlier, in preencheRetorno.
     */
    @Override
    protected void preparaGravacao(Pojo pojo) {
        pojo.setNumeroContrato(NullUtil.stringNotNull(pojo.getNumeroContrato()));
        pojo.setNumeroAutorizacao(NullUtil.stringNotNull(pojo.getNumeroAutorizacao()));
        pojo.setNumeroDocumento(NullUtil.stringNotNull(pojo.getNumeroDocumento()));
        pojo.setNumeroRO(NullUtil.stringNotNull(pojo.getNumeroRO()));
        pojo.setCodigoBandeira(NullUtil.stringNotNull(pojo.getCodigoBandeira()));
        pojo.setCodigoProdutoOperadora(NullUtil.stringNotNull(pojo.getCodigoProdutoOperadora()));
        super.preparaGravacao(pojo);
    }

    @Override
    public List<ConciliacaoCartaoConfirmacao> listaConfirmacoesParaAjuste(AjusteConciliacaoFilter filtro) {
        List<Pojo> retornos = getRetornoCartaoDAO().listaConciliacoesAjuste(filtro);
        return montaListaConfirmacoes(retornos);
    }

    /**
     * Rebuilds confirmation reconciliations from stored records and ignores records of any other
     * movement type. Records that share operator, send date, authorization, document and RO become
     * results of one reconciliation, and its header fields come from the first such record seen.
     * For example, three installment records of one sale with equal keys give one
     * ConciliacaoCartaoConfirmacao with three results. An empty input gives an empty list.
     */
    private List<ConciliacaoCartaoConfirmacao> montaListaConfirmacoes(Iterable<Pojo> retornos) {
        Map<Object, ConciliacaoCartaoConfirmacao> mapaConciliacoes = new HashMap<>();
        for (Pojo ret : retornos) {
            if (ret.getTipoMovimento() != TipoMovimentoCartao.CONFIRMACAO) {
                continue;
            }
            Object chave = ConciliacaoCartaoConfirmacao.criaChave(ret.getOperadora(), ret.getDataEnvio(),
                    ret.getNumeroAutorizacao(), ret.getNumeroDocumento(), ret.getNumeroRO());
            ConciliacaoCartaoConfirmacao conc = mapaConciliacoes.get(chave);
            if (conc == null) {
                conc = new ConciliacaoCartaoConfirmacao();
                conc.setOperadora(ret.getOperadora());
                conc.setTipoMovimento(ret.getTipoMovimento());
                conc.setNumeroContrato(ret.getNumeroContrato());
                conc.setDataEnvioCartao(ret.getDataEnvio());
                conc.setCodigoAutorizacaoCartao(ret.getNumeroAutorizacao());
                conc.setNumeroDocumentoCartao(ret.getNumeroDocumento());
                conc.setNumeroRoCartao(ret.getNumeroRO());
                mapaConciliacoes.put(chave, conc);
            }
            ResultadoConciliacao rc = new ResultadoConciliacao();
            rc.setRetorno(montaRetornoPagamentoCartao(ret));
            rc.setReceber(ret.getDocumento());
            rc.setContaBancaria(ret.getContaBancariaAssociada());
            rc.setStatus(ret.getStatus());
            // The record id lets atualizaStatusConfirmacoes match each recalculated result back to
            // its record.
            rc.setRetornoId(ret.getId());
            // Runs per record, so a result can carry an error even when its siblings do not.
            processaMensagensAdicionais(rc, ret);
            conc.getResultados().add(rc);
        }
        List<ConciliacaoCartaoConfirmacao> lista = new ArrayList<>(mapaConciliacoes.values());
        // The order comes from ConciliacaoCartaoConfirmacao's own comparison, not from the order
        // of the input records.
        Collections.sort(lista);
        return lista;
    }

    /**
     * Adds an error only when no bank account is associated and bank, agency and account data can
     * be extracted from the record. When that data is absent, no message is added.
     */
    private void processaMensagensAdicionais(ResultadoConciliacao rc, Pojo ret) {
        if (ret.getContaBancariaAssociada() == null) {
            ConciliacaoCartaoUtil.BancoAgenciaConta bac = ConciliacaoCartaoUtil.bancoAgenciaConta(ret);
            if (bac != null) {
                rc.getMensagens().adicionarErro(ConciliacaoCartaoUtil.mensagemBancoNaoEncontrado(bac));
            }
        }
    }

    /**
     * Builds one anticipation reconciliation per ANTECIPACAO record and ignores all other types.
     */
    private List<ConciliacaoCartaoAntecipacao> montaListaAntecipacoes(Iterable<Pojo> retornos) {
        List<ConciliacaoCartaoAntecipacao> conciliacoes = new ArrayList<>();
        for (Pojo ret : retornos) {
            if (ret.getTipoMovimento() != TipoMovimentoCartao.ANTECIPACAO) {
                continue;
            }
            ConciliacaoCartaoAntecipacao conc = new ConciliacaoCartaoAntecipacao();
            conc.setOperadora(ret.getOperadora());
            conc.setTipoMovimento(ret.getTipoMovimento());
            conc.setRetorno(montaRetornoPagamentoCartao(ret));
            conc.setAntecipacao(ret);
            conc.setConfirmacao(
                PersistentUtil.deproxy(ret.getConfirmacaoCorrespondente(), RetornoCartao.class));
            conc.setStatus(ret.getStatus());
            conciliacoes.add(conc);
        }
        return conciliacoes;
    }

    @Override
    public List<Pojo> listaRetornosDocumentos(Collection<DocumentoReceber> documentos) {
        return getRetornoCartaoDAO().listaRetornosDocumentos(documentos);
    }

    /**
     * Reverses preencheRetorno and rebuilds the parsed-line form from the stored values. This lets
     * stored records pass through the same reconciliation code as freshly read files.
     */
    private RetornoPagamentoCartaoV3 montaRetornoPagamentoCartao(Pojo ret) {
        RetornoPagamentoCartaoV3 rpc = new RetornoPagamentoCartaoV3();
        rpc.setOperadora(ret.getOperadora());
        rpc.setTipoMovimento(ret.getTipoMovimento());
        rpc.setNumeroContrato(ret.getNumeroContrato());
        rpc.setNumeroAutorizacao(ret.getNumeroAutorizacao());
        rpc.setNumeroDocumento(ret.getNumeroDocumento());
        rpc.setNumeroRO(ret.getNumeroRO());
        rpc.setCodigoBandeira(ret.getCodigoBandeira());
        rpc.setCodigoProdutoOperadora(ret.getCodigoProdutoOperadora());
        rpc.setDataEnvio(ret.getDataEnvio());
        rpc.setDataMovimento(ret.getDataMovimento());
        rpc.setNumeroParcela(ret.getNumeroParcela());
        rpc.setQuantidadeParcelas(ret.getQuantidadeParcelas());
        rpc.setValorBruto(ret.getValorBruto());
        rpc.setValorLiquido(ret.getValorLiquido());
        rpc.setTaxaComissao(ret.getTaxaComissao());
        rpc.setBanco(ret.getBanco());
        rpc.setAgencia(ret.getAgencia());
        rpc.setContaBancaria(ret.getContaBancaria());
        return rpc;
    }

    /**
     * Groups the DAO's installment records by installment number. For example, records a and b
     * with installment 1 and c with installment 2 give {1: {a, b}, 2: {c}}.
     */
    @Override
    public Map<Integer, Set<Pojo>> mapaParcelas(ConciliacaoCartaoConfirmacao filtro) {
        List<Pojo> parcelas = getRetornoCartaoDAO().listaParcelas(filtro);
        Map<Integer, Set<Pojo>> retorno = new HashMap<>();
        for (Pojo parc : parcelas) {
            MapUtil.incluiSet(retorno, parc.getNumeroParcela(), parc);
        }
        return retorno;
    }

    /**
     * Saves each record, inserting new ones and updating stored ones.
     */
    @Override
    public void grava(Iterable<Pojo> retornos) {
        for (Pojo pojo : retornos) {
            if (PersistentUtil.isNovo(pojo)) {
                inclui(pojo);
            } else {
                altera(pojo);
            }
        }
    }

    /**
     * Both steps iterate the same argument, so it must be iterable more than once, such as a
     * collection rather than a one-shot iterator. Statuses change only in memory; nothing is saved
     * here.
     */
    @Override
    public void atualizaStatus(Iterable<Pojo> retornos) {
        atualizaStatusConfirmacoes(retornos);
        atualizaStatusAntecipacoes(retornos);
    }

    /**
     * Pending statuses are converted only after recalculation, so a record the services leave as
     * PENDENTE ends as AGUARDANDO_VENCIMENTO.
     */
    @Override
    public void atualizaStatusConciliado(Iterable<Pojo> retornos) {
        atualizaStatus(retornos);
        atualizaStatusPendentes(retornos);
    }

    //Troca o status dos retornos pendentes para aguardando vencimento
    private void atualizaStatusPendentes(Iterable<Pojo> retornos) {
        // Only PENDENTE changes; every other status is kept as the recalculation left it.
        for (RetornoCartao ret : retornos) {
            if (ret.getStatus() == StatusRetornoCartao.PENDENTE) {
                ret.setStatus(StatusRetornoCartao.AGUARDANDO_VENCIMENTO);
            }
        }
    }

    /**
     * The service updates statuses on the rebuilt reconciliation objects, not on the records. Each
     * result is then mapped back through its retornoId to the record with that id in the same
     * argument.
     */
    private void atualizaStatusConfirmacoes(Iterable<Pojo> retornos) {
        List<ConciliacaoCartaoConfirmacao> confirmacoes = montaListaConfirmacoes(retornos);
        getConciliacaoCartaoConfirmacaoService().atualizaStatus(confirmacoes);
        Map<Long, Pojo> porId = PersistentUtil.mapeiaPorId(retornos);
        for (ConciliacaoCartaoConfirmacao cnf : confirmacoes) {
            for (ResultadoConciliacao res : cnf.getResultados()) {
                Pojo ret = porId.get(res.getRetornoId());
                ret.setStatus(res.getStatus());
            }
        }
    }

    /**
     * Works like the confirmation step, but matches each anticipation back by the id of the record
     * it wraps.
     */
    private void atualizaStatusAntecipacoes(Iterable<Pojo> retornos) {
        List<ConciliacaoCartaoAntecipacao> antecipacoes = montaListaAntecipacoes(retornos);
        getConciliacaoCartaoAntecipacaoService().atualizaStatus(antecipacoes);
        Map<Long, Pojo> porId = PersistentUtil.mapeiaPorId(retornos);
        for (ConciliacaoCartaoAntecipacao antecipacao : antecipacoes) {
            Pojo ret = porId.get(PersistentUtil.getId(antecipacao.getAntecipacao()));
            ret.setStatus(antecipacao.getStatus());
        }
    }

    @Override
    public Pojo buscaRetorno(RetornoPagamentoCartaoV3 rpc) {
        return getRetornoCartaoDAO().buscaRetorno(rpc);
    }

    /**
     * After the superclass hook runs, the uniqueness of the receivable link is enforced.
     */
    @Override
    protected void aposInclusao(Pojo pojo) {
        super.aposInclusao(pojo);
        limpaReceberDuplicado(pojo);
    }

    @Override
    protected void aposAlteracao(Pojo pojo) {
        super.aposAlteracao(pojo);
        limpaReceberDuplicado(pojo);
    }

    /**
     * Keeps a receivable document linked to this record alone. The other records the DAO returns
     * for the same document have their link cleared and are updated. Those updates carry a null
     * document, so this method returns at once if it runs for them.
     */
    private void limpaReceberDuplicado(Pojo pojo) {
        if (pojo.getDocumento() == null) {
            return;
        }
        List<Pojo> mesmoReceber = getRetornoCartaoDAO().listaReceberDuplicado(pojo);
        for (Pojo outro : mesmoReceber) {
            outro.setDocumento(null);
            altera(outro);
        }
    }

    @Override
    public List<Pojo> listaParcelas(ResultadoConciliacao resultado) {
        return getRetornoCartaoDAO().listaParcelas(resultado);
    }

    @Override
    public List<Pojo> listaParcelas(Pojo pojo) {
        return getRetornoCartaoDAO().listaParcelas(pojo);
    }

    @Override
    public Pojo buscaConfirmacaoCorrespondente(RetornoPagamentoCartaoV3 antecipacao) {
        return getRetornoCartaoDAO().buscaConfirmacaoCorrespondente(antecipacao);
    }

    @Override
    public List<DadoProcessamentoCreditoOperadora> listaProcessamentoCreditoOperadora(
            ArquivoProcessadoConciliacaoCartaoAux filtro) {
        return getRetornoCartaoDAO().listaProcessamentoCreditoOperadora(filtro);
    }

    /**
     * For the operator tested below, the account comes from the branch contract registered for the
     * record's contract number. For any other operator, it comes from the bank, agency and account
     * codes in the record. A null record gives null.
     */
    @Override
    public ContaBancaria buscaBancoCorrespondente(Pojo pojo) {
        if (pojo == null) {
            return null;
        }
        if (pojo.getOperadora() == TipoOperadoraCartao.STONE) {
            return buscaPeloContrato(pojo.getOperadora(), pojo.getNumeroContrato());
        }
        return buscaPeloBancoAgenciaConta(ConciliacaoCartaoUtil.bancoAgenciaConta(pojo));
    }

    /**
     * Applies the same lookup rule as the record overload, but to a parsed payment line.
     */
    @Override
    public ContaBancaria buscaBancoCorrespondente(RetornoPagamentoCartaoV3 rpc) {
        if (rpc == null) {
            return null;
        }
        if (rpc.getOperadora() == TipoOperadoraCartao.STONE) {
            return buscaPeloContrato(rpc.getOperadora(), rpc.getNumeroContrato());
        }
        return buscaPeloBancoAgenciaConta(ConciliacaoCartaoUtil.bancoAgenciaConta(rpc));
    }

    /**
     * Maps the operator to its AdministradoraCartao before the contract lookup. When no contract
     * is found, no account is returned.
     */
    private ContaBancaria buscaPeloContrato(TipoOperadoraCartao operadora, String numeroContrato) {
        FilialContratoCartao filialContrato = getFilialContratoCartaoBO().buscaPeloContrato(
                AdministradoraCartao.doTipo(operadora), numeroContrato);
        return filialContrato == null ? null : filialContrato.getContaBancaria();
    }

    /**
     * When no bank data could be extracted, returns null without querying the account BO.
     */
    private ContaBancaria buscaPeloBancoAgenciaConta(ConciliacaoCartaoUtil.BancoAgenciaConta bancoAgenciaConta) {
        return bancoAgenciaConta == null ? null :
                getContaBancariaBO().buscaPeloCodigo(bancoAgenciaConta.getCodigoBanco(),
                        bancoAgenciaConta.getCodigoAgencia(), bancoAgenciaConta.getNumeroConta());
    }

    /**
     * The injected generic DAO is cast to the card-return DAO, so it must be a RetornoCartaoDAO.
     */
    private RetornoCartaoDAO<Pojo> getRetornoCartaoDAO() {
        return (RetornoCartaoDAO<Pojo>) getDao();
    }

    /**
     * Fails with ConfigurationException on first use when the service was not injected, instead of
     * failing later on a null reference.
     */
    public ConciliacaoCartaoConfirmacaoService getConciliacaoCartaoConfirmacaoService() {
        if (conciliacaoCartaoConfirmacaoService == null) {
            throw new ConfigurationException("Serviço de conciliação não informado.");
        }
        return conciliacaoCartaoConfirmacaoService;
    }

    @Resource(name = "conciliacaoCartaoConfirmacaoService")
    public void setConciliacaoCartaoConfirmacaoService(ConciliacaoCartaoConfirmacaoService conciliacaoCartaoConfirmacaoService) {
        this.conciliacaoCartaoConfirmacaoService = conciliacaoCartaoConfirmacaoService;
    }

    /**
     * Enforces the same injection check for the anticipation service.
     */
    public ConciliacaoCartaoAntecipacaoService getConciliacaoCartaoAntecipacaoService() {
        if (conciliacaoCartaoAntecipacaoService == null) {
            throw new ConfigurationException("Serviço de conciliação de antecipação não informado.");
        }
        return conciliacaoCartaoAntecipacaoService;
    }

    @Resource(name = "conciliacaoCartaoAntecipacaoService")
    public void setConciliacaoCartaoAntecipacaoService(ConciliacaoCartaoAntecipacaoService conciliacaoCartaoAntecipacaoService) {
        this.conciliacaoCartaoAntecipacaoService = conciliacaoCartaoAntecipacaoService;
    }

    /**
     * Enforces the same injection check for the bank account BO, which is used only for
     * non-contract account lookups.
     */
    public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
        if (contaBancariaBO == null) {
            throw new ConfigurationException("BO de conta bancária não foi informado.");
        }
        return contaBancariaBO;
    }

    @Resource(name = "contaBancariaBO")
    public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
        this.contaBancariaBO = contaBancariaBO;
    }

    /**
     * Enforces the same injection check for the branch contract BO, which is used only for
     * contract-based account lookups.
     */
    public FilialContratoCartaoBO<FilialContratoCartao> getFilialContratoCartaoBO() {
        if (filialContratoCartaoBO == null) {
            throw new ConfigurationException("BO de contratos por filial não foi informado.");
        }
        return filialContratoCartaoBO;
    }

    @Resource(name = "filialContratoCartaoBO")
    public void setFilialContratoCartaoBO(FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO) {
        this.filialContratoCartaoBO = filialContratoCartaoBO;
    }

    private ConciliacaoCartaoConfirmacaoService conciliacaoCartaoConfirmacaoService;
    private ConciliacaoCartaoAntecipacaoService conciliacaoCartaoAntecipacaoService;
    private ContaBancariaBO<ContaBancaria> contaBancariaBO;
    private FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO;
}
