/*
 * Validates person data: digit-only strings, CPF and CNPJ checks via the brazilutils CpfCnpj
 * class, and a state registration checked against the state of the person's city through an
 * EstadoBO. The constructor takes the EstadoBO from the Spring bean "estadoBO". If the context
 * passed in is null, getApplicationContext first builds one from the spring-*.xml files on the
 * classpath and the XML files under bin/conf/spring.
 */
package com.ats.conversaowin.validator;

import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import org.apache.log4j.Logger;
import org.brazilutils.br.cpfcnpj.CpfCnpj;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class ValidacaoUtil {
    
    private static final Logger logger = Logger.getLogger(ValidacaoUtil.class);
    private ApplicationContext applicationContext;
    private EstadoBO<Estado> estadoBO;
    
    /**
     * Construtor que recebe o contexto da aplicação e obtém o BO de estado.
     */
    public ValidacaoUtil(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
        this.estadoBO = (EstadoBO<Estado>) getApplicationContext().getBean("estadoBO");
    }
    
    /**
     * An empty string returns true because the loop never runs. A null string throws
     * NullPointerException at toCharArray. Character.isDigit also accepts Unicode digits outside
     * 0-9.
     */
    public boolean StringSomenteNumeros(String s) {
        logger.debug(new StringBuilder("Validando se a string (").append(s).append(")")
                .append(" possui apenas números.").toString());
        
        char[] c;
        c = s.toCharArray();
        boolean d = true;        
        for (int i=0; i < c.length; i++)
        {
            if ( !Character.isDigit(c[i]) )
            {
               d = false;
               break;
            }
        }
        return d;
    }
    
    /**
     * Remove caracteres invalidos (números não tem pontos, barras ou traços) e retorna o cpf ou cnpj limpo.
     * 
     * @param cpfCnpj
     * @return
     */
    public String removeCaracteresCpfCnpj(String cpfCnpj) {
        // Only dots, hyphens, slashes, spaces and parentheses are removed, so "12.345.678/0001-90"
        // becomes "12345678000190" and any other characters stay.
        return cpfCnpj.replaceAll("\\.", "").replaceAll("-", "").replaceAll("/", "").replaceAll(" ", "").replaceAll("\\(", "").replaceAll("\\)", "");
    }    
    
    public ApplicationContext getApplicationContext() {
        if (this.applicationContext == null) {
            this.applicationContext = new FileSystemXmlApplicationContext(
                    "classpath*:META-INF/spring-*.xml", "bin/conf/spring/*.xml");
        }
        return this.applicationContext;
    }
    
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
    
    public boolean CNPJValido(String cnpj){
        CpfCnpj campoCnpj = new CpfCnpj(cnpj);
        // Besides the CpfCnpj check, the value must have exactly 14 digits once non-digits are
        // dropped, and it must not be flagged by isSequenciaCaracteresRepetidos.
        if(!campoCnpj.isValid() || cnpj.replaceAll("[^0-9]", "").length() != 14
                || StringUtil.isSequenciaCaracteresRepetidos(cnpj)){
            return false;
        }
        return true;
    }
    
    public boolean CPFValido(String cpf){
        CpfCnpj campoCnpj = new CpfCnpj(cpf);
        if(!campoCnpj.isValid() || StringUtil.isSequenciaCaracteresRepetidos(cpf)){
            return false;
        }
        return true;
    }

    public boolean inscricaoEstadualValida(String inscricaoEstadual, Pessoa pessoa) {
        // The check is skipped, returning true, when NullUtil reports the registration as empty or
        // the person has no address or city. pessoa itself must not be null.
        if (!NullUtil.isEmpty(inscricaoEstadual) && pessoa.getEndereco()!=null && pessoa.getEndereco().getCidade()!=null) {
            // The BO result goes through booleanNotNull with default true before it is negated.
            // Only a false result leads to rejection.
            if(!NullUtil.booleanNotNull(getEstadoBO().inscricaoEstadualValida(pessoa.getEndereco().getCidade().getEstado(), inscricaoEstadual), true)) {
                return false;
            }         
        }
        return true;
    }

    public EstadoBO<Estado> getEstadoBO() {
        if(estadoBO == null){
            // Throws instead of returning null, for example after setEstadoBO(null).
            throw new ConfigurationException("BO de estado não informado.");
        }
        return estadoBO;
    }
    public void setEstadoBO(EstadoBO<Estado> estadoBO) {
        this.estadoBO = estadoBO;
    }
}
