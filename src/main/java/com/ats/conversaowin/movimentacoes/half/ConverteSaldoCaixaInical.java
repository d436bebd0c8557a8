/*
 * Carries each branch's opening cash balance from the Delphi database into SaldoDiarioCaixa
 * records. The Delphi query nets the initial balance, credits and debits per company and its
 * mapped Java branch code. The constructor caches the existing initial balances and the branches
 * by code, and both valida and converterDados check those caches before building records in
 * preencheDados. In converterDados each row either creates a new initial balance or updates the
 * branch's existing one, while valida only includes rows for branches without one. valida turns
 * failures into a returned error count, whereas converterDados lets exceptions reach its caller.
 */
package com.ats.conversaowin.movimentacoes.half;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.conversaowin.cadastros.ConverteFilial;
import com.ats.conversaowin.cadastros.ConverteGeneric;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.DateUtil;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteSaldoCaixaInical extends ConverteGeneric {
    
    /**
     * Existing initial balances keyed by their branch's codigo, loaded once in the constructor;
     * rows included later by valida or converterDados are not added, so the map only reflects
     * balances present when this object was built.
     */
    protected HashMap<String,SaldoDiarioCaixa> saldoDiarioCaixaJavaChaveCodEmpresa;
    /**
     * Branches keyed by codigo, used by preencheDados to resolve each row's CODFILIALJAVA; a code
     * with no entry yields a null branch.
     */
    protected HashMap<String,Filial> filialJavaChaveCodigo;
    private ConverteFilial converteFilial;
    private SubCaixaBO<SubCaixa> subCaixaBO;
    
    public ConverteSaldoCaixaInical(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {

        super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
        
        setNomeBeanBO("saldoDiarioCaixaBO");
        // genericBO is resolved before the balance map is built, since that map is loaded through
        // getGenericBO().buscaTodos().
        genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
        
        saldoDiarioCaixaJavaChaveCodEmpresa = buscaSaldoDiarioCaixaJavaChaveCodEmpresa();
        
        // getConverteFilial creates its helper on first use, so the branch cache can be loaded
        // here without a prior setter call.
        filialJavaChaveCodigo = getConverteFilial().buscaFiliaisJavaChaveCodigo();
        
        // Resolved eagerly here; preencheDados reads this field directly rather than through
        // getSubCaixaBO.
        subCaixaBO = (SubCaixaBO) getApplicationContext().getBean("subCaixaBO");
        
    }
    
    /**
     * Does nothing in this class, so the calls in valida and converterDados record no code mapping
     * for balances unless a subclass overrides it.
     */
    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
    }
    
    @Override
    public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
        // A null result from a failed query makes rs.next() throw, which the outer handler logs
        // and counts as one error.
        ResultSet rs = buscaRegistrosDelphi();
        int totalErros = 0;
        PersistentImpl pojoGeneric;
        
        barraProgresso.setValue(0);
        // The maximum is the number of FILIAIS rows, not the number of grouped rows the balance
        // query returns, so the bar may not line up exactly with the rows processed.
        barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
        
        getRepoGravaId().CriaTabela();
        getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
        
        try {
            
            while(rs.next()){
                try {
                    // CODFILIALJAVA comes from a LEFT JOIN, so companies without a branch mapping
                    // yield SQL NULL here, which retornaStringNotNull normalizes before the map
                    // lookup.
                    String codFilialJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codFilialJava"));
                    
                    // Only branches that had no initial balance at construction get a new record;
                    // because the map is not updated inside the loop, two Delphi companies mapped
                    // to the same branch each produce one.
                    if(!saldoDiarioCaixaJavaChaveCodEmpresa.containsKey(codFilialJava)) {
                        
                        pojoGeneric = null;
                        // The Validacao operation only changes the debug message inside
                        // preencheDados; the record is built exactly as for inclusion.
                        pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, ConverteGeneric.TOperacao.Validacao);

                        genericBO.inclui(pojoGeneric);
                        gravarNovoCodigo(pojoGeneric, rs);
                    }else {
                        // For a branch that already has a balance, nothing is changed during
                        // validation; only the code mapping step runs.
                        pojoGeneric = saldoDiarioCaixaJavaChaveCodEmpresa.get(codFilialJava);
                        
                        if(pojoGeneric != null) {
                            gravarNovoCodigo(pojoGeneric, rs);
                        }
                        
                        getLogger().debug("Validando saldo inicial para a filial: " + rs.getString("codEmpresa"));
                    }
                    
                } catch (ValidationException e) {
                    totalErros++;
                    
                    if (e.getMensagens().contemAlertas()) {
                        for (String s : (List<String>) (List) e.getMensagens().getAlertas()) {
                            LogUtil.addLog(s + "\n");
                        }
                    }

                    if (e.getMensagens().contemErros()) {
                        for (String s : (List<String>) (List) e.getMensagens().getErros()) {
                            LogUtil.addLog(s + "\n");
                        }
                    }
                }

                // Advanced for every row, including rows that failed validation, since the
                // increment sits outside the inner try.
                barraProgresso.setValue(barraProgresso.getValue()+1);
            }
        } catch (Exception e) {
            totalErros++;
            LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + ". Motivo: " + e.getMessage() + "\n");
            getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\n"
            + " Motivo: " + e.getMessage() + ".\n");
        } finally {
            // A failure while closing is only logged, so it never replaces the error count being
            // returned.
            try {
                fechaConexao(rs);
            } catch (Exception e) {
                getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi()+".");
            }
        }
        
        return totalErros;
    }

    /**
     * Builds or refreshes a SaldoDiarioCaixa from the current row: a null pojo creates a new
     * instance, otherwise the given one is overwritten in place. Branch, default sub-cash, initial
     * flag, today's date and the netted amount are set on every call.
     */
    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, ConverteGeneric.TOperacao operacao) throws Exception {
        SaldoDiarioCaixa retorno;
        
        // The operation only selects the debug message; no case of the switch alters the record.
        switch(operacao){
            case Validacao:
                getLogger().debug("Validando saldo filial: "+ rs.getString("codEmpresa"));
            break;
            
            case Inclusao:
                getLogger().debug("Incluindo saldo filial: "+ rs.getString("codEmpresa"));
            break;
            
            case Alteracao:
                getLogger().debug("Alterando saldo filial: "+ rs.getString("codEmpresa"));
            break;
        }
        
        if(pojo == null){
            retorno = new SaldoDiarioCaixa();
        }else{
            retorno = (SaldoDiarioCaixa) pojo;
        }
        
        // Reads the raw column without null normalization; an unmapped or unknown branch code
        // leaves the filial null.
        Filial filial = filialJavaChaveCodigo.get(rs.getString("codFilialJava"));
        retorno.setFilial(filial);
        
        // Looked up per row by the configured default id, so every converted balance is assigned
        // to the same sub-cash.
        SubCaixa subCaixa = subCaixaBO.buscaPeloId(ConfigConversor.getIdSubCaixaPadrao());
        retorno.setSubCaixa(subCaixa);
        
        retorno.setSaldoInicial(true);
        
        // The balance date is the day of conversion, not a date taken from Delphi.
        retorno.setDataSaldo(DateUtil.getDataAtual());
        
        // Saldo zerado ou negativo é gravado com valor mínimo
        if(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("valorSaldo")) <= 0){
            // For example, a net VALORSALDO of -150.00 or 0.00 is stored as 0.01, while 320.50 is
            // stored unchanged; a SQL NULL sum reads as 0 through getDouble and so also becomes
            // 0.01.
            retorno.setValorSaldo(new Double(0.01));
        }else{
            retorno.setValorSaldo(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("valorSaldo")));
        }
        
        return retorno;
    }

    /**
     * Performs the same pass as valida but persists changes: new branches are built with the
     * two-argument preencheDados overload and included, existing ones are refilled with Alteracao
     * and saved with altera. There is no catch, so the first failing row aborts the run and its
     * exception reaches the caller after the cursor is closed; the progress bar is neither reset
     * nor given a maximum here.
     */
    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
        SaldoDiarioCaixa saldoDiarioCaixa;
        
        ResultSet r = buscaRegistrosDelphi();
        
        getRepoGravaId().CriaTabela();
        getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
        
        try {
        while(r.next()){
            String codFilialJava = getFuncoesUtil().retornaStringNotNull(r.getString("codFilialJava"));
            
            // Membership is checked against the map built in the constructor, so valida and
            // converterDados on one instance both see only the balances that existed at
            // construction.
            if(!saldoDiarioCaixaJavaChaveCodEmpresa.containsKey(codFilialJava)) {
                saldoDiarioCaixa = (SaldoDiarioCaixa) preencheDados(r, memoHistorico);
                
                getGenericBO().inclui(saldoDiarioCaixa);
                
                gravarNovoCodigo(saldoDiarioCaixa, r);
                
            }else {
                getLogger().debug("Saldo inicial para a filial: " + r.getString("codEmpresa") + " - " + " já cadastrado.");
                
                saldoDiarioCaixa = saldoDiarioCaixaJavaChaveCodEmpresa.get(codFilialJava);
                
                if(saldoDiarioCaixa != null) {
                    // Overwrites the cached instance in place, so the map entry and the object
                    // passed to altera are the same object.
                    saldoDiarioCaixa = (SaldoDiarioCaixa) preencheDados(r, memoHistorico, saldoDiarioCaixa, ConverteGeneric.TOperacao.Alteracao);
                    
                    getGenericBO().altera(saldoDiarioCaixa);

                    gravarNovoCodigo(saldoDiarioCaixa, r);
                }
            }            
            
            barraProgresso.setValue(barraProgresso.getValue()+1);
        }
        } finally {
            try{
                fechaConexao(r);
            }catch(Exception e){
                getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
            }
        }
    }
    
    /**
     * Counts FILIAIS rows and ignores nomeTabela; returns -1 when the query fails and also when it
     * yields no row.
     */
    @Override
    protected int totalRegistrosDelphi(String nomeTabela) {
        int totalRegistros = -1;
        
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();
            ResultSet rs = sql.executeQuery("SELECT COUNT(*) AS TOTAL FROM FILIAIS");

            if(rs.next()){
                totalRegistros = rs.getInt("TOTAL");
            }
            
            fechaConexao(rs);

            return totalRegistros;
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + getNomeTabelaDelphi()+ "' do delphi: " + ex.getMessage());
            return -1;
        }
    }
    
    /**
     * Nets each company's cash position: its SALDOST initial balances (SALDOINICIAL = 'S'), plus
     * MOVIMEN credits (DC = 'C'), plus MOVIMEN debits negated (DC = 'D'), summed per CODEMPRESA
     * and mapped branch code, which are the positions named by GROUP BY 1, 2. For example, an
     * initial 1000.00 with credits of 200.00 and 300.00 and a debit of 150.00 gives VALORSALDO
     * 1350.00.
     */
    @Override
    protected ResultSet buscaRegistrosDelphi() {
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();
            // The joins are LEFT, so companies without a FILIAIS entry in CONVERSORJAVA still
            // appear, with a null CODFILIALJAVA; callers read the aliases as codFilialJava and
            // valorSaldo, which works because JDBC matches column labels case-insensitively.
            ResultSet rs = sql.executeQuery("SELECT " +
                                            "                                                     CODEMPRESA,  " +
                                            "                                                     CODFILIALJAVA,  " +
                                            "                                                     SUM(VALOR) AS VALORSALDO  " +
                                            "                          " +
                                            "                          FROM  " +
                                            "                                                     (  " +
                                            "                                                     SELECT  " +
                                            "                                                     SALDOST.SALDO AS VALOR,  " +
                                            "                                                     SALDOST.CODEMPRESA,  " +
                                            "                                                     EMPRESAJAVA.CHAVEJAVA01 AS CODFILIALJAVA  " +
                                            "                                                       " +
                                            "                                                                   FROM  " +
                                            "                                                       SALDOST  " +
                                            "                                                LEFT JOIN CONVERSORJAVA EMPRESAJAVA  " +
                                            "                                                       ON EMPRESAJAVA.TABELA = 'FILIAIS'  " +
                                            "                                                     AND EMPRESAJAVA.CHAVEDELPHI01 = SALDOST.CODEMPRESA     " +
                                            "                                                     WHERE  " +
                                            "                                                      SALDOST.SALDOINICIAL = 'S'  " +
                                            "                                                 " +
                                            "                                                     UNION ALL    " +
                                            "                                                 " +
                                            "                                                     SELECT  " +
                                            "                                                      MOVIMEN.VALORMOV AS VALOR,  " +
                                            "                                                      MOVIMEN.CODEMPRESA,  " +
                                            "                                                      EMPRESAJAVA.CHAVEJAVA01 AS CODFILIALJAVA  " +
                                            "                                                     FROM  " +
                                            "                                                      MOVIMEN  " +
                                            "                                                     LEFT JOIN CONVERSORJAVA EMPRESAJAVA  " +
                                            "                                                       ON EMPRESAJAVA.TABELA = 'FILIAIS'    " +
                                            "                                                       AND EMPRESAJAVA.CHAVEDELPHI01 = MOVIMEN.CODEMPRESA " +
                                            "                                                       WHERE  " +
                                            "                                                       MOVIMEN.DC = 'C'" +
                                            "                                                       " +
                                            "                                                     UNION ALL    " +
                                            "                                                 " +
                                            "                                                     SELECT  " +
                                            "                                                       MOVIMEN.VALORMOV * -1 AS VALOR,  " +
                                            "                                                       MOVIMEN.CODEMPRESA,  " +
                                            "                                                       EMPRESAJAVA.CHAVEJAVA01 AS CODFILIALJAVA  " +
                                            "                                                                 " +
                                            "                                                     FROM  " +
                                            "                                                       MOVIMEN  " +
                                            "                                                 LEFT JOIN CONVERSORJAVA EMPRESAJAVA  " +
                                            "                                                       ON EMPRESAJAVA.TABELA = 'FILIAIS'   " +
                                            "                                                      AND EMPRESAJAVA.CHAVEDELPHI01 = MOVIMEN.CODEMPRESA     " +
                                            "                                                      WHERE  " +
                                            "                                                       MOVIMEN.DC = 'D'" +
                                            "                                                 ) T1  " +
                                            "                                               " +
                                            "                                                 GROUP BY 1, 2");
            
            // The open cursor is handed to the caller, which closes it through fechaConexao.
            return rs;
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
        } 
        
        // null signals failure; the first rs.next() then throws, which valida counts as one error
        // and converterDados propagates.
        return null;
    }
    
    /**
     * Scans every stored SaldoDiarioCaixa and keeps only initial balances, keyed by the branch's
     * codigo so they can be compared with codFilialJava from the Delphi rows. When one branch has
     * several initial balances, the last one iterated wins, because put replaces the earlier
     * entry.
     */
    public HashMap<String,SaldoDiarioCaixa> buscaSaldoDiarioCaixaJavaChaveCodEmpresa() {
        HashMap<String,SaldoDiarioCaixa> saldos = new HashMap<>();
        
        Collection<Persistent> arraySaldos = getGenericBO().buscaTodos();
        
        for (Persistent saldo : arraySaldos) {
            if(((SaldoDiarioCaixa) saldo).getSaldoInicial()){
                Filial filial = ((SaldoDiarioCaixa) saldo).getFilial();
                
                saldos.put(filial.getCodigo(), (SaldoDiarioCaixa) saldo);
            }
        }
        
        return saldos;
    }

    public ConverteFilial getConverteFilial() {
        // Created lazily on first call with the FILIAIS table name; an instance supplied through
        // the setter takes precedence.
        if(converteFilial == null)
            converteFilial = new ConverteFilial(getApplicationContext(), getCaminhoBDDelphi(), "FILIAIS");
        return converteFilial;
    }

    public void setConverteFilial(ConverteFilial converteFilial) {
        this.converteFilial = converteFilial;
    }

    public SubCaixaBO<SubCaixa> getSubCaixaBO() {
        // Throws a ConfigurationException when the bean was never set, instead of returning null.
        if (subCaixaBO == null) {
            throw new ConfigurationException("Bean subCaixaBO não encontrado.");
        }
        return subCaixaBO;
    }
    
    public void setSubCaixaBO(SubCaixaBO<SubCaixa> subCaixaBO) {
        this.subCaixaBO = subCaixaBO;
    }
    
    
}
