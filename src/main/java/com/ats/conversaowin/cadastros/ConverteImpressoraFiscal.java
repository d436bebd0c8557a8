/*
 * Migrates fiscal printer (ECF) records from the legacy PDVFISC table into InformacaoImpressoraECF
 * objects, which are saved through the informacaoImpressoraECFBO bean. The constructor loads every
 * stored printer into a map keyed by machine number. valida and converterDados then walk the rows
 * returned by buscaRegistrosDelphi, and build and include a new object through preencheDados only
 * when the row's MAQUINA value is not a key. In both cases they record the Java id against that
 * MAQUINA through gravarNovoCodigo. valida counts and logs per-row validation failures and returns
 * the count, while converterDados first prepares and empties the id mapping for this table and
 * lets exceptions propagate.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.EncryptionUtil;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteImpressoraFiscal extends ConverteGeneric {


    /**
     * Built once in the constructor and only read afterwards, so printers included during a run
     * are not added to it.
     */
    protected HashMap<Integer,InformacaoImpressoraECF> informacaoImpressocaJavaChaveMaquina;

    /**
     * Resolves the filial in preencheDados; it is read through getFilialBO, which throws
     * ConfigurationException when it is null.
     */
    private FilialBO<Filial> filialBO;

    public ConverteImpressoraFiscal(ApplicationContext applicationContext,
                                    String caminhoBDDelphi, String nomeTabelaDelphi) {
        super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
        setNomeBeanBO("informacaoImpressoraECFBO");
        genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
        // The lookup map is built here, after genericBO has been assigned on the line above.
        informacaoImpressocaJavaChaveMaquina = buscaInformacaoImpressocaJavaChaveMaquina();
        filialBO = (FilialBO) getApplicationContext().getBean("filialBO");
    }

    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
        try {

            // Stores the Java id against this table name and the row's MAQUINA value, both for
            // newly included printers and for printers that already exist.
            getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((InformacaoImpressoraECF) pojo).getId(),
                rs.getString("maquina"));

        } catch (SQLException e) {

            // A failed write is only logged at debug level and not rethrown, so the caller's loop
            // continues and valida does not count it as an error.
            getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());

        }
    }

    @Override
    public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {


        // buscando Dados na tabela Delphi
        ResultSet rs = buscaRegistrosDelphi();

        Integer totalErros = 0;

        barraProgresso.setValue(0);
        // The bar is reset and its maximum is set from totalRegistrosDelphi before the loop
        // advances it one step per row.
        barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

        try {

            while (rs.next()) {
                try {
                    // The row's MAQUINA value is matched against keys built from the stored
                    // numeroMaquina, and a match skips inclusion.
                    if (!informacaoImpressocaJavaChaveMaquina.containsKey(rs.getInt("maquina"))) {

                        PersistentImpl pojoGeneric = null;
                        // Passing null makes preencheDados create a new InformacaoImpressoraECF
                        // instead of filling an existing one.
                        pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);

                        genericBO.inclui(pojoGeneric);
                        gravarNovoCodigo(pojoGeneric, rs);
                    } else {
                        // For a printer that already exists, only the id mapping is written; the
                        // stored object is not updated from the row.
                        PersistentImpl pojoGeneric = informacaoImpressocaJavaChaveMaquina.get(rs.getInt("maquina"));
                        if (pojoGeneric!=null) {
                            gravarNovoCodigo(pojoGeneric, rs);
                        }
                    }
                }   catch (ValidationException e) {
                    // A ValidationException affects only the current row: it is counted, its
                    // alerts and errors are written to the log, and the loop moves on.
                    totalErros++;

                    LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() +
                            " | Impressora Fiscal, erro no registro: " + rs.getString("maquina") + "\r\n");
                    getLogger().debug("Impressora Fiscal, erro no registro: " + rs.getString("maquina"));

                    if (e.getMensagens().contemAlertas()) {
                        for (String mensagem : e.getMensagens().getAlertas()) {
                            LogUtil.addLog("Alerta: " + mensagem + "\r\n");
                        }
                    }

                    if (e.getMensagens().contemErros()) {
                        for (String mensagem : e.getMensagens().getErros()) {
                            LogUtil.addLog("Erro: " + mensagem + "\r\n");
                        }
                    }
                    LogUtil.addLog("\r\n");
                }

                barraProgresso.setValue(barraProgresso.getValue() + 1);
            }

        } catch (Exception e) {
            // Any other exception, including one raised while reading rs, ends the whole loop and
            // counts as a single error, so the rows after it are neither checked nor counted.
            totalErros++;


            LogUtil.addLog(
                    "Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n"
                            + " Motivo: " + e.getMessage() + ".\r\n");

            getLogger().debug(
                    "Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n"
                            + " Motivo: " + e.getMessage() + ".\r\n");
        } finally {

            try {
                fechaConexao(rs);
            } catch (Exception e) {
                getLogger().debug(
                        "Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
            }

        }

        // Zero means no row raised a ValidationException and the loop finished without any other
        // exception.
        return totalErros;
    }

    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico,
                                           PersistentImpl pojo, TOperacao operacao) throws Exception {
        InformacaoImpressoraECF retorno;

        if (pojo == null) {
            retorno = new InformacaoImpressoraECF();
        } else {
            retorno = (InformacaoImpressoraECF) pojo;
        }

        // CODFILIALJAVA comes from the LEFT JOIN in buscaRegistrosDelphi, so it holds the Java
        // filial key that is mapped to the row's legacy company code.
        Filial filial = getFilialBO().buscaPeloCodigo(rs.getString("codFilialJava"));
        retorno.setFilial(filial);

        retorno.setCodigoNacional(rs.getString("codigoNacional"));
        retorno.setMarcaECF(rs.getString("marca"));
        retorno.setModeloECF(rs.getString("modelo"));
        retorno.setNumeroMaquina(rs.getInt("numeroMaquina"));
        String numeroOrdemEcf = rs.getString("numeroOrdemEcf");
        // Prepending the digit 0 turns null or empty text into "0" and leaves numbers unchanged,
        // e.g. "12" becomes "012" and parses to 12; non-numeric text still throws
        // NumberFormatException.
        retorno.setNumeroOrdem(Integer.parseInt(0 + (numeroOrdemEcf == null ? "" : numeroOrdemEcf)));
        retorno.setTipoECF(rs.getString("tipoEcf"));
        retorno.setVersaoSB(rs.getString("versaoSb"));
        retorno.setMfAdicional(rs.getString("mfAdicional"));

        // The legacy serial is decrypted with the helper's routine and then re-encrypted with
        // EncryptionUtil's reversible scheme before it is stored.
        String numSerieDecriptado = getFuncoesUtil().decripta(rs.getString("numSerie"));
        String numSerieEncriptado = EncryptionUtil.encriptaReversivel(numSerieDecriptado);

        retorno.setSerialImpressoraEncriptado(numSerieEncriptado);

        // The calendar starts at the current time. Every field is overwritten below, with
        // milliseconds set to zero.
        Calendar calendario = GregorianCalendar.getInstance();

        // GregorianCalendar is lenient by default, so out-of-range parts roll over when getTime
        // resolves them, e.g. day 31 with month 2 of 2021 yields 3 March 2021.
        calendario.set(Calendar.DAY_OF_MONTH, rs.getInt("dia"));
        // Calendar.MONTH começa em zero
        calendario.set(Calendar.MONTH, rs.getInt("mes") - 1);
        calendario.set(Calendar.YEAR, rs.getInt("ano"));
        calendario.set(Calendar.HOUR_OF_DAY, rs.getInt("hora"));
        calendario.set(Calendar.MINUTE, rs.getInt("minuto"));
        calendario.set(Calendar.SECOND, rs.getInt("segundo"));
        calendario.set(Calendar.MILLISECOND, 0);

        Date date = calendario.getTime();

        retorno.setDataHoraInstalacaoSB(date);

        return retorno;
    }


    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {


        InformacaoImpressoraECF informacaoImpressoraECF;

        // buscando Dados na tabela Delphi
        ResultSet rs = buscaRegistrosDelphi();

        // The mapping table is prepared and this table's entries are deleted before the loop, so
        // each run rewrites every mapping for PDVFISC.
        getRepoGravaId().CriaTabela();
        getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

        try {
        while (rs.next()) {

            if (!informacaoImpressocaJavaChaveMaquina.containsKey(rs.getInt("maquina"))) {

                // Unlike valida, there is no per-row catch here, so the first failing row aborts
                // the conversion after the finally block closes rs.
                informacaoImpressoraECF = (InformacaoImpressoraECF) preencheDados(rs, memoHistorico);

                getGenericBO().inclui(informacaoImpressoraECF);
                gravarNovoCodigo(informacaoImpressoraECF, rs);
            } else {
                informacaoImpressoraECF = informacaoImpressocaJavaChaveMaquina.get(rs.getInt("maquina"));
                if (informacaoImpressoraECF!=null) {
                    gravarNovoCodigo(informacaoImpressoraECF, rs);
                }
            }
            barraProgresso.setValue(barraProgresso.getValue() + 1);

        }
        } finally {
        try {
            // A failure while closing is only logged, so an exception thrown by the loop still
            // propagates unchanged.
            fechaConexao(rs);
        } catch (Exception e) {
            getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");

        }
        }


    }

    @Override
    protected ResultSet buscaRegistrosDelphi() {
        try {
            final GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

            final Statement statement = repoBusca.createStatement();
            // The SUBSTR start offsets 1, 4 and 7 match dates stored as text dd/mm/yyyy and times
            // as hh:mm:ss. The LEFT JOIN on CONVERSORJAVA rows for FILIAIS maps CODEMPRESA to the
            // Java filial key and leaves CODFILIALJAVA null when there is no mapping. The WHERE
            // clause drops rows with a null or empty install date.
            return statement.executeQuery("SELECT                                                    "
                + "   PDVFISC.MAQUINA,                                      " + "   PDVFISC.NUMEROMAQUINA,                                "
                + "   PDVFISC.CODIGONACIONAL,                               " + "   PDVFISC.NUMEROORDEMECF,                               "
                + "   PDVFISC.MARCA,                                        " + "   PDVFISC.MODELO,                                       "
                + "   PDVFISC.TIPOECF,                                      " + "   PDVFISC.NUMSERIE,                                     "
                + "   PDVFISC.VERSAOSB,                                     " + "   PDVFISC.MFADICIONAL,                                  "
                + "   SUBSTR(PDVFISC.DATAINSTALACAOSB,1,2) DIA,             " + "   SUBSTR(PDVFISC.DATAINSTALACAOSB,4,5) MES,             "
                + "   SUBSTR(PDVFISC.DATAINSTALACAOSB,7,10) ANO,            " + "   SUBSTR(PDVFISC.HORAINSTALACAOSB,1,2) HORA,            "
                + "   SUBSTR(PDVFISC.HORAINSTALACAOSB,4,5) MINUTO,          " + "   SUBSTR(PDVFISC.HORAINSTALACAOSB,7,8) SEGUNDO,         "
                + "   FILIALJAVA.CHAVEJAVA01 AS CODFILIALJAVA               " + "                                                                "
                + "   FROM                                                   " + "   PDVFISC                                                                                                     "
                + "     " + "                      " + "  LEFT JOIN CONVERSORJAVA FILIALJAVA                      "
                + "   ON FILIALJAVA.TABELA = 'FILIAIS'                     " + "   AND FILIALJAVA.CHAVEDELPHI01 = PDVFISC.CODEMPRESA                                                      "
                + "                                                    WHERE                                                     "
                + "               COALESCE(PDVFISC.DATAINSTALACAOSB, '') <> ''      ");

        } catch (Exception ex) {
            getLogger().debug(
                "Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
            // On failure callers receive null: valida reports the resulting exception at rs.next()
            // as a table-level error, while converterDados lets it propagate.
            return null;
        }

    }

    public HashMap<Integer,InformacaoImpressoraECF> buscaInformacaoImpressocaJavaChaveMaquina(){

        Collection<Persistent> arrayImpressora = new ArrayList<>();
        HashMap<Integer,InformacaoImpressoraECF> impressoras = new HashMap<>();
        // The empty ArrayList is replaced by the BO result, and each element is cast to
        // InformacaoImpressoraECF and put under its machine number. When two printers share a
        // number, the one returned later overwrites the earlier one.
        arrayImpressora = getGenericBO().buscaTodos();
        for ( Persistent impressora : arrayImpressora
            ) {
            impressoras.put(((InformacaoImpressoraECF) impressora).getNumeroMaquina(),(InformacaoImpressoraECF) impressora);
        }
        return impressoras;
    }

    public FilialBO<Filial> getFilialBO() {

        // Fails with a ConfigurationException instead of returning null, so preencheDados never
        // calls buscaPeloCodigo on a missing BO.
        if(this.filialBO == null)
            throw new ConfigurationException("Bean filialBO não encontrado");

        return filialBO;
    }

    /**
     * Replaces the BO fetched from the application context in the constructor; passing null makes
     * later getFilialBO calls throw.
     */
    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

}
