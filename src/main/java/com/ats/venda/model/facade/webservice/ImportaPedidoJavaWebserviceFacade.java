/*
 * Declares the SOAP contract an ECF client uses to exchange data with the server. Through it the
 * client fetches DAV orders by number or by date range, and pushes back what it generated:
 * coupons, NFCe, CFe, Z reductions, Sintegra data and integration parameters, each as one String
 * payload. It also pulls master data in increments, keyed by a dataVersion timestamp and often the
 * last synchronized id, and fetches single records by code. Some operations have a _v2 beside a
 * @Deprecated original, and both stay published. Most methods declare a read-write REQUIRED
 * transaction; four declare read-only and two declare none.
 */
package com.ats.venda.model.facade.webservice;

import com.ats.framework.exception.ValidationException;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosAdmCartaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClienteJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCondPagJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosConvenioJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosFiliaisJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPromocaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosTabelaIBPT;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosUsuariosJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosVendedorJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayLogDav;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosUltimaVersaoTabelaIBPTSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosVendedorJavaSincronizacaoECF;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.datatype.XMLGregorianCalendar;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@WebService
@XmlSeeAlso({})
public interface ImportaPedidoJavaWebserviceFacade<Pojo extends DadosPedidoJavaImportacaoECF> {

    // BUSCA * PEDIDO * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Pojo buscaPedidoJava(
            @WebParam(name = "numDav") Integer numDav,
            @WebParam(name = "codFilial") String codFilial
    ) throws ValidationException;

    // LISTA * PEDIDOS * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosPedidoJavaImportacaoECF listaPedidosJava(
            @WebParam(name = "dataIni") String dataIni,
            @WebParam(name = "dataFim") String dataFim,
            @WebParam(name = "codCliente") String codCliente,
            @WebParam(name = "codFilial") String codFilial
    ) throws ValidationException;

    // Returns the same array type as listaPedidosJava but takes no customer filter, only a date
    // range and a branch code. The dates arrive as plain Strings rather than XMLGregorianCalendar
    // as in the sync operations, so parsing them and rejecting bad formats is left to the
    // implementation.
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosPedidoJavaImportacaoECF listaDavsArquivoFiscal(
            @WebParam(name = "dataIni") String dataIni,
            @WebParam(name = "dataFim") String dataFim,
            @WebParam(name = "codFilial") String codFilial
    ) throws ValidationException;

    // RETORNA * CUPONS * GERADOS * PARA * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void retornaCuponsGerados(@WebParam(name = "dadosCupom") String dadosCupom) throws ValidationException;

    // RETORNA * NFCE * GERADAS * PARA * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void retornaNFCeGerada(
            @WebParam(name = "dadosNFCe") String dadosNFCe
    ) throws ValidationException;

    // RETORNA * CFE * GERADAS * PARA * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void retornaCFeGerada(
            @WebParam(name = "dadosCFe") String dadosCFe
    ) throws ValidationException;

    // RETORNA * REDUCOES * Z * GERADOS * PARA * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void retornaReducoesZ(@WebParam(name = "dadosReducao") String dadosReducao) throws ValidationException;

    // Unlike the retorna operations around it, this declares no @Transactional, so any transaction
    // here comes from the implementation or its configuration. It is looked up by printer serial
    // rather than branch, and the date comes back as a String, not a calendar type.
    public String retornaDataUltimaReducaoZ(@WebParam(name = "serialImpressora") String serialImpressora) throws ValidationException;

    // RETORNA * SINTEGRAS * GERADOS * PARA * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void retornaDadosSintegra(
            @WebParam(name = "dadosSintegra") String dadosSintegra,
            @WebParam(name = "anoMes") String anoMes,
            @WebParam(name = "numSerieImp") String numSerieImp) throws ValidationException;

    // SINCRONIZA * DADOS * PRODUTO * JAVA *<versionData>
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaDadosProdutosJava_v2")
    public ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava_v2(
            @WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion,
            @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado,
            @WebParam(name = "idFilialLogada") Long idFilialLogada) throws ValidationException;

    // SINCRONIZA * DADOS * PRODUTO * JAVA *<versionData>
    @Deprecated
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaDadosProdutosJava")
    public ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava(
            @WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion,
            @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;

    // SINCRONIZA * DADOS * CLIENTES * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava(
            @WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion,
            @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;

    // Takes exactly the same dataVersion and ultimoIdSincronizado pair as
    // sincronizaDadosClientesJava and returns the same array type. It has no @WebMethod, so JAX-WS
    // publishes it under the method name, giving a separate operation that lets both versions be
    // served side by side.
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava_v2(
            @WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion,
            @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;

    // SINCRONIZA * DADOS * CONDICAO * PAGAMENTO * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosCondPagJavaSincronizacaoECF sincronizaDadosCondPagJava(@WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion) throws ValidationException;

    // SINCRONIZA *DADOS * VENDEDOR * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosVendedorJavaSincronizacaoECF sincronizaDadosVendedorJava(@WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion) throws ValidationException;

    // SINCRONIZA *DADOS * CONVENIO * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosConvenioJavaSincronizacaoECF sincronizaDadosConvenioJava(@WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion) throws ValidationException;

    // SINCRONIZA *DADOS * CARTAO * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava(@WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion) throws ValidationException;

    // The _v2 form adds a numeric branch id, so results can depend on the branch. Here the branch
    // is passed as a Long id, while the order and credit operations take a String codFilial, so
    // callers must send the form each operation expects.
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava_v2(
            @WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion,
            @WebParam(name = "idFilial") Long idFilial) throws ValidationException;

    // SINCRONIZA *DADOS * Usuário JAVA -->Verifica-se * Data * Ultima * Versao
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosUsuariosJavaSincronizacaoECF sincronizaDadosUsuarioJava(@WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion) throws ValidationException;

    // SINCRONIZA *DADOS * DE *CREDITO * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosCreditoJavaSincronizacaoECF sincronizaDadosCreditoJava(
            @WebParam(name = "codCliente") String codCliente,
            @WebParam(name = "codFilial") String codFilial
    ) throws ValidationException;

    // SINCRONIZA * DADOS * FILIAIS * JAVA
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosFiliaisJavaSincronizacaoECF sincronizaDadosFiliaisJava(@WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion) throws ValidationException;

    // Servico * usado * pelo * ECF * para * testar * a * conexão * com * o * servidor
    public void testaConexaoServidor()
            throws ValidationException;

    // RETORNA * MAX(VERSION) * DOS * IMPOSTOS
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public String retornaMaxVersionImpostoJava()
            throws ValidationException;

    // Verifica * se * existe * dados * para * ser * baixado * da * tabela * de * IBPT
    @Deprecated
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Boolean existeDadosTabelaIbptParaSincronizar(@WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion)
            throws ValidationException;

    // Verifica * se * existe * dados * para * ser * baixado * da * tabela * de * IBPT
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "existeDadosTabelaIbptParaSincronizar_v2")
    public Boolean existeDadosTabelaIbptParaSincronizar_v2(@WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado, @WebParam(name = "codigoFilialLogada") String codigoFilialLogada)
            throws ValidationException;

    // RETORNA * MAX(VERSION) * DA * TABELA * IBPT
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public String retornaMaxVersionTabelaIBPT()
            throws ValidationException;

    // RETORNA * ULTIMA * VERSAO * DA * TABELA * IBPT
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "retornaUltimaVersaoDaTabelaIBPT")
    public DadosUltimaVersaoTabelaIBPTSincronizacaoECF retornaUltimaVersaoDaTabelaIBPT(@WebParam(name = "codigoFilialLogada") String codigoFilialLogada)
            throws ValidationException;

    // SINCRONIZA * DADOS * TABELA * IBPT
    @Deprecated
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT(@WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion)
            throws ValidationException;

    // SINCRONIZA * DADOS * TABELA * IBPT
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaDadosTabelaIBPT_v2")
    public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT_v2(@WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado, @WebParam(name = "codigoFilialLogada") String codigoFilialLogada)
            throws ValidationException;

    // SINCRONIZA * DADOS * CLASSIFICACAO * FISCAL
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosClassificacaoFiscalJavaImportacaoECF sincronizaDadosClassificacaoFiscal(
            @WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion,
            @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado
    ) throws ValidationException;

    // SINCRONIZA * DADOS * SERVICOS * JAVA *<versionData>
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosServicoJavaSincronizacaoECF sincronizaDadosServicosJava(
            @WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion,
            @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado,
            @WebParam(name = "idFilialLogada") Long idFilialLogada) throws ValidationException;

    // Takes no input and returns a single Long id. It still declares a read-write transaction,
    // like most lookups in this interface, so the implementation is free to write while resolving
    // the id.
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Long idClienteAvulso()
            throws ValidationException;

    // Single-record counterpart to sincronizaDadosClientesJava, looked up by customer code alone
    // with no branch parameter.
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public DadosClienteJavaImportacaoECF buscaDadosCliente(
            @WebParam(name = "codigoCliente") String codigoCliente)
            throws ValidationException;

    // @Deprecated only warns Java callers; with operationName set, the SOAP operation stays
    // published under its original name next to buscaDadosProduto_v2. Removing it would break
    // clients that still call the one-argument form.
    @Deprecated
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "buscaDadosProduto")
    public DadosProdutoJavaSincronizacaoECF buscaDadosProduto(@WebParam(name = "codigoProduto") String codigoProduto)
            throws ValidationException;

    // Adds the branch code to the product lookup. It is published as its own operation, so the
    // WSDL keeps both the one-argument and two-argument forms.
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "buscaDadosProduto_v2")
    public DadosProdutoJavaSincronizacaoECF buscaDadosProduto_v2(
            @WebParam(name = "codigoProduto") String codigoProduto,
            @WebParam(name = "codigoFilial") String codigoFilial)
            throws ValidationException;

    // Unlike buscaDadosCliente and buscaDadosVendedor, this lookup needs a branch code as well as
    // the service code.
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public DadosServicoJavaSincronizacaoECF buscaDadosServico(
            @WebParam(name = "codigoServico") String codigoServico,
            @WebParam(name = "codigoFilial") String codigoFilial)
            throws ValidationException;

    // Looked up by seller code only. It pairs with sincronizaDadosVendedorJava, which syncs by
    // dataVersion alone.
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public DadosVendedorJavaSincronizacaoECF buscaDadosVendedor(@WebParam(name = "codigoVendedor") String codigoVendedor)
            throws ValidationException;

    // Uses the same dataVersion plus ultimoIdSincronizado pair as the product, customer and
    // fiscal-classification syncs, but with no branch parameter.
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosCSTJavaSincronizacaoECF sincronizaDadosCSTJava(
            @WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion,
            @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado
    ) throws ValidationException;

    // Takes the same numDav and codFilial key as buscaPedidoJava, so the caller must send the same
    // pair it used to fetch the order it is flagging. The number is an Integer here, while
    // PedidoWebserviceFacade takes DAV numbers as Strings.
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void sinalizaPedidoJavaComoImportado(
            @WebParam(name = "numDav") Integer numDav,
            @WebParam(name = "codFilial") String codFilial)
            throws ValidationException;

    // * ATUALIZA * PARAMETROS * DA * INTEGRACAO * COM * O * ECF
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void atualizaParametroIntegracaoECF(@WebParam(name = "parametrosIntegracaoECF") String parametrosIntegracaoECF) throws ValidationException;

    // PRECISA * ATUALIZAR * PARAMETRO * INTEGRACAO
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Boolean precisaAtualizaParametroIntegracaoECF(@WebParam(name = "dataDeLogin") XMLGregorianCalendar dataDeLogin,
            @WebParam(name = "idFilialLogada") Long idFilialLogada,
            @WebParam(name = "numeroPdv") String numeroPdv,
            @WebParam(name = "loginOperador") String loginOperador) throws ValidationException;

    // EXISTE * CONFIGURACAO * ECF * DIFERENTE
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Boolean existeConfiguracaoECFDiferente(@WebParam(name = "idFilialLogada") Long idFilialLogada,
            @WebParam(name = "loginOperador") String loginOperador);

    // Reads DAV log entries keyed only by dataVersion, yet declares a read-write transaction like
    // the sync operations rather than readOnly.
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayLogDav buscaLogDav(
            @WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion)
            throws ValidationException;

    // Its parameters carry no @WebParam, so JAX-WS publishes them under its default names (arg0,
    // arg1) instead of dataVersion and ultimoIdSincronizado. A client built from the WSDL has to
    // use those names, and adding @WebParam later would change the contract. It is also one of the
    // few operations declared readOnly, so the implementation should not write during this call.
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaDadosCESTJava")
    public ArrayDadosCESTJavaSincronizacaoECF sincronizaDadosCESTJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException;

    // Sincroniza * tabelas * promocao * vigente + versionamento * de * dados
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaTabelasPromocaoVigenteJava")
    public ArrayDadosPromocaoJavaSincronizacaoECF sincronizaTabelasPromocaoVigenteJava(@WebParam(name = "dataVersion") XMLGregorianCalendar dataVersion, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;
}
