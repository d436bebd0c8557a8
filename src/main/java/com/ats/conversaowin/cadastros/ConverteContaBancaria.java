/*
 * Imports bank accounts from a source table into the Java store through the contaBancariaBO bean.
 * The constructor loads the existing agencies, keyed by bank code and agency code. converterDados
 * reads each source row and derives bank, agency, account number and check digit. It inserts
 * accounts that are not yet stored, filled by preencheDados, and then records each account's Java
 * id against the row's source keys through gravarNovoCodigo. Rows that match an account already
 * stored get only the id recorded.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.StringUtil;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Converte o cadastro das contas bancárias.
 */

public class ConverteContaBancaria extends ConverteGeneric {

    /**
     * Created on first use by getConverteAgencia, or supplied through setConverteAgencia.
     */
    private ConverteAgencia converteAgencia;
    /**
     * Filled once in the constructor, with keys such as "341_1234". preencheDados reads it to
     * attach the account's agency.
     */
    protected HashMap<String, AgenciaBancaria> agenciasJavaChaveBancoAgencia;

    public ConverteContaBancaria(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
        super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

        setNomeBeanBO("contaBancariaBO");
        // The bean name has to be set first, because getBean uses the value returned by
        // getNomeBeanBO.
        this.genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
        // On first use this builds a ConverteAgencia over the "AGENCIA" table, so the agency map
        // is ready before any account is read.
        this.agenciasJavaChaveBancoAgencia = getConverteAgencia().buscaAgenciasJavaChaveBancoAgencia();

    }

    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
        try {
            // Stores the new id together with the raw codBanco, codAgen and conta columns, before
            // any digit stripping. Empty strings fill the key slots that are not used.
            this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((ContaBancaria) pojo).getId().toString(), "", getFuncoesUtil().retornaStringNotNull(rs.getString("codBanco")), getFuncoesUtil().retornaStringNotNull(rs.getString("codAgen")), getFuncoesUtil().retornaStringNotNull(rs.getString("conta")), "", "");
        } catch (SQLException ex) {
            // The SQLException is rethrown as a ValidationException that carries its message, so
            // the row loop stops.
            throw new ValidationException("Ocorreu um erro ao gravar o novo c\u00f3digo. Motivo: " + ex.getMessage());
        }
    }

    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

        // Only the log text depends on the operation. The mapping below is the same for inclusion,
        // validation and alteration.
        switch (operacao) {

            case Validacao:

                getLogger().debug("Validando conta banc\u00e1ria: " + rs.getString("conta"));
                break;
            case Inclusao:
                getLogger().debug("Incluindo conta banc\u00e1ria: " + rs.getString("conta"));
                break;
            case Alteracao:

                getLogger().debug("Alterando conta banc\u00e1ria: " + rs.getString("conta"));
                break;
        }

        ContaBancaria retorno;
        // A null pojo gets a fresh account. Otherwise the given instance is updated in place and
        // returned.
        if (pojo == null) {
            retorno = new ContaBancaria();
        } else {
            retorno = (ContaBancaria) pojo;
        }
        
        // Keeps the last three digits. For example, "0341" becomes "341", so the code matches the
        // agency map's bank part.
        String codBanco = StringUtil.ultimos(StringUtil.somenteDigitos(rs.getString("codBanco")), 3);
        String codAgencia = StringUtil.somenteDigitos(rs.getString("codAgen"));
        
        // Cuts off the last character of the agency code after removing non-digits. A null value
        // throws NullPointerException, and an empty digit string throws
        // StringIndexOutOfBoundsException.
        codAgencia = codAgencia.substring(0, (codAgencia.length() -1) );

        String numeroConta = StringUtil.somenteDigitos(rs.getString("conta"));
        // The last digit becomes the check digit and the rest becomes the number. For example,
        // "12345-6" gives the digits "123456", then dv "6" and number "12345". An empty string
        // throws StringIndexOutOfBoundsException.
        String digitoConta = numeroConta.substring(numeroConta.length()-1, numeroConta.length());
        numeroConta = numeroConta.substring(0, (numeroConta.length() -1) );
        

        
        // São relacionados o banco com o código do banco mais o código da agência para validar a existência da agência relacionada à conta bancária.
        if (this.agenciasJavaChaveBancoAgencia.containsKey(codBanco + "_" + codAgencia)) {
            // The agency is found by bank code plus the agency code with its last digit removed.
            // This key must be built the same way as in converterDados.
            retorno.setAgenciaBancaria(this.agenciasJavaChaveBancoAgencia.get(codBanco + "_" + codAgencia));
            retorno.setNumero(numeroConta);
            retorno.setVersion(new Date());
            retorno.setLimiteMaximoChequeEspecial(rs.getDouble("LIMITE_ESP"));
            retorno.setDv(digitoConta);
        }else{
            // No exception is thrown here. The account is returned without its number, agency or
            // dv set by this call.
            getLogger().debug("Erro ao gravar conta banc\u00e1ria " + rs.getString("conta") +". Erro de integridade referencial. A ag\u00eancia relacionada a esta conta n\u00e3o existe.");

        }
        return retorno;
    }

    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

        ResultSet r = buscaRegistrosDelphi();
        // This map is replaced a few lines below by the result of
        // buscaContasBancariaJavaChaveBanAgenContDig.
        HashMap<String, ContaBancaria> contasJavaChaveBanAgenContDig = new HashMap<String, ContaBancaria>();
        ContaBancaria contaBancaria;
        ContaBancaria contaExistente;

        String codBanco;
        String codAgencia;
        String numeroConta;
        String digitoConta;

        // Busca as contas bancárias que já existem no banco de dados do Java.
        contasJavaChaveBanAgenContDig = this.buscaContasBancariaJavaChaveBanAgenContDig();
        // The id table is created, then this table's rows are deleted, so a rerun does not keep
        // mappings left over from an earlier pass.
        getRepoGravaId().CriaTabela();
        this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

        //Inicia o loop que percorre todas as linhas da tabela vinda do Delphi.
        try {
        // The try/finally closes the ResultSet even when an insert or an id write throws.
        while (r.next()) {

            // This repeats the key derivation in preencheDados, so the lookup key has the same
            // form as the stored accounts' keys.
            codBanco = StringUtil.ultimos(StringUtil.somenteDigitos(r.getString("codBanco")), 3);
            codAgencia = StringUtil.somenteDigitos(r.getString("codAgen"));
            codAgencia = codAgencia.substring(0, (codAgencia.length() -1) );

            numeroConta = StringUtil.somenteDigitos(r.getString("conta"));
            digitoConta = numeroConta.substring(numeroConta.length()-1, numeroConta.length());
            numeroConta = numeroConta.substring(0, (numeroConta.length() -1) );
            
            // The key order is bank_agency_number_dv, the same order used by
            // buscaContasBancariaJavaChaveBanAgenContDig.
            if (!contasJavaChaveBanAgenContDig.containsKey(codBanco + "_" + codAgencia + "_" + numeroConta + "_" + digitoConta)) {

                contaBancaria = (ContaBancaria) this.preencheDados(r, memoHistorico);
                // The insert runs before gravarNovoCodigo because that method reads the id from
                // the account object.
                getGenericBO().inclui(contaBancaria);
                
                this.gravarNovoCodigo(contaBancaria, r);

            } else {
                getLogger().debug("Conta banc\u00e1ria " + r.getString("conta") + " j\u00e1 cadastrada.");

                contaExistente = contasJavaChaveBanAgenContDig.get(codBanco + "_" + codAgencia + "_" + numeroConta + "_" + digitoConta);
                // Existing accounts still get their id written, since the id table was emptied
                // before the loop.
                if (contaExistente != null) {
                    // Grava o código.
                    this.gravarNovoCodigo(contaExistente, r);
                }

            }
            // Incrementa a barra de progresso.
            barraProgresso.setValue(barraProgresso.getValue() + 1);

        } // Final do loop que percorre todas as linhas da tabela vinda do Delphi.
        } finally {

        // Fecha o ResultSet.
        try {
            // A failure to close is only logged. Any exception from the loop still propagates
            // after this block.
            this.fechaConexao(r);
        } catch (Exception ex) {
            getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
        }
        }

    }
    
    /**
     * Busca todas as contas bancárias que já existem no banco de dados do java.
     * O pojo mantido nesta hash corresponde ao relacionado à sua chave correspondente.
     *
     * @return Retorna um Hash de contas bancárias existentes contendo como chave o código do banco, o código da agência,
     * o número da conta e o dígito da conta, separados por "_".
     */
    public HashMap<String, ContaBancaria> buscaContasBancariaJavaChaveBanAgenContDig() {

        Collection<Persistent> arrayContas = new ArrayList<Persistent>();
        ContaBancaria conta;
        HashMap<String, ContaBancaria> contas = new HashMap<String, ContaBancaria>();
        String codBanco;
        String codAgencia;
        String numeroConta;
        String digitoConta;

        // All stored accounts are loaded. If two accounts share the same key, the one visited
        // later replaces the earlier one.
        arrayContas = getGenericBO().buscaTodos();

        for (Persistent conta1 : arrayContas) {
            conta = (ContaBancaria) conta1;
            // The key is built from the agency's bank code and agency code, so an account with no
            // agency or no bank throws NullPointerException here.
            codBanco = conta.getAgenciaBancaria().getBanco().getCodigo();
            codAgencia = conta.getAgenciaBancaria().getCodigo();
            numeroConta = conta.getNumero();
            digitoConta = conta.getDv();
            contas.put(codBanco + "_" + codAgencia + "_" + numeroConta + "_" + digitoConta, conta);
        }

        return contas;
    }
    
    /**
     * Indexes every stored account by its id. A repeated id keeps the last account read.
     */
    public HashMap<Long, ContaBancaria> buscaContaBancariaJavaChaveId() {

        HashMap<Long, ContaBancaria> contas = new HashMap<Long, ContaBancaria>();

        Collection<Persistent> arrayContas = getGenericBO().buscaTodos();

        for (Persistent conta1 : arrayContas) {
            contas.put(((ContaBancaria) conta1).getId(), (ContaBancaria) conta1);
        }

        return contas;
    }

    public ConverteAgencia getConverteAgencia() {
        // Built lazily with the same context and database path as this converter.
        if (converteAgencia == null) {
            converteAgencia = new ConverteAgencia(getApplicationContext(), getCaminhoBDDelphi(), "AGENCIA");
        }
        return converteAgencia;
    }

    public void setConverteAgencia(ConverteAgencia converteAgencia) {
        this.converteAgencia = converteAgencia;
    }

}
