/*
 * Copies country records from a Delphi table into the Java database through the paisBO business
 * object, and records for each Delphi country code the id of the Java country it became. The
 * constructor makes sure a country named Brasil exists, then loads every stored country into two
 * lookup maps, one keyed by numeric official code and one by name. valida and converterDados each
 * clear the id table for this Delphi table and walk the Delphi rows. A country is included only
 * when neither its code nor its name is already a key, and each inclusion is added to both maps so
 * later rows see it. valida writes each id mapping as it goes, while converterDados gathers them
 * and writes them after the scan.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Pais;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConvertePais extends ConverteGeneric {

    // MAPS DE BUSCA --> BO
    protected HashMap<Integer, Pais> paisJavaChaveCodigoOficial;
    /**
     * Keyed by the exact stored name, with case and accents kept, because the constructor uses the
     * overload without accent removal.
     */
    protected HashMap<String, Pais> paisJavaChaveNome;

    public ConvertePais(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
        super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
        this.setNomeBeanBO("paisBO");
        // The lookup maps are built after Brasil is created so that it is found by name and never
        // included twice. Both maps start as snapshots: countries included later during validation or
        // conversion are added to them.
        this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
        criarPaisBrasil();
        paisJavaChaveCodigoOficial = buscaPaisJavaChaveCodigoOficial();
        paisJavaChaveNome = buscaPaisJavaChaveNome();
    }

    /**
     * Uses the raw codPais column, punctuation kept, as the mapping key. An SQLException is only
     * logged, so the caller's loop goes on.
     */
    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
        try {

            this.gravarNovoCodigo(((Pais) pojo).getId(), rs.getString("codPais"));
        } catch (SQLException e) {
            getLogger().error("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage(), e);
        }

    }

    /**
     * The single place where a Delphi code to Java id mapping is written, scoped by the Delphi
     * table name.
     */
    private void gravarNovoCodigo(Long paisId, String codigo) {

        this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), paisId, codigo);

    }

    /**
     * Collects the mapping in memory instead of writing it. When a raw code appears again in a
     * later row, it overwrites the earlier entry, so only the last row's id for that code is
     * written.
     */
    private void registrarNovoCodigo(Map<String, Long> idsPorCodigo, PersistentImpl pojo, ResultSet rs) {
        try {

            idsPorCodigo.put(rs.getString("codPais"), ((Pais) pojo).getId());
        } catch (SQLException e) {
            getLogger().error("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage(), e);
        }

    }

    /**
     * Returns the number of rows that threw ValidationException, plus one if the scan itself
     * fails. Any other exception ends the loop early, and the finally block closes the result set
     * and Delphi connections in either case.
     */
    @Override
    public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {

        // CONTADOR DE ERROS
        int totalErros = 0;

        barraProgresso.setValue(0);
        // The maximum is the Delphi row count, and the bar advances once per row whether or not
        // the row failed.
        barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));

        // prepara a tabela de IDs
        this.getRepoGravaId().CriaTabela();
        // Old mappings for this table are deleted first, so only codes seen in this run remain.
        this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

        // buscar registros do Delphi
        ResultSet rs = this.buscaRegistrosDelphi();

        try {
            while (rs.next()) {
                try {
                    String nomePais = this.getFuncoesUtil().retornaStringNotNull(rs.getString("nomePais"));
                    // A code that yields no number falls back to 0, so all such rows share the key
                    // 0 in the code map.
                    Integer codOficial = this.getFuncoesUtil().strToIntDef(this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("codPais")), 0);

                    // caso NAO contenha o pais, inclui
                    if (!paisJavaChaveCodigoOficial.containsKey(codOficial)
                            && !paisJavaChaveNome.containsKey(nomePais)) {
                        // Both keys must be absent before a country is included. A row whose code
                        // is known but whose name is not, or the reverse, is linked to the
                        // existing country.
                        PersistentImpl pojoGeneric = null;

                        // preencher dados e retornar
                        pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
                        genericBO.inclui(pojoGeneric);
                        // Adding the new country to both maps right away means a repeat later in
                        // the same table matches it instead of being included twice.
                        paisJavaChaveCodigoOficial.put(codOficial, (Pais) pojoGeneric);
                        paisJavaChaveNome.put(nomePais, (Pais) pojoGeneric);
                        // Writes the mapping immediately, using the pojo's id after inclusion.
                        this.gravarNovoCodigo(pojoGeneric, rs);
                    } else { // caso contenha, retornar o objeto
                        PersistentImpl pojoGeneric = null;
                        // When code and name point at different countries, the name check runs
                        // second and wins. For example, code 105 mapped to country A and name
                        // Chile mapped to country B gives B.
                        if (paisJavaChaveCodigoOficial.containsKey(codOficial)) {
                            pojoGeneric = paisJavaChaveCodigoOficial.get(codOficial);
                        }
                        if (paisJavaChaveNome.containsKey(nomePais)) {
                            pojoGeneric = paisJavaChaveNome.get(nomePais);
                        }

                        // grava o novo código
                        if (pojoGeneric != null) {
                            this.gravarNovoCodigo(pojoGeneric, rs);
                        }

                    }
                } catch (ValidationException e) {
                    // Only this row is skipped. Its alerts and errors go to the debug log and to
                    // LogUtil with an Alerta or Erro prefix.
                    totalErros++;

                    getLogger().debug("País, erro no registro: " + this.getFuncoesUtil().retornaStringNotNull(rs.getString("codPais")).trim() + " - " + rs.getString("nomePais"));
                    if (e.getMensagens().contemAlertas()) {
                        for (String s : e.getMensagens().getAlertas()) {
                            getLogger().debug(s);
                            LogUtil.addLog("Alerta: " + s + "\r\n");
                        }
                    }
                    if (e.getMensagens().contemErros()) {
                        for (String s : e.getMensagens().getErros()) {
                            getLogger().debug(s);
                            LogUtil.addLog("Erro: " + s + "\r\n");
                        }
                    }

                }
                barraProgresso.setValue(barraProgresso.getValue() + 1);
            }
        } catch (Exception e) {
            // Counted as one error although the remaining rows are not processed.
            totalErros++;
            getLogger().error("Ocorreu um erro ao tentar validar a tabela: "
                + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n", e);
        } finally {
            this.fechaConexao(rs);
            this.fechaConexoesDelphi();
        }

        return totalErros;

    }

    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

        // prepar para preencher o objeto
        Pais retorno;
        // Reuses a passed pojo or creates one, then overwrites the active flag, name, official
        // code and version. The name is the raw column value, while the lookup keys use the
        // retornaStringNotNull form.
        if (pojo == null) {
            retorno = new Pais();
        } else {
            retorno = (Pais) pojo;
        }

        // RETIRA PONTUAÇÃO DO CÓDIGO
        Integer codOficial = this.getFuncoesUtil().strToIntDef(this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("codPais")), 0);

        retorno.setAtivo(true);
        retorno.setNome(rs.getString("nomePais"));
        retorno.setCodigoOficial(codOficial);

        retorno.setVersion(new Date());
        return retorno;
    }

    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

        // prepara a tabela de IDs
        this.getRepoGravaId().CriaTabela();
        this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

        // Mappings are gathered here and written only after the Delphi result set is closed, one
        // write per distinct raw code.
        Map<String, Long> idsPorCodigo = new HashMap<>();
        ResultSet r = this.buscaRegistrosDelphi();
        while (r.next()) {
            // RETIRA PONTUAÇÃO DO CÓDIGO
            Integer codOficial = this.getFuncoesUtil().strToIntDef(this.getFuncoesUtil().retornaSomenteNumeros(r.getString("codPais")), 0);
            String nomePais = this.getFuncoesUtil().retornaStringNotNull(r.getString("nomePais"));

            // caso NAO contenha o pais, inclui
            if (!paisJavaChaveCodigoOficial.containsKey(codOficial)
                    && !paisJavaChaveNome.containsKey(nomePais)) {
                // Built by the inherited two-argument preencheDados rather than this class's
                // four-argument override.
                Pais pais = (Pais) this.preencheDados(r, memoHistorico);

                // incluir na tabela Persistence do BD JAVA
                this.getGenericBO().inclui(pais);
                paisJavaChaveCodigoOficial.put(codOficial, pais);
                paisJavaChaveNome.put(nomePais, pais);

                // registra o código para gravar na tabela de IDs depois
                this.registrarNovoCodigo(idsPorCodigo, pais, r);
            } else { // caso contenha, retornar o objeto
                Pais pais = new Pais();
                if (paisJavaChaveCodigoOficial.containsKey(codOficial)) {
                    pais = paisJavaChaveCodigoOficial.get(codOficial);
                }
                // As in valida, a name match overrides a code match.
                if (paisJavaChaveNome.containsKey(nomePais)) {
                    pais = paisJavaChaveNome.get(nomePais);
                }

                // registra o código do país existente
                if (pais != null) {
                    this.registrarNovoCodigo(idsPorCodigo, pais, r);
                }

            }

            barraProgresso.setValue(barraProgresso.getValue() + 1);
        }
        this.fechaConexao(r);

        this.getLogger().info("Pronto para gravar os códigos dos países");

        // The bar restarts at 0 for the write phase and counts map entries, which can be fewer
        // than the rows read.
        barraProgresso.setValue(0);
        for (Map.Entry<String, Long> en : idsPorCodigo.entrySet()) {

            this.getLogger().debug("País "+ en.getKey() + " = " + en.getValue());
            this.gravarNovoCodigo(en.getValue(), en.getKey());
            barraProgresso.setValue(barraProgresso.getValue() + 1);
        }

        // fecha a conexão  
        this.fechaConexoesDelphi();

    }

    // CRIA O PAIS BRASIL CASO AINDA NÃO EXISTA
    protected void criarPaisBrasil() {
        Pais pais = new Pais();

        // Matching goes through buscaPaisPeloNome, so a stored Brasil, brasil or BRASIL prevents a
        // second insert.
        pais = buscaPaisPeloNome("Brasil");

        // caso não contenha
        if (pais == null) {
            // This Brasil gets no official code, unlike countries filled by preencheDados.
            pais = new Pais();
            pais.setAtivo(true);
            pais.setNome("Brasil");
            pais.setVersion(new Date());
            this.getGenericBO().inclui(pais);
        }

    }

    public Pais buscaPaisPeloNome(String nome) {
        // Every call reloads all countries from the BO and returns the first match in the order
        // buscaTodos gives.
        Collection<Persistent> paises = this.getGenericBO().buscaTodos();

        for (Persistent pais : paises) {
            // Compares the stored name with three spellings of the argument: capitalized, lower
            // case and upper case. For example, bRAZIL matches a stored Brazil, brazil or BRAZIL
            // but not BrAzil. An empty argument throws from substring.
            if (((Pais) pais).getNome().equals(nome.substring(0, 1).toUpperCase().concat(nome.substring(1).toLowerCase()))
                    || ((Pais) pais).getNome().equals(nome.toLowerCase()) || ((Pais) pais).getNome().equals(nome.toUpperCase())) {
                return (Pais) pais;
            }
        }
        return null;
    }

    public HashMap<Integer, Pais> buscaPaisJavaChaveCodigoOficial() {
        Collection<Persistent> arrayPais = new ArrayList<>();
        HashMap<Integer, Pais> mapPais = new HashMap<>();

        // COLOCANDO OS TODOS OS PAÍSES DISPONIVEIS NO BANCO
        arrayPais = this.getGenericBO().buscaTodos();

        for (Persistent pais : arrayPais) {
            // Countries sharing an official code overwrite one another, so the last one returned
            // by buscaTodos is kept.
            mapPais.put(((Pais) pais).getCodigoOficial(), (Pais) pais);
        }
        return mapPais;
    }

    public HashMap<String, Pais> buscaPaisJavaChaveNome() {
        return buscaPaisJavaChaveNome(false);
    }

    public HashMap<String, Pais> buscaPaisJavaChaveNome(Boolean removeAcentos) {
        Collection<Persistent> arrayPais = new ArrayList<>();
        HashMap<String, Pais> mapPais = new HashMap<>();

        // COLOCANDO OS TODOS OS PAÍSES DISPONIVEIS NO BANCO
        arrayPais = this.getGenericBO().buscaTodos();

        for (Persistent pais : arrayPais) {
            // With removeAcentos true, the key is the name without accents, so two names that are
            // equal after stripping keep only the later country.
            String nomePais = removeAcentos ? this.getFuncoesUtil().removeAcentos(((Pais) pais).getNome()) : ((Pais) pais).getNome();
            mapPais.put(nomePais, (Pais) pais);
        }

        return mapPais;
    }

    /**
     * These delegate straight to the BO and do not update the lookup maps, which are built only in
     * the constructor.
     */
    public void incluirPais(Pais pais) {
        this.getGenericBO().inclui(pais);
    }

    public void alterarPais(Pais pais) {
        this.getGenericBO().altera(pais);
    }
}
