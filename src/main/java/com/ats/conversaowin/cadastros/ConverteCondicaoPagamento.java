/*
 * Converts payment-condition rows from a Delphi table into CondicaoPagamento records saved through
 * the Spring bean "condicaoPagamentoBO". The constructor loads every existing record into a map
 * keyed by code. For each source row, valida and converterDados insert a new record when the code
 * is not in that map, or reload, refill and update the existing one, then store the pairing of
 * Java code to source codPrazo. preencheDados maps one row onto an object, and retornaParcelas
 * builds installments from the numbered prazo/Percent columns. The ultimoCodigo counter is shared
 * by the insert paths and ultimoCodigoCondPagamento, so generated codes stay above every code used
 * so far.
 */
package com.ats.conversaowin.cadastros;

import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.conversaowin.view.half.WorkerConversao;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteCondicaoPagamento extends ConverteGeneric {

    /**
     * Highest code known in this run, starting at -1. Both insert loops raise it, and
     * ultimoCodigoCondPagamento increments it to hand out new codes.
     */
    protected Integer ultimoCodigo = -1;
    private boolean codigosExistentesLidos = false;
    /**
     * Filled once in the constructor and not updated as records are inserted during the run.
     */
    protected HashMap<Integer, CondicaoPagamento> condicaoPagamentoJavaChaveCodigo;

    public ConverteCondicaoPagamento(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
        super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

        // The bean is resolved and stored before the map is built, since the map is loaded through
        // getGenericBO().
        setNomeBeanBO("condicaoPagamentoBO");
        genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
        condicaoPagamentoJavaChaveCodigo = buscaCondicaoPagamentoJavaChaveCodigo();
    }

    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
        try {
            // Pairs this table's name, the saved Java code and the raw source codPrazo. A
            // SQLException is rethrown as ValidationException, so valida counts it as a failed
            // row.
            getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((CondicaoPagamento) pojo).getCodigo(), rs.getString("codPrazo"));
        } catch (SQLException e) {
            throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
        }
    }

    @Override
    public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
        ResultSet rs = buscaRegistrosDelphi();
        int totalErros = 0;

        barraProgresso.setValue(0);
        // The maximum is the source row count, and the bar advances once per row, including rows
        // that fail.
        barraProgresso.setMaximum(this.totalRegistrosDelphi(getNomeTabelaDelphi()));

        Integer codCondicaoPagamento;
        CondicaoPagamento condicaoPagamento;

        try {
            while (rs.next()) {
                try {
                    // A code that does not parse becomes -1. Such a row takes the insert branch,
                    // and preencheDados then assigns it the next free code.
                    codCondicaoPagamento = getFuncoesUtil().strToIntDef(rs.getString("codPrazo").trim(), -1);

                    if (!condicaoPagamentoJavaChaveCodigo.containsKey(codCondicaoPagamento)) {
                        condicaoPagamento = null;
                        // Passing null makes preencheDados build a new object. Because the
                        // operation is not Alteracao, it also sets the code.
                        condicaoPagamento = (CondicaoPagamento) preencheDados(rs, memoHistorico, condicaoPagamento, TOperacao.Validacao);

                        getGenericBO().inclui(condicaoPagamento);

                        // Keeps the counter above codes taken from the source, so later generated
                        // codes do not collide with them.
                        if (condicaoPagamento.getCodigo() > ultimoCodigo) {
                            ultimoCodigo = condicaoPagamento.getCodigo();
                        }

                        gravarNovoCodigo(condicaoPagamento, rs);
                    } else {
                        condicaoPagamento = condicaoPagamentoJavaChaveCodigo.get(codCondicaoPagamento);

                        if (condicaoPagamento != null) {
                            // Reloads the stored record before refilling it. Alteracao leaves its
                            // existing code untouched.
                            condicaoPagamento = (CondicaoPagamento) getGenericBO().busca(condicaoPagamento);

                            condicaoPagamento = (CondicaoPagamento) preencheDados(rs, memoHistorico, condicaoPagamento, TOperacao.Alteracao);

                            getGenericBO().altera(condicaoPagamento);

                            // Flushes the session so the update reaches the database before the
                            // code pairing is stored.
                            WorkerConversao.getSession().flush();
                            gravarNovoCodigo(condicaoPagamento, rs);
                        }
                    }
                } catch (ValidationException e) {
                    // Row-level failures are counted and logged with their alert and error
                    // messages, and the loop moves on to the next row.
                    totalErros++;

                    LogUtil.addLog("Condição de Pagamento: " + rs.getString("codPrazo") + " - " + rs.getString("descricao") + "\n");

                    if (e.getMensagens().contemAlertas()) {
                        for (String mensagem : e.getMensagens().getAlertas()) {
                            LogUtil.addLog("Alerta: " + mensagem + "\n");
                        }
                    }

                    if (e.getMensagens().contemErros()) {
                        for (String mensagem : e.getMensagens().getErros()) {
                            LogUtil.addLog("Erro: " + mensagem + "\n");
                        }
                    }

                    LogUtil.salvaTxtHistorico();
                }

                barraProgresso.setValue(barraProgresso.getValue() + 1);
            }
        } catch (Exception e) {
            // Any other exception ends the loop early. It adds one error on top of the row
            // failures already counted.
            totalErros++;
            LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\n Motivo: " + e.getMessage() + ".\n");
            LogUtil.salvaTxtHistorico();

            getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
        } finally {
            try {
                fechaConexao(rs);
            } catch (Exception e) {
                getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
            }
        }

        LogUtil.salvaTxtHistorico();

        // Returns the number of failed rows, plus one if the loop was aborted.
        return totalErros;
    }

    /**
     * Truncates toward negative infinity rather than rounding. For example, 100/3 with 6 places
     * gives 33333333.33 after scaling, floors to 33333333 and returns 33.333333.
     */
    protected Double round(Double Valor, int casasDecimais) {
        Double base = 1.0;

        for (int i = 0; i < casasDecimais; i++) {
            base = base * 10;
        }

        Double Aux = Math.floor(Valor * base);

        return (Aux / base);
    }

    protected List<ParcelaCondicao> retornaParcelas(ResultSet registros) {
        List<ParcelaCondicao> parcelas = new ArrayList<>();

        Integer sequencia = 1, totalParcela = 0;

        Double totalPercent = 0.0, Percent = 0.0, diferenca = 0.0;

        try {
            // First pass over the 13 numbered column pairs. It counts the installments with a
            // positive prazo and sums their Percent values.
            for (Integer i = 1; i <= 13; i++) {
                if (registros.getDouble("prazo" + getFuncoesUtil().intToStr(i)) > 0) {
                    totalPercent += registros.getDouble("Percent" + getFuncoesUtil().intToStr(i));
                    totalParcela += 1;
                }
            }

            // An equal split is used when the percentages sum to zero or to less than 100.
            // Otherwise Percent stays 0 and each installment keeps its own Percent column.
            if (totalParcela > 0 && (totalPercent == 0 || (totalPercent > 0 && totalPercent < 100))) {
                Percent = 100.0 / totalParcela;
                Percent = round(Percent, 6);

                // Remainder left by truncation. With 3 installments, 100 - 3 * 33.333333 is about
                // 0.000001, which later goes to the last installment.
                diferenca = 100 - (Percent * totalParcela);
            }

            if (totalParcela > 0) {
                for (Integer i = 1; i <= 13; i++) {
                    if (registros.getDouble("prazo" + getFuncoesUtil().intToStr(i)) > 0) {
                        ParcelaCondicao parcelaCondicao = new ParcelaCondicao();
                        parcelaCondicao.setDias(registros.getInt("prazo" + getFuncoesUtil().intToStr(i)));

                        // sequencia counts only included columns, so reaching totalParcela marks
                        // the last installment created. That installment gets the remainder, for
                        // example 33.333334.
                        if (sequencia == totalParcela) {
                            Percent += diferenca;
                        }

                        // Percent is positive only on the equal-split path. With no split,
                        // diferenca and Percent are both 0, so the source column value is used.
                        if (Percent > 0) {
                            parcelaCondicao.setPercentual(Percent);
                        } else {
                            parcelaCondicao.setPercentual(registros.getDouble("Percent" + getFuncoesUtil().intToStr(i)));
                        }

                        parcelaCondicao.setSequencia(sequencia);

                        parcelas.add(parcelaCondicao);

                        sequencia++;
                    }
                }
            } else {
                // With no positive prazo the result is an empty list. A SQLException instead
                // yields null.
                return parcelas;
            }
        } catch (SQLException e) {
            return null;
        }

        return parcelas;
    }

    @Override
    protected ResultSet buscaRegistrosDelphi() {
        ResultSet rs;

        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

            Statement sql = repoBusca.createStatement();

            // Reads every row, ordered by the first column descending.
            rs = sql.executeQuery("Select * From " + getNomeTabelaDelphi() + " Order by 1 desc");
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());

            // Failure is only logged at debug level, and null is returned to the caller.
            return null;
        }
        return rs;
    }

    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
        // The operation only selects the log message here. Its other effect is the code assignment
        // below.
        switch (operacao) {
            case Validacao:
                getLogger().debug("Validando condição de pagamento: " + rs.getString("codPrazo") + " - " + rs.getString("descricao"));
                break;
            case Inclusao:
                getLogger().debug("Incluindo condição de pagamento: " + rs.getString("codPrazo") + " - " + rs.getString("descricao"));
                break;
            case Alteracao:
                getLogger().debug("Alterando condição de pagamento: " + rs.getString("codPrazo") + " - " + rs.getString("descricao"));
                break;
        }

        CondicaoPagamento retorno;

        if (pojo == null) {
            retorno = new CondicaoPagamento();
        } else {
            retorno = (CondicaoPagamento) pojo;
        }

        Integer codCondicaoPagamento = getFuncoesUtil().strToIntDef(rs.getString("codPrazo").trim(), -1);
        String descricao = rs.getString("descricao").trim();

        if (operacao != TOperacao.Alteracao) {
            // Codes of zero or below, including the -1 from an unparseable value, receive the next
            // generated code.
            if (codCondicaoPagamento <= 0) {
                retorno.setCodigo(ultimoCodigoCondPagamento());
            } else {
                retorno.setCodigo(codCondicaoPagamento);
            }
        }

        retorno.setAtivo(true);

        if (getFuncoesUtil().Empty(descricao)) {
            // A blank description is replaced with "CONDICAO " followed by the untrimmed source
            // code.
            descricao = "CONDICAO " + rs.getString("codPrazo");
        }

        retorno.setDescricao(descricao);
        retorno.setDescricaoPrazo1(getFuncoesUtil().retornaStringNotNull(rs.getString("DescPriVenc")));
        retorno.setNumeroParcelas(rs.getInt("NumParcelas"));

        if (retorno.getParcelas() != null) {
            // The existing installment collection is emptied in place before the new list is set.
            retorno.getParcelas().clear();
        }

        retorno.setParcelas(retornaParcelas(rs));

        // A source count of zero or below is forced to 0 when no installments were built, so a
        // negative count becomes 0.
        if (rs.getInt("NumParcelas") <= 0 && retorno.getParcelas().size() <= 0) {
            retorno.setNumeroParcelas(0);
        }

        // A row counts as A_PRAZO when tipoVenda is nonzero with a positive installment count, or
        // when any installment exists. Carencia and VencerNoDia are copied only in that case, so
        // an altered A_VISTA record keeps its previous values.
        if (((rs.getInt("tipoVenda") != 0) && (retorno.getNumeroParcelas() > 0))
                || (retorno.getParcelas().size() > 0)) {
            retorno.setTipoPrazoCondPag(TipoPrazoCondPag.A_PRAZO);

            retorno.setCarencia(rs.getInt("Carencia"));
            retorno.setVencendoDia(rs.getInt("VencerNoDia"));
        } else {
            retorno.setTipoPrazoCondPag(TipoPrazoCondPag.A_VISTA);
        }

        retorno.setTipoCondicao(AmbasReceberPagar.AMBOS);

        return retorno;
    }

    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
        ResultSet r = buscaRegistrosDelphi();
        CondicaoPagamento condicaoPagamento;
        Integer codCondicaoPagamento;

        // Ensures the code-pairing table exists and removes this table's old pairings before they
        // are rewritten.
        getRepoGravaId().CriaTabela();
        getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

        try {
        // Unlike valida, nothing is caught per row. The first exception stops the loop and
        // propagates after the finally block closes the source.
        while (r.next()) {
            codCondicaoPagamento = getFuncoesUtil().strToIntDef(r.getString("codPrazo").trim(), -1);

            if (!condicaoPagamentoJavaChaveCodigo.containsKey(codCondicaoPagamento)) {
                // Uses the two-argument overload of preencheDados.
                condicaoPagamento = (CondicaoPagamento) preencheDados(r, memoHistorico);

                getGenericBO().inclui(condicaoPagamento);

                if (condicaoPagamento.getCodigo() > ultimoCodigo) {
                    ultimoCodigo = condicaoPagamento.getCodigo();
                }

                gravarNovoCodigo(condicaoPagamento, r);
            } else {
                // Existing codes are still refilled from the source, updated and re-paired.
                getLogger().debug("Condição de pagamento: " + r.getString("codPrazo") + " - " + r.getString("descricao") + " já cadastrado.");
                condicaoPagamento = condicaoPagamentoJavaChaveCodigo.get(codCondicaoPagamento);

                if (condicaoPagamento != null) {
                    condicaoPagamento = (CondicaoPagamento) getGenericBO().busca(condicaoPagamento);

                    condicaoPagamento = (CondicaoPagamento) preencheDados(r, memoHistorico, condicaoPagamento, TOperacao.Alteracao);

                    getGenericBO().altera(condicaoPagamento);

                    WorkerConversao.getSession().flush();
                    gravarNovoCodigo(condicaoPagamento, r);
                }
            }

            barraProgresso.setValue(barraProgresso.getValue() + 1);
        }
        } finally {
        try {
            fechaConexao(r);
        } catch (Exception e) {
            getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
        }
        }
    }

    public HashMap<Integer, CondicaoPagamento> buscaCondicaoPagamentoJavaChaveCodigo() {
        HashMap<Integer, CondicaoPagamento> condicaoPagamentos = new HashMap<>();
        Collection<Persistent> arrayCondicaoPagamento = new ArrayList<>();
        arrayCondicaoPagamento = getGenericBO().buscaTodos();

        for (Persistent condicaoPagamento : arrayCondicaoPagamento) {
            // If several records share a code, the last one returned by buscaTodos wins.
            condicaoPagamentos.put(((CondicaoPagamento) condicaoPagamento).getCodigo(), (CondicaoPagamento) condicaoPagamento);
        }

        return condicaoPagamentos;
    }

    /**
     * The code table is scanned only once, on the first call. After that each call
     * just increments it, so codes given out in one run are consecutive.
     */
    public Integer ultimoCodigoCondPagamento() {
        // The flag is set before the scan, so a failed scan is not retried on a later call.
        if (!codigosExistentesLidos) {
            codigosExistentesLidos = true;
            Collection<Persistent> arrayCondicaoPagamento = new ArrayList<>();
            arrayCondicaoPagamento = getGenericBO().buscaTodos();

            for (Persistent condicaoPagamento : arrayCondicaoPagamento) {
                // Takes the maximum of the stored codes and the current counter. For example,
                // stored maximum 40 with counter -1 gives 40, so this call returns 41. If a source
                // code of 50 was inserted earlier, the counter is 50 and the call returns 51.
                if (((CondicaoPagamento) condicaoPagamento).getCodigo() > ultimoCodigo) {
                    ultimoCodigo = ((CondicaoPagamento) condicaoPagamento).getCodigo();
                }
            }
        }

        ultimoCodigo++;

        return ultimoCodigo;
    }
}
