/*
 * Declares a SOAP web service contract for telephony data: verbas valid in a date range, business
 * rules (list by period, save, delete, describe, fetch content), a price lookup and two
 * configuration lookups. SOAP callers see each parameter under its @WebParam name, not its Java
 * name, so renaming a Java parameter leaves the WSDL unchanged but changing a @WebParam name does
 * not. Five of the rule methods declare ValidationException; buscaConteudoRegra and the remaining
 * lookups do not.
 */
package com.ats.operadora.facade;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.framework.exception.ValidationException;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.operadora.model.pojo.auxiliar.DescricaoRegraNegocioTelefonia;
import com.ats.operadora.model.pojo.auxiliar.RegraTelefonia;
import com.ats.telefoniapojo.model.pojo.ConfigColunaPlanosOperadora;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.ValorVerbaTelefonia;

import java.util.Collection;
import java.util.Date;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso({ Fisica.class, Juridica.class })
public interface OperadoraServiceFacade{
    // The Java parameter names inicio and fim differ from the published names dataInicio and
    // dataFinal, which are what SOAP clients must send.
    public Collection<VerbaTelefonia> listaVerbasVigentes(@WebParam(name = "dataInicio") Date inicio, @WebParam(name = "dataFinal") Date fim);

    public abstract Collection<RegraTelefonia> getRegras(@WebParam(name = "dataInicio") Date dataInicial, @WebParam(name = "dataFinal") Date dataFinal, @WebParam(name = "pacote") String pacote) throws ValidationException;

    // The rule content travels as byte[], which JAXB carries as base64 text in the SOAP message;
    // id, package, name, validity dates and order are sent alongside it.
    public abstract Long salvaRegra(@WebParam(name = "id") Long id, @WebParam(name = "pacote") String pacote, @WebParam(name = "nome") String nome, @WebParam(name = "dataInicio") Date dataInicial, @WebParam(name = "dataFinal") Date dataFinal, @WebParam(name = "ordem") Integer ordem, @WebParam(name = "conteudo") byte[] regra) throws ValidationException;

    public abstract void excluiRegra(@WebParam(name = "id") Long id) throws ValidationException;

    public Collection<DescricaoRegraNegocioTelefonia> listaDescricoesRegras(@WebParam(name = "pacote") final String pacote) throws ValidationException;

    public DescricaoRegraNegocioTelefonia buscaDescricaoRegra(@WebParam(name = "id") final Long idRegra) throws ValidationException;

    public byte[] buscaConteudoRegra(@WebParam(name = "id") Long id);
    
    // Takes one Date and six String keys; since the keys share a type, swapping two arguments
    // still compiles, so Java callers must keep this exact order.
    public TabelaPrecoItemTelefonia buscaPrecoTelefonia(@WebParam(name = "data") Date data, @WebParam(name = "planoTelefonia") String planoTelefonia, @WebParam(name = "referencia") String referencia, @WebParam(name = "servico") String servico, @WebParam(name = "tipoPreco") String tipoPreco, @WebParam(name = "tipoTabelaPrecoTelefonia") String tipoTabelaPrecoTelefonia, @WebParam(name = "regional") String regional );
    
    public Collection<ValorVerbaTelefonia> buscaVerbasPorFaixa();
    
    public ConfigColunaPlanosOperadora buscaConfigColunasPlanilhaRespostaPrice();
 
}
