/*
 * Converts salesperson rows from the Delphi table Vendend into Vendedor records saved through the
 * "vendedorBO" bean, and records each Delphi code against its new Java code in the ConversorJava
 * table. The constructor loads cities, branches and existing vendors into maps. Then valida or
 * converterDados reads the Delphi rows with buscaRegistrosDelphi. A row whose name key is new is
 * built by preencheDados, saved and mapped, and a row whose name is already known is only mapped.
 * The contemAlerta flag is shared by valida and preencheDados and is reset for each row.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.dao.PessoaDAO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.AlertUtil;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;
import com.google.common.base.Function;

import java.awt.TextArea;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteVendedor extends ConverteGeneric {

    /**
     * Created on first use by getConverteCidade, or set from outside through setConverteCidade.
     */
    private ConverteCidade converteCidade;
    private ConverteFilial converteFilial;
    private PessoaDAO<Vendedor> pessoaDAO;
    /**
     * Maps a Java city id to its Cidade, loaded once in the constructor; preencheDados looks up
     * the CodCidadeJava column here.
     */
    protected HashMap<Long, Cidade> cidadesJavaChaveId;
    /**
     * Maps a Java branch code to its Filial, loaded once in the constructor and read by
     * preencheDados through the CodFilialJava column.
     */
    protected HashMap<String, Filial> filiaisJavaChaveCodigo;
    /**
     * Keyed by the vendor name passed through removeAcentos. It starts with every vendor already
     * saved, and valida and converterDados add each vendor they save, so a later Delphi row with
     * the same key is mapped to the existing vendor instead of being saved again.
     */
    protected HashMap<String, Vendedor> vendedoresJavaChaveNome;
    /**
     * Set by preencheDados whenever it blanks an invalid or repeated value; valida resets it
     * before each row and counts at most one alert per row.
     */
    private Boolean contemAlerta = false;

    public ConverteVendedor(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
        super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
        setNomeBeanBO("vendedorBO");
        // genericBO must be set before buscaVendedoresJavaChaveNome runs below, because that
        // method reads every vendor through getGenericBO().
        this.genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
        this.cidadesJavaChaveId = this.getConverteCidade().buscaCidadesJavaChaveId();
        this.filiaisJavaChaveCodigo = this.getConverteFilial().buscaFiliaisJavaChaveCodigo();
        // Built with true so its keys match the removeAcentos lookups that valida and
        // converterDados make.
        this.vendedoresJavaChaveNome = this.buscaVendedoresJavaChaveNome(true);
        this.pessoaDAO = (PessoaDAO<Vendedor>) this.getApplicationContext().getBean("vendedorDAO");
    }

    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
        try {
            this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((Vendedor) pojo).getCodigo(), rs.getString("CodVendedor"));
        } catch (SQLException e) {
            this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
        }
    }

    @Override
    public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
        ResultSet rs = buscaRegistrosDelphi();
        int totalErros = 0;
        barraProgresso.setValue(0);
        barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));
        // The mappings already recorded for this table are cleared first, so a second run does not
        // leave mappings from the previous run beside the new ones.
        this.getRepoGravaId().CriaTabela();
        this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

        try {
            while (rs.next()) {
                // Reset per row so an alert raised by one row is not counted again for the rows
                // after it.
                contemAlerta = false;
                try {
                    String nomeVendedor = this.getFuncoesUtil().retornaStringNotNull(rs.getString("nome")).trim();

                    if (!this.vendedoresJavaChaveNome.containsKey(this.getFuncoesUtil().removeAcentos(nomeVendedor))) {
                        PersistentImpl pojoGeneric = null;
                        pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
                        this.genericBO.inclui(pojoGeneric);
                        this.gravarNovoCodigo(pojoGeneric, rs);
                        // Adding the new vendor here means a duplicate name later in the same run
                        // goes to the else branch. For example, two rows named "JOSÉ" and "JOSE"
                        // can share one key, so the second row only gets its Delphi code mapped to
                        // the first vendor.
                        this.vendedoresJavaChaveNome.put(this.getFuncoesUtil().removeAcentos(nomeVendedor), (Vendedor) pojoGeneric);
                    } else {
                        PersistentImpl pojoGeneric = this.vendedoresJavaChaveNome.get(this.getFuncoesUtil().removeAcentos(nomeVendedor));
                        if (pojoGeneric != null) {
                            this.gravarNovoCodigo(pojoGeneric, rs);
                        }
                    }
                } catch (ValidationException e) {
                    totalErros++;
                    this.getLogger().debug("Vendedor, erro no registro: " + rs.getString("CodVendedor") + " - " + rs.getString("nome"));
                    if (e.getMensagens().contemAlertas()) {
                        // The raw List cast lets the alert and error lists be iterated as strings.
                        for (String s : (List<String>) (List) e.getMensagens().getAlertas()) {
                            LogUtil.addLog("Alerta: " + s + "\r\n");
                        }
                    }
                    if (e.getMensagens().contemErros()) {
                        for (String s : (List<String>) (List) e.getMensagens().getErros()) {
                            LogUtil.addLog("Erro: " + s + "\r\n");
                        }
                    }
                }

                // This runs after the catch too, so a row that set an alert before failing
                // validation still increments the alert total.
                if (contemAlerta) {
                    AlertUtil.incTotalAlertas();
                }

                barraProgresso.setValue(barraProgresso.getValue() + 1);
            }
        } catch (Exception e) {
            totalErros++;
            LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi()
                    + "\r\n Motivo: " + e.getMessage() + ".\r\n");
            this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi()
                    + "\r\n Motivo: " + e.getMessage() + ".\r\n");
        } finally {
            try {
                this.fechaConexao(rs);
            } catch (Exception e) {
                this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
            }
        }

        return totalErros;
    }

    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
        Matcher mat;
        Juridica juridica;
        Fisica fisica;
        String telefoneVendedor;
        switch (operacao) {
            default:
                Vendedor retorno;

                if (pojo == null) {
                    retorno = new Vendedor();
                } else {
                    retorno = (Vendedor) pojo;
                }
                String cnpjCPF = this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("CGCCPF"));

                // Runs a ConverteRota load and a ConversorJava query for every row; a null result
                // from a SQLException is stored as the route collection.
                retorno.setRotas(this.retornaRotasVendedor(rs));
                retorno.setNome(rs.getString("nome"));

                retorno.setVersion(new Date());
                // Only "N" marks the vendor inactive. "S", null or any other value keeps it
                // active.
                if ("S".equals(rs.getString("ativo"))) {
                    retorno.setAtivo(true);
                } else if ("N".equals(rs.getString("ativo"))) {
                    retorno.setAtivo(false);
                } else {
                    retorno.setAtivo(true);
                }
                Endereco endereco = new Endereco();
                if (!this.getFuncoesUtil().Empty(rs.getString("endereco"))) {
                    endereco.setLogradouro(rs.getString("endereco").trim());
                } else {
                    // An empty address is stored as a single space rather than left unset.
                    endereco.setLogradouro(" ");
                }
                if (!this.getFuncoesUtil().Empty(rs.getString("bairro"))) {
                    endereco.setBairro(rs.getString("bairro").trim());
                }
                if (!this.getFuncoesUtil().Empty(rs.getString("CodCidade"))) {
                    // getLong returns 0 for SQL NULL, so a city with no ConversorJava mapping is
                    // looked up as 0 and normally leaves the address without a city.
                    Long codCidadeJava = rs.getLong("CodCidadeJava");
                    if (this.cidadesJavaChaveId.containsKey(codCidadeJava)) {
                        endereco.setCidade(this.cidadesJavaChaveId.get(codCidadeJava));
                    }
                }
                if (!this.getFuncoesUtil().Empty(rs.getString("CodEmpresa"))) {
                    String codFilialJava = rs.getString("CodFilialJava");
                    if (this.filiaisJavaChaveCodigo.containsKey(codFilialJava)) {
                        // A new one-element set replaces any filiais already on the vendor.
                        retorno.setFiliais(new HashSet<Filial>());
                        retorno.getFiliais().add(this.filiaisJavaChaveCodigo.get(codFilialJava));
                    }
                }
                endereco.setVersion(new Date());
                endereco.setNumero("");
                // The type must be read from the full street text before the next line strips it
                // from logradouro.
                endereco.setTipo(this.getFuncoesUtil().retornaTipoEndereco(endereco.getLogradouro()));
                endereco.setLogradouro(this.getFuncoesUtil().retornaEnderecoSemTipo(endereco.getLogradouro()));
                if (!this.getFuncoesUtil().Empty(rs.getString("cep"))) {
                    Cep cepEnt = new Cep();
                    cepEnt.setNumero(this.getFuncoesUtil().retornaStringNotNull(rs.getString("cep")));
                    cepEnt.setVersion(new Date());
                    endereco.setCep(cepEnt);
                }
                retorno.setEndereco(endereco);

                if (!this.getFuncoesUtil().Empty(rs.getString("email"))) {
                    // A value the pattern rejects is blanked with an alert rather than failing the
                    // row. A value it accepts is lowercased after copy(…, 1, 60).
                    mat = Pattern.compile("^[\\w.%&'*+/=?^_-]+@([\\w%_-]+\\.)+[\\w%_-]+$").matcher(NullUtil.stringNotNull(rs.getString("email")));
                    if (!mat.find()) {
                        this.getLogger().debug("Alerta: E-mail inválido para o vendedor: " + rs.getString("codVendedor") + ". O e-mail será preenchido em branco.\r\n");
                        retorno.setEmail("");
                        contemAlerta = true;
                    } else {
                        retorno.setEmail(this.getFuncoesUtil().copy(this.getFuncoesUtil().retornaStringNotNull(rs.getString("email")), 1, 60).toLowerCase());
                    }
                }

                // The choice is made on the digit count alone. A 14-digit CNPJ such as
                // "12.345.678/0001-90" goes here, while an 11-digit CPF, an empty value or any
                // count up to 11 takes the Fisica branch.
                if (cnpjCPF.length() > 11) { // É CNPJ.
                    juridica = new Juridica();
                    retorno.setTipoPessoa(juridica);

                    // The whole vendor is passed to the check, after its address and Juridica have
                    // been set on it.
                    if (this.getValidacaoUtil().inscricaoEstadualValida(rs.getString("inscEst"), retorno)) {
                        juridica.setInscricaoEstadual(this.getFuncoesUtil().retornaStringNotNull(rs.getString("inscEst")).trim());
                    } else {
                        getLogger().debug("Alerta: Inscrição estadual inválida para o vendedor: " + rs.getString("codVendedor") + ". A inscrição estadual será preenchida em branco.\r\n");
                        juridica.setInscricaoEstadual("");
                        contemAlerta = true;
                    }
                    juridica.setVersion(new Date());

                    if (!this.getFuncoesUtil().Empty(cnpjCPF)) {
                        if (this.getValidacaoUtil().CNPJValido(cnpjCPF)) {
                            juridica.setCnpj(this.getFuncoesUtil().copy(cnpjCPF, 1, 14));
                        } else {
                            this.getLogger().debug("Alerta: CNPJ inválido para o vendedor: " + rs.getString("codVendedor")
                                    + ". O CNPJ será preenchido em branco.\r\n");
                            juridica.setCnpj("");
                            contemAlerta = true;
                        }
                    }
                    // The CNPJ is already on the Juridica when isCNPJRepetido receives the vendor,
                    // so this check must stay after the assignment above. A repeat is blanked with
                    // an alert.
                    if (!this.getFuncoesUtil().Empty(juridica.getCnpj())) {
                        if (this.pessoaDAO.isCNPJRepetido(retorno)) {
                            this.getLogger().debug("Alerta: CNPJ repetido para o vendedor: " + rs.getString("codVendedor")
                                    + ". O CNPJ será preenchido em branco.\r\n");
                            juridica.setCnpj("");
                            contemAlerta = true;
                        }
                    }
                } else { // É CPF.
                    fisica = new Fisica();
                    retorno.setTipoPessoa(fisica);
                    fisica.setVersion(new Date());
                    // Unlike the CNPJ branch, the CPF branch has no repeat check.
                    if (!this.getFuncoesUtil().Empty(rs.getString("RG"))) {
                        fisica.setDocumentoid(rs.getString("RG").trim());
                    }
                    if (!this.getFuncoesUtil().Empty(cnpjCPF)) {
                        if (this.getValidacaoUtil().CPFValido(cnpjCPF)) {
                            fisica.setCpf(cnpjCPF);
                        } else {
                            this.getLogger().debug("Alerta: CPF inválido para o vendedor: " + rs.getString("codVendedor")
                                    + ". O CPF será preenchido em branco.\r\n");
                            fisica.setCpf("");
                            contemAlerta = true;
                        }
                    }
                }
                if (!this.getFuncoesUtil().Empty(rs.getString("telefone"))) {
                    Telefone telefone = new Telefone();
                    telefone.setDdi("55");
                    telefoneVendedor = this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("telefone"));
                    // Ten digits split into DDD and number: "(11) 3456-7890" becomes "1134567890",
                    // giving DDD "11" and fone "34567890". Any other length keeps only the last 8
                    // characters and leaves DDD unset.
                    if (telefoneVendedor.length() == 10) {
                        telefone.setDdd(this.getFuncoesUtil().copy(telefoneVendedor, 1, 2));
                        telefone.setFone(this.getFuncoesUtil().copy(telefoneVendedor, 3, 8));
                    } else {
                        telefone.setFone(this.getFuncoesUtil().retornaUltimosCaracteres(telefoneVendedor, 8));
                    }
                    retorno.setTelefone(telefone);
                }

                // Always written, even with no phone, in which case string concatenation stores
                // "Telefone: null".
                retorno.setObservacao("Dados antigos Delphi: \r\nTelefone: " + rs.getString("telefone"));
                return retorno;
        }
    }

    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
        ResultSet r = buscaRegistrosDelphi();
        this.getRepoGravaId().CriaTabela();
        this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

        try {
        while (r.next()) {
            String nomeVendedor = this.getFuncoesUtil().retornaStringNotNull(r.getString("nome")).trim();

            if (!this.vendedoresJavaChaveNome.containsKey(this.getFuncoesUtil().removeAcentos(nomeVendedor))) {
                Vendedor vendedor = (Vendedor) preencheDados(r, memoHistorico);
                this.getGenericBO().inclui(vendedor);
                gravarNovoCodigo(vendedor, r);
                this.vendedoresJavaChaveNome.put(this.getFuncoesUtil().removeAcentos(nomeVendedor), vendedor);
            } else {
                Vendedor vendedor = this.vendedoresJavaChaveNome.get(this.getFuncoesUtil().removeAcentos(nomeVendedor));
                if (vendedor != null) {
                    gravarNovoCodigo(vendedor, r);
                }
            }
            barraProgresso.setValue(barraProgresso.getValue() + 1);
        }
        } finally {
        try {
            this.fechaConexao(r);
        } catch (Exception e) {
            this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
        }
        }

    }

    /**
     * Resolves the codRota through codRota10 columns of the current Delphi row to Rota objects. It
     * reloads all routes and the ROTAS mappings on every call. A code with no mapping is skipped,
     * and the same code in two columns adds the same Rota twice.
     */
    public Collection<Rota> retornaRotasVendedor(ResultSet registro) {
        Collection<Rota> rotasVendedor = new ArrayList<Rota>();
        // Importa objetos:
        ConverteRota converterRota = new ConverteRota(this.getApplicationContext(), this.getCaminhoBDDelphi(), "ROTAS");
        HashMap<Long, Rota> rotasJavaChaveId = new HashMap<Long, Rota>();
        // Busca coleções:
        rotasJavaChaveId = converterRota.buscaRotasJavaChaveId();

        try {
            // The columns hold Delphi route codes, so each is looked up through the Java id that
            // ConverteRota recorded for it in CONVERSORJAVA.
            HashMap<Long, Rota> rotasChaveCodigoDelphi = new HashMap<Long, Rota>();
            PreparedStatement st = this.getRepoGravaId().prepareStatement("Select ChaveDelphi01, ChaveJava01 From ConversorJava Where Tabela = ?");
            try {
                st.setString(1, "ROTAS");
                ResultSet rs = st.executeQuery();
                while (rs.next()) {
                    // strToIntDef turns an unparsable code into -1. The Java key picks the Rota,
                    // and mappings whose Rota is no longer loaded are dropped.
                    Rota rota = rotasJavaChaveId.get(Long.valueOf(this.getFuncoesUtil().strToIntDef(this.getFuncoesUtil().retornaStringNotNull(rs.getString(2)).trim(), -1)));
                    if (rota != null) {
                        rotasChaveCodigoDelphi.put(Long.valueOf(this.getFuncoesUtil().strToIntDef(this.getFuncoesUtil().retornaStringNotNull(rs.getString(1)).trim(), -1)), rota);
                    }
                }
            } finally {
                this.fechaConexao(st);
            }
            if (!this.getFuncoesUtil().Empty(registro.getString("codRota"))) {
                if (rotasChaveCodigoDelphi.containsKey(Long.valueOf(this.getFuncoesUtil().strToIntDef(registro.getString("codRota"), -1)))) {
                    rotasVendedor.add(rotasChaveCodigoDelphi.get(Long.valueOf(this.getFuncoesUtil().strToIntDef(registro.getString("codRota"), -1))));
                }
            }
            // Columns codRota2 to codRota10 are read by building their names from i, so the loop
            // bounds must match the columns selected in buscaRegistrosDelphi.
            for (Integer i = 2; i <= 10; i++) {
                if (!this.getFuncoesUtil().Empty(registro.getString("codRota" + this.getFuncoesUtil().intToStr(i)))) {
                    if (rotasChaveCodigoDelphi.containsKey(Long.valueOf(this.getFuncoesUtil().strToIntDef(registro.getString("codRota" + this.getFuncoesUtil().intToStr(i)), -1)))) {
                        rotasVendedor.add(rotasChaveCodigoDelphi.get(Long.valueOf(this.getFuncoesUtil().strToIntDef(registro.getString("codRota" + this.getFuncoesUtil().intToStr(i)), -1))));
                    }
                }
            }
            return rotasVendedor;
        } catch (SQLException e) {

            // A SQLException gives null rather than an empty collection.
            return null;
        }
    }

    @Override
    protected ResultSet buscaRegistrosDelphi() {
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();

            return sql.executeQuery("Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodVendedor,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.Nome,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.Endereco,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.Bairro,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodCidade,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Cidade.ChaveJava01 As CodCidadeJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.Estado,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CEP,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.Telefone,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.Comissao,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.Email,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.Ativo,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodRota,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodRota2,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodRota3,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodRota4,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodRota5,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodRota6,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodRota7,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodRota8,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodRota9,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodRota10,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CGCCPF,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.InscEst,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.RG,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Vendend.CodEmpresa,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n  Filial.ChaveJava01 As CodFilialJava\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\nFrom Vendend\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\nLeft Outer Join ConversorJava Filial On Filial.Tabela = 'FILIAIS'\t\t\t\t\t\t\t\n                                    And Filial.ChaveDelphi01 = Vendend.CodEmpresa\t\t\t\nLeft Outer Join ConversorJava Cidade On Cidade.Tabela = 'CIDADES'\t\t\t\t\t\t\t\n                                    And Cidade.ChaveDelphi01 = Vendend.CodCidade\t\t\t\nOrder By 1\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
        } catch (Exception ex) {
            this.getLogger().debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Keys by the raw name, unlike the constructor's map.
     */
    public HashMap<String, Vendedor> buscaVendedoresJavaChaveNome() {
        return this.buscaVendedoresJavaChaveNome(false);
    }

    /**
     * Names that are equal as keys overwrite each other, so only the last vendor returned by
     * buscaTodos is kept for each key.
     */
    public HashMap<String, Vendedor> buscaVendedoresJavaChaveNome(Boolean removeAcentos) {
        HashMap<String, Vendedor> vendedores = new HashMap<String, Vendedor>();
        Collection<Persistent> arrayVendedores = new ArrayList<Persistent>();

        arrayVendedores = this.getGenericBO().buscaTodos();

        for (Persistent vendedor : arrayVendedores) {
            String nomeVendedor = removeAcentos ? this.getFuncoesUtil().removeAcentos(((Vendedor) vendedor).getNome()) : ((Vendedor) vendedor).getNome();
            vendedores.put(nomeVendedor, (Vendedor) vendedor);
        }

        return vendedores;
    }

    /**
     * A vendor map keyed by Java codigo, where a repeated codigo keeps the last vendor found.
     */
    public HashMap<String, Vendedor> buscaVendedoresJavaChaveCodigo() {
        HashMap<String, Vendedor> vendedores = new HashMap<String, Vendedor>();
        Collection<Persistent> arrayVendedores = new ArrayList<Persistent>();

        arrayVendedores = this.getGenericBO().buscaTodos();

        for (Persistent vendedor : arrayVendedores) {
            vendedores.put(((Vendedor) vendedor).getCodigo(), (Vendedor) vendedor);
        }

        return vendedores;
    }

    public Function<String, Vendedor> cacheVendedoresJavaChaveCodigo() {

        // The cast requires the "vendedorBO" bean to be a PessoaBO.
        return this.getFuncoesUtil().cachePorCodigoPessoa((PessoaBO) this.getGenericBO());
    }

    /**
     * Creates the city converter on first call and reuses it afterwards; the constructor calls
     * this before any setter could run.
     */
    public ConverteCidade getConverteCidade() {
        if (this.converteCidade == null) {
            this.converteCidade = new ConverteCidade(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CIDADES");
        }
        return converteCidade;
    }

    public void setConverteCidade(ConverteCidade converteCidade) {
        this.converteCidade = converteCidade;
    }

    /**
     * Creates the branch converter on first call against the same Delphi path and reuses it
     * afterwards.
     */
    public ConverteFilial getConverteFilial() {
        if (this.converteFilial == null) {
            this.converteFilial = new ConverteFilial(this.getApplicationContext(), this.getCaminhoBDDelphi(), "FILIAIS");
        }
        return converteFilial;
    }

    public void setConverteFilial(ConverteFilial converteFilial) {
        this.converteFilial = converteFilial;
    }

}
