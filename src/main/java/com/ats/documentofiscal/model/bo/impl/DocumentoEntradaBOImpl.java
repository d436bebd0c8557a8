/*
 * Validates and stores incoming fiscal documents, answers entry queries, and builds the data used
 * to return purchased goods. Before saving, valida runs the inherited checks first, then checks
 * dates, installments against bonus items, payment condition, CPF/CNPJ and the PIS/COFINS CST
 * range, and throws one ValidationException with all messages. Most queries pass straight to the
 * entry DAO obtained from getDao. The return listings combine each note's items with the
 * quantities already returned, keyed by item id and serial, into master-detail rows. Collaborators
 * are set through setters, and each getter throws ConfigurationException while its collaborator is
 * unset, so wiring gaps show up on first use.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.config.ParametroMovCaixa;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.dao.DocumentoEntradaDAO;
import com.ats.documentofiscal.model.pojo.AutorizacaoPagamento;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.QuantidadeDevolvidaItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.efd.service.config.ParametroLivrosFiscaisService;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapUtil;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.venda.model.pojo.DevolucaoCompra;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FiltrarItensDevolverFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The type parameter lets subclasses bind this logic to a narrower kind of entry document while
 * reusing the shared fiscal-document behaviour of the superclass.
 */
public class DocumentoEntradaBOImpl<Pojo extends DocumentoEntrada> extends DocumentoFiscalBOImpl<Pojo>
        implements DocumentoEntradaBO<Pojo> {

    private static final long serialVersionUID = -3972586688418614018L;

    private static final Logger logger = Logger.getLogger(DocumentoEntradaBOImpl.class);

    /**
     * Public, but reads go through getAcessoService, which throws while the field is null; it
     * supplies the access date used for last-entry prices and the branch used for cash parameters.
     */
    public AcessoService<Permissao> acessoService;

    /**
     * Supplies the in-state and out-of-state bonus CFOPs that itemBonificado compares against.
     */
    private ParametroLivrosFiscaisService parametroLivrosFiscaisService;

    /**
     * Used only to fill the lot number on the return master row.
     */
    private LoteNotaBO<LoteNota> loteNotaBO;

    /**
     * Receives the payment, condition, installment-total and due-date checks during valida.
     */
    private PagamentoBO<Pagamento> pagamentoBO;

    /**
     * Supplies, per branch, the two cash accounts and the sub-cash that geraCaixaDevolucaoCredito
     * needs before it creates any movement.
     */
    private ParametroMovCaixa parametroMovCaixa;

    private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;

    // ---------------------------------------------------------

    @Override
    public boolean valida(Pojo pojo) {
        // All checks write into this one list so the caller gets every problem in a single
        // exception instead of one at a time.
        ListaMensagens msg = new ListaMensagens();

        // valida superclasse:
        try {
            // A failure in the inherited validation is caught so that its messages can be merged
            // into msg instead of ending the method.
            super.valida(pojo);
        } catch (ValidationException e) {
            msg.adicionarLista(e.getMensagens());
        }

        // The entry-specific checks run only on a note that passed the shared ones; if the
        // superclass found anything, its messages are thrown on their own at this point.
        if (msg.contemAlertas() || msg.contemErros()) {
            throw new ValidationException(msg);
        }

        // Efetua validações DSL:

        ValidationDSL validation = new ValidationDSL(msg);

        // Verifica a entrada
        validation.naoNulo("Data da entrada", pojo.getDataEntrada());

        // verifica as datas de emissão e de entrada
        validaDataEmissaoDataEntrada(pojo.getDataEmissao(), pojo.getDataEntrada(), msg);

        // Validando valor total das parcelas
        validaPagamento(pojo, msg);

        // Validando a condição de pagamento
        getPagamentoBO().validaCondicaoPagamento(pojo, msg);

        // Valida o CPF/CNPJ
        if (pojo.getPessoa() != null && !isNotaImportacao(pojo)) {
            // Skipped for notes with no person and for import notes. The check passes only when
            // the person type is Fisica with a non-empty CPF or Juridica with a non-empty CNPJ, so
            // a null type or any other subtype fails; descr fills the message once as given and
            // once lowercased.
            TipoPessoa tp = pojo.getPessoa().getTipoPessoa();
            String descr = qualTipoPessoa(pojo, pojo.getPessoa());
            validation.verdadeiro(
                    MessageFormat.format(
                            "{0} está com o CNPJ/CPF em branco. Favor, verificar os dados relevantes no cadastro de {1}.",
                            descr, descr.toLowerCase()),
                    tp != null && ((tp instanceof Fisica && !NullUtil.isEmpty(((Fisica) tp).getCpf()))
                            || (tp instanceof Juridica && !NullUtil.isEmpty(((Juridica) tp).getCnpj()))));
        }

        // Validando CST do PIS
        if (pojo.getValorNF().getPis() != null && !NullUtil.isEmpty(pojo.getValorNF().getPis().getCst())) {
            // The CST is parsed as an integer, so a non-numeric code throws NumberFormatException
            // out of valida. Only 50 to 99 count as entry codes: "01" gives 1 and is flagged,
            // while "50" and "99" pass.
            Integer cstInt = Integer.parseInt(pojo.getValorNF().getPis().getCst());
            validation.falso("O código CST informado para PIS não corresponde a movimentos de entrada.",
                    cstInt < 50 || cstInt > 99);
        }

        // Validando CST do COFINS
        if (pojo.getValorNF().getCofins() != null && !NullUtil.isEmpty(pojo.getValorNF().getCofins().getCst())) {

            // Same range rule as PIS, applied to the COFINS CST: for example "70" passes and "49"
            // is flagged.
            Integer cstInt = Integer.parseInt(pojo.getValorNF().getCofins().getCst());
            validation.falso("O código CST informado para COFINS não corresponde a movimentos de entrada.",
                    cstInt < 50 || cstInt > 99);
        }
        // Settles the DSL checks (the entry date, CPF/CNPJ and both CST rules).
        validation.valida();

        // Checked again because the date and payment helpers add to msg directly, outside the DSL.
        if (msg.contemAlertas() || msg.contemErros()) {
            throw new ValidationException(msg);
        }

        // The method never returns false; any problem leaves it through the exception above.
        return true;
    }

    /**
     * Adds up totalItem of every item whose CFOP matches a bonus parameter. Only
     * NotaEntradaMercadoria carries items, so other documents give zero. Example: items of 100 on
     * the bonus CFOP and 50 on a normal one give 100.
     */
    @Override
    public BigDecimal getTotalBonificacao(Pojo pojo) {
        BigDecimal totalBonificacao = BigDecimalUtil.ZERO;
        if (pojo instanceof NotaEntradaMercadoria) {
            for (ItemNota itemNota : NullUtil.collectionNotNull(((NotaEntradaMercadoria) pojo).getItens())) {
                if (itemBonificado(itemNota)) {
                    totalBonificacao = totalBonificacao.add(itemNota.getTotalItem());
                }
            }
            return totalBonificacao;
        } else {
            return totalBonificacao;
        }
    }

    /**
     * Total de IPI + ST dos itens com bonificação
     */
    private BigDecimal getTotalIpiStItensBonificados(Pojo pojo) {
        // IPI and ST values that are null count as zero, but getIpi() and getSt() are dereferenced
        // directly, so each bonus item must carry both objects.
        BigDecimal totalIpiStItensBonificados = BigDecimalUtil.ZERO;
        if (pojo instanceof NotaEntradaMercadoria) {
            for (ItemNota itemNota : NullUtil.collectionNotNull(((NotaEntradaMercadoria) pojo).getItens())) {
                if (itemBonificado(itemNota)) {
                    totalIpiStItensBonificados = totalIpiStItensBonificados
                            .add(NullUtil.bigDecimalNotNull(itemNota.getIpi().getValor()))
                            .add(NullUtil.bigDecimalNotNull(itemNota.getSt().getValor()));
                }
            }
            return totalIpiStItensBonificados;
        } else {
            return totalIpiStItensBonificados;
        }

    }

    /**
     * Picks the bonus CFOP by the item CFOP's origin: INTERESTADUAL uses the out-of-state
     * parameter and NAMESMAUF the in-state one. Any other origin, a null CFOP or an unset
     * parameter gives false, and a match needs CFOP.equals.
     */
    private boolean itemBonificado(ItemNota itemNota) {
        // Se a CFOP do item for igual aos parâmetros de bonificação
        CFOP cfopBonf = null;
        if (itemNota.getCfop() != null) {
            if (itemNota.getCfop().getProcedenciaDestino() == ProcedenciaDestino.INTERESTADUAL) {
                cfopBonf = getParametroLivrosFiscaisService().getCfopEntBonForaUF();
            } else if (itemNota.getCfop().getProcedenciaDestino() == ProcedenciaDestino.NAMESMAUF) {
                cfopBonf = getParametroLivrosFiscaisService().getCfopEntBonDentroUF();
            }
            if (cfopBonf != null && itemNota.getCfop().equals(cfopBonf)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Demands a payment condition or at least one installment when the document needs financial
     * entries, unless all its items are bonus items. With no operation, a warning is logged and no
     * message is added.
     */
    protected void validaCondicaoPagamento(Pojo pojo, ListaMensagens msg) {

        if (pojo.getOperacao() == null) {
            logger.warn("Operação nula!");
            return;
        }

        // Starts false and becomes true only for a merchandise note with at least one item, all of
        // them bonus items; an empty item list leaves it false, so payment is still required.
        boolean todosBonificados = false;
        if (pojo instanceof NotaEntradaMercadoria && !NullUtil.isEmpty(((NotaEntradaMercadoria) pojo).getItens())) {
            todosBonificados = true;
            for (ItemNota itemNota : NullUtil.collectionNotNull(((NotaEntradaMercadoria) pojo).getItens())) {
                if (!itemBonificado(itemNota)) {
                    todosBonificados = false;
                    break;
                }
            }
        }

        // Valida se um campo de condição de pagamento ou pagamento/parcelas foi informado
        boolean requerFinanceiro = NullUtil.booleanNotNull(pojo.getOperacao().getGeraFinanceiro())
                || (pojo instanceof DocumentoEntradaSimples && pojo.getTransportador() != null
                && pojo.getTransportador().getTipoFrete() == TipoFrete.DESTINATARIO);

        // A condition alone or a single loose installment is enough; a payment object with neither
        // does not count.
        boolean informouPagamento = pojo.getPagamento() != null && (pojo.getPagamento().getCondicaoPagamento() != null
                || !NullUtil.isEmpty(pojo.getPagamento().getParcelas()));

        if (requerFinanceiro && !informouPagamento && !todosBonificados) {
            msg.adicionarErro("Informe uma condição de pagamento, ou pelo menos uma parcela avulsa.");
        }
    }

    /**
     * The bonus total is rounded to currency first so it can be compared with the rounded note
     * values below. Nothing is checked when the note has no payment object.
     */
    public void validaPagamento(Pojo pojo, ListaMensagens msg) {
        BigDecimal totalBonificacao = BigDecimalUtil.currency(getTotalBonificacao(pojo));

        if (pojo.getPagamento() != null) {

            // getOperacao() is dereferenced here, so a note with a payment object must also have
            // an operation.
            if (NullUtil.booleanNotNull(pojo.getOperacao().getGeraFinanceiro())) {
                getPagamentoBO().valida(pojo.getPagamento());

                // With bonus items a condition alone is rejected: the generated amount cannot tell
                // whether the supplier also bonified the taxes, so explicit installments are
                // required.
                if (BigDecimalUtil.isPositive(totalBonificacao) && pojo.getPagamento().getCondicaoPagamento() != null
                        && NullUtil.isEmpty(pojo.getPagamento().getParcelas())) {
                    msg.adicionarErro(
                            "Esta nota fiscal possui itens bonificados e por este motivo é obrigatório informar parcelas ao invés da condição de pagamento. OBS.: Quando tem item bonificado não é possível identificar se o fornecedor bonificou os impostos. Desta forma não tem como saber o valor exato a ser gerado no receber.");
                }
            }

            // The installment checks below run whether or not the operation generates financial
            // entries.
            Collection<Parcela> parcelas = NullUtil.collectionNotNull(pojo.getPagamento().getParcelas());

            // Validando o total das parcelas em relação ao total da nota
            if (!NullUtil.isEmpty(parcelas)) {

                BigDecimal valorTotalNota = BigDecimalUtil
                        .currency(pojo.getValorNF().getTotalNF().getValorTotalNota());
                BigDecimal totalIpiStItensBonificados = BigDecimalUtil
                        .currency(getTotalIpiStItensBonificados(pojo));
                // Bonus value plus the discount outside the invoice: for example a bonus of 100
                // and an outside discount of 20 pass 120 as the deduction, alongside the bonus
                // items' IPI and ST.
                BigDecimal descontoMaisBonificacao = totalBonificacao
                        .add(BigDecimalUtil.currency(pojo.getValorNF().getDesconto().getForaNF()));

                Date dataEmissao = pojo.getDataEmissao();
                getPagamentoBO().validaValorTotalParcelasNotaFiscal(valorTotalNota, descontoMaisBonificacao,
                        totalIpiStItensBonificados, parcelas, msg);

                // Installment due dates are judged against the emission date, not the entry date.
                getPagamentoBO().validaVencimentoParcelas(dataEmissao, parcelas, msg);
            }
        }
    }

    /**
     * Verifica que a data de emissão não é maior que a data atual e que a data de entrada não é anterior à
     * data de emissão.
     *
     * @param emissao data de emissão
     * @param entrada data de entrada
     * @param msg lista onde os erros são adicionados
     */
    private void validaDataEmissaoDataEntrada(Date emissao, Date entrada, ListaMensagens msg) {
        // Both dates are cut to the day with somenteData, so times are ignored: emission today at
        // 18:00 and entry today at 09:00 are accepted. When emission is in the future, the entry
        // comparison is skipped, so at most one of the two messages appears; a null emission skips
        // everything.
        if (emissao != null) {

            if (DateUtil.somenteData(emissao).after(DateUtil.somenteData(new Date()))) {
                msg.adicionarErro("A data de emissão não pode ser maior que a data atual.");
            } else {
                if (entrada != null && DateUtil.somenteData(entrada).before(DateUtil.somenteData(emissao))) {
                    msg.adicionarErro("Data de entrada não pode ser anterior à data de emissão.");
                }
            }

        }
    }

    @Override
    public Pojo limpa(Pojo pojo) {
        // After the superclass clears the note, a fresh unsaved authorization replaces any
        // previous one; inclui later drops it again if it is still new.
        Pojo pj = super.limpa(pojo);

        pj.setAutorizacaoPagamento(new AutorizacaoPagamento());

        return pj;
    }

    // ---------------------------------------------------------

    @Override
    public Double buscaPrecoUltimaEntrada(Produto produto, RelacionamentoGrade grade) {

        // The guard avoids building the debug string when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em buscaPrecoUltimaEntrada(").append(produto).append(", ")
                    .append(grade).append(")"));
        }

        // data:
        Date data = getAcessoService().getDataAcesso();

        // The price is looked up as of the user's access date from the access service, not the
        // system clock.
        return getDocumentoEntradaDAO().buscaPrecoUltimaEntrada(produto, grade, data);
    }

    @Override
    public Collection<ItemNota> buscaUltimasEntradas(Produto produto, RelacionamentoGrade grade, Date data,
                                                     int posicaoInicial, int maximoRegistros) {
        // Paging values go unchanged to the DAO.
        return getDocumentoEntradaDAO().listaUltimasEntradas(produto, grade, data, posicaoInicial, maximoRegistros);
    }

    @Override
    public Map<String, Collection<ItemNota>> buscaUltimasEntradas(Filial filial,
                                                                  Collection<String> codigosProduto, Date data) {

        // Fetches entries for several product codes of one branch in one DAO call.
        return getDocumentoEntradaDAO().listaUltimasEntradas(filial, codigosProduto, data);
    }

    @Override
    public Collection<Pojo> buscaDocumentosDevolucaoSintegra(SintegraFilter filtro) {
        return getDocumentoEntradaDAO().listaDocumentosDevolucaoSintegra(filtro);
    }

    @Override
    public List<Pojo> buscaNotaEtiquetaProduto(Periodo periodo, Fornecedor fornecedor, String chaveAcesso) {
        return getDocumentoEntradaDAO().buscaNotaEtiquetaProduto(periodo, fornecedor, chaveAcesso);
    }

    // Getters

    protected DocumentoEntradaDAO<Pojo> getDocumentoEntradaDAO() {
        // A raw cast of the inherited DAO: the configured DAO must implement DocumentoEntradaDAO,
        // otherwise this throws ClassCastException on every call that uses it.
        return (DocumentoEntradaDAO) getDao();
    }

    @Override
    public void inclui(Pojo pojo) {
        // The empty authorization that limpa leaves is no saved record, and the link does not
        // cascade: a note without an authorization goes without one.
        if (PersistentUtil.isNovo(pojo.getAutorizacaoPagamento())) {
            pojo.setAutorizacaoPagamento(null);
        }
        super.inclui(pojo);

    }

    @Override
    public boolean foiEnviadoEmail(long idNota) {
        // A missing document or NFe is logged as a warning and treated as not sent; a null sent
        // flag also reads as false.
        Pojo doc = buscaPeloId(idNota);
        if (doc == null) {
            logger.warn("Documento com id = " + idNota + " não encontrado.");
            return false;
        }

        if (doc.getNotaFiscalEletronica() == null) {
            logger.warn("NFe do documento com id = " + idNota + " não encontrado.");
            return false;
        }

        return NullUtil.booleanNotNull(doc.getNotaFiscalEletronica().getEnviouEmail());
    }

    @Override
    public void impressoDanfe(long idNota) {
        // A missing document or NFe is logged as an error and the call returns without throwing,
        // so callers cannot tell it did nothing.
        Pojo doc = buscaPeloId(idNota);
        if (doc == null) {
            logger.error("Documento com id = " + idNota + " não encontrado.");
            return;
        }

        if (doc.getNotaFiscalEletronica() == null) {
            logger.error("NFe do documento com id = " + idNota + " não encontrado.");
            return;
        }

        // The flag is saved with altera and flushed at once, so the printed mark is written before
        // the method returns.
        doc.getNotaFiscalEletronica().setImprimiuDanfe(true);
        getDao().altera(doc);
        flush();
    }

    @Override
    public void validaImpressaoNota(Pojo doc) {
        // The two checks are split by valida() so that the note's existence is settled before its
        // NFe is read; both report the same message.
        new ValidationDSL().verdadeiro("Erro ao carregar a nota.", doc != null).valida()
                .verdadeiro("Erro ao carregar a nota.", doc.getNotaFiscalEletronica() != null).valida();

        // A null status means the note is still pending processing.
        StatusInternoNFe status = doc.getNotaFiscalEletronica().getStatusInterno();

        // Same staging: the status must be present and finished before isUtilizavel is asked, and
        // an unusable status gets its own message.
        new ValidationDSL().verdadeiro("Processamento da nota fiscal está pendente.", status != null && status.isFinalizada()).valida()
                .verdadeiro("Nota fiscal não utilizável.", status.isUtilizavel()).valida();
    }

    @Override
    public Pojo buscaOrigemDocumento(Documento documento) {
        // Looks up the entry note that produced the given financial document.
        return getDocumentoEntradaDAO().buscaOrigemDocumento(documento);
    }

    @Override
    public List<ItemCurvaAbcDinamica> itensCurvaAbcDinamica(CurvaAbcDinamicaFilter filtro) {
        // The start and end times are logged at info level around the DAO query, whose list is
        // returned unchanged.
        logger.info("Início busca das devoluções: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
        List<ItemCurvaAbcDinamica> retorno = getDocumentoEntradaDAO().listaItens(filtro);
        logger.info("Fim busca das devoluções: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
        return retorno;
    }

    @Override
    public BigDecimal totalDevolucao(VendaAcumuladaFilter filtro) {
        return getDocumentoEntradaDAO().totalDevolucao(filtro);
    }

    /**
     * Produces a single DRE line for returns whose value is the sum of valorVenda over the ABC
     * items for the filter's branches and period. Regime CAIXA selects FATURAMENTO as the period
     * type and any other regime selects VENDA. Example: items of 30 and 20 give 50.
     */
    public List<DadoDRE> dadosDRE(DreFilter filtro) {
        CurvaAbcDinamicaFilter filtroAbc = new CurvaAbcDinamicaFilter();

        filtroAbc.setFiliais(filtro.getFiliais());
        filtroAbc.setPeriodo(filtro.getPeriodo());
        filtroAbc.setTipoPeriodo(
                filtro.getRegime() == Regime.CAIXA ? PeriodoCurvaABC.FATURAMENTO : PeriodoCurvaABC.VENDA);
        List<ItemCurvaAbcDinamica> itensAbc = itensCurvaAbcDinamica(filtroAbc);

        BigDecimal total = BigDecimal.ZERO;
        for (ItemCurvaAbcDinamica abc : itensAbc) {
            total = total.add(abc.getValorVenda());
        }

        DadoDRE dado = new DadoDRE();
        dado.setCodigo(OrigemDRE.DEVOLUCAO.name());
        dado.setDescricao("Devolução");
        dado.setOrigem(OrigemDRE.DEVOLUCAO);
        dado.setValor(total);

        // Arrays.asList yields a fixed-size list of one entry, so callers cannot add to it.
        return Arrays.asList(dado);
    }

    /**
     * Busca documentos de entrada para relatórios.
     *
     * @param filtro filtro com os parâmetros
     * @return Coleção com documentos de entrada.
     */
    @Override
    public List<Pojo> buscaDocumentosEntrada(RelatorioLivroFiscalFilter filtro) {
        // Passes the report filter straight to the DAO.
        return getDocumentoEntradaDAO().buscaDocumentosEntrada(filtro);
    }

    @Override
    public List<Pojo> buscaDocumentoPorOC(OrdemCompra ordemCompra) {

        // Entry notes linked to the given purchase order.
        return getDocumentoEntradaDAO().buscaDocumentoPorOC(ordemCompra);
    }

    @Override
    public List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> listaEntradasParaDevolucao(
            NotaDevolucaoCompraFilter filtro) {

        // Notes without any Produto item are dropped, so the result can be shorter than the DAO
        // list it is sized from.
        List<Pojo> notas = getDocumentoEntradaDAO().listaEntradasParaDevolucao(filtro);
        List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> retorno = new ArrayList<>(
                notas.size());

        for (Pojo nota : notas) {
            if (possuiProdutos(nota)) {
                MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> mestreDetalhe = montaMestreDetalheParaDevolucao(
                        nota, null);
                retorno.add(mestreDetalhe);
            }
        }
        return retorno;
    }

    @Override
    public MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> montaMestreDetalheParaDevolucao(
            Pojo nota, DevolucaoCompra devolucaoIgnorada) {

        // The returned quantities are indexed by their chave property; montaDetalheDevolucao looks
        // them up with QuantidadeDevolvidaItemNota.chave(itemId, serial), so both sides must build
        // the key the same way.
        List<QuantidadeDevolvidaItemNota> listaQuantidadesDevolvidas = getDocumentoEntradaDAO()
                .listaQuantidadesDevolvidas(nota, devolucaoIgnorada);
        Map<Object, QuantidadeDevolvidaItemNota> quantidadesDevolvidas = MapUtil.cria(listaQuantidadesDevolvidas,
                QuantidadeDevolvidaItemNota.class, "chave");

        EntradaDevolucaoMestre mestre = new EntradaDevolucaoMestre();
        mestre.setIdNota(nota.getId());
        mestre.setNumeroLote(getLoteNotaBO().numeroLote(nota));
        mestre.setNumeroNF(nota.getNumero());
        mestre.setNumeroOC(nota.getOrdemCompra() == null ? null : nota.getOrdemCompra().getCodigo());
        mestre.setDataEmissao(nota.getDataEmissao());
        mestre.setDataEntrada(nota.getDataEntrada());
        // The supplier name is read without a null check, so the note must have a person.
        mestre.setNomeFornecedor(nota.getPessoa().getNome());
        // The master row carries the note total as stored, not a sum of the detail rows.
        mestre.setTotalNota(nota.getValorNF().getTotalNF().getValorTotalNota());

        MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> mestreDetalhe = new MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>();
        mestreDetalhe.setMestre(mestre);
        mestreDetalhe.setDetalhes(new ArrayList<EntradaDevolucaoDetalhe>());

        // The note is cast to DocumentoFiscalItem without a check; listaEntradasParaDevolucao
        // passes only notes that possuiProdutos accepted, so direct callers must ensure the same.
        // Each item is unwrapped with deproxy before the instanceof test, and only Produto items
        // yield rows.
        for (ItemNota itemNota : (Collection<ItemNota>) ((DocumentoFiscalItem) nota).getItens()) {
            Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
            if (item instanceof Produto) {
                Produto prod = (Produto) item;
                // Serial-controlled products yield one row per typed serial, each with quantity 1:
                // three serials give three rows. Such a product with no typed serials yields no
                // row, while other products yield one row for the whole item.
                if (prod != null && NullUtil.booleanNotNull(prod.getUsaSerial())) {
                    for (ItemNotaSerial ins : itemNota.getSeriaisDigitados()) {
                        mestreDetalhe.getDetalhes().add(montaDetalheDevolucao(itemNota, ins.getSerial(), ins.getId(),
                                quantidadesDevolvidas));
                    }
                } else {
                    mestreDetalhe.getDetalhes()
                            .add(montaDetalheDevolucao(itemNota, null, null, quantidadesDevolvidas));
                }
            }
        }
        return mestreDetalhe;
    }

    public boolean possuiProdutos(Pojo nota) {
        // Documents without items cannot hold products; a null item list counts as empty.
        if (!(nota instanceof DocumentoFiscalItem)) {
            return false;
        }
        for (ItemNota itemNota : (Collection<ItemNota>) NullUtil
                .collectionNotNull(((DocumentoFiscalItem) nota).getItens())) {
            // Returns on the first Produto found, so it does not walk the rest of the list.
            if (PersistentUtil.deproxy(itemNota.getItem(), Item.class) instanceof Produto) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one return row. The quantity already returned comes from the map, or zero when there
     * is no entry, and the quantity to return starts at zero with no return CFOP set.
     */
    private EntradaDevolucaoDetalhe montaDetalheDevolucao(ItemNota itemNota, String numSerie, Long idSerie,
                                                          Map<Object, QuantidadeDevolvidaItemNota> quantidadesDevolvidas) {

        QuantidadeDevolvidaItemNota devol = quantidadesDevolvidas
                .get(QuantidadeDevolvidaItemNota.chave(itemNota.getId(), numSerie));
        EntradaDevolucaoDetalhe detalhe = new EntradaDevolucaoDetalhe();
        detalhe.setItemNotaId(itemNota.getId());
        Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
        detalhe.setCodigo(item.getCodigo());
        detalhe.setDescricao(item.getDescricao());
        detalhe.setReferencia(item.getReferencia());
        // A non-empty serial takes the place of the grade in both label and id; without one, the
        // grade's description and id are used, or null when the item has no grade.
        detalhe.setGradeSerie(!NullUtil.isEmpty(numSerie) ? numSerie
                : itemNota.getGrade() == null ? null : itemNota.getGrade().getDescricao());
        detalhe.setIdGradeSerie(!NullUtil.isEmpty(numSerie) ? idSerie
                : itemNota.getGrade() == null ? null : itemNota.getGrade().getId());
        // The unit is read through three getters without null checks, so every item must have a
        // complete unit chain.
        detalhe.setUnidade(item.getUnidade().getUnidade().getUnidade());
        // A serial row always stands for one unit; without a serial the item's full quantity is
        // used.
        detalhe.setQuantidadeNota(numSerie == null ? itemNota.getQuantidade() : BigDecimal.ONE);
        detalhe.setQuantidadeDevolvida(devol == null ? BigDecimalUtil.ZERO : devol.getQuantidadeDevolvida());
        detalhe.setQuantidadeDevolver(BigDecimalUtil.ZERO);
        detalhe.setCfopDevolucao(null);
        detalhe.setValorUnitario(itemNota.getPreco());
        detalhe.setValorTotal(itemNota.getTotalItem());
        return detalhe;
    }

    @Override
    public boolean isNotaImportacao(Pojo pojo) {
        // True only when the operation's import flag is set; a null note, operation or flag gives
        // false.
        if (pojo != null && pojo.getOperacao() != null
                && NullUtil.booleanNotNull(pojo.getOperacao().getNotaImportacao())) {
            return true;
        }
        return false;
    }

    @Override
    public List<EntradaDevolucaoDetalhe> listaItensParaDevolucao(FiltrarItensDevolverFilter filtro) {
        // The note is loaded by the filter's id only to gather its returned quantities, with no
        // return excluded; the items themselves come from a separate DAO query on the same filter.
        Pojo nota = getDocumentoEntradaDAO().buscaPelaChave(filtro.getIdNota());
        List<QuantidadeDevolvidaItemNota> listaQuantidadesDevolvidas = getDocumentoEntradaDAO()
                .listaQuantidadesDevolvidas(nota, null);
        Map<Object, QuantidadeDevolvidaItemNota> quantidadesDevolvidas = MapUtil.cria(listaQuantidadesDevolvidas,
                QuantidadeDevolvidaItemNota.class, "chave");

        List<EntradaDevolucaoDetalhe> itensFiltrados = new ArrayList<>();

        for (ItemNota itemNota : NullUtil
                .collectionNotNull(getDocumentoEntradaDAO().listaItensParaDevolucao(filtro))) {
            // Here the item is tested with instanceof without deproxy, unlike
            // montaMestreDetalheParaDevolucao.
            if (itemNota.getItem() instanceof Produto) {
                Produto prod = (Produto) itemNota.getItem();
                if (prod != null && NullUtil.booleanNotNull(prod.getUsaSerial())) {
                    for (ItemNotaSerial ins : itemNota.getSeriaisDigitados()) {
                        // With no serial in the filter every typed serial is listed; otherwise
                        // only an exact match is: filter "A1" over serials A1 and A2 gives one
                        // row.
                        if (NullUtil.isEmpty(filtro.getSerie())
                                || (!NullUtil.isEmpty(filtro.getSerie()) && filtro.getSerie().equals(ins.getSerial()))) {
                            itensFiltrados.add(montaDetalheDevolucao(itemNota, ins.getSerial(), ins.getId(),
                                    quantidadesDevolvidas));
                        }
                    }
                } else {
                    itensFiltrados.add(montaDetalheDevolucao(itemNota, null, null, quantidadesDevolvidas));
                }
            }
        }

        return itensFiltrados;
    }

    @Override
    public void geraCaixaDevolucaoCredito(DocumentoEntrada doc) {
        // The parameters are read for the user's current branch, while the movements are recorded
        // on the document's own branch. If the credit account, the return account or the shared
        // sub-cash is missing, nothing is created and no error is raised.
        Filial filial = getAcessoService().getFilial();
        if (getParametroMovCaixa().getContaCaixaCredito(filial) != null
                && getParametroMovCaixa().getContaCaixaDevolucao(filial) != null
                && getParametroMovCaixa().getSubCaixaDevCred(filial) != null) {
            MovimentoCaixa movimentoCredito = new MovimentoCaixa();
            MovimentoCaixa movimentoDevolucao = new MovimentoCaixa();
            movimentoCredito.setContaCaixa(getParametroMovCaixa().getContaCaixaCredito(filial));
            movimentoDevolucao.setContaCaixa(getParametroMovCaixa().getContaCaixaDevolucao(filial));
            movimentoCredito.setSubCaixa(getParametroMovCaixa().getSubCaixaDevCred(filial));
            movimentoDevolucao.setSubCaixa(getParametroMovCaixa().getSubCaixaDevCred(filial));
            // The history stays empty when the document has no person; otherwise it carries the
            // number and the person's code and name.
            String historico = "";
            if (doc.getPessoa() != null) {
                historico = "Ref. à nota de devolução " + doc.getNumero() + " - Cliente: "
                        + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome();
            }
            movimentoCredito.setHistorico(historico);
            movimentoDevolucao.setHistorico(historico);
            movimentoCredito.setFilial(doc.getFilial());
            movimentoDevolucao.setFilial(doc.getFilial());
            movimentoCredito.setLancamentoAvulso(false);
            movimentoDevolucao.setLancamentoAvulso(false);
            // Both movements share the origin "DEV" plus the note number, for example "DEV123" for
            // note 123, which ties the pair together.
            movimentoCredito.setNumeroDocOrigem("DEV" + doc.getNumero());
            movimentoDevolucao.setNumeroDocOrigem("DEV" + doc.getNumero());
            // The note total is converted to double for both movements, so the two always carry
            // the same amount.
            movimentoCredito.setValorMovimento(doc.getValorNF().getTotalNF().getValorTotalNota().doubleValue());
            movimentoDevolucao.setValorMovimento(doc.getValorNF().getTotalNF().getValorTotalNota().doubleValue());
            movimentoCredito.setDataMovimento(doc.getDataEmissao());
            movimentoDevolucao.setDataMovimento(doc.getDataEmissao());

            // The credit movement is recorded first and the return movement second.
            getMovimentoCaixaBO().inclui(movimentoCredito);
            getMovimentoCaixaBO().inclui(movimentoDevolucao);
        }
    }

    // ---------------------------------------------------------

    @Override
    public AcessoService<Permissao> getAcessoService() {
        // Throws instead of returning null, so a missing access service shows up as a
        // configuration error at first use.
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não configurado.");
        }
        return acessoService;
    }

    @Override
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        // Accepts null without complaint; the getter only reports the gap on its next call.
        this.acessoService = acessoService;
    }

    public ParametroLivrosFiscaisService getParametroLivrosFiscaisService() {
        // Needed by itemBonificado, so an unset service makes every bonus check throw.
        if (parametroLivrosFiscaisService == null) {
            throw new ConfigurationException("ParametroLivrosFiscaisService não foi configurado.");
        }
        return parametroLivrosFiscaisService;
    }

    public void setParametroLivrosFiscaisService(
            ParametroLivrosFiscaisService parametroLivrosFiscaisService) {
        this.parametroLivrosFiscaisService = parametroLivrosFiscaisService;
    }

    public LoteNotaBO<LoteNota> getLoteNotaBO() {
        // Only montaMestreDetalheParaDevolucao uses this, to fill the lot number.
        if (loteNotaBO == null) {
            throw new ConfigurationException("BO de lote de nota não informado.");
        }
        return loteNotaBO;
    }

    public void setLoteNotaBO(LoteNotaBO<LoteNota> loteNotaBO) {
        this.loteNotaBO = loteNotaBO;
    }

    @Override
    public PagamentoBO<Pagamento> getPagamentoBO() {
        // Reached during every valida call through the payment checks.
        if (pagamentoBO == null) {
            throw new ConfigurationException("BO de pagamento não configurado corretamente.");
        }
        return pagamentoBO;
    }

    @Override
    public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
        this.pagamentoBO = pagamentoBO;
    }

    public ParametroMovCaixa getParametroMovCaixa() {
        // Read several times per geraCaixaDevolucaoCredito call; each read repeats this null
        // check.
        if (parametroMovCaixa == null) {
            throw new ConfigurationException("Parâmetro Global de Movimento de Caixa não configurado.");
        }
        return parametroMovCaixa;
    }

    public void setParametroMovCaixa(ParametroMovCaixa parametroMovCaixa) {
        this.parametroMovCaixa = parametroMovCaixa;
    }

    public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
        // Used only to record the two return cash movements.
        if (movimentoCaixaBO == null) {
            throw new ConfigurationException("BO de movimento de caixa não configurado.");
        }
        return movimentoCaixaBO;
    }

    public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
        this.movimentoCaixaBO = movimentoCaixaBO;
    }

}
