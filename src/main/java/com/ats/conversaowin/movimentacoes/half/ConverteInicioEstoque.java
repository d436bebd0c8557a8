/*
 * Converts the legacy database's stock into InicioEstoque records, one per branch listed in
 * FILIAIS, each with an item for every COMPPROD row of that branch that has positive stock and a
 * product type other than '09'. The constructor loads three maps once: existing InicioEstoque by
 * branch code, products by code and branches by code. valida and converterDados walk the branches,
 * skip any that already have an InicioEstoque, and build the rest through preencheDados.
 * preencheDados reads the stock rows via getItensInicioEstoque and, for serial-controlled products
 * without a grade, the serial numbers via getSeriais. Both loops store the progress bar in the
 * barra field before preencheDados reads it, and the bar advances once per branch and once per
 * stock row, the same units totalRegistrosDelphi counts.
 */
package com.ats.conversaowin.movimentacoes.half;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.conversaowin.cadastros.ConverteFilial;
import com.ats.conversaowin.cadastros.ConverteGeneric;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.InicioEstoqueSerial;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * The lookup maps are filled only in the constructor, and neither loop adds the InicioEstoque
 * records it includes, so they reflect the target database as it was when the object was built.
 */
public class ConverteInicioEstoque extends ConverteGeneric {

    /* Coleções usadas para converter dados de outros repositorios.*/
    protected HashMap<String, InicioEstoque> inicioEstoqueJavaChaveCodEmpresa;
    /**
     * Products keyed by their code; getItensInicioEstoque looks them up with the Java key stored
     * in CONVERSORJAVA for each legacy product, so the two must match as text.
     */
    protected HashMap<String, Produto> produtoJavaChaveCodigo;
    /**
     * Branches keyed by code, filled through ConverteFilial; preencheDados gets null here when a
     * legacy branch has no conversion row or its key matches no branch.
     */
    protected HashMap<String, Filial> filialJavaChaveCodigo;
    
    /**
     * Created on first use by getConverteFilial, which the constructor already calls, so setting
     * it later does not change the branch map.
     */
    private ConverteFilial converteFilial;
    /**
     * Provides the current user stamped on every Serial built in getSeriais.
     */
    private AcessoService<Permissao> acessoService;

    /**
     * Progress bar shared with getItensInicioEstoque through preencheDados, whose signature does
     * not carry it; valida and converterDados assign it before any row is processed.
     */
    private JProgressBar barra;

    public ConverteInicioEstoque(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
        super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

        // The bean name must be set before the next line reads it back through getNomeBeanBO.
        setNomeBeanBO("inicioEstoqueBO");
        genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());

        // This uses genericBO, so it must run after the BO is resolved above.
        inicioEstoqueJavaChaveCodEmpresa = buscaInicioEstoqueJavaChaveCodEmpresa();
        produtoJavaChaveCodigo = buscaProdutosJavaChaveCodigo();
        filialJavaChaveCodigo = getConverteFilial().buscaFiliaisJavaChaveCodigo();
        

        acessoService = (AcessoService<Permissao>) getApplicationContext().getBean("acessoService");
    }

    /**
     * Left empty: the loops still call it, and the conversion table was just cleared, but no key
     * is recorded for an InicioEstoque.
     */
    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
    }

    @Override
    public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {

        // A null here, returned after a failed query, makes rs.next() throw below, and that is
        // counted as a single error.
        ResultSet rs = buscaRegistrosDelphi();
        int totalErros = 0;
        barraProgresso.setValue(0);
        // The count adds the branches to the COMPPROD rows with positive stock of a product type
        // other than '09'. The bar advances once per branch here and
        // once per stock row in getItensInicioEstoque. If counting fails, the maximum becomes -1.
        barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
        // Creates the conversion table and clears this table's rows before the loop, so every run
        // starts with no recorded keys.
        this.getRepoGravaId().CriaTabela();
        this.getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
        // Must be assigned before preencheDados runs, because getItensInicioEstoque advances this
        // bar for each stock row.
        barra = barraProgresso;
        try {
            while (rs.next()) {
                try {
                    // The Java key of the branch, from the LEFT JOIN in buscaRegistrosDelphi; it
                    // is compared with the branch codes the existing InicioEstoque records were
                    // keyed by.
                    String codFilialJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codFilialJava"));
                    if (!inicioEstoqueJavaChaveCodEmpresa.containsKey(codFilialJava)) {
                        PersistentImpl pojoGeneric = null;
                        // Despite the name, validation builds the full InicioEstoque, including
                        // every stock item, and the next line includes it through the BO.
                        pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
                        this.genericBO.inclui(pojoGeneric);
                        gravarNovoCodigo(pojoGeneric, rs);
                    } else {
                        PersistentImpl pojoGeneric = inicioEstoqueJavaChaveCodEmpresa.get(codFilialJava);
                        if (pojoGeneric != null) {
                            gravarNovoCodigo(pojoGeneric, rs);
                        }
                        this.getLogger().debug(new StringBuilder("Validando inicio de estoque para a filial: ").append(rs.getString("codEmpresa")).toString());
                    }
                } catch (ValidationException ve) {
                    totalErros++;
                    if (ve.getMensagens().contemAlertas()) {

                        for (String erro : ve.getMensagens().getAlertas()) {
                            LogUtil.addLog(erro + "\n");
                        }
                    }
                    if (ve.getMensagens().contemErros()) {

                        for (String erro : ve.getMensagens().getErros()) {
                            LogUtil.addLog(erro + "\n");
                        }
                    }
                }

                // One step per branch, in addition to the steps getItensInicioEstoque adds per
                // stock row; branches that already have an InicioEstoque add only this step.
                int linhaAtual = barraProgresso.getValue() + 1;
                barraProgresso.setValue(linhaAtual);
            }
        } catch (Exception e) {
            totalErros++;
            this.getLogger().debug(new StringBuilder("Ocorreu um erro ao tentar validar a tabela: ").append(this.getNomeTabelaDelphi()).append("\n Motivo: ").append(e.getMessage()).append(".\n").toString());
        } finally {
            try {
                this.fechaConexao(rs);
            } catch (Exception e) {
                this.getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(this.getNomeTabelaDelphi()).append(".").toString());
            }
        }

        return totalErros;
    }

    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
        
        // The switch only chooses the log text; the record is built the same way for every
        // operation.
        switch (operacao) {
            case Validacao:
                this.getLogger().debug(new StringBuilder("Validando estoque inicial: ").append(rs.getString("codEmpresa").trim()).toString());
                break;
            case Inclusao:
                this.getLogger().debug(new StringBuilder("Incluindo estoque inicial: ").append(rs.getString("codEmpresa").trim()).toString());
                break;
            case Alteracao:
                this.getLogger().debug(new StringBuilder("Alterando estoque inicial: ").append(rs.getString("codEmpresa").trim()).toString());
                break;
        }

        InicioEstoque retorno;

        // A null pojo means a new InicioEstoque; otherwise the given one is overwritten field by
        // field, including its item list.
        if (pojo == null) {
            retorno = new InicioEstoque();
        } else {
            retorno = (InicioEstoque) pojo;
        }

        // Both the start date and the version take the moment of conversion, not a date from the
        // legacy data.
        retorno.setDataInicioEstoque(new Date());
        // Read without the not-null conversion that the loops apply to the same column, so a
        // missing key gives a null filial.
        Filial filial = filialJavaChaveCodigo.get(rs.getString("codFilialJava"));
        retorno.setFilial(filial);
        // Reads barra, so this method fails if neither loop has assigned the bar yet.
        retorno.setItensInicioEstoque(getItensInicioEstoque(barra, filial, rs.getString("codEmpresa")));
        retorno.setVersion(new Date());

        return retorno;
    }

    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

        barra = barraProgresso;

        ResultSet r = buscaRegistrosDelphi();
        this.getRepoGravaId().CriaTabela();
        this.getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

        try {
        // Unlike valida, no per-branch catch exists here: the first exception stops the conversion
        // and propagates once the finally block has closed the result set.
        while (r.next()) {

            String codFilialJava = getFuncoesUtil().retornaStringNotNull(r.getString("codFilialJava"));
            if (!inicioEstoqueJavaChaveCodEmpresa.containsKey(codFilialJava)) {
                // Uses the two-argument form of preencheDados instead of passing
                // TOperacao.Inclusao directly.
                InicioEstoque inicioEstoque = (InicioEstoque) this.preencheDados(r, memoHistorico);
                this.getGenericBO().inclui(inicioEstoque);
                this.gravarNovoCodigo(inicioEstoque, r);
            } else {
                this.getLogger().debug(new StringBuilder("Inicio estoque para a filial:").append(r.getString("codEmpresa")).append(" já cadastrado.\n").toString());
                InicioEstoque inicioEstoque = inicioEstoqueJavaChaveCodEmpresa.get(codFilialJava);
                if (inicioEstoque != null) {
                    this.gravarNovoCodigo(inicioEstoque, r);
                }
            }
            int linhaAtual = barraProgresso.getValue() + 1;
            barraProgresso.setValue(linhaAtual);
        }

        } finally {
            try {
                this.fechaConexao(r);
            } catch (Exception e) {
                this.getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(this.getNomeTabelaDelphi()).append(".").toString());
            }
        }
    }

    @Override
    protected int totalRegistrosDelphi(final String nomeTabela) {
        // Stays -1 if either query fails, since the catch returns -1 even when the first count
        // already succeeded.
        int totalRegistros = -1;

        try {
            final GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();
            // Counts the same rows that buscaDadosGradeInicioEstoque returns across all branches;
            // the join to FILIAIS restricts it to branches that the main loop visits.
            ResultSet rs = sql.executeQuery("SELECT COUNT(*) AS TOTAL FROM COMPPROD INNER JOIN PRODUTO ON PRODUTO.CODPROD = COMPPROD.CODPROD INNER JOIN FILIAIS ON FILIAIS.CODEMPRESA = COMPPROD.CODEMPRESA WHERE PRODUTO.CODTIPOPRODUTO <> '09' AND COALESCE(COMPPROD.ESTOQUE, 0) > 0");

            if (rs.next()) {
                totalRegistros = rs.getInt("TOTAL");
            }
            this.fechaConexao(rs);
            // Adds one step per branch for the loop's own increment; for example, 120 stock rows
            // across 3 branches give a maximum of 123.
            ResultSet rsFiliais = repoBusca.createStatement().executeQuery("SELECT COUNT(*) AS TOTAL FROM FILIAIS");
            if (rsFiliais.next()) {
                totalRegistros += rsFiliais.getInt("TOTAL");
            }
            this.fechaConexao(rsFiliais);
            
        } catch (Exception ex) {
            this.getLogger().debug(new StringBuilder("Erro ao buscar a quantidade de registros na tabela '").append(this.getNomeTabelaDelphi()).append("' do delphi: ").append(ex.getMessage()).toString());
            return -1;
        } 

        return totalRegistros;
    }

    /**
     * Busca todos os registros da tabela.
     */
    @Override
    protected ResultSet buscaRegistrosDelphi() {
        try {
            final GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();
            // The LEFT JOIN keeps branches that have no conversion row, and for them CODFILIALJAVA
            // is null.
            return sql.executeQuery(""
                    + "SELECT                                              \n"
                    + "\tFILIAIS.CODEMPRESA,                              \n"
                    + "\tFILIALJAVA.CHAVEJAVA01 AS CODFILIALJAVA          \n"
                    + "FROM                                                \n"
                    + "\tFILIAIS                                          \n"
                    + "\tLEFT JOIN CONVERSORJAVA FILIALJAVA               \n"
                    + "\tON FILIALJAVA.TABELA = 'FILIAIS'                 \n"
                    + "\tAND FILIALJAVA.CHAVEDELPHI01 = FILIAIS.CODEMPRESA  ");
        } catch (Exception ex) {
            this.getLogger().debug(new StringBuilder("Erro ao buscar dados na tabela \"").append(this.getNomeTabelaDelphi()).append("\" do delphi: ").append(ex.getMessage()).toString());
            return null;
        }
    }
    
    protected ResultSet buscaDadosGradeInicioEstoque(String codEmpresa) {
        try {
            final GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();
            // Price is the COMPPROD average cost, or the product price when that is null; the
            // grade relationship key is matched on both product and grade code.
            ResultSet rs = sql.executeQuery(""
                    + "SELECT                                                                                             \n"
                    + "     COMPPROD.CODPROD,                                                                             \n"
                    + "     COMPPROD.ESTOQUE,                                                                             \n"
                    + "     COALESCE(COMPPROD.PRECOMEDIO, PRODUTO.PRECO) AS PRECO,                                        \n"
                    + "     COMPPROD.CODGRADE,                                                                            \n"
                    + "     PRODGRADE.PRECOGRADE,                                                                         \n"
                    + "     PRODUTO.GRADE,                                                                                \n"
                    + "     PRODUTO.CONTROLESERIE,                                                                        \n"
                    + "     PRODUTOJAVA.CHAVEJAVA01 AS CODPRODJAVA,                                                       \n"
                    + "     RELACIONAMENTO.CHAVEJAVA01 AS CODRELACIONAMENTOJAVA                                           \n"
                    + "FROM                                                                                               \n"
                    + "    COMPPROD                                                                                       \n"
                    + "                                                                                                   \n"
                    + "    INNER JOIN PRODUTO                                                                             \n"
                    + "       ON PRODUTO.CODPROD = COMPPROD.CODPROD                                                       \n"
                    + "                                                                                                   \n"
                    + "    LEFT JOIN PRODGRADE                                                                            \n"
                    + "       ON PRODGRADE.CODPROD = COMPPROD.CODPROD                                                     \n"
                    + "      AND PRODGRADE.CODGRADE = COMPPROD.CODGRADE                                                   \n"
                    + "                                                                                                   \n"
                    + "    LEFT JOIN CONVERSORJAVA RELACIONAMENTO                                                         \n"
                    + "      ON RELACIONAMENTO.TABELA = 'RELACIONAMENTOGRADE'                                             \n"
                    + "     AND RELACIONAMENTO.CHAVEDELPHI01 = COMPPROD.CODPROD                                           \n"
                    + "     AND RELACIONAMENTO.CHAVEDELPHI02 = COMPPROD.CODGRADE                                          \n"
                    + "                                                                                                   \n"
                    + "Left Outer Join ConversorJava PRODUTOJAVA On PRODUTOJAVA.Tabela = 'PRODUTO'                        \n"
                    + "                                                    And PRODUTOJAVA.Chavedelphi01 = PRODUTO.CODPROD\n"
                    + "                                                                                                   \n"
                    + "WHERE                                                                                              \n"
                    + "    PRODUTO.CODTIPOPRODUTO <> '09'                                                                 \n"
                    + "AND COALESCE(COMPPROD.ESTOQUE, 0) > 0                                                              \n"
                    // Aspas simples duplicadas para não quebrar o literal SQL
                    + "AND COMPPROD.CODEMPRESA = '" + String.valueOf(codEmpresa).replace("'", "''") + "'                                                           ");

            return rs;
        } catch (Exception ex) {
            this.getLogger().debug(new StringBuilder("Erro ao buscar dados na tabela \"").append(this.getNomeTabelaDelphi()).append("\" do delphi: ").append(ex.getMessage()).toString());
            return null;
        }
    }
    
    protected ResultSet buscaDadosSerialInicioEstoque(String codEmpresa, String codProduto) {
        try {
            final GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();
            // Lists the serial numbers of one legacy product in one branch, limited by TIPOMOV and
            // MOVATUAL; codProduto here is the legacy CODPROD, not the Java key.
            return sql.executeQuery(""
                    + "SELECT                                     \n"
                    + "\tCONTSER.CODPROD,                        \n"
                    + "\tCONTSER.NUMSERIE                        \n"
                    + "                                           \n"
                    + "FROM                                       \n"
                    + "\tCONTSER                                 \n"
                    + "                                           \n"
                    + "WHERE                                      \n"
                    // Aspas simples duplicadas para não quebrar o literal SQL
                    + "\tCONTSER.CODPROD = '" + String.valueOf(codProduto).replace("'", "''") + "'      \n"
                    + "AND CONTSER.CODEMPRESA = '" + String.valueOf(codEmpresa).replace("'", "''") + "'  \n"
                    + "AND CONTSER.TIPOMOV < '50'                 \n"
                    + "AND CONTSER.MOVATUAL = 'S'                 \n"
            );
        } catch (Exception ex) {
            this.getLogger().debug(new StringBuilder("Erro ao buscar dados na tabela \"").append(this.getNomeTabelaDelphi()).append("\" do delphi: ").append(ex.getMessage()).toString());
            return null;
        }
    }
    
    protected Collection<InicioEstoqueSerial> getSeriais(Filial filial, Produto produto, String codEmpresa, String codProduto) throws SQLException{
        // A null result set from a failed query makes the loop below throw a NullPointerException.
        ResultSet rs = buscaDadosSerialInicioEstoque(codEmpresa, codProduto);
        Collection<InicioEstoqueSerial> inicioEstoqueSerial = new ArrayList<>();
        
        // One InicioEstoqueSerial per row, linked both ways with its Serial; no rows give an empty
        // collection, never null.
        while (rs.next()) {
            InicioEstoqueSerial itemInicioEstoqueSerial = new InicioEstoqueSerial();
            Serial serial = new Serial();
            serial.setDataMovimento(DateUtil.getDataAtual());
            serial.setItem(produto);
            serial.setSerial(getFuncoesUtil().retornaStringNotNull(rs.getString("numSerie")));
            serial.setTipoMovEstoque(TipoMovEstoque.INICIO_ESTOQUE.getCodigo());
            // Throws ConfigurationException if the access service was cleared through the setter.
            serial.setUsuario(getAcessoService().getUsuario());
            serial.setFilial(filial);
            serial.setRelacaoSerial(itemInicioEstoqueSerial);
            itemInicioEstoqueSerial.setSerial(serial);
            inicioEstoqueSerial.add(itemInicioEstoqueSerial);
        }
        try {
            this.fechaConexao(rs);
        } catch (Exception e) {
            this.getLogger().debug(new StringBuilder("Erro ao fechar ResultSet da tabela: ").append(this.getNomeTabelaDelphi()).append(".\n").toString());
        }
        return inicioEstoqueSerial;
    }
    
    /**
     * Reads the bar as an argument, but preencheDados always passes the barra field.
     */
    protected Collection<ItemInicioEstoque> getItensInicioEstoque(JProgressBar barraProgresso, Filial filial, String codEmpresa) throws SQLException {
        ResultSet rs = buscaDadosGradeInicioEstoque(codEmpresa);
        Collection<ItemInicioEstoque> itensInicioEstoque = new ArrayList<>();
            
        try {
        while (rs.next()) {
            // Rows whose Java product key is null or unknown produce no item, but they still
            // advance the bar below.
            String codProduto = rs.getString("codProdJava");

            if (produtoJavaChaveCodigo.containsKey(codProduto)) {
                ItemInicioEstoque itemInicioEstoque = new ItemInicioEstoque();
                Produto produto = produtoJavaChaveCodigo.get(codProduto);
                itemInicioEstoque.setItem(produto);
                // The same price feeds both the average and the cost price.
                itemInicioEstoque.setPrecoMedio(getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("preco")));
                itemInicioEstoque.setPrecoCusto(getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("preco")));
                itemInicioEstoque.setQuantidade(getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("estoque")));

                // Produto com grade: busca o relacionamento de grade correspondente
                if (getFuncoesUtil().retornaIntegerNotNull(rs.getInt("grade")) != 0) {
                    for (RelacionamentoGrade relacionamento : produto.getRelacionamentosGrade()) {
                        // A null relationship key reads as 0 through getLong; if no relationship
                        // of the product matches, the item is left without a relationship.
                        if (relacionamento.getId().equals(rs.getLong("codRelacionamentoJava"))) {
                            // Writes the grade price into the shared Produto's relationship object
                            // held in produtoJavaChaveCodigo, so a later row for the same grade
                            // overwrites it.
                            relacionamento.setPreco(rs.getDouble("precoGrade"));
                            itemInicioEstoque.setRelacionamentoGrade(relacionamento);
                            break;
                        }
                    }
                } else {
                    // Products without a grade use their first relationship; serials are only read
                    // in this branch, so a product with a grade never gets serials here.
                    itemInicioEstoque.setRelacionamentoGrade(CollectionUtil.primeiro(produto.getRelacionamentosGrade()));
                    if (getFuncoesUtil().retornaStringNotNull(rs.getString("controleSerie")).equals("S")) {
                        // Passes the legacy CODPROD, because CONTSER is filtered by legacy codes.
                        itemInicioEstoque.setSeriais(this.getSeriais(filial, produto, codEmpresa, rs.getString("codProd")));
                    }
                }

                // Throws if the product has no unit, and that aborts the whole branch.
                itemInicioEstoque.setUnidadeSaida(produto.getUnidade().getUnidade());
                itensInicioEstoque.add(itemInicioEstoque);
            }
            // Counted for every row read, matching the stock rows counted by totalRegistrosDelphi.
            int linhaAtual = barraProgresso.getValue() + 1;
            barraProgresso.setValue(linhaAtual);
        }

        } finally {
            try {
                this.fechaConexao(rs);
            } catch (Exception e) {
                this.getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(this.getNomeTabelaDelphi()).append(".").toString());
            }
        }

        return itensInicioEstoque;
    }
    
    public HashMap<String, Produto> buscaProdutosJavaChaveCodigo() {

        HashMap<String, Produto> produtos = new HashMap<>();
        Collection<Persistent> arrayProduto = new ArrayList<>();

        final BO<Persistent> produtoBO = (BO<Persistent>) getApplicationContext().getBean("produtoBO");
        // Loads every product at once; with duplicate codes, HashMap.put keeps the last one read.
        arrayProduto = produtoBO.buscaTodos();

        for (Persistent produto : arrayProduto) {
            produtos.put(((Produto) produto).getCodigo(), ((Produto) produto));
        }

        return produtos;
    }
    
    public ConverteFilial getConverteFilial() {
        if (converteFilial == null) {
            // Builds its own ConverteFilial on the same legacy database with table FILIAIS the
            // first time it is needed.
            converteFilial = new ConverteFilial(getApplicationContext(), getCaminhoBDDelphi(), "FILIAIS");
        }
        return converteFilial;
    }

    public void setConverteFilial(ConverteFilial converteFilial) {
        this.converteFilial = converteFilial;
    }
    
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            // Fails at use rather than at construction, so a missing service only shows up once a
            // serial is built.
            throw new ConfigurationException("Serviço de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
    
    /**
     * Busca todos os inicioEstoque e atribui em um HashMap que contém como chave o código da filial do InicioEstoque.
     *
     * @return HashMap<String, InicioEstoque>
     */
    public HashMap<String, InicioEstoque> buscaInicioEstoqueJavaChaveCodEmpresa() {

        HashMap<String, InicioEstoque> iniciosEstoque = new HashMap<>();
        // Uses the BO set in the constructor, so that must happen before this call; a record
        // without a filial throws here, and two records for the same branch code leave only the
        // last one in the map.
        Collection<Persistent> arrayInicioEstoque = this.getGenericBO().buscaTodos();

        for (Persistent inicioEstoque : arrayInicioEstoque) {
            Filial filial = ((InicioEstoque) inicioEstoque).getFilial();            
            iniciosEstoque.put(filial.getCodigo(), ((InicioEstoque) inicioEstoque));
        }

        return iniciosEstoque;
    }
}
