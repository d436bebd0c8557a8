package com.ats.banco.model.bo.test;

import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Iterator;

/** Implementa os testes referentes à lógica de negócio dos Cheques sem "stub". */
public class ChequeBOIntegrationTest extends BaseTestCase {
    /** Testa se o sistema se recusará a incluir cheques repetidos. */
    public void testChequeRepetido() {
        // Monta o teste.
        ChequeRecebidoBO<ChequeRecebido> bo = getChequeRecebidoBO();
        // Needs a person with a CPF or CNPJ in the test database; getPessoaTeste fails the test
        // otherwise.
        Pessoa pessoaTeste = getPessoaTeste();
        
        // Grava cheque válido para o teste.
        ChequeRecebido cr = criaChequeTeste(pessoaTeste);
        // Flushing sends the insert now, so any rejection surfaces at this point and not later.
        bo.inclui(cr);
        ((FlushingBO)getChequeRecebidoBO()).flush();
        
        // Tenta gravar cheque repetido, esperando a exceção.
        try {
            // criaChequeTeste always fills the same bank, agency, account and number, so this is a
            // duplicate of cr.
            ChequeRecebido cr2 = criaChequeTeste(pessoaTeste);
            bo.inclui(cr2);
            ((FlushingBO)getChequeRecebidoBO()).flush();
            // fail throws an Error, not an Exception, so the catch below does not swallow it.
            fail("Sistema aceitou incluir dois cheques repetidos.");
        }
        catch(Exception e) {
            // Any exception, from inclui or from flush, counts as the expected rejection.
            logger.info("Ocorreu a exceção conforme esperado.", e);
        }
        
        // Consulta o cheque gravado; deve haver exatamente um.
        ChequeRecebido exemplo = new ChequeRecebido();
        // The example holds only the four fields that make two cheques repeated.
        exemplo.setBanco(cr.getBanco());
        exemplo.setAgencia(cr.getAgencia());
        exemplo.setConta(cr.getConta());
        exemplo.setNumeroCheque(cr.getNumeroCheque());
        Collection<ChequeRecebido> resultado = getChequeRecebidoBO().buscaPorExemplo(exemplo);
        assertFalse("Não foi encontrado o cheque que, em teoria, estava gravado.", resultado.isEmpty());
        assertFalse("Foi encontrado mais de um cheque com mesmo banco, agência, conta e número.", resultado.size() > 1);
    }
    
    /** Cria um cheque de teste.
     * @param pessoaTeste Pessoa para associar ao cheque.
     * @return cheque pronto para teste.
     */
    protected ChequeRecebido criaChequeTeste(Pessoa pessoaTeste) {
        ChequeRecebido cr = new ChequeRecebido();
        // Fixed values, so two calls build cheques that clash on the duplicate key.
        cr.setBanco("1");
        cr.setAgencia("999");
        cr.setConta("999");
        cr.setNomeBanco("BANCO DO ZÉ");
        cr.setNumeroCheque(999);
        cr.setValorCheque(0.18);
        cr.setDataEmissao(DateUtil.getDataAtual());
        cr.setDataEntrada(DateUtil.getDataAtual());
        cr.setPessoa(pessoaTeste);
        cr.setHistorico("SE ISTO APARECER NO BANCO DE DADOS, ALGO DEU ERRADO.");
        cr.setSacado("ZÉ");
        cr.setCpfCnpj(getCpfCnpj(pessoaTeste));
        cr.setFilial(getFilialTeste());
        return cr;
    }

    /** @return Objeto responsável por gerenciar as regras de negócios dos cheques. */
    @SuppressWarnings("unchecked")
    protected ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
        return (ChequeRecebidoBO<ChequeRecebido>)applicationContext.getBean("chequeRecebidoBO");
    }
    
    /** @return Objeto responsável por gerenciar as regras de negócios das pessoas. */
    @SuppressWarnings("unchecked")
    protected PessoaBO<Pessoa> getPessoaBO() {
        return (PessoaBO<Pessoa>)applicationContext.getBean("pessoaBO");
    }
    
    /** @return Objeto responsável por gerenciar as regras de negócios das filiais. */
    @SuppressWarnings("unchecked")
    protected FilialBO<Filial> getFilialBO() {
        return (FilialBO<Filial>)applicationContext.getBean("filialBO");
    }
    
    /** @return Pessoa que será utilizada para o teste. */
    protected Pessoa getPessoaTeste() {
        // The first person with a non-empty CPF/CNPJ wins, in whatever order buscaTodos returns
        // them.
        Iterator<?> iterator = getPessoaBO().buscaTodos().iterator();
        while(iterator.hasNext()) {
            Pessoa pessoa = (Pessoa)iterator.next();
            if(! NullUtil.isEmpty(getCpfCnpj(pessoa)))
                return pessoa;
        }
        fail("Não encontrou uma pessoa adequada para o teste. Cheque o banco de testes.");
        // Never reached, because fail throws; the return is there only so the method compiles.
        return null;
    }

    /** @param pessoa Pessoa testada.
     * @return CPF/CNPJ da pessoa testada.
     */
    protected String getCpfCnpj(Pessoa pessoa) {
        TipoPessoa tp = pessoa.getTipoPessoa();
        // A TipoPessoa that is not Fisica is read as Juridica; a null TipoPessoa gives null.
        if(tp != null)
            if((Object)tp instanceof Fisica)
                return ((Fisica)(Object)tp).getCpf();
            else
                return ((Juridica)(Object)tp).getCnpj();
        return null;
    }

    /** @return Filial que será utilizada para o teste. */
    protected Filial getFilialTeste() {
        // Takes the first filial; with none in the database, next() throws NoSuchElementException.
        return getFilialBO().buscaTodos().iterator().next();
    }
}
