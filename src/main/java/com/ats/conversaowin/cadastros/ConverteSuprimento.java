/*
 * Converts every Delphi Produto row whose CodTipoProduto is '07' into a UsoConsumo record saved
 * through the usoConsumoBO bean, and offers a validation pass that counts and logs the rows that
 * fail. The constructor first loads in-memory lookup maps of units, groups, subgroups, suppliers,
 * families, manufacturers, locations, grades, tax profiles, fiscal classes, price tables, branches
 * and existing UsoConsumo records. Each Delphi row is then resolved against these maps through the
 * Java keys that the ConversorJava joins in the main query return. valida and converterDados both
 * walk that query and skip rows whose padded code is already an old reference of an existing
 * record. For the rest they build the object with preencheDados, save it, and record the new code
 * through gravarNovoCodigo. preencheDados runs further per-product queries for grade rows and for
 * each branch's complement data.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.UsoConsumo;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.collection.CollectionUtil;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Each lookup map below is filled once in the constructor and is only read afterwards. Rows
 * inserted by valida or converterDados are not added to usoConsumoJavaChaveReferencia, so only a
 * later run, not the current one, sees them as already converted.
 */
public class ConverteSuprimento extends ConverteGeneric {

    /**
     * Helper converters that serve here only as sources of lookup maps. Each getter creates its
     * helper on first use, giving it the Delphi table name that helper reads.
     */
    private ConverteUnidade converteUnidade;
    private ConverteGrupoProduto converteGrupoProduto;
    private ConverteSubGrupoProduto converteSubGrupoProduto;
    private ConverteFilial converteFilial;
    private ConverteFornecedor converteFornecedor;
    private ConverteFamilia converteFamilia;
    private ConverteFabricante converteFabricante;
    private ConverteTabelaPreco converteTabelapreco;
    private ConverteLocalizacaoEstoque converteLocalizacaoEstoque;
    private ConverteGrade converteGrade;
    private ConverteImpostoProduto converteImpostoProduto;
    private ConverteClassificacaoFiscal converteClassificacaoFiscal;

    /**
     * Fallback tax profile used by preencheDados when a product has no mapped profile of its own.
     * It stays null when ConfigConversor returns -1, and also when the configured id is not in
     * impostosProdutoJavaChaveId.
     */
    private ImpostoProduto impostoProdutoPadrao;

    /**
     * Keyed by the Java id of the unit, matched against CodUnidadeSaidaJava after that column is
     * read as a long.
     */
    protected HashMap<Long, Unidade> unidadesJavaChaveId;
    protected HashMap<String, GrupoProduto> gruposProdutoJavaChaveCodigo;
    /**
     * preencheDados strips accents from CodSubGrupoProdutoJava before the lookup, so a subgroup is
     * found only when its key here has the same accent-free form.
     */
    protected HashMap<String, SubGrupo> subGruposProdutoJavaChaveCodigo;
    protected HashMap<String, Fornecedor> fornecedoresJavaChaveCodigo;
    protected HashMap<String, Familia> familiasJavaChaveCodigo;
    protected HashMap<Long, Fabricante> fabricantesJavaChaveId;
    protected HashMap<String, Localizacao> localizacaoJavaChaveCodigo;
    protected HashMap<Long, Grade> gradeProdutoJavaChaveId;
    protected HashMap<Long, ImpostoProduto> impostosProdutoJavaChaveId;
    /**
     * Integer keys, matched against CodClassFiscalJava after that column is read with getInt.
     */
    protected HashMap<Integer, ClassificacaoFiscal> classificacaoFiscalJavaChaveCodigo;
    /**
     * Keyed by price table description. preencheDados looks up only the fixed keys PRECO1 to
     * PRECO4.
     */
    protected HashMap<String, TabelaPreco> tabelasPrecoJavaChaveDescricao;
    /**
     * Each branch in this collection gets one ComplementoProduto on every product that
     * preencheDados builds.
     */
    protected Collection<Filial> filiasLista;
    /**
     * Maps each old reference of an existing UsoConsumo to its record. The keys are the padded
     * product codes that preencheDados stores as ReferenciaAntiga, which is how rows converted in
     * an earlier run are recognised.
     */
    protected HashMap<String, UsoConsumo> usoConsumoJavaChaveReferencia;

    /**
     * Building this converter loads every lookup map at once, so it reads all the related Java
     * records and the full existing UsoConsumo set. Changes made to those records afterwards are
     * not seen by this instance.
     */
    public ConverteSuprimento(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
        super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

        // genericBO is assigned here, before the map loads below, because
        // buscaUsoConsumoJavaChaveReferencia reads all records through getGenericBO().
        setNomeBeanBO("usoConsumoBO");
        genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());

        // Each getter creates its helper on first call. These maps are snapshots taken at
        // construction time, and any exception thrown while loading them aborts the construction.
        unidadesJavaChaveId = getConverteUnidade().buscaUnidadeJavaChaveId();
        gruposProdutoJavaChaveCodigo = getConverteGrupoProduto().buscaGruposProdJavaChaveCodigo();
        subGruposProdutoJavaChaveCodigo = getConverteSubGrupoProduto().buscaSubGruposProdJavaChaveCodigo();
        fornecedoresJavaChaveCodigo = getConverteFornecedor().buscaFornecedoresJavaChaveCodigo();
        familiasJavaChaveCodigo = getConverteFamilia().buscaFamiliasJavaChaveCodigo();
        fabricantesJavaChaveId = getConverteFabricante().buscaFabricantesJavaChaveId();
        localizacaoJavaChaveCodigo = getConverteLocalizacaoEstoque().buscaLocalizacaoEstoqueJavaChaveCodigo();
        gradeProdutoJavaChaveId = getConverteGrade().buscaGradesJavaChaveId();
        impostosProdutoJavaChaveId = getConverteImpostoProduto().buscaImpostosProdutoJavaChaveId();
        filiasLista = getConverteFilial().retornaTodasFiliais();
        usoConsumoJavaChaveReferencia = buscaUsoConsumoJavaChaveReferencia();
        classificacaoFiscalJavaChaveCodigo = getConverteClassificacaoFiscal().buscaClasFiscalJavaChaveCodigo();
        tabelasPrecoJavaChaveDescricao = getConverteTabelapreco().buscaTabelasPrecoJavaChaveDescricao(true);

        // -1 means no default tax profile is configured. Any other id is resolved from the map
        // loaded just above, so the default can only be a profile that already exists on the Java
        // side.
        if (!ConfigConversor.getIdImpostoProdutoPadrao().equals(-1l)) {
            this.impostoProdutoPadrao = this.impostosProdutoJavaChaveId.get(ConfigConversor.getIdImpostoProdutoPadrao());
        }
    }

    /**
     * Records the link between the Delphi table, the Java code of the saved record and the Delphi
     * codProd, through the repository's GravaIdJava.
     */
    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
        try {
            // The code is read from the pojo as it stands after the caller's inclui. If reading
            // codProd raises an SQLException, the error is only logged and the row stays without a
            // link.
            getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((UsoConsumo) pojo).getCodigo(), rs.getString("codProd"));
        } catch (SQLException e) {
            getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
        }
    }

    /**
     * Validation pass over the Delphi rows: it inserts new rows through the same inclui call as
     * converterDados, logs each ValidationException, and returns the number of failures.
     */
    @Override
    public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
        // buscaRegistrosDelphi returns null on a query error. In that case rs.next() below throws
        // inside the try, and the outer catch counts it as one error.
        ResultSet rs = buscaRegistrosDelphi();
        int totalErros = 0;
        barraProgresso.setValue(0);
        // The maximum comes from a separate count that uses the same CodTipoProduto filter as the
        // main query, so the bar fills as rows are processed. A failed count gives -1.
        barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

        try {
            while (rs.next()) {
                try {
                    // The code is normalised with strZero to width 8 before the lookup. This is
                    // the same form preencheDados stores as the old reference, so a row converted
                    // in an earlier run matches here and is not inserted twice.
                    String codProduto = getFuncoesUtil().strZero(rs.getString("codProd"), 8);
                    if (!usoConsumoJavaChaveReferencia.containsKey(codProduto)) {
                        PersistentImpl pojoGeneric = null;
                        // A ValidationException from preencheDados or inclui is counted and the
                        // loop moves to the next row. Any other exception reaches the outer catch
                        // and ends the whole table, counted as one more error.
                        pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
                        // The same inclui as in converterDados is called here, so a row that
                        // passes is saved during validation too, not only checked.
                        genericBO.inclui(pojoGeneric);
                        // Runs only after inclui returns. If inclui throws, no code link is
                        // written for this row.
                        gravarNovoCodigo(pojoGeneric, rs);
                    } else {
                        // Rows already converted still have gravarNovoCodigo called for them, so
                        // their code link is written again on every pass.
                        PersistentImpl pojoGeneric = usoConsumoJavaChaveReferencia.get(codProduto);
                        if (pojoGeneric != null) {
                            gravarNovoCodigo(pojoGeneric, rs);
                        }
                        LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Validando produto: " + rs.getString("codProd") + "-" + rs.getString("descricao") + "\r\n");
                        getLogger().debug("Validando produto: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
                    }
                } catch (ValidationException e) {
                    totalErros++;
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
                    LogUtil.salvaTxtHistorico();
                }

                // The bar advances for each row that ends inside the inner try, whether inserted,
                // skipped or rejected. It does not advance for a row whose exception left the
                // loop.
                barraProgresso.setValue(barraProgresso.getValue() + 1);
            }

        } catch (Exception e) {
            totalErros++;
            LogUtil.addLog(
                    "Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
            getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
            LogUtil.salvaTxtHistorico();
        } finally {
            try {
                // fechaConexao runs even when the loop failed. A failure while closing is only
                // logged, so the error count is still returned.
                fechaConexao(rs);
            } catch (Exception e) {
                getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
            }
        }
        LogUtil.salvaTxtHistorico();
        // The result is the number of rows rejected with ValidationException, plus one if the pass
        // stopped early. Zero means every row was either skipped or accepted.
        return totalErros;
    }

    /**
     * Builds a UsoConsumo from the current row of rs, filling pojo when one is given and a new
     * instance otherwise. rs must be positioned on a row from buscaRegistrosDelphi, because the
     * aliased ConversorJava columns are read by name. A lookup that fails leaves its field unset
     * instead of throwing, except where a fallback is coded below.
     */
    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
        List<RelacionamentoGrade> listaGradeProduto = new ArrayList<RelacionamentoGrade>();
        List<TabelaPrecoItem> precos = new ArrayList<TabelaPrecoItem>();
        List<Grade> listaGrade = new ArrayList<Grade>();
        List<ComplementoProduto> complementosProduto = new ArrayList<ComplementoProduto>();

        // The operation only picks the debug message. The object is built the same way for
        // Validacao, Inclusao and Alteracao.
        switch (operacao) {
            case Validacao:
                getLogger().debug("Validando suprimento: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
                break;
            case Inclusao:
                getLogger().debug("Incluindo suprimento: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
                break;
            case Alteracao:
                getLogger().debug("Alterando suprimento: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
                break;
        } // fim - switch(operacao)  

        UsoConsumo retorno;

        // A pojo that is passed in is cast to UsoConsumo, so callers must pass that type or null.
        if (pojo == null) {
            retorno = new UsoConsumo();
        } else {
            retorno = (UsoConsumo) pojo;
        }

        String codSuprimento = getFuncoesUtil().strZero(rs.getString("codProd"), 8);
        String descSuprimento = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao"));

        // When this setting is off, setCodigo is not called, so a new object keeps no code from
        // the Delphi row.
        if (ConfigConversor.getManterCodigoProduto()) {
            retorno.setCodigo(codSuprimento);
        }
        // Only an exact uppercase S sets the flag. Any other value, including a lowercase s, gives
        // false.
        retorno.setAtivo(getFuncoesUtil().retornaStringNotNull(rs.getString("ativo")).equals("S") ? true : false);
        retorno.setBloqueado(getFuncoesUtil().retornaStringNotNull(rs.getString("prodBloqueado")).equals("S") ? true : false);
        retorno.setVersion(new Date());

        // The padded code is stored as the only old reference. buscaUsoConsumoJavaChaveReferencia
        // reads it back on later runs to find rows already converted, so changing its form breaks
        // that check.
        ReferenciaAntiga referenciaAntiga = new ReferenciaAntiga();
        referenciaAntiga.setReferencia(codSuprimento);

        retorno.setReferenciasAntigas(CollectionUtil.setOf(referenciaAntiga));
        retorno.setDescricao(descSuprimento);
        retorno.setDescricaoReduzida(getFuncoesUtil().copy(descSuprimento, 1, 24));
        retorno.setReferencia(getFuncoesUtil().retornaStringNotNull(rs.getString("referencia")));
        retorno.setReferenciaFabricante(getFuncoesUtil().retornaStringNotNull(rs.getString("RefFabricante")));
        retorno.setComissaoPercentual(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("comissao")));
        retorno.setComissaoValor(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("comissaoVlr")));
        retorno.setGarantia(getFuncoesUtil().retornaIntegerNotNull(rs.getInt("garantia")));
        retorno.setPeso(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("peso")));
        // Stock control is turned off for every converted item, whatever the Delphi row holds.
        retorno.setControlaEstoque(false);
        if (getFuncoesUtil().retornaStringNotNull(rs.getString("controleSerie")).equals("S")) {
            retorno.setUsaSerial(true);
        } else {
            retorno.setUsaSerial(false);
        }
        if (getFuncoesUtil().retornaStringNotNull(rs.getString("controleLote")).equals("S")) {
            retorno.setUsaLote(true);
        } else {
            retorno.setUsaLote(false);
        }

        retorno.setFatorConversaoBaixa(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("fatorConvBaixa")));

        // The unit is attached only when the Delphi row has an exit unit and its Java id, taken
        // from the UNIDADES mapping, is in the map. Otherwise the item has no unit. The unit
        // item's factor comes from the FatorConversao column, which is separate from
        // fatorConvBaixa set above.
        if (!getFuncoesUtil().Empty(rs.getString("unidadeSaida"))) {
            Long codUnidadeSaidaJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codUnidadeSaidaJava"));
            if (unidadesJavaChaveId.containsKey(codUnidadeSaidaJava)) {
                UnidadeItem unidadeItem = new UnidadeItem();
                // The new Unidade is replaced by the map value straight away. The null check
                // covers a key that is mapped to null.
                Unidade unidade = new Unidade();
                unidade = unidadesJavaChaveId.get(codUnidadeSaidaJava);
                if (unidade != null) {
                    unidadeItem.setUnidade(unidade);
                    unidadeItem.setEntradaSaida(EntradaSaida.PADRAO);
                    unidadeItem.setFatorConversao(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("FATORCONVERSAO")));
                    unidadeItem.setVersion(new Date());
                    retorno.setUnidade(unidadeItem);
                }
            }
        }

        // A non-empty Java group code that is not in the map leaves the group unset. Only an empty
        // code falls back to the configured default group, and that default must also be in the
        // map to be used.
        if (!getFuncoesUtil().Empty(rs.getString("codGrupoProdutoJava"))) {
            String codGrupoJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codGrupoProdutoJava"));
            if (gruposProdutoJavaChaveCodigo.containsKey(codGrupoJava)) {
                GrupoProduto grupoProduto = gruposProdutoJavaChaveCodigo.get(codGrupoJava);
                retorno.setGrupo(grupoProduto);
            }
        } else {
            if (gruposProdutoJavaChaveCodigo.containsKey(ConfigConversor.getCodGrupoProdutoPadrao())) {
                GrupoProduto grupoProduto = gruposProdutoJavaChaveCodigo.get(ConfigConversor.getCodGrupoProdutoPadrao());
                retorno.setGrupo(grupoProduto);
            }
        }

        // The subgroup join matches both CodGrupo and CodSubGrupo and returns ChaveJava02. Accents
        // are stripped from that value before the lookup. No default subgroup is applied.
        if (!getFuncoesUtil().Empty(rs.getString("codSubGrupoProdutoJava"))) {
            String codSubGrupoJava = getFuncoesUtil().removeAcentos(rs.getString("codSubGrupoProdutoJava"));
            if (subGruposProdutoJavaChaveCodigo.containsKey(codSubGrupoJava)) {
                SubGrupo subGrupoProduto = subGruposProdutoJavaChaveCodigo.get(codSubGrupoJava);
                retorno.setSubGrupo(subGrupoProduto);
            }
        }

        // Here, and for family, fiscal class, manufacturer and location below, the test is made on
        // the Delphi column but the lookup uses the mapped Java column. A Delphi code with no
        // ConversorJava entry therefore leaves the field unset whenever the resulting key is not
        // in the map.
        if (!getFuncoesUtil().Empty(rs.getString("principalFornec"))) {
            String codFornecedorJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codFornecedorJava"));
            if (fornecedoresJavaChaveCodigo.containsKey(codFornecedorJava)) {
                Fornecedor fornecedor = fornecedoresJavaChaveCodigo.get(codFornecedorJava);
                retorno.setFornecedorPrincipal(fornecedor);
            }
        }

        if (!getFuncoesUtil().Empty(rs.getString("codFamilia"))) {
            String codFamiliaJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codFamiliaJava"));
            if (familiasJavaChaveCodigo.containsKey(codFamiliaJava)) {
                Familia familia = familiasJavaChaveCodigo.get(codFamiliaJava);
                retorno.setFamilia(familia);
            }
        }

        if (!getFuncoesUtil().Empty(rs.getString("codClasFis"))) {
            // getInt returns 0 for a SQL NULL, so a fiscal class without a mapping is looked up as
            // key 0.
            Integer codClassFiscal = getFuncoesUtil().retornaIntegerNotNull(rs.getInt("CodClassFiscalJava"));
            if (classificacaoFiscalJavaChaveCodigo.containsKey(codClassFiscal)) {
                ClassificacaoFiscal classificacaoFiscal = classificacaoFiscalJavaChaveCodigo.get(codClassFiscal);
                retorno.setClassificacaoFiscal(classificacaoFiscal);
            }
        }

        if (!getFuncoesUtil().Empty(rs.getString("codFabric"))) {
            // getLong returns 0 for a SQL NULL, so a manufacturer without a mapping is looked up
            // as id 0.
            Long codFabricanteJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codFabricanteJava"));
            if (fabricantesJavaChaveId.containsKey(codFabricanteJava)) {
                Fabricante fabricante = fabricantesJavaChaveId.get(codFabricanteJava);
                retorno.setFabricante(fabricante);
            }
        }

        if (!getFuncoesUtil().Empty(rs.getString("codLocal"))) {
            String codLocalizacaoProduto = getFuncoesUtil().retornaStringNotNull(rs.getString("codLocalizacaoJava"));
            if (localizacaoJavaChaveCodigo.containsKey(codLocalizacaoProduto)) {
                Localizacao localizacao = localizacaoJavaChaveCodigo.get(codLocalizacaoProduto);
                retorno.setLocalizacaoPrincipal(localizacao);
            }
        }
        // listando as Tabelas de Preco no sistema Java
        for (int i = 1; i <= 4; i++) {
            TabelaPrecoItem tabelaPrecoItem = new TabelaPrecoItem();
            TabelaPreco tabelaPreco = new TabelaPreco();
            if (tabelasPrecoJavaChaveDescricao.containsKey("PRECO" + i)) {
                tabelaPreco = tabelasPrecoJavaChaveDescricao.get("PRECO" + i);
            }
            tabelaPrecoItem.setVersion(new Date());
            tabelaPrecoItem.setTabelaPreco(tabelaPreco);
            tabelaPrecoItem.setPeriodo(new Periodo());

            // Table 1 reads the unsuffixed columns preco and lucro. Tables 2 to 4 append the
            // index, so i = 3 reads preco3 and lucro3, matching Preco3 and Lucro3 in the main
            // query.
            if (i == 1) {
                // A price of zero or less, including a NULL column read as 0, is replaced by 0.01.
                // For example, preco 0 becomes 0.01, while 12.5 is kept as it is.
                if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco")) > 0) {
                    tabelaPrecoItem.setPreco(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco")));
                } else {
                    tabelaPrecoItem.setPreco(0.01);
                }

                // Markup has no such floor: any value of zero or less is stored as 0.
                if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro")) > 0) {
                    tabelaPrecoItem.setMarkup(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro")));
                } else {
                    tabelaPrecoItem.setMarkup(0d);
                }
            } else {
                if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco" + getFuncoesUtil().intToStr(i))) > 0) {
                    tabelaPrecoItem.setPreco(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco" + getFuncoesUtil().intToStr(i))));
                } else {
                    tabelaPrecoItem.setPreco(0.01);
                }
                if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro" + getFuncoesUtil().intToStr(i))) > 0) {
                    tabelaPrecoItem.setMarkup(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro" + getFuncoesUtil().intToStr(i))));
                } else {
                    tabelaPrecoItem.setMarkup(0d);
                }
            }
            precos.add(tabelaPrecoItem);
        }

        retorno.setPrecos(precos);

        // The tax profile mapping is joined on CodProd, so it is per product. A product with no
        // mapping, or whose id is not in the map, gets impostoProdutoPadrao, which can be null.
        Long codPerfilImpostoJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codPerfilImpostoJava"));
        ImpostoProduto impostoProduto = this.impostosProdutoJavaChaveId.get(codPerfilImpostoJava);

        if (impostoProduto != null) {
            retorno.setImposto(impostoProduto);
        } else {
            retorno.setImposto(impostoProdutoPadrao);
        }

        // First pass over the product's grade rows, which builds the grade relationships. Grade
        // below 2 means no grade, 2 means a single grade, and 3 means a pair of grades; any other
        // value adds nothing.
        listaGradeProduto.clear();
        // buscaGradeProdutoDelphi returns null on a query error. rs2.next() then throws, and
        // building the whole row fails.
        ResultSet rs2 = buscaGradeProdutoDelphi(rs.getString("codProd"));
        while (rs2.next()) {
            // Every row with grade below 2 adds its own relationship without grades, so several
            // such rows give several identical entries.
            if (getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) < 2) {

                RelacionamentoGrade gradeProduto = new RelacionamentoGrade();

                gradeProduto.setAtivo(true);
                gradeProduto.setGrades(null);
                gradeProduto.setProduto(retorno);
                listaGradeProduto.add(gradeProduto);
            } else if (getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 2) {
                Long codGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComumEspecialJava"));
                // A new list is made for each row so that relationships do not share one grade
                // list.
                listaGrade = new ArrayList<Grade>();

                if (gradeProdutoJavaChaveId.containsKey(codGradeProduto)) {
                    RelacionamentoGrade gradeProduto = new RelacionamentoGrade();
                    gradeProduto.setAtivo(true);
                    listaGrade.add(gradeProdutoJavaChaveId.get(codGradeProduto));
                    gradeProduto.setGrades(listaGrade);
                    gradeProduto.setProduto(retorno);
                    listaGradeProduto.add(gradeProduto);
                } else {
                    // A grade code that is not in the map is logged, and that row adds no
                    // relationship. If every row is dropped this way, the default relationship
                    // below is used.
                    LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Grade de produto: "
                            + rs2.getString("CodGradeComumEspecialJava") + " não localizado no sistema Java.\r\n");
                    getLogger().debug("Grade de produto: " + rs2.getString("CodGradeComumEspecialJava") + " não localizado no sistema Java.");
                }
            } else if (getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 3) {
                Long codGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta1Java"));
                Long codSubGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta2Java"));
                listaGrade = new ArrayList<Grade>();

                // Both halves of a composite grade must be mapped. If either one is missing, only
                // the first code is named in the log.
                if (gradeProdutoJavaChaveId.containsKey(codGradeProduto) && gradeProdutoJavaChaveId.containsKey(codSubGradeProduto)) {
                    RelacionamentoGrade gradeProduto = new RelacionamentoGrade();
                    gradeProduto.setAtivo(true);
                    listaGrade.add(gradeProdutoJavaChaveId.get(codGradeProduto));
                    listaGrade.add(gradeProdutoJavaChaveId.get(codSubGradeProduto));
                    gradeProduto.setGrades(listaGrade);
                    gradeProduto.setProduto(retorno);
                    listaGradeProduto.add(gradeProduto);
                } else {
                    LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Grade de produto: "
                            + rs2.getString("CodGradeComposta1Java") + " não localizado no sistema Java.\r\n");
                    getLogger().debug("Grade de produto: " + rs2.getString("CodGradeComposta1Java") + " não localizado no sistema Java.");
                }
            } // fim - if (rs2.getInt("grade") < 2)
        } // fim - while (rs2.next())
        try {
            fechaConexao(rs2);
        } catch (Exception e) {
            getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
        }

        // grade padrao, caso a grade seja vazia.
        if (listaGradeProduto.size() <= 0) {

            RelacionamentoGrade gradeProduto = new RelacionamentoGrade();

            gradeProduto.setAtivo(true);
            gradeProduto.setGrades(null);
            gradeProduto.setProduto(retorno);
            listaGradeProduto.add(gradeProduto);
        }
        retorno.setRelacionamentosGrade(listaGradeProduto);

        // Second pass: one ComplementoProduto per branch. Each branch runs the grade query again,
        // so its cursor starts from the first row.
        complementosProduto.clear();

        for (Filial filial : filiasLista) {

            ComplementoProduto complementoProduto = new ComplementoProduto();
            // Each branch has a single relationship, filled from the grade rows below. With
            // several rows, each iteration overwrites the values set before it, so the last row
            // decides the stock and cost figures and, where mapped, the grades.
            RelacionamentoGrade gradeComplemento = new RelacionamentoGrade();

            gradeComplemento.setAtivo(true);
            complementoProduto.setFilial(filial);
            rs2 = buscaGradeProdutoDelphi(rs.getString("codProd"));
            try {
            while (rs2.next()) {
                // The CompProd lookup turns the Java branch code back into the Delphi company code
                // through the FILIAIS entries in ConversorJava.
                ResultSet rs3 = buscaComplemntoProdutoDelphi(
                        getFuncoesUtil().retornaStringNotNull(rs2.getString("codProd")),
                        getFuncoesUtil().retornaStringNotNull(rs2.getString("codGrade")),
                        filial.getCodigo());
                try {
                // Only the first CompProd row is read. When there is no row, this grade and branch
                // get zero stock limits and zero costs.
                if (rs3.next()) {
                    complementoProduto.setEstoqueMaximo(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("estMaximo")));
                    complementoProduto.setEstoqueMinimo(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("EstMinimo")));
                    complementoProduto.setPrecoCusto(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("precoCusto")));
                    complementoProduto.setPrecoMedio(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("precoMedio")));
                } else {
                    complementoProduto.setEstoqueMaximo(0d);
                    complementoProduto.setEstoqueMinimo(0d);
                    complementoProduto.setPrecoCusto(0d);
                    complementoProduto.setPrecoMedio(0d);
                }
                } finally {
                try {
                    // Closed in finally, so each per-grade cursor is released even when reading it
                    // fails.
                    fechaConexao(rs3);
                } catch (Exception e) {
                    getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
                }
                }
                // Uses the same grade rules as the first pass, but here they set the branch's
                // single relationship instead of adding new ones.
                if (getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) < 2) {
                    gradeComplemento.setGrades(null);
                    gradeComplemento.setProduto(retorno);
                } else if (getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 2) {
                    Long codGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComumEspecialJava"));
                    listaGrade = new ArrayList<Grade>();
                    if (gradeProdutoJavaChaveId.containsKey(codGradeProduto)) {
                        listaGrade.add(gradeProdutoJavaChaveId.get(codGradeProduto));
                        gradeComplemento.setGrades(listaGrade);
                        gradeComplemento.setProduto(retorno);
                    } else {
                        LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Grade de produto: "
                                + rs2.getString("CodGradeComumEspecialJava") + " não localizado no sistema Java.\r\n");
                        getLogger().debug("Grade de produto: " + rs2.getString("CodGradeComumEspecialJava") + " não localizado no sistema Java.");
                    }
                } else if (getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 3) {
                    Long codGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta1Java"));
                    Long codSubGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta2Java"));
                    listaGrade = new ArrayList<Grade>();
                    if (gradeProdutoJavaChaveId.containsKey(codGradeProduto) && gradeProdutoJavaChaveId.containsKey(codSubGradeProduto)) {
                        listaGrade.add(gradeProdutoJavaChaveId.get(codGradeProduto));
                        listaGrade.add(gradeProdutoJavaChaveId.get(codSubGradeProduto));
                        gradeComplemento.setGrades(listaGrade);
                        gradeComplemento.setProduto(retorno);
                    } else {
                        LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Grade de produto: "
                                + rs2.getString("CodGradeComposta1Java") + " não localizado no sistema Java.\r\n");
                        getLogger().debug("Grade de produto: " + rs2.getString("CodGradeComposta1Java") + " não localizado no sistema Java.");
                    }
                } // fim - if (rs2.getInt("grade") < 2)
            } // fim - while(rs2.next())
            } finally {
            try {
                // Closed in finally, so this branch's grade cursor is released before the next
                // branch opens its own.
                fechaConexao(rs2);
            } catch (Exception e) {
                getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
            }
            }
            // If the product has no grade rows, the complement has only its branch, its product
            // and an active relationship, with no stock or cost values set.
            complementoProduto.setRelacionamentoGrade(gradeComplemento);
            complementoProduto.setProduto(retorno);
            complementosProduto.add(complementoProduto);

        } // fim - for (Filial filial : filiasLista)

        retorno.setComplementos(complementosProduto);

        return retorno;
    }

    /**
     * Conversion counterpart of valida, with the same skip rule and code recording. It builds each
     * object through the two-argument preencheDados overload and has no error handling, so the
     * first exception stops the loop and is rethrown after the cursor is closed.
     */
    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
        ResultSet r = buscaRegistrosDelphi();

        try {
        while (r.next()) {
            String codProduto = getFuncoesUtil().strZero(r.getString("codProd"), 8);
            if (!usoConsumoJavaChaveReferencia.containsKey(codProduto)) {
                UsoConsumo usoConsumo = (UsoConsumo) preencheDados(r, memoHistorico);
                getGenericBO().inclui(usoConsumo);
                gravarNovoCodigo(usoConsumo, r);
            } else {
                LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Suprimento: " + r.getString("codProd")
                        + " - " + r.getString("descricao") + " já cadastrado.\r\n");
                getLogger().debug("Suprimento: " + r.getString("codProd") + " - " + r.getString("descricao") + " já cadastrado.");
                // Unlike the check above, this lookup strips accents from the code first. If the
                // result is null, the code link is skipped.
                UsoConsumo usoConsumo = usoConsumoJavaChaveReferencia.get(getFuncoesUtil().removeAcentos(codProduto));
                if (usoConsumo != null) {
                    gravarNovoCodigo(usoConsumo, r);
                }
            }

            // Advances for inserted and skipped rows alike.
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

    /**
     * Counts rows with the same CodTipoProduto filter as buscaRegistrosDelphi, where a NULL type
     * is read as empty and so excluded. nomeTabela is not used. -1 means the count failed or
     * returned no row.
     */
    @Override
    protected int totalRegistrosDelphi(String nomeTabela) {
        int totalRegistros = -1;

        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

            Statement sql = repoBusca.createStatement();
            ResultSet rs = sql.executeQuery(
                    "Select count(*) as Total From Produto Where Coalesce(CodTipoProduto, '') = '07'");

            if (rs.next()) {
                totalRegistros = rs.getInt("TOTAL");
            }

            fechaConexao(rs);

            return totalRegistros;

        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar a quantidade de registros na tabela '"
                    + getNomeTabelaDelphi() + "' do delphi: " + ex.getMessage());
            return -1;
        }
    }

    /**
     * Main query: every Produto whose CodTipoProduto is '07', with each Delphi code left-joined to
     * ConversorJava by table name. The mapped Java key comes back as an aliased column that is
     * null when no mapping exists. Rows are ordered by the first column, the product code. On any
     * failure the method logs and returns null, so callers must handle a null cursor.
     */
    @Override
    protected ResultSet buscaRegistrosDelphi() {
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

            Statement sql = repoBusca.createStatement();
            ResultSet rs = sql.executeQuery(
                    "Select\n"
                    + "  Produto.Codprod,\n"
                    + "  Produto.Descricao,\n"
                    + "  Produto.Ativo,\n"
                    + "  Produto.ProdBloqueado,\n"
                    + "  Produto.Referencia,\n"
                    + "  Produto.Reffabricante,\n"
                    + "  Produto.Comissao,\n"
                    + "  Produto.ComissaoVlr,\n"
                    + "  Produto.Garantia,\n"
                    + "  Produto.Peso,\n"
                    + "  Produto.ControleSerie,\n"
                    + "  Produto.ControleLote,\n"
                    + "  Produto.FatorConvBaixa,\n"
                    + "  Produto.UnidadeSaida,\n"
                    + "  UnidadeJava.ChaveJava01       As CodUnidadeSaidaJava,\n"
                    + "  Produto.FatorConversao,\n"
                    + "  Produto.CodGrupo,\n"
                    + "  GrupoJava.ChaveJava01         As CodGrupoProdutoJava,\n"
                    + "  Produto.CodSubGrupo,\n"
                    + "  SubGrupoJava.ChaveJava02      As CodSubGrupoProdutoJava,\n"
                    + "  Produto.PrincipalFornec,\n"
                    + "  FornecedorJava.ChaveJava01    As CodFornecedorJava,\n"
                    + "  Produto.CodFamilia,\n"
                    + "  FamiliaJava.ChaveJava01       As CodFamiliaJava,\n"
                    + "  Produto.CodFabric,\n"
                    + "  FabricanteJava.ChaveJava01    As CodFabricanteJava,\n"
                    + "  Produto.CodLocal,      \n"
                    + "  LocalizacaoJava.ChaveJava01   As CodLocalizacaoJava,\n"
                    + "  Produto.Preco,\n"
                    + "  Produto.Preco2,\n"
                    + "  Produto.Preco3,\n"
                    + "  Produto.Preco4,\n"
                    + "  Produto.Lucro,\n"
                    + "  Produto.Lucro2,\n"
                    + "  Produto.Lucro3,\n"
                    + "  Produto.Lucro4,\n"
                    + "  Produto.CodClasfis,\n"
                    + "  ClassificacaoFiscalJava.ChaveJava01 As CodClassFiscalJava,\n"
                    + "  Produto.Grade,\n"
                    + "  PerfilImpostoJava.ChaveJava01  As codPerfilImpostoJava                                                           \n"
                    + "From Produto\n"
                    + "  Left Outer Join ConversorJava UnidadeJava On UnidadeJava.Tabela = 'UNIDADES'\n"
                    + "                                           And UnidadeJava.ChaveDelphi01 = Produto.UnidadeSaida\n"
                    + "  Left Outer Join ConversorJava GrupoJava On GrupoJava.Tabela = 'GRUPROD'\n"
                    + "                                           And GrupoJava.ChaveDelphi01 = Produto.CodGrupo\n"
                    + "  Left Outer Join ConversorJava SubGrupoJava On SubGrupoJava.Tabela = 'SUBGRUP'\n"
                    + "                                            And SubGrupoJava.ChaveDelphi01 = Produto.CodGrupo\n"
                    + "                                            And SubGrupoJava.ChaveDelphi02 = Produto.CodSubGrupo\n"
                    + "  Left Outer Join ConversorJava FornecedorJava On FornecedorJava.Tabela = 'FORNECE'\n"
                    + "                                              And FornecedorJava.ChaveDelphi01 = Produto.PrincipalFornec\n"
                    + "  Left Outer Join ConversorJava FamiliaJava On FamiliaJava.Tabela = 'FAMILIA'\n"
                    + "                                           And FamiliaJava.ChaveDelphi01 = Produto.CodFamilia\n"
                    + "  Left Outer Join ConversorJava FabricanteJava On FabricanteJava.Tabela = 'CADFABR'\n"
                    + "                                              And FabricanteJava.ChaveDelphi01 = Produto.CodFabric\n"
                    + "  Left Outer Join ConversorJava LocalizacaoJava On LocalizacaoJava.Tabela = 'LOCPROD'\n"
                    + "                                               And LocalizacaoJava.ChaveDelphi01 = Produto.CodLocal\n"
                    + "  Left Outer Join ConversorJava ClassificacaoFiscalJava On ClassificacaoFiscalJava.Tabela = 'CLASFISC'\n"
                    + "      And ClassificacaoFiscalJava.ChaveDelphi01 = Produto.CodClasfis\n"
                    + "  Left Outer Join ConversorJava PerfilImpostoJava On PerfilImpostoJava.Tabela = 'PERFIL IMPOSTO'\n"
                    + "                                               And PerfilImpostoJava.ChaveDelphi01 = Produto.CodProd\n"
                    + "Where Coalesce(CodTipoProduto, '') = '07'                                                                          \n"
                    + "Order By 1                                                                                                                                                         ");

            return rs;
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi()
                    + "\" do delphi: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Grade rows of one product, with the Java grade keys resolved in SQL. When Produto.Grade is
     * not 3, the whole CodGrade maps through GRADE. When it is 3, two substrings of CodGrade map
     * through SUBGRADE with ChaveDelphi02 '1' and '2'. Columns that do not apply come back as
     * empty strings. Returns null on failure.
     */
    protected ResultSet buscaGradeProdutoDelphi(String codProd) {
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

            Statement sql = repoBusca.createStatement();
            ResultSet rs = sql.executeQuery(
                    "Select\n"
                    + "  ProdGrade.CodProd,\n"
                    + "  ProdGrade.Codgrade, \n"
                    + "  Produto.Grade,\n"
                    + "  iif(Produto.Grade <> 3, GradeComumEspecialJava.Chavejava01, '') As CodGradeComumEspecialJava,\n"
                    + "  iif(Produto.Grade = 3,GradeComposta1Java.Chavejava01,'') As CodGradeComposta1Java,\n"
                    + "  iif(Produto.Grade = 3,GradeComposta2Java.Chavejava01,'') As CodGradeComposta2Java,\n"
                    + "  ProdGrade.Codbarra,\n"
                    + "  ProdGrade.Precograde,\n"
                    + "  ProdGrade.Ativa\n"
                    + "From\n"
                    + "  ProdGrade\n"
                    + " Inner Join Produto On (Produto.CodProd = ProdGrade.CodProd)\n"
                    + "Left Outer Join ConversorJava GradeComumEspecialJava On GradeComumEspecialJava.Tabela = 'GRADE'\n"
                    + "                                                    And GradeComumEspecialJava.Chavedelphi01 = ProdGrade.CodGrade\n"
                    + "Left Outer Join ConversorJava GradeComposta1Java On GradeComposta1Java.Tabela = 'SUBGRADE'\n"
                    + "                                                And GradeComposta1Java.Chavedelphi01 = Substr(ProdGrade.CodGrade,1,2)\n"
                    + "                                                And GradeComposta1Java.Chavedelphi02 = '1'\n"
                    + "Left Outer Join ConversorJava GradeComposta2Java On GradeComposta2Java.Tabela = 'SUBGRADE'\n"
                    + "                                                And GradeComposta2Java.Chavedelphi01 = Substr(ProdGrade.CodGrade,3,5)\n"
                    + "                                                And GradeComposta2Java.Chavedelphi02 = '2'\n"
                    + "Where ProdGrade.CodProd = '" + escapaAspas(codProd) + "'  ");


            return rs;
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar dados na tabela \"PRODGRADE\" do delphi: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Stock limits and costs for one product, grade and branch. The branch is given by its Java
     * code and is translated to the Delphi company through the first FILIAIS mapping found. All
     * three values pass through escapaAspas. Returns null on failure.
     */
    protected ResultSet buscaComplemntoProdutoDelphi(String codProd, String codGrade, String codFilial) {
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

            Statement sql = repoBusca.createStatement();
            return sql.executeQuery(
                    "Select                                            \t\t\n"
                    + "  CompProd.EstMaximo,                            \t\t\n"
                    + "  CompProd.EstMinimo,                            \t\t\n"
                    + "  CompProd.PrecoCusto,                            \t\t\n"
                    + "  CompProd.PrecoMedio                            \t\t\n"
                    + "From                                            \t\t\n"
                    + "  CompProd                                        \t\t\n"
                    + "Where CompProd.CodProd =    '" + escapaAspas(codProd) + "'		\n"
                    + "  And CompProd.CodGrade =   '" + escapaAspas(codGrade) + "'		\n"
                    + "  And CompProd.CodEmpresa = (Select First 1			\n"
                    + "                               ConversorJava.ChaveDelphi01				\n"
                    + "                             From ConversorJava		\n"
                    + "                             Where ConversorJava.Tabela = 'FILIAIS'		\n"
                    + "                                And ConversorJava.Chavejava01 = '" + escapaAspas(codFilial) + "')	  ");
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar dados na tabela \"COMPPROD\" do delphi: " + ex.getMessage());
            return null;
        }
    }

    // Duplica as aspas simples para uso seguro do valor dentro de um literal SQL
    private String escapaAspas(String valor) {
        // For example, D'AGUA becomes D''AGUA, and null is returned as null.
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Loads every UsoConsumo through the BO and indexes it under each of its old references. A
     * record with several references appears once per reference, and when two records share a
     * reference, the one read last wins.
     */
    public HashMap<String, UsoConsumo> buscaUsoConsumoJavaChaveReferencia() {
        HashMap<String, UsoConsumo> usoConsumos = new HashMap<String, UsoConsumo>();
        Collection<Persistent> arrayUsoConsumo = new ArrayList<Persistent>();

        arrayUsoConsumo = getGenericBO().buscaTodos();

        for (Persistent usoConsumo : arrayUsoConsumo) {
            for (ReferenciaAntiga referenciaAntiga : ((UsoConsumo) usoConsumo).getReferenciasAntigas()) {
                usoConsumos.put(referenciaAntiga.getReferencia(), (UsoConsumo) usoConsumo);
            }
        }

        return usoConsumos;
    }

    public HashMap<String, UsoConsumo> buscaUsoConsumoJavaChaveDescricao() {
        // Keeps descriptions as stored, accents included.
        return buscaUsoConsumoJavaChaveDescricao(false);
    }

    /**
     * Indexes every UsoConsumo by its description, optionally with accents stripped. Records with
     * equal descriptions collapse into the last one read.
     */
    public HashMap<String, UsoConsumo> buscaUsoConsumoJavaChaveDescricao(Boolean removeAcentos) {
        HashMap<String, UsoConsumo> usoConsumos = new HashMap<String, UsoConsumo>();
        Collection<Persistent> arrayUsoConsumo = new ArrayList<Persistent>();

        arrayUsoConsumo = getGenericBO().buscaTodos();
        
        for (Persistent usoConsumo : arrayUsoConsumo) {
            String descUsoConsumo = removeAcentos
                    ? getFuncoesUtil().removeAcentos(((UsoConsumo) usoConsumo).getDescricao())
                    : ((UsoConsumo) usoConsumo).getDescricao();
            usoConsumos.put(descUsoConsumo, (UsoConsumo) usoConsumo);
        }

        return usoConsumos;
    }

    /**
     * Indexes every UsoConsumo by its Java code. Records with the same code, or with no code,
     * collapse into a single entry for that key.
     */
    public HashMap<String, UsoConsumo> buscaUsoConsumoJavaChaveCodigo() {
        HashMap<String, UsoConsumo> usoConsumos = new HashMap<String, UsoConsumo>();
        Collection<Persistent> ArrayProduto = new ArrayList<Persistent>();

        ArrayProduto = getGenericBO().buscaTodos();

        for (Persistent usoConsumo : ArrayProduto) {
            usoConsumos.put(((UsoConsumo) usoConsumo).getCodigo(), (UsoConsumo) usoConsumo);
        }

        return usoConsumos;
    }

    /**
     * Created on first call for the UNIDADES table. The constructor's map loading relies on this
     * lazy creation.
     */
    public ConverteUnidade getConverteUnidade() {
        if (converteUnidade == null) {
            converteUnidade = new ConverteUnidade(getApplicationContext(), getCaminhoBDDelphi(), "UNIDADES");
        }
        return converteUnidade;
    }

    /**
     * Replacing a helper after construction does not reload the maps the constructor already
     * built. Only later calls to the getter use the new helper.
     */
    public void setConverteUnidade(ConverteUnidade converteUnidade) {
        this.converteUnidade = converteUnidade;
    }

    public ConverteGrupoProduto getConverteGrupoProduto() {
        if (converteGrupoProduto == null) {
            converteGrupoProduto = new ConverteGrupoProduto(getApplicationContext(), getCaminhoBDDelphi(), "GRUPROD");
        }
        return converteGrupoProduto;
    }

    public void setConverteGrupoProduto(ConverteGrupoProduto converteGrupoProduto) {
        this.converteGrupoProduto = converteGrupoProduto;
    }

    public ConverteFabricante getConverteFabricante() {
        if (converteFabricante == null) {
            converteFabricante = new ConverteFabricante(getApplicationContext(), getCaminhoBDDelphi(), "CADFABR");
        }
        return converteFabricante;
    }

    public void setConverteFabricante(ConverteFabricante converteFabricante) {
        this.converteFabricante = converteFabricante;
    }

    public ConverteFilial getConverteFilial() {
        if (converteFilial == null) {
            // Source of filiasLista. The branch codes it returns feed the FILIAIS lookup in
            // buscaComplemntoProdutoDelphi.
            converteFilial = new ConverteFilial(getApplicationContext(), getCaminhoBDDelphi(), "FILIAIS");
        }
        return converteFilial;
    }

    public void setConverteFilial(ConverteFilial converteFilial) {
        this.converteFilial = converteFilial;
    }

    public ConverteSubGrupoProduto getConverteSubGrupoProduto() {
        if (converteSubGrupoProduto == null) {
            converteSubGrupoProduto = new ConverteSubGrupoProduto(getApplicationContext(), getCaminhoBDDelphi(), "SUBGRUP");
        }
        return converteSubGrupoProduto;
    }

    public void setConverteSubGrupoProduto(ConverteSubGrupoProduto converteSubGrupoProduto) {
        this.converteSubGrupoProduto = converteSubGrupoProduto;
    }

    public ConverteFamilia getConverteFamilia() {
        if (converteFamilia == null) {
            converteFamilia = new ConverteFamilia(getApplicationContext(), getCaminhoBDDelphi(), "FAMILIA");
        }
        return converteFamilia;
    }

    public void setConverteFamilia(ConverteFamilia converteFamilia) {
        this.converteFamilia = converteFamilia;
    }

    public ConverteFornecedor getConverteFornecedor() {
        if (converteFornecedor == null) {
            converteFornecedor = new ConverteFornecedor(getApplicationContext(), getCaminhoBDDelphi(), "FORNECE");
        }
        return converteFornecedor;
    }

    public void setConverteFornecedor(ConverteFornecedor converteFornecedor) {
        this.converteFornecedor = converteFornecedor;
    }

    public ConverteTabelaPreco getConverteTabelapreco() {
        if (converteTabelapreco == null) {
            // Reads TIPOVENDA, the Delphi source of the price tables whose PRECO1 to PRECO4
            // descriptions preencheDados looks up.
            converteTabelapreco = new ConverteTabelaPreco(getApplicationContext(), getCaminhoBDDelphi(), "TIPOVENDA");
        }
        return converteTabelapreco;
    }

    public void setConverteTabelapreco(ConverteTabelaPreco converteTabelapreco) {
        this.converteTabelapreco = converteTabelapreco;
    }

    public ConverteLocalizacaoEstoque getConverteLocalizacaoEstoque() {
        if (converteLocalizacaoEstoque == null) {
            converteLocalizacaoEstoque = new ConverteLocalizacaoEstoque(getApplicationContext(), getCaminhoBDDelphi(), "LOCPROD");
        }
        return converteLocalizacaoEstoque;
    }

    public void setConverteLocalizacaoEstoque(ConverteLocalizacaoEstoque converteLocalizacaoEstoque) {
        this.converteLocalizacaoEstoque = converteLocalizacaoEstoque;
    }

    public ConverteGrade getConverteGrade() {
        if (converteGrade == null) {
            // A single helper covers both GRADE and SUBGRADE, the two ConversorJava table names
            // used in buscaGradeProdutoDelphi.
            converteGrade = new ConverteGrade(getApplicationContext(), getCaminhoBDDelphi(), "GRADE e SUBGRADE");
        }
        return converteGrade;
    }

    public void setConverteGrade(ConverteGrade converteGrade) {
        this.converteGrade = converteGrade;
    }

    public ConverteImpostoProduto getConverteImpostoProduto() {
        if (converteImpostoProduto == null) {
            // Built with the table name PRODUTO, which matches the PERFIL IMPOSTO join keyed on
            // CodProd in the main query.
            converteImpostoProduto = new ConverteImpostoProduto(getApplicationContext(), getCaminhoBDDelphi(), "PRODUTO");
        }
        return converteImpostoProduto;
    }

    public void setConverteImpostoProduto(ConverteImpostoProduto converteImpostoProduto) {
        this.converteImpostoProduto = converteImpostoProduto;
    }

    public ConverteClassificacaoFiscal getConverteClassificacaoFiscal() {
        if (converteClassificacaoFiscal == null) {
            // Built for CLASFISC, the same table name as the fiscal class join in
            // buscaRegistrosDelphi.
            converteClassificacaoFiscal = new ConverteClassificacaoFiscal(getApplicationContext(), getCaminhoBDDelphi(), "CLASFISC");
        }
        return converteClassificacaoFiscal;
    }

    /**
     * As with the other setters, the new helper is used only by later getter calls, not by the
     * maps already loaded.
     */
    public void setConverteClassificacaoFiscal(ConverteClassificacaoFiscal converteClassificacaoFiscal) {
        this.converteClassificacaoFiscal = converteClassificacaoFiscal;
    }

}
